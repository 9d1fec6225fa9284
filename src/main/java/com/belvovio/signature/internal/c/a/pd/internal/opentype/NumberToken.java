package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Number matcher.
 */
class NumberToken extends ContentToken {
    private double value;
    private TextBuilder2 buffer;
    private boolean allowDecimal;
    private boolean decimalSeen;

    public NumberToken(ContentToken parent, byte[] data) {
        super(parent, data);
        this.startMarkers = new byte[][]
        {
        };
        this.endMarkers = new byte[][]
        {
        };
        this.buffer = new TextBuilder2();
    }

    /**
     * Gets the value.
     */
    public double getValue() {
        return this.value;
    }

    /**
     * Sets the value.
     */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * Reset to empty state.
     */
    @Override
    public void reset() {
        // -Double.MAX_VALUE stays as the value until finish parses the collected text.
        this.value = -Double.MAX_VALUE;
        this.buffer = new TextBuilder2();
        this.allowDecimal = true;
        this.decimalSeen = false;
        super.reset();
    }

    /**
     * Do special end matching.
     *
     * @return True if matched.
     */
    @Override
    protected boolean matchEnd(int start, byte[][] match, int[] end) {
        // A number can start only where NumberUtil finds a number byte. Otherwise the result is no
        // match, with end -1 and a null marker.
        end[0] = -1;
        match[0] = null;
        if (NumberUtil.isNumberAt(this.data, start)) {
            end[0] = start;
            match[0] = new byte[]{};
            return true;
        }
        return false;
    }

    /**
     * Finds the end offset.
     *
     * @return An array with markers if found, or null if not found.
     */
    @Override
    protected byte[] findEnd(int start, int[] end) {
        // Returning null keeps the token open. For "1.2.3x" the token keeps "1.2", because the
        // second '.' ends it with end = start - 1, leaving that byte outside.
        end[0] = -1;
        // a single decimal point is allowed; any other non-number character ends the token
        if (NumberUtil.isNumberAt(this.data, start)) {
            return null;
        } else if (this.allowDecimal && !this.decimalSeen && (this.data[start] == '.')) {
            this.decimalSeen = true;
            return null;
        } else {
            end[0] = start - 1;
            return new byte[]{};
        }
    }

    /**
     * Advance one character.
     */
    @Override
    protected void advance(int idx) {
        this.buffer.append(EncodingHelper.getInstance().getString(new byte[]{this.data[idx]}));
        super.advance(idx);
    }

    /**
     * Finish matching.
     */
    @Override
    protected void finish() {
        // Parses everything appended by advance, including the decimal point, once the end has
        // been found.
        this.value = NumberUtil.parseDouble(this.buffer.toString());
        super.finish();
    }
}
