/*
 * A FontFace subtype whose getKind always returns 3.
 */
package com.belvovio.signature.internal.shapes4;

class TriangleShape2 extends FontFace {
    @Override
    int getKind() {
        return 3;
    }
}
