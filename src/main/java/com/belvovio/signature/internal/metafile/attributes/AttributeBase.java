package com.belvovio.signature.internal.metafile.attributes;

import com.belvovio.signature.internal.cad.engine.core.formats.metafile.ImageEncoder;
import com.belvovio.signature.internal.cad.engine.core.formats.metafile.ViewportListener;
import com.belvovio.signature.internal.metafile.enums.ElementClass;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.calendars.Culture;

/**
 * Base for metafile attributes. write() sends parameter data to the listener, and MetafileWriter
 * then builds the record header from getElementType() and getParameterLength().
 */
public abstract class AttributeBase
{
	/** The element type. */
	protected ElementClass elementType;

	/** Length of attribute data. */
	protected int parameterLength;

	/** Encoding scheme. */
	protected ImageEncoder encoding;

	/** Gets element type corresponing to this attribute.
		@return Element type corresponding to this attribute.
	*/
	public final ElementClass getElementType()
	{
		return elementType;
	}

	/** Gets length of attribute data.
		@return Length of attribute data.
	*/
	public final int getParameterLength()
	{
		return parameterLength;
	}

	/** Notifies recipient of encoding scheme contained in this attribute.
		@param recipient Recipient of encoding scheme.
	*/
	public abstract void write(ViewportListener recipient);

	/** Returns string representation of this object.
		@return String representation of this object.
	*/
	@Override
	public String toString()
	{
		return ObjectUtil.typeOf(this).getName();
	}

	protected static String formatReal(double value)
	{
		return formatDouble(value);
	}


    private static final String zeroText = formatReal(0.0);

	public static String formatDouble(double value)
    {
        // The "f4" pattern and the default culture decide the text, so the decimal separator can
        // vary with the locale.
        return DoubleChecks.format(value, "f4", Culture.getDefault() );
    }

    public static String lowerCase(String x)
    {
        // toLowerCase() without a locale uses the JVM default locale, so the result for some
        // letters can differ between machines.
        return x.toLowerCase();
    }
}
