/*
 * Holds one int fixed at construction and writes it to the given ByteSink each time the action
 * runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class IntValueAction implements ThrowingAction {
    private int value;

    public IntValueAction(int value) {
        this.value = value;
    }

    @Override
    public final void run(ByteSink o) throws Exception {
        o.writeInt(this.value);
    }

    final int getValue() {
        return this.value;
    }
}
