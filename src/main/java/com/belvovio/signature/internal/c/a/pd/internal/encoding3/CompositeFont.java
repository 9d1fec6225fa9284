package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.CodedEncoding.CharCodeCallback;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.EncodingFactory;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.SymbolEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.TextDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapNames;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapParser;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IFormatProvider2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.GlyphState;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TwoLevelCache;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.ResourceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Ligatures;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.ToUnicodeMapping;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 Glyph to char transformation for composite fonts.
*/
public abstract class CompositeFont extends MappingBase
{
	/**
	 Block callback.
	*/
	private static class BlockCollector extends GlyphProcessor
	{
		/**
		 Initializes new instance of block collector.
		 
		 @param fontProgram Embedded font program, used for mapping glyph codes to Unicode.
		 @param encoding Font encoding, used for mapping from glyph codes to glyph names.
		 @param cidMode Character identifier (CID) mode.
		 @param builder String builder.
		 @param useCidFallback If set, characters are taken from the font's cmap.
		 @param fontResource Font resource.
		 @param preferUnicode If set Unicode values are preferred over names.
		 @param blocks Collected glyph blocks.
		 @param charMapper Glyph lookup.
		*/
		public BlockCollector(ToUnicodeMapping fontProgram, SymbolEncoding encoding, boolean cidMode, TextBuilder2 builder, boolean useCidFallback, Type0Font fontResource, boolean preferUnicode, TextRun blocks, CharMapper charMapper)
		{
			super(fontProgram, encoding, cidMode, builder, useCidFallback, fontResource, preferUnicode);
			this.blocks = blocks;
			this.charMapper = charMapper;
		}
		
		private TextRun blocks;
		private CharMapper charMapper;
		private GlyphState currentBlock;
		
		/**
		 Appends text to a builder.
		 
		 @param text Text to append.
		*/
		@Override
		protected void appendText(String text)
		{
			if (text.length() == 1)
			{
				// single
				this.appendChar(text.charAt(0));
			}
			else
			{
				TextBuilder2 sb = new TextBuilder2(text.length());
				
				for (int i = 0; i < text.length(); i++)
				{
					char ch = text.charAt(i);
					
					if (SymbolCharMaps.getBulletToDotMap().containsKey(ch))
					{
						sb.append(SymbolCharMaps.getBulletToDotMap().get_Item(Character.valueOf(ch)));
					}
					else
					{
						sb.append(ch);
					}
				}
				
				text = sb.toString();
				
				this.currentBlock.setChars(StringHelper.toCharArray(text));
				this.blocks.setEnabled(true);
				this.builder.append(text);
			}
		}
		
		/**
		 Processes one glyph.
		 
		 @param glyphCode Glyph code.
		 @param charCode Character code.
		*/
		@Override
		public void processGlyph(long glyphCode, long charCode)
		{
			this.currentBlock = new GlyphState();
			this.currentBlock.setCharCode(TypeConverter.toInteger(charCode, 10));
			this.currentBlock.setPosition(TypeConverter.toInteger(glyphCode, 10));
			super.processGlyph(glyphCode, charCode);
			this.currentBlock.setFont(this.charMapper.getGlyph(TypeConverter.toInteger(glyphCode, 10)));
			
			this.blocks.getItems().addItem(this.currentBlock);
		}
		
		/**
		 Appends character to a builder.
		 
		 @param character Character to append.
		*/
		@Override
		protected void appendChar(char character)
		{
			// try to map bullet into dot
			character = mapChar(character);
			this.currentBlock.setGlyph(character);
			this.builder.append(character);
		}
		
		private char mapChar(char character)
		{
			if (SymbolCharMaps.getBulletToDotMap().containsKey(character))
			{
				return (Character) SymbolCharMaps.getBulletToDotMap().get_Item(character);
			}
			
			return character;
		}
	}
	
	/**
	 Mapper collector.
	*/
	private static class CodeCollector extends GlyphProcessor
	{
		/**
		 Gets character codes.
		*/
		private final GenericList<Long> codes = new GenericList<Long>();
		public long[] getCodes()
		{
			long[] result = new long[codes.size()];
			int index = 0;
			
			for (Long c : codes)
			{
				result[index++] = c;
			}
			
			return result;
		}
		
		/**
		 Initializes new instance of code collector.
		 
		 @param fontProgram Embedded font program, used for mapping glyph codes to Unicode.
		 @param encoding Font encoding, used for mapping from glyph codes to glyph names.
		 @param cidMode Character identifier (CID) mode.
		 @param builder String builder.
		 @param useCidFallback If set, characters are taken from the font's cmap.
		 @param fontResource Font resource.
		 @param preferUnicode If set Unicode values are preferred over names.
		*/
		public CodeCollector(ToUnicodeMapping fontProgram, SymbolEncoding encoding, boolean cidMode, TextBuilder2 builder, boolean useCidFallback, Type0Font fontResource, boolean preferUnicode)
		{
			super(fontProgram, encoding, cidMode, builder, useCidFallback, fontResource, preferUnicode);
		}
		
		/**
		 Processses one glyph.
		 
		 @param glyphCode Glyph code.
		 @param charCode Character code.
		*/
		@Override
		public void processGlyph(long glyphCode, long charCode)
		{
			this.codes.addItem(glyphCode);
			super.processGlyph(glyphCode, charCode);
		}
	}
	
	/**
	 Glyph processor.
	*/
	private static class GlyphProcessor
	{
		/**
		 Initializes new instance of glyph processor.
		 
		 @param fontProgram Embedded font program, used for mapping glyph codes to Unicode.
		 @param encoding Font encoding, used for mapping from glyph codes to glyph names.
		 @param cidMode Character identifier (CID) mode.
		 @param builder String builder.
		 @param useCidFallback If set, characters are taken from the font's cmap.
		 @param fontResource Font resource.
		 @param preferUnicode If set Unicode values are preferred over names.
		*/
		public GlyphProcessor(ToUnicodeMapping fontProgram, SymbolEncoding encoding, boolean cidMode, TextBuilder2 builder, boolean useCidFallback, Type0Font fontResource, boolean preferUnicode)
		{
			this.fontProgram = fontProgram;
			this.encoding = encoding;
			this.cidMode = cidMode;
			this.builder = builder;
			this.useCidFallback = useCidFallback;
			this.fontResource = fontResource;
			this.preferUnicode = preferUnicode;
		}
		
		/**
		 Embedded font handler.
		*/
		protected ToUnicodeMapping fontProgram;
		
		/**
		 CID display.
		*/
		protected boolean cidMode;
		
		/**
		 Font encoding.
		*/
		protected SymbolEncoding encoding;
		
		/**
		 Storage for resulted string.
		*/
		protected TextBuilder2 builder;
		
		/**
		 Call CID glyph fallback.
		*/
		protected boolean useCidFallback;
		
		/**
		 Font resource.
		*/
		protected Type0Font fontResource;
		
		/**
		 Preference for Unicode values over names.
		*/
		protected boolean preferUnicode;
		
		/**
		 Appends text to a builder.
		 
		 @param text Text to append.
		*/
		protected void appendText(String text)
		{
			this.builder.append(text);
		}
		
		/**
		 Appends character to a builder.
		 
		 @param character Character to append.
		*/
		protected void appendChar(char character)
		{
			this.builder.append(character);
		}
		
		/**
		 Checks if a font is not TrueType or has a cmap table.
		 
		 @param ttf Font program.
		 @return True if cmap is supported.
		*/
		private boolean isSupportedFont(FontDictionary ttf)
		{
			if (ttf.getFormat() != FontFormat.TTF)
			{
				return true;
			}
			
			return ((TrueTypeFontProgram) ttf).getContext().getCmapTable() != null;
		}
		
		/**
		 Processses one glyph.
		 
		 @param glyphCode Glyph code.
		 @param charCode Character code.
		*/
		public void processGlyph(long glyphCode, long charCode)
		{
			if (this.fontProgram != null)
			{
				if (!this.cidMode)
				{
					char character = this.encoding.mapCharToArray((char) (int) glyphCode);
					String text = this.fontProgram.toText(character);
					text = TextDecoder.decode(text, this.preferUnicode);
					this.appendText(text);			
				}
				else
				{
					String text = this.fontProgram.lookupString(TypeConverter.formatCode(glyphCode, 11));
					
					if (text.length() == 2)
					{
						text = Ligatures.expand(text);
					}
					
					if (this.useCidFallback || "".equals(text))
					{
						if (this.isSupportedFont(this.fontResource.getIFont()))
						{
							// only when the font is not TrueType or has a cmap
							char character = (char) (int) this.fontResource.getIFont().getCmap().codeOf(new LongObject(TypeConverter.toInteger(glyphCode, 10)));
							if ((char)character == (char)0xAD)
							{
								character = TypeConverter.formatCode(45, 9);
							}
							
							if ((char)character == (char)0xA0)
							{
								character = TypeConverter.formatCode(32, 9);
							}
							
							text = CharUtil.toString(character, (IFormatProvider2)CultureInfo2.getCurrent());
						}
					}
					
					text = TextDecoder.decode(text, this.preferUnicode);
					this.appendText(text);
				}
			}
			else
			{
				char character = this.encoding.mapCharToArray((char) (int) glyphCode);
				
				if (this.useCidFallback)
				{
					character = (char) (int) this.fontResource.getIFont().getCmap().codeOf(new LongObject(TypeConverter.toInteger(glyphCode, 10)));
				}
				
				this.appendChar(character);
			}
		}
	}
	
	/**
	 Mapped font.
	*/
	private SymbolEncoding font;
	
	/**
	 Gets font.
	 
	 @return Font.
	*/
	public SymbolEncoding getFont()
	{
		return font;
	}
	
	private Type0Font fontResource;
	/**
	 Gets CID font.
	 
	 @return CID font.
	*/
	protected Type0Font getFontResource()
	{
		return fontResource;
	}
	
	/**
	 Vertical display.
	*/
	private boolean vertical;
	boolean isVertical()
	{
		return vertical;
	}
	
	public void setVertical(boolean value)
	{
		vertical = value;
	}
    
	/**
	 Unicode stream detection.
	*/
	private boolean toUnicode;
	/**
	 Gets value showing if we have Unicode stream provided with font resource.
	 
	 @return true if Unicode stream is set, otherwise CMap is present.
	*/
	public final boolean isToUnicode()
	{
		return toUnicode;
	}
	/**
	 Gets font program.
	 
	 @return Font program.
	*/
	public ToUnicodeMapping getFontProgram()
	{
		return mapper;
	}
	
	/**
	 Collector for blocks.
	*/
	BlockCollector collector = null;
	
	/**
	 Initializes composite font with specified font resource.
	 
	 @param fontResource Font resource.
	*/
	public CompositeFont(Type0Font fontResource)
	{
		super(fontResource);
		this.fontResource = fontResource;
		this.initialize();
	}
	
	/**
	 Gets character codes for a glyph.
	 
	 @param name Glyph name.
	 @return Decoded character codes.
	*/
	public int[] getCharCodes(final NameObject name)
	{
		final GenericList<Integer> list = new GenericList<Integer>();
		font.forEachCode(name.getText(), new CharCodeCallback()
		{
			@Override
			public void onGlyph(long mapCode, long charCode)
			{
				if (TypeConverter.toLong(mapCode, 10) == TypeConverter.toLong(4294967295L, 10))
				{
					return;
				}
				
				char code = (char) font.getFontFile().getCmap().mapCode(mapCode);
				if ((char)code != (char)0 || TypeConverter.toLong(mapCode, 10) == 0 && font.getFontFile().getCmap().containsCode(mapCode))
				{
					// allow zero char code if this is really what the font has.
					list.addItem((int)code);
				}
			}
		});
		int[] result = new int[list.size()];
		int index = 0;

		for (int c : list)
		{
			result[index++] = c;
		}
		return result;
	}
	
	/**
	 Map a PDF character number to glyphs.
	 
	 @param code PDF character code.
	 @param unicode Unicode flag.
	 @return Glyphs for the specified string.
	*/
	@Override
	public GlyphId[] getGlyphsFlagged(NameObject code, boolean unicode)
	{
		GenericList<GlyphId> glyphs = new GenericList<GlyphId>();
		if (!this.fontResource.hasUsableCmap())
		{
			if (this.fontResource.isIdentityCMap() && (!this.fontResource.isEmbedded()) && this.fontResource.hasUsableCmap())
			{
				for (int index = 0; index < code.getValue().length(); index++)
				{
					char codePoint = code.getValue().charAt(index);
					glyphs.addItem(this.getFontResource().getIFont().getCmap().getGlyphForChar(codePoint));
				}
			}
			else
			{
				IEnumerator2 iterator = this.getFont().getCodesFor(code.getText()).iterator();
				try
				{
					while (iterator.hasNext())
					{
						glyphs.addItem(this.getGlyph(TypeConverter.toInteger(TypeConverter.convert(iterator.next(), long.class).longValue(), 10)));
					}
				}
				finally
				{
					if (TypeConverter.isInstance(iterator, Disposable.class))
					{
						iterator.dispose();
					}
				}
			}
		}
		else
		{
			for (int index = 0; index < code.getValue().length(); index++)
			{
				char codePoint = code.getValue().charAt(index);
				glyphs.addItem(this.fontResource.getIFont().getCmap().getGlyph(codePoint));
			}
		}
		return glyphs.toArray(new GlyphId[0]);
	}
	
	/**
	 Initializes font mapper.
	*/
	@Override
	public void initialize()
	{
		super.initialize();
		Type0Font font = TypeConverter.cast(this.getFontDict(), Type0Font.class);
		
		if (null == font)
		{
			CidFont2 cidFont = TypeConverter.cast(this.getFontDict(), CidFont2.class);
			
			if (null != cidFont)
			{
				font = TypeConverter.cast(cidFont.getResourceSource(), Type0Font.class);
			}
		}
		
		if (font != null)
		{
			this.font = EncodingFactory.wrapFont(font);
			
			if (!this.getFontDict().getDictionary().containsKey("ToUnicode"))
			{
				this.toUnicode = false;
				
				if (font.getEncodingObject().isName())
				{
					String cmapName = font.getEncodingObject().asName().getValue();
					String ordering = StringHelper.replace(StringHelper.format("{0}-{1}", new Object[]{font.getDescendantFont().getCidSystemInfo().getRegistry(), font.getDescendantFont().getCidSystemInfo().getOrdering()}), "", StringHelper.DEFAULT);
					
					if (CMapNames.getInstance().isHorizontalName(cmapName) || CMapNames.getInstance().isVerticalName(ordering))
					{
						cmapName = StringHelper.concat(new String[]{ordering, ""});
						
						// "Adobe-Identity" and "Adobe-UCS" are not parsed
						if ("Adobe-Identity".equals(ordering) || "Adobe-UCS".equals(ordering))
						{
							
						}
						else
						{
							this.mapper = EncodingFactory.wrap(CMapParser.parse(cmapName));
						}
					}
				}
				
				if (this.mapper == null && font.getDescendantFont().getSubtype() != null && "CIDFontType2".equals(font.getDescendantFont().getSubtype().getValue()) && (!font.getDescendantFont().isEmbedded()))
				{
					// build the mapping from the TrueType font's cmap
					TrueTypeFontProgram ttf = TypeConverter.cast(font.getDescendantFont().getIFont(), TrueTypeFontProgram.class);
					
					if (ttf != null)
					{
						CmapSubtable cmap = ttf.getContext().getCmapTable().getSubtable();
					
						if (cmap != null)
						{
							CMapHolder cmapHolder = (CMapHolder)com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapParser.create((byte)1);
							
							for (long i : cmap.getCharCodes())
							{
								long unicode = i;
								long value = TypeConverter.toLong(cmap.encodeChar((char) (int) unicode), 11);
								cmapHolder.getCmap().addMapping(value, unicode);
							}
							
							this.mapper = EncodingFactory.createSubsetDescriptor(cmapHolder);
						}
					}
				}
			}
			else
			{
				this.toUnicode = true;
				
				if (font.getToUnicodeStream() != null)
				{
					this.mapper = EncodingFactory.wrap(font.getToUnicodeStream());
				}
			}
		}
	}
	
	/**
	 Prepares the string for analysis.
	 
	 @param value String to prepare.
	 @param period Period detection is required.
	*/
	@Override
	public void prepareText(NameObject value, boolean period)
	{
		if (value == null)
		{
			return;
		}

		final EncodedText text = (EncodedText) value;
		String input = text.isCid() ? text.getCidText() : text.getText();

		if (text.isCid())
		{
			input = StringHelper.trimEnd(StringHelper.trimStart(input, new char[] {}), new char[] {});
		}

		final TextBuilder2 builder = new TextBuilder2();
		final CodeCollector codeCollector;
		try
		{
			codeCollector = new CodeCollector(this.mapper, this.font, this.toUnicode, builder, this.isVertical(),
					this.getFontResource(), period);

			if (text.isCid())
			{
				this.font.forEachCidCode(input, new CharCodeCallback()
				{
					@Override
					public void onGlyph(long glyphCode, long charCode)
					{
						codeCollector.processGlyph(glyphCode, charCode);
					}
				});
			}
			else
			{
				this.font.forEachCode(input, new CharCodeCallback()
				{
					@Override
					public void onGlyph(long glyphCode, long charCode)
					{
						codeCollector.processGlyph(glyphCode, charCode);
					}
				});
			}
		}
		catch (FormatException e)
		{
			throw new BitmapException(StringHelper.format("Incorrect input string passed for font {0}",
					new Object[]{ResourceFactory.getSharedInstance().describe(this.fontResource)}), e);
		}

		SymbolCharMaps.replaceBulletChars(builder);

		EncodedText.Writer writer = new EncodedText.Writer(text, codeCollector.getCodes());
		writer.write(builder.toString(), period);
	}

	/**
	 Maps the specified string.
	 
	 @param value String value to map.
	 @param cid CID input.
	 @param unicode Unicode value required.
	 @return Mapped string.
	*/
	@Override
	public String mapString(String value, boolean cid, boolean unicode)
	{
		if (cid)
		{
			value = StringHelper.trimEnd(StringHelper.trimStart(value, new char[] {}), new char[] {});
		}

		TextBuilder2 builder = new TextBuilder2();
		try
		{
			final GlyphProcessor processor = new GlyphProcessor(this.mapper, this.font, this.toUnicode, builder,
					this.isVertical(), this.getFontResource(), unicode);

			if (cid)
			{
				this.font.forEachCidCode(value, new CharCodeCallback()
				{
					@Override
					public void onGlyph(long glyphCode, long charCode)
					{
						processor.processGlyph(glyphCode, charCode);
					}
				});
			}
			else
			{
				this.font.forEachCode(value, new CharCodeCallback()
				{
					@Override
					public void onGlyph(long glyphCode, long charCode)
					{
						processor.processGlyph(glyphCode, charCode);
					}
				});
			}
		}
		catch (StringIndexOutOfBoundsException e)
		{
			throw new BitmapException(StringHelper.format("Incorrect input string passed for font {0}",
					new Object[]{ResourceFactory.getSharedInstance().describe(this.fontResource)}), e);
		}

		SymbolCharMaps.replaceBulletChars(builder);

		return builder.toString();
	}

	/**
	 Maps the specified string with path info.
	 
	 @param name String value to map.
	 @param unicode Unicode value required.
	 @param cache Two-level cache.
	 @return Mapped string with path info.
	*/
	@Override
	public TextRun getPathInfoWith(NameObject name, boolean unicode, TwoLevelCache cache)
	{
		return this.getPathInfo(name, unicode);
	}

	/**
	 Maps the specified string with path info.
	 
	 @param name String value to map.
	 @param unicode Unicode value required.
	 @return Mapped string with path info.
	*/
	@Override
	public TextRun getPathInfo(NameObject name, boolean unicode)
	{
		final EncodedText text = (EncodedText) name;
		String input = text.isCid() ? text.getCidText() : text.getText();

		if (text.isCid())
		{
			input = StringHelper.trimEnd(StringHelper.trimStart(input, new char[] {}), new char[] {});
		}

		final TextBuilder2 builder = new TextBuilder2();
		TextRun blocks = new TextRun();
		blocks.setItems(new GenericList<GlyphState>(input.length() * 2));

		try
		{
			this.collector = new BlockCollector(this.mapper, this.font, this.toUnicode, builder, this.isVertical(),
					this.getFontResource(), unicode, blocks, this);

			if (text.isCid())
			{
				this.font.forEachCidCode(input, new CharCodeCallback()
				{
					@Override
					public void onGlyph(long glyphCode, long charCode)
					{
						CompositeFont.this.collector.processGlyph(glyphCode, charCode);
					}
				});
			}
			else
			{
				this.font.forEachCode(input, new CharCodeCallback()
				{
					@Override
					public void onGlyph(long glyphCode, long charCode)
					{
						CompositeFont.this.collector.processGlyph(glyphCode, charCode);
					}
				});
			}
		}
		catch (FormatException e)
		{
			throw new BitmapException(StringHelper.format("Incorrect input string passed for font {0}",
					new Object[]{ResourceFactory.getSharedInstance().describe(this.fontResource)}), e);
		}

		blocks.setName(builder.toString());

		return blocks;
	}

	/**
	 Character code decoder.
	 
	 @param glyphCode Glyph code to decode.
	 @return Decoded glyph code.
	*/
	protected char decodeCode(long glyphCode)
	{
		char ch = 0;
		if (this.mapper != null)
		{
			if (!this.toUnicode)
			{
				char character = this.font.mapCharToArray((char) (int) glyphCode);
				ch = this.mapper.mapChar(character);
			}
			else
			{
				char character = this.mapper.mapChar((char) (int) glyphCode);
				if (this.isVertical())
				{
					character = (char) (int) this.getFontResource().getIFont().getCmap().codeOf(new LongObject(TypeConverter.toInteger(glyphCode, 10)));
					if ((char)character == (char)0xAD)
					{
						character = (char)0x002D;
					}
					
					if ((char)character == (char)0xA0)
					{
						character = (char)0x0020;
					}
				}
				
				ch = character;
			}
		}
		else
		{
			char character = this.font.mapCharToArray((char) (int) glyphCode);
			if (this.isVertical())
			{
				character = (char) (int) this.getFontResource().getIFont().getCmap().codeOf(new LongObject(TypeConverter.toInteger(glyphCode, 10)));
			}
			
			ch = character;
		}
		
		return ch;
	}
}
