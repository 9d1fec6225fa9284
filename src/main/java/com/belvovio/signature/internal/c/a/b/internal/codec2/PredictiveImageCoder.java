/*
 * Codes image rows sample by sample with a context model. For each sample, the left, upper-left,
 * upper and upper-right neighbours give three gradients. Each gradient is quantized to -4..4 using
 * thresholds T1..T3, and the three are combined into a context index. A zero context hands off to
 * the subclass's run counting; otherwise a median prediction and the subclass's predictValue
 * replace the sample. Rows come from the LiftingFilter through prepareRow and go back through
 * writeRow, held in a two-row buffer with one padding sample at each end. configure must run
 * before any encoding.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.jpegcommon.EncodingMode;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public abstract class PredictiveImageCoder
{

	protected final int[] contextTable =
	{
		0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 9, 10, 11, 12, 13, 14, 15
	};
	protected final LiftingFilter coder;
	protected final ComponentInfo params;
	/**
	 * One model per context, all created in initialize with the same starting value.
	 */
	protected final AdaptiveBitModel[] contexts = new AdaptiveBitModel[365];
	protected final ResidualModel[] residualModels = new ResidualModel[2];

	private final static int FIRST_ZONE = 3;
	private final static int SECOND_ZONE = 7;
	private final static int THIRD_ZONE = 21;

	private AbstractJpegCodec _source;
	/**
	 * Run level carried from row to row. Each encode loop saves it and restores it around every
	 * row.
	 */
	private int _position;
	private int _t1;
	private int _t2;
	private int _t3;
	private byte[] _quantTable;
	/**
	 * Index of column 0 of the previous row inside the two-row buffer. curOffset does the same for
	 * the row being coded.
	 */
	private int topOffset;
	private int curOffset;

	private Rect2 _region = new Rect2();

	public PredictiveImageCoder(AbstractJpegCodec source, ComponentInfo params, LiftingFilter coder)
	{
		this.coder = coder;
		_source = source;
		_t1 = _t2 = _t3 = 0;
		_position = 0;
		_quantTable = null;
		this.params = params;
	}

	protected final AbstractJpegCodec getSource()
	{
		return _source;
	}

	protected final int getPosition()
	{
		return _position;
	}

	protected final int getTopOffset()
	{
		return topOffset;
	}

	protected final int getCurOffset()
	{
		return curOffset;
	}

	protected abstract int predictValue(int ctx, int value, int prediction);

	protected abstract int countRunLength(int c, byte[] rows, int offset);

	protected abstract int countRowRun(byte[][] rows, int x);

	/**
	 * cx is the largest value that fits in stepX bits, for example 255 for 8. A restart interval
	 * other than 0 and 64 selects ModularCoder with that interval. Otherwise, non-zero sampling
	 * selects ModularCoder without one, and anything else selects BitRangeCodec.
	 */
	public static AbstractJpegCodec createSource(ComponentInfo params)
	{
		FrameHeader header = params.getFrameHeader();
		int cx = (1 << params.getStepX()) - 1;

		if (header != null && header.getRestartInterval() != 0 && header.getRestartInterval() != 64)
		{
			return new ModularCoder(cx, params.getSampling(), header.getRestartInterval());
		}

		if (params.getSampling() != 0)
		{
			return new ModularCoder(cx, params.getSampling());
		}

		return new BitRangeCodec(params.getStepX());
	}

	/**
	 * Without a header, default thresholds are built from the source's blockX and component index.
	 * The header's line count, samples per line and component count then serve as T1, T2 and T3,
	 * and its restart interval serves as the models' reset limit.
	 */
	public final void configure(FrameHeader header)
	{
		if (header == null)
		{
			header = buildThresholds(_source.getBlockX(), _source.getComponentIndex());
		}

		initialize(header.getLineCount(), header.getSamplesPerLine(), header.getComponentCount(), header.getRestartInterval());
	}

	public final void encodeWithMode(int c, RowAccessor reader)
	{
		coder.setModes(new RowAccessor[]
		{
			reader
		});
		encodeSubband(c);
	}

	public final void encodeComponents(RowAccessor[] readers)
	{
		coder.setModes(readers);
		encodeComponentsInterleaved();
	}

	public final void encodePlanes(RowAccessor[] readers)
	{
		coder.setModes(readers);
		encodePlanesRows();
	}

	public final void encodeWithMode(int c, RowAccessor reader, Rect2 rect)
	{
		_region.copyFrom(rect);
		coder.setModes(new RowAccessor[]
		{
			reader
		});
		encodeSubband(c);
	}

	public final void encodeComponents(RowAccessor[] readers, Rect2 rect)
	{
		_region.copyFrom(rect);
		coder.setModes(readers);
		encodeComponentsInterleaved();
	}

	public final void encodePlanes(RowAccessor[] readers, Rect2 rect)
	{
		_region.copyFrom(rect);
		coder.setModes(readers);
		encodePlanesRows();
	}

	public final void encodeSubband(int colorComp)
	{
		int pitch = params.getQuantScales()[colorComp] + 2;// two extra samples for the left and right edges
		byte[] rows = new byte[pitch * 2];
		int position = 0;

		Rect2 dirtyRect = new Rect2();
		// Scales the region into this component's sampling. x is multiplied by the component's
		// horizontal factor and divided by the maximum, so x=16, factor 1 and maximum 2 give 8. y
		// uses the vertical factors.
		dirtyRect.setX(_region.getX() * (params.getLumaSamples()[colorComp] & 0xFF) / (params.getMaxLuma() & 0xFF));
		dirtyRect.setY(_region.getY() * (params.getChromaSamples()[colorComp] & 0xFF) / (params.getMaxChroma() & 0xFF));
		dirtyRect.setWidth(EncodingMode.divideRounded(_region.getWidth() * (params.getLumaSamples()[colorComp] & 0xFF), params.getMaxLuma() & 0xFF));
		dirtyRect.setHeight(EncodingMode.divideRounded(_region.getHeight() * (params.getChromaSamples()[colorComp] & 0xFF), params.getMaxChroma() & 0xFF));

		int width = params.getQuantScales()[colorComp];
		int lineCount = params.getScaleTable()[colorComp];

		// Even rows are coded into the second half of the buffer with the first half as the row
		// above, and odd rows the reverse, so the previous row is never overwritten. The buffer
		// starts zeroed, so row 0 sees an all-zero row above it.
		for (int r = 0; r < lineCount; r++)
		{
			if ((r & 1) == 1)
			{
				topOffset = pitch + 1;
				curOffset = 1;
			}
			else
			{
				topOffset = 1;
				curOffset = pitch + 1;
			}

			coder.prepareRow(0, rows, curOffset, width, pitch);
			_position = position;
			// Copies the last upper sample into the right pad so that the last column has an
			// upper-right neighbour.
			rows[topOffset + width] = rows[topOffset + width - 1];
			// The left pad takes the first upper sample, so column 0 sees the sample above it as
			// its left neighbour.
			rows[curOffset - 1] = rows[topOffset];

			encodeRow(colorComp, rows);
			position = _position;

			if (dirtyRect.getY() <= r && r < dirtyRect.getY() + dirtyRect.getHeight())
			{
				coder.writeRow(0, rows, curOffset + dirtyRect.getX(), dirtyRect.getWidth(), pitch);
			}

			topOffset += pitch;
			curOffset += pitch;
		}

		coder.finish();
	}

	/**
	 * All planes share one width, one row parity, one run level and one region, and each column is
	 * coded across all planes together by encodeRowSet. The region is used unscaled.
	 */
	public final void encodePlanesRows()
	{
		int planeCount = params.getRows();
		int widthValue = params.getOriginX();
		int heightValue = params.getOriginX();
		int pitch = widthValue + 2;

		byte[][] rows = new byte[planeCount][];
		for (int i = 0; i < planeCount; i++)
		{
			rows[i] = new byte[pitch * 2];
		}

		int position = 0;
		for (int r = 0; r < heightValue; r++)
		{
			if ((r & 1) == 1)
			{
				topOffset = pitch + 1;
				curOffset = 1;
			}
			else
			{
				topOffset = 1;
				curOffset = pitch + 1;
			}

			for (int i = 0; i < planeCount; i++)
			{
				byte[] rowData = rows[i];
				coder.prepareRow(i, rowData, curOffset, widthValue, pitch);
				rowData[topOffset + widthValue] = rowData[topOffset + widthValue - 1];
				rowData[curOffset - 1] = rowData[topOffset];
			}

			_position = position;
			encodeRowSet(rows);
			position = _position;

			if (_region.getY() <= r && r < _region.getY() + _region.getHeight())
			{
				for (int i = 0; i < planeCount; i++)
				{
					coder.writeRow(i, rows[i], curOffset + _region.getX(), _region.getWidth(), pitch);
				}
			}

			topOffset += pitch;
			curOffset += pitch;
		}

		coder.finish();
	}

	/**
	 * Components take turns, each coding as many rows per turn as its vertical sampling factor,
	 * with its own level and buffer offsets. This continues until the rows coded reach the sum of
	 * all components' row counts. Factors 2, 1, 1 code two rows of component 0, then one row each
	 * of components 1 and 2, per pass.
	 */
	public final void encodeComponentsInterleaved()
	{
		int planeCount = params.getRows();
		int[] positions = new int[planeCount];
		byte[][] rows = new byte[planeCount][];
		int[] currentHeights = new int[planeCount];
		int[] topRowOffsets = new int[planeCount];
		int[] curRowOffsets = new int[planeCount];
		Rect2[] dirtyRect = (Rect2[]) DotNetArray.toJavaArray(DotNetArray.createInstance(TypeHelper.typeOf(Rect2.class), planeCount));

		int maxRowCount = 0;
		for (int i = 0; i < planeCount; i++)
		{
			int pitch = params.getQuantScales()[i] + 2;
			rows[i] = new byte[pitch * 2];
			dirtyRect[i].setX(_region.getX() * (params.getLumaSamples()[i] & 0xFF) / (params.getMaxLuma() & 0xFF));
			dirtyRect[i].setY(_region.getY() * (params.getChromaSamples()[i] & 0xFF) / (params.getMaxChroma() & 0xFF));
			dirtyRect[i].setWidth(EncodingMode.divideRounded(_region.getWidth() * (params.getLumaSamples()[i] & 0xFF), params.getMaxLuma() & 0xFF));
			dirtyRect[i].setHeight(EncodingMode.divideRounded(_region.getHeight() * (params.getChromaSamples()[i] & 0xFF), params.getMaxChroma() & 0xFF));

			maxRowCount += params.getScaleTable()[i];
		}

		int totalRows = 0;
		while (totalRows < maxRowCount)
		{
			for (int i = 0; i < params.getRows(); i++)
			{
				int y = currentHeights[i];
				int widthValue = params.getQuantScales()[i];

				if (y < params.getScaleTable()[i])
				{
					Rect2 dirty = dirtyRect[i].copy();

					for (int j = 0; j < (params.getChromaSamples()[i] & 0xFF); j++, y++)
					{
						int pitch = widthValue + 2;
						if ((y & 1) == 1)
						{
							topRowOffsets[i] = pitch + 1;
							curRowOffsets[i] = 1;
						}
						else
						{
							topRowOffsets[i] = 1;
							curRowOffsets[i] = pitch + 1;
						}

						_position = positions[i];
						topOffset = topRowOffsets[i];
						curOffset = curRowOffsets[i];
						byte[] rowData = rows[i];
						coder.prepareRow(i, rowData, curOffset, widthValue, pitch);
						rowData[topOffset + widthValue] = rowData[topOffset + widthValue - 1];
						rowData[curOffset - 1] = rowData[topOffset];

						encodeRow(i, rowData);
						positions[i] = _position;
						topRowOffsets[i] += pitch;
						curRowOffsets[i] += pitch;

						if (dirty.getY() <= y && y < dirty.getY() + dirty.getHeight())
						{
							coder.writeRow(i, rowData, curOffset + dirty.getX(), dirty.getWidth(), pitch);
						}
						totalRows++;
					}

					currentHeights[i] = y;
				}
			}
		}

		coder.finish();
	}

	/**
	 * Interleaves signs: 0, -1, 1, -2, 2 map to 0, 1, 2, 3, 4. This holds for values from -2^30 to
	 * 2^30-1.
	 */
	protected static int mapSigned(int v)
	{
		return ((v >> 30) ^ (v << 1));
	}

	/**
	 * With b = 0 it returns a. With b = -1 it returns -a, for example (~5)+1 = -5.
	 */
	protected static int conditionalNegate(int a, int b)
	{
		return (a ^ b) - b;
	}

	/**
	 * Keeps _position within 0..31, the index range of the 32-entry contextTable.
	 */
	protected final void incrementLevel()
	{
		if (_position < 31)
		{
			_position++;
		}
	}

	protected final void decrementLevel()
	{
		if (_position > 0)
		{
			_position--;
		}
	}

	/**
	 * Each quantized gradient has nine levels, so the three are combined in base 9. For example,
	 * (1,0,0) gives 81 and (0,0,0) gives 0.
	 */
	private static int computeContextIndex(int q1, int q2, int q3)
	{
		return ((q1 * 9 + q2) * 9 + q3);
	}

	/**
	 * Called with the left, upper and upper-left samples. Returns b or a when c lies beyond them
	 * on the side given by the sign mask of b-a, and otherwise the planar estimate a+b-c.
	 */
	private static int medianPredict(int a, int b, int c)
	{
		int sign = BitMath.signMask(b - a);
		if (((sign ^ (c - a)) < 0))
		{
			return b;
		}
		if ((sign ^ (b - c)) < 0)
		{
			return a;
		}
		return (a + b - c);
	}

	/**
	 * Calculate thresholds (T1,T2,T3) for quantization of gradients
	 */
	private static FrameHeader buildThresholds(int pb, int offset)
	{
		FrameHeader result = new FrameHeader();
		// With pb=255 and offset 0, factor is 383/256 = 1, giving T1=3, T2=7 and T3=21. Each value
		// falls back to its lower bound when it lies outside [lower bound, pb]. The three results
		// are stored in the line count, samples per line and component count fields.
		int factor = (MathUtil.min(pb, 4095) + 128) / 256;
		result.setLineCount(clampToRange(factor * 1 + 2 + FIRST_ZONE * offset, offset + 1, pb));
		result.setSamplesPerLine(clampToRange(factor * 4 + 3 + 5 * offset, result.getLineCount(), pb));
		result.setComponentCount(clampToRange(factor * 17 + 4 + 7 * offset, result.getSamplesPerLine(), pb));
		result.setPrecision(pb);
		result.setRestartInterval(64);
		return result;
	}

	/**
	 * Returns b, not c, when a is above c, so (300, 5, 255) gives 5.
	 */
	private static int clampToRange(int a, int b, int c)
	{
		return ((a > c || a < b) ? (b) : (a));
	}

	/**
	 * v0 is the left sample, v4 the upper-left and v1 the upper. q1 compares upper-right with
	 * upper, q2 compares upper with upper-left, and q3 compares upper-left with left.
	 */
	private void encodeRow(int planeIndex, byte[] rowData)
	{
		int i = 0;
		while (i < params.getQuantScales()[planeIndex])
		{
			int v0 = rowData[curOffset + i - 1] & 255;
			int v4 = rowData[topOffset + i - 1] & 255;
			int v1 = rowData[topOffset + i] & 255;
			int q1 = quantize((rowData[topOffset + i + 1] & 255) - v1);
			int q2 = quantize(v1 - v4);
			int q3 = quantize(v4 - v0);
			int context = computeContextIndex(q1, q2, q3);
			// countRunLength must return at least 1, or the loop never advances.
			if (context == 0)
			{
				// Skip predictor
				i += countRunLength(planeIndex, rowData, i);
				continue;
			}

			int p = medianPredict(v0, v1, v4);
			int v = predictValue(context, rowData[curOffset + i] & 255, p);
			// predictValue's result replaces the sample, and later samples and the next row read
			// this new value as a neighbour.
			rowData[curOffset + i] = (byte) v;
			i++;
		}
	}

	/**
	 * A run is taken only when every plane's context is zero at this column. Otherwise each plane
	 * is predicted with its own context and its own neighbours.
	 */
	private void encodeRowSet(byte[][] rows)
	{
		byte[] v0 = new byte[params.getRows()];
		byte[] v4 = new byte[params.getRows()];
		byte[] v1 = new byte[params.getRows()];
		int[] idx = new int[params.getRows()];
		int x = 0;
		while (x < params.getOriginX())
		{
			boolean solid = true;
			for (int c = 0; c < params.getRows(); c++)
			{
				byte[] row = rows[c];
				v0[c] = row[curOffset + x - 1];
				v4[c] = row[topOffset + x - 1];
				v1[c] = row[topOffset + x];
				int q1 = quantize((row[topOffset + x + 1] & 255) - (v1[c] & 255));
				int q2 = quantize((v1[c] & 255) - (v4[c] & 255));
				int q3 = quantize((v4[c] & 255) - (v0[c] & 255));
				idx[c] = computeContextIndex(q1, q2, q3);

				if (idx[c] != 0)
				{
					// There is at least one non-zero context
					solid = false;
				}
			}

			if (solid)
			{
				// Skip predictor
				x += countRowRun(rows, x);
				continue;
			}

			for (int c = 0; c < params.getRows(); c++)
			{
				byte[] row = rows[c];
				byte original = row[curOffset + x];
				byte predicted = (byte) predictValue(idx[c], original & 255, medianPredict(v0[c] & 255, v1[c] & 255, v4[c] & 255));
				row[curOffset + x] = predicted;
			}
			x++;
		}
	}

	/**
	 * kInit is 2 raised to (blockY+32)/64, so blockY 255 gives 287/64 = 4 and a value of 16. Every
	 * context model and both residual models start from this value.
	 */
	private void initialize(int t1, int t2, int t3, int restart)
	{
		_t1 = t1;
		_t2 = t2;
		_t3 = t3;
		selectLookupTable();

		int kInit = MathUtil.pow(2, (_source.getBlockY() + 32) / 64);
		for (long i = 0; (i & 0xffffffffL) < contexts.length; i++)
		{
			contexts[((int) i)] = new AdaptiveBitModel(kInit);
		}

		residualModels[0] = new ResidualModel(MathUtil.pow(2, (_source.getBlockY() + 32) / 64), 0, restart);
		residualModels[1] = new ResidualModel(MathUtil.pow(2, (_source.getBlockY() + 32) / 64), 1, restart);
		_position = 0;
	}

	/**
	 * A lookup table is built only for component index 0, blockX equal to 2^lineCount - 1,
	 * thresholds equal to the defaults, and lineCount 8.
	 */
	private void selectLookupTable()
	{
		if (_source.getComponentIndex() == 0 && _source.getBlockX() == (1 << _source.getLineCount()) - 1)
		{
			FrameHeader defaultParams = buildThresholds(_source.getBlockX(), _source.getComponentIndex());
			if (defaultParams.getLineCount() == _t1 && defaultParams.getSamplesPerLine() == _t2 && defaultParams.getComponentCount() == _t3 && _source.getLineCount() == 8)
			{
				_quantTable = buildQuantTable(8);
			}
		}
	}

	/**
	 * The source's component index sets the half-width of the zero band. With T1=3, T2=7, T3=21
	 * and index 0, a gradient of 0 gives 0, 5 gives 2 and -25 gives -4.
	 */
	private byte quantize(int g)
	{
		if (g <= -_t3)
		{
			return -4;
		}
		if (g <= -_t2)
		{
			return -3;
		}
		if (g <= -_t1)
		{
			return -2;
		}
		if (g < -_source.getComponentIndex())
		{
			return -1;
		}
		if (g <= _source.getComponentIndex())
		{
			return 0;
		}
		if (g < _t1)
		{
			return 1;
		}
		if (g < _t2)
		{
			return 2;
		}
		if (g < _t3)
		{
			return 3;
		}
		return 4;
	}

	/**
	 * range is the default maximum plus 1, which is 256 for b=8. The table therefore holds 512
	 * entries, and gradient g sits at index range+g.
	 */
	private byte[] buildQuantTable(int b)
	{
		int range = buildThresholds((1 << b) - 1, 0).getPrecision() + 1;
		byte[] table = new byte[range * 2];
		for (int i = -range; i < range; i++)
		{
			table[range + i] = quantize(i);
		}
		return table;
	}

}
