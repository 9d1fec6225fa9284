/*
 * Node carrying an ordered or unordered choice fixed at construction, reported by getType as 11 or
 * 12, plus a settable boolean flag.
 */
package com.belvovio.signature.internal.layout5;

final class ListTypeStyle extends CloneableNode {
    private boolean flag;
    private boolean ordered;

    ListTypeStyle(boolean ordered) {
        this.ordered = ordered;
    }

    final boolean getFlag() {
        return this.flag;
    }

    final void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    final int getType() {
        return this.ordered ? 11 : 12;
    }
}
