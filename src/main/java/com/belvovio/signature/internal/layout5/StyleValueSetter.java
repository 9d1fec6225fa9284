package com.belvovio.signature.internal.layout5;

/**
 * Writes a fixed value.
 */
final class StyleValueSetter extends StyleSetterBase
{
    StyleValueSetter(String value)
    {
        mValue = value;
    }

    /**
     * Renders spec on the css text builder.
     */
    @Override
    final void applyTo(TextSink writer)
    {
        // The value is written as given through writeName, with no quoting or escaping here.
        writer.writeName(mValue);
    }

    private String mValue;
}
