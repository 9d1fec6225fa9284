/*
 * Wraps a math element with an argument size; instances come only from the two factories, which
 * set the fixed-size flag once.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

class MathArgument {
    private IMathElement element;
    private byte argumentSize;
    private final boolean sizeFixed;

    final byte getArgumentSize() {
        return this.argumentSize;
    }

    /**
     * Only arguments from createSized accept a change; for others this throws
     * InvalidOperationException before the value is checked, and a sized argument rejects anything
     * outside -2 to 2, such as 3, with ArgumentOutOfRangeException.
     */
    final void setArgumentSize(byte value) {
        if (!this.sizeFixed) {
            throw new InvalidOperationException("The argument size cannot be changed on that argument by specification");
        } else if (value >= -2 && value <= 2) {
            this.argumentSize = value;
        } else {
            throw new ArgumentOutOfRangeException("ArgumentSize");
        }
    }

    public final IMathElement getElement() {
        return this.element;
    }

    public final void setElement(IMathElement value) {
        this.element = value;
    }

    private MathArgument(IMathElement element, boolean sizeFixed, byte argumentSize) {
        this.setElement(element);
        this.sizeFixed = sizeFixed;
        this.argumentSize = argumentSize;
    }

    public static MathArgument createSized(IMathElement element, byte argumentSize) {
        return new MathArgument(element, true, argumentSize);
    }

    /**
     * Unsized arguments start at size 0 and keep it.
     */
    public static MathArgument createUnsized(IMathElement element) {
        return new MathArgument(element, false, (byte)0);
    }
}
