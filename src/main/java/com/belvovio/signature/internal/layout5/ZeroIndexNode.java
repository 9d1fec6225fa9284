/*
 * A copyable format whose level is fixed at zero.
 */
package com.belvovio.signature.internal.layout5;

final class ZeroIndexNode extends CopyableFormat {
    ZeroIndexNode() {
    }

    @Override
    final int getLevel() {
        return 0;
    }
}
