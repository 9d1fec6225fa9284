/*
 * Static helpers for OOXML shape reading. They warn through the reader about unsupported or
 * unexpected tags and ignored shapes, then skip the offending element. A fixed keyword table maps
 * shape tag names to numeric shape kinds.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

class ShapeXmlHelper {
    /**
     * Table position drives getShapeTagType, so reordering or inserting names changes the kinds
     * returned.
     */
    private static final KeywordTable SHAPE_TAGS;

    static {
        SHAPE_TAGS = new KeywordTable("sp", "wsp", "cxnSp", "lockedCanvas", "wpc", "grpSp", "wgp", "spTree", "chart", "relIds", "pic", "graphicFrame");
    }

    protected static void skipUnsupportedTag(OoxmlAttributeReader reader) {
        // Warning first means the message uses the local name read before the reader handles the
        // element.
        reportUnsupportedTag(reader);
        reader.handleUnsupportedElement();
    }

    protected static void skipUnexpectedTag(OoxmlAttributeReader reader) {
        reportUnexpectedTag(reader);
        reader.handleUnsupportedElement();
    }

    private static void reportUnsupportedTag(OoxmlAttributeReader reader) {
        // Unsupported tags use warning code 1. Unexpected-tag and ignored-shape warnings use
        // 16777216, and all three pass 2.
        reader.warn(1, 2, StringUtil.format("Tag with name '{0}' is not supported.", reader.getLocalName()));
    }

    protected static void reportUnexpectedTag(OoxmlAttributeReader reader) {
        reader.warn(16777216, 2, StringUtil.format("Tag or attribute with name '{0}' is unexpected.", reader.getLocalName()));
    }

    protected static void reportIgnoredShape(OoxmlAttributeReader reader, String reason) {
        reader.warn(16777216, 2, StringUtil.format("Shape is ignored due to: {0}", reason));
    }

    // Maps a shape tag name to its shape kind.
    protected static int getShapeTagType(String tagName) {
        // Example: "grpSp" sits at index 5 and yields kind 3; any index outside 0 to 11 throws
        // IllegalArgumentException.
        switch (SHAPE_TAGS.indexOf(tagName)) {
            case 0:
                return 0;
            case 1:
                return 8;
            case 2:
                return 1;
            case 3:
                return 5;
            case 4:
                return 10;
            case 5:
                return 3;
            case 6:
                return 9;
            case 7:
                return 4;
            case 8:
                return 6;
            case 9:
                return 7;
            case 10:
                return 2;
            case 11:
                return 12;
            default:
                throw new IllegalArgumentException("Unexpected tag name");
        }
    }
}
