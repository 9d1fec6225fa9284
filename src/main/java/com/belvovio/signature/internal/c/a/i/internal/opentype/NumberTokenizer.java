package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

/**
 * Parser used to read a number from the input.
 */
class NumberTokenizer extends FontMetricsPart {
    /**
     * Gets the number which content this instance holds.
     */
    private double value;

    /**
     * Gets or sets the buffer where the characters of the
     * number are stored.
     */
    private TextBuilder2 buffer;

    /**
     * Gets an indication that the delegate should allow
     * a single decimal dot inside the number
     */
    private boolean allowLeadingDot;
    private boolean dotSeen;

    /**
     * Initializes a new instance of the NumberTokenizer class.
     *
     * @param parent The parent for this delegate.
     */
    public NumberTokenizer(FontMetricsPart parent, byte[] keyword) {
        super(parent, keyword);

        // There are no keywords, because findStart and findEnd set the number boundaries directly.
        this.openingKeywords = new byte[0][];
        this.closingKeywords = new byte[0][];
        this.buffer = new TextBuilder2();
    }

    /**
     * Gets the number which content this instance holds.
     *
     * @return the value.
     */
    public double getValue() {
        return this.value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public void reset() {
        // -Double.MAX_VALUE marks that no number has been parsed since reset.
        this.value = -Double.MAX_VALUE;
        this.buffer = new TextBuilder2();
        this.allowLeadingDot = true;
        this.dotSeen = false;

        super.reset();
    }

    @Override
    protected boolean findStart(int i, byte[][] keyword, int[] traversed) {
        traversed[0] = -1;
        keyword[0] = null;
        // A number starts only where DecimalParser recognizes a number start.
        if (DecimalParser.isNumberStartAt(this.data, i)) {
            traversed[0] = i;
            keyword[0] = new byte[0];

            return true;
        }
        return false;
    }

    @Override
    protected byte[] findEnd(int i, int[] traversed) {
        traversed[0] = -1;
        if (!DecimalParser.isNumberStartAt(this.data, i)) {
            // One dot is accepted inside the number. A second dot, or any other byte that cannot
            // start a number, ends it; traversed is then set to the byte before, so the terminator
            // is not part of the number.
            if (this.allowLeadingDot && !this.dotSeen && this.data[i] == 0x2E /* . */) {
                this.dotSeen = true;
            } else {
                traversed[0] = i - 1;
                return new byte[0];
            }
        }
        return null;
    }

    /**
     * Writes the particular symbol to the buffer for future acquisition.
     *
     * @param i The i.
     */
    @Override
    protected void consume(int i) {
        // Every consumed byte goes into the buffer, decoded on its own.
        this.buffer.append(Encoding2.getDefault().getString(new byte[] { this.data[i] }));
        super.consume(i);
    }

    @Override
    protected void onCompleted() {
        // The text is parsed only on completion, so "12.5" yields 12.5 and getValue returns the
        // sentinel until then.
        this.value = DecimalParser.parseDouble(this.buffer.toString());
        super.onCompleted();
    }
}
