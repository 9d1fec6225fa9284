/*
 * Reads a userShapes part. parse pushes a reader for the tag, parses each anchor child, then pops
 * the reader. For each anchor, parseShape walks its children, builds a shape from sp, cxnSp, pic
 * or grpSp, and reads the from, to and ext extents. It then stores the extents on the shape and
 * sets the anchor kind from the anchor element's name. graphicFrame and unknown children are
 * skipped, and each extent is packed as two floats in one long.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;

final class ShapeParser extends ShapeXmlHelper {
    private WordmlDocumentReader reader;
    /**
     * The switch case numbers below are indexes into this table, so reordering its entries changes
     * which case matches.
     */
    private static final KeywordTable shapeNames = new KeywordTable(
            "from", "to", "ext", "cxnSp", "sp",
            "grpSp", "pic", "graphicFrame", "x", "cx",
            "y", "cy", "absSizeAnchor", "relSizeAnchor");

    private ShapeParser(WordmlDocumentReader reader) {
        this.reader = reader;
    }

    static void parse(WordmlDocumentReader reader, String tag) throws Exception {
        reader.pushReader(tag);
        parseUserShapes(reader);
        reader.popReader();
    }

    private static void parseUserShapes(WordmlDocumentReader reader) throws Exception {
        ShapeParser p = new ShapeParser(reader);
        while (reader.getOptions().readNextChild("userShapes")) {
            p.parseShape();
        }
    }

    /**
     * lname is the anchor element's name, and children are read until it ends. If several shape
     * children appear, the last one wins. "to" and "ext" share wrappedRange, so the later one
     * overwrites it, and a missing extent stays 0.
     */
    private void parseShape() throws Exception {
        String lname = this.reader.getOptions().getLocalName();
        long hiddenRange = 0;
        long wrappedRange = 0;
        ShapeBase shape = null;

        while (reader.getOptions().readNextChild(lname)) {
            switch (shapeNames.indexOf(reader.getOptions().getLocalName())) {
                case 3:
                case 4: // cxnSp, sp
                    shape = ShapeReader.create(reader);
                    break;

                case 6: // pic
                    shape = PictureReader.read(reader);
                    break;

                case 5: // grpSp
                    shape = GroupShapeParser.parseGroup(reader);
                    break;

                case 0: // from
                    hiddenRange = parseExtent();
                    break;

                case 1:
                case 2: // to, ext
                    wrappedRange = parseExtent();
                    break;

                case 7: // graphicFrame
                    skipUnsupportedTag(this.reader.getOptions());
                    break;

                default:
                    skipUnexpectedTag(this.reader.getOptions());
                    break;
            }
        }
        // Without a shape child, the extents that were read are discarded.
        if (shape != null) {
            // A group with no children is removed before any extent or anchor kind is applied.
            if (shape.isGroup() && !shape.hasChildNodes()) {
                // Empty groups are dropped.
                shape.remove();
                return;
            }

            shape.setHidden(hiddenRange);
            shape.setWrapped(wrappedRange);
            shape.setAnchorKind(shapeKind(lname));
        }
    }

    /**
     * Starts from the cx and cy attributes, defaulting to 0. An x or cx child then overrides the
     * width, and a y or cy child overrides the height. For example, ext cx="100" cy="50" packs
     * (100, 50), and a from element with x 3 and y 4 children packs (3, 4).
     */
    private long parseExtent() {
        String lname = this.reader.getOptions().getLocalName();

        float width = (float) this.reader.getOptions().readDoubleAttribute("cx", 0.0);
        float height = (float) this.reader.getOptions().readDoubleAttribute("cy", 0.0);

        while (this.reader.getOptions().readNextChild(lname)) {
            switch (shapeNames.indexOf(this.reader.getOptions().getLocalName())) {
                case 8:
                case 9:
                    width = (float) NumberParser.parseDouble(this.reader.getOptions().readString());
                    break; // x, cx

                case 10:
                case 11:
                    height = (float) NumberParser.parseDouble(this.reader.getOptions().readString());
                    break; // y, cy

                default:
                    skipUnexpectedTag(this.reader.getOptions());
                    break;
            }
        }
        return FloatBits.pack(width, height);
    }

    /**
     * absSizeAnchor maps to 0; relSizeAnchor and every other name map to 1.
     */
    private static int shapeKind(String tag) {
        switch (shapeNames.indexOf(tag)) {
            case 12:
                return 0; // absSizeAnchor

            default:
                return 1; // any other anchor
        }
    }
}
