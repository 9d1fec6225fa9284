/*
 * Holds an import rule's href, its media list and the style sheet it points to; serialization is
 * delegated to CssSerializer and setting CSS text throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSImportRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IMediaList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class CSSImportRuleImpl extends CSSRuleImpl implements ICSSImportRule {
    /**
     * Null until setHref is called.
     */
    private String href;

    /**
     * Created once and final: getMedia, getMediaListView and getMediaListImpl all return this same
     * instance, so changes through any of them are seen by the others.
     */
    private final MediaList mediaList;

    /**
     * Null until setStyleSheet is called; nothing here loads the sheet from href.
     */
    private ICSSStyleSheet styleSheet;

    public CSSImportRuleImpl(StyleSheetImpl parentStyleSheet, ICSSRule parentRule) {
        super(parentStyleSheet, parentRule, (short) 3);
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
    public String getHref() {
        return href;
    }

    public void setHref(String h) {
        href = h;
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
    public ICSSStyleSheet getStyleSheet() {
        return styleSheet;
    }

    public void setStyleSheet(ICSSStyleSheet value) {
        styleSheet = value;
    }

}
