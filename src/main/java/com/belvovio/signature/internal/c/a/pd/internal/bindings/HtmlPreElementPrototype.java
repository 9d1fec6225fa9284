/*
 * Exposes the width of a pre element to scripts as a read-write property. defineProperties
 * registers one accessor whose getter and setter forward to the private getWidth and setWidth,
 * which move the value between the element's int and the script's value type. getClassName and
 * getParentClassName supply the script-visible type name and the name of its parent type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLPreElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class HtmlPreElementPrototype extends ElementBinding2<HTMLPreElement> {
    public HtmlPreElementPrototype(HtmlBrowsingContext context) {
        super(context);
    }
    
    @Override
    public String getClassName() {
        return "HTMLPreElement";
    }
    
    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }
    
    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addAccessor("width", 3, new ValueGetter<HTMLPreElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLPreElement element) {
                return getWidth(element);
            }
        }, new ValueSetter<HTMLPreElement, ScriptValue>() {
            @Override
            public void set(HTMLPreElement element, ScriptValue value) {
                setWidth(element, value);
            }
        });
    }
    
    /**
     * Boxes the int width before wrapping it, so the script side gets an Integer object rather
     * than a primitive; a width of 80 reaches the script as the Integer 80.
     */
    private ScriptValue getWidth(HTMLPreElement element) {
        return toScriptValue(TypeConverter.box(Integer.valueOf(element.getWidth())));
    }
    
    /**
     * Converts the script value toward int first and only then unboxes it, because setWidth takes
     * a primitive int, so the converted result must be reduced with intValue before the call.
     */
    private void setWidth(HTMLPreElement element, ScriptValue value) {
        element.setWidth(TypeConverter.unbox(ValueConverter.convert(value.getValue(),
                TypeConverter.typeOf(int.class)), int.class).intValue());
    }
}
