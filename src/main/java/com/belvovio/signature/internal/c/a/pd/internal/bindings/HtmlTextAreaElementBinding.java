/*
 * Exposes a text-area element's properties to scripts. bindProperties registers each property name
 * with a MemberRegistry, pairing a getter object with a setter object or with null, and every such
 * object forwards to a private helper that does the conversion. Getters read the element's Java
 * value, box it when it is a primitive, and return it through toScriptValue. Setters take the
 * incoming value's Java object, convert it to String, int or boolean with
 * ValueConverter.changeType, and pass the result to the element. The form getter wraps the owning
 * form with the browsing context this binding was built with.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTextAreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Binds HTMLTextAreaElement instances; the type argument fixes the instance type every getter and
 * setter below receives, so the registered objects need no casts of their own.
 */
public class HtmlTextAreaElementBinding extends ElementBinding2<HTMLTextAreaElement>
{
    /**
     * The browsing context goes to the superclass and is read back through getBrowsingContext when
     * getForm wraps the owning form.
     */
    public HtmlTextAreaElementBinding(HtmlBrowsingContext browsingContext)
    {
        super(browsingContext);
    }

    /**
     * This string is the script-visible interface name, so it must keep matching the name scripts
     * and the parent lookup expect.
     */
    @Override
    public String getInterfaceName()
    {
        return "HTMLTextAreaElement";
    }

    /**
     * Names the interface this one inherits from, so members not registered here can be resolved
     * through the HTMLElement binding.
     */
    @Override
    public String getParentInterfaceName()
    {
        return "HTMLElement";
    }

    /**
     * Each call registers one property name, a numeric flag and a getter/setter pair, and each
     * anonymous class only calls the private helper of the same name. Adding a property means
     * adding one call here plus its helpers.
     */
    @Override
    protected void bindProperties(MemberRegistry memberRegistry)
    {
        memberRegistry.addAccessor("defaultValue", 3,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getDefaultValue(instance);
                }
            },
            new ValueSetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public void set(HTMLTextAreaElement instance, ScriptValue value)
                {
                    setDefaultValue(instance, value);
                }
            });
        // The form property gets a null setter, so this binding gives scripts no way to assign it;
        // it also passes a different flag value than the writable properties.
        memberRegistry.addAccessor("form", 1,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getForm(instance);
                }
            },
            null);
        memberRegistry.addAccessor("accessKey", 3,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getAccessKey(instance);
                }
            },
            new ValueSetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public void set(HTMLTextAreaElement instance, ScriptValue value)
                {
                    setAccessKey(instance, value);
                }
            });
        // Like rows and tabIndex, cols goes through int conversion in its setter rather than
        // String conversion.
        memberRegistry.addAccessor("cols", 3,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getCols(instance);
                }
            },
            new ValueSetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public void set(HTMLTextAreaElement instance, ScriptValue value)
                {
                    setCols(instance, value);
                }
            });
        memberRegistry.addAccessor("disabled", 3,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getDisabled(instance);
                }
            },
            new ValueSetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public void set(HTMLTextAreaElement instance, ScriptValue value)
                {
                    setDisabled(instance, value);
                }
            });
        memberRegistry.addAccessor("name", 3,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getName(instance);
                }
            },
            new ValueSetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public void set(HTMLTextAreaElement instance, ScriptValue value)
                {
                    setName(instance, value);
                }
            });
        memberRegistry.addAccessor("readOnly", 3,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getReadOnly(instance);
                }
            },
            new ValueSetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public void set(HTMLTextAreaElement instance, ScriptValue value)
                {
                    setReadOnly(instance, value);
                }
            });
        memberRegistry.addAccessor("rows", 3,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getRows(instance);
                }
            },
            new ValueSetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public void set(HTMLTextAreaElement instance, ScriptValue value)
                {
                    setRows(instance, value);
                }
            });
        memberRegistry.addAccessor("tabIndex", 3,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getTabIndex(instance);
                }
            },
            new ValueSetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public void set(HTMLTextAreaElement instance, ScriptValue value)
                {
                    setTabIndex(instance, value);
                }
            });
        // type is registered with a null setter, like form, so assignments from scripts have no
        // handler here.
        memberRegistry.addAccessor("type", 1,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getType(instance);
                }
            },
            null);
        // This value property is separate from defaultValue above, and each pair calls different
        // element methods, getValue/setValue and getDefaultValue/setDefaultValue.
        memberRegistry.addAccessor("value", 3,
            new ValueGetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public ScriptValue get(HTMLTextAreaElement instance)
                {
                    return getValue(instance);
                }
            },
            new ValueSetter<HTMLTextAreaElement, ScriptValue>()
            {
                @Override
                public void set(HTMLTextAreaElement instance, ScriptValue value)
                {
                    setValue(instance, value);
                }
            });
    }

    /**
     * The cast to Object steers which toScriptValue overload applies to the String the element
     * returns.
     */
    private ScriptValue getDefaultValue(HTMLTextAreaElement instance)
    {
        return toScriptValue((Object)instance.getDefaultValue());
    }

    /**
     * The script value is unwrapped with toObject, converted toward String by changeType, then
     * cast. If changeType returns something other than a String, the cast throws
     * ClassCastException before the element is touched.
     */
    private void setDefaultValue(HTMLTextAreaElement instance, ScriptValue value)
    {
        instance.setDefaultValue(
            (String)ValueConverter.changeType(value.toObject(),
                TypeConverter.typeOf(String.class)));
    }

    /**
     * Unlike the plain getters, this one does not use toScriptValue: the form is turned into a
     * script object by wrapping it.
     */
    private ScriptValue getForm(HTMLTextAreaElement instance)
    {
        // tryCast gives the form as a DOMObject; its result is checked for null below before any
        // wrapping is attempted.
        DOMObject value = TypeConverter
            .tryCast(instance.getForm(), DOMObject.class);
        // With a non-null form, ObjectBinding.wrap ties it to this binding's browsing context and
        // getRuntimeBinding yields the script-side object. Otherwise the getter returns Java null
        // instead of a ScriptValue, and callers must handle that.
        return value != null
            ? ObjectBinding.wrap(value, getBrowsingContext()).getRuntimeBinding()
            : null;
    }

    private ScriptValue getAccessKey(HTMLTextAreaElement instance)
    {
        return toScriptValue((Object)instance.getAccessKey());
    }

    /**
     * Same String conversion path as setDefaultValue, ending in setAccessKey.
     */
    private void setAccessKey(HTMLTextAreaElement instance, ScriptValue
        value)
    {
        instance.setAccessKey(
            (String)ValueConverter.changeType(value.toObject(),
                TypeConverter.typeOf(String.class)));
    }

    /**
     * The element returns a primitive int, so TypeConverter.box makes it an object before
     * toScriptValue converts it.
     */
    private ScriptValue getCols(HTMLTextAreaElement instance)
    {
        return toScriptValue(TypeConverter.box(instance.getCols()));
    }

    /**
     * Reverses getCols: changeType converts the script object toward int, and unbox with int.class
     * extracts the primitive. For example, assigning 40 reaches setCols as the int 40 after those
     * two steps.
     */
    private void setCols(HTMLTextAreaElement instance, ScriptValue value)
    {
        instance.setCols(TypeConverter.unbox(
            ValueConverter.changeType(value.toObject(),
                TypeConverter.typeOf(int.class)), int.class));
    }

    /**
     * Boxes the boolean flag before handing it to toScriptValue, as the int getters do.
     */
    private ScriptValue getDisabled(HTMLTextAreaElement instance)
    {
        return toScriptValue(TypeConverter.box(instance.getDisabled()));
    }

    /**
     * Converts toward boolean and unboxes to a primitive, so setDisabled only ever receives true
     * or false, never null.
     */
    private void setDisabled(HTMLTextAreaElement instance, ScriptValue value)
    {
        instance.setDisabled(TypeConverter.unbox(
            ValueConverter.changeType(value.toObject(),
                TypeConverter.typeOf(boolean.class)),
            boolean.class));
    }

    private ScriptValue getName(HTMLTextAreaElement instance)
    {
        return toScriptValue((Object)instance.getName());
    }

    /**
     * The name reaches setName only after String conversion and the cast, so a value changeType
     * cannot turn into a String fails here.
     */
    private void setName(HTMLTextAreaElement instance, ScriptValue value)
    {
        instance.setName(
            (String)ValueConverter.changeType(value.toObject(),
                TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getReadOnly(HTMLTextAreaElement instance)
    {
        return toScriptValue(TypeConverter.box(instance.getReadOnly()));
    }

    /**
     * Same boolean path as setDisabled; only the element method called at the end differs.
     */
    private void setReadOnly(HTMLTextAreaElement instance, ScriptValue value)
    {
        instance.setReadOnly(TypeConverter.unbox(
            ValueConverter.changeType(value.toObject(),
                TypeConverter.typeOf(boolean.class)),
            boolean.class));
    }

    private ScriptValue getRows(HTMLTextAreaElement instance)
    {
        return toScriptValue(TypeConverter.box(instance.getRows()));
    }

    /**
     * int path identical to setCols, ending in setRows.
     */
    private void setRows(HTMLTextAreaElement instance, ScriptValue value)
    {
        instance.setRows(TypeConverter.unbox(
            ValueConverter.changeType(value.toObject(),
                TypeConverter.typeOf(int.class)), int.class));
    }

    private ScriptValue getTabIndex(HTMLTextAreaElement instance)
    {
        return toScriptValue(TypeConverter.box(instance.getTabIndex()));
    }

    /**
     * tabIndex follows the same int conversion as cols and rows, so any value changeType accepts
     * for int becomes the element's tab index.
     */
    private void setTabIndex(HTMLTextAreaElement instance, ScriptValue value)
    {
        instance.setTabIndex(TypeConverter.unbox(
            ValueConverter.changeType(value.toObject(),
                TypeConverter.typeOf(int.class)), int.class));
    }

    /**
     * type has only this getter, and its String result goes through the same Object-cast
     * toScriptValue call as the other text getters.
     */
    private ScriptValue getType(HTMLTextAreaElement instance)
    {
        return toScriptValue((Object)instance.getType());
    }

    private ScriptValue getValue(HTMLTextAreaElement instance)
    {
        return toScriptValue((Object)instance.getValue());
    }

    /**
     * Writes the current text through setValue after String conversion; the defaultValue property
     * keeps its own separate pair of element methods.
     */
    private void setValue(HTMLTextAreaElement instance, ScriptValue value)
    {
        instance.setValue(
            (String)ValueConverter.changeType(value.toObject(),
                TypeConverter.typeOf(String.class)));
    }
}
