package com.belvovio.signature.internal.bundled.lib.core.internal.xmpfont;

import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.c.a.b.internal.xml.XmlElement;
import com.belvovio.signature.internal.bundled.lib.core.internal.ms.System.Text.StringBuilderHelper;

/**
 * Font XMP metadata.
 */
public final class FontXmpMetadata extends XmlElement
{
	/**
	 * Initializes a new instance of the FontXmpMetadata class.
	 */
	public FontXmpMetadata()
	{
		// The element uses the stFnt prefix from FontNamespace, and every key in FontSchemaKeys
		// carries the same prefix, so the two must stay in step.
		super(FontNamespace.namespacePrefix, "http://ns.adobe.com/xap/1.0/sType/Font#");
	}
	
	/**
	 * Initializes a new instance of the FontXmpMetadata class.
	 *
	 *
	 * @param fontFamily String value.
	 */
	public FontXmpMetadata(String fontFamily)
	{
		// this() runs first so the prefix and namespace are set before the family is stored.
		this();
		setFontFamily(fontFamily);
	}
	
	// Fields
	private String[] childFontFiles;

	/**
	 * Gets a Array of String value.
	 *
	 * @return Array of String.
	 */
	public final String[] getChildFontFiles()
	{
		return childFontFiles;
	}

	/**
	 * Sets a Array of String value.
	 *
	 * @param value Array of String value.
	 */
	public final void setChildFontFiles(String[] value)
	{
		childFontFiles = value;
	}

	/**
	 * A new instance has composite false, and name() writes that value even if it was never set.
	 */
	private boolean composite;

	/**
	 * Gets a Boolean value.
	 *
	 * @return Boolean.
	 */
	public final boolean isComposite()
	{
		return composite;
	}

	/**
	 * Sets a Boolean value.
	 *
	 * @param value Boolean value.
	 */
	public final void setComposite(boolean value)
	{
		composite = value;
	}

	private String fontFace;

	/**
	 * Gets a String value.
	 *
	 * @return String.
	 */
	public final String getFontFace()
	{
		return fontFace;
	}

	/**
	 * Sets a String value.
	 *
	 * @param value String value.
	 */
	public final void setFontFace(String value)
	{
		fontFace = value;
	}

	private String fontFamily;

	/**
	 * Gets a String value.
	 *
	 * @return String.
	 */
	public final String getFontFamily()
	{
		return fontFamily;
	}

	/**
	 * Sets a String value.
	 *
	 * @param value String value.
	 */
	public final void setFontFamily(String value)
	{
		fontFamily = value;
	}

	private String fontFileName;

	/**
	 * Gets a String value.
	 *
	 * @return String.
	 */
	public final String getFontFileName()
	{
		return fontFileName;
	}

	/**
	 * Sets a String value.
	 *
	 * @param value String value.
	 */
	public final void setFontFileName(String value)
	{
		fontFileName = value;
	}

	private String fontName;

	/**
	 * Gets a String value.
	 *
	 * @return String.
	 */
	public final String getFontName()
	{
		return fontName;
	}

	/**
	 * Sets a String value.
	 *
	 * @param value String value.
	 */
	public final void setFontName(String value)
	{
		fontName = value;
	}

	private String fontType;

	/**
	 * Gets a String value.
	 *
	 * @return String.
	 */
	public final String getFontType()
	{
		return fontType;
	}

	/**
	 * Sets a String value.
	 *
	 * @param value String value.
	 */
	public final void setFontType(String value)
	{
		fontType = value;
	}

	private String versionString;

	/**
	 * Gets a String value.
	 *
	 * @return String.
	 */
	public final String getVersionString()
	{
		return versionString;
	}

	/**
	 * Sets a String value.
	 *
	 * @param value String value.
	 */
	public final void setVersionString(String value)
	{
		versionString = value;
	}

  /**
   * Builds the XML elements of the font properties.
   *
   * @return the XML data.
   */	
	@Override
	public String name()
	{
		// Despite its name, this returns the properties as XML text, one "<key>value</key>"
		// element per line, in a fixed order.
		StringBuilderHelper xmlData = new StringBuilderHelper();
		// Child font files are left out entirely when null. Every other property is written on
		// each call, whatever its value.
		if (getChildFontFiles() != null)
		{
			// The file names are joined into one text, so they fill only {1}.
			xmlData.appendFormat("<{0}>{1}</{0}>{2}", (Object)(FontSchemaKeys.childFontFiles), (Object)(String.join(", ", getChildFontFiles())), '\n');
		}

		// BooleanHelper turns the flag into text, so composite always appears, even when false.
		xmlData.appendFormat("<{0}>{1}</{0}>{2}", (Object)(FontSchemaKeys.composite), (Object)(BooleanHelper.toString(isComposite())), '\n');
		xmlData.appendFormat("<{0}>{1}</{0}>{2}", (Object)(FontSchemaKeys.fontFace), (Object)(getFontFace()), '\n');
		xmlData.appendFormat("<{0}>{1}</{0}>{2}", (Object)(FontSchemaKeys.fontFamily), (Object)(getFontFamily()), '\n');
		xmlData.appendFormat("<{0}>{1}</{0}>{2}", (Object)(FontSchemaKeys.fontFileName), (Object)(getFontFileName()), '\n');
		xmlData.appendFormat("<{0}>{1}</{0}>{2}", (Object)(FontSchemaKeys.fontName), (Object)(getFontName()), '\n');
		xmlData.appendFormat("<{0}>{1}</{0}>{2}", (Object)(FontSchemaKeys.fontType), (Object)(getFontType()), '\n');
		xmlData.appendFormat("<{0}>{1}</{0}>{2}", (Object)(FontSchemaKeys.versionString), (Object)(getVersionString()), '\n');
		return xmlData.toString();
	}
}
