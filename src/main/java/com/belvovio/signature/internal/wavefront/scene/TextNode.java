/*
 * Keeps a string token's value, exposed through getText, with the token's line and column as
 * position.
 */
package com.belvovio.signature.internal.wavefront.scene;

import com.belvovio.signature.internal.step.tokens.StringToken;

public class TextNode extends ParseNode {

    private String text;

    public final String getText() {
        return text;
    }

    public TextNode(StringToken token) {
        super(token.getLine(), token.getColumn());
        text = token.getValue();
    }
}
