/*
 * Reassembles stacked Codablock F symbols from separately read rows. decodeBlocks runs four stages
 * in order. groupByStart folds rows with equal codewords and close positions into Block objects
 * and reads each block's header values. groupBlocks chains each candidate block with one nearby
 * block for each lower header value, and validateGroup decodes the chained rows and checks two
 * modulo 86 check characters. buildResults merges each surviving Group2 into one ScanResult; the
 * Block and Group2 objects are mutable, and validateGroup writes text, checkChars and errorLevel
 * into the group that buildResults later reads.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shaded.library.barcode.internal.chars.CharHelper;
import com.belvovio.signature.internal.shaded.library.barcode.internal.collections.Dictionary;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.shaded.library.barcode.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.shaded.library.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.shaded.library.barcode.internal.tuples.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class CodablockFTranslator extends Code128Decoder
{
	/**
	 * Valid ranges of the values read from a row header.
	 */
	protected static final int MAX_COLUMNS = 44;
	protected static final int MIN_COLUMNS = 2;
	protected static final int MIN_ROWS = 1;
	protected static final int MAX_ROWS = 43;

	/**
	 * Code set values allowed at the second position of a row.
	 */
	protected static final int START_A = 98;
	protected static final int START_B = 100;
	protected static final int START_C = 99;

	/**
	 * Factor of the allowed distance between a row and the centre of its block.
	 */
	protected static final float MAX_DISTANCE_FACTOR = 12F;

	/// <summary>
	/// Searching radius for destination blocks in groups
	/// </summary>
	protected static final float SEARCH_RADIUS = 30F;
	
	/// <summary>
	/// Checks if the given bar code is starting symbol for codablock-F
	/// </summary>
	public static boolean isStartPattern(final ScanResult symbol)
	{
		// A row needs more than seven codewords, 103 first and a second value from 98 to 100, so
		// START_A (98), START_C (99) and START_B (100) all pass.
		if (7 < symbol.codes.length
			&& 103 == symbol.codes[0]
			&& START_A <= symbol.codes[1] && symbol.codes[1] <= START_B)
		{
			return true;
		}
		return false;
	}

	
	public static List<ScanResult> decodeBlocks(final List<ScanResult> symbols, DetectionOptions options)
	{
		// shouldAbort is called before every stage, so a stop request is seen between grouping,
		// chaining, validation and merging; groupBlocks also calls it once per candidate.
		options.state.shouldAbort(true);

		final List<Block> blocks = groupByStart(symbols);

		options.state.shouldAbort(true);

		final List<Group2> groups = groupBlocks(blocks, options.state);

		options.state.shouldAbort(true);

		final List<Group2> results = filterValidGroups(groups, options);

		options.state.shouldAbort(true);

		return buildResults(results);
	}


	/**
	 * Merges the rows of every group into a single result.
	 */
	protected static List<ScanResult> buildResults(final List<Group2> groups)
	{
		final List<ScanResult> results = new ArrayList();

		for (int t = 0; t < groups.size(); t++)
		{
			final Group2 group = groups.get(t);

			ScanResult result = new ScanResult();
			result.symbology = DecodeType.CODABLOCK_F;
			List<Integer> codewords = new ArrayList();
			for (int i = 0; i < group.blocks.size(); i++)
			{
				// Codewords of all rows are concatenated in chain order: the starting candidate
				// first, then the blocks found for header values 1, 2 and so on.
				codewords.addAll(Arrays.asList(group.blocks.get(i).codewords));
			}
			result.codes = codewords.toArray(new Integer[codewords.size()]);
			result.checksumLevel = group.errorLevel;
			result.text = group.text;
			result.extra = group.checkChars;

			float averageWidth = 0F;
			// Starting at Integer.MAX_VALUE lets the first row's height always replace it.
			float minHeight = Integer.MAX_VALUE;
			float averageRotation = 0F;
			List<IntPoint> firstPoints = new ArrayList();
			List<IntPoint> secondPoints = new ArrayList();
			int count = 0;

			for (int b = 0; b < group.blocks.size(); b++)
			{
				final Block block = group.blocks.get(b);
				for (int s = 0; s < block.results.size(); s++)
				{
					final ScanResult symbol = block.results.get(s);
					count++;
					averageWidth += symbol.width;
					averageRotation += symbol.rotation;
					minHeight = MathUtil.min(minHeight, symbol.height);
					// Each row gives its first and fourth corners to one point set and its second
					// and third corners to the other; findExtremePoints reduces each set and
					// alignSegments joins them into the group's Quad.
					firstPoints.add(symbol.bounds.first.copy());
					firstPoints.add(symbol.bounds.fourth.copy());
					secondPoints.add(symbol.bounds.second.copy());
					secondPoints.add(symbol.bounds.third.copy());
				}
			}

			// A group is only reported when at least one row was counted, which also keeps the
			// divisions by count from dividing by zero.
			if (0 != count)
			{
				averageWidth /= count;
				averageRotation /= count;

				Quad bounds = GeometryHelper.alignSegments(
					GeometryHelper.findExtremePoints(firstPoints),
					GeometryHelper.findExtremePoints(secondPoints));

				double angle = BarcodeGeometry.segmentAngle(bounds);

				result.bounds = bounds;
				// score is set to the angle that segmentAngle returns for the merged bounds.
				result.score = angle;
				result.width = averageWidth;
				result.height = minHeight;
				result.rotation = averageRotation;
				results.add(result);
			}
		}
		return results;
	}


	/**
	 * Keeps the groups that pass validation.
	 */
	protected static List<Group2> filterValidGroups(
		final List<Group2> groups, DetectionOptions options)
	{
		List<Group2> results = new ArrayList();

		for (int g = 0; g < groups.size(); g++)
		{
			final Group2 group = groups.get(g);
			if (validateGroup(group, options))
			{
				results.add(group);
			}
		}
		return results;
	}

	/**
	 * Decodes the text of a group and checks its check characters.
	 */
	protected static boolean validateGroup(final Group2 group, final DetectionOptions options)
	{
		StringBuilderHelper raw = new StringBuilderHelper();
		StringBuilderHelper checkBuilder = new StringBuilderHelper();

		// Every block except the last is decoded with last false; the last is decoded with last
		// true, so decodeSegment stops two codewords earlier and leaves the codewords at length-4
		// and length-3, which are read next as the check characters.
		for (int b = 0; b < group.blocks.size() - 1; b++)
		{
			final Block block = group.blocks.get(b);
			String text = decodeSegment(block.codewords, false);
			raw.append(text);
		}

		final Block block = group.blocks.get(group.blocks.size() - 1);
		String otherText = decodeSegment(block.codewords, true);
		raw.append(otherText);

		// Each check codeword value is cast straight to a char, e.g. value 89 becomes 'Y', so it
		// compares directly with the chars computeCheckChars builds.
		checkBuilder.appendChar((char)block.codewords[block.codewords.length - 4].intValue());
		checkBuilder.appendChar((char)block.codewords[block.codewords.length - 3].intValue());

		// The row mode comes from the last block only and selects the check character mapping in
		// computeCheckChars.
		final int rowIndicator = getRowIndicator(block.codewords);

		final String text = raw.toString();
		final String checkString = checkBuilder.toString();

		final Pair<String, Boolean> gs1RawText = Gs1Parser.parse(text, new char[] { });
		final String infoText = replaceFunctionCodes(true, text);

		// When Gs1Parser reports success its parsed form becomes the group text; otherwise the
		// text from replaceFunctionCodes is used.
		if (gs1RawText.second)
		{
			group.text = gs1RawText.first;
		}
		else
		{
			group.text = infoText;
		}

		group.checkChars = checkString;

		String tmp3 = "";

		// The string checked is the data text followed by the two check characters; the GS1 branch
		// first passes the raw text through StringHelper.removeFirst, the other branch uses the
		// replaceFunctionCodes text.
		if (gs1RawText.second)
		{
			final String gs1Text = StringHelper.removeFirst(text, 1);
			tmp3 = StringHelper.concat(new String[] { gs1Text, checkString });
		}
		else
		{
			final String gs1Text = replaceFunctionCodes(true, text);
			tmp3 = StringHelper.concat(new String[] { gs1Text, checkString });
		}

		// A matching check gives errorLevel 3 and accepts the group; a mismatch gives errorLevel 0
		// and keeps the group only when checksum validation is OFF.
		if (!StringHelper.isNullOrEmpty(decodeWithCheck(tmp3, rowIndicator)))
		{
			group.errorLevel = 3;
			return true;
		}
		else
		{
			group.errorLevel = 0;
			return ChecksumValidation.OFF == options.checksumValidation;
		}
	}

	/**
	 * Finds the row mode by scanning the codewords backwards.
	 */
	protected static int getRowIndicator(final Integer[] symbols)
	{
		final int rowMode = 1;
		// The scan runs from index length-5 down to index 1, never reading index 0, and the first
		// 101, 100 or 99 met decides: 101 gives 1, 100 gives 2, 99 gives 3, and with none of them
		// the mode is 1. E.g. 99 at length-5 returns 3 even if 100 sits at a lower index.
		for (int i = symbols.length - 5; 0 < i; i--)
		{
			switch (symbols[i])
			{
				case 101: { return rowMode; }
				case 100: { return 2; }
				case 99: { return 3; }
				default: { }
			}
		}

		return rowMode;
	}

	/**
	 * Decodes the data codewords of one row, without header and trailer.
	 */
	protected static String decodeSegment(final Integer[] symbols, boolean last)
	{
		// end drops three trailing codewords, two more on the last row, and below 3 an empty
		// string comes back. subArray gets end - 1 slots: slot 0 for a start value and the rest
		// for symbols[3] through symbols[end]. E.g. 10 codewords, not last: end 7, six slots,
		// symbols[3..7] copied; last: end 5, four slots, symbols[3..5].
		int end = symbols.length - 3;
		if (last) { end -= 2; }
		if (end < 3) { return ""; }
		Integer[] subArray = new Integer[end - 3 + 1 + 1];
		for (int t = 1; t < subArray.length; t++)
		{
			subArray[t] = symbols[2 + t];
		}

		// The code set at index 1 becomes a leading value (98 to 103, 100 to 104, 99 to 105) so
		// the row can go through the inherited decodeSymbols; any other value yields an empty
		// string.
		switch (symbols[1])
		{
			case START_A: { subArray[0] = 103; break; }
			case START_B: { subArray[0] = 104; break; }
			case START_C: { subArray[0] = 105; break; }
			default: { return ""; }
		}
		String fixed = decodeSymbols(CodewordConverter.prefixToString(subArray, subArray.length));
		return fixed;
	}

	/**
	 * Returns the check characters if the last two characters match them, otherwise null.
	 */
	protected static String decodeWithCheck(final String symbols, final int rowIndicator)
	{
		// At least three characters are needed: the two check characters plus some data.
		if (symbols.length() < 3) { return null; }

		// The last two characters are split off and compared with the pair recomputed over the
		// rest; on equality that pair is returned, otherwise null.
		String checkTail = StringHelper.concatObjects(new Object[] { "", CharHelper.fromChar(symbols.charAt(symbols.length() - 2)), CharHelper.fromChar(symbols.charAt(symbols.length() - 1)) });
		String subString = StringHelper.substring(symbols, 0, symbols.length() - 2);
		String checkString = computeCheckChars(subString, rowIndicator);

		if (null != checkString && StringHelper.isEqual(checkString, checkTail))
		{
			return checkString;
		}
		return null;
	}

	/**
	 * Computes the two modulo 86 check characters of the text.
	 */
	protected static String computeCheckChars(String symbols, final int rowIndicator)
	{
		int m = 0;
		int n = 0;
		// Both sums stay in 0..85: m adds (i*c + c) mod 86 and n adds (i*c) mod 86 for each
		// character c at index i. E.g. "AB": i=0, 'A'=65 gives m=65, n=0; i=1, 'B'=66 gives v=66,
		// m=(65+46)%86=25, n=66.
		for (int i = 0; i < symbols.length(); i++)
		{
			symbols = StringHelper.replaceChar(symbols, '\u00cf',
				'\u001d');
			int v = (i * symbols.charAt(i)) % 86;
			m = (m + (v + symbols.charAt(i)) % 86) % 86;
			n = (n + v) % 86;
		}
		// For row modes 1 and 2 each sum indexes an 86-entry table: 0..31 give 64..95, 32..47 give
		// 0..15 and 48..85 give 26..63. Continuing the example, m=25 becomes 89 and n=66 becomes
		// 44; mode 3 keeps the raw sums.
		if (RowMode.MODE_ONE == rowIndicator ||
			RowMode.MODE_TWO == rowIndicator)
		{
			List<Integer> values = new ArrayList<Integer>();
			for (int d = 64; d <= 95; d++)
				values.add(d);
			for (int d = 0; d <= 15; d++)
				values.add(d);
			for (int d = 26; d <= 63; d++)
				values.add(d);
			m = values.get(m);
			n = values.get(n);
		}
		return StringHelper.concatObjects(new Object[] { "", CharHelper.fromChar((char)m), CharHelper.fromChar((char)n) });
	}

	/**
	 * Chains the blocks of each candidate into a group, row by row.
	 */
	protected static List<Group2> groupBlocks(
		final List<Block> blocks, final AbortCheck token)
	{
		final List<Block> candidates = new ArrayList();
		// rows indexes every block with a positive colNumber by that value; blocks whose value
		// parsed as -1 are left out and can never be chained.
		final Dictionary<Integer, List<Block>> rows = new Dictionary();
		for (int t = 0; t < blocks.size(); t++)
		{
			final Block block = blocks.get(t);
			// A block becomes a candidate only with rowNumber of at least 2, which also excludes
			// the -1 set by parseHeader.
			if (MIN_ROWS + 1 <= block.rowNumber)
			{
				candidates.add(block);
			}

			List<Block> list = null;
			if (0 < block.colNumber)
			{
				List[] found = { list };
				boolean exists = rows.tryGetValue(block.colNumber, found);
				list = found[0];
				if (exists)
				{
					list.add(block);
				}
				else
				{
					list = new ArrayList();
					rows.put(block.colNumber, list);
					list.add(block);
				}
			}
		}

		final List<Group2> results = new ArrayList();

		for (int t = 0; t < candidates.size(); t++)
		{
			token.shouldAbort(true);

			final Block lower = candidates.get(t);
			final int rowsCount = lower.rowNumber;
			boolean valid = true;
			final Group2 group = new Group2(lower);

			Block block = lower;
			// The chain needs one block for each key 1 .. rowNumber-1, each picked near the block
			// added before it, so a candidate with rowNumber 4 needs blocks with colNumber 1, 2
			// and 3. A missing key or an empty neighbour list drops the whole candidate; used
			// blocks are not removed, so one block can appear in several groups.
			for (int i = MIN_ROWS; i < rowsCount; i++)
			{
				List[] found = { null };
				if (!rows.tryGetValue(i, found))
				{
					valid = false;
					break;
				}
				List<Block> list = found[0];

				final List<Block> neighbours = findNeighbours(block, list, SEARCH_RADIUS);
				if (0 < neighbours.size())
				{
					block = nearestBlock(block, neighbours);
					group.addBlock(block);
				}
				else
				{
					valid = false;
					break;
				}
			}

			if (valid)
			{
				results.add(group);
			}
		}
		return results;
	}

	protected static Block nearestBlock(
		final Block block, final List<Block> neighbours)
	{
		// Starts from the first neighbour and keeps whichever bounds point lies closest to the
		// given block; on ties the earlier one wins. The caller only calls this with a non-empty
		// list.
		Block result = neighbours.get(0);
		double distance = GeometryUtils.distanceInt(block.bounds, result.bounds);
		for (int i = 0; i < neighbours.size(); i++)
		{
			final Block check = neighbours.get(i);
			double checkDistance = GeometryUtils.distanceInt(block.bounds, check.bounds);
			if (checkDistance < distance)
			{
				result = check;
				distance = checkDistance;
			}
		}
		return result;
	}

	/**
	 * Selects the blocks that may follow the given block.
	 */
	protected static List<Block> findNeighbours(
		final Block block, final List<Block> nearby, final float factor)
	{
		final List<Block> neighbours = new ArrayList();
		for (int t = 0; t < nearby.size(); t++)
		{
			final Block current = nearby.get(t);
			// A block qualifies only if its bounds point passes isLeftTurnInt against the first
			// and second corners of the given block's first row.
			if (GeometryUtils.isLeftTurnInt(block.results.get(0).bounds.first,
				block.results.get(0).bounds.second, current.bounds))
			{
				// height is the smaller avgHeight times factor (SEARCH_RADIUS, 30); a block within
				// that distance is accepted at once.
				final float height = MathUtil.min(block.avgHeight * factor,
					current.avgHeight * factor);

				// Beyond that distance the block is kept only if the distance from the centroid of
				// its first two box corners to this block's fourth-third edge, and the distances
				// between the matching corners, all stay within height.
				if (height < (float) GeometryUtils.distanceInt(block.bounds, current.bounds))
				{
					final List<IntPoint> points = new ArrayList();
					points.add(current.boundingBox.first.copy());
					points.add(current.boundingBox.second.copy());

					double distance = GeometryUtils.distanceToSegmentInt(GeometryHelper.centroid(points),
						block.boundingBox.fourth, block.boundingBox.third);
					double max = MathUtil.max(MathUtil.max(
						GeometryUtils.distanceInt(block.boundingBox.fourth,
							current.boundingBox.first),
						GeometryUtils.distanceInt(block.boundingBox.third,
							current.boundingBox.second)), distance);
					if (height < max) { continue; }
				}
				neighbours.add(current);
			}
		}
		return neighbours;
	}

	/**
	 * Collects the start patterns into blocks of matching rows.
	 */
	protected static List<Block> groupByStart(final List<ScanResult> symbols)
	{
		final Dictionary<Integer, List<Block>> table = new Dictionary();

		for (int t = 0; t < symbols.size(); t++)
		{
			final ScanResult symbol = symbols.get(t);
			if (isStartPattern(symbol))
			{
				// Rows are bucketed by checksumMod10, so only rows in the same bucket are compared
				// with each other.
				final int key = BarcodeGeometry.checksumMod10(symbol);
				List[] found = { null };
				boolean exists = table.tryGetValue(key, found);
				List<Block> bucket = found[0];
				if (exists)
				{
					boolean appended = false;
					// The first block in the bucket that matches takes the row; tryAdd repeats the
					// match and then recomputes that block's statistics.
					for (int i = 0; i < bucket.size(); i++)
					{
						if (bucket.get(i).matches(symbol))
						{
							bucket.get(i).tryAdd(symbol);
							appended = true;
							break;
						}
					}

					if (!appended)
					{
						bucket.add(new Block(symbol));
					}
				}
				else
				{
					bucket = new ArrayList();
					bucket.add(new Block(symbol));
					table.put(key, bucket);
				}
			}
		}

		final List<Block> blocks = new ArrayList();

		// Blocks from all buckets are flattened into one list in the dictionary's iteration order.
		Iterator iterator = table.values().createIterator();
		while (iterator.hasNext())
		{
			blocks.addAll((List<Block>) iterator.next());
		}

		return blocks;
	}

	/**
	 * Creates new instance of decoder for recognizing
	 */
	@Override
	public DecodeResult2 create()
	{
		return new AustralianPostParcelReader();
	}

	/**
	 * Rows that share the same start pattern.
	 */
	protected static class Block
	{
		public List<ScanResult> results;
		public Integer[] codewords;
		/**
		 * Centre of the left edges of the rows.
		 */
		public IntPoint bounds;
		public Quad boundingBox;
		public float avgHeight;
		public int rowNumber;
		public int colNumber;

		/**
		 * A row failing isStartPattern throws ArgumentException2; otherwise the block takes that
		 * row's codes array as its codewords, and parseHeader and updateStats fill the header and
		 * statistics.
		 */
		public Block(final ScanResult symbol)
		{
			results = new ArrayList();
			bounds = new IntPoint();
			boundingBox = null;
			// -1 marks avgHeight, rowNumber and colNumber until parseHeader and updateStats set
			// them.
			avgHeight = -1F;
			rowNumber = -1;
			colNumber = -1;

			if (!isStartPattern(symbol))
			{
				throw new ArgumentException2(
					"Incorrect CodeOneDResult in CodablockFTranslator");
			}

			results.add(symbol);
			codewords = symbol.codes;

			parseHeader();
			updateStats();
		}


		/**
		 * Reads the header values from the third codeword; -1 marks an out of range value.
		 */
		protected void parseHeader()
		{
			if (START_C == codewords[1])
			{
				// With 99 at index 1 both values come from codeword c at index 2: rowNumber = c +
				// 2 kept in 2..44, colNumber = c - 42 kept in 1..43. E.g. c=50 gives rowNumber 52,
				// out of range so -1, and colNumber 8.
				rowNumber = codewords[2] + 2;
				if (MAX_COLUMNS < rowNumber || rowNumber < MIN_COLUMNS)
				{
					rowNumber = -1;
				}

				colNumber = codewords[2] - 42;
				if (MAX_ROWS < colNumber || colNumber < MIN_ROWS)
				{
					colNumber = -1;
				}
			}
			else
			{
				// Otherwise rowNumber = c - 62, plus 95 when not positive, e.g. c=70 gives 8 and
				// c=5 gives -57+95=38; colNumber subtracts 10 below 20 and 20 otherwise, e.g. c=30
				// gives 10 and c=15 gives 5.
				rowNumber = codewords[2] - 62;
				if (rowNumber <= 0) { rowNumber += 95; }
				if (MAX_COLUMNS < rowNumber || rowNumber < MIN_COLUMNS)
				{
					rowNumber = -1;
				}

				colNumber = codewords[2];
				if (colNumber < 20) { colNumber -= 10; }
				else { colNumber -= 20; }
				if (MAX_ROWS < colNumber || colNumber < MIN_ROWS)
				{
					colNumber = -1;
				}
			}
		}

		/**
		 * Recomputes the average size, the centre and the bounding box.
		 */
		protected void updateStats()
		{
			float averageRotation = 0;
			List<IntPoint> firstPoints = new ArrayList();
			List<IntPoint> secondPoints = new ArrayList();
			List<IntPoint> thirdPoints = new ArrayList();

			// Every row adds its first and fourth corners to the first two point sets and its
			// second and third corners to the third set.
			for (int t = 0; t < results.size(); t++)
			{
				final ScanResult symbol = results.get(t);
				averageRotation += symbol.rotation;
				firstPoints.add(symbol.bounds.first.copy());
				firstPoints.add(symbol.bounds.fourth.copy());

				secondPoints.add(symbol.bounds.first.copy());
				secondPoints.add(symbol.bounds.fourth.copy());

				thirdPoints.add(symbol.bounds.second.copy());
				thirdPoints.add(symbol.bounds.third.copy());
			}

			avgHeight = averageRotation / results.size();
			// bounds becomes the centroid of all rows' first and fourth corners, the point that
			// matches and findNeighbours measure distances against.
			GeometryHelper.centroid(firstPoints).copyTo(bounds);
			boundingBox = GeometryHelper.alignSegments(
				GeometryHelper.findExtremePoints(secondPoints),
				GeometryHelper.findExtremePoints(thirdPoints));

		}

		/**
		 * Checks whether the symbol has the same codewords and lies close to this block.
		 */
		public boolean matches(final ScanResult symbol)
		{
			// A symbol must first have the same codeword count and values as the block.
			if (codewords.length != symbol.codes.length) { return false; }

			for (int t = 0; t < codewords.length; t++)
			{
				if (codewords[t] != symbol.codes[t]) { return false; }
			}

			// symbol.rotation is compared with avgHeight: when the smaller is below 3 the
			// difference may be at most 1; otherwise (max - min) / max may be at most 0.3, e.g. 10
			// and 12 give 0.17 and pass, 10 and 15 give 0.33 and fail.
			float min = MathUtil.min(symbol.rotation, avgHeight);
			float max = (float) MathUtil.max(symbol.rotation, avgHeight);
			float factor = (max - min) / max;

			if (min < 3)
			{
				if (1 < max - min)
				{
					return false;
				}
			}
			else if (0.3f < factor)
			{
				return false;
			}

			// The centroid of the symbol's first and fourth corners must lie within min * 12 of
			// the block centre, e.g. min 4 allows 48.
			float maxDistance = min * MAX_DISTANCE_FACTOR;

			List<IntPoint> points = new ArrayList();
			points.add(symbol.bounds.first.copy());
			points.add(symbol.bounds.fourth.copy());
			final IntPoint center = GeometryHelper.centroid(points);

			if (maxDistance < (float) GeometryUtils.distanceInt(center, bounds))
			{
				return false;
			}
			return true;
		}

		/**
		 * Adds the symbol if it matches this block.
		 */
		public boolean tryAdd(final ScanResult symbol)
		{
			if (!matches(symbol))
			{
				return false;
			}

			// Adding a row recomputes every statistic, so later matches compare against the
			// updated centre and average.
			results.add(symbol);
			updateStats();
			return true;
		}
	}

	/**
	 * Blocks that form one symbol.
	 */
	protected static class Group2
	{
		public List<Block> blocks;
		public int rowCount;
		public String text;
		public String checkChars;
		public int errorLevel;

		/**
		 * A group starts with its candidate block and takes rowCount from its rowNumber; text,
		 * checkChars and errorLevel keep these defaults until validateGroup sets them.
		 */
		public Group2(final Block start)
		{
			blocks = new ArrayList();
			rowCount = -1;
			text = "";
			checkChars = "";
			errorLevel = 0;

			blocks.add(start);
			rowCount = start.rowNumber;
		}


		public void addBlock(final Block block)
		{
			blocks.add(block);
		}
	}

	/**
	 * Integer constants for the three row modes that getRowIndicator returns, registered with
	 * EnumBase under empty names.
	 */
	protected static final class RowMode extends EnumBase
	{
		public static final int MODE_ONE = 1;
		public static final int MODE_TWO = 2;
		public static final int MODE_THREE = 3;

		static
		{
			EnumBase.register(new ValueEnumInfo(RowMode.class, Integer.class)
			{
				
				{
					this.addValue("", new Long(MODE_ONE));
					this.addValue("", new Long(MODE_TWO));
					this.addValue("", new Long(MODE_THREE));
				}
			});
		}

		private RowMode()
		{ }
	}
}
