/*
 * Sized node keeping a keyword token's text and its owning container, positioned by the token's
 * line and column.
 */
package com.belvovio.signature.internal.wavefront.scene;

import com.belvovio.signature.internal.step.tokens.KeywordToken;

public class DetailNode extends SizedNode {

    private String label;
    private ContainerNode owner;

    public DetailNode(KeywordToken token, ContainerNode owner) {
        super(token.getLine(), token.getColumn());
        label = token.getText();
        this.owner = owner;
    }
}
