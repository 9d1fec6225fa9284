/*
 * Stores one Huffman table in the count-per-length plus symbol-list form used by JPEG DHT
 * segments, and derives from it the tables needed to encode and decode. computeTables runs five
 * private steps in a fixed order: code sizes, canonical codes, per-length maximum codes and value
 * offsets, per-symbol code lookup, and the 8-bit fast decode tables. Each step reads arrays that
 * the previous steps filled. readTables parses a whole segment into tables and computes each one.
 * writeTables emits the 0xFF 0xC4 marker, a length, and each table's info byte, counts and
 * symbols, and marks each table as written.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.raster2.ObjectCloner;

/**
 * This is class for storing details of Huffman table.
 */
@FormatInfoMarker
public class HuffmanTable {
	/**
	 * Packs two nibbles: the low four bits hold the table id and the high four bits hold the table
	 * class.
	 */
	public byte tableInfo;
	/**
	 * Masks off the class, so tableInfo 0x13 gives id 3.
	 */
	public final byte getTableId() {
		return (byte) ((tableInfo & 0xff) & 0x0F);
	}
	/**
	 * Keeps the class nibble and ORs in the value unmasked, so only values 0 to 15 leave the class
	 * unchanged.
	 */
	public final void setTableId(byte value) {
		tableInfo = (byte) ((tableInfo & 0xff) & 0xF0 | (value & 0xff));
	}
	/**
	 * Shifts out the id, so tableInfo 0x13 gives class 1.
	 */
	public final byte getTableClass() {
		return (byte) ((tableInfo & 0xff) >> 4);
	}
	/**
	 * Keeps the id nibble and ORs in the value shifted left by four; for example, class 1 with id
	 * 3 gives 0x13.
	 */
	public final void setTableClass(byte value) {
		tableInfo = (byte) ((tableInfo & 0xff) & 0x0F | (value & 0xff) << 4);
	}

	/**
	 * Number of codes for each code size
	 */
	private byte[] bits = new byte[17];

	/**
	 * Canonical code for each position in code order, which is the same order as symbols; filled
	 * by computeCodes.
	 */
	private int[] codes;
	private byte[] codeSizes;
	private int codeCount;
	/**
	 * Preallocated at the maximum of 256 because readTables writes the parsed symbols into this
	 * array in place through getSymbols.
	 */
	private byte[] symbols = new byte[256];
	/**
	 * Indexed by the first 8 bits of input; holds the length of the code starting with those bits,
	 * and fastValues holds its symbol.
	 */
	private int[] fastBits = new int[256];
	private int[] fastValues = new int[256];
	private int[] maxCodes;
	private short[] codeSlots;

	private boolean written;
	public HuffmanTable() {
	}
	/**
	 * Does not call computeTables, so codes and the lookup arrays stay unset until a caller runs
	 * it.
	 */
	public HuffmanTable(byte[] bits, byte[] symbols) {
		this.bits = bits;
		this.symbols = symbols;
	}
	/**
	 * Creates instance of HuffmanTable instance.
	 * 
	 * @param type
	 *            table class
	 * @param tableId
	 *            table identifier
	 * @param bits
	 *            number of codes for each code size
	 * @param symbols
	 *            symbols in code order
	 */
	public HuffmanTable(byte type, byte tableId, byte[] bits, byte[] symbols) {
		this.setTableId(tableId);
		this.setTableClass(type);
		this.bits = bits;
		this.symbols = symbols;
		computeTables();
	}
	public final byte[] getBits() {
		return bits;
	}
	public final void setBits(byte[] value) {

		bits = value;
	}
	
	
	/**
	 * Code for each symbol
	 */
	public final int[] getCodes() {
		return codes;
	}
	public final void setCodes(int[] value) {
		codes = value;
	}
	
	
	/**
	 * Code size for each symbol
	 */
	public final byte[] getCodeSizes() {
		return codeSizes;
	}
	public final void setCodeSizes(byte[] value) {
		codeSizes = value;
	}
	
	public final byte[] getSymbols() {
		return symbols;
	}
	public final void setSymbols(byte[] value) {
		symbols = value;
	}
	
	
	/**
	 * Count of codes
	 */
	public final int getCodeCount() {
		return codeCount;
	}
	public final void setCodeCount(int value) {
		codeCount = value;
	}
	
	
	/**
	 * Fast lookup for first 8 bits of values
	 */
	public final int[] getFastBits() {
		return fastBits;
	}
	public final void setFastBits(int[] value) {
		fastBits = value;
	}
	
	
	/**
	 * Fast lookup for first 8 values
	 */
	public final int[] getFastValues() {
		return fastValues;
	}
	public final void setFastValues(int[] value) {
		fastValues = value;
	}
	
	
	/**
	 * Maximum codes
	 */
	public final int[] getMaxCodes() {
		return maxCodes;
	}
	public final void setMaxCodes(int[] value) {
		maxCodes = value;
	}
	
	
	/**
	 * Code slots
	 */
	public final short[] getCodeSlots() {
		return codeSlots;
	}
	public final void setCodeSlots(short[] value) {
		codeSlots = value;
	}
	
	
	/**
	 * Is table written
	 */
	public final boolean isWritten() {
		return written;
	}
	public final void setWritten(boolean value) {
		written = value;
	}
	

	/**
	 * Copy table to new instace of HuffmanTable.
	 * 
	 * @return {@link HuffmanTable}
	 */
	public final HuffmanTable copy() {
		HuffmanTable tb = (HuffmanTable) ObjectCloner.deepClone(this);
		return tb;
	}


	/**
	 * Creates deep copy of HuffmanTable instance.
	 * 
	 * @return HuffmanTable
	 */
	public final Object duplicate() {
		// Reads the length of every array, so all of them, including lookup and valPtrs, must be
		// non-null; in practice this means computeTables must have run first.
		byte[] bitsCopy = new byte[getBits().length];
		System.arraycopy(getBits(), 0, bitsCopy, 0, bitsCopy.length);
		int[] lookupCodesCopy = new int[getLookupCodes().length];
		System.arraycopy(getLookupCodes(), 0, lookupCodesCopy, 0, lookupCodesCopy.length);
		int[] lookupSizesCopy = new int[getLookupSizes().length];
		System.arraycopy(getLookupSizes(), 0, lookupSizesCopy, 0, lookupSizesCopy.length);
		int[] codesCopy = new int[getCodes().length];
		System.arraycopy(getCodes(), 0, codesCopy, 0, codesCopy.length);
		byte[] codeSizesCopy = new byte[getCodeSizes().length];
		System.arraycopy(getCodeSizes(), 0, codeSizesCopy, 0, codeSizesCopy.length);
		byte[] symbolsCopy = new byte[getSymbols().length];
		System.arraycopy(getSymbols(), 0, symbolsCopy, 0, symbolsCopy.length);
		int[] fastBitsCopy = new int[getFastBits().length];
		System.arraycopy(getFastBits(), 0, fastBitsCopy, 0, fastBitsCopy.length);
		int[] fastValuesCopy = new int[getFastValues().length];
		System.arraycopy(getFastValues(), 0, fastValuesCopy, 0, fastValuesCopy.length);
		int[] maxCodesCopy = new int[getMaxCodes().length];
		System.arraycopy(getMaxCodes(), 0, maxCodesCopy, 0, maxCodesCopy.length);
		short[] codeSlotsCopy = new short[getCodeSlots().length];
		System.arraycopy(getCodeSlots(), 0, codeSlotsCopy, 0, codeSlotsCopy.length);
		int[] valPtrsCopy = new int[getValPtrs().length];
		System.arraycopy(getValPtrs(), 0, valPtrsCopy, 0, valPtrsCopy.length);

		HuffmanTable clone = new HuffmanTable();
		clone.tableInfo = tableInfo;
		clone.setCodeCount(getCodeCount());
		clone.setWritten(isWritten());
		clone.setBits(bitsCopy);
		clone.setLookupCodes(lookupCodesCopy);
		clone.setLookupSizes(lookupSizesCopy);
		clone.setCodes(codesCopy);
		clone.setCodeSizes(codeSizesCopy);
		clone.setSymbols(symbolsCopy);
		clone.setFastBits(fastBitsCopy);
		clone.setFastValues(fastValuesCopy);
		clone.setMaxCodes(maxCodesCopy);
		clone.setCodeSlots(codeSlotsCopy);
		clone.setValPtrs(valPtrsCopy);

		return clone;
	}


	/**
	 * Compute tables.
	 */
	public final void computeTables() {
		// The order matters: computeCodes needs the terminated codeSizes, computeMaxCodes and
		// buildFastLookup need codes, and computeLookupSizes needs codeCount, codes and codeSizes.
		this.computeSizes();
		this.computeCodes();
		this.computeMaxCodes();
		this.computeLookupSizes();
		this.buildFastLookup();
	}

	/**
	 * Reads HuffmanTable array.
	 * 
	 * @param bitReader
	 *            reader positioned at the segment length
	 * @return tables read from the segment
	 */
	public static HuffmanTable[] readTables(BufferedByteReader bitReader) {
		GenericList<HuffmanTable> tables = new GenericList<HuffmanTable>();
		// Starts at 2 because the segment length counts its own two bytes; one table with 12
		// symbols gives a length of 2+1+16+12=31.
		int position = 2;
				int[] tempVar = {0};
				bitReader.readUInt16(tempVar);
				int length = tempVar[0];
		// Each pass consumes one table, 1+16+total bytes, until the bytes counted by the length
		// are used up.
		while (position < length) {

			HuffmanTable table = new HuffmanTable();
						int[] tempVar2 = {0};
						bitReader.readByte(tempVar2);
						int tableInfo = tempVar2[0];
			table.tableInfo = (byte)tableInfo;
			position++;

			int total = 0;
			for (int i = 1; i <= 16; i++) {
							int[] tempVar3 = {0};
							bitReader.readByte(tempVar3);
							int count = tempVar3[0];
				// Index 0 of bits stays unused; counts for code lengths 1 to 16 go into indices 1
				// to 16 of the preallocated 17-byte array.
				table.getBits()[i] = (byte)count;
				total += table.getBits()[i] & 0xff;
			}
			position += 16;

			// Rejects more symbols than the 256-entry symbols array can hold before any of them
			// are read.
			if (total > table.getSymbols().length) {
				throw new ArgumentOutOfRangeException2();
			}

			for (int i = 0; i < total; i++) {
							int[] tempVar4 = {0};
							bitReader.readByte(tempVar4);
							int symbol = tempVar4[0];
				table.getSymbols()[i] = (byte)symbol;
			}
			position += total;
			table.computeTables();
			tables.append(table);
		}
		return tables.toArray(new HuffmanTable[0]);
	}


	/**
	 * Writes HuffmanTable array.
	 * 
	 * @param writer
	 *            {@link WordWriter}
	 * @param tables
	 *            HuffmanTable[]
	 */
	public static void writeTables(WordWriter writer, HuffmanTable[] tables) {
		ByteBuffer2 buffer = new ByteBuffer2();
		try {
			// Marker bytes are written straight to the writer, while the table bodies go to a
			// buffer first so that their total length is known.
			writer.writeByte((byte) 0xff);
			writer.writeByte((byte) 0xc4);

			for (HuffmanTable table : tables) {
				buffer.writeByte(table.tableInfo);

				int total = 0;
				for (int i = 1; i <= 16; i++) {
					buffer.writeByte(table.getBits()[i]);
					total += (table.getBits()[i] & 0xff);
				}

				for (int i = 0; i < total; i++) {
					buffer.writeByte(table.getSymbols()[i]);
				}
				// Set only when the table's bytes are buffered; the flag is already true if
				// writing to the writer fails afterwards.
				table.written = true;
			}

			// The length counts itself plus the payload; one table with 12 symbols buffers 29
			// bytes and writes 31.
			writer.writeShort((int)(buffer.size() + 2));
			writer.writeBytes(buffer.toByteArray());
		} finally {
			if (buffer != null)
				buffer.release();
		}
	}


	/**
	 * Computes the code for each symbol from the code sizes.
	 */
	private void computeCodes() {
		// Assigns codes canonically: consecutive codes within a length, then a left shift per
		// extra bit. For sizes [2,3,3,0], the code-2 symbol gets 00, then code becomes 1 and then
		// 2, and the two length-3 symbols get 010 and 011.
		int code = 0;
		setCodes(new int[257]);
		int numBits = this.getCodeSizes()[0] & 0xff;
		int p = 0;
		byte[] lastp = this.getCodeSizes();
		int[] lastp2 = this.getCodes();
		while ((lastp[p] & 0xff) != 0) {
			while ((lastp[p] & 0xff) == numBits) {
				lastp2[p] = code;
				p++;
				code++;
			}
			// More codes than a given bit length can hold means the counts do not form a valid
			// prefix code; for example, five codes of length 2 reach code 5, which is greater than
			// 4.
			if (code > (1 << numBits)) {
				throw new ArgumentOutOfRangeException2();
			}
			// Moving to the next length appends a 0 bit, so longer codes never start with a
			// shorter code.
			code <<= 1;
			numBits++;
		}
	}


	/**
	 * Builds the lookup tables for codes of up to 8 bits.
	 */
	private void buildFastLookup() {
		// Clears the lengths before the fill, because no entry is written for any 8-bit prefix
		// that codes of up to 8 bits do not cover.
		DotNetArray.fill(this.getFastBits(), 0, this.getFastBits().length);

		int k = 0;
		int[] lastp = this.getCodes();
		int[] lastlm = this.getFastBits();
		int[] lastp2 = this.getFastValues();
		byte[] lastp1 = this.getSymbols();
		for (int i = 1; i <= 8; i++) {
			for (int j = 1; j <= (this.getBits()[i] & 0xff); j++) {
				// Left-aligns the code to 8 bits and fills all 2^(8-i) prefixes that start with
				// it; for example, code 010 of length 3 covers indices 64 to 95.
				int code = lastp[k] << 8 - i;
				for (int l = 1 << (8 - i); l > 0; l--) {
					lastlm[code] = (short)i;
					lastp2[code] = lastp1[k] & 0xff;
					code++;
				}
				k++;
			}
		}
	}


	/**
	 * Computes the code size for each code, terminated by zero.
	 */
	private void computeSizes() {
		// Holds one entry per code (at most 256) plus a trailing 0 that ends computeCodes' loop,
		// hence 257 entries.
		byte[] huffsize = new byte[257];

		int p = 0;
		for (byte l = 1; (l & 0xff) <= 16; l++) {
			for (int i = 1; i <= (this.getBits()[l & 0xff] & 0xff); i++) {
				huffsize[p++] = l;
			}
		}

		// The zero terminator is required; computeCodes stops only when it reads a size of 0.
		huffsize[p] = 0;
		this.codeCount = p;
		this.setCodeSizes(huffsize);
	}


	/**
	 * Computes the maximum code and value offset for each code size.
	 */
	private void computeMaxCodes() {
		this.setCodeSlots(new short[18]);
		int[] maxCodes = new int[18];
		int[] valPtrs = new int[18];

		int[] lastHuffCode = this.getCodes();
		byte[] lastBitsData = this.getBits();
		int numHuffmanCodes = 0;

		for (int i = 1; i <= 16; i++) {
			if ((lastBitsData[i] & 0xff) != 0) {
				// Offset that turns a code of this length into a symbol index. With codes 0
				// (length 2), 2 and 3 (length 3), valPtrs[3]=1-2=-1, so code 3 maps to index 2.
				valPtrs[i] = numHuffmanCodes - lastHuffCode[numHuffmanCodes];
				numHuffmanCodes += (lastBitsData[i] & 0xff);
				maxCodes[i] = lastHuffCode[numHuffmanCodes - 1];
			} else {
				// A length with no codes gets -1 in place of a maximum code.
				maxCodes[i] = -1;
			}
		}

		/*
		 * Sentinel that ends the search over code sizes.
		 */
		maxCodes[17] = Integer.MAX_VALUE;
		
		this.setMaxCodes(maxCodes);
		this.setValPtrs(valPtrs);
	}
	
	public final int[] getValPtrs() {
		return valPtrs;
	}
	public final void setValPtrs(int[] valPtrs) {
		this.valPtrs = valPtrs;
	}
	private int[] valPtrs;

	/**
	 * Computes the code and code size indexed by symbol.
	 */
	private void computeLookupSizes() {
		// Indexes by symbol value rather than code order, for encoding. If a symbol appears twice,
		// the later entry overwrites the earlier one.
		this.setLookupCodes(new int[257]);
		this.setLookupSizes(new int[257]);

		for (int i = 0; i < codeCount; i++) {
			int symbol = symbols[i] & 0xff;
			this.getLookupCodes()[symbol] = this.getCodes()[i];
			this.getLookupSizes()[symbol] = this.getCodeSizes()[i] & 0xff;
		}
	}

	public final int[] getLookupCodes() {
		return lookupCodes;
	}
	public final void setLookupCodes(int[] value) {
		lookupCodes = value;
	}

	private int[] lookupCodes = new int[256];

	public final int[] getLookupSizes() {
		return lookupSizes;
	}
	public final void setLookupSizes(int[] value) {
		lookupSizes = value;
	}

	private int[] lookupSizes = new int[256];

}
