package com.belvovio.signature.internal.c.a.pd.internal.values;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents a percent value.
 */
public class PercentValue {
    /**
     * Pattern that matches a percent value.
     */
    private static final Regex2 PERCENT_PATTERN =
            new Regex2("-?[0-9]+(\\.[0-9]+)?%", 0);
    /**
     * The value in text form.
     */
    private final String text;

    /**
     * The value.
     */
    private double value;

    /**
     * Initializes a new instance of the PercentValue class.
     *
     * @param value Value as double.
     */
    public PercentValue(double value) {
        // The text is derived from the fraction times 100 plus "%", so 0.25 is written as a 25
        // percent string.
        this.text = StringHelper.concat(new String[]{ValueConverter.formatDoubleUpTo9(value * 100), "%"});
        this.value = value;
    }

    /**
     * Initializes a new instance of the PercentValue class.
     *
     * @param text Text to parse the value.
     */
    public PercentValue(String text) {
        // A null text, or one that fails the pattern, becomes empty and parses to 0.
        String value2 = text != null ? text : StringHelper.EMPTY;
        if (!PERCENT_PATTERN.isMatch(value2)) {
            value2 = StringHelper.EMPTY;
        }
        this.text = value2;
        this.value = 0;

        // Value depends on text, so parsing must run after text is assigned.
        this.parse();
    }

    /**
     * Determines whether the specified value is equal to this instance.
     *
     * @param other The other value to compare.
     * @return <c>true</c> if the specified value is equal; otherwise <c>false</c>.
     */
    public boolean isEqualTo(PercentValue other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }

        // Text and value must both match, so two instances with the same value but different text
        // are not equal.
        return ObjectHelper.objectEquals(other.text, this.text) && DoubleParser.equal(other.value, this.value);
    }

    /**
     * Determines whether the specified <see cref="Object" /> is equal to this instance.
     *
     * @param obj The <see cref="Object" /> to compare with this instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (ObjectHelper.getType(obj) != TypeConverter.toType(PercentValue.class)) {
            return false;
        }

        return isEqualTo((PercentValue) obj);
    }

    @Override
    public int hashCode() {
        int result = (text != null ? text.hashCode() : 0);
        // Combines the same two fields that isEqualTo compares.
        result = ((result * 397) ^ DoubleParser.hash(value));
        return result;
    }

    /**
     * Parses this instance.
     */
    private void parse() {
        if (getText().length() == 0) {
            this.value = 0;

            return;
        }

        // Drops the trailing "%" character before parsing; "12.5%" parses to 12.5.
        double value =
                ValueConverter.parseDoubleOrZero(StringHelper.substring(getText(), 0, getText().length() - 1));
        // Stored as a fraction: 12.5 becomes 0.125, matching the double constructor.
        this.value = value / 100D;
    }

    /**
     * Gets the value.
     *
     * @return The value.
     */
    public double getValue() {
        return this.value;
    }

    /**
     * Gets the text.
     *
     * @return The text.
     */
    public String getText() {
        return this.text;
    }
}
