/*
 * Adds a text string to PropertyHolder's state.
 */
package com.belvovio.signature.internal.layout5;

class TextNode2 extends PropertyHolder
{
    private String text;
    
    TextNode2() {
    }
    
    TextNode2(final DataLabelList list) {
        super(list);
    }
    
    /**
     * A null text is replaced by an empty string on first read, so callers never receive null,
     * even after setText(null).
     */
    final String getText() {
        if (this.text == null) {
            this.text = "";
        }
        return this.text;
    }
    
    final void setText(final String text) {
        this.text = text;
    }
}
