/*
 * Lets scripts read and assign the align string of a paragraph element, registered as
 * HTMLParagraphElement with HTMLElement as its parent name. The accessor's getter and setter
 * forward to private methods. The getter wraps the element's string as a ScriptValue, and the
 * setter converts an assigned value to String before storing it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLParagraphElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class HtmlParagraphElementBinding extends TypeBinding<HTMLParagraphElement> {
    public HtmlParagraphElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "HTMLParagraphElement";
    }

    @Override
    public String getParentName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // align is registered with both a getter and a setter, so assignments from scripts reach
        // setAlign.
        registry.addAccessor("align", 3, new ValueGetter<HTMLParagraphElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLParagraphElement input) {
                return HtmlParagraphElementBinding.this.getAlign(input);
            }
        }, new ValueSetter<HTMLParagraphElement, ScriptValue>() {
            @Override
            public void set(HTMLParagraphElement input, ScriptValue value) {
                HtmlParagraphElementBinding.this.setAlign(input, value);
            }
        });
    }

    private ScriptValue getAlign(HTMLParagraphElement input) {
        return toScriptValue((Object) input.getAlign());
    }

    /**
     * The value is converted to String through ValueConverter and then cast. It is stored as
     * given, with no check against particular alignment keywords.
     */
    private void setAlign(HTMLParagraphElement input, ScriptValue value) {
        input.setAlign((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
