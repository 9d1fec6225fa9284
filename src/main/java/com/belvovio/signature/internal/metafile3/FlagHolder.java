/*
 * Holds one boolean flag that only code in this package can set.
 */
package com.belvovio.signature.internal.metafile3;

public class FlagHolder {
    private boolean enabled;

    void setEnabled(boolean set) {
        this.enabled = set;
    }
}
