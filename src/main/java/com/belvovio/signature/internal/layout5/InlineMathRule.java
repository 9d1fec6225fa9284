/*
 * Math rule reporting object type 0 and neither inline nor display layout.
 */
package com.belvovio.signature.internal.layout5;

final class InlineMathRule extends ChildNode {
    @Override
    final int getMathObjectType() {
        return 0;
    }

    @Override
    final boolean isInline() {
        return false;
    }

    @Override
    final boolean isDisplay() {
        return false;
    }
}
