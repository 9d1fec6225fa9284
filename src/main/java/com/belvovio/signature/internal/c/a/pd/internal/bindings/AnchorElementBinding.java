/*
 * Exposes the fields of an HTMLAnchorElement to scripts as twelve read-write properties, and adds
 * two callable functions, blur and focus. registerProperties pairs each script-visible name with
 * an anonymous getter and setter, and these forward to private helpers further down. On a read, a
 * helper fetches the element's value and wraps it with the inherited toScriptValue. On a write, a
 * helper unwraps the ScriptValue with toObject, converts it with ValueConverter.changeType and
 * passes the result to the element's setter. Every property takes the String path except tabIndex,
 * which goes through int boxing and unboxing. The binding declares no fields, so registration is
 * its only setup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAnchorElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * Represents binding for class HTMLAnchorElement.
 */
public class AnchorElementBinding extends ElementBinding2<HTMLAnchorElement> {
    /**
     * Initializes new instance of binding for HTMLAnchorElement.
     *
     * @param context The browsing context instance.
     */
    public AnchorElementBinding(HtmlBrowsingContext context) {
        // The context goes straight to the ElementBinding2 constructor; this class keeps no state
        // of its own.
        super(context);
    }

    @Override
    public String getTypeName() {
        // Fixed name reported for the bound type, spelled the same as the Java element class it
        // wraps.
        return "HTMLAnchorElement";
    }

    @Override
    public String getParentTypeName() {
        // Reported parent type name; the base-font binding reports the same HTMLElement parent.
        return "HTMLElement";
    }

    /**
     * Fills prototype with properties and methods (for the class HTMLAnchorElement).
     *
     * @param registry The prototype filler instance.
     */
    @Override
    protected void registerProperties(MemberRegistry registry) {

        // The getter and setter are anonymous classes that only forward to the private helpers
        // below, so the conversion logic lives in one place per property. The quoted string is the
        // name passed to the registry, and 3 is passed unchanged, as in every accessor in this
        // file.
        registry.addAccessor("accessKey", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getAccessKey(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setAccessKey(self, value);
                    }
                });

        registry.addAccessor("charset", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getCharset(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setCharset(self, value);
                    }
                });

        registry.addAccessor("coords", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getCoords(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setCoords(self, value);
                    }
                });

        // href takes the same plain String path as the other text properties: this binding does no
        // URL handling and hands the converted string straight to the element.
        registry.addAccessor("href", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getHref(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setHref(self, value);
                    }
                });

        registry.addAccessor("hreflang", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getHreflang(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setHreflang(self, value);
                    }
                });

        registry.addAccessor("name", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getName(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setName(self, value);
                    }
                });

        registry.addAccessor("rel", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getRel(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setRel(self, value);
                    }
                });

        registry.addAccessor("rev", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getRev(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setRev(self, value);
                    }
                });

        registry.addAccessor("shape", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getShape(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setShape(self, value);
                    }
                });

        // tabIndex is the only numeric accessor here, so its helpers convert through int rather
        // than String.
        registry.addAccessor("tabIndex", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getTabIndex(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setTabIndex(self, value);
                    }
                });

        registry.addAccessor("target", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getTarget(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setTarget(self, value);
                    }
                });

        registry.addAccessor("type", 3,
                new ValueGetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLAnchorElement self) {
                        return getType(self);
                    }
                }, new ValueSetter<HTMLAnchorElement, ScriptValue>() {
                    @Override
                    public void set(HTMLAnchorElement self, ScriptValue value) {
                        setType(self, value);
                    }
                });

        // Functions are registered with a ValueSetter over the script's argument array, so the
        // call yields no value back to the registry.
        registry.addFunction("blur", new ValueSetter<HTMLAnchorElement, ScriptValue[]>() {
            @Override
            public void set(HTMLAnchorElement self, ScriptValue[] values) {
                invokeBlur(self, values);
            }
        });

        // Registered in the same way as blur; only the element method it reaches differs.
        registry.addFunction("focus", new ValueSetter<HTMLAnchorElement, ScriptValue[]>() {
            @Override
            public void set(HTMLAnchorElement self, ScriptValue[] values) {
                invokeFocus(self, values);
            }
        });
    }

    /**
     * Each string getter has the same shape: read the element property, then wrap it for the
     * script side.
     */
    private ScriptValue getAccessKey(HTMLAnchorElement self) {
        String element = self.getAccessKey();
        // The explicit Object cast pins the call to the toScriptValue overload that takes Object.
        return toScriptValue((Object) element);
    }

    private void setAccessKey(HTMLAnchorElement self, ScriptValue value) {
        // changeType is asked for the String type and its result is cast; if it returned anything
        // other than a String or null, the cast would throw ClassCastException before the element
        // is touched.
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        // The element is changed only after the conversion has succeeded.
        self.setAccessKey(element);
    }

    private ScriptValue getCharset(HTMLAnchorElement self) {
        String element = self.getCharset();
        return toScriptValue((Object) element);
    }

    private void setCharset(HTMLAnchorElement self, ScriptValue value) {
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setCharset(element);
    }

    private ScriptValue getCoords(HTMLAnchorElement self) {
        String element = self.getCoords();
        return toScriptValue((Object) element);
    }

    private void setCoords(HTMLAnchorElement self, ScriptValue value) {
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setCoords(element);
    }

    private ScriptValue getHref(HTMLAnchorElement self) {
        String element = self.getHref();
        return toScriptValue((Object) element);
    }

    private void setHref(HTMLAnchorElement self, ScriptValue value) {
        // Same conversion as every other string setter in this file; changing it in one place does
        // not change the others.
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setHref(element);
    }

    private ScriptValue getHreflang(HTMLAnchorElement self) {
        String element = self.getHreflang();
        return toScriptValue((Object) element);
    }

    private void setHreflang(HTMLAnchorElement self, ScriptValue value) {
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setHreflang(element);
    }

    private ScriptValue getName(HTMLAnchorElement self) {
        String element = self.getName();
        return toScriptValue((Object) element);
    }

    private void setName(HTMLAnchorElement self, ScriptValue value) {
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setName(element);
    }

    private ScriptValue getRel(HTMLAnchorElement self) {
        String element = self.getRel();
        return toScriptValue((Object) element);
    }

    private void setRel(HTMLAnchorElement self, ScriptValue value) {
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setRel(element);
    }

    private ScriptValue getRev(HTMLAnchorElement self) {
        String element = self.getRev();
        return toScriptValue((Object) element);
    }

    private void setRev(HTMLAnchorElement self, ScriptValue value) {
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setRev(element);
    }

    private ScriptValue getShape(HTMLAnchorElement self) {
        String element = self.getShape();
        return toScriptValue((Object) element);
    }

    private void setShape(HTMLAnchorElement self, ScriptValue value) {
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setShape(element);
    }

    private ScriptValue getTabIndex(HTMLAnchorElement self) {
        int element = self.getTabIndex();
        // The int is boxed with Integer.valueOf and then passed through TypeConverter.box before
        // wrapping; a tab index of 2, for example, becomes Integer 2 and then a script value.
        return toScriptValue(TypeConverter.box(Integer.valueOf(element)));
    }

    private void setTabIndex(HTMLAnchorElement self, ScriptValue value) {
        // The result is kept as Object because changeType is asked for the primitive int type,
        // whose value can only arrive boxed.
        Object element = ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(int.class));

        // unbox returns an object whose intValue gives the primitive the setter needs; a converted
        // value of -1 reaches setTabIndex as -1.
        self.setTabIndex(TypeConverter.unbox(element, int.class).intValue());
    }

    private ScriptValue getTarget(HTMLAnchorElement self) {
        String element = self.getTarget();
        return toScriptValue((Object) element);
    }

    private void setTarget(HTMLAnchorElement self, ScriptValue value) {
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setTarget(element);
    }

    private ScriptValue getType(HTMLAnchorElement self) {
        String element = self.getType();
        return toScriptValue((Object) element);
    }

    private void setType(HTMLAnchorElement self, ScriptValue value) {
        String element = (String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class));

        self.setType(element);
    }

    private void invokeBlur(HTMLAnchorElement self, ScriptValue[] values) {
        // Only the element's own blur is called; the script arguments in values are not read.
        self.blur();
    }

    private void invokeFocus(HTMLAnchorElement self, ScriptValue[] values) {
        // Like invokeBlur, this acts on the element alone and reads nothing from values.
        self.focus();
    }
}
