package com.belvovio.signature.internal.c.a.pd.internal.codec2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.TextMarker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Decodes a stream of LZW codes into a caller buffer, at most size bytes per call. When an
 * expanded string does not fit, its tail is kept pending and written at the start of the next
 * call's output.
 */
abstract public class LzwDecoder extends LzwCodeBase {

	protected LzwDecoder(int i, int i1) {
		super(i, i1);
	}

	public void reset() {
	}

	/**
	 * Every slot is filled up front, so addEntry can copyTo into table[n] without creating the
	 * entry there.
	 */
	private static LzwEntry[] createTable(int size) {
		LzwEntry[] table = new LzwEntry[size];
		for (int i = 0; i < size; i++) {
			table[i] = new LzwEntry();
		}

		return table;
	}

	/**
	 * Returns flag (success), count (bytes written) and label (error text). The very first code
	 * read must be the clear code, or decoding fails before any output.
	 */
	public TextMarker decode(byte[] output, int size) {
		boolean flag = true;
		String label = null;
		int outputWritten = 0;

		if (this.firstCode) {
			com.belvovio.signature.internal.c.a.pd.internal.imaging4.TextMarker textMarker = this.readInput().copy();
			if (textMarker.flag) {
				int code = textMarker.count;
				if (code == this.getClearCode()) {
					// reset code size and create new code table
					this.resetCodeSize();
					// Room is left only for codes above the reserved ones. Once the table is full,
					// addEntry drops new entries without error.
					this.table = createTable(MAX_DICTIONARY_SIZE - getFirstFreeCode());
					this.entryCount = 0;
					this.previousCode = -1;
					// maxCode2 is the base that previousCode adds to a table index: values at or
					// above it name table[previousCode - maxCode2], and values below it are
					// literal bytes.
					this.maxCode2 = 1 << this.getCodeBits();
				} else if (code == this.getEndCode()) {
					// the input contains only a single <EOD>
					size = 0;
				} else {
					// something is very broken: no BOF <CC>
					flag = false;
					label = "Failed to decode. The first compression code should be <CC>. Table is not ready.";
				}
			} else {
				// record the error
				flag = false;
				label = textMarker.label;
			}

			// we no longer treat the first code as special
			this.firstCode = false;
		} else {
			/// Try to expand the pending string if any
			int[] param = new int[1];

			param[0] = outputWritten;
			// Leftover bytes from the previous call must go out before any new code is read, or
			// the output order breaks.
			this.emitPending(output, param, size);
			outputWritten = param[0];
		}

		if (flag) {
			// The loop stops early on the end code or an error, so count can be less than size.
			while (outputWritten < size) {
				// If we get here, we have a compression code
				// First we make sure the table won't overflow
				if (this.entryCount >= this.getMaxCode()) {
					// this forces the code size to grow
					this.growCodeSize();
				}

				com.belvovio.signature.internal.c.a.pd.internal.imaging4.TextMarker textMarker = this.getReader().copy();
				if (textMarker.flag) {
					int code = textMarker.count;
					if (code == this.getClearCode()) {
						// the table is cleared again
						// reset various counters
						this.resetCodeSize();
						// A clear code in mid-stream keeps the array and overwrites entries from
						// slot 0. With previousCode at -1, the next code adds no entry.
						this.previousCode = -1;
						this.entryCount = 0;
					} else if (code == this.getEndCode()) {
						// we're done
						break;
					} else {
						byte firstByte;

						if (code < this.getClearCode()) {
							// we have a literal
							firstByte = TypeConverter.toByte((int) ((long) code), 9);
							// Codes below the clear code are the byte itself.
							output[outputWritten++] = firstByte;

							/// add a new table entry if there is room
							int[] param1 = new int[1];

							param1[0] = this.entryCount;
							// Right after a clear code, previousCode is -1 and no entry is added.
							addEntry(firstByte, this.table, param1, this.previousCode, this.maxCode2);
							this.entryCount = param1[0];
							this.previousCode = code;
						} else if (code - this.getFirstFreeCode() < this.entryCount) {
							// we have a table entry
							// output stream and get the first byte of the entry
							// expand this and output it
							int index = code - this.getFirstFreeCode();
							int[] param1 = new int[1];

							param1[0] = outputWritten;
							firstByte = outputEntry(index, output, param1, size);
							outputWritten = param1[0];

							/// add a new table entry for previous code + first byte of current
							int[] param2 = new int[1];
							param2[0] = this.entryCount;
							addEntry(firstByte, this.table, param2, this.previousCode, this.maxCode2);
							this.entryCount = param2[0];
							// Stored as maxCode2 + index so the next addEntry sees a table prefix,
							// not a literal.
							this.previousCode = this.maxCode2 + index;
						} else {
							/// ok, we have a KwKwK
							/// add a new table entry for previous code + first byte of the previous string
							int index = this.entryCount;
							// The code names the entry not yet built, so its string is the
							// previous string plus that string's own first byte. For a literal
							// previous code, that first byte is the literal.
							if (this.previousCode >= this.maxCode2) {
								LzwEntry entry = this.table[this.previousCode - this.maxCode2].copy();

								int[] param = new int[1];
								param[0] = this.entryCount;
								addEntry(entry.symbol, this.table, param, this.previousCode, this.maxCode2);
								this.entryCount = param[0];
							} else if (this.previousCode >= 0) {
								int[] param = new int[1];
								param[0] = this.entryCount;
								addEntry(TypeConverter.toByte((int) ((long) this.previousCode), 9), this.table, param, this.previousCode, this.maxCode2);
								this.entryCount = param[0];
							} else {
								// A KwKwK code with no previous code cannot be built.
								flag = false;
								label = "The first compressed code is incorrect. String table is not created yet.";
								break;
							}

							// The entry just added at entryCount - 1 is the string to output.
							int[] param1 = new int[1];
							param1[0] = outputWritten;

							// output the string of new entry
							outputEntry(this.entryCount - 1, output, param1, size);
							outputWritten = param1[0];

							this.previousCode = this.maxCode2 + index;
						}
					}
				} else {
					// record the error
					flag = false;
					label = textMarker.label;
					break;
				}
			}
		}

		TextMarker result = new TextMarker();

		result.flag = flag;
		result.count = outputWritten;
		result.label = label;

		return result;
	}

	// Reads the first input code; the result carries the error message
	// or the code in its count field
	protected TextMarker readInput() {
		return this.getReader().copy();
	}

	// reads the next code from the underlying reader
	protected abstract TextMarker getReader();

	/**
	 * Entries form back-linked chains. length is the distance from the new slot back to its
	 * parent, so parent = slot - length. For a literal prefix, length is chosen so the walk goes
	 * negative and stops. Example: slot 5 from literal 65 gets length 5+65+1 = 71, and 5 - 71 =
	 * -66. depth is the string length minus one, symbol its first byte, value its last byte.
	 */
	private static void addEntry(byte b, LzwEntry[] table, int[] entryCount, int prefix, int maxCode2) {
		// just leave when there is no room
		// testing of the kwkwk condition has been done before
		if (entryCount[0] < table.length) {
			// new entry from old entry + byte b
			// depth is parent's depth + 1
			if (prefix >= maxCode2) {
				int index = prefix - maxCode2;
				LzwEntry parent = table[index].copy();

				LzwEntry entry = new LzwEntry();
				entry.value = b;
				entry.depth = parent.depth + 1;
				entry.length = entryCount[0] - index;
				entry.symbol = parent.symbol;

				entry.copyTo(table[entryCount[0]++]);
			} else if (prefix >= 0) {
				// code is in the virtual table (<256)
				// new entry depth is 1
				LzwEntry entry = new LzwEntry();
				entry.value = b;
				entry.length = entryCount[0] + prefix + 1;
				entry.depth = 1;
				entry.symbol = TypeConverter.toByte((int) ((long) prefix), 9);

				entry.copyTo(table[entryCount[0]++]);
			}
		}
	}

	/*
	 * outputs as much as possible of the pending string, if any.
	 * 
	 * @param[out] output
	 * 
	 * @param[out] offset
	 * 
	 * @param maxOffset: offset may not exceed this number
	 */
	private void emitPending(byte[] output, int[] offset, int maxOffset) {
		// Writes the saved tail of the string at tableIndex to the start of output, walking back
		// through parent links. Any part beyond maxOffset stays counted in pendingCount.
		if (this.pendingCount > 0) {
			// start from the current entry to approximate depth and remove from the end
			// depth and output for the depth portion
			int count = 0;

			LzwEntry entry = this.table[this.tableIndex].copy();

			int code = this.tableIndex;
			while ((this.pendingCount > maxOffset) && (code >= 0)) {
				--this.pendingCount;
				code -= entry.length;
				++count;
				if (code >= 0) {
					this.table[code].copyTo(entry);
				}
			}

			// now expand it
			offset[0] = this.pendingCount - 1;
			while (offset[0] >= 0) {
				output[offset[0]--] = entry.value;
				code -= entry.length;
				if (code < 0) {
					break;
				}
				this.table[code].copyTo(entry);
			}

			offset[0] = this.pendingCount;

			// use the depth and output
			this.pendingCount = count;
		}
	}

	/*
	 * outputs the entry at index and the symbol which follows it in the buffer
	 * 
	 * @param[in] index
	 * 
	 * @param[out] output
	 * 
	 * @param[out] offset
	 * 
	 * @param maxOffset: offset may not exceed this number
	 * 
	 * @return the first symbol of the entry
	 */
	private byte outputEntry(int index, byte[] output, int[] offset, int maxOffset) {
		// see how long the entry is
		// output that much plus 1 byte
		LzwEntry entry = this.table[index].copy();

		/// first we double check the length against the possible limit
		/// imagine the string fills the buffer and the next code looks like kwkwk
		/// if we're at the end of the buffer then it all works out
		/// anyway this is where we check for that
		int depthPlus = offset[0] + entry.depth;

		// always output entry->depth+1 bytes
		// this is the whole string plus one more byte
		int byteCount = entry.depth + 1;

		// The string occupies offset..offset+depth and must end before maxOffset.
		if (depthPlus >= maxOffset) {
			// there isn't room in the buffer
			// set pendingCount to the number which won't fit
			this.pendingCount = depthPlus - maxOffset + 1;
			// offset then advances only by the bytes actually written here.
			byteCount -= this.pendingCount;

			// save the offset of the entry
			this.tableIndex = index;

			// 3. jump to the end and work backwards
			// we have to do this to put the bytes in the right order
			while ((depthPlus >= maxOffset) && (index >= 0)) {
				// Walks back past the links whose bytes fall beyond the buffer, so only bytes that
				// fit get written.
				--depthPlus;
				index -= entry.length;
				if (index >= 0) {
					this.table[index].copyTo(entry);
				}
			}
		} else {
			// 2. move back to the start, storing the bytes
			// make the pending count zero
			this.pendingCount = 0;

			// The last byte of the string goes at offset + depth, and the walk fills leftward from
			// there.
			output[depthPlus--] = entry.value;
			index -= entry.length;
		}

		//3'. ok, worry-free pop and write from the table
		while (index >= 0) {
			// Stops when the back-link goes negative, which happens after the depth-1 root entry.
			this.table[index].copyTo(entry);
			output[depthPlus--] = entry.value;
			index -= entry.length;
		}

		// the symbol, will get returned and also written to the output
		byte symbol = entry.symbol;

		// The chain holds only depth values; the first byte exists only as symbol, so it is
		// written at offset here.
		output[offset[0]] = symbol;
		offset[0] += byteCount;

		// return the symbol
		return symbol;
	}

	/**
	 * The dictionary is capped at 4096 codes, reserved codes included.
	 */
	private static final int MAX_DICTIONARY_SIZE = 4096;
	// true until the first code has been read
	private boolean firstCode = true;
	
	private int maxCode2;
	private LzwEntry[] table;
	// current number of entries in table
	private int entryCount;
	
	/**
	 * -1 after a clear code, meaning there is no prefix for the next entry.
	 */
	private int previousCode;
	
	// when we execute outputEntry it is conceivable that we can fill up the buffer
	// if so, we head to the last element and keep track of how many elements are left to output
	private int pendingCount, tableIndex;
}
