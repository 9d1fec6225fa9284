package com.belvovio.signature.internal.layout5;

/**
 * Represents a field filter.
 */
final class ComplexFieldFilter implements FieldFilter
{
    private ComplexFieldFilter() {}

    /**
     * Returns true if the specified field should be processed, otherwise false.
     *
     * @param fieldChar The field char node.
     * @return true to accept.
     */
    @Override
    public final boolean accept(FieldChar fieldChar)
    {
        // Accepts any field whose type classifies as nonzero. A classification of zero rejects the
        // field.
        return FieldTypes.classify(fieldChar.getFieldType()) != 0;
    }

    /**
     * A shared instance. The private constructor stops any other instance being made.
     */
    static FieldFilter FIELD_FILTER = new ComplexFieldFilter();
}
