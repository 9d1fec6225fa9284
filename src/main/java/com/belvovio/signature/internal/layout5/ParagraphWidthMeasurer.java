/*
 * Measures a paragraph's minimum and preferred widths and returns them in a CellBorder together
 * with its horizontal indent. Child nodes are walked in order, and the code part of each field is
 * skipped. Run text widths and qualifying shape widths are summed into the preferred width. The
 * minimum is the widest single word or shape. Word state lives in two fields shared by measureText
 * and flushWord.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.Iterator;

final class ParagraphWidthMeasurer {
    private boolean inWord;
    private double wordWidth;

    final CellBorder measureParagraph(Paragraph paragraph) {
        CellBorder border = new CellBorder();
        int depth = 0;

        Iterator iterator = paragraph.getChildNodes(0, false).iterator();
        while (iterator.hasNext()) {
            Node node = (Node) iterator.next();
            // Field start, separator and end: nodes inside field codes are skipped.
            switch (node.getNodeType()) {
                case 22:
                    ++depth;
                    break;
                case 23:
                    --depth;
                    break;
                case 24:
                    FieldEnd end = (FieldEnd) node;
                    // With a separator, depth already fell at the separator, so the field result
                    // is measured; without one, the end closes the code part. Example: start(depth
                    // 1), code skipped, separator(0), result measured, end stays 0.
                    if (!end.hasSeparator()) --depth;
                    break;
                default:
                    if (depth == 0)
                        measureNode(node, border);
                    break;
            }
            // A word never carries into the next node: it is flushed after every node, so one word
            // split across two runs counts as two words.
            if (this.inWord)
                flushWord(border);
        }

        ParagraphFormat paragraphFormat = paragraph.getParagraphFormat();
        double indent = paragraphFormat.getLeftIndent() + paragraphFormat.getRightIndent();
        // A negative (hanging) first-line indent adds its size. For example, left 10, right 5 and
        // first-line -3 give 18.
        if (paragraphFormat.getFirstLineIndent() < 0.0d) indent -= paragraphFormat.getFirstLineIndent();
        border.setIndent(indent);
        return border;
    }

    private void measureNode(Node node, CellBorder border) {
        switch (node.getNodeType()) {
            case 17:
            case 18:
                ShapeBase shapeBase = (ShapeBase) node;
                // Floating shapes count only with wrap type 2 and wrap side 0; all other floating
                // shapes are ignored.
                if (!shapeBase.isInline()) {
                    if (shapeBase.getWrapType() != 2 || shapeBase.getWrapSide() != 0) {
                        return;
                    }
                }

                border.setMinimumWidth(Math.max(border.getMinimumWidth(), shapeBase.getWidth()));
                border.setPreferredWidth(border.getPreferredWidth() + shapeBase.getWidth());
                return;
            case 21:
                Run run = (Run) node;
                FontMetrics2 metrics = createMetrics(run.getFont(), run.getParentDocument());
                String text = run.getText();
                measureText(metrics, text, border);
                // The preferred width adds the full text, separators included, while measureText
                // tracks only the minimum word by word.
                border.setPreferredWidth(border.getPreferredWidth() + metrics.getTextWidth(text));
                return;
            default:
                return;
        }
    }

    private void measureText(FontMetrics2 metrics, String s, CellBorder border) {
        int index = 0;
        int wordLength = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A separator or hyphen ends the current word and is never counted in any word's
            // width.
            if (ListUtil.isSeparator(c) || c == '-') {
                if (this.inWord) {
                    measureWord(metrics, s, index, wordLength);
                    flushWord(border);
                    wordLength = 0;
                }
            } else {
                if (!this.inWord) {
                    this.inWord = true;
                    index = i;
                }
                wordLength++;
            }
        }
        // A word that reaches the end of the text is measured but left open; measureParagraph
        // flushes it after the node.
        if (this.inWord)
            measureWord(metrics, s, index, wordLength);
    }

    private void measureWord(FontMetrics2 metrics, String str, int start, int count) {
        String substring = str.substring(start, start + count);
        this.wordWidth += metrics.getTextWidth(substring);
    }

    private void flushWord(CellBorder border) {
        border.setMinimumWidth(Math.max(border.getMinimumWidth(), this.wordWidth));
        this.wordWidth = 0.0d;
        this.inWord = false;
    }

    private static FontMetrics2 createMetrics(Font font, Document document) {
        LayoutEngine layoutEngine = document.getLayoutEngine();
        return layoutEngine.getFontMetrics(font.getName(), (float) font.getSize(), font.getStyleFlags());
    }
}
