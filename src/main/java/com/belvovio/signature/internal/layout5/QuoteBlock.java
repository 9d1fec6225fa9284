/*
 * Builds a TextBlock singleton with a double-quote string, reachable only through instance because
 * the constructor is private.
 */
package com.belvovio.signature.internal.layout5;

final class QuoteBlock extends TextBlock {
    static BlockBuilder instance = new QuoteBlock();

    private QuoteBlock() {
        super("\"");
    }
}
