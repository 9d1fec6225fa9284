/*
 * Models an @import rule holding the imported address, the imported stylesheet once set, and a
 * media list. getCssText prints only the address inside url(...), not the media list. Its base
 * gets rule type code 3, the value CssRule names IMPORT.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.vendor.shared.engine.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.vendor.shared.engine.internal.css.ImportApi;
import com.belvovio.signature.internal.vendor.shared.engine.internal.css.MediaListApi;
import com.belvovio.signature.internal.drawing.internal.colors.StyleRule;
import com.belvovio.signature.internal.drawing.internal.colors.StyleSheet;
import com.belvovio.signature.internal.array.StringFormatter;

public class ImportRule extends BasePathRenderer implements ImportApi {
    private String href;
    private StyleSheet styleSheet;
    private MediaList mediaList = new MediaList();

    public ImportRule(ColorSpaceNames stylesheet, StyleRule parent) {
        super(stylesheet, parent, (short)3);
    }

    @Override
    public String getCssText() {
        return StringFormatter.format("@import url({0});", new Object[]{this.href});
    }

    @Override
    public void setCssText(String value) {
        throw new NotImplementedException();
    }

    @Override
    public String getHref() {
        return this.href;
    }

    public void setHref(String value) {
        this.href = value;
    }

    /**
     * getMedia, getMediaList and getMediaApi all return the one media list created with the rule.
     */
    public MediaListApi getMedia() {
        return this.mediaList;
    }

    public MediaList getMediaList() {
        return this.mediaList;
    }

    @Override
    public StyleSheet getStyleSheet() {
        // Returns the sheet passed to setStyleSheet, null until then, in place of the inherited
        // result.
        return this.styleSheet;
    }

    public void setStyleSheet(StyleSheet value) {
        this.styleSheet = value;
    }

    @Override
    public MediaListApi getMediaApi() {
        return this.getMediaList();
    }
}
