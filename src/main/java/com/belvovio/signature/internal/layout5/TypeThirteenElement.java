/*
 * A CloneableValue3 whose type code is fixed at 13.
 */
package com.belvovio.signature.internal.layout5;

final class TypeThirteenElement extends CloneableValue3 {
    @Override
    final int getType() {
        return 13;
    }
}
