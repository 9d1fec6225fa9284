/*
 * Holds the mutable state of one render pass for a shape: a stack of result cells whose top
 * receives new cells, a lazily filled array of spare cells, a clip region set once, offsets and a
 * level. The constructor pushes a root cell so getCurrentCell works before any other push.
 * insertAt and addCell attach a cell to the current one and make it current, and popCell returns
 * to the parent.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Iterator;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

class RenderContext4 {
	private EmptyRenderResult[] cellArray;
	private float offsetX;
	private float offsetY;
	private float spacing;
	private int level;
	private static int DEFAULT_CELL_COUNT = 26;

	private RectF clipRegion = RectF.EMPTY;
	private Shape2 owner;
	private DocumentContext2 options;
	private NodeWriterCache metrics;
	private long encodedSize = 0L;
	private Stack2<EmptyRenderResult> cellStack = new Stack2<EmptyRenderResult>();
	private int maxCount;
	private DashPatternMap<byte[]> bytesCache = new DashPatternMap<byte[]>();

	RenderContext4(Shape2 owner, ShapeContext p) {
		this.owner = owner;
		metrics = new NodeWriterCache(this);
		options = p.getOwner();
		// Combines two longs: the low 32 bits of the revision read as float bits, and its high
		// bits. getLineHeight and getHalfSize read the low 32 bits back as a float.
		encodedSize = BitConverter2.combine(
				ObjectUtil.toLong(Float.intBitsToFloat((int) (long) p.getRevision())),
				ObjectUtil.toLong(BitConverter2.highBits(p.getRevision())));
		cellStack.push(new EmptyRenderResult());
		cellArray = new EmptyRenderResult[DEFAULT_CELL_COUNT];
	}

	/**
	 * An index at or past the current cell's child count appends instead, so index 5 with 3
	 * children is an append; either way the cell becomes current.
	 */
	final void insertAt(int index, EmptyRenderResult cell) {
		if (index >= getCurrentCell().getCount()) {
			addCell(cell);
		} else {
			getCurrentCell().insert(index, cell);
			cellStack.push(cell);
		}
	}

	final void addCell(EmptyRenderResult cell) {
		getCurrentCell().append(cell);
		pushCell(cell);
	}

	final void pushCell(EmptyRenderResult cell) {
		cellStack.push(cell);
	}

	/**
	 * Slots are created on first request, so i must lie in 0..25 for the default array.
	 */
	final EmptyRenderResult getOrCreateCell(int i) {
		if (cellArray[i] == null) {
			cellArray[i] = new EmptyRenderResult();
		}

		return cellArray[i];
	}

	/**
	 * Pops, then removes the popped cell from its parent if it stayed empty, unless it sits at
	 * index 0. Each call should match an earlier push above the root.
	 */
	final void popCell() {
		EmptyRenderResult cell = getCurrentCell();
		cellStack.pop();

		int index = getCurrentCell().indexOf((RenderResult) cell);
		if (cell.getCount() == 0 && index > 0) {
			getCurrentCell().removeAt(index);
		}
	}

	/**
	 * Chart types 7, 8, 9 and 12 use the largest zzc4 of their series; any other chart counts its
	 * series minus one, so four series give 3. The maximum over all charts is kept.
	 */
	private void computeMaxCount() {
		Iterator iterator = owner.getParent().getOwner().getCharts().iterator();
		while (iterator.hasNext()) {
			ChartBase chart = (ChartBase) iterator.next();
			switch (chart.getChartType()) {
				case 7:
				case 8:
				case 9:
				case 12:
					Iterator seriesIterator = chart.getSeriesCollection().iterator();
					while (seriesIterator.hasNext()) {
						maxCount = Math.max(((ChartSeries) seriesIterator.next()).zzc4(), maxCount);
					}
					break;
				default:
					maxCount = Math.max(chart.getSeriesCollection().getCount() - 1, maxCount);
			}
		}
	}

	/**
	 * An empty clip region permits every value.
	 */
	final boolean isAllowed(long value) {
		if (!clipRegion.isEmpty() && !ObjectUtil.containsValue(clipRegion, value)) {
			return false;
		} else {
			return true;
		}
	}

	final EmptyRenderResult getCurrentCell() {
		return cellStack.peek();
	}

	final NodeWriterCache getMetrics() {
		return metrics;
	}

	final DocumentContext2 getOptions() {
		return options;
	}

	final BoxFactory getOptionStyles() {
		return options.getStyles();
	}

	final long getEncodedSize() {
		return encodedSize;
	}

	final Shape2 getOwner() {
		return owner;
	}

	final int getCapacity() {
		return owner.getWeight();
	}

	/**
	 * One fifth of the decoded float plus twice the default scale, so 10.0 with scale 1.0 gives
	 * 4.0.
	 */
	final float getLineHeight() {
		return Float.intBitsToFloat((int) (long) encodedSize) / 5.0F + 2.0F * metrics.defaultScale;
	}

	final float getHalfSize() {
		return Float.intBitsToFloat((int) (long) encodedSize) / 2.0F;
	}

	/**
	 * Zero means not computed, so a result that stays zero is recomputed on every call.
	 */
	final int getMaxCount() {
		if (maxCount == 0) {
			computeMaxCount();
		}

		return maxCount;
	}

	final DashPatternMap<byte[]> getBytesCache() {
		return bytesCache;
	}

	final EmptyRenderResult[] getCellArray() {
		return cellArray;
	}

	final RectF getClipRegion() {
		return clipRegion;
	}

	/**
	 * Once a non-empty region is stored, later calls have no effect.
	 */
	final void setClipRegion(RectF clipRegion) {
		if (this.clipRegion.isEmpty()) {
			this.clipRegion = clipRegion;
		}
	}

	final float getOffsetX() {
		return offsetX;
	}

	final void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	final float getOffsetY() {
		return offsetY;
	}

	final void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	final float getSpacing() {
		return spacing;
	}

	final void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	final int getLevel() {
		return level;
	}

	final void setLevel(int level) {
		this.level = level;
	}
}
