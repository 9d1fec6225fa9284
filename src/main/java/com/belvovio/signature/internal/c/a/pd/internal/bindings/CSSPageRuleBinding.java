/*
 * Exposes an ICSSPageRule to scripts as CSSPageRule, under the parent class name CSSRule.
 * selectorText can be read and written; style can only be read. Values assigned from script are
 * coerced to String before they reach the rule. The style object is cast to DOMObject and wrapped
 * by ObjectBinding.create with this binding's context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSPageRule;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class CSSPageRuleBinding extends ElementBinding2<ICSSPageRule> {

    public CSSPageRuleBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "CSSPageRule";
    }

    @Override
    public String getParentClassName() {
        return "CSSRule";
    }

    // region Properties

    @Override
    protected void defineProperties(MemberRegistry<ICSSPageRule> registry) {
        // Unlike style, selectorText registers a ValueSetter next to its getter, so script
        // assignments are routed to setSelectorText.
        registry.addAccessor("selectorText",
                3,
                new ValueGetter<ICSSPageRule, ScriptValue>() {
                    @Override
                    public ScriptValue get(ICSSPageRule rule) {
                        return CSSPageRuleBinding.this.getSelectorText(rule);
                    }
                },
                new ValueSetter<ICSSPageRule, ScriptValue>() {
                    @Override
                    public void set(ICSSPageRule rule, ScriptValue value) {
                        CSSPageRuleBinding.this.setSelectorText(rule, value);
                    }
                });

        registry.addAccessor("style", 1, new ValueGetter<ICSSPageRule, ScriptValue>() {
            @Override
            public ScriptValue get(ICSSPageRule rule) {
                return CSSPageRuleBinding.this.getStyle(rule);
            }
        }, null);
    }

    private ScriptValue getSelectorText(ICSSPageRule pageRule) {
        return toScriptValue((Object) pageRule.getSelectorText());
    }

    private void setSelectorText(ICSSPageRule pageRule, ScriptValue value) {
        // This reads value.getValue() rather than getNativeValue(), which the argument handling in
        // the other bindings uses. The coerced result is cast to String, so coerce has to return a
        // String or null here.
        String newVal = (String) ValueConverter.coerce(value.getValue(), TypeConverter.typeOf(String.class));
        pageRule.setSelectorText(newVal);
    }

    private ScriptValue getStyle(ICSSPageRule pageRule) {
        // A null result from TypeConverter.cast makes the getter return Java null instead of a
        // wrapped style object.
        DOMObject style = TypeConverter.cast(pageRule.getStyle(), DOMObject.class);
        return style != null ? ObjectBinding.create(style, getContext()).getRuntimeBinding() : null;
    }

    // endregion
}
