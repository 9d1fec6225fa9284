/*
 * Pairs an array of name values with a text that is checked by StringUtil2.requireText on
 * construction.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TextRun
{
    private String[] values;
    private String text;
    
    /**
     * Only the text is checked here; the array is stored as given, not copied, and getValues hands
     * out that same array.
     */
    TextRun(final String[] values, final String text) {
        super();
        StringUtil2.requireText(text);
        this.values = values;
        this.text = text;
    }
    
    TextRun(final String name, final String text) {
        super();
        StringUtil2.requireText(name);
        StringUtil2.requireText(text);
        this.values = new String[1];
        this.values[0] = name;
        this.text = text;
    }
    
    final String[] getValues() {
        return this.values;
    }
    
    final String getText() {
        return this.text;
    }
}
