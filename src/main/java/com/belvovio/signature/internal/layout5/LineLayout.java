/*
 * Lays out multi-line text along guide paths. The constructor normalizes and measures the text,
 * splits it into lines and picks the paths: either from a single drawing item's geometry, or a top
 * and a bottom edge built from packed bounds. It then spreads the lines over segments as evenly as
 * possible. For each line it records the segment index, a horizontal offset from the alignment
 * mode and a vertical position. With an even number of paths they are read as start/end pairs, and
 * with an odd number each path is both start and end.
 */
package com.belvovio.signature.internal.layout5;

final class LineLayout
{
	private String[] lines;
	private int mode;
	private com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics;
	private float maxWidth;
	private boolean reverseOrder;

	/**
	 * Starts as the packed size of the whole text from measureText. computeLayout later repacks it
	 * with the same width and the largest line position plus the line gap.
	 */
	private long totalWidth = 0;

	LineLayout(int mode, String text, com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult items, long layoutBounds, com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics, boolean reverseOrder) throws Exception
	{
		this.mode = mode;
		this.metrics = metrics;
		this.reverseOrder = reverseOrder;

		text = CharacterClassifier.normalize(text);

		// Measured before splitting, so the total covers the whole normalized text, line feeds
		// included.
		this.totalWidth = MergeUtil.measureText(text, this.metrics, this.reverseOrder);
		// Empty entries are dropped, so blank lines give no layout line and getLineCount can be
		// less than the number of line feeds plus one.
		this.lines = com.belvovio.signature.internal.document.layout.internal.StringUtil.split(text, ControlChar.LF.toCharArray(), com.belvovio.signature.internal.document.layout.internal.SplitOptions.REMOVE_EMPTY_ENTRIES);

		// Flips the line order once here; every later index, segment assignment and position
		// refers to the flipped order.
		if (reverseOrder)
		{
			com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.reverse(this.lines);
		}

		// A drawing is used only when items holds exactly one entry; with zero or several entries
		// the fallback edges from layoutBounds are built instead.
		com.belvovio.signature.internal.document.layout.internal.ShapeItem2 drawingItem = items.getCount() == 1 ? (com.belvovio.signature.internal.document.layout.internal.ShapeItem2)items.get(0) : null;
		if (drawingItem != null)
		{
			com.belvovio.signature.internal.document.layout.internal.ClipPathRef clip = com.belvovio.signature.internal.document.layout.internal.PathConverter.toPaths(drawingItem.getGeometry(), true);
			// One segment per path in the clip result, copied in the same order.
			this.segments = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2[clip.getCount()];
			for (int idx = 0; idx < this.segments.length; idx++)
			{
				this.segments[idx] = (com.belvovio.signature.internal.document.layout.internal.GraphicsPath2)clip.getPaths().get(idx);
			}
		}
		else
		{
			// Without a drawing, lay the text between the top and the bottom edge of the bounds;
			// the width is kept in the low 32 bits of the packed size.
			this.segments = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2[2];
			// Runs from (0, 0) to (width, 0), where the width is the float in the low 32 bits of
			// layoutBounds.
			this.segments[0] = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2();
			com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.segments[0].getSegments(), new com.belvovio.signature.internal.document.layout.internal.FieldNodeList(0, com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(Float.intBitsToFloat((int)layoutBounds), 0)));
			this.segments[1] = new com.belvovio.signature.internal.document.layout.internal.GraphicsPath2();
			// Runs from (0, height) to (width, height), with the height read from layoutBounds by
			// BitConverter2.getHeight.
			com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.segments[1].getSegments(), new com.belvovio.signature.internal.document.layout.internal.FieldNodeList(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(0, com.belvovio.signature.internal.document.layout.internal.BitConverter2.getHeight(layoutBounds)), com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(Float.intBitsToFloat((int)layoutBounds), com.belvovio.signature.internal.document.layout.internal.BitConverter2.getHeight(layoutBounds))));

			// Set only on this fallback path; a drawing leaves it false.
			this.singleSegment = true;
		}

		// Must run before computeLayout, which reads segmentLineCounts to assign each line its
		// segment.
		this.computeSegmentLineCounts();
		this.computeLayout();
	}

	final int getLineCount()
	{
		return this.lines.length;
	}

	final String getLine(int index)
	{
		// Past the last line this returns null instead of throwing.
		if (index <= this.lines.length - 1)
		{
			return this.lines[index];
		}

		return null;
	}

	final com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 getStartSegment(int lineIndex)
	{
		// Example: with 4 paths and segmentIndexes[line] = 1, the start is segments[2] and
		// getEndSegment gives segments[3]; with 3 paths both give segments[1].
		int idx = this.segments.length % 2 == 0 ? this.segmentIndexes[lineIndex] << 1 : this.segmentIndexes[lineIndex];
		return this.segments[idx];
	}

	final com.belvovio.signature.internal.document.layout.internal.GraphicsPath2 getEndSegment(int lineIndex)
	{
		int idx = this.segments.length % 2 == 0 ? (this.segmentIndexes[lineIndex] << 1) + 1 : this.segmentIndexes[lineIndex];
		return this.segments[idx];
	}

	final com.belvovio.signature.internal.document.layout.internal.RectF getLineInfo(int lineIndex)
	{
		return this.lineInfos[lineIndex];
	}

	private com.belvovio.signature.internal.document.layout.internal.GraphicsPath2[] segments;
	private int[] segmentLineCounts;
	private int[] segmentIndexes;
	private com.belvovio.signature.internal.document.layout.internal.RectF[] lineInfos;

	/**
	 * Serves as the reference line count in computePosition, and gives 0 when there are no
	 * segments.
	 */
	private int getFirstSegmentLineCount()
	{
		if (this.segmentLineCounts.length == 0)
		{
			return 0;
		}

		return this.segmentLineCounts[0];
	}

	/**
	 * Paired paths count as one segment, and the first segments each take one extra line until the
	 * remainder runs out. Example: 5 lines over 4 paths (2 segments) gives base 2 and remainder 1,
	 * so the counts are [3, 2]; 0 lines gives all zeros.
	 */
	private void computeSegmentLineCounts()
	{
		int lineCount = this.lines.length;
		int segmentCount = this.segments.length;

		if (segmentCount % 2 == 0)
		{
			segmentCount = segmentCount / 2;
		}

		int remainder = lineCount % segmentCount;
		int number = (lineCount - remainder) / segmentCount;

		this.segmentLineCounts = new int[segmentCount];

		for (int index = 0; index < this.segmentLineCounts.length; index++)
		{
			this.segmentLineCounts[index] = number;
			if (remainder > 0)
			{
				this.segmentLineCounts[index]++;
				remainder--;
			}
		}
	}

	/**
	 * The field maxWidth keeps the widest measured line, while the local maxWidth keeps the
	 * largest vertical position that computePosition returns.
	 */
	private void computeLayout()
	{
		int segmentIndex = 0;
		int segmentLineBase = 0;

		this.maxWidth = 0;

		this.segmentIndexes = new int[this.lines.length];
		this.lineInfos = new com.belvovio.signature.internal.document.layout.internal.RectF[this.lines.length];

		float previous = 0;
		float maxWidth = -Float.MAX_VALUE;

		for (int index = 0; index < this.lines.length; index++)
		{
			this.lines[index] = normalizeLine(this.lines[index]);

			if (index > segmentLineBase + this.segmentLineCounts[segmentIndex] - 1)
			{
				segmentLineBase += this.segmentLineCounts[segmentIndex];
				segmentIndex++;
			}

			this.segmentIndexes[index] = segmentIndex;

			// Measured after normalizeLine, so the size reflects the reordered text.
			long lineSize = MergeUtil.measureText(this.lines[index], this.metrics, this.reverseOrder);
			previous = this.computePosition(index, previous, lineSize);

			if (maxWidth < previous)
				maxWidth = previous;

			// The location packs the alignment offset with the vertical position, and the size is
			// the measured line size.
			this.lineInfos[index] = new com.belvovio.signature.internal.document.layout.internal.RectF(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(this.computeOffset(Float.intBitsToFloat((int)lineSize)), previous), lineSize);

			if (this.maxWidth < this.lineInfos[index].getWidth())
				this.maxWidth = this.lineInfos[index].getWidth();
		}

		// Keeps the whole-text width and pairs it with the largest line position plus the font's
		// line gap.
		this.totalWidth = com.belvovio.signature.internal.document.layout.internal.BitConverter2.pack(Float.intBitsToFloat((int)this.totalWidth), maxWidth + this.metrics.getLineGap());
	}

	/**
	 * If the first run is right-to-left, every later run is inserted at the front, so the run
	 * order is reversed; otherwise runs are appended. Right-to-left runs also have their
	 * characters reversed. Example: RTL run A followed by LTR run B gives B then reversed A.
	 */
	private static String normalizeLine(String line)
	{
		StringBuilder result = new StringBuilder();
		boolean reverse = false;

		boolean rtl = com.belvovio.signature.internal.document.layout.internal.TextSegmenter.isRightToLeft(line);

		for (com.belvovio.signature.internal.document.layout.internal.BidiRun currentRun : com.belvovio.signature.internal.document.layout.internal.TextSegmenter.getRuns(line, rtl))
		{
			// Direction is taken while result is still empty, so a run yielding empty text lets
			// the next run decide again.
			if (result.length() == 0)
			{
				reverse = currentRun.isRightToLeft();
			}

			String text = currentRun.getText();

			TextSegmentEnumerator enumerator = new TextSegmentEnumerator(new String[] { text });

			String glyphClusterText = enumerator.getCurrentText();
			if (currentRun.isRightToLeft())
			{
				glyphClusterText = reverseChars(glyphClusterText);
			}
			if (reverse)
			{
				result.insert(0, glyphClusterText);
			}
			else
			{
				com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(result, glyphClusterText);
			}
		}

		return result.toString();
	}

	/**
	 * Reverses the array in place; reversed is the same array as chars, so the new String sees the
	 * reversed order.
	 */
	private static String reverseChars(String line)
	{
		char[] chars = line.toCharArray();
		char[] reversed = chars;
		com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.reverseRange(chars, 0, chars.length);

		return new String(reversed);
	}

	private boolean singleSegment;

	/**
	 * Example with a total width of 100 and a line of 60: mode 1 gives (100 - 60) / 2 = 20, mode 3
	 * gives 40, and any other mode gives 0.
	 */
	private float computeOffset(float lineWidth)
	{
		switch (this.mode)
		{
			case 1:
				return (Float.intBitsToFloat((int)this.totalWidth) - lineWidth) / 2;

			case 3:
				return Float.intBitsToFloat((int)this.totalWidth) - lineWidth;

			default:
				return 0;
		}
	}

	/**
	 * The first line of a segment sits at 0, or at half the line height when that segment has one
	 * line and the first segment has more. Each later line adds its height scaled by (first count
	 * - 1) / (this count - 1). Example: one segment of 3 lines of height 10 gives 0, 10 and 20.
	 */
	private float computePosition(int index, float previous, long width)
	{
		int segmentLineNum = this.getFirstSegmentLineCount();
		int segmentIndex = this.segmentIndexes[index];

		boolean newSegment = index == 0 || this.segmentIndexes[index] != this.segmentIndexes[index - 1];

		if (newSegment)
		{
			if (this.segmentLineCounts[segmentIndex] == 1 && segmentLineNum > 1)
			{
				return com.belvovio.signature.internal.document.layout.internal.BitConverter2.getHeight(width) * 0.5f;
			}
			else
			{
				return 0;
			}
		}
		else
		{
			return previous + (float)(segmentLineNum - 1) / (this.segmentLineCounts[segmentIndex] - 1) * com.belvovio.signature.internal.document.layout.internal.BitConverter2.getHeight(width);
		}
	}

	final boolean isSingleSegment()
	{
		return this.singleSegment;
	}

	final long getTotalWidth()
	{
		return this.totalWidth;
	}

	final float getMaxWidth()
	{
		return this.maxWidth;
	}

	final int getSegmentCount()
	{
		return this.segments.length;
	}
}
