/*
 * Keeps an enumeration token's name, with the token's line and column as position.
 */
package com.belvovio.signature.internal.wavefront.scene;

import com.belvovio.signature.internal.step.tokens.EnumerationToken;

public class NameNode extends ParseNode {

    private String text;

    public NameNode(EnumerationToken token) {
        super(token.getLine(), token.getColumn());
        text = token.getName();
    }
}
