/*
 * Writes the document's styles as an RTF stylesheet group through the FontTableWriter's writer.
 * For each style passing the filter it opens a style group, writes the type prefix with the style
 * index and optional control words, then type-specific formatting through the context's handlers.
 * writeStyleBody then adds the name and key and closes the group. Table styles also write one
 * extra group per conditional style that has a keyword. The context field is set at the start of
 * write and read by all helpers, so they are only usable inside write.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class StyleSheetWriter2 {
    private FontTableWriter context;

    final void write(FontTableWriter context) throws Exception {
        this.context = context;
        this.context.getWriter().openGroup();
        StyleCollection styles;
        // \noqfpromote is written only when latent styles have defaults, and before the
        // \stylesheet keyword.
        if ((styles = context.getDocument().getStyles()).getLatentStyles().hasDefaults())
            this.context.getWriter().writeKeyword("\\noqfpromote");
        this.context.getWriter().writeSpacedKeyword("\\stylesheet");

        int i;
        Style style;
        // Type 4 is filtered out because both the switch below and getStyleTypePrefix accept only
        // types 1 to 3 and would throw. Index 12 is skipped here and is also never written as a
        // \sbasedon target.
        for (i = 0; i < styles.getCount(); ++i)
            if (CharacterClassifier.isStyleValid(style = styles.get(i), context.getDocument().getWarningCallback(), 12) &&
                    style.getType() != 4 && style.getIndex() != 12) {
                this.context.getWriter().openGroup();
                this.context.getWriter().openStyleGroup();
                // A type 1 style with index 5 gets prefix \s with value 5; types 2 and 3 use \*\cs
                // and \*\ts.
                this.context.getWriter().writeKeywordValue(getStyleTypePrefix(style.getType()), style.getIndex());
                if (style.getType() == 3) this.context.getWriter().writeKeyword("\\tsrowd");
                if (style.getType() == 2) this.context.getWriter().writeKeyword("\\additive");
                // 12287 (0x2FFF) marks a missing style reference.
                if (style.getBaseStyleIndex() != '\u2fff' && style.getBaseStyleIndex() != 12)
                    this.context.getWriter().writeKeywordValue("\\sbasedon", style.getBaseStyleIndex());
                // \snext is written only for paragraph and table styles.
                if ((style.getType() == 1 || style.getType() == 3) && style.getNextStyleIndex() != '\u2fff')
                    this.context.getWriter().writeKeywordValue("\\snext", style.getNextStyleIndex());
                if (style.getAutomaticallyUpdate()) this.context.getWriter().writeKeyword("\\sautoupd");
                if (style.getHidden()) this.context.getWriter().writeKeyword("\\shidden");
                if (style.getLinkedStyleIndex() != '\u2fff')
                    this.context.getWriter().writeKeywordValue("\\slink", style.getLinkedStyleIndex());
                if (style.isRestrictedFormatting()) this.context.getWriter().writeKeyword("\\slocked");
                if (style.isPersonal()) this.context.getWriter().writeKeyword("\\spersonal");
                if (style.isCompose()) this.context.getWriter().writeKeyword("\\scompose");
                if (style.isReply()) this.context.getWriter().writeKeyword("\\sreply");
                if (style.getSortIndex() != 0) this.context.getWriter().writeKeywordValue("\\styrsid", style.getSortIndex());
                if (style.isLocked()) this.context.getWriter().writeKeyword("\\ssemihidden");
                if (style.isQuickStyle()) this.context.getWriter().writeKeyword("\\sqformat");
                // \spriority is omitted for the value 99; \styrsid is omitted for a sort index of
                // 0.
                if (style.getUiPriority() != 99)
                    this.context.getWriter().writeKeywordValue("\\spriority", style.getUiPriority());
                if (style.isRestrictedEditing()) this.context.getWriter().writeKeyword("\\sunhideused");
                // Any type other than 1, 2 or 3 that passes the filter throws here, after its
                // group and keywords are already written.
                switch (style.getType()) {
                    case 1:
                        this.writeParagraphStyle(style);
                        break;
                    case 2:
                        this.writeCharacterStyle(style);
                        break;
                    case 3:
                        this.writeTableStyle(style);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected style type.");
                }
                // Closes the group opened for this style; for table styles with conditions it
                // closes the last conditional group instead.
                this.writeStyleBody(style);
            }

        this.context.getWriter().closeStylesheet();
    }

    private void writeStyleBody(Style style) throws Exception {
        // Writes the built name, then a comma and the style key only when the key is non-empty,
        // then the semicolon and the group close.
        this.context.getWriter().writeText(StyleNameUtil.buildName(style.getStyleIdentifier(), style.getName()));
        String styleKey;
        if (StringUtil2.isNotEmpty(styleKey = style.getStyles().getStyleKey(style, false))) {
            this.context.getWriter().writeText(",");
            this.context.getWriter().writeText(styleKey);
        }

        this.context.getWriter().closeSemicolon();
        this.context.getWriter().closeGroup();
    }

    private void writeCharacterStyle(Style style) throws Exception {
        FontAttributes attributes = style.buildRunAttributes(0);
        // The key returned by getCharacterAttributeKey is not used here.
        this.context.getTextHandler().getCharacterAttributeKey(attributes, false);
    }

    private void writeParagraphStyle(Style style) throws Exception {
        ParagraphAttributes3 paragraphAttributes = style.buildParagraphAttributes(3);
        this.context.getColorHandler().copyAttributes(paragraphAttributes, false, false);
        // The size flag is read after the paragraph attributes are handled and picks 1 or 0 as the
        // argument to buildRunAttributes.
        boolean fontSize = this.context.isSizeSet();
        FontAttributes attributes = style.buildRunAttributes(fontSize ? 1 : 0);
        this.context.getTextHandler().getCharacterAttributeKey(attributes, false);
    }

    private void writeTableStyle(Style style) throws Exception {
        // Base formatting comes from the resolved copy, while the conditional styles below are
        // read from the original style.
        Style resolvedStyle = StyleResolver3.copyStyle(style);
        this.context.getColorHandler().copyAttributes(resolvedStyle.getParagraphAttributes(), false, false);
        this.context.getTextHandler().getCharacterAttributeKey(resolvedStyle.getRunAttributes(), false);
        this.context.getShapeHandler().mergeBorders(((TableStyle) resolvedStyle).getCellAttrs(), true);
        this.context.getTableHandler().copyBorders(((TableStyle) resolvedStyle).getBorderAttrs(), true);

        TableStyle tableStyle;
        for (ConditionalStyle conditionalStyle : (tableStyle = (TableStyle) style).getConditionalStyles().toList()) {

            String conditionalKey;
            // Conditions whose keyword is empty are skipped. For each one kept, writeStyleBody
            // first closes the currently open group with the style name. A new group then opens
            // with the same prefix, index and \tsrowd, writes only the property sets the condition
            // has, and ends with the condition keyword. That last group stays open for the
            // writeStyleBody call in write.
            if (StringUtil2.isNotEmpty(conditionalKey = RtfKeywords.formatTableStyle(conditionalStyle.getConditionType()))) {
                this.writeStyleBody(style);
                this.context.getWriter().openGroup();
                this.context.getWriter().openStyleGroup();
                this.context.getWriter().writeKeywordValue(getStyleTypePrefix(style.getType()), style.getIndex());
                this.context.getWriter().writeKeyword("\\tsrowd");
                if (conditionalStyle.hasParagraphProps())
                    this.context.getColorHandler().copyAttributes(conditionalStyle.getParagraphAttributes(), false, false);
                if (conditionalStyle.hasRunProps())
                    this.context.getTextHandler().getCharacterAttributeKey(conditionalStyle.getRunAttributes(), false);
                if (conditionalStyle.hasBorderProps())
                    this.context.getTableHandler().copyBorders(conditionalStyle.getBorderAttrs(), true);
                if (conditionalStyle.hasRowProps())
                    this.context.getTableHandler().copyBorders(conditionalStyle.getRowAttrs(), true);
                if (conditionalStyle.hasCellProps())
                    this.context.getShapeHandler().mergeBorders(conditionalStyle.getCellAttrs(), true);
                this.context.getWriter().writeKeyword(conditionalKey);
            }
        }
    }

    /**
     * The \* prefix marks the character and table style entries as RTF destinations that a reader
     * may skip if it does not know them.
     */
    private static String getStyleTypePrefix(int type) {
        switch (type) {
            case 1:
                return "\\s";
            case 2:
                return "\\*\\cs";
            case 3:
                return "\\*\\ts";
            default:
                throw new IllegalStateException("Unexpected style type.");
        }
    }
}
