package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Base class for writers that render style attributes into binary records.
 */
abstract class StyleBlockWriter {
	/**
	 * Contains name strings associated with the style.
	 */
	protected NameTable2 nameTable;
	/**
	 * Underlying low-level writer.
	 */
	protected RecordWriter writer;
	/**
	 * Current attributes.
	 */
	protected WordAttrCollection attributes;

	/**
	 * Set by beginSpan and cleared by endSpan; subclasses read it through isInSpan.
	 */
	private boolean inSpan;

	/**
	 * True only while writeRevision re-runs writeContent for the revision's own attributes.
	 */
	private boolean inNested;

	/**
	 * Indices registered by setPendingIndexes. The list is created once and then cleared and
	 * reused. It is null until the first call, so the flush methods must not run before then.
	 */
	private BucketList<Object> pending;

	/**
	 * Position in pending of the next index to write. setPendingIndexes resets it to 0, and after
	 * that it only moves forward.
	 */
	private int pendingIndex;

	/**
	 * Initializes a new instance of the {@link StyleBlockWriter} class.
	 *
	 * @param readerContext Reader context for resolving names.
	 */
	protected StyleBlockWriter(ReaderContext readerContext)
			throws Exception {
		// writeRevision turns author names into indices through this table.
		nameTable = readerContext.styleSheet;
		// One stream is shared by every render call; render rewinds it instead of allocating a new
		// one.
		writer = new RecordWriter(new MemoryStream2());
	}

	/**
	 * Converts span type to flags value.
	 *
	 * @param spanType Span type value.
	 * @return Flags value.
	 */
	private static int toFlagValue(int spanType) {
		// Maps span types 1 to 12 onto single-bit flags, for example 5 gives 64 and 12 gives 1024.
		// Any other type gives 0, so the flags word is written as empty.
		switch (spanType) {
		case 1:
			return 1;
		case 5:
			return 64;
		case 11:
			return 2048;
		case 10:
			return 256;
		case 3:
			return 2;
		case 7:
			return 128;
		case 4:
			return 8;
		case 8:
			return 32;
		case 6:
			return 16;
		case 12:
			return 1024;
		case 2:
			return 4;
		case 9:
			return 512;
		default:
			return 0;
		}
	}

	/**
	 * Writes the specified style block into the byte array.
	 *
	 * @param attrs Attributes to write.
	 * @return Byte array for the specified attributes.
	 */
	protected final byte[] render(WordAttrCollection attrs)
			throws Exception {
		attributes = attrs;
		// Rewinding makes this call overwrite the previous output. Any older bytes past the new
		// end are not copied, because toBytes stops at the current position.
		writer.getStream().seek(0L);
		writeContent();
		return toBytes();
	}

	/**
	 * Converts written records into the byte array.
	 *
	 * @return Byte array for the currently written data.
	 */
	protected final byte[] toBytes()
			throws Exception {
		// The length is the current position, which is the number of bytes written since the last
		// rewind. Call this before any other seek.
		byte[] array = new byte[(int) writer.getStream().position()];
		writer.getStream().seek(0L);
		writer.getStream().read(array, 0, array.length);
		return array;
	}

	/**
	 * Writes actual data.
	 */
	protected abstract void writeContent()
			throws Exception;

	/**
	 * Writes boolean attribute.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeBoolAttr(int token, int attribute)
			throws Exception {
		writeBool(token, attributes.getAttribute(attribute));
	}

	/**
	 * Writes boolean value.
	 *
	 * @param token Token value.
	 * @param value Value to write.
	 */
	protected final void writeBool(int token, Object value)
			throws Exception {
		// A null value means the attribute is absent, and nothing is written, not even the token.
		// A value that is not a Boolean fails the cast.
		if (value != null) {
			writer.writeBoolean(token, (Boolean) value);
		}
	}

	/**
	 * Writes negated boolean attribute.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeNotBool(int token, int attribute)
			throws Exception {
		Object attribute2;
		if ((attribute2 = attributes.getAttribute(attribute)) != null) {
			writer.writeBoolean(token, !(Boolean) attribute2);
		}
	}

	/**
	 * Writes integer attribute.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeIntAttr(int token, int attribute)
			throws Exception {
		writeInt(token, attributes.getAttribute(attribute));
	}

	/**
	 * Writes integer value.
	 *
	 * @param token Token value.
	 * @param value Value to write.
	 */
	protected final void writeInt(int token, Object value)
			throws Exception {
		int num;
		if (value == null) {
			return;
		}

		// An Integer is used as is and an AttrResolver supplies its own int. Any other type goes
		// through ObjectUtil.toNumber.
		if (value instanceof Integer) {
			num = (Integer) value;
		} else if (value instanceof AttrResolver) {
			num = ((AttrResolver) value).getIntValue();
		} else {
			num = ObjectUtil.toNumber(value);
		}

		writer.writeInt(token, num);
	}

	/**
	 * Writes number attribute.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeNumberAttr(int token, int attribute)
			throws Exception {
		writeNumber(token, attributes.getAttribute(attribute));
	}

	/**
	 * Writes long attribute.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeLongAttr(int token, int attribute)
			throws Exception {
		writeLong(token, attributes.getAttribute(attribute));
	}

	private void writeLong(int token, Object value)
			throws Exception {
		if (value != null) {
			writer.writeLong(token, ObjectUtil.toNumber(value));
		}
	}

	/**
	 * Writes number value.
	 *
	 * @param token Token value.
	 * @param value Value to write.
	 */
	protected final void writeNumber(int token, Object value)
			throws Exception {
		if (value != null) {
			writer.writeNumber(token, ObjectUtil.toNumber(value));
		}
	}

	/**
	 * Writes indexed attribute.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeIndexedAttr(int token, int attribute)
			throws Exception {
		writeIndexed(token, attributes.getAttribute(attribute));
	}

	/**
	 * Writes indexed value.
	 *
	 * @param token Token value.
	 * @param value Value to write.
	 */
	protected final void writeIndexed(int token, Object value)
			throws Exception {
		if (value != null) {
			writer.writeValue(token, ObjectUtil.toNumber(value));
		}
	}

	/**
	 * Writes indexed color.
	 *
	 * @param token Token value.
	 * @param value Value to write.
	 */
	protected final void writeColorIndex(int token, Object value)
			throws Exception {
		if (value != null) {
			writer.writeInt(token, ColorPalette2.toPaletteIndex((Color2) value));
		}
	}

	/**
	 * Writes Automatic color. The token and attribute arguments are ignored;
	 * fixed values are used instead.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeDefaultColor(int token, int attribute)
			throws Exception {
		writeColorArgb(26736, attributes.getAttribute(160));

	}

	/**
	 * Writes ARGB color.
	 *
	 * @param token Token value.
	 * @param value Value to write.
	 */
	protected final void writeColorArgb(int token, Object value)
			throws Exception {
		if (value != null) {
			writer.writeValue(token, ColorPalette2.packArgb((Color2) value));
		}
	}

	/**
	 * Writes border attribute.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeBorderAttr(int token, int attribute)
			throws Exception {
		writeBorder(token, attributes.getAttribute(attribute));
	}

	/**
	 * Writes border value.
	 *
	 * @param token Token value.
	 * @param value Value to write.
	 */
	protected final void writeBorder(int token, Object value)
			throws Exception {
		Border border;
		// An inherited border writes nothing, the same as a missing one. A value that is not a
		// Border fails the cast.
		if ((border = (Border) value) != null && !border.isInherited()) {
			// Unlike the writer.writeX(token, ...) calls, the token is written here as a bare
			// short ahead of the record.
			writer.writeShort((short) token);
			TableUtil.writeBorderRecord(border, writer, true);
		}
	}

	/**
	 * Writes styled border attribute.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeStyledBorderAttr(int token, int attribute)
			throws Exception {
		writeStyledBorder(token, attributes.getAttribute(attribute));
	}

	/**
	 * Writes styled border value.
	 *
	 * @param token Token value.
	 * @param value Value to write.
	 */
	protected final void writeStyledBorder(int token, Object value)
			throws Exception {
		Border border;
		if ((border = (Border) value) != null && !border.isInherited()) {
			writer.writeShort((short) token);
			// This fixed byte sits between the token and the record produced by
			// writeStyledBorderRecord, so it must stay paired with that layout.
			writer.writeByte((byte) 8);
			TableUtil.writeStyledBorderRecord(border, writer, true);
		}
	}

	/**
	 * Writes shading value.
	 *
	 * @param token Token value.
	 * @param value Value to write.
	 */
	protected final void writeShading(int token, Object value)
			throws Exception {
		Shading shading;
		if ((shading = (Shading) value) != null && !shading.isInherited()) {
			writer.writeShort((short) token);
			ChartNodeWriter.writeShadingRecord(shading, writer);
		}
	}

	/**
	 * Writes shading attribute.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeShadingAttr(int token, int attribute)
			throws Exception {
		writeStyledShading(token, attributes.getAttribute(attribute));
	}

	/**
	 * Writes styled shading value.
	 *
	 * @param token Token value.
	 * @param value Value to write.
	 */
	protected final void writeStyledShading(int token, Object value)
			throws Exception {
		Shading shading;
		if ((shading = (Shading) value) != null && !shading.isInherited()) {
			writer.writeShort((short) token);
			// This fixed byte sits between the token and the record produced by
			// writeStyledShadingRecord, so it must stay paired with that layout.
			writer.writeByte((byte) 10);
			ChartNodeWriter.writeStyledShadingRecord(shading, writer);
		}
	}

	/**
	 * Starts writing styled text.
	 *
	 * @param token    Token value.
	 * @param spanType Text span type.
	 * @return Start position of the styled text.
	 */
	protected final long beginSpan(int token, int spanType)
			throws Exception {
		inSpan = true;
		writer.writeShort((short) token);
		// The position of the one-byte placeholder written next is returned, and must be passed
		// unchanged to endSpan.
		int num = (int) writer.getStream().position();
		// The placeholder is patched later by endSpan. Example: the token takes bytes 0 and 1, the
		// placeholder byte 2 and the flags bytes 3 and 4, so the method returns 2.
		writer.writeByte((byte) 0);
		writer.writeShort((short) toFlagValue(spanType));
		return num;
	}

	/**
	 * Ends writing styled text.
	 *
	 * @param endPosition Position of the styled text start record.
	 */
	protected final void endSpan(long endPosition)
			throws Exception {
		long num = writer.getStream().position();
		writer.getStream().seek(endPosition);
		// Back-patches the number of bytes that follow the placeholder. Example: placeholder at 2
		// and end at 9 gives 6. Only the low 8 bits are kept, so 256 becomes 0.
		writer.writeByte((byte) (int) (num - endPosition - 1));
		// Returns to the end so that later records append after the span.
		writer.getStream().seek(num);
		inSpan = false;
	}

	/**
	 * Writes revision record.
	 *
	 * @param token     Token value.
	 * @param attribute Attribute to write.
	 */
	protected final void writeRevision(int token, int attribute)
			throws Exception {
		// Without a revision nothing is written and writeContent is not re-entered.
		if (attributes.hasRevision()) {
			RevisionProperties revision = attributes.getRevision();
			this.writer.writeShort((short) token);
			this.writer.writeByte((byte) 7);
			this.writer.writeByte((byte) 1);
			// The author is stored as its index in nameTable, not as text.
			this.writer.writeIndex((short) this.nameTable.indexOfName(revision.getAuthor()));
			TableUtil.writeRevisionDate(revision.getRevisionDate(), this.writer);
			// The attribute argument is used here as the token of a true boolean record.
			this.writer.writeBoolean(attribute, true);
			// Swapping the attributes lets the recursive writeContent write the revision's
			// properties into the same stream. Subclasses can check isInNested to avoid recursing
			// again. The outer attributes must be restored afterwards for the rest of the outer
			// writeContent.
			inNested = true;
			WordAttrCollection attrs = attributes;
			attributes = revision.getRevisionProperties();
			writeContent();
			attributes = attrs;
			inNested = false;
		}
	}

	/**
	 * Writes pair of one-based index and offset.
	 *
	 * @param token      Token value.
	 * @param indexId    Index attribute ID.
	 * @param offsetId   Offset attribute ID.
	 * @param nextOffset The calculated offset is 1 more than the actual offset.
	 */
	protected final void writeOffsetIndex(int token, int indexId, int offsetId, boolean nextOffset)
			throws Exception {
		// Either attribute being present is enough to write the record, and both values are read
		// as Integer.
		if (attributes.hasAttribute(indexId) || attributes.hasAttribute(offsetId)) {
			int num;
			// An offset of 0 means the index is used, plus 1 when nextOffset is set. Example:
			// index 3 with nextOffset gives 4. A non-zero offset is mapped through
			// IndexMaps.indexToOffset.
			if ((num = ((Integer) attributes.getAttributeValue(offsetId))) == 0) {
				num = (nextOffset
						? ((Integer) attributes.getAttributeValue(indexId)) + 1
						: ((Integer) attributes.getAttributeValue(indexId)));
			} else {
				num = IndexMaps.indexToOffset(num);
			}

			writer.writeNumber(token, (int) num);
		}
	}

	/**
	 * Writes pair of one-based index and offset. The arguments are ignored;
	 * fixed token and attribute IDs are used instead.
	 *
	 * @param token        Token value.
	 * @param tabNo        Indent index.
	 * @param tabNoCurrent Saved value for indent index.
	 */
	protected final void writeLevel(int token, int tabNo, int tabNoCurrent)
			throws Exception {
		// Always uses token 33816 with index ID 1292 and offset ID 1290, and no +1 bias.
		writeOffsetIndex(33816, 1292, 1290, false);
	}

	/**
	 * Writes pair of one-based index and offset.
	 *
	 * @param token        Token value.
	 * @param indexId      Index attribute ID.
	 * @param offsetId     Offset attribute ID.
	 * @param oneBasedBias The calculated offset is 1 more than the actual offset.
	 */
	protected final void writeBitIndex(int token, int indexId, int offsetId, boolean oneBasedBias)
			throws Exception {
		if (attributes.hasAttribute(indexId) || attributes.hasAttribute(offsetId)) {
			int num;
			// Same rule as writeOffsetIndex, except that a non-zero offset is mapped through
			// IndexMaps.indexToBit.
			if ((num = ((Integer) attributes.getAttributeValue(offsetId))) == 0) {
				num = (oneBasedBias
						? ((Integer) attributes.getAttributeValue(indexId)) + 1
						: ((Integer) attributes.getAttributeValue(indexId)));
			} else {
				num = IndexMaps.indexToBit(num);
			}

			writer.writeNumber(token, (int) num);
		}
	}

	/**
	 * Writes the level offset. The arguments are ignored; fixed token and
	 * attribute IDs are used instead.
	 *
	 * @param token         Token value.
	 * @param indexOffset   Offset index.
	 * @param levelTableNum Level table number.
	 */
	protected final void writeLevelOffset(int token, int indexOffset, int levelTableNum)
			throws Exception {
		// Always uses token 33817 with index ID 1302 and offset ID 1300, and no +1 bias.
		writeBitIndex(33817, 1302, 1300, false);
	}

	/**
	 * Writes special word format.
	 *
	 * @param token       Token value.
	 * @param columnIndex Offset index.
	 * @param columnCount CelLim value.
	 */
	protected final void writeCombinedIndex(int token, int columnIndex, int columnCount)
			throws Exception {
		if (attributes.hasAttribute(columnIndex) || attributes.hasAttribute(columnCount)) {
			// The mapped count is shifted to bit 4 and the mapped index to bit 6, then the two are
			// combined. Example: 2 and 1 give 32 | 64 = 96. The two parts only stay apart while
			// the first mapped value is below 4.
			int num = (IndexMaps.columnToRowIndex(
					(Integer) attributes.getAttributeValue(columnCount)) << 4) |
					(IndexMaps.columnFromRow((Integer) attributes.getAttributeValue(columnIndex)) << 6);

			writer.writeInt(token, num);
		}
	}

	/**
	 * Returns whether writer is currently inside a styled text group.
	 */
	protected final boolean isInSpan() {
		return inSpan;
	}

	/**
	 * Returns whether writer is currently inside a nested revision.
	 */
	protected final boolean isInNested() {
		return inNested;
	}

	/**
	 * Sets the list of indices to include into the style rendered.
	 *
	 * @param indices Indices list.
	 */
	protected final void setPendingIndexes(int[] indices) {
		if (pending == null) {
			pending = new BucketList<Object>();
		} else {
			pending.clear();
		}

		for (int num : indices) {
			// Only the keys matter; 0 is a placeholder value.
			pending.put(num, 0);
		}

		// Flushing restarts from the first registered index.
		pendingIndex = 0;
	}

	/**
	 * Calls writePending() for indices that are smaller than the specified.
	 *
	 * @param boundary Smallest allowed boundary.
	 */
	protected final void flushUpTo(int boundary) throws Exception {
		// The loop stops at the first index that is not below the boundary. Later entries stay
		// pending until a call with a higher boundary.
		while (pendingIndex < pending.getCount() && pending.get(pendingIndex) < boundary) {
			writePending(pending.get(pendingIndex));
			pendingIndex++;
		}
	}

	/**
	 * Calls writePending() for all remaining indices.
	 */
	protected final void flushAll() throws Exception {
		// The comparison is strictly less-than, so an index equal to Integer.MAX_VALUE is never
		// written.
		flushUpTo(Integer.MAX_VALUE);
	}

	/**
	 * Writes the specified initially registered index.
	 *
	 * @param index Index value.
	 */
	protected abstract void writePending(int index)
			throws Exception;
}
