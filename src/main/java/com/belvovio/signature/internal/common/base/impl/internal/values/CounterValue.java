package com.belvovio.signature.internal.common.base.impl.internal.values;

import com.belvovio.signature.internal.common.base.impl.internal.css.CssCounter;
import com.belvovio.signature.internal.drawing.internal.colors.CssToken;
import com.belvovio.signature.internal.common.base.impl.internal.errors.CssException;
import com.belvovio.signature.internal.encoding.TextBuilder2;

/**
 * Represents a counter() value.
 */
public class CounterValue extends AbstractValue {
    /**
     * The identifier (e.g. name).
     */
    private final CssToken first;

    /**
     * The style or null.
     */
    private final CssToken second;

    /**
     * Creates a new counter.
     *
     * @param identifier The counter identifier (e.g. name).
     * @param style      The style or null.
     */
    public CounterValue(CssToken identifier, CssToken style) {
        // CountersValue passes the same type 25, so the type code alone does not tell counter()
        // from counters().
        super((short) 25);
        this.first = identifier;
        this.second = style;
    }

    /**
     * Returns the CSS representation.
     */
    @Override
    public String getCssText() {
        // Both tokens must support getStringValue. Identifier "item" with style "upper-roman"
        // gives "counter(item, upper-roman)"; without a style it gives "counter(item)".
        TextBuilder2 builder = new TextBuilder2();
        builder.append("counter(");
        builder.append(first.getStringValue());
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
        // A counter() never has a separator, hence the trailing null.
        return CssCounter.create(first.getStringValue(), (second != null) ? second.getStringValue() : null, null);
    }
}
