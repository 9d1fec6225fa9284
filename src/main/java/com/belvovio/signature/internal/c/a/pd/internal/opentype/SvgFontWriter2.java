/*
 * Renders a TrueType font program as an SVG font document in memory. The constructor writes the
 * document header and leaves svg and defs open. Callers then emit the font element, font-face,
 * missing glyph, glyphs and kern pairs through the public write methods, and render() closes
 * whatever is still open, flushes, and decodes the buffer once. Glyph and hkern tags are written
 * as raw text, indented by the SvgElement ordinal, while font and font-face go through the
 * writer's element calls. When a kerning table exists, each glyph entry records in glyphNames the
 * text written for its glyph index, and buildKernPairs turns the kerning data for those indexes
 * into hkern pairs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ShortHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UShort;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriterSettings;

import java.util.ArrayList;
import java.util.List;

class SvgFontWriter2
{
	/**
	 * Declaration order matters: elementIndentWidth uses ordinal times two, giving Svg 0, Defs 2,
	 * Font 4 and Glyph 6 spaces, and HKern is mapped to Glyph's width.
	 */
	enum SvgElement
	{
		Svg,
		Defs,
		Font,
		Glyph,
		HKern;
		
		public static SvgElement[] copyValues() {
			return ((SvgElement[])SvgElement.values().clone());
		}
		
		/**
		 * Enum.valueOf throws IllegalArgumentException for a name that is not a constant.
		 */
		public static SvgElement parse(String s) {
			return Enum.<SvgElement>valueOf(SvgElement.class, s);
		}

	}
	private TrueTypeFontProgram font;
	private DictWriter svgWriter;
	private MemoryStream2 stream;
	/**
	 * The same encoding is given to the XML writer settings and used by render to decode the
	 * bytes, so written bytes and decoded text agree.
	 */
	private static EncodingHelper encoding = EncodingHelper.getDefault(); 
	/**
	 * These flags record which groups were opened, so closeGroups ends only elements actually
	 * started, and render does not close them a second time.
	 */
	public boolean groupsFlushed = false;
	public boolean svgOpened;
	public boolean defsOpened;
	public boolean fontOpened;
	/**
	 * Stays null until the first render call, after which render returns it without touching the
	 * disposed stream.
	 */
	private String svgText;
	/**
	 * Set by writeFontElement and used by writeFontFace as the fallback family name, so
	 * writeFontElement must run first.
	 */
	private String fontId;
	/**
	 * Holds the kerning table despite its name; when it is null, no glyph names are recorded and
	 * no kern pairs are built.
	 */
	private KerningTable cmapTable = null;
	private List<KernPair> kernPairs = new ArrayList<KernPair>();
	/**
	 * Maps a glyph index to the text written for that glyph, either an encoded code point or a
	 * post-table name; its keys drive buildKernPairs.
	 */
	private IndexedDictionary<Long, String> glyphNames = new IndexedDictionary<Long, String>();
	/**
	 * Set once glyphs were named from the post table, switching hkern attributes from u1/u2 to
	 * g1/g2.
	 */
	private boolean useGlyphNames;

	public SvgFontWriter2(TrueTypeFontProgram font)
	{
		this.font = font;
		initialize();
	}

	/**
	 * Settings are configured before the writer is created, and the header is written at once, so
	 * every later write lands inside the open defs element.
	 */
	private void initialize()
	{
		{
            this.cmapTable = font.getContext().getKerningTable();
            svgText = null;
            stream = new MemoryStream2();
            XmlWriterSettings settings = new XmlWriterSettings();
            configureWriter(settings);
            this.svgWriter = DictWriter.create(stream, settings);
            writeSvgHeader();
        }
	}

	public String render()
	{
		if (svgText == null)
		{
			// Closing the open groups before the flush lets the end tags reach the stream.
			if (!groupsFlushed)
				closeGroups();

			try
			{
				// The writer is flushed before the stream is closed, so no buffered XML is lost;
				// the finally block disposes the stream even if flushing or decoding throws.
				this.svgWriter.flush();
				this.stream.close();
				svgText = encoding.decode(stream.toByteArray());
			}
			finally
			{
				this.stream.dispose();
			}
		}

		return svgText;
	}

 
	public EncodingHelper getEncoding()
	{
		return encoding;
	}

	private void writeSvgHeader()
	{
		svgWriter.writeStartDocument(false);
		svgWriter.writeDocType("svg", "-//W3C//DTD SVG 1.1//EN", "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd", null);
		svgWriter.writeStartElement("svg", "http://www.w3.org/2000/svg");
		svgOpened = true;
		svgWriter.writeAttributeString("xmlns", "xlink", null, "http://www.w3.org/1999/xlink");
		svgWriter.writeAttribute("version", "1.1");
		svgWriter.writeStartElement("metadata");
		// The comment carries the current time, so two renders of the same font produce different
		// text.
		svgWriter.writeComment(StringHelper.format("Created by Aspose.Font at {0}", DateHelper.now().toString()));
		svgWriter.writeEndElement();
		svgWriter.writeStartElement("defs");
		defsOpened = true;
		groupsFlushed = false;
	}

	/**
	 * End-element calls close the innermost open element, so font, defs and svg are closed in that
	 * order. Each is preceded by a newline and the indent of its opening depth.
	 */
	private void closeGroups()
	{
		if (fontOpened)
		{
			svgWriter.writeRaw(elementIndent(SvgElement.Font));
			svgWriter.writeEndElement();
		}

		if (defsOpened)
		{
			svgWriter.writeRaw(elementIndent(SvgElement.Defs));
			svgWriter.writeEndElement();
		}

		if (svgOpened)
		{
			svgWriter.writeRaw(elementIndent(SvgElement.Svg));
			svgWriter.writeEndElement();
		}

		groupsFlushed = true;
	}

	private void configureWriter(XmlWriterSettings settings)
	{
		settings.setIndent(true);
		settings.setEncoding(encoding);		
	}

	public void writeFontElement()
	{
		svgWriter.writeStartElement("font");
		fontOpened = true;
		fontId = TableFactory.getFontId(font);
		// Spaces become underscores, so "My Font" gives the id "My_Font".
		svgWriter.writeAttribute("id", fontId.replace(' ', '_'));
		// The average advance is truncated to int and written as an unsigned short.
		int advance = (int)computeDefaultAdvance(font);
		svgWriter.writeAttribute("horiz-adv-x", UShort.formatValue(advance));
	}

	public void writeFontFace()
	{
		svgWriter.writeStartElement("font-face");
		
		String familyName = TableFactory.getFamilyName(font);
		if (StringHelper.isNullOrEmpty(familyName))
			familyName = fontId;
		
		svgWriter.writeAttribute("font-family", familyName);
		
		svgWriter.writeAttribute("font-weight", TableFactory.getFontWeight(font));
		
		svgWriter.writeAttribute("units-per-em", IntHelper.formatValue(font.getGlyphsLoader().getUnitsPerEm()));
		
		writeFontStyle();
		
		double ascent = 0, descent = 0;
		{
            // getAscentDescent returns both values through one-element arrays.
            double[] tempRef_ascent = new double[1];
            double[] tempRef_descent = new double[1];
            TableFactory.getAscentDescent(font, tempRef_ascent, tempRef_descent);
            double asc = tempRef_ascent[0];
            ascent = asc;
            double desc = tempRef_descent[0];
            descent = desc;
        }

		// Zero values are omitted, and the cast to short drops any fraction, so 800.7 is written
		// as 800.
		if (ascent != 0.0)
			svgWriter.writeAttribute("ascent", ShortHelper.formatValue((short)ascent));

		if (descent != 0.0)
			svgWriter.writeAttribute("descent", ShortHelper.formatValue((short)descent));

		Os2Table os2 = font.getContext().getOs2();
		if (os2 != null)
		{
			if (os2.getUsWidthClass() != 0)
				svgWriter.writeAttribute("font-stretch", TableFactory.getFontStretch(os2.getUsWidthClass()));
			
			// panose-1 is written only when some byte is non-zero.
			if (containsNonZero(os2.getPanose()))
				svgWriter.writeAttribute("panose-1", joinBytes(os2.getPanose()));

			if (os2.getSCapHeight() != 0)
				svgWriter.writeAttribute("cap-height", ShortHelper.formatValue(os2.getSCapHeight()));
		}

		// 1024 is used when there is no OS/2 table or its x-height is zero.
		int xHeight = 1024;
		if (os2 != null && os2.getSxHeight() != 0)
		{
			// Masking reads the signed short as unsigned: a stored -1 is written as 65535.
			xHeight = os2.getSxHeight() & 0xFFFF;
		}

		svgWriter.writeAttribute("x-height", UShort.formatValue(xHeight));
		
		Brush2 bboxD = font.getGlyphsLoader().getFontBBox();
		if (!MathUtils.isEmptyRect(bboxD))
			svgWriter.writeAttribute("bbox", SvgFontHelper.formatRect(bboxD));

		FontTableWriter post = font.getContext().getPost();
		if (post != null)
		{
			if (post.getUnderlineThickness() != 0)
				svgWriter.writeAttribute("underline-thickness", ShortHelper.formatValue(post.getUnderlineThickness()));
			
			if (post.getUnderlinePosition() != 0)
				svgWriter.writeAttribute("underline-position", ShortHelper.formatValue(post.getUnderlinePosition()));
		}
		
		writeUnicodeRange();
		
		svgWriter.writeEndElement();
	}

	/**
	 * Glyph 0 is written as missing-glyph with only an advance and a path, with no unicode or
	 * name.
	 */
	public void writeMissingGlyph()
	{
		writeGlyphStart(true);
		GraphicsElement missing = font.getGlyph(new LongObject(0L));
		writeGlyphAdvance(missing);
		writeGlyphEnd();
	}
	
	/**
	 * The cmap path is tried first. It returns false only when it wrote no glyph, so the fallbacks
	 * never repeat glyphs. Post-table names are used when the post table is non-empty, and plain
	 * indexes otherwise.
	 */
	public void writeGlyphs()
	{
		CmapContext cmap = font.getContext().getCmap();
		if (cmap != null)
		{
			if (writeCmapSubtable(cmap))
				return;
		}

		FontTableWriter post = font.getContext().getPost();
		if (post != null && !post.isEmpty())
			writeGlyphNames(post);
		else 
			writeGlyphsByIndex();
	}
	
	/**
	 * The glyph-writing methods already build pairs once. Clearing first keeps a second build from
	 * duplicating every pair.
	 */
	public void writeKernPairs()
	{
		if (cmapTable != null)
		{
			kernPairs.clear();
			buildKernPairs();
		}

		for (KernPair pair : kernPairs)
			writeKernPair(pair);
	}

	/**
	 * Starts at index 1 because writeMissingGlyph covers glyph 0; the entries carry no unicode or
	 * name.
	 */
	private void writeGlyphsByIndex()
	{
		for (long index = 1; index < font.getGlyphCount(); index++)
		{
			GraphicsElement gs = font.getGlyph(new LongObject(index));
			if (gs == null)
				continue;

			writeGlyphStart(false);
			writeGlyphAdvance(gs);
			writeGlyphEnd();
		}
	}

	private boolean writeCmapSubtable(CmapContext cmap)
	{
		boolean first = true;
		int total = 0;
		int useless = 0;
		boolean written = false;
		boolean[] tempRef_first = new boolean[] {
				first };
		int[] tempRef_total = new int[] {
				total };
		int[] tempRef_useless = new int[] {
				useless };
		// The selector reports first, total and useless through one-element arrays, which are
		// copied back into the locals.
		CmapSubtable cmapTable = TableFactory.selectCmapSubtable(cmap, tempRef_first, tempRef_total, tempRef_useless);
		first = tempRef_first[0];
		total = tempRef_total[0];
		useless = tempRef_useless[0];
		if (cmapTable == null)
			return false;

		for (long charCode : cmapTable.getCharCodes())
		{
			long currentIndex = cmapTable.getGlyphIndex(charCode);
			// Glyph index 0 is skipped, because it is written as the missing glyph.
			if (currentIndex == LongObject.getZero().getValue())
				continue;

			GraphicsElement gs = font.getGlyph(new LongObject(currentIndex));
			if (gs == null)
				continue;

			boolean success = writeGlyphEntry(gs, charCode, currentIndex);
			// written latches to true once any entry is written, and later failures do not reset
			// it.
			if (!written)
				written = success;

			if (this.cmapTable != null)
			{
				// When several character codes map to the same glyph, the last code written
				// replaces the earlier text for that index.
				glyphNames.set_Item(currentIndex, encodeCodepoint(charCode));
			}
		}

		if (this.cmapTable != null)
		{
			buildKernPairs();
		}

		return written;
	}

	private void writeGlyphNames(FontTableWriter post)
	{
		boolean hasGlyphNames = false;
		for (long index = 1; index < font.getGlyphCount(); index++)
		{
			String glyphName = post.getGlyphName(index);
			if (glyphName == GlyphName.getNotdef().getName())
				continue;

			GraphicsElement gs = font.getGlyph(new LongObject(index));
			if (gs == null)
				continue;

			writeGlyphStart(false);
			writeGlyphAttributes(gs, glyphName, false);
			writeGlyphEnd();
			if (hasGlyphNames == false)
				hasGlyphNames = true;

			if (this.cmapTable != null)
			{
				glyphNames.set_Item(index, glyphName);
			}
		}

		if (this.cmapTable != null)
		{
			buildKernPairs();
			// useGlyphNames is set once the pairs are built from post-table names, so hkern
			// entries use the g1/g2 attributes.
			useGlyphNames = true;
		}
	}

	/**
	 * Writes only the tag opening, without a closing bracket; attributes follow as raw text, and
	 * writeGlyphEnd closes with " />", so the three calls must come in that order.
	 */
	private void writeGlyphStart(boolean isMissingGlyph)
	{
		String indent = elementIndent(SvgElement.Glyph);
		if (!isMissingGlyph)
		{
			svgWriter.writeRaw(indent + "<" + "glyph");
		}else
		{
			svgWriter.writeRaw(indent + "<" + "missing-glyph");
		}
	}

	private void writeGlyphEnd()
	{
		svgWriter.writeRaw(" />");
	}

	private String elementIndent(SvgElement el)
	{
		// Glyph gives a CRLF followed by 6 spaces.
		return "\r\n" + StringHelper.repeat(' ', elementIndentWidth(el));
	}

	private int elementIndentWidth(SvgElement el)
	{
		if (el == SvgElement.HKern)
			el = SvgElement.Glyph;
		
		return (el.ordinal() * 2);
	}

	private void writeGlyphAdvance(GraphicsElement gs)
	{
		// The glyph's thickness value is written as its horizontal advance.
		svgWriter.writeRaw(StringHelper.format(" {0}=\"{1}\"", "horiz-adv-x", DoubleParser.formatValue(gs.getThickness())));
		writeGlyphPath(gs);
	}

	/**
	 * Character code 0 has no usable unicode value, so that glyph is written under its post-table
	 * name if the name is not .notdef. Returns false only when nothing was written.
	 */
	private boolean writeGlyphEntry(GraphicsElement gs, long charCode, long currentIndex)
	{
		if (charCode == 0)
		{
			FontTableWriter post = font.getContext().getPost();
			if (post != null)
			{
				String glyphName = post.getGlyphName(currentIndex);
				if (!glyphName.equals(GlyphName.getNotdef().getName()))
				{
					writeGlyphStart(false);
					writeGlyphAttributes(gs, glyphName, false);
					writeGlyphEnd();
					return true;
				}
			}

			return false;
		}

		writeGlyphStart(false);
		writeGlyphAttributes(gs, encodeCodepoint(charCode), true);
		writeGlyphEnd();
		return true;
	}

	private void writeGlyphAttributes(GraphicsElement gs, String tag, boolean isUnicode)
	{
		String propName = isUnicode ? "unicode" : "glyph-name";
		// Unicode text is not escaped again, because encodeCodepoint already turned the XML
		// specials into references.
		svgWriter.writeRaw(StringHelper.format(" {0}=\"{1}\"", propName, isUnicode ? tag : escapeAttribute(tag)));
		svgWriter.writeRaw(StringHelper.format(" {0}=\"{1}\"", "horiz-adv-x", DoubleParser.formatValue(gs.getThickness())));
		writeGlyphPath(gs);
	}

	// Glyph names come from the font file and are written as raw markup, so they are escaped first.
	private static String escapeAttribute(String value)
	{
		if (value == null)
			return null;

		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void writeGlyphPath(GraphicsElement gs)
	{
		String pathData = buildPathData(gs);
		if (!StringHelper.isNullOrEmpty(pathData))
			svgWriter.writeRaw(StringHelper.format(" {0}=\"{1}\"", "d", pathData));
	}

	/**
	 * Maps LineSegment2 to M, LineElement to L, AffineMatrix3 to C and PathPoint to z, and skips
	 * any other segment type. Commands are joined without separators, for example "M0 0L100 0L100
	 * 100z".
	 */
	private String buildPathData(GraphicsElement gs)
	{
		StringBuilder sb = new StringBuilder();
		for (Element2 elem : gs.getPath().getSegments())
		{
			if (elem instanceof LineSegment2)
			{
				LineSegment2 start = TypeConverter.cast(elem, LineSegment2.class);
				sb.append(StringHelper.format("M{0} {1}", start.getX(), start.getY()));
			}
			else if (elem instanceof LineElement)
			{
			    LineElement seg = TypeConverter.cast(elem, LineElement.class);
				sb.append(StringHelper.format("L{0} {1}", seg.getX(), seg.getY()));
			}
			else if (elem instanceof AffineMatrix3)
			{
			    AffineMatrix3 curve = TypeConverter.cast(elem, AffineMatrix3.class);
				// Curve control points x1,y1 and x2,y2 come first, then the end point x0,y0, each
				// truncated to short; M and L coordinates are not truncated.
				sb.append(StringHelper.format("C{0} {1} {2} {3} {4} {5}", (short)curve.getX1(), (short)curve.getY1(), (short)curve.getX2(), (short)curve.getY2(), (short)curve.getX0(), (short)curve.getY0()));
			}
			else if (elem instanceof PathPoint)
			{
	 			sb.append('z');
			}
		}

		return sb.toString();
	}

	 
	/**
	 * Code points below 127 are written literally, except the XML specials, which become decimal
	 * references: '&' gives "&#38;". Everything else becomes a hex reference: 0x20AC gives
	 * "&#x20AC;".
	 */
	private String encodeCodepoint(long charCode)
	{
		if (isBasicCodepoint(charCode))
		{
			if (charCode == '"' || charCode == '&' || charCode == '\'' || charCode == '<' || charCode == '>')
				return StringHelper.format("&#{0};", charCode);
			
			// Returns the single character as a string.
			return StringHelper.repeat((char)charCode, 1);
		}

		// X2 gives at least two uppercase hex digits, so 127 becomes "&#x7F;".
		return "&#x" + UInt32Helper.formatValue(charCode, "X2") + ";";
	}

	private boolean isBasicCodepoint(long codepoint)
	{
		// Because the test is below 127, code 127 itself is hex-encoded, while control characters
		// below 32 are written literally.
		return (codepoint < 127);
	}

	/**
	 * For each recorded glyph index, the method finds that glyph's kerning map and keeps a
	 * right-hand glyph only if its index was recorded too. The kerning value is truncated to
	 * short, and pairs are appended without clearing kernPairs.
	 */
	private void buildKernPairs()
	{
		TrueTypeFontMetrics kernTable = cmapTable.getKernPairs();
		for (long leftGlyph : glyphNames.keys())
		{
			int currentIndex = kernTable.getGlyphIndex(new LongObject(leftGlyph));
			if (!kernTable.cmapIndex.containsKey(currentIndex))
				continue;

			Dictionary2 mapping = kernTable.cmapIndex.get_Item(currentIndex);
			for (int rightGlyph : mapping.getKeys())
			{
				// Masking keeps the low 16 bits, so a key stored as -2 is looked up as 65534.
				if (glyphNames.containsKey((long)(rightGlyph & 0xffff)))
					kernPairs.add(new KernPair(glyphNames.get_Item(leftGlyph), glyphNames.get_Item((long)(rightGlyph & 0xffff)), (short)((KerningPair)mapping.get_Item(rightGlyph)).kerning));
			}
		}
	}

	private void writeKernPair(KernPair pair)
	{
		// hkern entries use the same indent as glyph entries.
		String indent = elementIndent(SvgElement.HKern);
		svgWriter.writeRaw(indent + "<" + "hkern");
		writeKernAttributes(pair);
		writeGlyphEnd();
	}

	private void writeKernAttributes(KernPair pair)
	{
		// u1/u2 values are code-point text that encodeCodepoint already escaped, while g1/g2
		// values are raw glyph names escaped here.
		String firstAttr = !this.useGlyphNames ? "u1" : "g1";
		String secondAttr = !this.useGlyphNames ? "u2" : "g2";
		svgWriter.writeRaw(StringHelper.format(" {0}=\"{1}\"", firstAttr, !this.useGlyphNames ? pair.firstGlyph : escapeAttribute(pair.firstGlyph)));
		svgWriter.writeRaw(StringHelper.format(" {0}=\"{1}\"", secondAttr, !this.useGlyphNames ? pair.secondGlyph : escapeAttribute(pair.secondGlyph)));
		svgWriter.writeRaw(StringHelper.format(" k=\"{0}\"", pair.kerning));
	}

	/**
	 * Ranges are joined with commas, for example "U+0020-007E,U+00A0-00FF"; an empty array omits
	 * the attribute.
	 */
	private void writeUnicodeRange()
	{
		UnicodeRange[] ranges = TableFactory.getUnicodeRanges(font);
		if (ranges.length == 0)
			return;

		StringBuilder sb = new StringBuilder();		
		for (int i = 0; i < ranges.length; i++)
		{
			sb.append("U+");
			sb.append(StringHelper.format("{0}-{1}", IntParser.formatValue(ranges[i].start, "X4"), IntParser.formatValue(ranges[i].end, "X4")));
			if (i != ranges.length - 1)
				sb.append(',');
		}

		svgWriter.writeAttribute("unicode-range", sb.toString());
	}

	private static boolean containsNonZero(byte[] arr)
	{
		for (byte item : arr)
		{
			if (item != 0)
				return true;
		}

		return false;
	}

	/**
	 * Bytes are printed as signed values separated by spaces, so {2, 0, -1} gives "2 0 -1".
	 */
	private static String joinBytes(byte[] arr)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; i++)
		{
			sb.append(arr[i]);
			
			if (i != arr.length - 1)
				sb.append(' ');
		}

		return sb.toString();
	}

	/**
	 * OS/2's average width is used when it is non-zero. Otherwise the method falls back to 1000
	 * when the kern or hmtx table is missing, and else to the integer average of the non-zero
	 * advances: 500, 600 and 0 give 1100 / 2 = 550. With no non-zero advance the result is also
	 * 1000.
	 */
	private static double computeDefaultAdvance(TrueTypeFontProgram font)
	{
		Os2Table os2 = font.getContext().getOs2();
		if (os2 != null && os2.getXAvgCharWidth() != 0)
			return os2.getXAvgCharWidth();

		HmtxTable hmtx = font.getContext().getHmtx();
		if (font.getContext().getKernTable() == null || hmtx == null)
			return 1000; 

		int sum = 0;
		int count = 0;
		for (int index = 0; index < font.getGlyphCount(); index++)
		{
			int advance = TableFactory.getGlyphAdvance(font, index);
			if (advance != 0)
			{
				sum += advance;
				count++;
			}
		}

		if (count == 0)
			return 1000; 

		return (sum / count);
	}

	private void writeFontStyle()
	{   
		String tag = "font-style";
		Os2Table os2 = font.getContext().getOs2();
		// With a non-zero OS/2 selection, bits 0, 6 and 9 are tested in that order and the first
		// set bit wins. The method then returns even if none matched, so a value with only bit 5
		// set writes no style.
		if (os2 != null && os2.getFsSelection() != 0)
		{
			if (MathUtils.isBitSet(os2.getFsSelection(), 0))
			{
				svgWriter.writeAttribute(tag, "italic");
			}
			else if (MathUtils.isBitSet(os2.getFsSelection(), 6))
			{
				svgWriter.writeAttribute(tag, "normal");
			}
			else if (MathUtils.isBitSet(os2.getFsSelection(), 9))
			{
				svgWriter.writeAttribute(tag, "oblique");
			}

			return;
		}

		// Without OS/2 selection flags, bit value 4 of the style code or the subfamily text
		// decides the style.
		if ((font.getStyleCode() & 4) != 0)
		{
			svgWriter.writeAttribute(tag, "Italic".toLowerCase());
		}
		else if (!StringHelper.isNullOrEmpty(font.getFontSubfamily()))
		{
			if (font.getFontSubfamily().indexOf("Italic", 1) != -1)
			{
				svgWriter.writeAttribute(tag, "Italic".toLowerCase());
			}
			else if (font.getFontSubfamily().indexOf("oblique", 1) != -1)
			{
				svgWriter.writeAttribute(tag, "oblique");
			}
		}
	}

	/**
	 * Pairs the texts written for two glyphs, as stored in glyphNames, with their kerning value.
	 */
	private class KernPair
	{
		public String firstGlyph;
		public String secondGlyph;
		public short kerning;
		
		public KernPair(String firstGlyph, String secondGlyph, short kerning)
		{
			this.firstGlyph = firstGlyph;
			this.secondGlyph = secondGlyph;
			this.kerning = kerning;
		}
	}
}
