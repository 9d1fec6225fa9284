/*
 * Exposes HTMLLinkElement objects to the scripting layer under the interface name HTMLLinkElement,
 * with HTMLElement named as its base. registerProperties adds nine read-write accessors: one
 * boolean and eight string-valued. Each accessor pairs an anonymous getter and setter that forward
 * to a private method of this class. Getters hand the element's current value to the inherited
 * toScriptValue. Setters unwrap the incoming ScriptValue, convert it with ValueConverter to the
 * property's Java type and store it on the element. The constructor only passes the browsing
 * context on to ElementBinding2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLinkElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class HTMLLinkElementBinding extends ElementBinding2<HTMLLinkElement> {
    public HTMLLinkElementBinding(HtmlBrowsingContext o) {
        super(o);
    }

    @Override
    public String getElementName() {
        // This string is the interface name of the binding, and getBaseName supplies its parent's
        // name, so the two overrides must stay consistent with each other.
        return "HTMLLinkElement";
    }

    @Override
    public String getBaseName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry o) {
        // Every accessor here is registered with the same flag value 3 and with both a getter and
        // a setter. Inside each anonymous class the parameter o shadows the registry parameter o
        // and refers to the element being read or written, so the registry cannot be reached by
        // that name there.
        o.addAccessor("disabled", 3, new ValueGetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLLinkElement o) {
                return getDisabled(o);
            }
        }, new ValueSetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public void invoke(HTMLLinkElement o, ScriptValue t) {
                setDisabled(o, t);
            }
        });
        o.addAccessor("charset", 3, new ValueGetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLLinkElement o) {
                return getCharset(o);
            }
        }, new ValueSetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public void invoke(HTMLLinkElement o, ScriptValue t) {
                setCharset(o, t);
            }
        });
        // Every string accessor from here on follows one shape: the getter calls the matching
        // private getX and the setter calls setX. A new property is added by copying one block and
        // writing its two private helpers.
        o.addAccessor("href", 3, new ValueGetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLLinkElement o) {
                return getHref(o);
            }
        }, new ValueSetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public void invoke(HTMLLinkElement o, ScriptValue t) {
                setHref(o, t);
            }
        });
        o.addAccessor("hreflang", 3, new ValueGetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLLinkElement o) {
                return getHreflang(o);
            }
        }, new ValueSetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public void invoke(HTMLLinkElement o, ScriptValue t) {
                setHreflang(o, t);
            }
        });
        o.addAccessor("media", 3, new ValueGetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLLinkElement o) {
                return getMedia(o);
            }
        }, new ValueSetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public void invoke(HTMLLinkElement o, ScriptValue t) {
                setMedia(o, t);
            }
        });
        o.addAccessor("rel", 3, new ValueGetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLLinkElement o) {
                return getRel(o);
            }
        }, new ValueSetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public void invoke(HTMLLinkElement o, ScriptValue t) {
                setRel(o, t);
            }
        });
        o.addAccessor("rev", 3, new ValueGetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLLinkElement o) {
                return getRev(o);
            }
        }, new ValueSetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public void invoke(HTMLLinkElement o, ScriptValue t) {
                setRev(o, t);
            }
        });
        o.addAccessor("target", 3, new ValueGetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLLinkElement o) {
                return getTarget(o);
            }
        }, new ValueSetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public void invoke(HTMLLinkElement o, ScriptValue t) {
                setTarget(o, t);
            }
        });
        o.addAccessor("type", 3, new ValueGetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLLinkElement o) {
                return getType(o);
            }
        }, new ValueSetter<HTMLLinkElement, ScriptValue>() {
            @Override
            public void invoke(HTMLLinkElement o, ScriptValue t) {
                setType(o, t);
            }
        });
    }

    /**
     * The element's disabled flag is wrapped by TypeConverter.box before toScriptValue, whereas
     * the string getters pass their value straight through.
     */
    private ScriptValue getDisabled(HTMLLinkElement e) {
        return this.toScriptValue(TypeConverter.box(e.getDisabled()));
    }

    private void setDisabled(HTMLLinkElement o, ScriptValue value) {
        // The value is converted in two steps. ValueConverter.convert coerces the raw script value
        // against the boolean type token, then TypeConverter.cast yields a Boolean whose
        // booleanValue() is passed on. For example, a script value that converts to true reaches
        // the element as the primitive true.
        o.setDisabled(
                TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(boolean.class)),
                        boolean.class).booleanValue());
    }

    private ScriptValue getCharset(HTMLLinkElement e) {
        // The cast to Object fixes which toScriptValue signature the call binds to, independent of
        // the String static type returned by getCharset.
        return this.toScriptValue((Object) e.getCharset());
    }

    private void setCharset(HTMLLinkElement s, ScriptValue value) {
        // This is the pattern of every string setter in this class. The raw payload from
        // value.getValue() is converted against the String type token and then cast, so convert
        // must return a String or the cast throws ClassCastException.
        s.setCharset((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getHref(HTMLLinkElement s) {
        return this.toScriptValue((Object) s.getHref());
    }

    private void setHref(HTMLLinkElement s, ScriptValue value) {
        // The converted string is stored on the element exactly as it is, because this method does
        // no resolution or validation of the address.
        s.setHref((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getHreflang(HTMLLinkElement s) {
        return this.toScriptValue((Object) s.getHreflang());
    }

    private void setHreflang(HTMLLinkElement s, ScriptValue value) {
        s.setHreflang((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getMedia(HTMLLinkElement s) {
        return this.toScriptValue((Object) s.getMedia());
    }

    private void setMedia(HTMLLinkElement s, ScriptValue value) {
        s.setMedia((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getRel(HTMLLinkElement s) {
        // rel and rev below are handled identically, each as a plain string with no token
        // splitting in this binding.
        return this.toScriptValue((Object) s.getRel());
    }

    private void setRel(HTMLLinkElement s, ScriptValue value) {
        s.setRel((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getRev(HTMLLinkElement s) {
        return this.toScriptValue((Object) s.getRev());
    }

    private void setRev(HTMLLinkElement s, ScriptValue value) {
        s.setRev((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getTarget(HTMLLinkElement s) {
        return this.toScriptValue((Object) s.getTarget());
    }

    private void setTarget(HTMLLinkElement s, ScriptValue value) {
        // target is passed through unchanged after conversion, so any interpretation of its value
        // is left to the element.
        s.setTarget((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getType(HTMLLinkElement s) {
        return this.toScriptValue((Object) s.getType());
    }

    private void setType(HTMLLinkElement s, ScriptValue value) {
        // type is the last accessor wired in registerProperties, and its setter uses the same
        // String conversion as the others.
        s.setType((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
