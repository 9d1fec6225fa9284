/*
 * Computes three label offsets from a RangeTracker built on the paragraph format of the context's
 * border owner: a start offset, an end offset and an alignment offset. The constructor fills the
 * start and end offsets from the tracker's first run and range, then calls computeOffset.
 * computeOffset gets its bounds from buildAxisBounds and reduces them to one value according to
 * the alignment code. In right-to-left text, each position comes from a reversed position and is
 * negated.
 */
package com.belvovio.signature.internal.layout5;

final class AxisLabelOffset {
	private int startOffset;
	/// <summary>
	/// Returns the absolute start offset.
	/// </summary>
	final int getStartOffset() {
		return startOffset;
	}

	private int endOffset;
	/// <summary>
	/// Returns the absolute end offset.
	/// </summary>
	final int getEndOffset() {
		return endOffset;
	}

	private int offset;
	/// <summary>
	/// Returns the alignment offset.
	/// </summary>
	final int getOffset() {
		return this.offset;
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="AxisLabelOffset"/> class.
	/// </summary>
	/// <param name="context">Layout context.</param>
	/// <param name="alignment">Alignment.</param>
	AxisLabelOffset(LayoutContext context, int alignment) {
		// The border owner must be a LayoutParagraph and its format a ParagraphLayoutFormat, or
		// the casts throw ClassCastException.
		var paragraph = (LayoutParagraph) context.getBorderOwner();
		var format = (ParagraphLayoutFormat) paragraph.getFormat();
		var tracker = new RangeTracker(format);
		if (format.getDirection().isRightToLeft()) {
			startOffset = -tracker.getFirstRun().getStart().getReversedPosition();

			int endPosition = tracker.getRange().getReversedPosition();

			// A non-empty tracker whose reversed end is below MAX_SHIFT keeps that end as a
			// positive value; otherwise the end becomes minus the larger of the two, so a reversed
			// end above MAX_SHIFT gives minus that end.
			if (tracker.isNonEmpty() && endPosition < LayoutContext.MAX_SHIFT) {
				this.endOffset = endPosition;
			} else {
				this.endOffset = -Math.max(endPosition, LayoutContext.MAX_SHIFT);
			}
		} else {
			startOffset = tracker.getFirstRun().getStart().getPosition();
			endOffset = tracker.getRange().getPosition();
		}

		this.offset = computeOffset(context, alignment, tracker);
	}

	private static int computeOffset(LayoutContext context, int alignment, RangeTracker tracker) {
		var bounds = buildAxisBounds(tracker, alignment);
		var paragraph = (LayoutParagraph) context.getBorderOwner();
		boolean rtl = paragraph.getDirection().isRightToLeft();

		final int DEFAULT_SHIFT = LayoutContext.MAX_SHIFT;
		// Tab alignment 1 means the label is centered.
		boolean centered = context.getTabSettings().getAlignment() == 1;
		// The shift is only applied when the alignment is 3, the tracker is empty, the formatting
		// is not default, and the label is centered or the paragraph is right-to-left.
		boolean defaultCentered = (centered || rtl) && !tracker.isNonEmpty() && !paragraph.getFormatting().isDefault();
		int positionShift = defaultCentered && alignment == 3 ?
			DEFAULT_SHIFT :
			0;
		int startPosition = rtl ? -bounds.getStart().getReversedPosition() : bounds.getStart().getPosition();
		// Right-to-left raises the reversed end to at least the shift before negating it;
		// left-to-right subtracts the shift from the end position.
		int endPosition = rtl ? -Math.max(bounds.getEnd().getReversedPosition(), positionShift) : bounds.getEnd().getPosition() - positionShift;
		// With default formatting the start is ignored, so alignment 1 and unknown alignments
		// yield 0 before any tab adjustments.
		int offsetValue = paragraph.getFormatting().isDefault() ? 0 : startPosition;
		int result;
		switch (alignment) {
		case 1:
			result = -offsetValue;
			if (centered) {
				result += context.getTabSettings().getIndentStart();
				if (!rtl) {
					result += bounds.getEnd().getMargin();
				}
			}

			break;
		case 2:
			// Midpoint between the start-based value and the end, using integer division: with end
			// 100 and offsetValue 20 the result is 40.
			result = (endPosition - offsetValue) / 2;
			break;
		case 3:
			result = endPosition;
			if (centered) {
				result -= context.getTabSettings().getIndentEnd();
				if (!rtl) {
					result -= bounds.getStart().getMargin();
				}
			}

			break;
		default:
			result = -offsetValue;
			break;
		}

		return result;
	}

	/**
	 * Alignments 1 and 2 start at the first run, and alignment 3 starts at the last run. Alignment
	 * 1 ends at the last run's end, while alignments 2 and 3 end at the tracker's range.
	 */
	private static EdgeGeometry buildAxisBounds(RangeTracker tracker, int alignment) {
		EdgeGeometry bounds = new EdgeGeometry();
		switch (alignment) {
		case 1:
			bounds.setStart(tracker.getFirstRun().getStart());
			bounds.setEnd(tracker.getLastRun().getEnd());
			break;
		case 2:
			bounds.setStart(tracker.getFirstRun().getStart());
			bounds.setEnd(tracker.getRange());
			break;
		case 3:
			bounds.setStart(tracker.getLastRun().getStart());
			bounds.setEnd(tracker.getRange());
			break;
		default:
			bounds.setStart(tracker.getFirstRun().getStart());
			break;
		}

		return bounds;
	}
}
