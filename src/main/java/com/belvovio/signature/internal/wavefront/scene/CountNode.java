/*
 * Keeps an integer token's value, with the token's line and column passed up as width and height.
 */
package com.belvovio.signature.internal.wavefront.scene;

import com.belvovio.signature.internal.step.tokens.IntegerToken;

public class CountNode extends ParseNode {

    private int count;

    public CountNode(IntegerToken token) {
        super(token.getLine(), token.getColumn());
        count = token.getValue();
    }
}
