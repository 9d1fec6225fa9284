/*
 * Exposes an HTMLFormElement to scripts: its elements collection, its length, six string
 * attributes and the submit and reset operations. defineProperties registers each property with a
 * getter and, for the writable ones, a setter, plus two functions; every callback forwards to a
 * private method of this binding. String properties pass through toScriptValue on read and
 * ValueConverter coercion on write, length is boxed from an int, and elements is wrapped as a DOM
 * object bound to the browsing context. The function callbacks receive the script's argument array
 * but call the element's method without reading it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class FormElementBinding
        extends ElementBinding2<HTMLFormElement>
{
    public FormElementBinding(HtmlBrowsingContext context)
    {
        super(context);
    }

    @Override
    public String getTypeName()
    {
        return "HTMLFormElement";
    }

    @Override
    public String getParentTypeName()
    {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry)
    {
        // elements gets a getter and null in place of the setter, so this binding offers no way to
        // assign it.
        registry.addAccessor("elements", 1, new ValueGetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFormElement element)
            {
                return FormElementBinding.this.getElements(element);
            }
        }, null);
        // length is also registered without a setter; its value comes straight from the element's
        // count on each read.
        registry.addAccessor("length", 1, new ValueGetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFormElement element)
            {
                return FormElementBinding.this.getLength(element);
            }
        }, null);
        // name and the five accessors after it share one pattern: a getter returning the element's
        // String and a setter coercing the script value to String.
        registry.addAccessor("name", 3, new ValueGetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFormElement element)
            {
                return FormElementBinding.this.getName(element);
            }
        }, new ValueSetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public void set(HTMLFormElement element, ScriptValue value)
            {
                FormElementBinding.this.setName(element, value);
            }
        });
        // acceptCharset is stored and returned as a single String, with no splitting into separate
        // charset values here.
        registry.addAccessor("acceptCharset", 3, new ValueGetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFormElement element)
            {
                return FormElementBinding.this.getAcceptCharset(element);
            }
        }, new ValueSetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public void set(HTMLFormElement element, ScriptValue value)
            {
                FormElementBinding.this.setAcceptCharset(element, value);
            }
        });
        registry.addAccessor("action", 3, new ValueGetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFormElement element)
            {
                return FormElementBinding.this.getAction(element);
            }
        }, new ValueSetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public void set(HTMLFormElement element, ScriptValue value)
            {
                FormElementBinding.this.setAction(element, value);
            }
        });
        registry.addAccessor("enctype", 3, new ValueGetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFormElement element)
            {
                return FormElementBinding.this.getEnctype(element);
            }
        }, new ValueSetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public void set(HTMLFormElement element, ScriptValue value)
            {
                FormElementBinding.this.setEnctype(element, value);
            }
        });
        registry.addAccessor("method", 3, new ValueGetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFormElement element)
            {
                return FormElementBinding.this.getMethod(element);
            }
        }, new ValueSetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public void set(HTMLFormElement element, ScriptValue value)
            {
                FormElementBinding.this.setMethod(element, value);
            }
        });
        registry.addAccessor("target", 3, new ValueGetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public ScriptValue get(HTMLFormElement element)
            {
                return FormElementBinding.this.getTarget(element);
            }
        }, new ValueSetter<HTMLFormElement, ScriptValue>()
        {
            @Override
            public void set(HTMLFormElement element, ScriptValue value)
            {
                FormElementBinding.this.setTarget(element, value);
            }
        });
        // Functions reuse the ValueSetter interface, typed on a ScriptValue array holding the
        // call's arguments; the callback has no return value.
        registry.addFunction("submit", new ValueSetter<HTMLFormElement, ScriptValue[]>()
        {
            @Override
            public void set(HTMLFormElement element, ScriptValue[] args)
            {
                FormElementBinding.this.submitForm(element, args);
            }
        });
        // reset is registered the same way as submit, forwarding the argument array to resetForm.
        registry.addFunction("reset", new ValueSetter<HTMLFormElement, ScriptValue[]>()
        {
            @Override
            public void set(HTMLFormElement element, ScriptValue[] args)
            {
                FormElementBinding.this.resetForm(element, args);
            }
        });
    }

    private ScriptValue getElements(HTMLFormElement element)
    {
        // When the converted collection is null, getElements returns null instead of wrapping it.
        DOMObject object = TypeConverter.convert(element.getElements(), DOMObject.class);
        if (object != null)
        {
            // Wrapping with getContext ties the collection to this binding's browsing context
            // before its runtime binding is returned.
            return ObjectBinding.wrap(object, getContext()).getRuntimeBinding();
        }
        return null;
    }

    private ScriptValue getLength(HTMLFormElement element)
    {
        // The int count is boxed with Integer.valueOf and passed through TypeConverter.wrap before
        // toScriptValue.
        return toScriptValue(TypeConverter.wrap(Integer.valueOf(element.getLength())));
    }

    private ScriptValue getName(HTMLFormElement element)
    {
        // The cast to Object makes the compiler pick a toScriptValue that accepts Object; the
        // other string getters below do the same.
        return toScriptValue((Object)element.getName());
    }

    private void setName(HTMLFormElement element, ScriptValue value)
    {
        // The script value is coerced with the String type descriptor and cast to String; a null
        // result is passed to setName unchanged.
        element.setName((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getAcceptCharset(HTMLFormElement element)
    {
        return toScriptValue((Object)element.getAcceptCharset());
    }

    private void setAcceptCharset(HTMLFormElement element, ScriptValue value)
    {
        // Same String coercion as setName, applied to acceptCharset.
        element.setAcceptCharset((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getAction(HTMLFormElement element)
    {
        return toScriptValue((Object)element.getAction());
    }

    private void setAction(HTMLFormElement element, ScriptValue value)
    {
        // The action value is coerced to String and stored as given; nothing here resolves or
        // checks it.
        element.setAction((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getEnctype(HTMLFormElement element)
    {
        return toScriptValue((Object)element.getEnctype());
    }

    private void setEnctype(HTMLFormElement element, ScriptValue value)
    {
        // The enctype string goes to the element without any check against a set of allowed values
        // in this binding.
        element.setEnctype((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getMethod(HTMLFormElement element)
    {
        return toScriptValue((Object)element.getMethod());
    }

    private void setMethod(HTMLFormElement element, ScriptValue value)
    {
        // method is stored exactly as converted; no case change or validation happens here.
        element.setMethod((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getTarget(HTMLFormElement element)
    {
        return toScriptValue((Object)element.getTarget());
    }

    private void setTarget(HTMLFormElement element, ScriptValue value)
    {
        // target follows the same String coercion path as the other writable form attributes.
        element.setTarget((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private void submitForm(HTMLFormElement element, ScriptValue[] args)
    {
        // The script arguments are not read; submit is called on the element with none of them.
        element.submit();
    }

    private void resetForm(HTMLFormElement element, ScriptValue[] args)
    {
        // As with submitForm, args is ignored and the element's reset runs with no parameters.
        element.reset();
    }
}
