/*
 * Wraps an identifier read from a scanner and keeps both its code and its text. The text is
 * printed back unchanged, while equality and hashing use only the code.
 */
package com.belvovio.signature.internal.common.base.impl.internal.values;

import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.common.base.impl.internal.errors.CssException;
import com.belvovio.signature.internal.common.base.impl.internal.parsing.CssScanner;

public class IdentValue extends CssValue {

    private final short code;
    private final String text;

    public IdentValue(CssScanner scanner) {
        super((short) 3);
        this.code = scanner.getCode();
        // The code and the text are read once, at construction, so later scanner changes do not
        // affect this value.
        this.text = scanner.getText();
    }

    @Override
    public String getCssText() {
        return text;
    }

    @Override
    public void setCssText(String value) {
        throw new CssException(9);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof IdentValue)) return false;
        return equalsValue((CssValue) obj);
    }

    @Override
    protected boolean equalsValue(CssValue other) {
        IdentValue value = (IdentValue) other;
        // The text is ignored here, so two identifiers with the same code but different text
        // compare equal.
        return value.code == code;
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ code;
    }
}
