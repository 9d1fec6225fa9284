/*
 * Copies a binary formula token stream, rewriting the indices embedded in its tokens through the
 * mapping methods of CopyOptions. copy is the entry point: it clones or converts the bytes, then
 * runs rewrite on a FormulaCopier. rewrite first calls scan to total how many bytes the stream
 * will grow and whether table references need fixing, then walks the tokens again and edits them
 * in place through the helper methods. options.f is shared by all helpers, and once any helper
 * clears it, rewrite returns null. Table text collected in extraWriter is appended after the
 * tokens at the end.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.shapes4.common.util.ArrayUtil;
import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;
import com.belvovio.signature.internal.shapes4.common.util.collections.ListUtil;

class FormulaCopier
{
	private byte[] data;
	private int sheetIndex;
	private CopyOptions options;
	private FormulaTokenReader reader = null;
	/**
	 * Net byte growth found by scan: each name token that rewriteName will widen adds 2, and each
	 * out-of-range name subtracts 3; rewrite gives up when the total is negative.
	 */
	private int sizeDelta = 0;
	/**
	 * Created on first need by rewriteTableRef; its bytes are appended after the token stream at
	 * the end of rewrite.
	 */
	private BinaryWriter extraWriter = null;
	/**
	 * Set by scan on meeting a table reference token; read only in the options.e() path of
	 * rewrite.
	 */
	private boolean needsFixup = false;

	FormulaCopier(byte[] data, int sheetIndex, CopyOptions options)
	{
		this.data = data;
		this.sheetIndex = sheetIndex;
		this.options = options;
		this.needsFixup = false;
		this.reader = options.q.h();
	}

	/**
	 * Token layout as read here: sheet reference index at offset+2, flag bytes at offset+4 and
	 * offset+5, table index at offset+6, and column indices at offset+10 and offset+12. The sheet
	 * reference is remapped first. The table is resolved by hand only when options.j yields -1 and
	 * options.d() is false.
	 */
	private void rewriteTableRef(byte[] data, int offset, CopyOptions options)
	{
		WorksheetCollection srcSheets = options.p.getWorksheets();
		WorksheetCollection dstSheets = options.q.getWorksheets();

		short externRefIdx = ByteConverter.toInt16(data, offset + 2);
		int idx = ByteConverter.toInt32(data, offset + 6);

		int newIndex = -1;
		if (options.k == 2 && options.d(externRefIdx) && externRefIdx != 65535)
		{
			SheetReference2 exRef = srcSheets.r().getReference(externRefIdx);
			Worksheet sheet = srcSheets.get(exRef.sheetIndex & 0xFFFF);
			ListObject table = sheet.getListObjects().a(idx);
			CellArea area = table.G();
			newIndex = options.a(externRefIdx, area.StartRow, area.StartColumn, area.EndRow, area.EndColumn);
		}
		else
		{
			newIndex = options.e(externRefIdx);
		}

		// A negative mapping falls back to options.g(); two bytes are written only when the index
		// changed.
		if (newIndex < 0) newIndex = options.g();
		if (newIndex != externRefIdx) System.arraycopy(ByteConverter.getBytes(newIndex), 0, data, offset + 2, 2);

		int newIdx = options.j(idx);
		if (newIdx != -1)
		{
			if (newIdx != idx) System.arraycopy(ByteConverter.getBytes(newIdx), 0, data, offset + 6, 2);
		}
		else if (!options.d())
		{
			SheetReference2 externRef = srcSheets.r().getReference(externRefIdx);
			SheetReference2 newExternRef = dstSheets.r().getReference(newIndex);

			if (((externRef.bookIndex & 0xFFFF) == srcSheets.u()) && ((externRef.sheetIndex & 0xFFFF) >= 0) && ((externRef.sheetIndex & 0xFFFF) < srcSheets.getCount()))
			{
				// When the target reference lies in another book, offset+5 gets bit 0x10 if no
				// table exists at that index. Otherwise it gets bit 0x20, and the table's names go
				// to extraWriter.
				if ((newExternRef.bookIndex & 0xFFFF) != dstSheets.u())
				{
					Worksheet ws = srcSheets.get(externRef.sheetIndex & 0xFFFF);
					ListObject table = ws.getListObjects().a(idx);
					if (table == null)
					{
						data[offset + 5] = (byte) (((data[offset + 5] & 0xFF) | 0x10) & 0xFF);
					}
					else
					{
						data[offset + 5] = (byte) (((data[offset + 5] & 0xFF) | 0x20) & 0xFF);

						int flags = data[offset + 4] & 0xFF;
						// The low two bits give cols and the rest give rows; for example, a flags
						// byte of 0x0E yields cols 2 and rows 3.
						int cols = flags & 3;
						int rows = (flags & 0xFF) >> 2;
						int col1 = ByteConverter.toUInt16(data, offset + 10) & 0xFFFF;
						int col2 = ByteConverter.toUInt16(data, offset + 12) & 0xFFFF;

						if (extraWriter == null) extraWriter = new BinaryWriter(16);
						extraWriter.writeByte((byte) ((cols != 0) ? 1 : 0));
						extraWriter.writeByte((byte) rows);
						extraWriter.writeByte((byte) 0);

						// Each name is written as a two-byte character count followed by its
						// UTF-16 bytes, so a five-character name takes 2 + 10 bytes.
						extraWriter.writeBytes(ByteConverter.getBytes(table.getDisplayName().length()), 0, 2);
						extraWriter.writeBytes(Encoding.getUnicode().a(table.getDisplayName()), 0, table.getDisplayName().length() << 1);

						if (cols > 0)
						{
							extraWriter.reserve(2);

							extraWriter.writeByte((byte) cols);
							extraWriter.writeByte((byte) ((cols > 1) ? 0 : 1));
							extraWriter.writeByte((byte) 2);
							extraWriter.reserve(1);

							String col1Name = table.getListColumns().get(col1).getName();
							extraWriter.writeBytes(ByteConverter.getBytes(col1Name.length()), 0, 2);
							extraWriter.writeBytes(Encoding.getUnicode().a(col1Name), 0, col1Name.length() << 1);

							if (cols > 1)
							{
								extraWriter.writeByte((byte) 0);
								extraWriter.writeByte((byte) 2);
								extraWriter.reserve(1);

								String col2Name = table.getListColumns().get(col2).getName();
								extraWriter.writeBytes(ByteConverter.getBytes(col2Name.length()), 0, 2);
								extraWriter.writeBytes(Encoding.getUnicode().a(col2Name), 0, col2Name.length() << 1);
							}
						}
					}
				}
				else
				{
					// In the same book, the token is pointed at the target sheet's table found
					// through table.e(). Bit 0x10 is set instead when either table is missing.
					if ((newExternRef.sheetIndex & 0xFFFF) >= 0 && (newExternRef.sheetIndex & 0xFFFF) < dstSheets.getCount())
					{
						Worksheet srcWs = srcSheets.get(externRef.sheetIndex & 0xFFFF);
						ListObject table = srcWs.getListObjects().a(idx);
						if (table == null)
						{
							data[offset + 5] = (byte) ((data[offset + 5] & 0xFF) | 0x10);
						}
						else
						{
							Worksheet dstWs = dstSheets.get(newExternRef.sheetIndex & 0xFFFF);
							ListObject dstTable = dstWs.getListObjects().get(table.e());
							if (dstTable == null)
							{
								data[offset + 5] = (byte) ((data[offset + 5] & 0xFF) | 0x10);
							}
							else
							{
								System.arraycopy(ByteConverter.getBytes(dstTable.a()), 0, data, offset + 6, 2);
							}
						}
					}
				}
			}
		}
	}

	private static void rewriteAreaRef(FormulaTokenReader tokenReader, byte[] data, int offset, boolean isA64, CopyOptions options)
	{
		short idx = ByteConverter.toInt16(data, offset + 1);
		int newIndex = -1;
		if (options.k == 2 && options.d(idx) && idx != 65535)
		{
			tokenReader.setPosition(tokenReader.getPosition() + 2);
			CellRangeToken areaRef = isA64 ? tokenReader.readArea() : tokenReader.readReference();
			newIndex = options.a(idx, areaRef.getFirstRow(), areaRef.getFirstColumn(), areaRef.getLastRow(), areaRef.getLastColumn());
			// Puts the reader back at the token start so that the caller's moveNext steps over the
			// whole token rather than starting inside it.
			tokenReader.setPosition(offset);
		}
		else
		{
			newIndex = options.e(idx);
		}

		// An unmappable index clears options.f, which makes rewrite return null.
		if (newIndex == -1) options.f = false;
		else System.arraycopy(ByteConverter.getBytes(newIndex), 0, data, offset + 1, 2);
	}

	private static int rewriteSheetIndex(byte[] data, int offset, CopyOptions options)
	{
		int idx = ByteConverter.toInt16(data, offset + 1);
		int newIdx = options.e(idx);
		if (newIdx == -1) options.f = false;
		else System.arraycopy(ByteConverter.getBytes(newIdx), 0, data, offset + 1, 2);
		return idx;
	}

	/**
	 * Each range holds {start, end, position of its two-byte length field, bytes grown so far}.
	 * Growth at offset is added to every range containing it. A range ending at or before offset
	 * is complete, so its length end - start + growth is written and the range is dropped; i--
	 * keeps the next entry from being skipped. Example: {10, 30, 8, 0} gains 2 at offset 20, and
	 * at offset 35 the value 22 is written at byte 8.
	 */
	private static void shiftRanges(ArrayList ranges, int offset, int value, byte[] data)
	{
		if (ranges.size() == 0) return;

		for (int i = 0; i < ranges.size(); i++)
		{
			int[] range = (int[]) ranges.get(i);

			if (offset >= range[0])
			{
				if (offset >= range[1])
				{
					if (range[3] != 0)
					{
						System.arraycopy(ByteConverter.getBytes(range[1] - range[0] + range[3]), 0, data, range[2], 2);
					}

					ranges.remove(i--);
				}
				else range[3] += value;
			}
		}
	}

	/**
	 * The name index at offset+3 is stored one-based in four bytes, and the sheet reference index
	 * at offset+1 in two. For example, a stored 5 becomes idx 4, and if options.h(4) returns 7 the
	 * token gets 8.
	 */
	private static void rewriteCellRef(byte[] data, int offset, CopyOptions options)
	{
		WorksheetCollection srcSheets = options.p.getWorksheets();
		WorksheetCollection dstSheets = options.q.getWorksheets();
		int idx = ByteConverter.toInt32(data, offset + 3) - 1;
		int sheetIdx = ByteConverter.toUInt16(data, offset + 1) & 0xffff;
		SheetReference2 sr = srcSheets.r().getReference(sheetIdx);

		// With options.d() true, the token changes only when options.k is 1, the sheet is
		// options.b and the name maps; every other case leaves it untouched.
		if (options.d())
		{
			if (options.k == 1 && (sr.sheetIndex & 0xffff) == options.b)
			{
				int o = options.h(idx);
				if (o >= 0)
				{
					System.arraycopy(ByteConverter.getBytes(o + 1), 0, data, offset + 3, 4);
					sheetIdx = options.e(sheetIdx);
					System.arraycopy(ByteConverter.getBytes(sheetIdx), 0, data, offset + 1, 2);
					return;
				}
			}
			return;
		}
		else if (srcSheets.r().getBookIndex(sheetIdx) == srcSheets.u())
		{
			if (options.k == 1 && (sr.sheetIndex & 0xffff) == options.b)
			{
				int o = options.h(idx);
				if (o >= 0)
				{
					System.arraycopy(ByteConverter.getBytes(o + 1), 0, data, offset + 3, 4);
					sheetIdx = options.e(sheetIdx);
					System.arraycopy(ByteConverter.getBytes(sheetIdx), 0, data, offset + 1, 2);
					return;
				}
			}

			if (options.k == 3)
			{
				int o = options.h(idx);
				if (o >= 0)
				{
					System.arraycopy(ByteConverter.getBytes(o + 1), 0, data, offset + 3, 4);
					sheetIdx = options.e(sheetIdx);
					System.arraycopy(ByteConverter.getBytes(sheetIdx), 0, data, offset + 1, 2);
					return;
				}
				if (options.getCopyInvalidFormulasAsValues())
				{
					options.f = false;
					return;
				}
			}
			else if ((sr.sheetIndex & 0xffff) == 0xFFFE)
			{
				int o = options.h(idx);
				if (o >= 0)
				{
					System.arraycopy(ByteConverter.getBytes(o + 1), 0, data, offset + 3, 4);
					sheetIdx = dstSheets.r().findReference(dstSheets.u(), true);
					System.arraycopy(ByteConverter.getBytes(sheetIdx), 0, data, offset + 1, 2);
					return;
				}
				if (options.getCopyInvalidFormulasAsValues())
				{
					options.f = false;
					return;
				}
			}
		}

		// Generic case: the sheet reference is remapped, then the name index is mapped through
		// options.b using the sheet reference index read from the token, not the remapped one.
		rewriteSheetIndex(data, offset, options);
		idx = options.b(sheetIdx, idx);

		System.arraycopy(ByteConverter.getBytes(idx + 1), 0, data, offset + 3, 4);
	}

	private void scanName(int offset)
	{
		int idx = (ByteConverter.toInt32(data, offset + 1)) - 1;

		if ((idx < 0) || (idx > options.p.getWorksheets().getNames().getCount()))
		{
			sizeDelta -= 3;
			return;
		}

		int newIdx = options.h(idx);

		if (newIdx < 0)
		{
			// Adds the 2 bytes that rewriteName later inserts when it widens this token.
			if (options.getCopyInvalidFormulasAsValues()) options.f = true;
			else
			{
				int[] range = options.i(idx);
				if (range != null) sizeDelta += 2;
			}
		}
	}

	private void rewriteName(int offset, ArrayList ranges)
	{
		int idx = (ByteConverter.toInt32(data, offset + 1)) - 1;

		if ((idx < 0) || (idx > options.p.getWorksheets().getNames().getCount()))
		{
			data[offset] = 28;
			data[offset + 1] = 29;
			return;
		}

		int newIdx = options.h(idx);

		if (newIdx >= 0)
		{
			// This branch applies when an unchanged index belongs to a sheet-scoped name whose
			// text the names lookup also finds under options.d. It raises a type 1 warning, and an
			// Integer corrected object replaces the index and is recorded with options.a(idx,
			// newIdx).
			if ((newIdx == idx) && options.d() && (options.k == 2))
			{
				Name name = options.p.getWorksheets().getNames().get(newIdx);
				if (name.getSheetIndex() != 0 && options.p.getWorksheets().getNames().a(name.getText(), options.d, false) != -1)
				{
					WarningInfo warning = new WarningInfo(1, name.getFullText());
					warning.a = newIdx;

					options.p.getSettings().getWarningCallback().warning(warning);

					if (warning.getCorrectedObject() != null && warning.getCorrectedObject() instanceof Integer)
					{
						newIdx = (Integer) warning.getCorrectedObject();

						if (newIdx != idx)
						{
							options.a(idx, newIdx);
						}
					}
				}
			}

			System.arraycopy(ByteConverter.getBytes(newIdx + 1), 0, data, offset + 1, 4);
		}
		else if (options.getCopyInvalidFormulasAsValues()) options.f = true;
		else
		{
			int[] range = options.i(idx);
			if (range == null) System.arraycopy(ByteConverter.getBytes(options.g(idx) + 1), 0, data, offset + 1, 4);
			else
			{
				// Enclosing ranges are grown before any bytes move. The tail then shifts right by
				// two, which relies on rewrite having enlarged the buffer by sizeDelta; the last
				// two bytes of the array are overwritten.
				shiftRanges(ranges, offset, 2, data);
				System.arraycopy(data, offset + 1, data, offset + 3, data.length - (offset + 3));
				// Adding 22 maps 0x23, 0x43 and 0x63 to 0x39, 0x59 and 0x79, the token types
				// rewriteCellRef handles. The token then carries range[0] as the two-byte sheet
				// reference and range[1] + 1 as the one-based index.
				data[offset] = (byte) (((data[offset] & 0xFF) + 22) & 0xFF);
				System.arraycopy(ByteConverter.getBytes(range[0]), 0, data, offset + 1, 2);
				System.arraycopy(ByteConverter.getBytes(range[1] + 1), 0, data, offset + 3, 4);
			}
		}
	}

	private int scan()
	{
		reader.reset(this.data, 0, sheetIndex == -1 ? -1 : this.data.length - 1);

		while (reader.hasMoreTokens())
		{
			switch (reader.getTokenType())
			{
				case 0x18:
					if (this.data[reader.getPosition() + 1] == 25)
					{
						needsFixup = true;
						// Skip past the whole table reference token (14 bytes)
						reader.skip(14);
					}
					else reader.skip(6);
					continue;
				case 0x23:
				case 0x43:
				case 0x63:
					if (!options.e()) scanName(reader.getPosition());
					// Skip to next token: token byte (1) + name ref (4) = 5 bytes
					reader.skip(5);
					continue;
				default:
					if (!reader.moveNext()) return 0;
					continue;
			}
		}

		return 0;
	}

	private byte[] rewrite()
	{
		scan();

		if (!options.f) return null;

		if (sizeDelta < 0) return null;

		// This path revisits only table reference tokens and returns the buffer without resizing
		// it.
		if (options.e())
		{
			if (needsFixup)
			{
				reader.reset(this.data, 0, sheetIndex == -1 ? -1 : this.data.length - 1);
				while (reader.hasMoreTokens())
				{
					switch (reader.getTokenType())
					{
						case 0x18:
							if (this.data[reader.getPosition() + 1] == 25)
							{
								rewriteTableRef(this.data, reader.getPosition(), options);
								// Skip past the whole table reference token (14 bytes)
								reader.skip(14);
							}
							else reader.skip(6);
							continue;
						default:
							break;
					}

					if (!reader.moveNext()) break;
				}
			}
			return this.data;
		}

		// The buffer is enlarged, and for sheetIndex -1 the leading length (four bytes when
		// options.q.g() is true, else two) is raised by sizeDelta. For example, a two-byte length
		// of 40 with sizeDelta 4 becomes 44.
		if (sizeDelta > 0)
		{
			byte[] data2 = new byte[this.data.length + sizeDelta];
			System.arraycopy(this.data, 0, data2, 0, this.data.length);

			if (sheetIndex == -1)
			{
				if (options.q.g())
				{
					int s = ByteConverter.toInt32(this.data, 0);
					System.arraycopy(ByteConverter.getBytes(s + sizeDelta), 0, data2, 0, 4);
				}
				else
				{
					int s = ByteConverter.toInt16(this.data, 0);
					System.arraycopy(ByteConverter.getBytes(s + sizeDelta), 0, data2, 0, 2);
				}
			}

			this.data = data2;
		}

		ArrayList ranges = new ArrayList();
		int[] range = new int[4];

		reader.reset(this.data, 0, sheetIndex == -1 ? -1 : this.data.length - 1);

		int tokenIndex = 0;

		while (reader.hasMoreTokens())
		{
			int offset = reader.getPosition();

			switch (this.data[offset])
			{
				case 0x18:
					if (this.data[offset + 1] == 25)
					{
						// Tokens already carrying bit 0x10 or 0x20 at offset+5 are left as they
						// are.
						if ((this.data[offset + 5] & 0xff & 0x30) == 0) rewriteTableRef(this.data, offset, options);
						if (!options.f) return null;
						// Skip past the whole table reference token (14 bytes)
						reader.skip(14);
						continue;
					}
					break;
				case 0x19:
					if (sizeDelta > 0)
					{
						int s = 4;
						int listOffset = 0;

						switch (this.data[offset + 1])
						{
							case 0x02:
							case 0x08:
								{
									int length = (ByteConverter.toUInt16(this.data, offset + 2) & 0xFFFF);
									sheetIndex += (4);
									range = new int[4];
									range[0] = offset;
									range[1] = offset + length;
									range[2] = offset - 2;
									ListUtil.add(ranges, range);
								}
								break;

							case 0x04:
								{
									s = (ByteConverter.toUInt16(this.data, offset + 4) & 0xFFFF) + 4;
									int areaCount = ByteConverter.toUInt16(this.data, offset + 2) & 0xffff;
									int areaStart = offset + 4;
									// Length fields sit at the end of the s-byte block; with
									// areaCount 3 and s 20, they are at offset+14, offset+16 and
									// offset+18.
									for (int i = 0; i < areaCount; i++)
									{
										int lengthOffset = offset + 6 + i * 2;
										range = new int[4];
										range[0] = areaStart;
										range[1] = areaStart + (ByteConverter.toUInt16(this.data, lengthOffset) & 0xFFFF);
										range[2] = offset + s - ((areaCount - i) * 2);
										ListUtil.add(ranges, range);
									}
									int listEnd = offset + s;
								}
								break;
						}
					}
					break;
				case 0x23:
				case 0x43:
				case 0x63:
					rewriteName(offset, ranges);
					break;
				case 0x39:
				case 0x59:
				case 0x79:
					rewriteCellRef(this.data, offset, options);
					break;
				case 0x3A:
				case 0x5A:
				case 0x7A:
					rewriteAreaRef(reader, this.data, offset, false, options);
					break;
				case 0x3B:
				case 0x5B:
				case 0x7B:
					rewriteAreaRef(reader, this.data, offset, true, options);
					break;
				case 0x3C:
				case 0x3D:
				case 0x5C:
				case 0x5D:
				case 0x7C:
				case 0x7D:
					System.arraycopy(ByteConverter.getBytes(options.g()), 0, this.data, offset + 1, 2);
					break;
			}

			// A helper clearing options.f, or a reader that cannot advance, yields null.
			if (!options.f) return null;
			if (!reader.moveNext()) return null;
		}

		if ((sizeDelta > 0) && (ranges.size() != 0))
		{
			for (int i = 0; i < ranges.size(); i++)
			{
				range = (int[]) ranges.get(i);
				if (range[3] != 0) System.arraycopy(ByteConverter.getBytes(range[1] - range[0] + range[3]), 0, this.data, range[2], 2);
			}
		}

		if (extraWriter == null || extraWriter.getPosition() <= 0) return this.data;

		// Table text goes after the tokens. For sheetIndex -1 with options.q.g() true, the int at
		// byte 0 gives a position whose four-byte length at +4 grows by the appended count; with
		// 12 appended bytes, a length of 8 becomes 20.
		byte[] data3 = new byte[this.data.length + extraWriter.getPosition()];
		System.arraycopy(this.data, 0, data3, 0, this.data.length);
		System.arraycopy(extraWriter.buffer, 0, data3, this.data.length, extraWriter.getPosition());
		this.data = data3;
		if (!options.q.g() || sheetIndex != -1) return this.data;
		int extraLengthOffset = ByteConverter.toInt32(this.data, 0);
		System.arraycopy(ByteConverter.getBytes(ByteConverter.toInt32(this.data, extraLengthOffset + 4) + extraWriter.getPosition()), 0, this.data, extraLengthOffset + 4, 4);
		return this.data;
	}

	/**
	 * Returns null for null data, and a plain clone when there are no options or when options.c()
	 * is true with options.p null. Otherwise the bytes are cloned or passed through the converter
	 * from options.a(). A successful conversion with a null result gives null, and options.c()
	 * returns the bytes without rewriting.
	 */
	static byte[] copy(byte[] data, int sheetIndex, CopyOptions options)
	{
		if (data == null) return null;

		if (options == null || (options.c() && (options.p == null)))
		{
			byte[] data2 = new byte[data.length];
			System.arraycopy(data, 0, data2, 0, data.length);
			return data2;
		}

		FormulaDataConverter loadOptions = options.a();
		if (loadOptions == null)
		{
			byte[] data2 = new byte[data.length];
			ArrayUtil.copy(data, 0, data2, 0, data.length);
			data = data2;
		}
		else
		{
			if (loadOptions.convert(data, 0, (sheetIndex < 0) ? -1 : data.length))
			{
				data = loadOptions.getResult();
				if (data == null) return null;
			}
		}

		if (options.c()) return data;

		FormulaCopier copier = new FormulaCopier(data, sheetIndex, options);
		return copier.rewrite();
	}
}
