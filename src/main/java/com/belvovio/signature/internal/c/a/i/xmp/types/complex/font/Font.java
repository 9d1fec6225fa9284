package com.belvovio.signature.internal.c.a.i.xmp.types.complex.font;

import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.core.base.runtime.internal.stfnt.XmpFontTypes;
import com.belvovio.signature.internal.c.a.i.xmp.types.complex.ComplexTypeBase;

/**
 * Represents Font structure type.
 */
public final class Font extends ComplexTypeBase
{

	/**
	 * Gets or sets child font files.
	 */
	private String[] childFontFiles;

	/**
	 * Returns the stored array itself, so changes a caller makes to it show up in the next XMP
	 * output.
	 */
	public String[] getChildFontFiles()
	{
		return this.childFontFiles;
	}

	public void setChildFontFiles(String[] value)
	{
		this.childFontFiles = value;
	}

	/**
	 * Gets or sets value indicating whether font is composite or not.
	 */
	private boolean composite;

	public boolean isComposite()
	{
		return this.composite;
	}

	public void setComposite(boolean value)
	{
		this.composite = value;
	}

	/**
	 * Gets or sets font face attribute value.
	 */
	private String fontFace;

	public String getFontFace()
	{
		return this.fontFace;
	}

	public void setFontFace(String value)
	{
		this.fontFace = value;
	}

	/**
	 * Gets or sets font family attribute value.
	 */
	private String fontFamily;

	public String getFontFamily()
	{
		return this.fontFamily;
	}

	public void setFontFamily(String value)
	{
		this.fontFamily = value;
	}

	/**
	 * Gets or sets font file name attribute value.
	 */
	private String fontFileName;

	public String getFontFileName()
	{
		return this.fontFileName;
	}

	public void setFontFileName(String value)
	{
		this.fontFileName = value;
	}

	/**
	 * Gets or sets font name attribute value.
	 */
	private String fontName;

	public String getFontName()
	{
		return this.fontName;
	}

	public void setFontName(String value)
	{
		this.fontName = value;
	}

	/**
	 * Gets or sets font type attribute.
	 */
	private String fontType;

	public String getFontType()
	{
		return this.fontType;
	}

	public void setFontType(String value)
	{
		this.fontType = value;
	}

	/**
	 * Gets or sets font version.
	 */
	private String version;

	public String getVersion()
	{
		return this.version;
	}

	public void setVersion(String value)
	{
		this.version = value;
	}

	/**
	 * Gets representation of structure type object in the xmp format.
	 * <seealso cref="Object#toString()"/>
	 */
	@Override
	public String getXmpRepresentation()
	{
		TextBuilder2 builder = new TextBuilder2();
		// Only the child font files element is optional. Every other element below is written even
		// when its field is null.
		if (this.getChildFontFiles() != null)
		{
			// The file names are joined into one text for the single format argument.
			builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpFontTypes.CHILD_FONT_FILES, String.join(", ", this.getChildFontFiles()), '\n'});
		}
		// The composite flag is a primitive, so its element is always present, as text from
		// BooleanUtils.
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpFontTypes.COMPOSITE, BooleanUtils.toBooleanString(composite), '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpFontTypes.FONT_FACE, fontFace, '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpFontTypes.FONT_FAMILY, fontFamily, '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpFontTypes.FONT_FILE_NAME, fontFileName, '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpFontTypes.FONT_NAME, fontName, '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpFontTypes.FONT_TYPE, fontType, '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpFontTypes.VERSION_STRING, version, '\n'});
		return builder.toString();
	}

	/**
	 * Initializes a new instance of the {@link Font} class.
	 */
	public Font()
	{
		// Every Font uses the "stFnt" prefix with this namespace URI.
		super("stFnt", "http://ns.adobe.com/xap/1.0/sType/Font#");

	}

	/**
	 * Initializes a new instance of the {@link Font} class and sets family name.
	 */
	public Font(String familyName)
	{
		// this() must run first so that the prefix and namespace are set before the family is
		// assigned.
		this();
		fontFamily = familyName;
	}

}
