/*
 * Lays out a range of a paragraph's text on one line, splitting it at tab characters into TextRun
 * pieces placed at tab stops. updateLayout measures the range and, while the width is greater than
 * renderState.coordX, moves the range end back to an earlier space and reports the new end through
 * lineBreakCallback. renderTo then draws the collected runs in the single lineFormat style.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Action;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.helpers.Pair;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class TabbedTextLayout extends LayoutNodeBase {
	public final NamedPortion paragraph;
	public final int layoutOffset;
	public final PortionStyle lineFormat;
	public final boolean wrapping;
	private final TextLine graphics;
	private final TextFont formatting;
	private final Action<Integer> lineBreakCallback;
	private final List<TextRun> lines;
	private final TextLayoutEngine measurer;
	private final int startOffset;
	/**
	 * A working copy of the range: updateLayout and moveToPreviousSpace move its ends, while
	 * startOffset keeps the start that was passed in.
	 */
	private Pair<Integer> range = new Pair<Integer>();

	public TabbedTextLayout(
		TextLine graphics,
		NamedPortion paragraph,
		int layoutOffset,
		Pair<Integer> range,
		PortionStyle lineFormat,
		TextLayoutEngine measurer,
		Action<Integer> lineBreakCallback,
		boolean wrapping
	) {
		this.graphics = graphics;
		this.paragraph = paragraph;
		this.layoutOffset = layoutOffset;
		this.lineFormat = lineFormat;
		this.wrapping = wrapping;
		this.measurer = measurer;
		this.lineBreakCallback = lineBreakCallback;

		formatting = this.lineFormat.getFont();
		startOffset = range.first.intValue();
		range.copyTo(this.range);

		lines = new List<TextRun>();
	}

	@Override
	public void updateLayout(RenderState renderState, boolean shrink, float remainingHeight) {
		int startOffset = this.startOffset;
		if (paragraph.portion != null) {
			String text = StringHelper.trim(paragraph.portion.getFormat().getText());
			if (shrink && !StringHelper.isNullOrEmpty(text)) {
				String name = paragraph.name;
				// With shrink set and non-blank portion text, leading spaces are skipped. For "
				// ab" starting at 0, i visits 0 and 1, startOffset ends at 2, and the range starts
				// there.
				for (int i = startOffset; i < range.second.intValue() && isSpaceAt(name, i); startOffset = i++ + 1) ;
				range.first = startOffset;
			}
		}

		// Each pass rebuilds the runs from scratch. The loop ends when the width set from the
		// depth fits, or when no earlier space is left.
		do {
			lines.clear();
			Pair<Integer> r = new Pair<Integer>(startOffset, range.second);
			Vector3D2 measureResult = layoutText(r, remainingHeight, lines);
			super.setLineWidth(measureResult.duplicate().depth);
		} while (super.getTransform().depth > renderState.coordX && moveToPreviousSpace());
	}

	@Override
	public void renderTo(GraphicsRendererBase renderer) {
		RenderState bounds = getBounds().duplicate();
		// All runs share one baseline, the bounds' Y shifted by the transform's width, and each is
		// drawn at its offsetX from the left.
		bounds.coordY += getTransform().width;
		Iterator iterator = lines.iterator();
		try {
			TextRun run;
			while (iterator.hasNext()) {
				run = (TextRun) iterator.next();
				renderer.drawString(run.text, new RectangleF2(bounds.coordX + run.offsetX, bounds.coordY, 0f, 0f), lineFormat);
			}
		} finally {
			if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Searches backward for a space strictly after range.first, then steps back over adjacent
	 * spaces so the end lands on the first of them. For "ab  cd" over 0 to 6 it finds 3, steps
	 * back to 2, and the range becomes "ab". With no such space it returns false and leaves the
	 * range unchanged.
	 */
	private boolean moveToPreviousSpace() {
		String name = paragraph.name;
		int index = -1;
		for (int i = range.second.intValue() - 1; i > range.first.intValue(); i--) {
			if (isSpaceAt(name, i)) {
				index = i;
				break;
			}
		}

		if (index >= 0) {
			for (int i = index - 1; i > range.first.intValue() && isSpaceAt(name, i); index = i--) ;
			range.second = index;
			lineBreakCallback.invoke(index);
			return true;
		}
		return false;
	}

	/**
	 * Each tab closes the current segment, adds the segment's size to the running origin and
	 * advances x by the tab size from nextTabStop. remainingHeight is carried forward as the
	 * previous offset plus the segment depth plus the tab size. For "ab\tc" the runs are "ab" at 0
	 * and "c" at ab's depth plus the tab size; p.first is moved past each tab.
	 */
	private Vector3D2 layoutText(Pair<Integer> p, float remainingHeight, IGenericList<TextRun> lines) {
		String name = paragraph.name;
		Vector3D2 orgin = Vector3D2.zero.duplicate();

		for (int i = p.first.intValue(); i < p.second.intValue(); ++i) {
			char ch = name.charAt(i);
			if (ch == '\t') {
				Vector3D2 currentSize = layoutSegment(new Pair<Integer>(p.first, i), orgin.depth, lines).duplicate();
				Vector3D2.add(orgin, currentSize).copyTo(orgin);
				float nextOffset = remainingHeight + currentSize.depth;
				p.first = i + 1;

				int[] nextPosition = new int[] { 0 };
				float tabSize = 0f;
				tabSize = TextLayoutEngine.nextTabStop(graphics, nextOffset, nextPosition);
				int tabPosition = nextPosition[0];

				orgin.depth += tabSize;
				remainingHeight = nextOffset + tabSize;
			}
		}

		Vector3D2.add(orgin, layoutSegment(p.copy(), orgin.depth, lines)).copyTo(orgin);
		return orgin;
	}

	private Vector3D2 layoutSegment(Pair<Integer> p, float xPosition, IGenericList<TextRun> lines) {
		// An empty range adds no run and contributes a zero size.
		if (p.first.intValue() >= p.second.intValue()) {
			return Vector3D2.zero;
		} else {
			Vector3D2 segmentSize = measureRange(p.copy()).duplicate();
			TextRun line = new TextRun();
			line.offsetX = xPosition;
			line.text = StringHelper.substring(paragraph.name, p.first.intValue(), p.second.intValue() - p.first.intValue());
			lines.addItem(line.copy());
			return segmentSize;
		}
	}

	private Vector3D2 measureRange(Pair<Integer> p) {
		TextPosition start = new TextPosition(graphics, layoutOffset, p.first.intValue());
		TextPosition end = new TextPosition(graphics, layoutOffset, p.second.intValue());
		Vector34 bounds = new Vector34();
		Vector34[] boundsHolder = new Vector34[] { bounds };
		// The resolver returns lineFormat for every node, so the whole range is measured in one
		// style. depth takes the returned value, width takes bounds.x minus bounds.y, and height
		// takes bounds.y.
		float height = measurer.layoutLines(graphics, start, end, formatting, lineFormat, Integer.MIN_VALUE, false, new AsyncFunction() {
			public PortionStyle resolve(ValueNode n) {
				return lineFormat;
			}

			@Override
			public Object invoke(Object p) {
				return resolve((ValueNode) p);
			}
		}, boundsHolder);
		boundsHolder[0].copyTo(bounds);
		Vector3D2 result = new Vector3D2();
		result.depth = height;
		result.width = bounds.x - bounds.y;
		result.height = bounds.y;
		return result;
	}

	private static boolean isSpaceAt(String text, int position) {
		// Only the ASCII space counts; tabs and other whitespace are neither break points nor
		// skipped as leading spaces.
		return text.charAt(position) == ' ';
	}

	/**
	 * Holds one laid-out piece. Runs are stored as copies, and equality compares offsetX with ==
	 * and text by safeEquals, in line with hashCode.
	 */
	private static class TextRun extends CloneableBase {
		public float offsetX;
		public String text;

		public TextRun() {
		}

		public void copyTo(TextRun lhs) {
			lhs.offsetX = offsetX;
			lhs.text = text;
		}

		public TextRun copy() {
			TextRun m = new TextRun();
			copyTo(m);
			return m;
		}

		@Override
		public Object clone() {
			return copy();
		}

		private boolean sameAs(TextRun line) {
			return line.offsetX == offsetX && ObjectUtils.safeEquals(line.text, text);
		}

		@Override
		public int hashCode() {
			return HashCodes.combine(offsetX, text);
		}

		@Override
		public boolean equals(Object obj) {
			if (ObjectUtils.referenceEquals((Object) null, obj)) {
				return false;
			} else if (ObjectUtils.referenceEquals(this, obj)) {
				return true;
			} else {
				return !(obj instanceof TextRun) ? false : sameAs((TextRun) obj);
			}
		}

		@Override
		public Object Clone() {
			return copy();
		}

		@Override
		public void CloneTo(Object obj) {
			copyTo((TextRun) obj);
		}
	}
}
