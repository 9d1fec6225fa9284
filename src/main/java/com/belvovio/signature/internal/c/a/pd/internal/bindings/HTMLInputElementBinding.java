/*
 * Exposes the properties of an HTML input element to scripts by registering named accessors whose
 * getters and setters carry values between script values and the element's typed Java properties.
 * Each registered anonymous getter or setter forwards to a private method below. Getters wrap the
 * element's value with toScriptValue, or build a runtime binding for DOM object values. Setters
 * unwrap the script value, convert it with ValueConverter to String, boolean or int, and pass it
 * to the element. The binding keeps no state of its own beyond the browsing context given to the
 * superclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Binding specialised to HTMLInputElement, so every accessor registered below receives the element
 * already typed and needs no cast of its own.
 */
public class HTMLInputElementBinding extends ElementBinding2<HTMLInputElement> {
    /**
     * The context is kept by the superclass and read back through getContext when the form and
     * files getters wrap DOM objects.
     */
    public HTMLInputElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Script-facing name of this binding; the no-argument getName is separate from the private
     * getName(element) overload further down, which reads the element's name attribute.
     */
    @Override
    public String getName() {
        return "HTMLInputElement";
    }

    /**
     * Names HTMLElement as the parent binding.
     */
    @Override
    public String getParentName() {
        return "HTMLElement";
    }

    /**
     * Registers each property by its script name with a flag, a getter and a setter; every entry
     * except files passes 3 and a setter, while files passes 1 and null.
     */
    @Override
    protected void addMembers(MemberRegistry members) {
        // Each entry follows the same shape: the getter forwards to the matching private get
        // method and the setter to the matching set method, so changing a property's conversion
        // means editing only those private methods.
        members.addAccessor("defaultValue", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getDefaultValue(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setDefaultValue(element, value);
            }
        });
        members.addAccessor("defaultChecked", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getDefaultChecked(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setDefaultChecked(element, value);
            }
        });
        // The form setter forwards to setForm, which casts the script value's host object straight
        // to HTMLFormElement.
        members.addAccessor("form", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getForm(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setForm(element, value);
            }
        });
        // Files is registered with flag 1 and a null setter, so this property is given only a
        // getter, unlike every other entry here.
        members.addAccessor("files", 1, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getFiles(element);
            }
        }, null);
        members.addAccessor("accept", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getAccept(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setAccept(element, value);
            }
        });
        members.addAccessor("accessKey", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getAccessKey(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setAccessKey(element, value);
            }
        });
        members.addAccessor("align", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getAlign(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setAlign(element, value);
            }
        });
        members.addAccessor("alt", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getAlt(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setAlt(element, value);
            }
        });
        // Checked, disabled, readOnly and defaultChecked share one path: the setter converts to
        // primitive boolean and the getter boxes the boolean before wrapping it.
        members.addAccessor("checked", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getChecked(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setChecked(element, value);
            }
        });
        members.addAccessor("disabled", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getDisabled(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setDisabled(element, value);
            }
        });
        members.addAccessor("list", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getList(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setList(element, value);
            }
        });
        // MaxLength, size and tabIndex share one path: values cross as primitive int in both
        // directions.
        members.addAccessor("maxLength", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getMaxLength(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setMaxLength(element, value);
            }
        });
        members.addAccessor("name", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getName(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setName(element, value);
            }
        });
        members.addAccessor("readOnly", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getReadOnly(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setReadOnly(element, value);
            }
        });
        members.addAccessor("size", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getSize(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setSize(element, value);
            }
        });
        members.addAccessor("src", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getSrc(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setSrc(element, value);
            }
        });
        members.addAccessor("tabIndex", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getTabIndex(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setTabIndex(element, value);
            }
        });
        // Type is carried as a plain String like the other text properties; this binding does no
        // checking of the string before passing it to the element.
        members.addAccessor("type", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getType(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setType(element, value);
            }
        });
        members.addAccessor("useMap", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getUseMap(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setUseMap(element, value);
            }
        });
        // Value and defaultValue are registered separately and read and write different element
        // methods, getValue/setValue and getDefaultValue/setDefaultValue.
        members.addAccessor("value", 3, new ValueGetter<HTMLInputElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLInputElement element) {
                return getValue(element);
            }
        }, new ValueSetter<HTMLInputElement, ScriptValue>() {
            @Override
            public void set(HTMLInputElement element, ScriptValue value) {
                setValue(element, value);
            }
        });
    }

    /**
     * The Object cast selects the toScriptValue overload that takes an Object, so the String is
     * handed over as a general value.
     */
    private ScriptValue getDefaultValue(HTMLInputElement element) {
        return toScriptValue((Object) element.getDefaultValue());
    }

    /**
     * Text setter pattern: the raw value from the ScriptValue is converted to the String type and
     * then cast; a conversion result that is not a String would make the cast throw
     * ClassCastException.
     */
    private void setDefaultValue(HTMLInputElement element, ScriptValue value) {
        element.setDefaultValue((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * The primitive boolean is boxed with Boolean.valueOf and passed through
     * TypeConverter.normalize before wrapping, the same steps used by every boolean and int getter
     * here.
     */
    private ScriptValue getDefaultChecked(HTMLInputElement element) {
        return toScriptValue(TypeConverter.normalize(Boolean.valueOf(element.getDefaultChecked())));
    }

    /**
     * Boolean setter pattern: convert to Boolean.TYPE, coerce the result to that type, then unbox
     * with booleanValue; if coerce returned null, the unboxing call would throw
     * NullPointerException.
     */
    private void setDefaultChecked(HTMLInputElement element, ScriptValue value) {
        element.setDefaultChecked(TypeConverter.coerce(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE).booleanValue());
    }

    /**
     * The form is not wrapped with toScriptValue; it is first cast to DOMObject so it can be given
     * a runtime binding in the current context.
     */
    private ScriptValue getForm(HTMLInputElement element) {
        DOMObject object = TypeConverter.cast(element.getForm(), DOMObject.class);
        // When the cast yields null, the getter returns a Java null rather than a wrapped value;
        // otherwise ObjectBinding.create builds a binding with getContext and its runtime binding
        // is returned.
        return object != null ? ObjectBinding.create(object, getContext()).getRuntimeBinding() : null;
    }

    /**
     * No ValueConverter step is used here: the setter takes the host object behind the script
     * value.
     */
    private void setForm(HTMLInputElement element, ScriptValue value) {
        // Casting the host object to HTMLFormElement throws ClassCastException for any other host
        // type; a null host object passes the cast and reaches setForm as null.
        element.setForm((HTMLFormElement) value.getHostObject());
    }

    /**
     * Same wrapping as getForm: the files object is cast to DOMObject, and a null result comes
     * back as null instead of a binding.
     */
    private ScriptValue getFiles(HTMLInputElement element) {
        DOMObject object = TypeConverter.cast(element.getFiles(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same text getter pattern as getDefaultValue, for the accept attribute.
     */
    private ScriptValue getAccept(HTMLInputElement element) {
        return toScriptValue((Object) element.getAccept());
    }

    /**
     * Same String conversion and cast as setDefaultValue.
     */
    private void setAccept(HTMLInputElement element, ScriptValue value) {
        element.setAccept((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Text getter for accessKey, wrapped through the Object overload of toScriptValue.
     */
    private ScriptValue getAccessKey(HTMLInputElement element) {
        return toScriptValue((Object) element.getAccessKey());
    }

    private void setAccessKey(HTMLInputElement element, ScriptValue value) {
        element.setAccessKey((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Text getter for align, using the same path as the other String properties.
     */
    private ScriptValue getAlign(HTMLInputElement element) {
        return toScriptValue((Object) element.getAlign());
    }

    private void setAlign(HTMLInputElement element, ScriptValue value) {
        element.setAlign((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Text getter for alt, using the same path as the other String properties.
     */
    private ScriptValue getAlt(HTMLInputElement element) {
        return toScriptValue((Object) element.getAlt());
    }

    private void setAlt(HTMLInputElement element, ScriptValue value) {
        element.setAlt((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Boolean getter: boxed with Boolean.valueOf and normalized before wrapping, like
     * getDefaultChecked.
     */
    private ScriptValue getChecked(HTMLInputElement element) {
        return toScriptValue(TypeConverter.normalize(Boolean.valueOf(element.getChecked())));
    }

    /**
     * Trace of a write: the script value goes to convert with Boolean.TYPE, then coerce, and
     * booleanValue gives the primitive passed to setChecked, so a result of Boolean.TRUE sets
     * true.
     */
    private void setChecked(HTMLInputElement element, ScriptValue value) {
        element.setChecked(TypeConverter.coerce(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE).booleanValue());
    }

    /**
     * Same boxing and normalize path as the other boolean getters.
     */
    private ScriptValue getDisabled(HTMLInputElement element) {
        return toScriptValue(TypeConverter.normalize(Boolean.valueOf(element.getDisabled())));
    }

    /**
     * Same convert, coerce and booleanValue steps as setChecked.
     */
    private void setDisabled(HTMLInputElement element, ScriptValue value) {
        element.setDisabled(TypeConverter.coerce(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE).booleanValue());
    }

    /**
     * List is read and written here as a String.
     */
    private ScriptValue getList(HTMLInputElement element) {
        return toScriptValue((Object) element.getList());
    }

    private void setList(HTMLInputElement element, ScriptValue value) {
        element.setList((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Int getter: the int is boxed with Integer.valueOf and normalized before wrapping.
     */
    private ScriptValue getMaxLength(HTMLInputElement element) {
        return toScriptValue(TypeConverter.normalize(Integer.valueOf(element.getMaxLength())));
    }

    /**
     * Int setter pattern: convert to Integer.TYPE, coerce to that type, then intValue; for
     * example, if coerce yields Integer 10, setMaxLength receives 10.
     */
    private void setMaxLength(HTMLInputElement element, ScriptValue value) {
        element.setMaxLength(TypeConverter.coerce(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Integer.TYPE)), Integer.TYPE).intValue());
    }

    /**
     * Reads the element's name attribute; this overload differs from the no-argument getName
     * above, which returns the binding's own name.
     */
    private ScriptValue getName(HTMLInputElement element) {
        return toScriptValue((Object) element.getName());
    }

    private void setName(HTMLInputElement element, ScriptValue value) {
        element.setName((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Same boolean getter path as getChecked.
     */
    private ScriptValue getReadOnly(HTMLInputElement element) {
        return toScriptValue(TypeConverter.normalize(Boolean.valueOf(element.getReadOnly())));
    }

    /**
     * Same boolean setter path as setChecked.
     */
    private void setReadOnly(HTMLInputElement element, ScriptValue value) {
        element.setReadOnly(TypeConverter.coerce(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE).booleanValue());
    }

    /**
     * Same int getter path as getMaxLength.
     */
    private ScriptValue getSize(HTMLInputElement element) {
        return toScriptValue(TypeConverter.normalize(Integer.valueOf(element.getSize())));
    }

    /**
     * Same int conversion as setMaxLength before the value reaches setSize.
     */
    private void setSize(HTMLInputElement element, ScriptValue value) {
        element.setSize(TypeConverter.coerce(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Integer.TYPE)), Integer.TYPE).intValue());
    }

    /**
     * Text getter for src, wrapped through the Object overload of toScriptValue.
     */
    private ScriptValue getSrc(HTMLInputElement element) {
        return toScriptValue((Object) element.getSrc());
    }

    private void setSrc(HTMLInputElement element, ScriptValue value) {
        element.setSrc((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Same int getter path as getMaxLength.
     */
    private ScriptValue getTabIndex(HTMLInputElement element) {
        return toScriptValue(TypeConverter.normalize(Integer.valueOf(element.getTabIndex())));
    }

    /**
     * Same int setter path as setMaxLength; after intValue, the element receives a primitive int.
     */
    private void setTabIndex(HTMLInputElement element, ScriptValue value) {
        element.setTabIndex(TypeConverter.coerce(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(Integer.TYPE)), Integer.TYPE).intValue());
    }

    private ScriptValue getType(HTMLInputElement element) {
        return toScriptValue((Object) element.getType());
    }

    /**
     * Same String conversion and cast as the other text setters, with no check of the resulting
     * string here.
     */
    private void setType(HTMLInputElement element, ScriptValue value) {
        element.setType((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Text getter for useMap, using the same path as the other String properties.
     */
    private ScriptValue getUseMap(HTMLInputElement element) {
        return toScriptValue((Object) element.getUseMap());
    }

    private void setUseMap(HTMLInputElement element, ScriptValue value) {
        element.setUseMap((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Reads the element's current value, not defaultValue; the two come from different element
     * methods.
     */
    private ScriptValue getValue(HTMLInputElement element) {
        return toScriptValue((Object) element.getValue());
    }

    /**
     * Writes the current value through setValue, leaving defaultValue to its own setter, after the
     * same String conversion used elsewhere.
     */
    private void setValue(HTMLInputElement element, ScriptValue value) {
        element.setValue((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
