package com.belvovio.signature.internal.pcl.font.decoder;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.SoftFontProvider;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.exceptions.PclParseException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.fonts2.FontHeader;
import com.belvovio.signature.internal.fonts2.FontHeader2;
import com.belvovio.signature.internal.fonts2.FontLookupTables;
import com.belvovio.signature.internal.fonts2.FontTable;
import com.belvovio.signature.internal.fonts2.FontTypeLookup;
import com.belvovio.signature.internal.fonts2.Glyph;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Decoder for PCL TrueType soft fonts. pendingCharId survives between readData calls, so an
 * instance must serve one font's characters in order.
 */
public class PclTrueTypeParser extends GlyphDecoder
{
	/**
	 * ID of a character that is being currently loaded (pending)
	 */
	private int pendingCharId;

	public PclTrueTypeParser()
	{
		// -1 means no pending character; a compound part arriving in this state fails as an
		// invalid character.
		pendingCharId = -1;
	}

	/**
	 * Loads segmented header from a stream to the specified font.
	 * 
	 * @param stream
	 *            Stream with encoded font data.
	 * @param fontDataToLoad
	 *            Object to that the data is loaded.
	 * @param fontHeaderLength
	 *            Length of header.
	 */
	@Override
	void readHeader(LittleEndianReader stream, FontHeader fontDataToLoad, int fontHeaderLength)
	{
		// Fields are read in a fixed order and every read advances the stream. Adding, dropping or
		// reordering a read shifts every later field.
		applyCodeMetrics(FontLookupTables.getCharsetByCode(stream.readSByte() & 0xFF), fontDataToLoad);

		// The character style is built from two bytes read at different positions
		byte[] charStyle = new byte[2];
		charStyle[0] = stream.readSByte();
		stream.readSByte();

		fontDataToLoad.setWeight((short)stream.readUInt16());
		fontDataToLoad.setStyle((short)stream.readUInt16());
		fontDataToLoad.setSpacing((short)stream.readUInt16());
		fontDataToLoad.setDepth(FontLookupTables.getStretchKey(stream.readSByte() & 0xFF));

		// Set whether this font is scalable or bitmapped
		fontDataToLoad.setScalable(!stream.readBoolean());

		fontDataToLoad.setPitch(FontLookupTables.getCodeByIndex(stream.readUInt16() & 0xFFFF));
		fontDataToLoad.setMargin((short)stream.readUInt16());
		fontDataToLoad.setStroke((short)stream.readUInt16());
		fontDataToLoad.spacingRatio = (short)stream.readUInt16();
		fontDataToLoad.setBaseline(FontLookupTables.getStretchValue(stream.readByte()));

		charStyle[1] = stream.readSByte();

		// Get slant and scale from the character style
		applyCharacterStyle(new LittleEndianReader(new MemoryStream2(charStyle)).readWord(), fontDataToLoad);

		fontDataToLoad.setWidthAdjust(FontLookupTables.getSlantValue(stream.readByte()));

		// Get the family name of font
		byte[] typeData = new byte[2];
		typeData[0] = stream.readSByte();
		typeData[1] = stream.readSByte();
		readTypefaceName(typeData, fontDataToLoad);

		fontDataToLoad.setRuleCount(FontLookupTables.getSlantByCode(stream.readSByte() & 0xFF));
		fontDataToLoad.setRowCount(FontLookupTables.getSlantKey(stream.readSByte() & 0xFF));
		fontDataToLoad.setColumnCount(FontLookupTables.getStretchByCode(stream.readByte()));
		fontDataToLoad.setCellHeight((short)stream.readByte());
		fontDataToLoad.setCellWidth((short)(stream.readSByte() & 0xFF));
		fontDataToLoad.setXOffset((short)stream.readUInt16());
		fontDataToLoad.setYOffset((short)stream.readUInt16());

		// Skip two words
		stream.readUInt16();
		stream.readUInt16();
		fontDataToLoad.setLeftBearing((short)(stream.readSByte() & 0xFF));
		fontDataToLoad.setRightBearing((short)(stream.readSByte() & 0xFF));
		fontDataToLoad.setTopBearing((short)stream.readUInt16());

		applyPitchAndSymbolSet((int)stream.readUInt32(), fontDataToLoad);

		// This overrides the scalable flag set earlier: the font counts as scalable only when the
		// 16-byte field trims to nothing.
		fontDataToLoad.setScalable(StringUtils.isNullOrEmpty(trimName(AsciiEncoding.getInstance().getString(stream.readBytes(16)))));

		// loadFont passes a FontHeader2 for type code 4; any other header type fails this cast.
		FontHeader2 scalableFontData = (FontHeader2)fontDataToLoad;

		// Get units per em
		scalableFontData.setUnitsPerEm((short)stream.readUInt16());
		scalableFontData.setCellHeight(stream.readInt16());
		scalableFontData.setCellWidth((short)stream.readUInt16());

		stream.readSByte();
		scalableFontData.setMinimum((short)(stream.readSByte() & 0xFF));

		try
		{
			// The rest of the fixed header, up to offset fontHeaderLength in the block, is kept
			// raw before the segments are parsed.
			byte[] folded = stream.readBytes((int)(fontHeaderLength - stream.getStream().getPosition()));
			scalableFontData.setTableY(folded);

			// Read segments until the end marker (0xFFFF) or the end of the stream
			while (readSegment(stream, scalableFontData) != -1 && stream.getStream().getPosition() < stream.getStream().getLength())
			{
			}

			// Two bytes follow the segments; the first is skipped and the second becomes the
			// maximum.
			stream.readSByte();
			scalableFontData.setMaximum((short)(stream.readSByte() & 0xFF));
			return;
		}
		catch (IOException2 e)
		{
			throw new PclParseException("Error in reading segmented data of TTF header from PCL file.");
		}
	}

	/**
	 * Loads character data from byte array to specified character object.
	 * 
	 * @param stream
	 *            Stream with encoded font data.
	 * @param characterData
	 *            Object to that the data is loaded.
	 */
	@Override
	void readData(LittleEndianReader stream, Glyph characterData)
	{
		// Load character in TrueType format
		FontTable fontTable = (FontTable)characterData;
		byte[] charBuffer = null;
		int id = -1;

		if (fontTable.getLoadedLength() == 0)
		{
			// Skip character format and class (2 because of the byte-length
			// of the field) in the first of all
			int headerSize = stream.readSByte() & 0xFF;
			// headerSize counts the two bytes already read, so a value of 2 skips nothing.
			stream.readSByte();
			if (headerSize < 2)
			{
				throw new PclParseException("Invalid header size of TTF font character in PCL file.");
			}
			stream.readBytes(headerSize - 2);

			// Get length of character data
			short dataLength = (short)stream.readUInt16();
			// The length is cast to short, so values from 0x8000 up turn negative and fail here.
			// The buffer leaves out 4 bytes: 100 gives 96.
			if (dataLength < 4)
			{
				throw new PclParseException("Invalid data length of TTF font character in PCL file.");
			}
			fontTable.setFlags((short)(dataLength - 4));
			charBuffer = new byte[dataLength - 4];

			// Get character code
			id = stream.readUInt16() & 0xFFFF;
		}
		else if (fontTable.isEnabled())
		{
			// We are processing compound character
			id = pendingCharId;
			charBuffer = TypeUtils.castTo(fontTable.getGlyphs().get_Item(Integer.valueOf(id)), byte[].class);
		}
		else
		{
			charBuffer = fontTable.getData();
			id = fontTable.getTableLength();
		}
		if (charBuffer != null && id != -1)
		{
			// Read character itself
			try
			{
				// Leave 2 bytes at the end of the stream
				int levels = stream.read(charBuffer, fontTable.getLoadedLength(), (int)(stream.getStream().getLength() - stream.getStream().getPosition() - 2L));
				// Each call reads at most the block size minus 2, so a glyph can span several
				// blocks while loadedLength accumulates.
				fontTable.setLoadedLength(fontTable.getLoadedLength() + levels);

				// Set new ID of char that was provided for pending char
				if (fontTable.isFlagged())
				{
					// Once isFlagged reports true, the next block starts with a new glyph header
					// and pendingCharId becomes 0.
					fontTable.setLoadedLength(0);
					pendingCharId = 0;
				}
				else
					pendingCharId = id;

				if (fontTable.isEnabled())
				{
					fontTable.setCompoundData(id, charBuffer);
				}
				else
				{
					fontTable.setData(charBuffer);
					fontTable.setTableLength(id);
				}
			}
			catch (IOException2 e)
			{
				throw new PclParseException("Error in reading character data of TTF font character from PCL file.");
			}
		}
		else
		{
			throw new PclParseException(StringUtils.concat(new String[]{"Invalid Character: ", NumberFormatter.toString(id)}));
		}

		// These are the two bytes left unread above; the second is stored as the glyph kind.
		stream.readSByte();
		fontTable.setKind(stream.readSByte());
	}

	/**
	 * Loads general character data and data of specific subclass.
	 * 
	 * @param stream
	 *            Stream with encoded font data.
	 * @param characterData
	 *            Object to that the data is loaded.
	 * @param currentChar
	 *            Character that is being currently loaded to the active font
	 */
	@Override
	void readCharacterData(LittleEndianReader stream, Glyph characterData, Glyph currentChar)
	{
		// Cast characters
		FontTable fontTable = (FontTable)characterData;
		FontTable fontTableToLoad = (FontTable)currentChar;

		// Character class
		int charClass = stream.readSByte() & 0xFF;

		// Get length of character data
		short dataLength = (short)stream.readUInt16();
		fontTable.setFlags(dataLength);

		// Length of the character data without the length field itself
		int charDataLength = dataLength - 2;

		// Read header of the character
		if (charClass == FontTypeLookup.getAlternateValue(6))
		{
			// charDataLength starts at dataLength - 2 and drops by 2 for each field read. Class 7
			// leaves dataLength - 8 bytes (20 gives 12), class 8 leaves dataLength - 10, and class
			// 6 leaves dataLength - 4.
			fontTable.setCharClass(6);
		}
		else if (charClass > 0)
		{
			fontTable.setCharClass(7);

			fontTable.setChecksum(stream.readInt16());
			charDataLength -= 2;

			fontTable.setDataOffset(stream.readUInt16() & 0xFFFF);
			charDataLength -= 2;

			if (charClass == FontTypeLookup.getAlternateValue(8))
			{
				fontTable.setCharClass(8);
				fontTable.setCode(stream.readInt16());
				charDataLength -= 2;
			}
		}
		else
		{
			throw new NotSupportedException3(StringUtils.concat(new String[]{"Only character classes 0, 1 and 2 are supported in PCL6 TrueType soft font's characters, but it is ", NumberFormatter.toString(charClass)}));
		}

		// This remaps whatever code the glyph holds at this point, including one just read for
		// class 8. With symbol code 0xFFFF, codes stay unmapped.
		if (fontTable.symbolCode != 0xFFFF)
		{
			fontTable.setCode(SoftFontProvider.mapCharCode(fontTable.getCode()));
		}
		// Character code
		short charCode = (short)(stream.readUInt16() & 0xFFFF & 0xFFFF);
		charDataLength -= 2;

		if (charDataLength < 0)
		{
			throw new PclParseException("Invalid data length of TTF font character in PCL file.");
		}

		// Read character data itself
		byte[] charBuffer = stream.readBytes(charDataLength);

		// charCode is a short, so a stored 0xFFFF reads as -1 and is rejected.
		if (charBuffer != null && charCode != -1)
		{
			// With symbol code 0xFFFF and a pending glyph in compound mode, the data becomes a
			// compound part of that glyph under charCode, and this glyph's data is left alone.
			if (fontTable.symbolCode == 0xFFFF && currentChar != null && fontTableToLoad.isEnabled())
			{
				// Define properties of the pending char
				fontTable.setCode(fontTableToLoad.getCode());

				// Store compound char
				fontTableToLoad.setCompoundData(charCode, charBuffer);
			}
			else
			{
				// Read new char data
				fontTable.setData(charBuffer);

				// The short is sign-extended, so codes from 0x8000 up become negative table
				// lengths.
				fontTable.setTableLength((int)charCode);
			}
		}
		else
		{
			throw new PclInvalidCharException(StringUtils.concat(new String[]{"Invalid Character: ", CharUtil.toString(charCode)}));
		}
	}

	/**
	 * Reads segment from a stream and places it to the object.
	 * 
	 * @param memStm
	 *            Stream to read the data.
	 * @param fontHeader
	 *            Object to load data to.
	 * @return Type of the loaded segment.
	 */
	private static int readSegment(LittleEndianReader memStm, FontHeader2 fontHeader)
	{
		// Segment IDs are two ASCII characters
		final int SEGMENT_CC = 17219;
		final int SEGMENT_CP = 17232;
		final int SEGMENT_GT = 18260;
		final int SEGMENT_PA = 20545;
		final int SEGMENT_XZ = 22618;

		// Read the segment ID
		short segmentID = (short)memStm.readUInt16();

		// Read the segment data
		byte[] segmentData = memStm.readBytes(memStm.readUInt16() & 0xFFFF);

		// segmentID is a short, so the 0xFFFF end marker arrives as -1, which readHeader stops on.
		// Each case constant packs two character codes into 16 bits, e.g. 17219 is 0x4343 for CC.
		// All of them are below 0x8000, so the cast keeps them positive. Data of unknown IDs is
		// still consumed.
		switch (segmentID)
		{
			case SEGMENT_CC:
				fontHeader.setSegmentCC(segmentData);
				break;
			case SEGMENT_CP:
				fontHeader.setSegmentCP(segmentData);
				break;
			case SEGMENT_GT:
				fontHeader.setSegmentGT(segmentData);
				break;
			case SEGMENT_PA:
				fontHeader.setSegmentPA(segmentData);
				break;
			case SEGMENT_XZ:
				fontHeader.setSegmentXZ(segmentData);
				break;
			default:
				break;
		}

		return segmentID;
	}
}
