/*
 * Holds one horizontal alignment code, defaulting to 2, and copies itself through Object.clone,
 * turning the checked clone failure into an IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

final class AlignmentSettings implements Cloneable {
    private int horizontalAlignment = 2;

    final AlignmentSettings duplicate() {
        return (AlignmentSettings) memberwiseClone();
    }

    final int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    final void setHorizontalAlignment(int value) {
        switch (value) {
            case 1:
            case 2:
            case 3: {
                break;
            }
            // Any other value, such as 0 or 7, is replaced by the default 2 rather than rejected.
            default: {
                value = 2;
                break;
            }
        }
        horizontalAlignment = value;
    }

    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
