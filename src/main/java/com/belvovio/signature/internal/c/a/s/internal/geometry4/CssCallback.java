package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Class for processing CSS values
 */
public abstract class CssCallback {
    /**
     * Initializes a new instance of the <see cref="CssCallback"/> class.
     *
     * @param type The type.
     */
    public CssCallback(short type) {
        // code is final and set once here.
        code = type;
    }

    /**
     * Gets the text.
     *
     * @return the text.
     */
    public abstract String getText();

    /**
     * Sets the text.
     *
     * @param newValue string text.
     */
    public abstract void setText(String newValue);

    /**
     * Private variable Code
     */
    private final short code;

    /**
     * Gets the code.
     * @return the value of private variable code.
     */
    public final short getCode() {
        return code;
    }

    /**
     * Returns the text of this value.
     */
    @Override
    public String toString() {
        // toString always follows the subclass's getText.
        return this.getText();
    }

    /**
     * Compares the codes of two values; false for null.
     */
    protected boolean equalsCallback(CssCallback value) {
        // Null is never equal, and the same reference returns true before code is compared.
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }
        // Only code decides equality and text is ignored, so any two values with the same code are
        // equal.
        return this.code == value.code;
    }

    /**
     * Compares with another CSS value by code.
     */
    @Override
    public boolean equals(Object obj) {

        return equalsCallback(TypeHelper.<CssCallback>tryCast(obj, CssCallback.class));
    }
}
