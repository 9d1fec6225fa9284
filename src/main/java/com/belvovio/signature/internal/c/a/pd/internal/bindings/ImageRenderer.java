/*
 * Exposes the attributes of an HTMLAppletElement to scripts as named properties. defineProperties
 * registers one getter object and one setter object per property in the MemberRegistry, and each
 * of those anonymous classes forwards to a private method of this binding. Getters read the
 * element's value and wrap it with toScriptValue. Setters take the raw value out of the
 * ScriptValue, convert it with ValueConverter to the Java type the element expects, and store it.
 * Eleven properties are registered: nine pass through String conversion, and hspace and vspace
 * pass through int conversion.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAppletElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The type argument of ElementBinding2 fixes HTMLAppletElement as the element that every getter
 * and setter below receives, so none of them needs its own cast.
 */
public class ImageRenderer extends ElementBinding2<HTMLAppletElement> {
    /**
     * Only hands the browsing context to the superclass; this class declares no fields of its own.
     */
    public ImageRenderer(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * A fixed literal, so the reported class name never depends on the element being wrapped.
     */
    @Override
    public String getClassName() {
        return "HTMLAppletElement";
    }

    /**
     * Only the eleven applet-specific properties are registered in this class, so any member
     * shared with other elements is not defined here.
     */
    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }

    // Registers the script-visible attribute accessors of the applet element.
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Every property passes the same value 3 to addAccessor; copy it unchanged when adding a
        // property so that the new registration matches the rest. The calls use ImageRenderer.this
        // because a plain this inside the anonymous class would refer to the getter or setter
        // object itself.
        registry.addAccessor("align", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getAlign(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setAlign(element, value);
            }
        });
        registry.addAccessor("alt", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getAlt(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setAlt(element, value);
            }
        });
        registry.addAccessor("archive", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getArchive(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setArchive(element, value);
            }
        });
        registry.addAccessor("code", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getCode(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setCode(element, value);
            }
        });
        registry.addAccessor("codeBase", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getCodeBase(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setCodeBase(element, value);
            }
        });
        registry.addAccessor("height", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getHeight(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setHeight(element, value);
            }
        });
        // hspace is one of only two properties whose accessors route to int-based conversions
        // rather than String ones.
        registry.addAccessor("hspace", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getHspace(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setHspace(element, value);
            }
        });
        registry.addAccessor("name", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getName(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setName(element, value);
            }
        });
        registry.addAccessor("object", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getObject(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setObject(element, value);
            }
        });
        // vspace pairs with hspace and follows the same int path, so change both together if the
        // numeric handling changes.
        registry.addAccessor("vspace", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getVspace(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setVspace(element, value);
            }
        });
        // Like height, width is read and written as a string, not as a number.
        registry.addAccessor("width", 3, new ValueGetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLAppletElement element) {
                return ImageRenderer.this.getWidth(element);
            }
        }, new ValueSetter<HTMLAppletElement, ScriptValue>() {
            @Override
            public void set(HTMLAppletElement element, ScriptValue value) {
                ImageRenderer.this.setWidth(element, value);
            }
        });
    }

    /**
     * The cast to Object makes the call resolve to a toScriptValue overload that accepts Object,
     * and every string getter here does the same.
     */
    private ScriptValue getAlign(HTMLAppletElement element) {
        return toScriptValue((Object) element.getAlign());
    }

    private void setAlign(HTMLAppletElement element, ScriptValue value) {
        // The (String) cast is needed because the static return type of ValueConverter.convert is
        // not String. The conversion target comes from TypeConverter.of(String.class), so a
        // non-string script value is converted before it reaches the element rather than being
        // stored raw.
        element.setAlign(((String) ValueConverter.convert(value.getValue(), TypeConverter.of(String.class))));
    }

    private ScriptValue getAlt(HTMLAppletElement element) {
        return toScriptValue((Object) element.getAlt());
    }

    private void setAlt(HTMLAppletElement element, ScriptValue value) {
        element.setAlt(((String) ValueConverter.convert(value.getValue(), TypeConverter.of(String.class))));
    }

    private ScriptValue getArchive(HTMLAppletElement element) {
        return toScriptValue((Object) element.getArchive());
    }

    private void setArchive(HTMLAppletElement element, ScriptValue value) {
        element.setArchive(((String) ValueConverter.convert(value.getValue(), TypeConverter.of(String.class))));
    }

    /**
     * code, codeBase and archive are plain strings at this layer; nothing here checks or resolves
     * them before they are returned.
     */
    private ScriptValue getCode(HTMLAppletElement element) {
        return toScriptValue((Object) element.getCode());
    }

    private void setCode(HTMLAppletElement element, ScriptValue value) {
        element.setCode(((String) ValueConverter.convert(value.getValue(), TypeConverter.of(String.class))));
    }

    private ScriptValue getCodeBase(HTMLAppletElement element) {
        return toScriptValue((Object) element.getCodeBase());
    }

    /**
     * The setter stores whatever string the conversion yields, with no validation in this class.
     */
    private void setCodeBase(HTMLAppletElement element, ScriptValue value) {
        element.setCodeBase(((String) ValueConverter.convert(value.getValue(), TypeConverter.of(String.class))));
    }

    private ScriptValue getHeight(HTMLAppletElement element) {
        return toScriptValue((Object) element.getHeight());
    }

    private void setHeight(HTMLAppletElement element, ScriptValue value) {
        // Because height is declared as a string here, a numeric script value such as 120 goes
        // through String conversion, not int conversion, before setHeight receives it.
        element.setHeight(((String) ValueConverter.convert(value.getValue(), TypeConverter.of(String.class))));
    }

    private ScriptValue getHspace(HTMLAppletElement element) {
        // Unlike the string getters, the int is boxed with Integer.valueOf and then passed through
        // TypeConverter.wrap before toScriptValue, so numeric properties reach scripts by a
        // different path than strings.
        return toScriptValue(TypeConverter.wrap(Integer.valueOf(element.getHspace())));
    }

    private void setHspace(HTMLAppletElement element, ScriptValue value) {
        // Three steps turn a script value into a primitive. First, ValueConverter.convert converts
        // the raw value toward int using TypeConverter.of(int.class). Next, TypeConverter.cast
        // gives that result an int-typed boxed form. Finally, intValue unboxes it for the
        // element's int setter. Removing the cast step would leave a general result that cannot be
        // unboxed directly.
        element.setHspace(TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.of(int.class)), int.class).intValue());
    }

    private ScriptValue getName(HTMLAppletElement element) {
        return toScriptValue((Object) element.getName());
    }

    /**
     * name is converted with the same String path as the other text attributes, so script
     * assignments of non-strings are stored in converted form.
     */
    private void setName(HTMLAppletElement element, ScriptValue value) {
        element.setName(((String) ValueConverter.convert(value.getValue(), TypeConverter.of(String.class))));
    }

    private ScriptValue getObject(HTMLAppletElement element) {
        return toScriptValue((Object) element.getObject());
    }

    /**
     * object goes through String conversion like the other text attributes, so it holds text here,
     * not an object reference.
     */
    private void setObject(HTMLAppletElement element, ScriptValue value) {
        element.setObject(((String) ValueConverter.convert(value.getValue(), TypeConverter.of(String.class))));
    }

    private ScriptValue getVspace(HTMLAppletElement element) {
        // Mirrors getHspace: the boxed int goes through TypeConverter.wrap before toScriptValue.
        return toScriptValue(TypeConverter.wrap(Integer.valueOf(element.getVspace())));
    }

    private void setVspace(HTMLAppletElement element, ScriptValue value) {
        // Mirrors setHspace: convert to int, cast to the int box, then unbox with intValue for the
        // element's primitive setter.
        element.setVspace(TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.of(int.class)), int.class).intValue());
    }

    private ScriptValue getWidth(HTMLAppletElement element) {
        // Uses the same Object-typed toScriptValue call as height, so width stays a string on the
        // script side as well.
        return toScriptValue((Object) element.getWidth());
    }

    private void setWidth(HTMLAppletElement element, ScriptValue value) {
        // Last of the string setters; a new string property should follow this exact
        // convert-then-cast pattern.
        element.setWidth(((String) ValueConverter.convert(value.getValue(), TypeConverter.of(String.class))));
    }
}
