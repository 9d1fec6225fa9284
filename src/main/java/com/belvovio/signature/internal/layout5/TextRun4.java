/*
 * Leaf node holding a text string, fixed at construction, which it passes to HtmlWriter.writeText
 * when visited.
 */
package com.belvovio.signature.internal.layout5;

class TextRun4 extends LinkedTreeNode
{
    private String text;
    
    TextRun4(final String text) {
        this.text = text;
    }
    
    @Override
    final void accept(final HtmlWriter writer) {
        writer.writeText(this.text);
    }
    
    final String getText() {
        return this.text;
    }
}
