/*
 * Decodes character formatting modifiers from a byte buffer into attribute collections. SprmReader
 * walks the buffer and calls back accept for each modifier. accept reads the operand through the
 * supplied reader and writes the result either into the inherited attributes collection or into
 * the ParseToken held in currentProps. readStory and readWithStyle are the entry points, and each
 * sets the shared fields that accept writes through before decoding starts. So accept only does
 * useful work while one of those two calls is running, and an unknown modifier makes it return
 * false.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class DocFormattingReader extends TableStyleReader implements NodeFilter3
{
	///Field for decoding Sprms.
	private SprmReader decoder;
	/**
	 * Token that receives the values not stored as attributes; when it is null, the cases that
	 * write to it neither read their operand nor change any state.
	 */
	private ParseToken currentProps;
	/**
	 * Shared by every instance and handed to setSizes when modifier 18992 is read, just before
	 * that modifier's value is stored under key 50.
	 */
	private static int[] defaultSizes = {10, 12, 14, 20, 30, 40, 132, 265, 400, 10010};

	DocFormattingReader(final RenderContext2 rc)
			throws Exception
	{
		super(rc);
		// The decoder calls back into accept on this object for every modifier it finds.
		this.decoder = new SprmReader(this, null, rc.renderFlags);
	}

	final boolean readStory(byte[] data, PropertyCollection3 pc, ParseToken fields) throws Exception
	{
		// With the load option enabled, nothing is decoded, pc and currentProps are left
		// untouched, and the buffer still counts as read successfully.
		if (this.getContext().isLoadOptionsEnabled())
			return true;

		// These fields must be set before decoding, because accept writes through them rather than
		// through parameters.
		this.attributes = pc;
		this.currentProps = fields;
		boolean res = this.decoder.readSprms(data);
		// Runs after readSprms returns whatever its result, but is skipped if decoding throws.
		this.cleanupCollection(pc);
		return res;
	}

	final void readWithStyle(byte[] styleSprms, TableStyle style)
			throws Exception
	{
		// Unlike readStory, this discards the decoder's result and does no cleanup of the run
		// attributes afterwards.
		this.tableStyle = style;
		this.attributes = style.getRunAttributes();
		this.decoder.readSprms(styleSprms);
	}

	/**
	 * Handles one formatting modifier read from the file.
	 *
	 * @param opcode The modifier code.
	 * @param Type   The kind of the modifier's operand; only kind 2 is handled here.
	 * @param value  Passed on when a style block is read.
	 * @param reader The reader positioned at the modifier's operand.
	 * @return false if the modifier is unknown, otherwise true.
	 */
	@Override
	public final boolean accept(int opcode, int Type, int value, BaseReader reader)
			throws Exception
	{
		// Only operand kind 2 is decoded; every other kind is reported as handled without reading
		// anything, so the decoder carries on.
		switch (Type)
		{
			case 2:
				break;
			default:
				return true;
		}

		// Kept in the inherited field so that the helpers called below, such as readBorder,
		// readShadingProperty and setRevisionAuthor, read from the same position.
		this.reader = reader;

		switch (opcode)
		{
			// Accepted with no operand read and no state changed.
			case 0:
			case 18539:
				break;

			case 68:
			case 27139: /*0x6A03*/
				// The 32-bit operand becomes the token position and eof is set; case 26638 reads
				// the same operand but leaves eof alone.
				if (currentProps != null)
				{
					this.currentProps.position = this.reader.readInt32();
					this.currentProps.eof = true;
				}
			break;

			case 74:
			case 27145: /*0x6A09*/
				if (currentProps != null)
				{
					// The first 16-bit value is a font id resolved to a name. The character after
					// it is 16 bits wide for 27145 but one byte for 74, so for 74 a byte 0xF0
					// gives character 240.
					this.currentProps.text = this.getContext().fontCollection.getFontName(this.reader.readUInt16() & 0xFFFF);
					this.currentProps.character = (char) (opcode == 27145 ? this.reader.readUInt16() & 0xFFFF : this.reader.readByte() & 0xFF);

					// The character code is remapped only after the font name shows it belongs to
					// a symbol font.
					if (CharacterUtil.isSymbolFont(this.currentProps.text))
					{
						this.currentProps.character = CharacterUtil.toSymbolChar(this.currentProps.character);
					}

					this.currentProps.eof = true;
				}
			break;

			case 79:
			case 2138:
				// Byte operands go through parseBoolEx, so 0x80 and 0x81 are kept as distinct
				// values instead of being treated as plain true.
				attributes.setAttribute(265, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 93:
			{
				// One font id fills keys 230 and 240; case 19005 fills four keys from one id.
				short fontId = this.reader.readInt16();
				this.setLookupProperty(230, fontId);
				this.setLookupProperty(240, fontId);
			}
				break;

			case 111:
			case 2140:
				attributes.setAttribute(250, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 113:
			case 19038:
				this.setLookupProperty(270, this.reader.readInt16());
				break;

			case 116:
			case 19041:
				attributes.setAttribute(350, this.reader.readUInt16() & 0xFFFF);
				break;

			case 2048:
			{
				// A zero flag leaves any existing value under key 12 in place rather than clearing
				// it.
				int flag = this.reader.readByte() & 0xFF;
				if (flag != 0)
				{
					((PropertyCollection3) this.attributes).setAttribute(12, new TypedComplexAttr2(1));
				}
			}
				break;

			case 2049:
			{
				// Same rule as above for key 14, with the attribute built from 0 instead of 1.
				int flag = this.reader.readByte() & 0xFF;
				if (flag != 0)
				{
					((PropertyCollection3) this.attributes).setAttribute(14, new TypedComplexAttr2(0));
				}
			}
				break;

			case 2050:
				if (currentProps != null)
					currentProps.fieldVanish = parseBoolEx(this.reader.readByte() & 0xFF);
				break;

			case 2054:
				// Only a byte of exactly 1 gives true; 0x81 or any other value gives false, unlike
				// the cases that use parseBoolEx.
				if (currentProps != null)
					currentProps.escaped = this.reader.readByte() == 1;
				break;

			case 2058:
				if (currentProps != null)
					currentProps.inline = this.reader.readByte() == 1;
				break;

			case 2065:
				attributes.setAttribute(132, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2072:
				attributes.setAttribute(10, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2101:
				attributes.setAttribute(60, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2102:
				attributes.setAttribute(70, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2103:
				attributes.setAttribute(80, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2104:
				attributes.setAttribute(90, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2105:
				attributes.setAttribute(100, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2106:
				attributes.setAttribute(110, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2107:
				attributes.setAttribute(120, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2108:
				attributes.setAttribute(130, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2132:
				attributes.setAttribute(180, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2133:
				if (currentProps != null)
					currentProps.eof = this.reader.readByte() == 1;
				break;

			case 2134:
				if (currentProps != null)
					currentProps.source = this.reader.readByte() == 1;
				break;

			case 2136:
				this.attributes.setAttribute(170, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2141:
				attributes.setAttribute(260, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2152:
				attributes.setAttribute(330, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2165:
				attributes.setAttribute(440, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 2178:
				attributes.setAttribute(268, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 10329:
			{
				int framePWidth = this.reader.readByte() & 0xFF;
				this.attributes.setAttribute(310, framePWidth);
			}
				break;

			case 10351:
			{
				int n1 = this.reader.readByte() & 0xFF;
				// Any other value, for example 3, is dropped silently and the previous value under
				// key 400 stays.
				if (n1 == 0 || n1 == 1 || n1 == 2 || n1 == 255)
				{
					this.attributes.setAttribute(400, n1);
				}
			}
				break;

			case 10361:
				this.attributes.setAttribute(45, this.reader.readByte() & 0xFF);
				break;

			case 10764:
			{
				int index = (this.reader.readByte() & 0xFF);
				// The byte is a palette index converted to a color by ColorPalette2; cases 26736
				// and 26743 instead take a packed 32-bit color.
				attributes.setAttribute(20, ColorPalette2.fromPaletteIndex(index));
			}
				break;

			case 10804:
				this.attributes.setAttribute(770, (reader.readByte() & 0xFF));
				break;

			case 10814:
				this.attributes.setAttribute(140, this.parseUnderlineType(this.reader.readByte() & 0xFF));
				break;

			case 10818:
				this.attributes.setAttribute(160, (ColorPalette2.fromPaletteIndex(this.reader.readByte() & 0xFF)));
				break;

			case 10824:
				attributes.setAttribute(210, this.reader.readByte() & 0xFF);
				break;

			case 10835:
				this.attributes.setAttribute(300, parseBoolEx(this.reader.readByte() & 0xFF));
				break;

			case 10883:
				// The one-byte operand is consumed and discarded.
				this.reader.readByte();
				break;

			case 10886:
				// Unsupported modifiers log at info level and return true, so decoding continues;
				// their operands are not read here.
				logInfo("Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", opcode);
				break;

			case 10896:
			case 18439:
			case 19040:
			case 51810:
				logInfo("Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", opcode);
				break;

			case 18436:
				// setRevisionAuthor reads the author index even when getInsertRevision returns
				// null, so the operand is always consumed.
				setRevisionAuthor(((PropertyCollection3) this.attributes).getInsertRevision());
				break;

			case 18501:
				this.attributes.setAttribute(200, (int) this.reader.readInt16());
				break;

			case 18507:
				this.attributes.setAttribute(220, this.reader.readUInt16() & 0xFFFF);
				break;

			case 18510:
				// Two bytes are read in order: the first goes to key 460, the second to key 470.
				attributes.setAttribute(460, this.reader.readByte() & 0xFF);
				attributes.setAttribute(470, this.reader.readByte() & 0xFF);
				break;

			case 18514:
				this.attributes.setAttribute(290, this.reader.readUInt16() & 0xFFFF);
				break;

			case 18527:
				this.attributes.setAttribute(340, this.reader.readUInt16() & 0xFFFF);
				break;

			case 18531:
				setRevisionAuthor(((PropertyCollection3) this.attributes).getDeleteRevision());
				break;

			case 18534:
				this.readShadingProperty(370);
				break;

			case 18535:
				logInfo("Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", opcode);
				break;

			case 18541:
			{
				int fontValue = this.reader.readUInt16() & 0xFFFF;

				// The value 1024 is skipped and leaves the prior value under key 380; case 18547
				// stores the same key with no such exception.
				if (fontValue != 1024)
				{
					this.attributes.setAttribute(380, fontValue);
				}
			}
				break;

			case 18542:
			{
				int fontValue = this.reader.readUInt16() & 0xFFFF;

				if (fontValue != 1024)
				{
					this.attributes.setAttribute(390, fontValue);
				}
			}
				break;

			case 18547:
				this.attributes.setAttribute(380, (this.reader.readUInt16() & 0xFFFF));
				break;

			case 18548:
				this.attributes.setAttribute(390, (this.reader.readUInt16() & 0xFFFF));
				break;

			case 18568:
				this.attributes.setAttribute(490, (int) this.reader.readInt16());
				break;

			case 18992:
				// setSizes runs before the 16-bit value is stored under key 50.
				attributes.setSizes(DocFormattingReader.defaultSizes);
				attributes.setAttribute(50, (int) this.reader.readInt16());
				break;

			case 19005:
			{
				short fontId = this.reader.readInt16();
				this.setLookupProperty(230, fontId);
				this.setLookupProperty(270, fontId);
				this.setLookupProperty(235, fontId);
				this.setLookupProperty(240, fontId);
			}
				break;

			case 19009:
			{
				// One 16-bit value fills keys 380, 340 and 390 together.
				int u = this.reader.readUInt16() & 0xFFFF;
				attributes.setAttribute(380, u);
				attributes.setAttribute(340, u);
				attributes.setAttribute(390, u);
			}
			break;

			case 19011: /* 0x4a43 */
			case 51785: /* 0xca49 */
				attributes.setAttribute(190, (this.reader.readUInt16() & 0xFFFF));
				break;

			case 19023:
				this.setLookupProperty(230, this.reader.readInt16());
				break;

			case 19024:
				this.setLookupProperty(235, this.reader.readInt16());
				break;

			case 19025:
				this.setLookupProperty(240, this.reader.readInt16());
				break;

			case 26629:
				setRevisionDateTime(((PropertyCollection3) this.attributes).getInsertRevision());
				break;

			case 26638:
				if (currentProps != null)
				{
					this.currentProps.position = this.reader.readInt32();
				}
				break;

			case 26645:
				attributes.setAttribute(30, this.reader.readInt32());
				break;

			case 26646:
				attributes.setAttribute(40, this.reader.readInt32());
				break;

			case 26647:
				logInfo("Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", opcode);
				break;

			case 26724:
				setRevisionDateTime(((PropertyCollection3) this.attributes).getDeleteRevision());
				break;

			case 26725:
				this.readBorder(360, 2);
				break;

			case 26736:
			{
				int color = this.reader.readInt32();
				attributes.setAttribute(160, ColorPalette2.unpackColor(color));
			}
				break;

			case 26743:
			{
				int color = this.reader.readInt32();
				attributes.setAttribute(450, ColorPalette2.unpackColor(color));
			}
				break;

			case 26759:
				this.attributes.setAttribute(480, this.reader.readInt32());
				break;

			case 34880:
				this.attributes.setAttribute(150, (int) this.reader.readInt16());
				break;

			case 51226:
				logInfo("Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", opcode);
				break;

			case 51783:
			case 51788:
				logInfo("Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", opcode);
				break;

			case 51799:
				logInfo("Text formatting modifier 0x{0:x4} is not supported for DOC format by Aspose.Words.", opcode);
				break;

			case 51825:
				this.readBackgroundShading(370);
				break;

			case 51826: /*0xCA52*/
				this.readBorder(360, 3);
				break;

			case 51830:
			{
				int Shd1 = reader.readInt32();
				int Shd2 = reader.readInt32();

				// Both 32-bit values are always read, but the pair is stored only when the first
				// is positive; a first value of 0 or below leaves key 880 unchanged.
				if (Shd1 > 0)
				{
					this.attributes.setAttribute(880, new IdPair(Shd1, Shd2));
				}
			}
				break;

			case 51832:
				this.readSectionFlags(reader);
				break;

			case 51845:
				// The value argument of accept is passed on here, and only here.
				this.readStyleBlock(this, reader, value, 0);
				break;

			case 51849:
				this.replaceAttributes(new PropertyCollection3());
				break;

			// Report unknown modifiers.
			default:
				logError("Unknown formatting modifier 0x{0:x4} occurred while reading DOC file.", Integer.valueOf(opcode));
				return false;
		}
		return true;
	}

	/**
	 * Resolves the font name for the given font id and stores it under the given attribute key.
	 *
	 * @param key The attribute key.
	 * @param val A font id.
	 */
	private void setLookupProperty(int key, int val)
	{
		// While a style is being applied, ids resolve through the static FontTable; otherwise they
		// resolve through the context's font collection. Either way the name is wrapped by
		// FontValue.fromName before it is stored.
		String baseName = (this.isApplyingStyle() ? FontTable.getFontName(val) : this.getContext().fontCollection.getFontName(val));
		this.attributes.setAttribute(key, FontValue.fromName(baseName));
	}

	/**
	 * Reads a packed flag word and an index into a complex attribute.
	 *
	 * @param r The reader for the attribute data.
	 */
	private void readSectionFlags(BaseReader r)
			throws Exception
	{
		ComplexAttributes section = new ComplexAttributes();
		// Worked example: flags 0x1503 give enabled and hidden (bits 0 and 1), level (0x1503 &
		// 0x0500) >> 8 = 5, and locked (bit 12); the 32-bit index follows the flag word.
		int flags = r.readUInt16() & 0xFFFF;
		section.setEnabled((flags & 0x0001) != 0);
		section.setHidden((flags & 0x0002) != 0);
		section.setLevel((flags & 0x0500) >> 8);
		section.setLocked((flags & 0x1000) != 0);
		section.setIndex(r.readInt32());
		this.attributes.setAttribute(780, section);
	}

	/**
	 * Read track revision author name from standard format revisions.
	 *
	 * @param revision The revision object setting author property.
	 */
	private void setRevisionAuthor(TypedComplexAttr2 revision)
			throws Exception
	{
		// The index is read before the null check, so the operand is consumed even when there is
		// no revision to update.
		short ibst = this.reader.readInt16();

		if (revision != null)
		{
			revision.setAuthor(this.getContext().pageInfo.getAuthorName(ibst));
		}
	}

	/**
	 * Read track revision date time from standard format revisions.
	 *
	 * @param revision The revision object setting date property.
	 */
	private void setRevisionDateTime(TypedComplexAttr2 revision)
			throws Exception
	{
		// Likewise, the 32-bit date is read and converted before the null check, which keeps the
		// reader past the operand.
		RevisionDate dateTime = TableUtil.toRevisionDate(this.reader.readInt32());

		if (revision != null)
		{
			revision.setProtectionType(dateTime);
		}
	}

	private AttributeValue parseBoolEx(int prlValue)
	{
		// Values 0x00, 0x01, 0x80 and 0x81 map to FALSE, TRUE, AUTO and ENABLED; anything else,
		// for example 0x02, logs an error and falls back to TRUE.
		switch (prlValue)
		{
			case 0x00:
				return AttributeValue.FALSE;
			case 0x01:
				return AttributeValue.TRUE;
			case 0x80:
				return AttributeValue.AUTO;
			case 0x81:
				return AttributeValue.ENABLED;
			default:
				logError("Invalid BoolEx value occurred, ignored.");
				return AttributeValue.TRUE;
		}
	}

	private int parseUnderlineType(int value)
	{
		// Codes in the list are returned unchanged; any other code, for example 5, logs an error
		// and becomes 0.
		switch (value)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 6:
			case 7:
			case 9:
			case 10:
			case 11:
			case 20:
			case 23:
			case 25:
			case 26:
			case 27:
			case 39:
			case 43:
			case 55:
				break;
			default:
				logError("Invalid underline type read, used defaults.");
				value = 0;
				break;
		}
		return value;
	}
}
