/*
 * Exposes a heading element to scripts with one property, align, read and written as a string.
 * defineProperties registers a getter and setter whose anonymous classes forward to private
 * methods, and those methods convert between the element's String value and a ScriptValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHeadingElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;

public class HeadingElementBinding extends ElementBinding2<HTMLHeadingElement> {

    public HeadingElementBinding(HtmlBrowsingContext browsingContext) {
        super(browsingContext);
    }

    @Override
    public String getClassName() {
        return "HTMLHeadingElement";
    }

    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // The anonymous getter and setter reach this binding's private methods through
        // HeadingElementBinding.this, and the number 3 is passed to the registry as given.
        registry.addAccessor("align", 3, new ValueGetter<HTMLHeadingElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLHeadingElement element) {
                return HeadingElementBinding.this.getAlign(element);
            }
        }, new ValueSetter<HTMLHeadingElement, ScriptValue>() {
            @Override
            public void set(HTMLHeadingElement element, ScriptValue scriptValue) {
                HeadingElementBinding.this.setAlign(element, scriptValue);
            }
        });
    }

    private ScriptValue getAlign(HTMLHeadingElement element) {
        return toScriptValue((Object) element.getAlign());
    }

    private void setAlign(HTMLHeadingElement element, ScriptValue scriptValue) {
        // The script value is unwrapped to a plain object and converted by ValueConverter to
        // String before the cast, so the cast depends on changeType returning a String for a
        // String target type; anything else would throw ClassCastException.
        element.setAlign((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }
}
