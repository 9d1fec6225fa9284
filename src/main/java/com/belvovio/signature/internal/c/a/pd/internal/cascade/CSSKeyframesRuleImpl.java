/*
 * Represents a keyframes at-rule: a name and a list of child keyframe rules exposed through
 * getCSSRules, with serialization via CssSerializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSKeyframeRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSKeyframesRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class CSSKeyframesRuleImpl extends CSSRuleImpl implements ICSSKeyframesRule {
    private String name;

    /**
     * Created empty in the constructor and the same object getCSSRules returns; appendRule,
     * deleteRule and findRule cannot change or search it here.
     */
    private CSSRuleListImpl rules;

    public CSSKeyframesRuleImpl(StyleSheetImpl parentStyleSheet, ICSSRule parentRule) {
        super(parentStyleSheet, parentRule, (short) 7);
        rules = new CSSRuleListImpl();
    }

    @Override
    public String getCSSText() {
        return CssSerializer.serialize(this);
    }

    @Override
    public void setCSSText(String cssText) {
        throw new NotSupportedException3();
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    @Override
    public ICSSRuleList getCSSRules() {
        return rules;
    }

    @Override
    public void appendRule(String rule) {
        // Text-based rule editing throws NotSupportedException2, unlike setCSSText which throws
        // NotSupportedException3, so callers catching one type will not catch the other.
        throw new NotSupportedException2();
    }

    @Override
    public void deleteRule(String select) {
        throw new NotSupportedException2();
    }

    @Override
    public ICSSKeyframeRule findRule(String select) {
        throw new NotSupportedException2();
    }

}
