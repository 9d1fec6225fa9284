/*
 * Reads the attributes of a text-box element into a Shape's style, then passes the shape to
 * ElementWriter and the reader context. writeTextBox clears the style name, fills unset style keys
 * 129 to 132 with 0 when content is skipped, and reads the attributes. It then writes the element
 * and appends the shape to the composite node.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class TextBoxReader {
    private static final KeywordTable TEXT_BOX_NAMES = new KeywordTable("min-height", "min-width", "chain-next-name", "corner-radius", "max-height", "max-width", "id");

    static void writeTextBox(ReaderContext readerContext, CompositeNode compositeNode, Shape shape) throws Exception {
        readerContext.setStyleName(null);
        // Keys that already have a local value keep it.
        if (readerContext.isSkipContent()) {
            for (int i = 129; i <= 132; i++) {
                if (shape.getStyle().getLocalValue(i) == null) {
                    shape.getStyle().setLocalValue(i, 0);
                }
            }
        }
        readTextBoxAttributes(readerContext, shape);
        ElementWriter.write(readerContext, "text-box", shape);
        readerContext.appendShape(compositeNode, shape);
    }

    /**
     * min-height and min-width are parsed to points, and NaN marks an absent value. The other
     * known attributes warn through warnImportTag, and unknown ones through warnUnexpectedTag.
     */
    private static void readTextBoxAttributes(ReaderContext readerContext, Shape shape) {
        XmlElementReader reader = readerContext.getReader();
        double minHeight = Double.NaN;
        double minWidth = Double.NaN;
        while (reader.moveToNextAttribute()) {
            switch (TEXT_BOX_NAMES.lookup(reader.getLocalName())) {
                case 0:
                    minHeight = CssLengthParser.parsePoints(reader.getValue());
                    break;
                case 1:
                    minWidth = CssLengthParser.parsePoints(reader.getValue());
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    readerContext.warnImportTag(256, false, "text-box");
                    break;
                default:
                    readerContext.warnUnexpectedTag("text-box", reader.getLocalName());
                    break;
            }
        }
        DefaultStyle style = shape.getStyle();
        // NaN <= 0 is false, so an absent value leaves its key alone, while a parsed value of 0,
        // for example, removes it.
        if (minHeight <= 0.0d) {
            style.remove(4132);
        }
        if (minWidth <= 0.0d) {
            style.remove(4131);
        }
        // Sets keys 4132 and 190 only when a min-height was parsed and 4132 has no local value at
        // this point; min-width is used only for the removal above.
        if (style.getLocalValue(4132) == null && !Double.isNaN(minHeight)) {
            style.setLocalValue(4132, Double.valueOf(minHeight));
            style.setLocalValue(190, Boolean.TRUE);
        }
    }
}
