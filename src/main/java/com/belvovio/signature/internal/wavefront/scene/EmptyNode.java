/*
 * Marks an omitted token and carries only that token's line and column.
 */
package com.belvovio.signature.internal.wavefront.scene;

import com.belvovio.signature.internal.step.tokens.OmittedToken;

public class EmptyNode extends ParseNode {

    public EmptyNode(OmittedToken token) {
        super(token.getLine(), token.getColumn());
    }
}
