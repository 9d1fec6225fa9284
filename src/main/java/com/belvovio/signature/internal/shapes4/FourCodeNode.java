/*
 * A FontFace whose getKind always reports kind 4.
 */
package com.belvovio.signature.internal.shapes4;

class FourCodeNode extends FontFace {
    @Override
    int getKind() {
        return 4;
    }
}
