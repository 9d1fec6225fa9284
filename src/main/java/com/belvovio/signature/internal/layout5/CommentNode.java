/*
 * A cloneable node that only reports the fixed type code 15.
 */
package com.belvovio.signature.internal.layout5;

final class CommentNode extends CloneableNode {
    @Override
    final int getType() {
        return 15;
    }
}
