/*
 * Builds a font object from a descriptor's font-file subtables by choosing streams by their local
 * name, then feeding their bytes to parsers that call back into this class. render calls
 * selectFontStreams and creates a Type1Font when an outline stream was found, or a MetricFont when
 * only a metrics stream was found. loadFontData then parses the outline stream with RootNode and
 * EncodingParser, and any metrics stream with AfmParser, each with this builder as its visitor.
 * visit routes each parser to a handler that stores the parsed key/value entries on the font by
 * their position in keywords. One FontStreamState is shared by all parsers and carries the compact
 * flag and the bytes being parsed.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Boolean;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.MatchCollection;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.Stream2;

import java.util.Iterator;

public class Type1FontBuilder extends RendererFactory implements ItemVisitor
{
	/**
	 * Each of these four stream fields is set by selectFontStreams and read by render to pick the
	 * font class. loadFontData reads them again to find the bytes to parse.
	 */
	private QualifiedName type1Stream;
	private QualifiedName cffStream;
	private QualifiedName openTypeStream;
	private QualifiedName fontStream;
	private Type1Font font;
	/**
	 * Shared with every parser that loadFontData creates. Its compact flag picks between cffStream
	 * and type1Stream, and its data is replaced before each parse.
	 */
	private FontStreamState state = new FontStreamState();
	/**
	 * Group 4 holds the width after WX, group 6 the name after N, and group 8 the box text after
	 * B. processDictionary reads only these groups.
	 */
	private static final PatternCompiler tokenPattern = new PatternCompiler("(^\\W*(-?[0-9a-fA-F]*))|(WX[^\\w-]+(-?[\\d]+))|(N\\W+([^;\\W\r\n]+))|(B[^\\w-]+([^;\r\n]+))", 70);
	/**
	 * Groups 1 and 2 are the first two word runs and group 3 an optional signed integer. For the
	 * text A V -70 they are A, V and -70.
	 */
	private static final PatternCompiler linePattern = new PatternCompiler("^\\W*([^\\W\r\n]*)\\W*([^\\W\r\n]*)[^\\w-]*(-?[\\d]*)", 70);
	
	@Override
	public Font2 render(com.belvovio.signature.internal.c.a.s.internal.fonts3.FontDescriptor descriptor)
	{
		try
		{
			selectFontStreams(descriptor);
			// An outline stream takes priority. A metrics stream alone gives a MetricFont that
			// holds only metrics.
			if (cffStream != null || type1Stream != null)
			{
				font = new Type1Font(descriptor);
			}
			else if (fontStream != null || openTypeStream != null)
			{
				font = new MetricFont(descriptor);
			}
			loadFontData();
			return font;
		}
		catch (MtxFormatException ex)
		{
			// Rethrown unchanged so that the broader RuntimeException handler below does not wrap
			// it.
			throw ex;
		}
		catch (RuntimeException e)
		{
			throw new FontParsingException("Unexpected font parsing exception", e);
		}
	}
	
	private void selectFontStreams(com.belvovio.signature.internal.c.a.s.internal.fonts3.FontDescriptor descriptor)
	{
		if (descriptor == null)
		{
			throw new FontDataException("Font creation error. Could not find the font.");
		}
		
		// A single subtable without a name is taken as the non-compact font stream.
		if (descriptor.getSubtables().length == 1 && descriptor.getSubtables()[0].getLocalName() == null)
		{
			type1Stream = descriptor.getSubtables()[0];
			state.setCompact(false);
		}
		else
		{
			// The loop runs from the last subtable to the first, so when an extension repeats, the
			// lowest index is assigned last and wins. The compact flag ends up following whichever
			// of the pfb and pfa matches has the lowest index.
			for (int i = descriptor.getSubtables().length - 1; i >= 0; i--)
			{
				if (StringHelper.equals(descriptor.getSubtables()[i].getLocalName(), FontFileExtensions.getPfbExtension()))
				{
					type1Stream = descriptor.getSubtables()[i];
					state.setCompact(false);
				}
				
				if (StringHelper.equals(descriptor.getSubtables()[i].getLocalName(), FontFileExtensions.getPfaExtension()))
				{
					cffStream = descriptor.getSubtables()[i];
					state.setCompact(true);
					
				}
				else if (StringHelper.equals(descriptor.getSubtables()[i].getLocalName(), FontFileExtensions.getAfmExtension()))
				{
					openTypeStream = descriptor.getSubtables()[i];
				}
				else if (StringHelper.equals(descriptor.getSubtables()[i].getLocalName(), FontFileExtensions.getPfmExtension()))
				{
					fontStream = descriptor.getSubtables()[i];
				}
			}
		}
	}
	
	private void loadFontData()
	{
		// MetricFont is a Type1Font subtype, since it is stored in the font field. The second test
		// keeps metric-only fonts out of the outline parsing.
		if (TypeHelper.isInstance(font, Type1Font.class) && !TypeHelper.isInstance(font, MetricFont.class))
		{
			// A compact state reads the stream recorded as cffStream; otherwise it reads
			// type1Stream.
			TableRecord2 table = state.isCompact() ? cffStream.getOwner() : type1Stream.getOwner();
			Stream2 stream = table.getStream();
			try
			{
				// Rewinds before reading, because the stream may already have been read. The whole
				// stream is read into one array sized from its length cast to int.
				stream.setPosition(0);
				byte[] bytes = new byte[((int)stream.getLength())];
				stream.read(bytes, 0, (int)stream.getLength());
				
				state.setData(bytes);
				RootNode rootNode = new RootNode(state);
				// visit routes a RootNode to processCharStrings. The listener is detached in
				// finally, even when parsing throws.
				rootNode.setListener(this);
				try
				{
					rootNode.parseEmpty();
				}
				finally
				{
					rootNode.setListener((ItemVisitor) null);
				}
				
				int index = 0;
				
				// The state's data is switched to the char map's glyph names before the
				// EncodingParser is built on that same state.
				state.setData(font.getCharMap().getGlyphNames());
				EncodingParser encodingParser = new EncodingParser(state);
				encodingParser.visit(this);
				try
				{
					// One-element array that serves as the output slot of readIndex. The value is
					// not used afterwards.
					int[] idx = new int[1];
					encodingParser.readIndex(0, idx);
					int endIndex = idx[0];
				}
				finally
				{
					encodingParser.visit((ItemVisitor) null);
				}
			}
			finally
			{
				// The stream is closed only when its owning table reports itself valid.
				if (table != null && table.isValid())
				{
					stream.close();
				}
			}
		}
		
		// Runs for both font classes, so an outline font with a metrics subtable also gets its
		// metrics parsed. fontStream is preferred over openTypeStream.
		TableRecord2 table = fontStream != null ? fontStream.getOwner() : openTypeStream != null ? openTypeStream.getOwner() : null;
		if (table != null)
		{
			Stream2 stream = table.getStream();
			try
			{
				stream.setPosition(0);
				byte[] bytes = new byte[((int)stream.getLength())];
				stream.read(bytes, 0, (int)stream.getLength());
				
				state.setData(bytes);
				AfmParser afmParser = new AfmParser(state);
				afmParser.visit(this);
				try
				{
					afmParser.getLimit();
				}
				finally
				{
					afmParser.visit((ItemVisitor) null);
				}
			}
			finally
			{
				if (table.isValid())
				{
					stream.close();
				}
			}
		}
		// Applied after all parsing, so for this font name it replaces any encoding set from an
		// Encoding or EncodingScheme entry.
		if ("ZapfDingbats".equals(font.getFontName()))
		{
			((CharacterMapping) font.getCharStringDecoder()).setEncoding(ZapfDingbatsMap.INSTANCE);
		}
	}
	
	/**
	 * Called back by the parsers during loadFontData and dispatches on the parser's type. Items of
	 * any other type are ignored.
	 */
	@Override
	public final void visit(Object item)
	{
		if (TypeHelper.isInstance(item, AfmParser.class))
		{
			processDictionary(item);
		}
		else if (TypeHelper.isInstance(item, EncodingParser.class))
		{
			processPrivateDictionary(item);
		}
		else if (TypeHelper.isInstance(item, RootNode.class))
		{
			processCharStrings(item);
		}
	}
	
	private void processDictionary(Object item)
	{
		// Walks the metrics entries. Keys not handled by a case below are skipped.
		for (AfmEntry entry : (Iterable<AfmEntry>) ((AfmParser)item).getPosition().getState())
		{
			switch (keywords.indexOf(entry.getKey()))
			{
				// EncodingScheme is applied only to a MetricFont. Values other than
				// AdobeStandardEncoding and FontSpecific leave the encoding unchanged.
				case 0:
					if (TypeHelper.isInstance(font, MetricFont.class))
					{
						String s = (String) entry.getValue();
						switch (keywords.indexOf(s))
						{
							case 19:
								((CharacterMapping) font.getCharStringDecoder()).getGlyphNames().useStandardEncoding();
								break;
							case 20:
								((CharacterMapping) font.getCharStringDecoder()).getGlyphNames().clear();
								// The glyph names are cleared first and then refilled from the
								// configured map for this font name. If no map exists, the font
								// keeps an empty name table.
								StandardEncodingMap standardEncodingMap = FontConfig.getInstance().getEncodingMap().getEncoding(font.getFontName());
								if (standardEncodingMap != null)
								{
									Iterator iterator = standardEncodingMap.getKeys().iterator();
									try
									{
										while (iterator.hasNext())
										{
											int intValue = (int) TypeHelper.cast(iterator.next(), int.class);
											((CharacterMapping) font.getCharStringDecoder()).getGlyphNames().put(intValue, standardEncodingMap.getName(intValue));
										}
									}
									finally
									{
										if (TypeHelper.implementsInterface(iterator, IDisposable.class))
										{
											((IDisposable) iterator).dispose();
										}
									}
								}
								break;
						}
					}
					break;
				case 1:
					((FontMetrics2)font.getPathSource()).setFontName((String) entry.getValue());
					break;
				case 2:
					((FontMetrics2)font.getPathSource()).setFamilyName((String) entry.getValue());
					break;
				case 3:
					((FontMetrics2)font.getPathSource()).setWeight((String) entry.getValue());
					break;
				case 4:
					((FontMetrics2)font.getPathSource()).setItalicAngle(getNumber(entry));
					break;
				case 5:
					((FontMetrics2)font.getPathSource()).setUnderlinePosition(getNumber(entry));
					break;
				case 6:
					((FontMetrics2)font.getPathSource()).setUnderlineThickness(getNumber(entry));
					break;
				case 7:
					((FontMetrics2)font.getPathSource()).setCapHeight(getNumber(entry));
					break;
				case 8:
					((FontMetrics2)font.getPathSource()).setXHeight(getNumber(entry));
					break;
				case 9:
					((FontMetrics2)font.getPathSource()).ascender = getNumber(entry);
					break;
				case 10:
					((FontMetrics2)font.getPathSource()).descender = getNumber(entry);
					break;
				case 11:
					((FontMetrics2)font.getPathSource()).setStdHW(getNumber(entry));
					break;
				case 12:
					((FontMetrics2)font.getPathSource()).setStdVW(getNumber(entry));
					break;
				case 13:
					((FontMetrics2)font.getPathSource()).setFixedPitch(getBoolean(entry));
					break;
				case 14:
					{
						// Exactly four parts are required. If any part fails to parse, the
						// bounding box is left unset.
						String[] parts = StringHelper.split((String) entry.getValue(), ' ', '\t');
						if (parts.length == 4)
						{
							try
							{
								((FontMetrics2)font.getPathSource()).setBoundingBox(new Rectangle2(NumberParser.parse(parts[0]), NumberParser.parse(parts[1]), NumberParser.parse(parts[2]), NumberParser.parse(parts[3])));
							}
							catch (FormatException ignored)
							{
							}
						}
					}
					break;
				case 15:
					// Each string line inside the StartCharMetrics block describes one glyph.
					// Entries of other types are skipped.
					for (AfmEntry item1 : (Iterable<AfmEntry>) ((StateHolder) entry.getValue()).getState())
					{
						if (item1.getType() == 0)
						{
							String s = (String) item1.getValue();
							MatchCollection collection = tokenPattern.matchAll(s);
							// Each field starts empty, and the last match for its group overwrites
							// earlier ones. For C 65 ; WX 722 ; N A ; B 15 0 706 674 ; this yields
							// width 722, name A and box 15 0 706 674.
							String widthText = StringHelper.EMPTY;
							String glyphName = StringHelper.EMPTY;
							String boundingBoxText = StringHelper.EMPTY;
							Rectangle2 boundingBox = null;
							
							Iterator iterator = collection.iterator();
							try
							{
								while (iterator.hasNext())
								{
									Match2 match = (Match2) iterator.next();
									if (match.getGroups().getMatch(4).isSuccess())
									{
										widthText = match.getGroups().getMatch(4).getValue();
									}
									
									if (match.getGroups().getMatch(6).isSuccess())
									{
										glyphName = match.getGroups().getMatch(6).getValue();
									}
									
									if (match.getGroups().getMatch(8).isSuccess())
									{
										boundingBoxText = StringHelper.trim(match.getGroups().getMatch(8).getValue());
									}
								}
							}
							finally
							{
								if (TypeHelper.implementsInterface(iterator, IDisposable.class))
								{
									((IDisposable) iterator).dispose();
								}
							}
							
							// The glyph box is optional. It stays null when B is missing, does not
							// split into four parts, or fails to parse.
							if (!StringHelper.isNullOrEmpty(boundingBoxText))
							{
								String[] parts = StringHelper.split(boundingBoxText, ' ', '\t');
								if (parts.length == 4)
								{
									try
									{
										boundingBox = new Rectangle2(NumberParser.parse(parts[0]), NumberParser.parse(parts[1]),
												NumberParser.parse(parts[2]), NumberParser.parse(parts[3]));
									}
									catch (FormatException ignored)
									{
									}
								}
							}
							
							// If the width does not parse, an error is logged and this glyph is
							// not added. The loop then continues with the next line.
							try
							{
								((FontMetrics2)font.getPathSource()).addGlyph(new GlyphName(glyphName), Int32Helper.parse(widthText), boundingBox);
							}
							catch (FormatException e)
							{
								FontLogger.error(StringHelper.format("Error happened during parsing glyph {0} metrics", new Object[] {glyphName}));
							}
						}
					}
					break;
				case 17:
					for (AfmEntry item1 : (Iterable<AfmEntry>) ((StateHolder) entry.getValue()).getState())
					{
						if (item1.getType() == 0)
						{
							String s = (String) item1.getValue();
							// Each string line in the StartKernPairs block becomes one kerning
							// pair. Lines the pattern does not match are skipped, and a kerning
							// value that fails to parse is logged.
							Match2 match = linePattern.matchFirst(s);
							if (match.isSuccess())
							{
								String firstGlyph = match.getGroups().getMatch(1).getValue();
								String secondGlyph = match.getGroups().getMatch(2).getValue();
								String kerning = match.getGroups().getMatch(3).getValue();
								
								try
								{
									((FontMetrics2)font.getPathSource()).addKerningPair(new GlyphName(firstGlyph), new GlyphName(secondGlyph), NumberParser.parse(kerning));
								}
								catch (FormatException e)
								{
									FontLogger.error(StringHelper.format("Error happened during parsing kerning pair glyph1: {0}; glyph2: {1}", new Object[] {firstGlyph, secondGlyph}));
								}
							}
						}
					}
					break;
			}
		}
	}
	
	private void processPrivateDictionary(Object item)
	{
		// Applies every entry from the EncodingParser to the font through applyEntry.
		for (AfmEntry entry : (Iterable<AfmEntry>) ((EncodingParser)item).getPosition())
		{
			applyEntry(font, entry);
		}
	}
	
	private void processCharStrings(Object item)
	{
		RootNode rootNode = (RootNode)item;
		
		// Applies every entry from the RootNode to the font, including nested dictionaries through
		// applyEntry's type 3 branch.
		for (AfmEntry entry : (Iterable<AfmEntry>) rootNode.getLimit())
		{
			applyEntry(font, entry);
		}
		
		font.getCharMap().getGlyph(rootNode.getPosition());
	}
	
	private static void fillCharStrings(Type1Font target, StateHolder holder)
	{
		// Replaces the whole glyph table. It is sized to the entry count, and names are indexed by
		// their position.
		target.getCharMap().getGlyphTable().glyphs = new GlyphEntry[holder.getState().size()];
		target.getCharMap().getGlyphTable().indexByName = new Dictionary<String, Integer>();
		for (int i = 0; i < holder.getState().size(); i++)
		{
			AfmEntry entry = holder.getState().get(i);
			GlyphEntry glyph = new GlyphEntry();
			glyph.setName(entry.getKey());
			// Only entries of type 8 carry a byte array. Glyphs of other types keep their name but
			// get no data.
			if (entry.getType() == 8)
			{
				glyph.setData((byte[]) entry.getValue());
			}
			
			target.getCharMap().getGlyphTable().glyphs[i] = glyph;
			target.getCharMap().getGlyphTable().indexByName.set_Item(glyph.getName(), i);
		}
	}
	
	private static void fillSubrs(Type1Font target, StateHolder4 holder)
	{
		// Entries are placed by their own index, getMaxValue, not by their order. For three
		// entries with indices 0, 2 and 5, the array has length 3, slot 1 stays null and the entry
		// for 5 is dropped.
		target.getCharMap().getPrivate().setSubtableHolder(new SubtableHolder());
		target.getCharMap().getPrivate().getSubtableHolder().subtables = new DataHolder[holder.getState().size()];
		for (int i = 0; i < holder.getState().size(); i++)
		{
			ValueHolder valueHolder = holder.getState().get(i);
			DataHolder dataHolder = new DataHolder();
			if (valueHolder.getPayload() != null && TypeHelper.isInstance(valueHolder.getPayload(), byte[].class))
			{
				dataHolder.setData(TypeHelper.asType(valueHolder.getPayload(), byte[].class));
			}
			
			if (valueHolder.getMaxValue() >= 0 && valueHolder.getMaxValue() < target.getCharMap().getPrivate()
					.getSubtableHolder().subtables.length)
			{
				target.getCharMap().getPrivate().getSubtableHolder().subtables[valueHolder.getMaxValue()] = dataHolder;
			}
		}
	}
	
	private void applyEntry(Type1Font target, AfmEntry entry)
	{
		// Type 3 entries are nested dictionaries. CharStrings rebuilds the glyph table, and any
		// other nested dictionary is walked entry by entry. Every caller in this class passes the
		// font field as target.
		if (entry.getType() == 3)
		{
			switch (keywords.indexOf(entry.getKey()))
			{
				case 22:
					fillCharStrings(font, (StateHolder) entry.getValue());
					break;
				default:
					applyEntries(target, (StateHolder) entry.getValue());
					break;
			}
			
			return;
		}
		
		// The case numbers are positions in keywords; for example, 27 is Encoding and 51 is lenIV.
		// Keys without a case are ignored.
		switch (keywords.indexOf(entry.getKey()))
		{
			case 1:
				target.getCharMap().setFontName(getString(entry));
				break;
			case 2:
				target.getCharMap().getMetrics().setFamilyName(getString(entry));
				break;
			case 3:
				target.getCharMap().getMetrics().setWeight(getString(entry));
				break;
			case 4:
				target.getCharMap().getMetrics().setItalicAngle(getDouble(entry));
				break;
			case 5:
				target.getCharMap().getMetrics().setUnderlinePosition(getDouble(entry));
				break;
			case 6:
				target.getCharMap().getMetrics().setUnderlineThickness(getDouble(entry));
				break;
			case 11:
				target.getCharMap().getPrivate().setStdHW(getString(entry));
				break;
			case 12:
				target.getCharMap().getPrivate().setStdVW(getString(entry));
				break;
			case 14:
				target.getCharMap().getBounds().setFontBBox(getDoubleArray(entry));
				break;
			case 23:
				target.getCharMap().getMetrics().setVersion(getString(entry));
				break;
			case 24:
				target.getCharMap().getMetrics().setNotice(getString(entry));
				break;
			case 25:
				target.getCharMap().getMetrics().setFullName(getString(entry));
				break;
			case 26:
				target.getCharMap().getMetrics().setFixedPitch(getBoolean(entry));
				break;
			case 27:
				
				// A string value may only name the standard encoding. Any other name throws
				// NotSupportedException.
				if (entry.getType() == 0)
				{
					String s = getString(entry);
					if ("StandardEncoding".equals(s))
					{
						((CharacterMapping) target.getCharStringDecoder()).getGlyphNames().useStandardEncoding();
					}
					else
					{
						throw new NotSupportedException(StringHelper.format("The encoding named '{0}' is not supporded", new Object[] {s}));
					}
				}
				else if (entry.getType() == 4)
				{
					for (ValueHolder e : (Iterable<ValueHolder>) ((StateHolder4) entry.getValue()).getState())
					{
						// A count of 1 carries a range as three integers, start step end, and
						// every code in it is marked .notdef. A count of 2 maps the code
						// getMaxValue to the name decoded from the payload.
						if (e.getCount() == 1)
						{
							int firstP = 1;
							int secondP = 2;
							int thirdP = 3;
							String pattern = "(\\d+)\\s(\\d+)\\s(\\d+)";
							Match2 match = new PatternCompiler(pattern).matchFirst(Encoding2.getDefault().getString(ArrayCopy.toBytes((Byte[]) e.getPayload())));
							if (match.getGroups().getMatch(firstP).isSuccess() && match.getGroups().getMatch(secondP).isSuccess() && match.getGroups().getMatch(thirdP).isSuccess())
							{
								int start = Int32Helper.parse(match.getGroups().getMatch(firstP).getValue());
								int step = Int32Helper.parse(match.getGroups().getMatch(secondP).getValue());
								int end = Int32Helper.parse(match.getGroups().getMatch(thirdP).getValue());
								// A Type 1 encoding vector holds 256 character codes.
								int lastCode = Math.min(end, 255);
								// A step of zero or less would never advance, so such a range is
								// skipped. For 0 1 255, codes 0 to 255 all become .notdef.
								if (step > 0)
								{
									// A long counter keeps code plus step from wrapping when step
									// is large, so the loop still ends once code passes lastCode.
									for (long code = start; code <= lastCode; code += step)
									{
										((CharacterMapping) target.getCharStringDecoder()).getGlyphNames().put((int) code, ".notdef");
									}
								}
							}
						}
						else if (e.getCount() == 2)
						{
							((CharacterMapping) target.getCharStringDecoder()).getGlyphNames()
									.put(e.getMaxValue(), Encoding2.getDefault().getString((byte[]) e.getPayload()));
						}
					}
				}
				break;
			case 28:
				target.getCharMap().setPaintType(getInt(entry));
				break;
			case 29:
				target.getCharMap().setFontType(getInt(entry));
				break;
			case 30:
				target.getCharMap().getFontMatrix().setMatrix(getDoubleArray(entry));
				break;
			case 31:
				target.getCharMap().setUniqueId(getInt(entry));
				break;
			case 32:
				target.getCharMap().getMetricsHolder().setMetricsName(getString(entry));
				break;
			case 33:
				target.getCharMap().setStrokeWidth((double)getInt(entry));
				break;
			case 34:
				target.getCharMap().getPrivate().setRd(getString(entry));
				break;
			case 35:
				target.getCharMap().getPrivate().setNd(getString(entry));
				break;
			case 36:
				target.getCharMap().getPrivate().setNp(getString(entry));
				break;
			case 37:
				fillSubrs(font, getSubrs(entry));
				break;
			case 38:
				//todo: parse other subrs
				target.getCharMap().getPrivate().setNp(entry.getValue().toString());
				break;
			case 39:
				target.getCharMap().getPrivate().setBlueValues(getDoubleArray(entry));
				break;
			case 40:
				target.getCharMap().getPrivate().setOtherBlues(getDoubleArray(entry));
				break;
			case 41:
				target.getCharMap().getPrivate().setFamilyBlues(getDoubleArray(entry));
				break;
			case 42:
				target.getCharMap().getPrivate().setFamilyOtherBlues(getDoubleArray(entry));
				break;
			case 43:
				target.getCharMap().getPrivate().setBlueScale(getDouble(entry));
				break;
			case 44:
				target.getCharMap().getPrivate().setBlueShift(getInt(entry));
				break;
			case 45:
				target.getCharMap().getPrivate().setBlueFuzz(getInt(entry));
				break;
			case 46:
				target.getCharMap().getPrivate().setStemSnapH(getString(entry));
				break;
			case 47:
				target.getCharMap().getPrivate().setStemSnapV(getString(entry));
				break;
			case 48:
				target.getCharMap().getPrivate().setForceBold(getBoolean(entry));
				break;
			case 49:
				target.getCharMap().getPrivate().setLanguageGroup(getInt(entry));
				break;
			case 50:
				target.getCharMap().getPrivate().setPassword(getInt(entry));
				break;
			case 51:
				target.getCharMap().getPrivate().setLenIV(getInt(entry));
				// Replaces the data on the shared state, which every parser in loadFontData was
				// built with, with the private dictionary's data once lenIV is set.
				state.setData(target.getCharMap().getPrivate().getData());
				break;
			case 52:
				target.getCharMap().getPrivate().setMinFeature(getString(entry));
				break;
			case 53:
				target.getCharMap().getPrivate().setForceBold(getBoolean(entry));
				break;
		}
	}
	
	/**
	 * Returns an empty array for a non-type-5 entry, an empty string, or any part that fails to
	 * parse. Only the last case is logged. Empty parts from repeated separators are not counted,
	 * so 0 -15  721 gives three values.
	 */
	private static double[] getDoubleArray(AfmEntry entry)
	{
		try
		{
			if (entry.getType() == 5)
			{
				String s = (String) entry.getValue();
				if (s.length() > 0)
				{
					String[] parts = StringHelper.split(StringHelper.trim(s), ' ', '\t');
					int count = 0;
					for (String s1 : parts)
					{
						if (!StringHelper.isNullOrEmpty(s1))
						{
							count++;
						}
					}
					double[] doubleArray = new double[count];
					int index = 0;
					for (String s1 : parts)
					{
						if (!StringHelper.isNullOrEmpty(s1))
						{
							doubleArray[index++] = NumberParser.parse(s1);
						}
					}
					return doubleArray;
				}
			}
		}
		catch (FormatException e)
		{
			FontLogger.error(StringHelper.format("Error happened during parsing array: {0}", new Object[] {(String) entry.getValue()}));
		}
		
		return new double[0];
	}
	
	private static String getString(AfmEntry entry)
	{
		// Only type 0 entries are strings. Any other type reads as the empty string.
		return entry.getType() == 0 ? (String) entry.getValue() : StringHelper.EMPTY;
	}
	
	private static int getInt(AfmEntry entry)
	{
		// Types 1 and 2 are numeric and may hold either a Double or an Integer. Anything else
		// gives Integer.MIN_VALUE.
		if (entry.getType() == 2 || entry.getType() == 1)
		{
			if (TypeHelper.isInstance(entry.getValue(), Double.class))
			{
				return TypeHelper.convert(TypeHelper.cast(entry.getValue(), double.class), 14);
			}
			else if (TypeHelper.isInstance(entry.getValue(), Integer.class))
			{
				return (int) TypeHelper.cast(entry.getValue(), int.class);
			}
		}
		
		return Integer.MIN_VALUE;
	}
	
	private static double getDouble(AfmEntry entry)
	{
		// Only a type 2 Double is read. Anything else gives -Double.MAX_VALUE.
		return entry.getType() == 2 && TypeHelper.isInstance(entry.getValue(), Double.class) ? (double) TypeHelper.cast(entry.getValue(), double.class) : -Double.MAX_VALUE;
	}
	
	private static double getNumber(AfmEntry entry)
	{
		// Unlike getDouble, this also accepts a type 0 string, which is normalized and then parsed
		// with the invariant culture. The result starts as -Double.MAX_VALUE.
		if (entry.getType() == 2 && TypeHelper.isInstance(entry.getValue(), Double.class))
		{
			return (double) TypeHelper.cast(entry.getValue(), double.class);
		}
		else if (entry.getType() == 0 && TypeHelper.isInstance(entry.getValue(), String.class))
		{
			double value = -Double.MAX_VALUE;
			double[] result = {-Double.MAX_VALUE};
			DoubleUtils.tryParseWithStyle(NumberParser.normalize((String) entry.getValue()), 167, CultureInfo2.getInvariantCulture(), result);
			return result[0];
		}
		
		return -Double.MAX_VALUE;
	}
	
	private static boolean getBoolean(AfmEntry entry)
	{
		// Non-string entries and text that does not parse as a boolean both read as false.
		if (entry.getType() == 0 && TypeHelper.isInstance(entry.getValue(), String.class))
		{
			try
			{
				return Boolean.parseBool((String) entry.getValue());
			}
			catch (FormatException ignored)
			{
				return false;
			}
		}
		
		return false;
	}
	
	private static StateHolder4 getSubrs(AfmEntry entry)
	{
		// Subrs arrive as type 4. Any other type yields null.
		return entry.getType() == 4 ? (StateHolder4) entry.getValue() : null;
	}
	
	private void applyEntries(Type1Font target, StateHolder holder)
	{
		// Applies each entry of a nested dictionary in order, so later duplicates overwrite
		// earlier ones on the font.
		Iterator iterator = holder.getState().iterator();
		while (iterator.hasNext())
		{
			AfmEntry entry = (AfmEntry) iterator.next();
			applyEntry(target, entry);
		}
	}
	
	/**
	 * Positions in this list are the case numbers used in processDictionary and applyEntry.
	 * Inserting or reordering names shifts every later case.
	 */
	private static final KeywordTable keywords = new KeywordTable("EncodingScheme", "FontName", "FamilyName", "Weight", "ItalicAngle", "UnderlinePosition", "UnderlineThickness", "CapHeight", "XHeight", "Ascender",
			"Descender", "StdHW", "StdVW", "IsFixedPitch", "FontBBox", "StartCharMetrics", "StartComposites", "StartKernPairs", "StartTrackKern", "AdobeStandardEncoding", "FontSpecific", "JIS12-88-CFEncoding",
			"CharStrings", "version", "Notice", "FullName", "isFixedPitch", "Encoding", "PaintType", "FontType", "FontMatrix", "UniqueID", "Metrics", "StrokeWidth", "RD", "ND", "NP", "Subrs", "OtherSubrs",
			"BlueValues", "OtherBlues", "FamilyBlues", "FamilyOtherBlues", "BlueScale", "BlueShift", "BlueFuzz", "StemSnapH", "StemSnapV", "ForceBold", "LanguageGroup", "password", "lenIV", "MinFeature", "RndStemUp");
}
