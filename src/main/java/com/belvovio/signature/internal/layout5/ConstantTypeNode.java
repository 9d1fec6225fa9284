/*
 * A building block whose type code is fixed at 8.
 */
package com.belvovio.signature.internal.layout5;

final class ConstantTypeNode extends BuildingBlock {
    ConstantTypeNode() {
    }

    @Override
    final int getType() {
        return 8;
    }
}
