package com.belvovio.signature.internal.c.a.pd.internal.filters5;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;

/**
 * Filter that tests whether the context's source node matches the provided tag names.
 */
public class TagNameFilter extends Predicate2<MarkdownSaveContext> {
    private final TagName[] tags;
    
    /**
     * Creates a TagNameFilter with the given tags.
     *
     * @param tags Any number of TagName values to check against
     */
    public TagNameFilter(TagName... tags) {
        this.tags = tags;
    }
    
    @Override
    public boolean test(MarkdownSaveContext context) {
        // Only nodes of type 1 are cast to Element. Any other node, or an empty tag list, gives
        // false.
        if (context.getNode().getNodeType() == 1) {
            Element element = (Element) context.getNode();
            for (TagName tag : tags) {
                if (tag.matches(element._Tag)) {
                    return true;
                }
            }
        }

        return false;
    }
}
