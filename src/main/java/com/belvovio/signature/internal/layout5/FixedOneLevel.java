/*
 * Cloneable element whose kind is the constant 1.
 */
package com.belvovio.signature.internal.layout5;

final class FixedOneLevel extends CloneableElement {

    @Override
    final int getKind() {
        return 1;
    }
}
