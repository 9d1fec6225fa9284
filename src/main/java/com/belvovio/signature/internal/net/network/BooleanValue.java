/*
 * Wraps one boolean that only the constructor sets and getValue reads back.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.arrayutil.Empty;

public class BooleanValue extends Empty {
    private boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

}
