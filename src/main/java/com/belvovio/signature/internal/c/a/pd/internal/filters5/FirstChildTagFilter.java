package com.belvovio.signature.internal.c.a.pd.internal.filters5;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;

/**
 * Filter that tests whether the context's child node matches the provided tag names.
 */
public class FirstChildTagFilter extends Predicate2<MarkdownSaveContext> {
    private final TagName[] tags;
    
    /**
     * Creates a FirstChildTagFilter with the given tags.
     *
     * @param tags Any number of TagName values to check against
     */
    public FirstChildTagFilter(TagName... tags) {
        this.tags = tags;
    }
    
    @Override
    public boolean test(MarkdownSaveContext context) {
        // Only the first child is examined. Later children are ignored, and an empty tag list
        // always gives false.
        if (context.getNode().getFirstChild() != null && context.getNode().getFirstChild().getNodeType() == 1) {
            Element element = (Element) context.getNode().getFirstChild();
            for (TagName tag : tags) {
                if (tag.matches(element._Tag)) {
                    return true;
                }
            }
        }
        return false;
    }
}
