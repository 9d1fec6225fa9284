/*
 * Computes the margin and gutter size for each page side, and the two gutter offsets of the text
 * area. Both constructors copy margins, sizes, gutter and layout flags into fields.
 * getMarginForSide adds getGutterFor's result to the side's base size, and getGutterOffset
 * combines two such offsets into a long through ObjectUtil.toLong. The layout mode in
 * multiplePages must be 0 to 4; any other value makes the side and gutter lookups throw
 * IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * PageGeometry class, used for calculation of left margin offsets according to mirror margins/two pages per side settings.
 */
final class PageGeometry
{
	/**
	 * Initializes a new instance of the PageGeometry class.
	 */
	PageGeometry(PageSetup2 pageSetup)
	{
		this.firstMargin = pageSetup.getTopMargin();
		this.secondMargin = pageSetup.getLeftMargin();
		// Only the two size fields are stored as absolute values; the margins and the gutter keep
		// their sign.
		this.pageWidth = Math.abs(pageSetup.getBottomMargin());
		this.pageHeight = Math.abs(pageSetup.getRightMargin());
		this.gutter = pageSetup.getPageWidth();
		this.multiplePages = pageSetup.getMultiplePages();
		this.hasFacingPages = pageSetup.isPrintNotes();
		this.orientation = pageSetup.getOrientation();
		this.isRightPage = pageSetup.isAutoFit();
		this.mirrorMargins = pageSetup.isGridLines();
		this.reverseSides = pageSetup.isHeaderRow();
	}

	/**
	 * Initializes a new instance of the PageGeometry class.
	 */
	PageGeometry(SectionAttributes attributes, SectionFormat pageInfo, int pageIndex)
	{
		this.firstMargin = (Integer) attributes.fetchSectionAttr(2280);
		this.secondMargin = (Integer) attributes.fetchSectionAttr(2290);
		this.pageWidth = Math.abs((Integer) attributes.fetchSectionAttr(2300));
		this.pageHeight = Math.abs((Integer) attributes.fetchSectionAttr(2310));
		this.gutter = (Integer) attributes.fetchSectionAttr(2312);
		this.multiplePages = pageInfo.multiplePages;
		this.hasFacingPages = pageInfo.hasFacingPages;
		this.orientation = (Integer) attributes.fetchSectionAttr(2210);
		// The page counts as the right page only when the orientation attribute equals the given
		// page index.
		this.isRightPage = this.orientation == pageIndex;
		this.mirrorMargins = pageInfo.mirrorMargins;
		this.reverseSides = (Boolean) attributes.fetchSectionAttr(2410);
	}

	private int firstMargin;
	private int secondMargin;

	private int pageWidth;

	private int pageHeight;
	private int gutter;
	private boolean mirrorMargins;
	private boolean reverseSides;
	private int multiplePages;
	private int orientation;
	private boolean isRightPage;
	private boolean hasFacingPages;

	/**
	 * Gets the margin for the side specified.
	 */
	final int getMarginForSide(int side, boolean isFacingPages)
	{
		int margin = 0;

		switch (side)
		{
			case 0:
				margin = this.getLeftMargin(isFacingPages);
				break;

			case 1:
				margin = this.getFirstSideSize(isFacingPages);
				break;

			case 2:
				margin = this.getRightMargin(isFacingPages);
				break;

			case 3:
				margin = this.getSecondSideSize(isFacingPages);
				break;

			default:
				throw new IllegalStateException("Unexpected page side value.");
		}

		// The gutter is asked for with onlyIfGutterPos 0, so the facing side keeps its gutter even
		// in the mirrored case that drops it for position 1.
		return margin + this.getGutterFor(side, isFacingPages, 0);
	}

	/**
	 * Gets whether there should be a gutter margin for page described by the given section attributes.
	 */
	static boolean hasGutter(PropertyCollection pageAttributes, SectionFormat pageInfo, int pageIndex)
	{
		PageGeometry geometry = new PageGeometry(pageAttributes, pageInfo, pageIndex);

		// Only sides 0 and 2 are checked, for facing pages at position 1; a zero or negative
		// gutter makes the sum non-positive and yields false.
		int gutterWidth = geometry.getGutterFor(0, true, 1) + geometry.getGutterFor(2, true, 1);

		if (gutterWidth > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Calculates the gutter offset.
	 */
	final long getGutterOffset(int gutterPosition, int textAreaLeft, boolean facingPages, boolean isRtl)
	{
		boolean leftGutter;

		switch (gutterPosition)
		{
			case 0:
				leftGutter = false;
				break;

			case 1:
				leftGutter = true;
				break;

			case 2:
				leftGutter = !isRtl;
				break;

			case 3:
				leftGutter = isRtl;
				break;

			default:
				throw new IllegalStateException("Unknown gutter behavior");
		}

		// Positions 1, 2 without RTL and 3 with RTL take computeRightOffset; for example, position
		// 2 with isRtl true takes computeLeftOffset.
		return (leftGutter) ? this.computeRightOffset(textAreaLeft, facingPages) : this.computeLeftOffset(textAreaLeft, facingPages);
	}

	private long computeLeftOffset(int textAreaLeft, boolean facingPages)
	{
		int leftNumbering = this.getMarginForSide(0, facingPages);
		// The second value is textAreaLeft minus the full right side, margin plus gutter; for
		// example, textAreaLeft 12240 with right margin 1440 and no gutter gives 10800.
		int rightLeft = textAreaLeft - this.getMarginForSide(2, facingPages);

		return ObjectUtil.toLong(leftNumbering, rightLeft);
	}

	private long computeRightOffset(int textAreaLeft, boolean facingPages)
	{
		int leftSide = this.getLeftMargin(facingPages);
		int rightSide = this.getRightMargin(facingPages);
		int leftGutter = this.getGutterFor(0, facingPages, 1);
		int rightGutter = this.getGutterFor(2, facingPages, 1);
		int leftNumbering = leftSide + this.getGutterFor(0, facingPages, 0);
		// Both position-1 gutters are taken out of the width, which is then shifted past the left
		// start. For example, with margins of 1440, a gutter of 360 on side 0 at both positions
		// and textAreaLeft 12240, leftNumbering is 1800 and rightLeft is 1800 + (12240 - 3240) =
		// 10800.
		int rightLeft = leftNumbering + (textAreaLeft - (leftSide + leftGutter + rightSide + rightGutter));

		return ObjectUtil.toLong(leftNumbering, rightLeft);
	}

	/**
	 * Gets gutter to be applied to specified side.
	 */
	private int getGutterFor(int side, boolean forFacingPages, int onlyIfGutterPos)
	{
		boolean applies;

		switch (this.multiplePages)
		{
			case 0:
			case 1:
			{
				boolean effectiveMirror;

				// effectiveMirror is true when isRightPage equals mirrorMargins. The gutter then
				// goes to side 1 on a right page or with orientation 2, and to side 3 otherwise;
				// for example, a left page without mirroring and with orientation 0 gets it on
				// side 3.
				if (effectiveMirror = this.isRightPage ? this.mirrorMargins : !this.mirrorMargins)
				{
					applies = side == ((this.isRightPage || this.orientation == 2) ? 1 : 3);
				}
				else
				{
					// Otherwise side 0 gets the gutter, except for a non-facing call when the
					// setup has facing pages or is mode 1, which gives side 2; reverseSides swaps
					// the two.
					boolean treatAsFacing = this.hasFacingPages || this.multiplePages == 1;
					boolean leftIsRight = forFacingPages || !treatAsFacing;

					if (this.reverseSides)
					{
						leftIsRight = !leftIsRight;
					}

					applies = side == ((leftIsRight) ? 0 : 2);
				}

				break;
			}

			case 2:
			case 3:
			case 4:
			{
				// In modes 2 to 4 with orientation 1, the gutter is on side 1 for facing pages and
				// on side 3 otherwise.
				if (this.orientation == 1)
				{
					applies = side == (forFacingPages ? 1 : 3);
				}
				else
				{
					boolean shouldSwapGutter = (this.multiplePages != 4) ? forFacingPages : !forFacingPages;
					int facingSide = (shouldSwapGutter) ? 0 : 2;
					boolean effectiveMirror = (this.multiplePages == 2) ? this.isRightPage && this.mirrorMargins : !this.isRightPage;
					// When the mirror case holds and position 1 is asked for, only side 1 gets the
					// gutter. Otherwise the facing side also gets it; that side is 0 or 2
					// depending on forFacingPages, reversed in mode 4.
					boolean includeFacingSide = !(effectiveMirror && onlyIfGutterPos == 1);

					applies = effectiveMirror && side == 1 || includeFacingSide && side == facingSide;
				}

				break;
			}

			default:
				throw new IllegalStateException("Unexpected multiple page setup value.");
		}

		return (applies) ? this.gutter : 0;
	}

	/**
	 * Returns the size of the first side margin.
	 */
	private int getFirstSideSize(boolean isFacingPages)
	{
		boolean applySpreadRule;
		// In spread layout a facing page swaps the two stored sizes, so side 1 reports pageHeight
		// and side 3 reports pageWidth.
		return (applySpreadRule = this.isSpreadLayout() && isFacingPages) ? this.pageHeight : this.pageWidth;
	}

	/**
	 * Returns the size of the second side margin.
	 */
	private int getSecondSideSize(boolean isFacingPages)
	{
		boolean applySpreadRule;
		return (applySpreadRule = this.isSpreadLayout() && isFacingPages) ? this.pageWidth : this.pageHeight;
	}

	private int getLeftMargin(boolean isFacingPages)
	{
		boolean isMirroredSide;
		return (isMirroredSide = this.isMirroredSide(isFacingPages)) ? this.secondMargin : this.firstMargin;
	}

	private int getRightMargin(boolean isFacingPages)
	{
		boolean isMirroredSide;
		return (isMirroredSide = this.isMirroredSide(isFacingPages)) ? this.firstMargin : this.secondMargin;
	}

	/**
	 * Gets a value indicating whether the current page layout is based on orientation of a spread layout.
	 */
	private boolean isSpreadLayout()
	{
		switch (this.multiplePages)
		{
			case 0:
			case 1:
				return false;

			case 2:
			case 3:
			case 4:
				return this.orientation == 1;

			default:
				throw new IllegalStateException("Unexpected multiple page setup value.");
		}
	}

	/**
	 * Gets a value indicating whether the current page (facing/opposite) has mirrored configuration of sides top/bottom/left/right.
	 */
	private boolean isMirroredSide(boolean isFacingPages)
	{
		switch (this.multiplePages)
		{
			case 0:
				return false;

			case 1:
				return this.isRightPage && !isFacingPages;

			case 2:
			case 3:
				return this.orientation == 2 && isFacingPages;

			case 4:
				return this.orientation == 2 && !isFacingPages;

			default:
				throw new IllegalStateException("Unexpected multiple page setup value.");
		}
	}
}
