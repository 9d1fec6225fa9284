/*
 * Exposes six attributes of a table column element to scripts as read-write properties: align, ch,
 * chOff, span, vAlign and width. defineProperties registers each name with a getter and a setter
 * that forward to a matching private method. Each pair moves a value between the element and the
 * script's value type. Five of the properties are strings passed through a String conversion. span
 * alone is an int and goes through boxing and unboxing, unlike the pre element binding, where
 * width is the int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableColElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class HtmlTableColElementPrototype extends ElementBinding2<HTMLTableColElement> {
    public HtmlTableColElementPrototype(HtmlBrowsingContext context) {
        super(context);
    }
    
    @Override
    public String getClassName() {
        return "HTMLTableColElement";
    }
    
    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }
    
    /**
     * Every registration passes the same second argument, 3, and a pair of anonymous adapters.
     * Adding a property means one more addAccessor call plus a private getter and setter of the
     * same shape.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addAccessor("align", 3, new ValueGetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableColElement element) {
                return getAlign(element);
            }
        }, new ValueSetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public void set(HTMLTableColElement element, ScriptValue value) {
                setAlign(element, value);
            }
        });

        registry.addAccessor("ch", 3, new ValueGetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableColElement element) {
                return getCh(element);
            }
        }, new ValueSetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public void set(HTMLTableColElement element, ScriptValue value) {
                setCh(element, value);
            }
        });

        registry.addAccessor("chOff", 3, new ValueGetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableColElement element) {
                return getChOff(element);
            }
        }, new ValueSetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public void set(HTMLTableColElement element, ScriptValue value) {
                setChOff(element, value);
            }
        });

        registry.addAccessor("span", 3, new ValueGetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableColElement element) {
                return getSpan(element);
            }
        }, new ValueSetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public void set(HTMLTableColElement element, ScriptValue value) {
                setSpan(element, value);
            }
        });

        registry.addAccessor("vAlign", 3, new ValueGetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableColElement element) {
                return getVAlign(element);
            }
        }, new ValueSetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public void set(HTMLTableColElement element, ScriptValue value) {
                setVAlign(element, value);
            }
        });

        registry.addAccessor("width", 3, new ValueGetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableColElement element) {
                return getWidth(element);
            }
        }, new ValueSetter<HTMLTableColElement, ScriptValue>() {
            @Override
            public void set(HTMLTableColElement element, ScriptValue value) {
                setWidth(element, value);
            }
        });
    }
    
    /**
     * Casting the String to Object picks the toScriptValue overload that accepts Object; the other
     * string getters here use the same cast.
     */
    private ScriptValue getAlign(HTMLTableColElement element) {
        return toScriptValue((Object) element.getAlign());
    }
    
    /**
     * The conversion is asked for the String type, and the cast then succeeds only if it returns a
     * String or null, otherwise it throws ClassCastException; setCh, setChOff, setVAlign and
     * setWidth rely on the same cast.
     */
    private void setAlign(HTMLTableColElement element, ScriptValue value) {
        element.setAlign((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    
    private ScriptValue getCh(HTMLTableColElement element) {
        return toScriptValue((Object) element.getCh());
    }
    
    private void setCh(HTMLTableColElement element, ScriptValue value) {
        element.setCh((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    
    private ScriptValue getChOff(HTMLTableColElement element) {
        return toScriptValue((Object) element.getChOff());
    }
    
    private void setChOff(HTMLTableColElement element, ScriptValue value) {
        element.setChOff((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    
    /**
     * span is the one int property in this binding. It is boxed to an Integer before wrapping, so
     * a span of 2 reaches the script as the Integer 2.
     */
    private ScriptValue getSpan(HTMLTableColElement element) {
        return toScriptValue(TypeConverter.box(Integer.valueOf(element.getSpan())));
    }
    
    /**
     * The conversion targets int, then unbox yields a wrapper whose intValue is passed on, since
     * setSpan takes a primitive; a script value of 3 ends as setSpan(3).
     */
    private void setSpan(HTMLTableColElement element, ScriptValue value) {
        element.setSpan(TypeConverter.unbox(ValueConverter.convert(value.getValue(),
                TypeConverter.typeOf(int.class)), int.class).intValue());
    }
    
    private ScriptValue getVAlign(HTMLTableColElement element) {
        return toScriptValue((Object) element.getVAlign());
    }
    
    private void setVAlign(HTMLTableColElement element, ScriptValue value) {
        element.setVAlign((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
    
    /**
     * Unlike the pre element's width, this width is a String, so it is handed over unchanged as an
     * Object; a stored "50%" stays "50%".
     */
    private ScriptValue getWidth(HTMLTableColElement element) {
        return toScriptValue((Object) element.getWidth());
    }
    
    /**
     * Width is converted to a String here rather than through the int path, so text such as "50%"
     * is kept as text instead of being read as a number.
     */
    private void setWidth(HTMLTableColElement element, ScriptValue value) {
        element.setWidth((String) ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
