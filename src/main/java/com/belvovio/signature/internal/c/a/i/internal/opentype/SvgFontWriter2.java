/*
 * Builds an SVG 1.1 font document from a TrueType font and serialises it to text. The constructor
 * creates the document skeleton: an svg root that holds a timestamped metadata element and an
 * empty defs element, which it keeps for later. writeFont must run first, because it adds the font
 * element under defs, and writeFontFace, writeMissingGlyph and writeGlyphs all append to that
 * element. Glyph outlines come from the font's glyph painters and are turned into path data. They
 * are keyed by Unicode text when a cmap subtable is found, and by post-table glyph names
 * otherwise. toSvg writes out the document as built so far.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.CadHandle;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.PixelFormatNames;
import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.lib.port.core.internal.io.TextWriter;
import com.belvovio.signature.internal.lib.port.core.internal.xsd.XmlDocument;
import com.belvovio.signature.internal.lib.port.core.internal.xsd.XmlElement;
import com.belvovio.signature.internal.lib.port.core.internal.xsd.XmlNode;

class SvgFontWriter2
{

	private TrueTypeFont font;
	private XmlDocument svgDocument;
	private XmlElement defsElement;
	private XmlElement fontElement;

	public SvgFontWriter2(TrueTypeFont ttf)
	{
		this.font = ttf;
		// Building the skeleton here sets defsElement, which writeFont depends on.
		this.svgDocument = this.createSvgDocument();
	}

	/**
	 * Serialises the document in its current state; it can be called after any of the write steps
	 * and does not change the document.
	 */
	public String toSvg()
	{
		TextWriter writer = new TextWriter();
		try
		{
			this.svgDocument.writeTo(writer);
			return writer.toString();
		}
		finally
		{
			// The writer is disposed even when serialisation throws.
			if (writer != null)
				writer.dispose();
		}
	}

	private XmlDocument createSvgDocument()
	{
		XmlDocument documentcsharp1 = new XmlDocument();
		// The DOCTYPE node is appended before the root, so it comes first in the output.
		documentcsharp1.appendChild((XmlNode)documentcsharp1.createDocumentType("svg", "-//W3C//DTD SVG 1.1//EN", "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd", (String)null));
		XmlElement root = documentcsharp1.createElementNs("svg", "http://www.w3.org/2000/svg");
		root.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
		root.setAttribute("version", "1.1");
		XmlElement metadata = documentcsharp1.createElementNs("metadata", (String)null);
		metadata.setNamespace("xmlns");
		metadata.appendText(StringFormatter.format("Created by Aspose.Font at {0}", new Object[] { DateTime2.now().toString() }));
		XmlElement defsElement = documentcsharp1.createElementNs("defs", (String)null);
		defsElement.setEmpty();
		documentcsharp1.appendChild((XmlNode)root);
		root.appendChild((XmlNode)metadata);
		root.appendChild((XmlNode)defsElement);
		// Kept so that writeFont can add the font element under defs.
		this.defsElement = defsElement;
		return documentcsharp1;
	}

	public void writeFont()
	{
		XmlElement fontcsharp1 = this.svgDocument.createElement("font");
		fontcsharp1.setAttribute("id", FontHelper2.getFontId(this.font));
		fontcsharp1.setAttribute("horiz-adv-x", IntParser.toText((int)getDefaultAdvance(this.font)));
		this.defsElement.appendChild((XmlNode)fontcsharp1);
		this.fontElement = fontcsharp1;
	}

	/**
	 * Relies on fontElement from writeFont; the face is attached first and its attributes are
	 * filled in afterwards.
	 */
	public void writeFontFace()
	{
		XmlElement face = this.svgDocument.createElement("font-face");
		this.fontElement.appendChild((XmlNode)face);
		face.setAttribute("font-family", FontHelper2.getFontFamily(font));
		face.setAttribute("font-weight", FontHelper2.getFontWeight(font));
		face.setAttribute("units-per-em", CadHandle.toText(font.getMetrics().getUnitsPerEm()));
		this.writeFontStyle(face);
		double ascent = 0.0d;
		double descent = 0.0d;
		// FontHelper2 reports ascent and descent through one-element arrays, which are read back
		// after the call.
		double[] ascentRef = new double[] { ascent };
		double[] descentRef = new double[] { descent };
		FontHelper2.getAscentDescent(font, ascentRef, descentRef);
		ascent = ascentRef[0];
		descent = descentRef[0];
		// A zero ascent or descent leaves the attribute out; a non-zero value is truncated to
		// short, so 1638.6 becomes 1638.
		if (ascent != 0.0)
			face.setAttribute("ascent", PixelFormatNames.toText((short)ascent));
		if (descent != 0.0)
			face.setAttribute("descent", PixelFormatNames.toText((short)descent));
		Os2Table os2 = font.getTables().getOs2();
		// Each OS/2 attribute is written only when its value is non-zero, and all three are
		// skipped when the font has no OS/2 table.
		if (os2 != null)
		{
			if (os2.getWidthClass() != 0)
				face.setAttribute("font-stretch", FontHelper2.getFontStretch(os2.getWidthClass()));
			if (hasNonZeroByte(os2.getPanose()))
				face.setAttribute("panose-1", joinBytes(os2.getPanose()));
			if (os2.getCapHeight() != 0)
				face.setAttribute("cap-height", ShortFormatter.toText(os2.getCapHeight()));
		}
		// Falls back to 1024 when there is no OS/2 table or its x-height is zero.
		face.setAttribute("x-height", IntParser.toText((os2 == null) || (os2.getXHeight() == 0) ? 1024 : (int)os2.getXHeight()));
		BoundingBox bbox = font.getMetrics().getBoundingBox();
		// Written as "xMin yMin xMax yMax", and only when the box is not empty.
		if (!PrimitiveHelper.isEmpty(bbox))
			face.setAttribute("bbox", StringFormatter.format("{0} {1} {2} {3}", new Object[] { Double.valueOf(bbox.getXMin()), Double.valueOf(bbox.getYMin()), Double.valueOf(bbox.getXMax()), Double.valueOf(bbox.getYMax()) }));
		PostTable post = font.getTables().getPost();
		// As with OS/2, the underline attributes need a post table and a non-zero value.
		if (post != null)
		{
			if (post.getUnderlineThickness() != 0)
				face.setAttribute("underline-thickness", PixelFormatNames.toText(post.getUnderlineThickness()));
			if (post.getUnderlinePosition() != 0)
				face.setAttribute("underline-position", ShortFormatter.toText(post.getUnderlinePosition()));
		}
		this.writeUnicodeRange(face);
	}

	/**
	 * Glyph index 0 becomes the missing-glyph element, with an advance and an outline but no
	 * unicode or glyph-name attribute; writeFont must run first.
	 */
	public void writeMissingGlyph()
	{
		XmlElement glyph = this.createGlyphElement(true);
		this.fontElement.appendChild((XmlNode)glyph);
		this.writeGlyphAdvance(glyph, this.font.getGlyph(new LongValue(0L)));
	}

	/**
	 * Post-table names are used only when there is no cmap table or writeCmapGlyphs wrote no
	 * glyph, so one call never writes both sets of glyph elements.
	 */
	public void writeGlyphs()
	{
		CmapTable2 cmap = this.font.getTables().getCmap();
		if ((cmap == null) || !writeCmapGlyphs(cmap))
		{
			PostTable post = this.font.getTables().getPost();
			if (post != null)
				writePostGlyphs(post);
		}
	}

	/**
	 * OS/2 selection flags take precedence when present and non-zero: bit 0 gives italic, else bit
	 * 6 gives normal, else bit 9 gives oblique. If none of those bits is set, no style is written
	 * and the fallbacks are skipped. Without those flags, style-flag value 4 gives italic, and the
	 * last resort is the font name.
	 */
	private void writeFontStyle(XmlElement xmlFace)
	{
		final String fontStyle = "font-style";
		Os2Table os2 = this.font.getTables().getOs2();
		if ((os2 != null) && (os2.getSelection() != 0))
		{
			if (PrimitiveHelper.isBitSet(os2.getSelection(), 0))
				xmlFace.setAttribute(fontStyle, StringFormatter.normalize("Italic"));
			else if (PrimitiveHelper.isBitSet(os2.getSelection(), 6))
				xmlFace.setAttribute(fontStyle, "normal");
			else if (PrimitiveHelper.isBitSet(os2.getSelection(), 9))
				xmlFace.setAttribute(fontStyle, "oblique");
		}
		else if ((this.font.getStyleFlags() & 4) != 0)
		{
			xmlFace.setAttribute(fontStyle, StringFormatter.normalize("Italic"));
		}
		else
		{
			if (!StringFormatter.isNullOrEmpty(this.font.getFontName()))
			{
				// The search starts at index 1, so a name that begins with the word, such as
				// "Italic Sans", does not match; matching is case-sensitive.
				if (this.font.getFontName().indexOf("Italic", 1) != -1)
					xmlFace.setAttribute(fontStyle, StringFormatter.normalize("Italic"));
				else if (this.font.getFontName().indexOf("oblique", 1) != -1)
					xmlFace.setAttribute(fontStyle, "oblique");
			}
		}
	}

	/**
	 * Every range carries the prefix. For example, ranges 0x20-0x7E and 0xA0-0xFF produce
	 * "U+0020-007E,U+00A0-00FF". With no ranges, no attribute is written.
	 */
	private void writeUnicodeRange(XmlElement xmlFace)
	{
		UnicodeRange[] ranges = FontHelper2.getUnicodeRanges(this.font);
		if (ranges.length == 0)
			return;
		StringBuilder builder = new StringBuilder();
		builder.append("U+");
		for (int i = 0; i < ranges.length; i++)
		{
			builder.append(StringFormatter.format("{0}-{1}", new Object[] { IntParser.format(ranges[i].start, "X4"), IntParser.format(ranges[i].end, "X4") }));
			if (i != ranges.length - 1)
				builder.append(",U+");
		}
		xmlFace.setAttribute("unicode-range", builder.toString());
	}

	/**
	 * Used for the missing glyph, which carries no unicode or name attribute.
	 */
	private void writeGlyphAdvance(XmlElement xmlGlyph, CffGlyphPainter glyphBuilder)
	{
		xmlGlyph.setAttribute("horiz-adv-x", DoubleHashes.toText(glyphBuilder.getAdvanceWidth()));
		writeGlyphPath(xmlGlyph, glyphBuilder);
	}

	private void writeGlyph(XmlElement xmlGlyph, CffGlyphPainter glyphBuilder, String str, boolean isUnicode)
	{
		// isUnicode chooses whether the text goes into the unicode attribute or the glyph-name
		// attribute.
		xmlGlyph.setAttribute(isUnicode ? "unicode" : "glyph-name", str);
		xmlGlyph.setAttribute("horiz-adv-x", DoubleHashes.toText(glyphBuilder.getAdvanceWidth()));
		writeGlyphPath(xmlGlyph, glyphBuilder);
	}

	private void writeGlyphPath(XmlElement xmlGlyph, CffGlyphPainter glyphBuilder)
	{
		String path = this.buildPathData(glyphBuilder);
		// A glyph whose path yields no commands gets no d attribute.
		if (!StringFormatter.isNullOrEmpty(path))
			xmlGlyph.setAttribute("d", path);
	}

	/**
	 * Returns true once at least one glyph element is written, which tells writeGlyphs whether to
	 * fall back to post-table names.
	 */
	private boolean writeCmapGlyphs(CmapTable2 cmap)
	{
		boolean result = false;
		boolean isUnicode = true;
		int id = 0;
		int pid = 0;
		boolean[] fun_isUnicode = new boolean[] { isUnicode };
		int[] fun_id = new int[] { id };
		int[] fun_pid = new int[] { pid };
		// The subtable search reports its flag and ids through one-element arrays; with no
		// subtable, nothing is written and false is returned.
		CmapSubtable2 table = FontHelper2.findCmapSubtable(cmap, fun_isUnicode, fun_id, fun_pid);
		isUnicode = fun_isUnicode[0];
		id = fun_id[0];
		pid = fun_pid[0];
		if (table == null)
			return false;
		java.util.Iterator<Long> iterator0 = table.getCodes().iterator();
		while (iterator0.hasNext())
		{
			long code = iterator0.next().longValue();
			// Codes that map to the undefined index, or to a glyph with no painter, are skipped
			// without an element.
			long index = table.mapCode(code);
			if (index == LongValue.getUndefined().getValue())
				continue;
			CffGlyphPainter glyphBuilder = this.font.getGlyph(new LongValue(index));
			if (glyphBuilder == null)
				continue;
			XmlElement glyph = this.createGlyphElement(false);
			this.fontElement.appendChild((XmlNode)glyph);
			// Every cmap glyph is written with the unicode attribute, its text produced by
			// encodeGlyphName.
			this.writeGlyph(glyph, glyphBuilder, encodeGlyphName(code), true);
			if (!result)
				result = true;
		}
		return result;
	}

	private void writePostGlyphs(PostTable post)
	{
		// Starts at 1 because glyph 0 is written separately as the missing glyph.
		long index = 1L;
		while (index < this.font.getGlyphCount())
		{
			String name = post.getGlyphName(index);
			if (name != GlyphName.getEmpty().getText())
			{
				CffGlyphPainter glyphBuilder = this.font.getGlyph(new LongValue(index));
				if (glyphBuilder != null)
				{
					XmlElement glyph = this.createGlyphElement(false);
					this.fontElement.appendChild((XmlNode)glyph);
					this.writeGlyph(glyph, glyphBuilder, name, false);
				}
			}
			index += 1L;
		}
	}

	/**
	 * Lets writeFontFace omit panose-1 when every byte is zero.
	 */
	private static boolean hasNonZeroByte(byte[] sequence)
	{
		for (byte b : sequence)
		{
			if (b != 0)
				return true;
		}
		return false;
	}

	/**
	 * Joins with single spaces, so {2, 11, 6} gives "2 11 6"; Java bytes are signed, so 0x80 is
	 * written as -128.
	 */
	private static String joinBytes(byte[] sequence)
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < sequence.length; i++)
		{
			builder.append(sequence[i]);
			if (i != sequence.length - 1)
				builder.append(' ');
		}
		return builder.toString();
	}

	/**
	 * The OS/2 average width, when there is an OS/2 table, takes priority. Otherwise the advance
	 * is the integer mean of the non-zero advances, so 500, 0 and 601 give 1101 / 2 = 550. When
	 * maxp or hmtx is missing, or every advance is zero, the result is 1000.
	 */
	private static double getDefaultAdvance(TrueTypeFont ttf)
	{
		Os2Table os2 = ttf.getTables().getOs2();
		if (os2 != null && os2.getAverageCharWidth() != 0)
			return (double)os2.getAverageCharWidth();
		HmtxTable2 hmtx = ttf.getTables().getHmtx();
		if ((ttf.getTables().getMaxp() == null) || (hmtx == null))
			return 1000.0d;
		int count = 0;
		int sum = 0;
		// Starting at 0 includes glyph 0 in the mean.
		for (int index = 0; index < ttf.getGlyphCount(); index++)
		{
			int advance = FontHelper2.getAdvanceWidth(ttf, index);
			if (advance != 0)
			{
				sum += advance;
				count++;
			}
		}
		return count != 0 ? (double)(sum / count) : 1000.0d;
	}

	/**
	 * Maps each path element to an SVG command by its type: DoublePoint to M, MutablePoint to L,
	 * AffineMatrix to a cubic C and PointD2 to z. Other types add nothing. Commands are
	 * concatenated with no separator between them.
	 */
	private String buildPathData(CffGlyphPainter glyphBuilder)
	{
		StringBuilder builder = new StringBuilder();
		for(CffPathElement elem : glyphBuilder.getPath().getElements())
		{
			if (elem instanceof DoublePoint)
			{
				DoublePoint movePoint = TypeHelper.cast(elem, DoublePoint.class);
				builder.append(StringFormatter.format("M{0} {1}", new Object[] { Double.valueOf(movePoint.getX()), Double.valueOf(movePoint.getY()) }));
			}
			else if (elem instanceof MutablePoint)
			{
				MutablePoint linePoint = TypeHelper.cast(elem, MutablePoint.class);
				builder.append(StringFormatter.format("L{0} {1}", new Object[] { Double.valueOf(linePoint.getX()), Double.valueOf(linePoint.getY()) }));
			}
			else if (elem instanceof AffineMatrix)
			{
				AffineMatrix matrix = TypeHelper.cast(elem, AffineMatrix.class);
				// The six cubic coordinates are truncated to short, so 12.7 becomes 12, while move
				// and line coordinates keep their double values.
				builder.append(StringFormatter.format("C{0} {1} {2} {3} {4} {5}", new Object[] { Short.valueOf((short)matrix.getX1()), Short.valueOf((short)matrix.getY1()), Short.valueOf((short)matrix.getX2()), Short.valueOf((short)matrix.getY2()), Short.valueOf((short)matrix.getX()), Short.valueOf((short)matrix.getY()) }));
			}
			else if (elem instanceof PointD2)
			{
				builder.append('z');
			}
		}
		return builder.toString();
	}

	/**
	 * A code passes through as itself when isPlainAscii accepts it. Any other code becomes the code
	 * point's characters, which the document writer escapes.
	 */
	private String encodeGlyphName(long code)
	{
		if (isPlainAscii(code))
			return StringFormatter.repeat((char)code, 1);
		return new String(Character.toChars((int)code));
	}

	private boolean isPlainAscii(long code)
	{
		// Code 38 ('&') is not accepted. Control codes below 32 still pass through
		// unchanged.
		return (code < 127L) && (code != 38L);
	}

	/**
	 * true yields a missing-glyph element, false an ordinary glyph element.
	 */
	private XmlElement createGlyphElement(boolean isMissing)
	{
		if (!isMissing)
			return this.svgDocument.createElement("glyph");
		return this.svgDocument.createElement("missing-glyph");
	}
}
