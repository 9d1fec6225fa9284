package com.belvovio.signature.internal.pcl.font.decoder;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.FontTables;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.exceptions.PclParseException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.tasks.TextStyle;
import com.belvovio.signature.internal.runtime.ClassNames;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.fonts2.CachedGlyph;
import com.belvovio.signature.internal.fonts2.CachedGlyphFont;
import com.belvovio.signature.internal.fonts2.CmapTable;
import com.belvovio.signature.internal.fonts2.FontCacheTable;
import com.belvovio.signature.internal.fonts2.FontHeader2;
import com.belvovio.signature.internal.fonts2.FontSourceInfo;
import com.belvovio.signature.internal.fonts2.FontSourceType;
import com.belvovio.signature.internal.fonts2.FontTable;
import com.belvovio.signature.internal.fonts2.Glyph;
import com.belvovio.signature.internal.fonts2.GlyphSet;
import com.belvovio.signature.internal.fonts2.PageResolution;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

/**
 * PCL font manager
 * 
 */
public class PclFontManager
{
	protected TaskContext fontFactory; // Factory used to create the fallback font
	private int fontId; // ID of the currently selected font
	private int charId; // ID of the currently selected opened character
	protected int charCode; // Code of the character that is currently loading to the active font
	private Dictionary2<Integer, Font2> fontCache; // Cached fonts
	GlyphSet currentFont; // Font currently selected for use
	private Dictionary2<Integer, CmapTable> charCache; // Opened characters by their IDs
	CmapTable currentChar; // Character that is currently open but might be not loaded yet
	Glyph currentGlyph; // Character that is currently loading to the active font
	protected GlyphDecoder segmentParser;

	/**
	 * Creates new font manager for specified context.
	 * 
	 * @param fontFactory
	 *            The font factory.
	 */
	public PclFontManager(TaskContext fontFactory)
	{
		this.fontFactory = fontFactory;
		InitCaches();
	}

	private void InitCaches()
	{
		fontCache = new Dictionary2<Integer, Font2>();
		charCache = new Dictionary2<Integer, CmapTable>();
	}

	public int getFontId()
	{
		return fontId;
	}

	public void setFontId(int value)
	{
		// currentFont is re-resolved only when the id changes. Setting the same id keeps the
		// active font, including one just built by loadFont. An unknown id leaves no active font.
		if (fontId != value)
		{
			// Change font that is used to render characters
			if (fontCache.containsKey(value))
			{
				currentFont = fontCache.get_Item(value).getFontInstance();
			}
			else
				currentFont = null;
		}
		fontId = value;
	}

	/**
	 * Changes current opened character.
	 * 
	 * @param value
	 *            The new character id.
	 */
	public void setCharId(int value)
	{
		// currentChar changes only on a new id, and it becomes null when nothing was opened under
		// that id.
		if (charId != value)
		{
			if (charCache.containsKey(value))
			{
				currentChar = charCache.get_Item(value);
			}
			else
				currentChar = null;
		}
		charId = value;
	}

	/**
	 * Sets inner variable indicating a code of a character that is loading by this moment.
	 * 
	 * @param charCode
	 *            Code of a character.
	 */
	public void setCharCode(int charCode)
	{
		this.charCode = charCode;
	}

	/**
	 * Loads font to a manager and initializes a parser to decode the font's characters.
	 * 
	 * @param fontData
	 *            PCL data block that contains header of a font.
	 */
	public void loadFont(byte[] fontData)
	{
		LittleEndianReader memStm = new LittleEndianReader(new MemoryStream2(fontData));

		// Read font header into the active font table (and define the format of pattern data)
		int headerLength = memStm.readUInt16() & 0xffff;
		// The type byte is masked to 0..255. Codes 0 and 1 give bitmap fonts and 4 gives TrueType;
		// 2 and 3 are rejected by name and any other value by number.
		int type = memStm.readSByte() & 0xFF & 0xff;

		if (type == FontSourceInfo.getTypeCode(0) || type == FontSourceInfo.getTypeCode(1))
		{
			// Read header of bitmap font
			int formatId = (type == FontSourceInfo.getTypeCode(0) ? 0 : 1);
			PageResolution pageResolution = new PageResolution(formatId);
			CachedGlyphFont font = new CachedGlyphFont(pageResolution, fontId);
			segmentParser = new BitmapGlyphDecoder();
			segmentParser.readHeader(memStm, pageResolution, headerLength);

			currentFont = font;
		}
		else if (type == FontSourceInfo.getTypeCode(4))
		{
			// Read header of TTF font
			FontHeader2 fontHeader = new FontHeader2(4);
			FontCacheTable font = new FontCacheTable(fontHeader, fontId);
			// A new decoder is made for each loaded font, so state such as a pending character id
			// never carries over between fonts.
			segmentParser = new PclTrueTypeParser();
			segmentParser.readHeader(memStm, fontHeader, headerLength);

			currentFont = font;
		}
		else if (type == FontSourceInfo.getTypeCode(2) || type == FontSourceInfo.getTypeCode(3))
		{
			// Those formats are not supported.
			throw new NotSupportedException3(StringUtils.format("{0} fonts are not supported.", new Object[]{FontSourceInfo.getTypeName(type == FontSourceInfo.getTypeCode(2) ? 2 : 3)}));
		}
		else
		{
			throw new NotSupportedException3(StringUtils.format("Font format {0} is not supported.", new Object[]{Integer.valueOf(type)}));
		}

		Font2 gdiFont;
		if (currentFont == null)
		{
			gdiFont = new Font2(fontFactory.getHandler2().createFont("Courier New", 12.0F, TextStyle.INDEX_DEFAULT));
		}
		else
		{
			gdiFont = new Font2(currentFont);
		}
		// The font is cached under the current fontId, so setFontId has to select the id before
		// loadFont is called.
		putFont(fontId, gdiFont);

		// A font whose name is a number is registered in the font tables under that number.
		int[] number = {0};
		boolean isNumber = NumberFormatter.tryParse(currentFont.getFontHeader().getFontName(), number);
		int fontNumber = number[0];
		if (isNumber)
		{
			FontTables.registerFontName(fontNumber, currentFont.getFontHeader().getFontName());
		}
	}

	/**
	 * Loads character to the active font.
	 * 
	 * @param charData
	 *            PCL data that contains the character.
	 */
	public void loadCharacter(byte[] charData)
	{
		LittleEndianReader memStm = new LittleEndianReader(new MemoryStream2(charData));

		int type = memStm.readSByte() & 0xff;
		// Types 2 and 3 return before the continuation flag is read.
		if (type == FontSourceInfo.getTypeParam(2) || type == FontSourceInfo.getTypeParam(3))
		{
			// Those font types are not supported
			return;
		}
		boolean continuation = memStm.readBoolean();

		// Needs an active font, since currentFont is dereferenced here. Blocks whose type does not
		// match the active header's format are ignored.
		if (type != FontSourceInfo.getTypeParam(currentFont.getFontHeader().getHeaderId()))
		{
			// Do not read character in format that is not compatible with the active font header
			return;
		}

		if (ClassNames.equals(FontSourceType.class, currentFont.getFontHeader().getHeaderId(), FontSourceType.class, 0L)
				|| ClassNames.equals(FontSourceType.class, currentFont.getFontHeader().getHeaderId(), FontSourceType.class, 1L))
		{
			CachedGlyph character = null;

			if (continuation)
			{
				// Use the current character to continue load
				if (currentGlyph == null)
				{
					throw new PclParseException("Character continuation for unknown character has met.");
				}
				character = (CachedGlyph)currentGlyph;
			}
			else
			{
				character = new CachedGlyph(currentFont.getFontHeader().getHeaderId());
				// addCharacter files the glyph under the raw charCode while its own code is
				// remapped, so code 32 is stored under key 32 but carries code 255.
				character.setCode(charCode);

				// The space character is stored under code 255
				if (character.getCode() == 32)
					character.setCode(0xFF);

				// Put the new character to the current font
				((CachedGlyphFont)currentFont).addCharacter(character, charCode);
			}
			// Continue load of the character
			segmentParser.readData(memStm, character);

			// Make current character "null" if it is loaded
			if (character.isLoaded())
			{
				// Once a glyph reports isLoaded, a later continuation block fails with
				// PclParseException.
				currentGlyph = null;
			}
			else
			{
				currentGlyph = character;
			}
		}
		else if (type == FontSourceInfo.getTypeParam(4))
		{
			FontTable character = null;

			// A continuation needs currentGlyph to still hold the TrueType glyph left by an
			// earlier block.
			if (continuation)
			{
				// Continue loading of the character
				character = (FontTable)currentGlyph;
			}
			else if (charCode == 0xFFFF)
			{
				// This is compound character
				character = (FontTable)currentGlyph;
				// Code 0xFFFF marks a compound part. It reuses the glyph from a preceding
				// character block and switches it to compound mode. It also leaves currentGlyph
				// unchanged, so further parts attach to the same glyph.
				character.setEnabled(true);
			}
			else
			{
				// New character is coming
				character = new FontTable(currentFont.getFontHeader().getHeaderId());

				// Put the new character to the current font
				((FontCacheTable)currentFont).addCharacter(character, charCode);

				character.setCode(charCode);
				if (character.getCode() == 32)
					character.setCode(255);
			}

			// Continue load of the character
			segmentParser.readData(memStm, character);

			// Keep the current character unless it is a part of compound
			// character
			if (charCode != 0xFFFF)
				currentGlyph = character;
		}
		else if (type != FontSourceInfo.getTypeParam(2) && type == FontSourceInfo.getTypeParam(3))
		{
			// Those font types are not supported
		}
	}

	/**
	 * Gets the font with specified id.
	 * 
	 * @param id
	 *            The id of the font to get.
	 * @return Font with specified id.
	 */
	public Font2 getFont(int id)
	{
		if (fontCache.containsKey(id))
		{
			return fontCache.get_Item(id);
		}
		return null;
	}

	/**
	 * Puts the font with specified id to the manager.
	 * 
	 * @param id
	 *            New id of a font.
	 * @param font
	 *            Font object to put.
	 */
	public void putFont(int id, Font2 font)
	{
		// Unlike loadFont, this never changes currentFont.
		if (fontCache.containsKey(id))
		{
			fontCache.set_Item(id, font);
		}
		else
			fontCache.addItem(id, font);
	}

	/**
	 * Gets the handler to a font that fits best the query.
	 * 
	 * @param name
	 *            The family name of the font.
	 * @param bold
	 *            Indicates whether the font is bold.
	 * @param italic
	 *            Indicates whether the font is italic.
	 * @param size
	 *            Size of the font.
	 * @param scalable
	 *            Indicates whether the font should be TrueType scalable.
	 * @return The best font.
	 */
	public Font2 findBestFont(String name, boolean bold, boolean italic, float size, boolean scalable)
	{
		Font2 result = null;
		int tempPriority = 0;

		int i = 0;
		int until = 0;
		int bestKey = 0;
		Iterator iterator = fontCache.getKeys().iterator();
		try
		{
			while (iterator.hasNext())
			{
				int key = TypeUtils.unboxTo(iterator.next(), int.class).intValue();
				Font2 font = fontCache.get_Item(key);

				// The name match gates every other bonus; tempPriority is reset to 0 after each
				// font is compared.
				if (StringUtils.equals(font.getFontData().getFontHeader().getFontName(), name))
				{
					// Make a boost to priority to avoid choice of font with other
					// name
					tempPriority += 16;

					// The following boosts are made only for scalable fonts
					// and those fonts that fit the size
					if (font.getFontData().getFontHeader().getHeaderId() > 1 || compareSize(font.getSize(), size) == 0)
					{
						// Header ids above 1 bypass the size test. Past this gate the nested
						// branches add independent bonuses: 4 for matching italic, 1 for matching
						// weight and 2 for a matching scalable flag. The top score is 16+8+4+1+2 =
						// 31; a weight mismatch with everything else matching gives 30.
						tempPriority += 8;

						// Italic style influences more than bold.
						if (isItalicStyle(font.getFontData().getFontHeader().getAscent()) == italic)
						{
							// It is italic according to request
							tempPriority += 4;

							// Check weight
							if (isBoldWeight(font.getFontData().getFontHeader().getWidthAdjust()) == bold)
							{
								tempPriority += 1;
								if (font.getFontData().getFontHeader().isScalable() == scalable)
								{
									tempPriority += 2;
								}
							}
							else
							{
								if (font.getFontData().getFontHeader().isScalable() == scalable)
								{
									tempPriority += 2;
								}
							}
						}
						else
						{
							if (isBoldWeight(font.getFontData().getFontHeader().getWidthAdjust()) == bold)
							{
								tempPriority += 1;
								if (font.getFontData().getFontHeader().isScalable() == scalable)
								{
									tempPriority += 2;
								}
							}
							else
							{
								if (font.getFontData().getFontHeader().isScalable() == scalable)
								{
									tempPriority += 2;
								}
							}
						}
					}
				}

				// The first font's score is taken even when it is 0. Later fonts replace it only
				// with a strictly higher score, so ties go to the key met first in iteration.
				if (i == 0)
				{
					// First font is better
					until = tempPriority;
					bestKey = key;
				}
				else if (tempPriority > until)
				{
					// New font is better
					until = tempPriority;
					bestKey = key;
				}
				tempPriority = 0;
				i++;
			}
		}
		finally
		{
			if (TypeUtils.isInstance(iterator, Disposable.class))
				((Disposable)iterator).dispose();
		}
		// A font is returned only when its score reaches 24: the name must match (16) and the font
		// must pass the size gate (8). Style bonuses alone never get there. With an empty cache
		// the score stays 0 and null is returned.
		if (until >= 24)
			result = fontCache.get_Item(bestKey);

		return result;
	}

	/**
	 * Loads a character data into a hash table of opened characters.
	 * 
	 * @param buffer
	 *            Character data.
	 */
	public final void loadCharData(byte[] buffer)
	{
		LittleEndianReader reader = new LittleEndianReader(new MemoryStream2(buffer));
		CmapTable cachedChar = new CmapTable(reader);
		// The entry is stored under the current charId, so setCharId must come first. currentChar
		// is not updated here.
		charCache.addItem(charId, cachedChar);
	}

	/**
	 * Clears the list of opened characters.
	 */
	public final void clearChars()
	{
		charCache.clear();
	}

	/**
	 * Removes opened characters that have specified open flag value.
	 * 
	 * @param openFlag
	 *            Value of character open flag that is acceptable for the characters to be removed.
	 */
	public final void removeCharsByFlag(boolean openFlag)
	{
		// Keys are collected first and removed in a second pass, so the dictionary is not changed
		// while its key set is iterated. currentChar is left as is even if its entry goes.
		ItemList keysToRemove = new ItemList2<>();

		// Detect characters to remove
		Iterator iterator = charCache.getKeys().iterator();
		try
		{
			while (iterator.hasNext())
			{
				int temp = TypeUtils.unboxTo(iterator.next(), int.class).intValue();
				CmapTable character = charCache.get_Item(Integer.valueOf(temp));

				if (character.isOpenFlag() == openFlag)
				{
					keysToRemove.addItem(temp);
				}
			}
		}
		finally
		{
			if (TypeUtils.isInstance(iterator, Disposable.class))
				((Disposable)iterator).dispose();
		}

		// Remove all the chosen characters from cache
		Iterator keysIterator = keysToRemove.iterator();
		try
		{
			while (keysIterator.hasNext())
			{
				int temp = TypeUtils.unboxTo(keysIterator.next(), int.class).intValue();
				charCache.removeItemByKey(temp);
			}
		}
		finally
		{
			if (TypeUtils.isInstance(keysIterator, Disposable.class))
				((Disposable)keysIterator).dispose();
		}
	}

	/**
	 * Removes current character from the list of opened characters.
	 */
	public final void removeCurrentChar()
	{
		charCache.removeItemByKey(charId);
	}

	/**
	 * Sets the flag of current opened character.
	 * 
	 * @param value
	 *            New value of the flag.
	 */
	public final void setCurrentCharFlag(boolean value)
	{
		// Needs an entry for the current charId. removeCharsByFlag later matches on this flag.
		CmapTable vector = charCache.get_Item(charId);
		vector.setOpenFlag(value);
	}

	/**
	 * A result of 0 means the sizes round to the same value: 12.0 and 12.4 give 0, while 12.0 and
	 * 13.0 give 1.
	 */
	private static int compareSize(float x1, float x2)
	{
		return TypeUtils.toInt32(MathHelper.round(MathHelper.abs(x1 - x2)));
	}

	/**
	 * Weights 8 and above count as bold; 7 does not.
	 */
	private static boolean isBoldWeight(int value)
	{
		final int BoldWeightValue = 7;
		return value > BoldWeightValue;
	}

	private static boolean isItalicStyle(int value)
	{
		// Values 1 and 2 mean italic
		return value == 1 || value == 2;
	}
}
