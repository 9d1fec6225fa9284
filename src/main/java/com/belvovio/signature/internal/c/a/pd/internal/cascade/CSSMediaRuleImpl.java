/*
 * Represents a media rule: a media list and a list of nested rules, each created empty in the
 * constructor, serialized through CssSerializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSMediaRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IMediaList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class CSSMediaRuleImpl extends CSSRuleImpl implements ICSSMediaRule {
    private CSSRuleListImpl rules;
    /**
     * getMedia, getMediaListView and getMediaListImpl all return this one instance, typed either
     * as the interface or the concrete class.
     */
    private MediaList mediaList;

    public CSSMediaRuleImpl(StyleSheetImpl parentStyleSheet, ICSSRule parentRule) {
        // Type code 4 goes to the base rule.
        super(parentStyleSheet, parentRule, (short) 4);
        rules = new CSSRuleListImpl();
        mediaList = new MediaList();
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
    public IMediaList getMedia() {
        return getMediaListImpl();
    }

    public IMediaList getMediaListView() {
        return mediaList;
    }

    public MediaList getMediaListImpl() {
        return mediaList;
    }

    @Override
    public ICSSRuleList getCSSRules() {
        return rules;
    }

    @Override
    public long insertRule(String rule, long index) {
        // Index-based insertion and deletion both throw NotSupportedException3, so this class
        // offers no way to change the nested rule list by index.
        throw new NotSupportedException3();
    }

    @Override
    public void deleteRule(long index) {
        throw new NotSupportedException3();
    }
}
