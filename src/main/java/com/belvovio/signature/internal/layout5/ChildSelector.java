/*
 * Lists the siblings after an attribute: it takes the node convertFirst gives, gets that node's
 * children from convertAs(2, ...), and keeps those past the attribute's index.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class ChildSelector extends AttributeConverter {
    public ChildSelector(DataModelNavigator navigator, boolean compact) {
        super(navigator, compact);
    }

    @Override
    public final ArrayList<FormatSettings> convert(FormatSettings attribute) {
        FormatSettings parent = convertFirst(attribute);
        if (parent == null) {
            return new ArrayList<FormatSettings>();
        }

        ArrayList<FormatSettings> children = convertAs(2, parent);
        // Without this guard an absent attribute would give indexOf -1, and the slice would start
        // at index 0 instead of being empty.
        if (!children.contains(attribute)) {
            attribute.getType();
            isCompact();
            return new ArrayList<FormatSettings>();
        }

        // With children [a, b, c, d] and attribute b, the index is 1, so the slice starts at 2 and
        // the third argument is 4 - 1 - 1 = 2, the count of elements after b.
        int attrIdx = children.indexOf(attribute);
        return ListUtil.subList(children, attrIdx + 1, children.size() - attrIdx - 1);
    }

}
