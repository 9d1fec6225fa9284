/*
 * A CloneableNode whose getType always returns 0, with no other behavior of its own.
 */
package com.belvovio.signature.internal.layout5;

final class ZeroTypeStyle extends CloneableNode {
    ZeroTypeStyle() {
    }

    @Override
    final int getType() {
        return 0;
    }
}
