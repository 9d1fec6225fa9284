/*
 * Visitor that turns percentage-style paragraph attributes into absolute values as the document is
 * walked. visitDocumentStart derives one base from the default style, and visitSectionStart
 * refreshes a second base from each section's top margin. visitParagraphStart then converts five
 * attribute pairs against those bases, so document and section visits must come before the
 * paragraphs they govern. If 1165 or 1175 produced a value, a negative 1170 value is afterwards
 * turned into a positive 1160 value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ParagraphSpacingAdjuster extends DocumentVisitor
{
    /**
     * Half of attribute 190 from the default style, or half its default when no style is found.
     * Integer division applies, so 25 gives 12.
     */
    private int baseSpacing;
    /**
     * Starts at 12 for paragraphs before any section and is replaced at each section start.
     */
    private int defaultIndent;
    
    public ParagraphSpacingAdjuster() {
        this.defaultIndent = 12;
    }
    
    @Override
    public final int visitDocumentStart(final Document document) {
        this.baseSpacing = getDefaultSpacing(document);
        return 0;
    }
    
    private static int getDefaultSpacing(final Document document) {
        final Style style = document.getStyles().findStyle(0, false);
        int intValue;
        if (style != null) {
            intValue = (int)style.getRunAttrValue(190, true);
        }
        else {
            intValue = (int)PropertyCollection3.getDefaultValue(190);
        }
        return ObjectUtil.roundToInt((double)intValue) / 2;
    }
    
    @Override
    public final int visitSectionStart(final Section section) {
        // Top margin type 0 resets the value to 12; any other type uses the section's top margin.
        this.defaultIndent = ((section.getSectionAttributes().getTopMarginType() == 0) ? ObjectUtil.roundToInt(12.0) : section.getSectionAttributes().getTopMargin());
        return 0;
    }
    
    @Override
    public final int visitParagraphStart(final Paragraph paragraph) {

        this.applySpacing(paragraph, 1205, 1200);

        this.applySpacing(paragraph, 1225, 1220);


        this.applySpacing(paragraph, 1155, 1150);


        final boolean hangingApplied = this.applySpacing(paragraph, 1165, 1160);


        final boolean indentApplied = this.applySpacing(paragraph, 1175, 1170);
        if (indentApplied || hangingApplied) {
            adjustHangingIndent(paragraph.getParagraphAttributes(), (int)paragraph.fetchParaAttr(1170));
        }
        return 0;
    }
    
    // Converts a percentage-based attribute into an absolute value stored under the target attribute.
    private boolean applySpacing(final Paragraph paragraph, final int attribute, final int targetAttribute) {
        final ParagraphProperties properties = paragraph.getParagraphAttributes();
        final Object value = properties.get(attribute);
        // With line-spacing rule 1, 1205 and 1225 are left alone when their targets 1200 and 1220
        // already hold values.
        if (properties.getLineSpacingRule() == 1 && ((attribute == 1205 && properties.get(1200) != null) || (attribute == 1225 && properties.get(1220) != null))) {
            return false;
        }
        if (value == null) {
            return false;
        }
        final int intValue = (int)value;
        if (intValue == 0) {
            return false;
        }
        int base = 0;
        // For example, a value of 150 against base 12 gives round(1.5 × 12) = 18. Attributes
        // outside the listed cases keep base 0 and so store 0.
        switch (attribute) {
            case 1155:
            case 1165: {
                base = this.baseSpacing;
                break;
            }
            case 1205:
            case 1225: {
                base = this.defaultIndent;
                break;
            }
            case 1175: {
                // For 1175, the base is ten times attribute 190 of the paragraph. If there is an
                // InlineRunHolder child, the first one's attribute 190 is used instead.
                base = (int)TableUtil.getIntOrDefault(paragraph, 190, 0) * 10;
                for (final Object child : paragraph.getChildNodes(0, false)) {
                    final InlineRunHolder holder;
                    if ((holder = ObjectUtil.tryCast((Node)child, InlineRunHolder.class)) == null) {
                        continue;
                    }

                    base = (int)TableUtil.getIntOrDefault(holder, 190, 0) * 10;
                    break;
                }
                properties.setLocalValue(targetAttribute, (int)MathUtil.round(intValue / 100.0 * base));
                return true;
            }
        }
        properties.setLocalValue(targetAttribute, (int)MathUtil.round(intValue / 100.0 * base));
        return true;
    }
    
    /**
     * Only a negative indent changes anything. With indent -200 and 1165 at 0, 1160 becomes 200;
     * with 1165 set, the left indent is added to that.
     */
    private static void adjustHangingIndent(final ParagraphProperties properties, final int indent) {
        if (indent >= 0) {
            return;
        }
        final boolean hasHanging = (int)properties.getValueOrDefault(1165) != 0;
        properties.setLocalValue(1160, (hasHanging ? properties.getLeftIndent() : 0) - indent);
    }
}
