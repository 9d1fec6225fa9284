/*
 * Keeps an entity-instance token's id, with the token's line and column as its position.
 */
package com.belvovio.signature.internal.wavefront.scene;

import com.belvovio.signature.internal.step.tokens.EntityInstanceToken;

public class IndexNode extends ParseNode {

    private int index;

    public IndexNode(EntityInstanceToken token) {
        super(token.getLine(), token.getColumn());
        index = token.getId();
    }
}
