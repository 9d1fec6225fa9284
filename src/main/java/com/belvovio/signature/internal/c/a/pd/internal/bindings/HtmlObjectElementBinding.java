/*
 * Makes the HTMLObjectElement DOM type readable and writable from scripts. The class gives its
 * base binding the type name and parent type name, and registerProperties registers one
 * getter/setter pair for each of nineteen properties, every pair built from two anonymous classes
 * that forward to a private method below. Each getter reads the element and wraps the Java result
 * as a ScriptValue, boxing it first when it is a primitive. Each setter unwraps the script value,
 * converts it with ValueConverter to String, boolean or int, and passes it to the element's
 * setter. The form property differs: its getter wraps the form in an ObjectBinding for this
 * binding's browsing context, and its setter casts the script value's object straight to
 * HTMLFormElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Generic over HTMLObjectElement, so every getter and setter registered here receives an
 * HTMLObjectElement and needs no cast of its own target.
 */
public class HtmlObjectElementBinding extends ElementBinding2<HTMLObjectElement> {
    /**
     * The context is handed to the base; getForm later reads it back through getContext() to wrap
     * the form element for the same browsing context.
     */
    public HtmlObjectElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Reported to scripts as the name of the type; it is a literal string, so a misspelling
     * compiles and only shows up at run time.
     */
    @Override
    public String getElementTypeName() {
        return "HTMLObjectElement";
    }

    /**
     * Names the parent type by string rather than by class reference, so it must be spelled
     * exactly as that type is known on the scripting side.
     */
    @Override
    public String getParentTypeName() {
        return "HTMLElement";
    }

    // Exposes each object element property to scripts as a getter/setter pair.
    @Override
    protected void registerProperties(MemberRegistry registry) {
        // The form accessor is the only one whose value is an object rather than a string or
        // primitive, and the only one that returns null when there is no value, as traced in
        // getForm below. Every registration here passes the same value 3 along with the name.
        registry.addAccessor("form", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getForm(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setForm(__obj, __value);
                    }
                });
        // From code through useMap, most accessors carry string values and share one conversion
        // pattern. The exceptions are declare (boolean) and hspace, tabIndex and vspace (int),
        // which box on read and cast to a primitive on write.
        registry.addAccessor("code", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getCode(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setCode(__obj, __value);
                    }
                });
        registry.addAccessor("align", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getAlign(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setAlign(__obj, __value);
                    }
                });
        registry.addAccessor("archive", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getArchive(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setArchive(__obj, __value);
                    }
                });
        registry.addAccessor("border", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getBorder(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setBorder(__obj, __value);
                    }
                });
        registry.addAccessor("codeBase", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getCodeBase(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setCodeBase(__obj, __value);
                    }
                });
        registry.addAccessor("codeType", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getCodeType(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setCodeType(__obj, __value);
                    }
                });
        registry.addAccessor("classId", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getClassId(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setClassId(__obj, __value);
                    }
                });
        registry.addAccessor("data", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getData(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setData(__obj, __value);
                    }
                });
        // The one boolean property: reads box the primitive, and writes go through a boolean
        // conversion before being cast back down.
        registry.addAccessor("declare", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getDeclare(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setDeclare(__obj, __value);
                    }
                });
        // Height stays string-typed on both sides, unlike hspace and vspace, so a number assigned
        // by a script is stored in whatever String form ValueConverter produces for it.
        registry.addAccessor("height", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getHeight(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setHeight(__obj, __value);
                    }
                });
        // First of the three int-typed properties. Its getter and setter follow the same
        // box-and-cast path as tabIndex and vspace.
        registry.addAccessor("hspace", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getHspace(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setHspace(__obj, __value);
                    }
                });
        registry.addAccessor("name", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getName(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setName(__obj, __value);
                    }
                });
        registry.addAccessor("standby", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getStandby(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setStandby(__obj, __value);
                    }
                });
        // Int-typed like hspace. A script value that cannot become an int fails wherever
        // ValueConverter or TypeConverter.cast fails, before the element is touched.
        registry.addAccessor("tabIndex", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getTabIndex(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setTabIndex(__obj, __value);
                    }
                });
        registry.addAccessor("type", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getType(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setType(__obj, __value);
                    }
                });
        registry.addAccessor("useMap", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getUseMap(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setUseMap(__obj, __value);
                    }
                });
        registry.addAccessor("vspace", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getVspace(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setVspace(__obj, __value);
                    }
                });
        // The last registration. Like height, width is held as a string, so it uses the String
        // conversion and not the int path used by hspace and vspace.
        registry.addAccessor("width", 3,
                new ValueGetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(final HTMLObjectElement __obj) {
                        return getWidth(__obj);
                    }
                },
                new ValueSetter<HTMLObjectElement, ScriptValue>() {
                    @Override
                    public void set(final HTMLObjectElement __obj, final ScriptValue __value) {
                        setWidth(__obj, __value);
                    }
                });
    }
    
    /**
     * Passes the element's form through TypeConverter.convert to get a DOMObject. A null result
     * gives a null ScriptValue with no wrapper. Otherwise ObjectBinding.create pairs the DOM
     * object with this binding's browsing context and returns its runtime binding, so scripts
     * receive a bound object rather than the raw Java form.
     */
    private ScriptValue getForm(final HTMLObjectElement instance) {
        DOMObject result = TypeConverter.convert(instance.getForm(), DOMObject.class);
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }
    /**
     * Unlike the other setters, this reads value.getObject() rather than value.getValue() and does
     * no conversion. A null object passes the cast and is stored as null, while an object of any
     * other class throws ClassCastException before setForm runs.
     */
    private void setForm(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setForm((HTMLFormElement) value.getObject());
    }
    /**
     * The explicit cast to Object makes the call resolve to a toScriptValue overload taking
     * Object. A null code string is passed through unchanged to that call.
     */
    private ScriptValue getCode(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getCode());
    }
    /**
     * Shared pattern for every string setter below: the raw value from getValue() is converted
     * toward the String type built by TypeConverter.typeOf, then cast. If the conversion yields
     * null, the cast succeeds and null reaches the element.
     */
    private void setCode(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setCode((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    /**
     * Read exactly as code is, with only the property name changed.
     */
    private ScriptValue getAlign(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getAlign());
    }
    /**
     * Same String conversion as setCode. The element receives whatever text ValueConverter
     * produces for the assigned value.
     */
    private void setAlign(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setAlign((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    private ScriptValue getArchive(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getArchive());
    }
    private void setArchive(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setArchive((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    /**
     * Border is exposed as a string even though it may hold numeric text. No parsing happens here
     * in either direction.
     */
    private ScriptValue getBorder(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getBorder());
    }
    private void setBorder(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setBorder((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    /**
     * Same Object-cast read as getCode. The codeBase, codeType and classId getters differ only in
     * which element method they call.
     */
    private ScriptValue getCodeBase(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getCodeBase());
    }
    private void setCodeBase(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setCodeBase((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    private ScriptValue getCodeType(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getCodeType());
    }
    private void setCodeType(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setCodeType((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    private ScriptValue getClassId(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getClassId());
    }
    private void setClassId(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setClassId((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    /**
     * Returns the element's data string as-is. No resolution or checking is applied to the value
     * here.
     */
    private ScriptValue getData(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getData());
    }
    private void setData(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setData((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    /**
     * getDeclare returns a primitive boolean, so TypeConverter.box wraps it before the
     * Object-taking conversion; no Object cast is needed as with the string getters.
     */
    private ScriptValue getDeclare(final HTMLObjectElement instance) {
        return toScriptValue(TypeConverter.box(instance.getDeclare()));
    }
    /**
     * Two steps: ValueConverter turns the script value into something matching the boolean type
     * descriptor, then TypeConverter.cast to boolean.class unwraps it to the primitive that
     * setDeclare takes. Which script values count as true is decided entirely by ValueConverter.
     */
    private void setDeclare(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setDeclare(TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(boolean.class)), boolean.class));
    }
    /**
     * Height is returned as the element's string. A script reading it receives text, not a number.
     */
    private ScriptValue getHeight(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getHeight());
    }
    private void setHeight(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setHeight((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    /**
     * Boxes the primitive int from getHspace, so a value of 5 reaches toScriptValue as an Integer
     * holding 5.
     */
    private ScriptValue getHspace(final HTMLObjectElement instance) {
        return toScriptValue(TypeConverter.box(instance.getHspace()));
    }
    /**
     * Converted toward the int type and then cast to primitive int. A fractional or out-of-range
     * script number yields whatever int ValueConverter produces; nothing here rounds or checks the
     * range.
     */
    private void setHspace(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setHspace(TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(int.class)), int.class));
    }
    /**
     * The element's name string is returned unchanged, null included.
     */
    private ScriptValue getName(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getName());
    }
    /**
     * Uses the same String conversion as the other string setters, so assigning a number stores
     * its string form.
     */
    private void setName(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setName((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    /**
     * Same string read as the other text properties.
     */
    private ScriptValue getStandby(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getStandby());
    }
    private void setStandby(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setStandby((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    /**
     * Same box-then-wrap path as getHspace, applied to the tab index.
     */
    private ScriptValue getTabIndex(final HTMLObjectElement instance) {
        return toScriptValue(TypeConverter.box(instance.getTabIndex()));
    }
    /**
     * Same int conversion and primitive cast as setHspace. The element receives the resulting int
     * with no range check here.
     */
    private void setTabIndex(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setTabIndex(TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(int.class)), int.class));
    }
    /**
     * Type is read as a plain string, like the other text properties.
     */
    private ScriptValue getType(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getType());
    }
    private void setType(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setType((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    /**
     * Returns useMap without changing it.
     */
    private ScriptValue getUseMap(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getUseMap());
    }
    private void setUseMap(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setUseMap((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    /**
     * Vspace uses the int path, so its value is boxed before wrapping.
     */
    private ScriptValue getVspace(final HTMLObjectElement instance) {
        return toScriptValue(TypeConverter.box(instance.getVspace()));
    }
    /**
     * Mirrors setHspace: convert to the int type, cast to primitive int, then store.
     */
    private void setVspace(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setVspace(TypeConverter.cast(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(int.class)), int.class));
    }
    /**
     * Width, like height, is returned as the element's string rather than a boxed number.
     */
    private ScriptValue getWidth(final HTMLObjectElement instance) {
        return toScriptValue((Object) instance.getWidth());
    }
    /**
     * The final string setter. A script assigning 100 has its value converted to String before the
     * element stores it.
     */
    private void setWidth(final HTMLObjectElement instance, final ScriptValue value) {
        instance.setWidth((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
