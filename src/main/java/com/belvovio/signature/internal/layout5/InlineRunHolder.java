package com.belvovio.signature.internal.layout5;

/**
 * Inline node that supplies its paragraph, document and run properties.
 */
interface InlineRunHolder extends RunAttributes {

    Paragraph getParentParagraph_IInline();

    DocumentBase getDocument_IInline();

    /**
     * Takes an int switch for extended formatting, unlike getRunPr_IInline.
     */
    AttrSet getExpandedRunPr_IInline(int includeExtendedFormatting);

    AttrSet getRunPr_IInline();

    void setRunPr_IInline(AttrSet attr);
}
