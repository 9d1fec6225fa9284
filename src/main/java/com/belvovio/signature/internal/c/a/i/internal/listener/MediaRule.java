/*
 * Models an @media rule: a media list plus a nested rule set created for the same stylesheet.
 * getCssText prints the media list text followed by the rule set, whose formatting comes from the
 * rule set's own string form. Its base gets rule type code 4, the value CssRule names MEDIA.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.vendor.shared.engine.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.vendor.shared.engine.internal.css.MediaApi;
import com.belvovio.signature.internal.vendor.shared.engine.internal.css.MediaListApi;
import com.belvovio.signature.internal.vendor.shared.engine.internal.css.RuleSetApi;
import com.belvovio.signature.internal.drawing.internal.colors.StyleRule;
import com.belvovio.signature.internal.array.StringFormatter;

public class MediaRule extends BasePathRenderer implements MediaApi {
    private final PreviewContext ruleSet;
    private final MediaList mediaList;

    public MediaRule(ColorSpaceNames stylesheet, StyleRule parent) {
        super(stylesheet, parent, (short)4);
        // Both parts are created once here and held in final fields, so the getters return these
        // same instances for the rule's lifetime.
        this.ruleSet = new PreviewContext(stylesheet);
        this.mediaList = new MediaList();
    }

    @Override
    public String getCssText() {
        return StringFormatter.format("@media {0} {{ {1} }}", new Object[]{this.mediaList.getText(), this.getRuleSet()});
    }

    @Override
    public void setCssText(String value) {
        throw new NotImplementedException();
    }

    public MediaList getMediaList() {
        return this.mediaList;
    }

    @Override
    public RuleSetApi getRuleSet() {
        return this.ruleSet;
    }

    @Override
    public long getValue(String mediaFeature, long threshold) {
        throw new NotImplementedException();
    }

    @Override
    public void setValue(long stepPx) {
        throw new NotImplementedException();
    }

    @Override
    public MediaListApi getMediaListApi() {
        // Returns the same list as getMediaList, typed as the interface.
        return this.getMediaList();
    }
}
