/*
 * Parses the header of a symbol-instance segment and then draws the referenced dictionary symbols
 * into a new bitmap. parseBody must run first. It reads the flag fields and the optional tables or
 * refinement deltas. It also gathers the symbols of every referred dictionary segment into one
 * array and prepares either the Huffman tables or the arithmetic decoder. loadReferredSegments
 * then hands all of that state to the static decodeSymbols, which places each symbol strip by
 * strip. getPageAssociationSize() being zero selects Huffman decoding through the bit reader and
 * tableSelection throughout; any other value selects the arithmetic decoder and its contexts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jbig2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class SymbolDictionaryDecoder extends RegionSegment
{
	private boolean sbHuffman;
	private boolean sbRefine;
	private boolean useRefinement;
	private int huffmanFlag;
	private int aggregateFlag;
	private int widthSel;
	private int refDeltaBase;
	private int symbolCodeLength;
	private int symbolCodeBits;
	private int symbolCount;
	private int newSymbolCount;
	/**
	 * Filled by parseBody with the symbols of each referred dictionary in referral order; its
	 * length is the upper bound for symbol IDs in decodeSymbols.
	 */
	private Bitmap2[] symbols = null;
	private GenericList<Segment> symbolsList = new GenericList<Segment>();
	/**
	 * Created only by readTableSelections, so it stays null when getPageAssociationSize() is
	 * nonzero; decodeSymbols touches it only on the zero branch.
	 */
	private HuffmanTableSelection tableSelection = null;

	/**
	 * Both arrays are set only when useRefinement is true and huffmanFlag is 0; otherwise null is
	 * passed on to the refinement decoder.
	 */
	private byte[] refDeltasX = null;
	private byte[] refDeltasY = null;

	SymbolDictionaryDecoder(Segment.SegmentHeader header)
	{
		super(header);
	}

	static final int MAX_TABLE_SIZE = 256;
	static final int DEFAULT_TABLE_SIZE = 512;

	@Override
	protected void parseBody()
	{
		super.parseBody();

		reader.ensureNotEnd();

		// Every field below is carved out of this one value by shift and mask.
		flags = (short) reader.readBits(2);

		symbolCodeLength = (flags >> 2) & 0x0003;
		sbHuffman = ((flags >> 9) & 0x0001) != 0;
		sbRefine = ((flags >> 6) & 0x0001) != 0;
		useRefinement = (flags & 0x0002) != 0;
		huffmanFlag = (flags >> 15) & 0x0001;
		aggregateFlag = (flags >> 4) & 0x0003;
		widthSel = (flags >> 7) & 0x0003;

		// Read as a five-bit signed value: after the extension below, 0x1F becomes -1 and 0x10
		// becomes -16, since bit 4 is already set and OR-ing with 0xFFFFFFF0 fills every higher
		// bit.
		refDeltaBase = (flags >> 10) & 0x001F;

		// Sign-extend the 5-bit value.
		if ((refDeltaBase & 0x10) != 0)
			refDeltaBase |= 0xFFFFFFF0L;

		// In Huffman mode the table choices come next in the stream, and readCodeLengthTable later
		// writes into the tableSelection created here.
		if (getPageAssociationSize() == 0)
			readTableSelections();

		if ((useRefinement) && (huffmanFlag == 0))
		{
			// The four bytes are interleaved as x0, y0, x1, y1.
			byte[] bytes = reader.readByteArray(4);

			refDeltasX = new byte[2];
			refDeltasY = new byte[2];

			int pos = 0;

			for (int k = 0; k < 2; k++)
			{
				refDeltasX[k] = (byte)(bytes[pos++] & 0xFF);
				refDeltasY[k] = (byte)(bytes[pos++] & 0xFF);
			}
		}

		// Number of symbol instances to place; decodeSymbols uses it as the bound of its outer
		// strip loop.
		symbolCount = (int) (reader.readBits(4));

		if (getPageAssociationSize() == 0)
		{
		}

		newSymbolCount = 0;

		GenericList<Segment> dictionarySegments = new GenericList<Segment>();

		// Dictionary segments add their new-symbol counts to newSymbolCount; table segments are
		// kept in symbolsList; any other referred segment is ignored.
		for (int i = 0; i < getReferredSegmentNumbers().length; i++)
		{
			int segmentNumber = getReferredSegmentNumbers()[i];

			Segment referred = reader.findSegment(segmentNumber);

			if (referred instanceof SymbolDictionarySegment)
			{
				newSymbolCount += TypeConverter.<SymbolDictionarySegment>convert(referred, SymbolDictionarySegment.class).getNumNewSymbols();

				dictionarySegments.addItem(referred);
			}
			else if (referred instanceof TableSegment)
			{
				symbolsList.addItem(referred);
			}
		}

		// Smallest bit count that can index every symbol: 5 symbols give 3, since 1 << 3 = 8 >= 5,
		// while 0 or 1 symbol gives 0.
		symbolCodeBits = 0;

		while ((1 << symbolCodeBits) < newSymbolCount)
			symbolCodeBits++;

		symbols = new Bitmap2[newSymbolCount];

		int i = 0;

		// Concatenates the dictionaries, so with two of 3 and 2 symbols, the first fills indices 0
		// to 2 and the second fills 3 and 4.
		for (Segment segment : dictionarySegments)
		{
			for (int j = 0; j < ((SymbolDictionarySegment) segment).getNumNewSymbols(); j++)
			{
				symbols[i++] = ((SymbolDictionarySegment) segment).getSymbol(j);
			}
		}

		// Huffman mode builds the optional code-length table; arithmetic mode resets contexts
		// sized by symbolCodeBits and restarts the decoder so symbol decoding begins from a known
		// state.
		if (getPageAssociationSize() == 0)
		{
			readCodeLengthTable();
		}
		else
		{
			reader.resetContexts(symbolCodeBits);
			reader.getArithmeticDecoder().reset();
		}

		if (useRefinement)
		{
			reader.resetSymbolTable(huffmanFlag, null);
		}
	}

	@Override
	protected Bitmap2 loadReferredSegments()
	{
		// Depends on parseBody having run, because symbols is null until then and its length is
		// read here.
		return decodeSymbols(reader, getRegionWidth(), getRegionHeight(), getPageAssociationSize(), getSymbolCount(), symbolCodeLength, sbHuffman, useRefinement, sbRefine, aggregateFlag, symbolCodeBits, symbols, symbols.length, widthSel, refDeltaBase, huffmanFlag, refDeltasX, refDeltasY, tableSelection);
	}

	static Bitmap2 decodeSymbols(SegmentReader reader, int width, int height, int pageAssociationSize, int symbolCount, int symbolCodeLength, boolean sbHuffman, boolean useRefinement, boolean sbRefine, int aggregateFlag, int symbolCodeBits, Bitmap2[] symbols, int symbolsCount, int widthSel, int refDeltaBase, int huffmanFlag, byte[] refDeltasX, byte[] refDeltasY, HuffmanTableSelection tableSelection)
	{
		// Create output bitmap.
		Bitmap2 bitmap = new Bitmap2(width, height);

		// symbolCodeLength is two bits wide, so codeScale is 1, 2, 4 or 8.
		int codeScale = 1 << symbolCodeLength;

		int I = 0;
		int S = 0;
		int T = 0;

		int IDI = 0;
		int IDW = 0;

		int RDW = 0;
		int RDH = 0;
		int RDX = 0;
		int RDY = 0;

		if (sbHuffman)
		{
            bitmap.clear();
		}

		// The starting T is decoded once and scaled by -codeScale; each strip then adds IDW *
		// codeScale. With codeScale 2, a start of 3 and a strip delta of 5, the strip's T is -6 +
		// 10 = 4.
		if (pageAssociationSize == 0)
		{
			int[] INTDEC = { 0 };

			reader.getBitReader().decodeValue(tableSelection.getDeltaWidthTable(), INTDEC);

			T = INTDEC[0];
		}
		else
		{
			int[] INTDEC = { 0 };

			reader.getArithmeticDecoder().decodeInt(INTDEC, reader.iaRdy);

			T = INTDEC[0];
		}

		T *= -codeScale;

		int symbolsDecoded = 0;

		// The inner loop ends only on an out-of-band result, so this count is checked once per
		// strip.
		while (symbolsDecoded < symbolCount)
		{
			if (pageAssociationSize == 0)
			{
				int[] INTDEC = { 0 };

				reader.getBitReader().decodeValue(tableSelection.getDeltaWidthTable(), INTDEC);

				IDW = INTDEC[0];
			}
			else
			{
				int[] INTDEC = { 0 };

				reader.getArithmeticDecoder().decodeInt(INTDEC, reader.iaRdy);

				IDW = INTDEC[0];
			}

			T = T + (IDW * codeScale);

			if (pageAssociationSize == 0)
			{
				int[] INTDEC = { IDI };

				reader.getBitReader().decodeValue(tableSelection.getSymbolIdTable(), INTDEC);

				IDI = INTDEC[0];
			}
			else
			{
				int[] INTDEC = { IDI };

				reader.getArithmeticDecoder().decodeInt(INTDEC, reader.iaFs);

				IDI = INTDEC[0];
			}

			// Each strip's first symbol starts at the running total of first-S deltas across
			// strips.
			I = I + IDI;

			S = I;

			while (true)
			{
				// With codeScale 1 every symbol sits at the strip's own T; otherwise a per-symbol
				// offset is read, taking raw symbolCodeLength bits in Huffman mode.
				if (codeScale == 1)
				{
					IDW = 0;
				}
				else if (pageAssociationSize == 0)
				{
					IDW = (int) (reader.getBitReader().readBits(symbolCodeLength) & 0xFFFFFFFFL);
				}
				else
				{
					int[] INTDEC = { IDW };

					reader.getArithmeticDecoder().decodeInt(INTDEC, reader.iaDs);

					IDW = INTDEC[0];
				}

				int symbolT = T + IDW;

                int symbol = 0;
                int curRi = 0;

				// If readCodeLengthTable found no nonzero prefix length, codeLengthTable is null
				// and the ID is read as a fixed symbolCodeBits-bit number.
				if (pageAssociationSize == 0)
				{
					if (tableSelection.getCodeLengthTable() != null)
					{
						int[] INTDEC = { 0 };

						reader.getBitReader().decodeValue(tableSelection.getCodeLengthTable(), INTDEC);

						symbol = INTDEC[0];
					}
					else
					{
						symbol = (int) reader.getBitReader().readBits(symbolCodeBits);
					}
				}
				else
				{
					symbol = (int) reader.getArithmeticDecoder().decodeIdentifier(symbolCodeBits, reader.symbolIdTable);
				}

				// The unsigned view turns a negative ID into a huge one, so -1 (4294967295) is
				// rejected just like an ID equal to symbolsCount.
				if ((symbol & 0xFFFFFFFFL) >= symbolsCount)
				{
					throw new CssException("Invalid symbol ID");
				}

				// curRi stays 0 without refinement, so the stored symbol is placed unchanged.
				if (useRefinement)
				{
					if (pageAssociationSize == 0)
					{
						curRi = (int) (reader.getBitReader().readBits(1) & 0xFFFFFFFFL);
					}
					else
					{
						int[] INTDEC = { 0 };

						reader.getArithmeticDecoder().decodeInt(INTDEC, reader.iaRdx);

						curRi = INTDEC[0];
					}
				}

				Bitmap2 RutilSymbol = null;

				if (curRi != 0)
				{
					int RDX2 = 0;
					int RDY2 = 0;
					int RDW2 = 0;
					int RDH2 = 0;

					if (pageAssociationSize == 0)
					{
						int[] INTDEC = { RDW };

						reader.getBitReader().decodeValue(tableSelection.getBitmapSizeTable(), INTDEC);

						RDW2 = INTDEC[0];

						INTDEC[0] = RDH;

						reader.getBitReader().decodeValue(tableSelection.getRefDxTable(), INTDEC);

						RDH2 = INTDEC[0];

						INTDEC[0] = RDX;

						reader.getBitReader().decodeValue(tableSelection.getRefDyTable(), INTDEC);

						RDX2 = INTDEC[0];

						INTDEC[0] = RDY;

						reader.getBitReader().decodeValue(tableSelection.getRefSizeTable(), INTDEC);

						RDY2 = INTDEC[0];

						// Leaves the bit reader on a byte boundary with a fresh arithmetic decoder
						// before decodeRegion consumes data.
						reader.getBitReader().alignToByte();
						reader.getArithmeticDecoder().reset();
					}
					else
					{
						int[] INTDEC = { RDW };

						reader.getArithmeticDecoder().decodeInt(INTDEC, reader.iaRi);

						RDW2 = INTDEC[0];

						INTDEC[0] = RDH;

						reader.getArithmeticDecoder().decodeInt(INTDEC, reader.iaIt);

						RDH2 = INTDEC[0];

						INTDEC[0] = RDX;

						reader.getArithmeticDecoder().decodeInt(INTDEC, reader.iaRdw);

						RDX2 = INTDEC[0];

						INTDEC[0] = RDY;

						reader.getArithmeticDecoder().decodeInt(INTDEC, reader.iaRdh);

						RDY2 = INTDEC[0];
					}

					// Halves the size deltas rounding toward negative infinity: 3 gives 1, 0 gives
					// 0, and -3 gives -4 / 2 = -2.
					int RDX3 = ((RDW2 > 0) ? RDW2 : (RDW2 - 1)) / 2;
					int RDY3 = ((RDH2 > 0) ? RDH2 : (RDH2 - 1)) / 2;

					// The refined bitmap is the base symbol enlarged by the decoded size deltas.
					// It is decoded against that base shifted by the decoded offset plus half the
					// size delta.
					RutilSymbol = RefinementRegionSegment.decodeRegion(reader, RDW2 + symbols[symbol].getWidth(), RDH2 + symbols[symbol].getHeight(), huffmanFlag, symbols[symbol], RDX2 + RDX3, RDY2 + RDY3,
							false, refDeltasX, refDeltasY);
				}
				else
				{
					RutilSymbol = symbols[symbol];
				}

				int curS = 0;
				int curT = 0;
				int widthS = 0;

				// Position the symbol according to the reference corner.
				if (sbRefine)
				{
					// With sbRefine set, the symbol's height advances S. Corners 0 and 1 put its
					// left edge at symbolT, while corners 2 and 3 put its right edge there.
					switch (aggregateFlag)
					{
					case 0:
						curS = symbolT;
						curT = S;
						break;
					case 1:
						curS = symbolT;
						curT = S;
						break;
					case 2:
						curS = symbolT - RutilSymbol.getWidth() + 1;
						curT = S;
						break;
					case 3:
						curS = symbolT - RutilSymbol.getWidth() + 1;
						curT = S;
						break;
					default:
						throw new CssException(StringHelper.format("Invalid ref corner value ({0})", new Object[] {aggregateFlag}));
					}

					widthS = S + (RutilSymbol.getHeight() - 1);
				}
				else
				{
					// Otherwise the width advances S. Corners 0 and 2 put the symbol's bottom row
					// at symbolT, while corners 1 and 3 put its top row there.
					switch (aggregateFlag)
					{
					case 0:
						curS = S;
						curT = symbolT - RutilSymbol.getHeight() + 1;
						break;
					case 1:
						curS = S;
						curT = symbolT;
						break;
					case 2:
						curS = S;
						curT = symbolT - RutilSymbol.getHeight() + 1;
						break;
					case 3:
						curS = S;
						curT = symbolT;
						break;
					default:
						throw new CssException(StringHelper.format("Invalid ref corner value ({0})", new Object[] {aggregateFlag}));
					}
					widthS = S + (RutilSymbol.getWidth() - 1);
				}

				// widthSel is passed through as the last compose argument.
				bitmap.compose(RutilSymbol, curS, curT, widthSel);

				symbolsDecoded = symbolsDecoded + 1;

				boolean OOB;

				// An out-of-band result from either decoder ends the current strip; otherwise IDI
				// holds the gap to the next symbol.
				if (pageAssociationSize == 0)
				{
					int[] INTDEC = { IDI };

					OOB = !reader.getBitReader().decodeValue(tableSelection.getDeltaHeightTable(), INTDEC);

					IDI = INTDEC[0];
				}
				else
				{
					int[] INTDEC = { IDI };

					OOB = !reader.getArithmeticDecoder().decodeInt(INTDEC, reader.iaEx);

					IDI = INTDEC[0];
				}

				if (OOB)
				{
					break;
				}

				// Next S is the last column used plus the gap: S = 10 with a symbol 4 wide, IDI =
				// 2 and refDeltaBase = 1 gives 13 + 2 + 1 = 16.
				S = widthS + (IDI + refDeltaBase);
			}
		}

		return bitmap;
	}

	/**
	 * Each two-bit field selects a standard table or, with value 3, the next user table; value 2
	 * is rejected for the symbol-ID field and the four refinement fields.
	 */
	private void readTableSelections()
	{
		int huffmanFlags = reader.readBits(2);
		// Counts user tables in the order they are consumed, so if only the symbol-ID and
		// delta-width fields are 3 they get user tables 0 and 1.
		int SDHUFFDW = 0;

		tableSelection = new HuffmanTableSelection();

		// Bit 0-1
		switch ((huffmanFlags) & 3)
		{
		case 0:
			tableSelection.symbolIdTable = StandardTable.STANDARD_TABLE_1;
			break;
		case 1:
			tableSelection.symbolIdTable = StandardTable.STANDARD_TABLE_2;
			break;
		case 3:
			tableSelection.symbolIdTable = getUserTable(SDHUFFDW++);
			break;
		default:
			throw new CssException("Invalid data in SBHUFSS field");
		}

		// Bit 2-3
		switch ((huffmanFlags >> 2) & 3)
		{
		case 0:
			tableSelection.deltaHeightTable = StandardTable.STANDARD_TABLE_3;
			break;
		case 1:
			tableSelection.deltaHeightTable = StandardTable.STANDARD_TABLE_4;
			break;
		case 2:
			tableSelection.deltaHeightTable = StandardTable.STANDARD_TABLE_5;
			break;
		case 3:
			tableSelection.deltaHeightTable = getUserTable(SDHUFFDW++);
		}

		// Bit 4-5
		switch ((huffmanFlags >> 4) & 3)
		{
		case 0:
			tableSelection.deltaWidthTable = StandardTable.STANDARD_TABLE_6;
			break;
		case 1:
			tableSelection.deltaWidthTable = StandardTable.STANDARD_TABLE_7;
			break;
		case 2:
			tableSelection.deltaWidthTable = StandardTable.STANDARD_TABLE_8;
			break;
		case 3:
			tableSelection.deltaWidthTable = getUserTable(SDHUFFDW++);
		}

		// Bit 6-7
		switch ((huffmanFlags >> 6) & 3)
		{
		case 0:
			tableSelection.bitmapSizeTable = StandardTable.STANDARD_TABLE_9;
			break;
		case 1:
			tableSelection.bitmapSizeTable = StandardTable.STANDARD_TABLE_10;
			break;
		case 2:
			throw new CssException("Invalid value of SBUFFRDW");
		case 3:
			tableSelection.bitmapSizeTable = getUserTable(SDHUFFDW++);
		}

		// Bit 8-9
		switch ((huffmanFlags >> 8) & 3)
		{
		case 0:
			tableSelection.refDxTable = StandardTable.STANDARD_TABLE_9;
			break;
		case 1:
			tableSelection.refDxTable = StandardTable.STANDARD_TABLE_10;
			break;
		case 2:
			throw new CssException("Invalid value of SBUFFRDH");
		case 3:
			tableSelection.refDxTable = getUserTable(SDHUFFDW++);
		}

		// Bit 10-11
		switch ((huffmanFlags >> 10) & 3)
		{
		case 0:
			tableSelection.refDyTable = StandardTable.STANDARD_TABLE_9;
			break;
		case 1:
			tableSelection.refDyTable = StandardTable.STANDARD_TABLE_10;
			break;
		case 2:
			throw new CssException("Invalid value of SBUFFRDX");
		case 3:
			tableSelection.refDyTable = getUserTable(SDHUFFDW++);
		}

		// Bit 12-13
		switch ((huffmanFlags >> 12) & 3)
		{
		case 0:
			tableSelection.refSizeTable = StandardTable.STANDARD_TABLE_9;
			break;
		case 1:
			tableSelection.refSizeTable = StandardTable.STANDARD_TABLE_10;
			break;
		case 2:
			throw new CssException("Invalid value of SBUFFRDY");
		case 3:
			tableSelection.refSizeTable = getUserTable(SDHUFFDW++);
		}

		// A single bit picks between the standard table and the next user table.
		if ((huffmanFlags >> 14 & 1) == 0)
		{
			tableSelection.aggregateTable = StandardTable.STANDARD_TABLE_11;
		}
		else
		{
			tableSelection.aggregateTable = getUserTable(SDHUFFDW++);
		}
	}

	/// <summary>
	/// Read and build code length table.
	/// </summary>
	private void readCodeLengthTable()
	{
		// Receives one 4-bit prefix length per code 0 to 34; a code whose length is zero is left
		// out of the table.
		long[] codeTable = new long[36];

		reader.getBitReader().alignToByte();

		for (int i = 0; i < 35; i++)
		{
			codeTable[i] = reader.getBitReader().readBits(4);
		}

		GenericList<StandardTable.CodeLine> codeLines = new GenericList<StandardTable.CodeLine>();

		for (int i = 0; i < 35; i++)
		{
			int rangeLength = 0;
			int rangeFlag = i;

			// Codes 0 to 31 stand for literal lengths; codes 32 to 34 are run codes, with 0x100
			// marking a repeat of the previous length and 0x200 a run of zeros.
			switch (i)
			{
			case 32:
				rangeLength = 2;
				rangeFlag = 0x103;
				break;
			case 33:
				rangeLength = 3;
				rangeFlag = 0x203;
				break;
			case 34:
				rangeLength = 7;
				rangeFlag = 0x20B;
				break;
			}

			if ((codeTable[i] & 0xFFFFFFFFL) > 0)
			{
				codeLines.addItem(new StandardTable.CodeLine(rangeFlag, codeTable[i], rangeLength, 0L));
			}
		}

		// With no nonzero length there is nothing to build, so codeLengthTable stays null and
		// decodeSymbols falls back to fixed-width IDs.
		if (codeLines.size() == 0)
		{
			return;
		}

		StandardTable codeTable2 = new StandardTable(codeLines);

		codeTable2.build();

		StandardTable.CodeLine[] table = new StandardTable.CodeLine[newSymbolCount];

		long[] codeLengths = new long[newSymbolCount];

		int i = 0;

		// Expands the decoded values into one length per symbol: a decoded 0x103 repeats the
		// previous length 3 times, and 0x20B writes 11 zero lengths.
		while (i < newSymbolCount)
		{
			int rangeLength = 0;
			int[] codeFrom = { rangeLength };

			reader.getBitReader().decodeValue(codeTable2, codeFrom);

			rangeLength = codeFrom[0];

			if ((rangeLength & 0x100) != 0)
			{
				// A repeat run needs a previous length, so one at position 0 is rejected, as is
				// any run longer than the symbols left.
				if (i == 0 || (rangeLength & 0xFF) > newSymbolCount - i)
				{
					throw new CssException("Invalid code length run");
				}

				for (int run = 0; run < (rangeLength & 0xFF); run++)
				{
					codeLengths[i] = codeLengths[i - 1];
					i++;
				}
			}
			else if ((rangeLength & 0x200) != 0)
			{
				if ((rangeLength & 0xFF) > newSymbolCount - i)
				{
					throw new CssException("Invalid code length run");
				}

				for (int run = 0; run < (rangeLength & 0xFF); run++)
				{
					codeLengths[i] = 0;
					i++;
				}
			}
			else
			{
				codeLengths[i] = rangeLength;
				i++;
			}
		}

		for (i = 0; i < newSymbolCount; i++)
		{
			// Symbol i is coded with its decoded length; a length of zero comes only from literal
			// zeros or zero runs.
			table[i] = new StandardTable.CodeLine(i, codeLengths[i], 0, 0L);
		}

		tableSelection.codeLengthTable = new StandardTable(table);
		tableSelection.codeLengthTable.build();

		// Leaves the reader byte-aligned for the data that follows the table.
		reader.getBitReader().alignToByte();
	}

	/**
	 * Number of symbol instances read from the segment, used by loadReferredSegments as the
	 * placement count.
	 */
	int getSymbolCount()
	{
		return symbolCount;
	}

	/**
	 * Holds the Huffman tables for one segment, with standard defaults that readTableSelections
	 * overwrites. codeLengthTable stays null unless readCodeLengthTable builds one.
	 */
	static class HuffmanTableSelection
	{
		StandardTable symbolIdTable = StandardTable.STANDARD_TABLE_1;
		StandardTable deltaHeightTable = StandardTable.STANDARD_TABLE_3;
		StandardTable deltaWidthTable = StandardTable.STANDARD_TABLE_6;
		StandardTable bitmapSizeTable = StandardTable.STANDARD_TABLE_10;
		StandardTable refDxTable = StandardTable.STANDARD_TABLE_10;
		StandardTable refDyTable = StandardTable.STANDARD_TABLE_10;
		StandardTable refSizeTable = StandardTable.STANDARD_TABLE_10;
		StandardTable aggregateTable = StandardTable.STANDARD_TABLE_11;
		StandardTable codeLengthTable;

		StandardTable getDeltaHeightTable()
		{
			return deltaHeightTable;
		}

		StandardTable getSymbolIdTable()
		{
			return symbolIdTable;
		}

		StandardTable getDeltaWidthTable()
		{
			return deltaWidthTable;
		}

		StandardTable getBitmapSizeTable()
		{
			return bitmapSizeTable;
		}

		StandardTable getRefDxTable()
		{
			return refDxTable;
		}

		StandardTable getRefDyTable()
		{
			return refDyTable;
		}

		StandardTable getRefSizeTable()
		{
			return refSizeTable;
		}

		StandardTable getAggregateTable()
		{
			return aggregateTable;
		}

		StandardTable getCodeLengthTable()
		{
			return codeLengthTable;
		}
	}
}
