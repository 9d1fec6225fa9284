/*
 * Wraps a font descriptor dictionary held as an indirect object and tied to the FontObject it
 * describes. One constructor wraps an existing content stream; the other two build a new
 * dictionary under a fresh object number from the font's owner, with CapHeight and StemV added by
 * the longer one. Getters read entries through resolve() and ObjectResolver, returning null for
 * absent optional entries while reading required ones directly. The base font name, CharSet and
 * CIDSet are computed lazily and kept in fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ObjectResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontTableReader;
import com.belvovio.signature.internal.c.a.pd.internal.pages.Box;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontDescriptor extends IndirectObject implements GlyphInfo
{
	/**
	 * Decides the Type 3 handling of Ascent, Descent and StemV, and whether CharSet or CIDSet can
	 * be built.
	 */
	private FontObject fontObject;
	/**
	 * Built by getCharSet on first use or set through setCharSet.
	 */
	private GlyphNameSet charSet;
	/**
	 * Built by getCidSet on first use; setCidSet replaces it without touching the dictionary.
	 */
	private CidSet cidSet;
	private String baseFontName;
	/**
	 * Filled by resolveBaseFontName together with baseFontName.
	 */
	private String baseFontNameAlt;

	public FontDescriptor(FontObject font, ContentStream content)
	{
		// Takes its object id and generation from the existing content stream; a null font is
		// rejected before it is stored.
		super(content, content.getObjectId(), content.getGeneration());

		if (font == null)
		{
			throw new ArgumentNullException2("font");
		}

		this.fontObject = font;
	}

	public FontDescriptor(FontObject font, PdfName2 fontName, int flags, PdfObjectList fontBBox, PdfNumber italicAngle, PdfNumber ascent, PdfNumber descent, PdfNumber capHeight, PdfNumber stemV)
	{
		// No null check is made on this path; a null font fails in the delegated constructor when
		// its owner is read.
		this(font, fontName, flags, fontBBox, italicAngle, ascent, descent);
		getDictionary().put("CapHeight", capHeight);
		getDictionary().put("StemV", stemV);
	}

	public FontDescriptor(FontObject font, PdfName2 fontName, int flags, PdfObjectList fontBBox, PdfNumber italicAngle, PdfNumber ascent, PdfNumber descent)
	{
		// Each new descriptor takes the next object number from the font's owner, with generation
		// 0.
		super(font, font.getOwner().nextObjectNumber(), 0);

		// The font is cast to PdfDocument here, so a font that is not also a PdfDocument throws
		// ClassCastException.
		setFontFileRef(PdfObjectFactory.createReference((PdfDocument) font));
		getDictionary().put("Type", PdfObjectFactory.createName("FontDescriptor"));
		getDictionary().put("FontName", fontName);
		getDictionary().put("FontBBox", fontBBox);
		getDictionary().put("ItalicAngle", italicAngle);
		getDictionary().put("Ascent", ascent);
		getDictionary().put("Descent", descent);
		getDictionary().put("Flags", PdfObjectFactory.createInteger(flags));

		this.fontObject = font;
	}

	public PdfDictionary2 getDictionary()
	{
		// hasEntry guards against a null dictionary; getEntry and setEntry do not.
		return TypeConverter.castTo(resolve(), PdfDictionary2.class);
	}

	private PdfObject getEntry(String key)
	{
		return ObjectResolver.resolve(getDictionary().get(key));
	}

	private boolean hasEntry(String key)
	{
		return ((getDictionary() != null) && getDictionary().containsKey(key));
	}

	private void setEntry(String key, PdfObject value)
	{
		getDictionary().put(key, value);
	}

	@Override
	public PdfName2 getType()
	{
		// Should be FontDescriptor

		return getEntry("Type").asName();
	}

	// FontName
	@Override
	public PdfName2 getFontName()
	{
		if (hasEntry("FontName"))
		{
			return getEntry("FontName").asName();
		}

		return null;
	}

	@Override
	public void setFontName(PdfName2 value)
	{
		setEntry("FontName", value);
	}

	@Override
	public String getBaseFontName()
	{
		// Resolved once on first call; later calls return the stored value.
		if (baseFontName == null)
		{
			resolveBaseFontName();
		}

		return baseFontName;
	}

	// FontFamily
	@Override
	public NameObject getFontFamily()
	{
		if (hasEntry("FontFamily"))
		{
			return getEntry("FontFamily").asReal();
		}

		return null;
	}

	// FontStretch
	@Override
	public PdfName2 getFontStretch()
	{
		if (hasEntry("FontStretch"))
		{
			return getEntry("FontStretch").asName();
		}

		return null;
	}

	// FontWeight
	@Override
	public PdfNumber getFontWeight()
	{
		if (hasEntry("FontWeight"))
		{
			return getEntry("FontWeight").asPdfNumber();
		}

		return null;
	}

	// Flags: Required
	@Override
	public int getFlags()
	{
		// Required entry, so it is read with no presence check.
		return getEntry("Flags").asPdfNumber().getValue();
	}

	// FontBBox
	@Override
	public Box getFontBBox()
	{
		if (hasEntry("FontBBox"))
		{
			return PdfObjectFactory.toBox(getEntry("FontBBox").asStream());
		}

		return null;
	}

	// ItalicAngle: Required
	@Override
	public PdfNumber getItalicAngle()
	{
		return getEntry("ItalicAngle").asPdfNumber();
	}

	// Ascent: Required except for Type 3 fonts
	@Override
	public PdfNumber getAscent()
	{
		// For Type 3 fonts Ascent is optional and checked with hasEntry; for other fonts it is
		// read directly, and a null resolved value still gives null.
		if ("Type3".equals(fontObject.getType().getValue()))
		{
			if (hasEntry("Ascent"))
			{
				return getEntry("Ascent").asPdfNumber();
			}

			return null;
		}

		PdfObject number = getEntry("Ascent");

		return (number != null) ? number.asPdfNumber() : null;
	}

	// Descent: Required except for Type 3 fonts
	@Override
	public PdfNumber getDescent()
	{
		if ("Type3".equals(fontObject.getType().getValue()))
		{
			if (hasEntry("Descent"))
			{
				return getEntry("Descent").asPdfNumber();
			}

			return null;
		}

		PdfObject number = getEntry("Descent");

		return (number != null) ? number.asPdfNumber() : null;
	}

	// Leading
	@Override
	public PdfNumber getLeading()
	{
		if (hasEntry("Leading"))
		{
			return getEntry("Leading").asPdfNumber();
		}

		return null;
	}

	// CapHeight
	@Override
	public PdfNumber getCapHeight()
	{
		if (hasEntry("CapHeight"))
		{
			return getEntry("CapHeight").asPdfNumber();
		}

		return null;
	}

	// XHeight
	@Override
	public PdfNumber getXHeight()
	{
		if (hasEntry("XHeight"))
		{
			return getEntry("XHeight").asPdfNumber();
		}

		return null;
	}

	// StemV: Required except for Type 3 fonts
	@Override
	public PdfNumber getStemV()
	{
		if ("Type3".equals(fontObject.getType().getValue()))
		{
			if (hasEntry("StemV"))
			{
				return getEntry("StemV").asPdfNumber();
			}

			return null;
		}

		// For fonts other than Type 3 the entry is read with no presence or null check.
		return getEntry("StemV").asPdfNumber();
	}

	// StemH
	@Override
	public PdfNumber getStemH()
	{
		if (hasEntry("StemH"))
		{
			return getEntry("StemH").asPdfNumber();
		}

		return null;
	}

	// AvgWidth
	@Override
	public PdfNumber getAvgWidth()
	{
		if (hasEntry("AvgWidth"))
		{
			return getEntry("AvgWidth").asPdfNumber();
		}

		return null;
	}

	// MaxWidth
	@Override
	public PdfNumber getMaxWidth()
	{
		if (hasEntry("MaxWidth"))
		{
			return getEntry("MaxWidth").asPdfNumber();
		}

		return null;
	}

	// MissingWidth
	@Override
	public PdfNumber getMissingWidth()
	{
		if (hasEntry("MissingWidth"))
		{
			return getEntry("MissingWidth").asPdfNumber();
		}

		return null;
	}

	// Font Files

	// FontFile
	@Override
	public CMapTable getFontFile()
	{
		if (hasEntry("FontFile"))
		{
			// The key can exist yet resolve to null, so both checks are needed before converting.
			PdfObject stream = getEntry("FontFile");
			if (stream != null)
			{
				return stream.asNumber();
			}
		}

		return null;
	}

	// FontFile2
	@Override
	public CMapTable getFontFile2()
	{
		if (hasEntry("FontFile2"))
		{
			PdfObject stream = getEntry("FontFile2");
			if (stream != null)
			{
				return stream.asNumber();
			}
		}

		return null;
	}

	// FontFile3
	@Override
	public CMapTable getFontFile3()
	{
		if (hasEntry("FontFile3"))
		{
			PdfObject stream = getEntry("FontFile3");
			if (stream != null)
			{
				return stream.asNumber();
			}
		}

		return null;
	}

	// CharSet
	@Override
	public GlyphNameSet getCharSet()
	{
		// Built only once, only for a Type1Font, and only when the dictionary has a CharSet entry.
		if ((charSet == null) && (fontObject instanceof Type1Font) && hasEntry("CharSet"))
		{
			charSet = new GlyphNameSet((Type1Font) fontObject,
					getEntry("CharSet").asReal());
		}

		return charSet;
	}

	@Override
	public void setCharSet(GlyphNameSet value)
	{
		charSet = value;

		// The dictionary entry is written only for a non-null value; setting null clears the field
		// but leaves any existing entry.
		if (charSet != null)
		{
			if (hasEntry("CharSet"))
			{
				// replace is used when the key exists and put when it does not.
				getDictionary().replace("CharSet", charSet.toEncoding());
			}
			else
			{
				getDictionary().put("CharSet", charSet.toEncoding());
			}
		}
	}

	// Style
	@Override
	public PdfDictionary2 getStyle()
	{
		if (hasEntry("Style"))
		{
			return getEntry("Style").asHexString();
		}

		return null;
	}

	// Lang
	@Override
	public PdfName2 getLang()
	{
		if (hasEntry("Lang"))
		{
			return getEntry("Lang").asName();
		}

		return null;
	}

	// FD
	@Override
	public PdfDictionary2 getFD()
	{
		if (hasEntry("FD"))
		{
			return getEntry("FD").asHexString();
		}

		return null;
	}

	// CIDSet
	@Override
	public CidSet getCidSet()
	{
		// Built only for a CidFont2 and only when the CIDSet entry exists and resolves to a
		// non-null object.
		if ((cidSet == null) && (fontObject instanceof CidFont2))
		{
			if (hasEntry("CIDSet") && (getEntry("CIDSet") != null))
			{
				cidSet = new CidSet((CidFont2) fontObject,
						getEntry("CIDSet").asNumber());
			}
		}

		return cidSet;
	}

	@Override
	public void setCidSet(CidSet value)
	{
		cidSet = value;
	}

	@Override
	public boolean isEmbeddedFontFile()
	{
		// True when any of the three font file entries resolves to a non-null object.
		return ((getFontFile() != null) || (getFontFile2() != null)
				|| (getFontFile3() != null));
	}

	private void resolveBaseFontName()
	{
		// Falls back to the empty string when FontName is absent, then splitSubsetName splits the
		// name into the base name and the alternate part through the one-element arrays.
		baseFontName = (getFontName() != null) ? getFontName().getValue() : StringHelper.EMPTY;

		String[] baseFontNameRef = new String[] { baseFontName };

		String[] baseFontNameAltRef = new String[] { baseFontNameAlt };

		FontTableReader.splitSubsetName(baseFontName, baseFontNameRef,
				baseFontNameAltRef);
		baseFontName = baseFontNameRef[0];
		baseFontNameAlt = baseFontNameAltRef[0];
	}
}
