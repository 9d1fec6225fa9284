/*
 * Reads a group shape from a drawing element through the document reader's attribute reader, and
 * returns null when the current element is not a drawing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class GroupShapeReader2 extends ShapeXmlHelper {
    private static final KeywordTable spTreeKeys = new KeywordTable("spTree");

    static GroupShape readGroupShape(WordmlDocumentReader wpp) throws Exception {
        OoxmlAttributeReader spTreeReader = wpp.getOptions();
        if (!"drawing".equals(spTreeReader.getLocalName())) {
            return null;
        }
        GroupShape groupShape = null;
        // Walks the drawing's child elements. The keyword table holds only spTree, so index 0 is
        // parsed as a group, and any other child is skipped. If more than one group is found, the
        // last one parsed is returned.
        while (spTreeReader.isNextElement("drawing")) {
            switch (spTreeKeys.lookup(spTreeReader.getLocalName())) {
                case 0:
                    groupShape = GroupShapeParser.parseGroup(wpp);
                    break;
                default:
                    skipUnsupportedTag(spTreeReader);
                    break;
            }
        }
        return groupShape;
    }
}
