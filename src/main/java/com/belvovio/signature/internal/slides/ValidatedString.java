/*
 * Holds a piece of text in three forms (original, display and validated) plus optional font
 * options; getValue returns the original only when those options are both italic and a symbol
 * font, otherwise the validated form. Copies share the options object and carry all three strings,
 * and equality and hashing cover all four fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class ValidatedString extends CloneableBase
{
    /**
     * May be null, in which case getValue always returns validatedString.
     */
    private FontMetricsInfo options;

    public String originalString;
    public String displayText;
    public String validatedString;

    public ValidatedString()
    {
        this.options = null;
        this.originalString = null;
        this.displayText = null;
        this.validatedString = null;
    }

    /**
     * Does not check for null, so all three strings may be null.
     */
    public ValidatedString(String strToValidate)
    {
        this.options = null;
        this.originalString = strToValidate;
        this.displayText = strToValidate;
        this.validatedString = strToValidate;
    }

    public ValidatedString(String strToValidate, FontMetricsInfo options)
    {
        this.options = options;
        this.originalString = strToValidate;
        this.displayText = strToValidate;
        this.validatedString = strToValidate;
    }

    /**
     * Only the original and measured strings are checked for null; displayText and options may be
     * null. The measured string is stored as validatedString.
     */
    public ValidatedString(String strToValidate, String strToMeasure, String displayText, FontMetricsInfo options)
    {
        if (strToValidate == null)
        {
            throw new ArgumentNullException("originalString");
        }

        if (strToMeasure == null)
        {
            throw new ArgumentNullException("validatedString");
        }

        this.options = options;
        this.originalString = strToValidate;
        this.displayText = displayText;
        this.validatedString = strToMeasure;
    }

    public final String getValue()
    {
        if (this.options == null)
        {
            return this.validatedString;
        }
        return this.options.isItalic() && this.options.isSymbolFont() ? this.originalString : this.validatedString;
    }

    /**
     * Argument order follows the four-argument constructor: original, then validated as the
     * measured string, then display.
     */
    public final ValidatedString copyNormalized()
    {
        return new ValidatedString(StringHelper.copy(this.originalString), StringHelper.copy(this.validatedString),
                StringHelper.copy(this.displayText), this.options);
    }

    /**
     * A non-null format is used as a culture name; any RuntimeException while resolving it or
     * converting the strings falls back to an unformatted copy.
     */
    public final ValidatedString formatWith(String format)
    {
        if (format == null)
        {
            return this.copyNormalized();
        }
        else
        {
            try
            {
                CultureInfo2 culture = CultureInfo2.of(format);
                return new ValidatedString(StringHelper.applyCulture(this.originalString, culture),
                        StringHelper.applyCulture(this.validatedString, culture),
                        StringHelper.applyCulture(this.displayText, culture), this.options);
            }
            catch (RuntimeException e)
            {
                return this.copyNormalized();
            }
        }
    }

    /**
     * Assigns references only, so target shares options and strings with this instance; target
     * must not be null.
     */
    public void copyTo(ValidatedString target)
    {
        target.options = this.options;
        target.originalString = this.originalString;
        target.displayText = this.displayText;
        target.validatedString = this.validatedString;
    }

    public ValidatedString copy()
    {
        ValidatedString dest = new ValidatedString();
        this.copyTo(dest);
        return (ValidatedString)dest;
    }

    /**
     * clone and Clone both return copy, so either path yields the same shallow copy.
     */
    @Override
    public Object clone()
    {
        return this.copy();
    }

    /**
     * Uses null-tolerant comparisons, so two instances with all four fields null are equal.
     */
    private boolean equalsFields(ValidatedString obj)
    {
        return ObjectUtils.safeEquals(obj.options, this.options)
                && ObjectUtils.safeEquals(obj.originalString, this.originalString)
                && ObjectUtils.safeEquals(obj.displayText, this.displayText)
                && ObjectUtils.safeEquals(obj.validatedString, this.validatedString);
    }

    @Override
    public int hashCode()
    {
        return HashCodes.hashOf(this.options, this.originalString, this.displayText, this.validatedString);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals((Object)null, obj))
        {
            return false;
        }
        else if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        else
        {
            return !(obj instanceof ValidatedString) ? false : this.equalsFields((ValidatedString)obj);
        }
    }

    @Override
    public Object Clone()
    {
        return this.copy();
    }

    /**
     * The argument must be a ValidatedString, otherwise the cast throws ClassCastException.
     */
    @Override
    public void CloneTo(Object clone)
    {
        this.copyTo((ValidatedString)clone);
    }
}
