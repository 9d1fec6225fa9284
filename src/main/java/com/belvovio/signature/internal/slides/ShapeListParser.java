/*
 * Scans text with regular expressions for shape and group entries and turns each entry block into
 * a TextLayoutInfo with size, offset, title, description and text segments. parseAll starts at
 * scale 1. parseSegments walks the outer matches and recurses into group bodies with scale factors
 * taken from the group's numbers. parseEntries reads one block into a single TextLayoutInfo and
 * appends it only if it has text.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Group2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;

class ShapeListParser {
    public static List<TextLayoutInfo> parseAll(String text) {
        List<TextLayoutInfo> items = new List<TextLayoutInfo>();
        parseSegments(text, items, 1, 1);
        return items;
    }

    private static void parseSegments(String text, List<TextLayoutInfo> items, long xScale, long yScale) {
        Match2 match = PresentationPatterns.groupShapePattern.match(text);
        while (match.isSuccess()) {
            // Groups 2 and 3 both matching marks a group whose body in group 3 is parsed again;
            // groups 4/5 and 6/7 mark entry blocks that are read with the current scales.
            if ((match.getGroups().get(2)).isSuccess() && (match.getGroups().get(3)).isSuccess()) {
                Match2 groupMatch = PresentationPatterns.groupOffsetPattern.match(match.getGroups().get(3).getValue());
                if (groupMatch.isSuccess() && (groupMatch.getGroups().get(0)).isSuccess()) {
                    long childExtentX = LongFormatter.toLong(groupMatch.getGroups().get(2).getValue());
                    long childExtentY = LongFormatter.toLong(groupMatch.getGroups().get(3).getValue());
                    long childOffsetX = LongFormatter.toLong(groupMatch.getGroups().get(4).getValue());
                    long childOffsetY = LongFormatter.toLong(groupMatch.getGroups().get(5).getValue());
                    // Each scale is the integer quotient of the two numbers, falling back to 1
                    // when the divisor is 0 or the quotient truncates to 0; for example 5000 and
                    // 2000 give 2, and 1000 and 2000 give 1.
                    long childScaleX = childOffsetX != 0 ? childExtentX / childOffsetX : 1;
                    if (childScaleX == 0) {
                        childScaleX = 1;
                    }
                    long childScaleY = childOffsetY != 0 ? childExtentY / childOffsetY : 1;
                    if (childScaleY == 0) {
                        childScaleY = 1;
                    }
                    // The nested scales replace the caller's scales rather than multiplying them.
                    parseSegments(match.getGroups().get(3).getValue(), items, childScaleX, childScaleY);
                }
            } else if ((match.getGroups().get(4)).isSuccess() && (match.getGroups().get(5)).isSuccess()) {
                parseEntries(match.getGroups().get(5).getValue(), items, xScale, yScale);
            } else if ((match.getGroups().get(6)).isSuccess() && (match.getGroups().get(7)).isSuccess()) {
                parseEntries(match.getGroups().get(7).getValue(), items, xScale, yScale);
            }
            // copy() serves as the advance step; the loop ends at the first unsuccessful match.
            match = match.copy();
        }
    }

    private static void parseEntries(String text, List<TextLayoutInfo> items, long xScale, long yScale) {
        Group2 g1;
        Group2 g2;
        Match2 m = PresentationPatterns.shapeOrPlaceholderPattern.match(text);
        // One TextLayoutInfo collects every match in this block; its start index is the first
        // match's position.
        TextLayoutInfo layoutInfo = new TextLayoutInfo(m.getIndex());

        while (m.isSuccess()) {
            if ((m.getGroups().get(2)).isSuccess()) {
                // Only the sizes are scaled; offsets keep their parsed values.
                layoutInfo.setWidthEmu(LongFormatter.toLong(m.getGroups().get(3).getValue()) * xScale);
                layoutInfo.setHeightEmu(LongFormatter.toLong(m.getGroups().get(4).getValue()) * yScale);
                layoutInfo.setOffsetX(LongFormatter.toLong(m.getGroups().get(5).getValue()));
                layoutInfo.setOffsetY(LongFormatter.toLong(m.getGroups().get(6).getValue()));
            } else if ((m.getGroups().get(7)).isSuccess()) {
                if (m.getGroups().get(8).isSuccess()) {
                    g1 = m.getGroups().get(9);
                    g2 = m.getGroups().get(10);
                    layoutInfo.setTitle(g1.isSuccess() ? g1.getValue() : null);
                    layoutInfo.setDescription(g2.isSuccess() ? g2.getValue() : null);
                }

                // When several of groups 8, 11 and 13 match, the later branch's title and
                // description overwrite the earlier ones.
                if ((m.getGroups().get(11)).isSuccess()) {
                    g1 = m.getGroups().get(12);
                    g2 = m.getGroups().get(14);
                    layoutInfo.setTitle(g1.isSuccess() ? g1.getValue() : null);
                    layoutInfo.setDescription(g2.isSuccess() ? g2.getValue() : null);
                }

                if (m.getGroups().get(13).isSuccess()) {
                    g1 = m.getGroups().get(12);
                    g2 = m.getGroups().get(14);
                    layoutInfo.setTitle(g1.isSuccess() ? g1.getValue() : null);
                    layoutInfo.setDescription(g2.isSuccess() ? g2.getValue() : null);
                }
            } else if ((m.getGroups().get(1)).isSuccess()) {
                layoutInfo.getChildren().addItem(new TextSegment(m.getIndex(), m.getLength()));
                layoutInfo.parseLines(m);
            }
            m = m.copy();
        }

        // A block is kept only if its lines are more than a single empty line: lines [""] drop it,
        // while ["", ""] or ["a"] keep it.
        if (layoutInfo.getLines().size() > 0 && (layoutInfo.getLines().size() > 1 || !StringHelper.isNullOrEmpty(layoutInfo.getLines().get_Item(0)))) {

            try {
               // Width is overwritten with the distance from the start index to the final match's
               // index, replacing any size from group 2; if that index is unavailable, the negated
               // start index is used.
               layoutInfo.setWidthEmu((m.getIndex() - layoutInfo.getStartIndex()));
            } catch (IllegalStateException e) {
                layoutInfo.setWidthEmu((-layoutInfo.getStartIndex()));
            }

            items.addItem(layoutInfo);
        }
    }
}
