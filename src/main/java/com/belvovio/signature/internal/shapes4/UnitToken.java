/*
 * Font-face variant whose getKind reports 1 and that changes nothing else.
 */
package com.belvovio.signature.internal.shapes4;

class UnitToken extends FontFace {

    @Override
    int getKind() {
        return 1;
    }
}
