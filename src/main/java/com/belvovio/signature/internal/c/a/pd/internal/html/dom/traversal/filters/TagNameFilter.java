/*
 * Accepts element nodes whose _Tag matches any of the configured TagName values and skips all
 * other nodes. String names are first turned into TagName values with TagName.fromString.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;

public class TagNameFilter extends NodeFilter {

    private final TagName[] tags;

    public TagNameFilter(TagName... tags) {
        // Keeps the caller's array; an empty array makes every node skipped.
        this.tags = tags;
    }

    public TagNameFilter(String... tags) {
        this(toTagNames(tags));
    }

    private static TagName[] toTagNames(String... names) {
        TagName[] result = new TagName[names.length];

        for (int i = 0; i < names.length; i++) {
            result[i] = TagName.fromString(names[i]);
        }

        return result;
    }

    @Override
    public short acceptNode(Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element element = (Element) node;

            int size = tags.length;

            // Returns at the first matching tag, in array order.
            for (int i = 0; i < size; i++) {
                if (tags[i].matches(element._Tag)) {
                    return NodeFilter.FILTER_ACCEPT;
                }
            }
        }

        return NodeFilter.FILTER_SKIP;
    }
}
