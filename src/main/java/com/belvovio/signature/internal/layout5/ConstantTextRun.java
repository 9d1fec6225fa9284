/*
 * Tree node holding a fixed string that it passes to startIeConditional when the writer visits it.
 */
package com.belvovio.signature.internal.layout5;

final class ConstantTextRun extends LinkedTreeNode {
    private String text;

    ConstantTextRun(String text) {
        this.text = text;
    }

    @Override
    final void accept(HtmlWriter writer) {
        writer.startIeConditional(text);
    }
}
