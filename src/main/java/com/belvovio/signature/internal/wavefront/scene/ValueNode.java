/*
 * Stores a real token's value as a double, along with the token's line and column.
 */
package com.belvovio.signature.internal.wavefront.scene;

import com.belvovio.signature.internal.step.tokens.RealToken;

public class ValueNode extends ParseNode {

    private double value;

    public ValueNode(RealToken token) {
        super(token.getLine(), token.getColumn());
        value = token.getValue();
    }
}
