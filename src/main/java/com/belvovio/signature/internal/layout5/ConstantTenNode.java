/*
 * Node variant whose getType reports 10; everything else is inherited.
 */
package com.belvovio.signature.internal.layout5;

final class ConstantTenNode extends CloneableNode {

    @Override
    final int getType() {
        return 10;
    }
}
