/*
 * Represents an @media rule that holds a media query list and a list of nested rules bound to the
 * same sheet. Both lists are created empty in the constructor and are filled by callers through
 * their getters. getTitle joins the query names and embeds the nested list's string form inside
 * braces.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ported.engine.core.html.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.c.a.a.g.values.LongValued;
import com.belvovio.signature.internal.ported.engine.core.html.values.IMediaRule;

public class MediaRule extends BaseStyle implements IMediaRule {
    public MediaRule(StyleSheet sheet, Described holder) {
        super(sheet, holder, (short) 4);
        nestedRules = new NodeList2(sheet);
        mediaQueries = new CommentList();
    }

    @Override
    public String getTitle() {
        return StringUtils.format("@media {0} {{ {1} }}", new Object[]{mediaQueries.joinNames(), getNestedRules()});
    }

    @Override
    public void setTitle(String value) {
        throw new NotSupportedException2();
    }
    private CommentList mediaQueries;

    public CommentList getMediaQueries() {
        return mediaQueries;
    }
    private NodeList2 nestedRules;

    public LongValued getNestedRules() {
        return nestedRules;
    }
}
