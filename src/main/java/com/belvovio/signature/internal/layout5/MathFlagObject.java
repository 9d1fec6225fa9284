/*
 * A child math node of type 20 that never breaks a line and carries one boolean flag with a plain
 * getter and setter.
 */
package com.belvovio.signature.internal.layout5;

final class MathFlagObject extends ChildNode {
    private boolean flag;

    @Override
    final int getMathObjectType() {
        return 20;
    }

    @Override
    final boolean isMathBreak() {
        return false;
    }

    final boolean getFlag() {
        return this.flag;
    }

    final void setFlag(boolean value) {
        this.flag = value;
    }
}
