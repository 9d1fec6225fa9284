/*
 * Declares read access to a text box's wrap mode, layout flow, vertical text flow flag, markup
 * language and horizontal margins.
 */
package com.belvovio.signature.internal.layout5;

interface TextBoxProperties {
    int getTextBoxWrapMode_ITextBox();

    int getTextboxLayoutFlow_ITextBox();

    boolean hasVerticalTextFlow_ITextBox();

    byte getMarkupLanguage_ITextBox();

    float getHorizontalMargins_ITextBox();
}
