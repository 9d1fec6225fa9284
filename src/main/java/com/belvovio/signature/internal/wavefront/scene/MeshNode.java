/*
 * Parse node holding an asterisk token, positioned by that token's line and column.
 */
package com.belvovio.signature.internal.wavefront.scene;

import com.belvovio.signature.internal.step.tokens.AsteriskToken;

public class MeshNode extends ParseNode {

    private AsteriskToken mesh;

    private void setMesh(AsteriskToken value) {
        this.mesh = value;
    }

    /**
     * Without an argument, the node uses the token returned by AsteriskToken.getInstance().
     */
    public MeshNode() {
        this(AsteriskToken.getInstance());
    }

    public MeshNode(AsteriskToken token) {
        super(token.getLine(), token.getColumn());
        setMesh(token);
    }
}
