/*
 * Decodes symbols of a prefix code from a BitReader, either a simple code of one or two literal
 * symbols or a canonical code built from code lengths. readHeader fills the simple form directly,
 * while readCodeLengths reads the lengths of a 19-symbol code-length code, builds a second decoder
 * on the same BitReader from them, uses it to read the real lengths and hands those to buildCodes.
 * buildCodes assigns canonical codes, sortSymbols orders them and buildTable turns them into a
 * lookup table with an 8-bit root level and appended blocks for longer codes. readSymbol then
 * takes the simple path or the table path according to the simpleCode flag, which readHeader and
 * buildCodes set.
 */
package com.belvovio.signature.internal.c.a.i.internal.huffman2;

import com.belvovio.signature.internal.vendor.core.imaging.coreexceptions.CompressorException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.vendor.core.imaging.internal.prediction.HuffmanTables;
import com.belvovio.signature.internal.c.a.i.internal.webp.BitReader;

import java.util.Arrays;
import java.util.Comparator;

public class HuffmanDecoder {
	/**
	 * Holds the one or two symbols of a simple code; readSymbol reads it only while simpleCode is
	 * nonzero.
	 */
	private final short[] symbols;
	/**
	 * Nonzero selects the simple-code path in readSymbol; buildCodes clears it once a lookup table
	 * is built.
	 */
	private int simpleCode;
	/**
	 * In simple mode the number of valid entries in symbols; after a full build the number of
	 * symbols with a nonzero code length.
	 */
	private int symbolCount;
	private final BitReader bitReader;

	/**
	 * Flat array of lookup blocks; the first block built starts at index 0 and is the root that
	 * readTableSymbol indexes, and each nested block is appended behind the existing entries by
	 * buildTable.
	 */
	private HuffmanTableEntry[] table;

	public HuffmanDecoder(BitReader bitReader) {
		this.bitReader = bitReader;
		this.symbols = new short[2];
	}

	/**
	 * Orders codes for buildTable: codes longer than 8 bits come first, left-aligned in 32 bits
	 * and sorted so codes sharing a root prefix sit together, then codes of 1 to 8 bits follow in
	 * symbol order, and zero lengths are dropped.
	 */
	public void sortSymbols(short[] symbolValues, int[] lengths) {
		final int rootBits = 8;
		HuffmanCode[] codes = new HuffmanCode[symbolValues.length];
		for (int k = 0; k < symbolValues.length; k++) {
			codes[k] = new HuffmanCode();
		}

		short ii;
		int codesCount = 0;
		// Gather codes with bit length > rootBits in one array
		for (ii = 0; ii < symbolValues.length; ++ii) {
			codes[codesCount].setLength((byte) lengths[ii]);
			if ((codes[codesCount].getLength() & 0xff) > rootBits) {
				codes[codesCount].setCode(symbolValues[ii]);
				// Shifting by 32 minus the length left-aligns the code, so its top 8 bits are its
				// root index; for example the 3-bit code 110 becomes 0xC0000000.
				codes[codesCount].setCode((codes[codesCount].getCode()) << (32 - (codes[codesCount].getLength() & 0xff) & 0x1f));
				codes[codesCount].setSymbol(ii);
				++codesCount;
			}
		}
		Arrays.sort(codes, 0, codesCount, new CodeComparator());

		// Gather codes with bit length <= rootBits
		for (ii = 0; ii < symbolValues.length && codesCount < codes.length; ++ii) {
			codes[codesCount].setLength((byte) lengths[ii]);
			// A length of zero marks a symbol with no code, so codesCount ends as the number of
			// symbols that have one.
			if ((codes[codesCount].getLength() & 0xff) != 0 && (codes[codesCount].getLength() & 0xff) <= rootBits) {
				codes[codesCount].setCode(symbolValues[ii]);
				codes[codesCount].setCode((codes[codesCount].getCode()) << (32 - (codes[codesCount].getLength() & 0xff) & 0x1f));
				codes[codesCount].setSymbol(ii);
				++codesCount;
			}
		}
		buildTable(codes, codesCount, rootBits, 0);
	}

	public static class CodeComparator implements Comparator {
		/**
		 * Compares the codes as unsigned values after dropping their lowest bit, so subtracting b1
		 * from b2 puts the largest code first.
		 */
		public int compareCodes(HuffmanCode b1, HuffmanCode b2) {
			return (int) ((b2.getCode() >> 1 & 0xffffffffL) - (b1.getCode() >> 1 & 0xffffffffL)); // Inverse order
		}

		@Override
		public int compare(Object o, Object o1) {
			return compareCodes((HuffmanCode) o, (HuffmanCode) o1);
		}
	}

	/**
	 * Reads a normal code description and builds this decoder's table from it, returning the
	 * result of buildCodes; the code-length lengths arrive 3 bits each in the fixed order of
	 * CODE_LENGTH_CODE_ORDER, and positions not sent stay 0.
	 */
	public int readCodeLengths(int alphabetSize) {
		int maxSymbol;
		int symbol;
		// The length that symbol 16 repeats; it starts at 8 and follows the last nonzero length
		// read.
		int prevCodeLen = 8;

		HuffmanDecoder codeLengthCodeDecoder = new HuffmanDecoder(bitReader);
		int[] codeLengthCodeLengths = new int[19];
		int numberOfCodeLengthCodes = 4 + bitReader.readBitsNoPeek(4);
		if (numberOfCodeLengthCodes > 19)
			throw new CompressorException("Error code normal: incorrect numcodes");
		for (int i = 0; i < numberOfCodeLengthCodes; i++) {
			codeLengthCodeLengths[HuffmanTables.CODE_LENGTH_CODE_ORDER[i]] = bitReader.readBitsNoPeek(3);
		}

		int res = codeLengthCodeDecoder.buildCodes(codeLengthCodeLengths, 19);
		if (res < 0) return 0;

		int[] codeLengthArray = new int[alphabetSize];
		int symbolIndex = 0;

		// An optional limit caps how many code-length symbols are read; its field width is 2 plus
		// twice a 3-bit value, so 3 gives an 8-bit field, and the limit is 2 plus that field.
		if (bitReader.readBitNoPeek()) {
			int length = 2 + 2 * bitReader.readBitsNoPeek(3);
			maxSymbol = 2 + bitReader.readBitsNoPeek(length);
			if (maxSymbol > alphabetSize)
				throw new CompressorException(String.format("Error code normal: maxSymbol (%d) > alphabetSize (%d)", maxSymbol, alphabetSize));
		} else {
			maxSymbol = alphabetSize;
		}
		while (symbolIndex < alphabetSize) {
			// The limit counts symbols read, repeat symbols included, not lengths written, so one
			// symbol 18 can fill up to 138 entries while using a single step.
			if (maxSymbol-- == 0)
				break;
			symbol = codeLengthCodeDecoder.readSymbol();
			// Values 0 to 15 are literal lengths, and only a nonzero one becomes the length that
			// symbol 16 repeats.
			if (symbol < 16) {
				codeLengthArray[symbolIndex++] = symbol;
				if (symbol > 0) prevCodeLen = symbol;
			} else {
				int repeat = 0;
				int codeLengthValue = 0;
				// 16 repeats the previous nonzero length 3 to 6 times, 17 writes 3 to 10 zeros and
				// 18 writes 11 to 138 zeros; for example 18 with extra bits 127 gives 138 zeros.
				switch (symbol) {
					case 16:
						repeat = 3 + bitReader.readBitsNoPeek(2);
						codeLengthValue = prevCodeLen;
						break;
					case 17:
						repeat = 3 + bitReader.readBitsNoPeek(3);
						break;
					case 18:
						repeat = 11 + bitReader.readBitsNoPeek(7);
						break;
					default:
						break;
				}
				// A run that would pass the end of the alphabet is rejected before any of its
				// entries is written.
				if (symbolIndex + repeat > alphabetSize)
					throw new CompressorException("Error code normal: symbol+repeat> alphabetSize");
				while (repeat-- > 0) {
					codeLengthArray[symbolIndex++] = codeLengthValue;
				}
			}
		}
		// Entries left unwritten when the limit stops the loop early stay 0 and get no code.
		return buildCodes(codeLengthArray, alphabetSize);
	}


	/**
	 * Reads a simple code: one bit for a count of 1 or 2, one bit choosing an 8-bit or 1-bit first
	 * symbol, and an 8-bit second symbol when the count is 2.
	 */
	public void readHeader() {
		symbolCount = bitReader.readBitsNoPeek(1) + 1;
		if (bitReader.readBitNoPeek())
			symbols[0] = (short) bitReader.readBitsNoPeek(8);
		else symbols[0] = (short) bitReader.readBitsNoPeek(1);
		if (symbolCount == 2)
			symbols[1] = (short) bitReader.readBitsNoPeek(8);
		this.simpleCode = 1;
	}

	public int readSymbol() {
		if (simpleCode != 0) {
			// A one-symbol code reads no bits, and a two-symbol code reads one bit to choose
			// between them.
			return (symbolCount == 1) ? symbols[0] : symbols[bitReader.readBitsNoPeek(1)];
		} else {
			return readTableSymbol();
		}
	}

	/**
	 * Builds canonical codes from lengths and stores them in the table through sortSymbols; a
	 * single used symbol becomes a one-symbol simple code, and all-zero lengths or any length over
	 * 15 throw. Example: lengths 2,1,3,3 give symbol 1 the code 0, symbol 0 the code 10, and
	 * symbols 2 and 3 the codes 110 and 111.
	 */
	private int buildCodes(int[] codeLengthArray, int alphabetSize) {
		int ii;
		int maxCodeLen = 0;
		int codeLen;
		short[] codes;
		int lastSymbol = 0;
		int codeCount = 0;

		// Count non-zero code lengths, stopping at the second one
		for (ii = 0; ii < alphabetSize; ++ii) {
			if (codeLengthArray[ii] > 0) {
				++codeCount;
				lastSymbol = ii;
				if (codeCount > 1)
					break;
			}
		}
		if (codeCount == 1) {
			symbolCount = 1;
			symbols[0] = Convert2.toShort(lastSymbol);
			simpleCode = 1;
			return 0;
		}
		for (ii = 0; ii < alphabetSize; ++ii) {
			maxCodeLen = ArrayUtils.maxInt(maxCodeLen, codeLengthArray[ii]);
		}
		int code;
		if (maxCodeLen == 0 || maxCodeLen > 15) {
			throw new CompressorException("Error building canonical: incorrect MaxCodeLength");
		}
		codes = new short[alphabetSize];

		code = 0;
		symbolCount = 0;
		// Codes of each length are handed out in symbol order, and the shift after each length
		// makes the next longer codes start past every shorter prefix.
		for (codeLen = 1; codeLen <= maxCodeLen; ++codeLen) {
			for (ii = 0; ii < alphabetSize; ++ii) {
				if (codeLengthArray[ii] == codeLen) {
					codes[ii] = (short) code++;
					++symbolCount;
				}
			}
			code <<= 1;
		}
		if (symbolCount == 0) {
			throw new CompressorException("Error building canonical: incorrect symbol count");
		}
		sortSymbols(codes, codeLengthArray);
		simpleCode = 0;
		return 0;
	}

	/**
	 * The 8-bit look-ahead is mapped through BIT_REVERSE_TABLE to a root index; a nonnegative
	 * length is the code's own size, and only that many bits are consumed.
	 */
	private int readTableSymbol() {
		int length;
		int symbol;
		int rootIndex;
		int nextTableSize;

		int _readValue = (int) (0xffffffffL & bitReader.readBits(8, true) & 0xffffffffL);
		rootIndex = (int) (HuffmanTables.BIT_REVERSE_TABLE[_readValue] & 0xffL);
		symbol = table[rootIndex].getValue();
		length = table[rootIndex].getLength();

		if (length >= 0) {
			bitReader.readBitArray(length);
			return symbol;
		}

		// A negative length points to a second-level table of -length bits
		bitReader.readBitArray(8);
		length = -length;
		_readValue = (int) (0xffffffffL & bitReader.readBits(length, true) & 0xffffffffL);
		// The next bits are mapped the same way and shifted down by 8 minus their count to a value
		// below 2 to that count, then added to the block offset stored as the root entry's value.
		nextTableSize = (int) (0xffffffffL & ((HuffmanTables.BIT_REVERSE_TABLE[_readValue] & 0xff) >> (8 - length)) + symbol & 0xffffffffL);

		symbol = table[nextTableSize].getValue();
		length = table[nextTableSize].getLength();

		bitReader.readBitArray(length);
		return symbol;
	}

	/**
	 * Appends a block of 2 to the rootBits entries, fills it from the codesCount codes starting at
	 * startOffset and returns the block's start index. A code of length L fills 2 to the power
	 * rootBits minus L consecutive entries, and finding one already filled throws; longer codes
	 * sharing a root prefix get a nested block built recursively, with minus its width as the root
	 * entry's length.
	 */
	private int buildTable(HuffmanCode[] codes, int codesCount, int rootBits, int startOffset) {
		int key, step, codeLen;
		long code;
		long mask;
		int ii, jj;
		int max, sortedLen;
		// The new block starts at the current table length, behind every block built before.
		int totalSize = table != null ? table.length : 0;
		totalSize += 1 << rootBits;
		if (table == null) {
			table = new HuffmanTableEntry[totalSize];
		} else if (table.length < totalSize) {
			HuffmanTableEntry[][] _table = {table};
			BaseArray.resize(_table, totalSize);
			table = _table[0];
		}

		for (ii = totalSize - (1 << rootBits); ii < totalSize; ++ii) {
			table[ii] = new HuffmanTableEntry();
			table[ii].setLength((short) 0);
			table[ii].setValue((short) -1); // Mark that this item was not inserted yet
		}

		for (ii = 0; ii < codesCount; ++ii) {
			codeLen = codes[startOffset + ii].getLength();
			code = codes[startOffset + ii].getCode();
			key = codes[startOffset + ii].getSymbol();
			if ((codeLen & 0xff) <= rootBits) {
				// Fill every root table entry that starts with this code
				step = 1 << (rootBits - (codeLen & 0xff));
				// With rootBits 8 and the left-aligned code 110, mask is 192 and step is 32, so
				// entries 192 to 223 of this block receive the symbol.
				mask = (code & 0xffffffffL) >> (32 - rootBits);
				for (jj = 0; jj < step; ++jj) {
					if (table[totalSize - (1 << rootBits) + (int) (mask & 0xffffffffL)].getLength() != 0) {
						throw new CompressorException("Error building table: incorrect codes");
					}
					table[totalSize - (1 << rootBits) + (int) (mask & 0xffffffffL)].setLength((short) (codeLen & 0xff));
					table[totalSize - (1 << rootBits) + (int) (mask & 0xffffffffL)].setValue((short) (key));
					mask++;
					mask &= 0xffffffffL;
				}
			} else {
				// Calc maxLength and next table offset and size
				mask = (code & 0xffffffffL) >> (32 - rootBits);
				max = (codeLen & 0xff) - rootBits;
				// The root bits are stripped from this code: its length drops by rootBits and the
				// code shifts left so its remaining bits are left-aligned for the nested block.
				codes[startOffset + ii].setLength((byte) ((codeLen & 0xff) - (Convert2.toByte(rootBits) & 0xff)));
				codes[startOffset + ii].setCode((long) ((code & 0xffffffffL) << (rootBits & 0x1f) & 0xffffffffL));
				// Following codes are stripped the same way while they share this root prefix, so
				// jj ends at the first code outside the group and max holds the longest remaining
				// length.
				for (jj = ii + 1; jj < codesCount; ++jj) {
					sortedLen = (codes[startOffset + jj].getLength() & 0xff) - rootBits;
					if ((sortedLen & 0xff) <= 0)
						break;

					long nextCode = codes[startOffset + jj].getCode();
					if ((nextCode >> (32 - rootBits) & 0xffffffffL) != (mask & 0xffffffffL))
						break;

					codes[startOffset + jj].setLength((byte) sortedLen);
					codes[startOffset + jj].setCode((long) ((nextCode << (rootBits & 0x1f))));
					max = ArrayUtils.maxInt(max & 0xff, sortedLen & 0xff);
				}
				// A nested block is at most rootBits wide; codes still longer are split again
				// inside the recursive call.
				max = ArrayUtils.minInt(max & 0xff, rootBits);

				// Put offset and size of next table to main table
				table[totalSize - (1 << rootBits) + (int) (mask & 0xffffffffL)]
						.setLength(Convert2.toShort(-(max & 0xff)));

				int prevTotalSize = totalSize;

				// The recursive call appends its block behind the whole table and returns that
				// block's start, which becomes this root entry's value for readTableSymbol to add
				// its index to.
				int ret = buildTable(codes, jj - ii, max, startOffset + ii);
				if (ret < 0) {
					return ret;
				}
				table[prevTotalSize - (1 << rootBits) + (int) (mask & 0xffffffffL)]
						.setValue(Convert2.toShort(ret));

				// Skips the codes the nested block consumed, so the loop's increment lands on jj.
				ii = jj - 1;
			}
		}
		return totalSize - (1 << rootBits);
	}

}
