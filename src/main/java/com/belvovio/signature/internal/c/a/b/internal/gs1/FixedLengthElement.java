package com.belvovio.signature.internal.c.a.b.internal.gs1;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;

/**
 * Class for work with easy elements
 * 
 *
 */
class FixedLengthElement extends ApplicationIdentifier
{

    /**
     * Length of the leading digits part
     */
    protected final int length;

    /**
     * Creates AI for elements whose data starts with a fixed number of digits.
     * 
     * @param ai ApplicationInfoName
     * @param minLength Min data size
     * @param maxLength Max data size
     * @param isFixed Is this fixed length
     * @param length Number of leading digits
     */
    public FixedLengthElement(String ai, int minLength, int maxLength, boolean isFixed,
            int length)
    {
        // This form always creates a non-variable AI.
        this(ai, false, minLength, maxLength, isFixed, length);

    }

    public FixedLengthElement(String ai, int minLength, int maxLength, boolean isFixed,
            int length, DataFormatter formatter)
    {
        this(ai, minLength, maxLength, isFixed, length);
        // The formatter is set after the chained constructor, overriding whatever that constructor
        // left.
        this.formatter = formatter;
    }
    public FixedLengthElement(String ai, boolean variable, int minLength, int maxLength,
            boolean isFixed, int length)
    {
        super(ai, variable, minLength, maxLength, isFixed);
        this.length = length;
    }
    /**
     * Validates the element.
     * 
     * @param element The element.
     * @param message The message.
     * @return True if the element is valid else false.
     */
    @Override
    public boolean validate(Gs1Element element, String[] message)
    {
        // Check for default validation
        if (!super.validate(element, message))
        {
            // Base validation runs first, so the digit check only sees data that already passed
            // it.
            return false;
        }

        // Compute strings
        String value = StringHelper.substring(element.getDataValue(), 0, length);
        // Characters after the first length characters are not checked here.
        String other = StringHelper.substringFrom2(element.getDataValue(), length);

        // Validate first string
        if (!RangeUtils.isDigitsOnly(value))
        {
            message[0] =
                    StringHelper.concat4(new String[] {"Incorrect content for AI ",
                            element.getIdentifier(), ". Expected digits only for ",
                            ("first " + Int32.toString(length) + " symbols.")});
            return false;
        }

        return true;
    }

    /**
     * Encode this element
     * 
     * @param element Element from this AI info
     */
    @Override
    public void encode(Gs1Element element)
    {
        // Without a formatter, encoding leaves the data unchanged.
        if (formatter == null)
        {
            return;
        }

        // Compute strings
        String dataToFormat = StringHelper.substring(element.getDataValue(), 0, length);
        String dataLeft = StringHelper.substringFrom2(element.getDataValue(), length);

        // Format
        element.setData(StringHelper.concat4(new String[] {formatter.format(dataToFormat), dataLeft}));
    }
}
