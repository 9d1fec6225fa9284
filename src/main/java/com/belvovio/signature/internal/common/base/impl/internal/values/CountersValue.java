package com.belvovio.signature.internal.common.base.impl.internal.values;

import com.belvovio.signature.internal.common.base.impl.internal.css.CssCounter;
import com.belvovio.signature.internal.drawing.internal.colors.CssToken;
import com.belvovio.signature.internal.common.base.impl.internal.errors.CssException;
import com.belvovio.signature.internal.encoding.TextBuilder2;

/**
 * Represents a counters() value.
 */
public class CountersValue extends AbstractValue {
    /**
     * The identifier.
     */
    private final CssToken first;

    /**
     * The style or null.
     */
    private final CssToken second;

    /**
     * The separator.
     */
    private final CssToken third;

    /**
     * Creates a new counters value.
     *
     * @param identifier The identifier.
     * @param style      The style or null.
     * @param separator  The separator.
     */
    public CountersValue(CssToken identifier, CssToken style, CssToken separator) {
        super((short) 25);
        this.first = identifier;
        this.second = style;
        this.third = separator;
    }

    /**
     * Returns a string representation.
     */
    @Override
    public String getCssText() {
        // The output order is identifier, separator, style, which differs from the constructor
        // order. "item", "." and "decimal" give "counters(item, ., decimal)".
        TextBuilder2 builder = new TextBuilder2();
        builder.append("counters(");
        builder.append(first.getStringValue());
        builder.append(", ");
        builder.append(third.getStringValue());
        if (second != null) {
            builder.append(", ");
            builder.append(second.getStringValue());
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * Always throws an exception.
     *
     * @param value The ignored value.
     */
    @Override
    public void setCssText(String value) {
        throw new CssException(15);
    }

    /**
     * Gets the counter.
     *
     * @return The counter.
     */
    @Override
    public CssCounter getCounterValue() {
        // Unlike the style, the separator is required here and in getCssText; a null separator
        // throws.
        return CssCounter.create(first.getStringValue(), (second != null) ? second.getStringValue() : null, third.getStringValue());
    }
}
