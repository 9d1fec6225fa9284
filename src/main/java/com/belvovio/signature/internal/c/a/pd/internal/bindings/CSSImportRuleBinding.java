/*
 * Exposes an ICSSImportRule to scripts as CSSImportRule, with the parent class name CSSRule,
 * through three read-only accessors: href, media and styleSheet. href is returned as a plain value
 * through toScriptValue. media and styleSheet are objects: they are cast to DOMObject and wrapped
 * by ObjectBinding.create with this binding's context, so the script sees a runtime binding rather
 * than the Java object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSImportRule;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class CSSImportRuleBinding extends ElementBinding2<ICSSImportRule> {

    public CSSImportRuleBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "CSSImportRule";
    }

    @Override
    public String getParentClassName() {
        return "CSSRule";
    }

    // region Properties

    @Override
    protected void defineProperties(MemberRegistry<ICSSImportRule> registry) {
        // Each accessor passes null for its setter, so none of the three can be assigned from
        // script through this registration.
        registry.addAccessor("href", 1, new ValueGetter<ICSSImportRule, ScriptValue>() {
            @Override
            public ScriptValue get(ICSSImportRule rule) {
                return CSSImportRuleBinding.this.getHref(rule);
            }
        }, null);
        registry.addAccessor("media", 1, new ValueGetter<ICSSImportRule, ScriptValue>() {
            @Override
            public ScriptValue get(ICSSImportRule rule) {
                return CSSImportRuleBinding.this.getMedia(rule);
            }
        }, null);
        registry.addAccessor("styleSheet", 1, new ValueGetter<ICSSImportRule, ScriptValue>() {
            @Override
            public ScriptValue get(ICSSImportRule rule) {
                return CSSImportRuleBinding.this.getStyleSheet(rule);
            }
        }, null);
    }

    private ScriptValue getHref(ICSSImportRule importRule) {
        return toScriptValue((Object) importRule.getHref());
    }

    private ScriptValue getMedia(ICSSImportRule importRule) {
        // When TypeConverter.cast yields null, the getter returns Java null. Otherwise the media
        // object is wrapped with the context from getContext.
        DOMObject media = TypeConverter.cast(importRule.getMedia(), DOMObject.class);
        return media != null ? ObjectBinding.create(media, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getStyleSheet(ICSSImportRule importRule) {
        // Same cast-and-wrap path as getMedia, applied to the rule's style sheet; a null cast
        // result gives Java null.
        DOMObject styleSheet = TypeConverter.cast(importRule.getStyleSheet(), DOMObject.class);
        return styleSheet != null ? ObjectBinding.create(styleSheet, getContext()).getRuntimeBinding() : null;
    }

    // endregion

}
