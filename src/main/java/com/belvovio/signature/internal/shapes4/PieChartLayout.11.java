/*
 * Repositions the data labels of a pie chart in place by changing each PointLabel's bounds,
 * reached through chart.getPoints(). The single method first reorders the displayed category
 * indexes, moving a leading run to the end when a sized label interrupts it, and takes the middle
 * entry of that order as the anchor. Depending on the anchor's position code, it nudges the anchor
 * and then places the other labels one at a time against their neighbour nearer the middle, so
 * each step depends on positions set by the step before it. A final pass clamps every label into
 * the plot's inner bounds. When labels were pushed against the top edge only and the stacking
 * check agrees, they are spaced out again horizontally around the pie's circle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.charts.rendering.layout.drawing.geometry.primitives.PointD;

// Lays out the data labels of a pie chart so that they stay inside the plot area
// and do not overlap, with the layout constants it relies on.
final class PieChartLayout
{
	/**
	 * arrangeSegments declares a local float named padding with the same value, which shadows this
	 * field inside that method, so changing this field alone does not change the spacing there.
	 */
	static int padding = 2;
	private static float tolerance = 0.05f;
	private static float RING_RATIO = 0.60f;
	private static float labelOffsetRatio = 0.048f;
	private static float MIN_RATIO = 0.024f;
	/**
	 * Mutates label bounds for the categories in displayCategories; dataArea supplies the pie's
	 * width and centre, while every clamp uses the chart's own plot layout.
	 */
	private static void arrangeSegments(Chart chart, CategoryIndexes displayCategories, PlotArea resultBounds, PlotArea dataArea, CategoryIndexes emptyEntries)
	{
		// All edge limits below come from these inner bounds, not from dataArea, which is used
		// only for the radius and the centre.
		PlotArea plotArea = chart.getPlotLayout().innerBounds;
		// With zero or one label there is nothing to separate, and get(0) below needs at least one
		// entry.
		if (displayCategories.size() <= 1)
		{
			return;
		}
		float ratio = RING_RATIO;
		float padding = 2;
		// Collects the leading run of displayed categories, starting from the first one.
		CategoryIndexes consecutiveList = new CategoryIndexes();
		consecutiveList.add(displayCategories.get(0));
		int splitIndex;
		for (splitIndex = 1; splitIndex < displayCategories.size(); splitIndex++)
		{
			int prev = consecutiveList.get(consecutiveList.size() - 1);
			int cur = displayCategories.get(splitIndex);
			// A jump in indexes still continues the run when every skipped point's label has zero
			// width or zero height. One skipped label with both dimensions non-zero ends it, e.g.
			// displayed [0,1,2,5,6] with label 3 sized 10 by 12 stops the run at [0,1,2] with
			// splitIndex 3.
			if (cur != prev + 1)
			{
				// check whether a non-empty label lies in the gap
				int i = prev + 1;
				for (; i < cur; i++)
				{
					PointLabel e = chart.getPoints().get(i).getDataLabel();
					if (e.bounds.getWidth() != 0 && e.bounds.getHeight() != 0)
					{
						break;
					}

				}
				// i reaches cur only when the inner loop found no sized label in the gap.
				if (i != cur)
				{
					// Leaves splitIndex at the first category after the gap, which tells the next
					// step where the run ended.
					break;
				}
				consecutiveList.add(displayCategories.get(splitIndex));
			}
			else
			{
				consecutiveList.add(displayCategories.get(splitIndex));
			}
		}

		CategoryIndexes rearrangedList = new CategoryIndexes();
		// If the run covered the whole list the order is kept. Otherwise the entries after the
		// break come first and the run is appended, so [0,1,2,5,6] becomes [5,6,0,1,2].
		if (splitIndex == displayCategories.size())
		{
			rearrangedList.addAll(displayCategories);
		}
		else
		{
			for (int j = splitIndex; j < displayCategories.size(); j++)
				rearrangedList.add(displayCategories.get(j));
			rearrangedList.addAll(consecutiveList);
		}

		// The anchor index: 5 labels give 2, 4 give 2, 3 give 1, and 2 labels use 0 instead of 1.
		// Entries before it are processed from the middle down to index 0, entries after it from
		// the middle to the end.
		int middleSegment = rearrangedList.size() / 2;
		if (rearrangedList.size() == 2)
		{
			middleSegment = 0;
		}

		PointLabel label = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();

		// Pie radius with the explosion percentage removed, e.g. data width 200 and explosion 25
		// give 100 / 1.25 = 80. It is read only by the top-edge spacing at the end.
		double radius = dataArea.getWidth() / 2.0 / (1 + chart.getExplosion() / 100.0f);
		// The anchor's position code decides which way the anchor is nudged and in which
		// directions the others are placed; a code other than 1 to 8 goes straight to the clamping
		// pass.
		switch (label.getPosition())
		{
			// Moves the anchor up by half its height and right by half its width, each limited by
			// the plot edge, then places earlier labels leftwards and later labels downwards.
			case 1:
				{
					PointLabel centerLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();

					// The anchor moves only if it starts below the top edge; if half a height
					// would cross that edge it is pinned to the edge instead.
					if(centerLabel.bounds.getY() > plotArea.getY())
					{
						if(centerLabel.bounds.getY() - centerLabel.bounds.getHeight() / 2.0f > plotArea.getY())
						{
							centerLabel.bounds.setY(centerLabel.bounds.getY() - centerLabel.bounds.getHeight() / 2.0f);
						}
						else
						{
							centerLabel.bounds.setY(plotArea.getY());
						}
					}

					// Same rule on the right: a shift that would pass the right edge puts the
					// label's right side on that edge.
					if (centerLabel.bounds.getRight() < plotArea.getRight())
					{
						if(centerLabel.bounds.getRight() + centerLabel.bounds.getWidth() / 2.0f < plotArea.getRight())
						{
							centerLabel.bounds.setX(centerLabel.bounds.getX() + centerLabel.bounds.getWidth() / 2.0f);
						}
						else
						{
							centerLabel.bounds.setX(plotArea.getRight() - centerLabel.bounds.getWidth());
						}
						
					}

					//arrange the top part
					for(int index = middleSegment - 1; index >= 0; index--)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						// Moves the next label left by the distance between its right edge and the
						// reference's left edge, plus padding. With overlap this leaves exactly
						// padding: left edge 100 and right edge 110 move it 12, so its right edge
						// ends at 98. When a gap of 10 already exists it still moves 12, leaving a
						// gap of 22.
						float dis = Math.abs(centerLabel.bounds.getX() - nextLabel.bounds.getRight());
						nextLabel.bounds.setX(nextLabel.bounds.getX() - (dis + padding));
						// The moved label becomes the reference, so each label is placed against
						// its neighbour nearer the middle.
						centerLabel = nextLabel;

						// Each label placed here is also raised by its full height, pinned at the
						// top edge.
						if(centerLabel.bounds.getY() > plotArea.getY())
						{
							if(centerLabel.bounds.getY() - centerLabel.bounds.getHeight() > plotArea.getY())
							{
								centerLabel.bounds.setY(centerLabel.bounds.getY() - centerLabel.bounds.getHeight());
							}
							else
							{
								centerLabel.bounds.setY(plotArea.getY());
							}
						}
					}

					// Restarts from the anchor for the later entries, which go below it: each top
					// is set padding below the previous bottom when they overlap, and each label
					// shifts right by half its width within the right edge.
					PointLabel topLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
					for(int index = middleSegment + 1; index < rearrangedList.size(); index++)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						float dis = Math.abs(topLabel.bounds.getBottom() - nextLabel.bounds.getY());
						nextLabel.bounds.setY(nextLabel.bounds.getY() + (dis + padding));
						topLabel = nextLabel;

						if (topLabel.bounds.getRight() < plotArea.getRight())
						{
							if (topLabel.bounds.getRight() + topLabel.bounds.getWidth() / 2.0f < plotArea.getRight())
							{
								topLabel.bounds.setX(topLabel.bounds.getX() + topLabel.bounds.getWidth() / 2.0f);
							}
							else
							{
								topLabel.bounds.setX(plotArea.getRight() - topLabel.bounds.getWidth());
							}

						}
					}

					break;
				}
			// Moves the anchor down by half its height and right by half its width within the
			// plot, then places earlier labels upwards and later labels downwards; only the
			// earlier ones also get the rightward shift.
			case 3:
				{
						
						PointLabel centerLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();

						// If half a height would pass the bottom edge, the label's bottom is put
						// on that edge instead.
						if(centerLabel.bounds.getBottom() < plotArea.getBottom())
						{
							if (centerLabel.bounds.getBottom() + centerLabel.bounds.getHeight() / 2.0f < plotArea.getBottom())
							{
								centerLabel.bounds.setY(centerLabel.bounds.getY() + centerLabel.bounds.getHeight() / 2.0f);
							}
							else
							{
								centerLabel.bounds.setY(plotArea.getBottom() - centerLabel.bounds.getHeight());
							}
						}

						if ( centerLabel.bounds.getRight() < plotArea.getRight())
						{
							if (centerLabel.bounds.getRight() + centerLabel.bounds.getWidth() / 2.0f < plotArea.getRight())
							{
								centerLabel.bounds.setX(centerLabel.bounds.getX() + centerLabel.bounds.getWidth() / 2.0f);
							}
							else
							{
								centerLabel.bounds.setX(plotArea.getRight() - centerLabel.bounds.getWidth());
							}
						
						}
						
						PointLabel topLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
						for(int index = middleSegment - 1; index >= 0; index--)
						{
							PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
							// With overlap, puts the next label's bottom padding above the
							// reference's top, by the same absolute-distance rule as the
							// horizontal placement.
							float dis = Math.abs(topLabel.bounds.getY() - nextLabel.bounds.getBottom());
							nextLabel.bounds.setY(nextLabel.bounds.getY() - (dis + padding));
							topLabel = nextLabel;
							if (topLabel.bounds.getRight() < plotArea.getRight())
							{
								if (topLabel.bounds.getRight() + topLabel.bounds.getWidth() / 2.0f < plotArea.getRight())
								{
									topLabel.bounds.setX(topLabel.bounds.getX() + topLabel.bounds.getWidth() / 2.0f);
								}
								else
								{
									topLabel.bounds.setX(plotArea.getRight() - topLabel.bounds.getWidth());
								}

							}
						}

						PointLabel bottomLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
						for(int index = middleSegment + 1; index < rearrangedList.size(); index++)
						{
							PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
							float dis = Math.abs(bottomLabel.bounds.getBottom() - nextLabel.bounds.getY());
							nextLabel.bounds.setY(nextLabel.bounds.getY() + (dis + padding));
							bottomLabel = nextLabel;
						}

						break;
				}
			// Shifts every label right by half its width, or up to the right edge, then places
			// entries before the anchor upwards and entries after it downwards; the anchor keeps
			// its height.
			case 2:
				{
						chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
						for (int index = 0; index < rearrangedList.size(); index++)
						{
							PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
							if (nextLabel.bounds.getRight() < plotArea.getRight())
							{
								if (nextLabel.bounds.getRight() + nextLabel.bounds.getWidth() / 2.0f < plotArea.getRight())
								{
									nextLabel.bounds.setX(nextLabel.bounds.getX() + nextLabel.bounds.getWidth() / 2.0f);
								}
								else
								{
									nextLabel.bounds.setX(plotArea.getRight() - nextLabel.bounds.getWidth());
								}

							}
						}
						PointLabel topLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
						for(int index = middleSegment - 1; index >= 0; index--)
						{
							PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
							float dis = Math.abs(topLabel.bounds.getY() - nextLabel.bounds.getBottom());
							nextLabel.bounds.setY(nextLabel.bounds.getY() - (dis + padding));
							topLabel = nextLabel;
						}

						PointLabel bottomLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
						for(int index = middleSegment + 1; index < rearrangedList.size(); index++)
						{
							PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
							float dis = Math.abs(bottomLabel.bounds.getBottom() - nextLabel.bounds.getY());
							nextLabel.bounds.setY(nextLabel.bounds.getY() + (dis + padding));
							bottomLabel = nextLabel;
						}

						break;
				}
			// Drops the anchor by a full height, then places earlier labels to the right and later
			// labels to the left, and spreads each side vertically when it has enough labels.
			case 4:
				{
						PointLabel centerLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();

					
						// The anchor moves left by half its width only when its angle exceeds
						// -PI/2 and there are at least three labels.
						if (centerLabel.angle > -Math.PI / 2 && rearrangedList.size() > 2)
						{
							centerLabel.bounds.setX(centerLabel.bounds.getX() - centerLabel.bounds.getWidth() / 2.0f);
						}
						if(centerLabel.bounds.getBottom() < plotArea.getBottom())
						{
							if (centerLabel.bounds.getBottom() + centerLabel.bounds.getHeight() < plotArea.getBottom())
							{
								centerLabel.bounds.setY(centerLabel.bounds.getY() + centerLabel.bounds.getHeight());
							}
							else
							{
								centerLabel.bounds.setY(plotArea.getBottom() - centerLabel.bounds.getHeight());
							}
						}

						// centerLabel is reused as the moving reference, so after this loop it
						// refers to the label at index 0; each earlier label goes to the right of
						// its neighbour nearer the middle.
						for(int index = middleSegment - 1; index >= 0; index--)
						{
							PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
							float dis = Math.abs(centerLabel.bounds.getRight() - nextLabel.bounds.getX());
							nextLabel.bounds.setX(nextLabel.bounds.getX() + (dis + padding));
							centerLabel = nextLabel;
						}
						// With at least two labels before the anchor, gap is the space below the
						// label just before the anchor divided by middleSegment - 1, e.g. plot
						// bottom 300, that label's bottom 240 and middleSegment 3 give 30.
						if (middleSegment >= 2)
						{
							PointLabel bottomLabel = chart.getPoints().get(rearrangedList.get(rearrangedList.size() - 1)).getDataLabel();
							float offset = 0f;
							PointLabel lastLabel = chart.getPoints().get(rearrangedList.get(middleSegment - 1)).getDataLabel();
							float gap = (plotArea.getBottom() - lastLabel.bounds.getBottom()) / (middleSegment - 1);
							PointLabel firstLabel = chart.getPoints().get(rearrangedList.get(0)).getDataLabel();
							// Compares each label with its predecessor: a distance below gap moves
							// it down by that distance plus padding, otherwise by exactly gap.
							// Since dis is never negative, a gap of zero or less moves nothing.
							for (int index = 1; index < middleSegment; index++)
							{
								PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
								float dis = Math.abs(firstLabel.bounds.getBottom() - nextLabel.bounds.getY());
								if (dis < gap)
								{
									nextLabel.bounds.setY(nextLabel.bounds.getY() + (dis + padding));
								}
								else if(gap > 0)
								{
									nextLabel.bounds.setY(nextLabel.bounds.getY() + gap);
								}
								firstLabel = nextLabel;

							}
						}

						//arrange the bottom part
						PointLabel bottomLabel2 = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
						// Later labels each go to the left of their neighbour nearer the middle.
						for(int index = middleSegment + 1; index < rearrangedList.size(); index++)
						{
							PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
							float dis = Math.abs(bottomLabel2.bounds.getX() - nextLabel.bounds.getRight());
							nextLabel.bounds.setX(nextLabel.bounds.getX() - (dis + padding));
							bottomLabel2 = nextLabel;
						}
						// Two labels after the anchor require at least five labels, hence
						// middleSegment of 2 or more, so the divisor middleSegment - 1 below is at
						// least 1.
						if (rearrangedList.size() - (middleSegment + 1) >= 2)
						{
							PointLabel bottomLabel = chart.getPoints().get(rearrangedList.get(rearrangedList.size() - 1)).getDataLabel();
							float offset = 0f;
							PointLabel firstLabel = chart.getPoints().get(rearrangedList.get(middleSegment + 1)).getDataLabel();
							float gap = (plotArea.getBottom() - firstLabel.bounds.getBottom()) / (middleSegment - 1);
							// Walks back from the second-to-last label to the one after the
							// anchor, comparing each with the label after it, starting from the
							// last, under the same gap rule.
							for (int index = rearrangedList.size() - 2; index > middleSegment; index--)
							{
								PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
								float dis = Math.abs(bottomLabel.bounds.getBottom() - nextLabel.bounds.getY());
								if (dis < gap)
								{
									nextLabel.bounds.setY(nextLabel.bounds.getY() + (dis + padding));
								}
								else if (gap > 0)
								{
									nextLabel.bounds.setY(nextLabel.bounds.getY() + gap);
								}
								bottomLabel = nextLabel;

							}
						}

						break;
				}
			// Moves the anchor down by half its height within the bottom edge and left by half its
			// width. Earlier labels then go to the right, each dropped by its full height, and
			// later labels go upwards, each shifted left by its full width.
			case 5:
				{
					PointLabel topLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
					if(topLabel.bounds.getBottom() < plotArea.getBottom())
					{
						if (topLabel.bounds.getBottom() + topLabel.bounds.getHeight() / 2.0f < plotArea.getBottom())
						{
							topLabel.bounds.setY(topLabel.bounds.getY() + topLabel.bounds.getHeight() / 2.0f);
						}
						else
						{
							topLabel.bounds.setY(plotArea.getBottom() - topLabel.bounds.getHeight());
						}
					}
						
					// Once x is right of the left edge, the first branch applies for any
					// non-negative width, so the label moves left by half its width; a label
					// pushed past the edge is brought back by the clamping pass.
					if(topLabel.bounds.getX() > plotArea.getX())
					{
						if(topLabel.bounds.getX() + topLabel.bounds.getWidth() / 2.0f > plotArea.getX())
						{
							topLabel.bounds.setX(topLabel.bounds.getX() - topLabel.bounds.getWidth() / 2.0f);
						}
						else
						{
							topLabel.bounds.setX(plotArea.getX() + topLabel.bounds.getWidth());
						}
					}

					PointLabel bottomLabel1 = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
					for(int index = middleSegment - 1; index >= 0; index--)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						float dis = Math.abs(bottomLabel1.bounds.getRight() - nextLabel.bounds.getX());
						nextLabel.bounds.setX(nextLabel.bounds.getX() + (dis + padding));
						bottomLabel1 = nextLabel;

						if(bottomLabel1.bounds.getBottom() < plotArea.getBottom())
						{
							if (bottomLabel1.bounds.getBottom() + bottomLabel1.bounds.getHeight() < plotArea.getBottom())
							{
								bottomLabel1.bounds.setY(bottomLabel1.bounds.getY() + bottomLabel1.bounds.getHeight());
							}
							else
							{
								bottomLabel1.bounds.setY(plotArea.getBottom() - bottomLabel1.bounds.getHeight());
							}
						}
					}

					PointLabel bottomLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
					for(int index = middleSegment + 1; index < rearrangedList.size(); index++)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						// Places each later label padding above the reference when they overlap,
						// then shifts it left by its full width.
						float dis = Math.abs(bottomLabel.bounds.getY() - nextLabel.bounds.getBottom());
						nextLabel.bounds.setY(nextLabel.bounds.getY() - (dis + padding));
						bottomLabel = nextLabel;

						if (bottomLabel.bounds.getX() > plotArea.getX())
						{
							if (bottomLabel.bounds.getX() + bottomLabel.bounds.getWidth() > plotArea.getX())
							{
								bottomLabel.bounds.setX(bottomLabel.bounds.getX() - bottomLabel.bounds.getWidth());
							}
							else
							{
								bottomLabel.bounds.setX(plotArea.getX() + bottomLabel.bounds.getWidth());
							}
						}
					}
					break;
				}
			// Shifts every label left by half its width, then places later labels upwards and
			// earlier labels downwards from the anchor.
			case 6:
				{
					chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
					for (int index = 0; index < rearrangedList.size(); index++)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						if (nextLabel.bounds.getX() > plotArea.getX())
						{
							if (nextLabel.bounds.getX() + nextLabel.bounds.getWidth() / 2.0f > plotArea.getX())
							{
								nextLabel.bounds.setX(nextLabel.bounds.getX() - nextLabel.bounds.getWidth() / 2.0f);
							}
							else
							{
								nextLabel.bounds.setX(plotArea.getX() + nextLabel.bounds.getWidth());
							}
						}
					}

					PointLabel bottomLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
					for (int index = middleSegment + 1; index < rearrangedList.size(); index++)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						float dis = Math.abs(bottomLabel.bounds.getY() - nextLabel.bounds.getBottom());
						nextLabel.bounds.setY(nextLabel.bounds.getY() - (dis + padding));
						bottomLabel = nextLabel;
					}

					PointLabel topLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
					for (int index = middleSegment - 1; index >= 0; index--)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						float dis = Math.abs(topLabel.bounds.getBottom() - nextLabel.bounds.getY());
						nextLabel.bounds.setY(nextLabel.bounds.getY() + (dis + padding));
						topLabel = nextLabel;
					}

					break;
				}
			// Moves the anchor up by half its height and left by half its width. Earlier labels
			// then go downwards, each shifted left by its full width, and later labels go to the
			// right, each raised by its full height, pinned at the top edge.
			case 7:
				{
					PointLabel centerLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();

					if (centerLabel.bounds.getY() > plotArea.getY())
					{
						if (centerLabel.bounds.getY() - centerLabel.bounds.getHeight() / 2.0f > plotArea.getY())
						{
							centerLabel.bounds.setY(centerLabel.bounds.getY() - centerLabel.bounds.getHeight() / 2.0f);
						}
						else
						{
							centerLabel.bounds.setY(plotArea.getY());
						}
					}

					if (centerLabel.bounds.getX() > plotArea.getX())
					{
						if (centerLabel.bounds.getX() + centerLabel.bounds.getWidth() / 2.0f > plotArea.getX())
						{
							centerLabel.bounds.setX(centerLabel.bounds.getX() - centerLabel.bounds.getWidth() / 2.0f);
						}
						else
						{
							centerLabel.bounds.setX(plotArea.getX() + centerLabel.bounds.getWidth());
						}
					}

					//arrange the top part
					for (int index = middleSegment - 1; index >= 0; index--)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						float dis = Math.abs(centerLabel.bounds.getBottom() - nextLabel.bounds.getY());
						nextLabel.bounds.setY(nextLabel.bounds.getY() + (dis + padding));
						centerLabel = nextLabel;

						if (centerLabel.bounds.getX() > plotArea.getX())
						{
							if (centerLabel.bounds.getX() + centerLabel.bounds.getWidth() > plotArea.getX())
							{
								centerLabel.bounds.setX(centerLabel.bounds.getX() - centerLabel.bounds.getWidth());
							}
							else
							{
								centerLabel.bounds.setX(plotArea.getX() + centerLabel.bounds.getWidth());
							}
						}
					}

					//arrange the bottom part
					PointLabel bottomLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
					for (int index = middleSegment + 1; index < rearrangedList.size(); index++)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						float dis = Math.abs(bottomLabel.bounds.getRight() - nextLabel.bounds.getX());
						nextLabel.bounds.setX(nextLabel.bounds.getX() + (dis + padding));
						bottomLabel = nextLabel;

						if (bottomLabel.bounds.getY() > plotArea.getY())
						{
							if (bottomLabel.bounds.getY() - bottomLabel.bounds.getHeight() > plotArea.getY())
							{
								bottomLabel.bounds.setY(bottomLabel.bounds.getY() - bottomLabel.bounds.getHeight());
							}
							else
							{
								bottomLabel.bounds.setY(plotArea.getY());
							}
						}
					}

					break;
				}
			case 8:
				{
					PointLabel centerLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
					// keepPosition stops both the anchor's rise and the rightward placement of
					// later labels: an angle of 3.0 radians is about 171.9 degrees and sets it,
					// while 2.9 radians, about 166.2 degrees, does not.
					double degrees = centerLabel.angle * 180.0 / Math.PI;
					// labels at an angle of about 170 degrees keep their positions
					boolean keepPosition = degrees > 168.0 && degrees < 173.0;
					// A negative angle above the lower bound, with more than two labels, moves the
					// anchor right by half its width.
					if (centerLabel.angle < 0.0 && centerLabel.angle > -4.71238898038469 && rearrangedList.size() > 2)
					{
						centerLabel.bounds.setX(centerLabel.bounds.getX() + centerLabel.bounds.getWidth() / 2.0f);
					}

					// If a full height fits above the label, the label rises by it unless
					// keepPosition holds; if it does not fit, the label is pinned to the top edge
					// whatever keepPosition is.
					if (centerLabel.bounds.getY() > plotArea.getY())
					{
						if (centerLabel.bounds.getY() - centerLabel.bounds.getHeight() > plotArea.getY())
						{
							if (!keepPosition)
							{
								centerLabel.bounds.setY(centerLabel.bounds.getY() - centerLabel.bounds.getHeight());
							}
						}
						else
						{
							centerLabel.bounds.setY(plotArea.getY());
						}
					}

					// Each earlier label goes to the left of its neighbour nearer the middle.
					for (int index = middleSegment - 1; index >= 0; index--)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						float dis = Math.abs(centerLabel.bounds.getX() - nextLabel.bounds.getRight());
						nextLabel.bounds.setX(nextLabel.bounds.getX() - (dis + padding));
						centerLabel = nextLabel;
					}
					// Spreads the labels before the anchor upwards: gap is the distance from the
					// top edge to the top of the label just before the anchor, divided by
					// middleSegment - 1. A top at 40 over a plot top of 10 with middleSegment 4
					// gives 10, and each label rises by its overlap plus padding or by gap.
					if (middleSegment >= 2)
					{
						chart.getPoints().get(rearrangedList.get(rearrangedList.size() - 1)).getDataLabel();
						float offset = 0f;
						float gap = (chart.getPoints().get(rearrangedList.get(middleSegment - 1)).getDataLabel().bounds.getY() - plotArea.getY()) / (middleSegment - 1);
						PointLabel firstLabel = chart.getPoints().get(rearrangedList.get(0)).getDataLabel();
						for (int index = 1; index < middleSegment; index++)
						{
							PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
							float dis = Math.abs(firstLabel.bounds.getY() - nextLabel.bounds.getBottom());
							if (dis < gap)
							{
								nextLabel.bounds.setY(nextLabel.bounds.getY() - (dis + padding));
							}
							else if (gap > 0)
							{
								nextLabel.bounds.setY(nextLabel.bounds.getY() - gap);
							}
							firstLabel = nextLabel;
						}
					}

					// Later labels go to the right unless keepPosition leaves their x as is;
					// rightLabel still advances so every comparison uses the neighbour.
					PointLabel rightLabel = chart.getPoints().get(rearrangedList.get(middleSegment)).getDataLabel();
					for (int index = middleSegment + 1; index < rearrangedList.size(); index++)
					{
						PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
						float dis = Math.abs(rightLabel.bounds.getRight() - nextLabel.bounds.getX());
						if (!keepPosition)
						{
							nextLabel.bounds.setX(nextLabel.bounds.getX() + (dis + padding));
						}
						rightLabel = nextLabel;
					}
					// Same backward walk, starting at the last label and raising each by its
					// distance plus padding or by gap, with gap taken from the label right after
					// the anchor. This branch implies middleSegment of at least 2, so the divisor
					// is at least 1.
					if (rearrangedList.size() - (middleSegment + 1) >= 2)
					{
						PointLabel bottomLabel = chart.getPoints().get(rearrangedList.get(rearrangedList.size() - 1)).getDataLabel();
						float offset = 0f;
						float gap = (chart.getPoints().get(rearrangedList.get(middleSegment + 1)).getDataLabel().bounds.getY() - plotArea.getY()) / (middleSegment - 1);
						for (int index = rearrangedList.size() - 2; index > middleSegment; index--)
						{
							PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
							float dis = Math.abs(bottomLabel.bounds.getY() - nextLabel.bounds.getBottom());
							if (dis < gap)
							{
								nextLabel.bounds.setY(nextLabel.bounds.getY() - (dis + padding));
							}
							else if (gap > 0)
							{
								nextLabel.bounds.setY(nextLabel.bounds.getY() - gap);
							}
							bottomLabel = nextLabel;
						}
					}
					break;
				}
			default:
				break;
		}

		// move labels that are out of bounds back inside;
		// directions: 1 = left, 2 = top, 3 = right, 4 = bottom
		int lastDirection = 0;
		// allTheSame stays true only while every clamp, across all labels and edges, hits the same
		// side as the one before; lastDirection ends as the side of the last clamp, or 0 when no
		// label left the plot area.
		boolean allTheSame = true;

		for (int index = 0; index < rearrangedList.size(); index++)
		{
			PointLabel nextLabel = chart.getPoints().get(rearrangedList.get(index)).getDataLabel();
			// Edges are checked left, top, right, bottom, so a label wider or taller than the plot
			// ends aligned to the right or bottom edge, with its left or top side outside.
			if (nextLabel.bounds.getX() < plotArea.getX())
			{
				nextLabel.bounds.setX(plotArea.getX());
				if (lastDirection != 1 && lastDirection != 0)
				{
					allTheSame = false;
				}
				lastDirection = 1;
			}

			if (nextLabel.bounds.getY() < plotArea.getY())
			{
				nextLabel.bounds.setY(plotArea.getY());
				if (lastDirection != 2 && lastDirection != 0)
				{
					allTheSame = false;
				}
				lastDirection = 2;
			}

			if (nextLabel.bounds.getRight() > plotArea.getRight())
			{
				nextLabel.bounds.setX(plotArea.getRight() - nextLabel.bounds.getWidth());
				if (lastDirection != 3 && lastDirection != 0)
				{
					allTheSame = false;
				}
				lastDirection = 3;
			}

			if (nextLabel.bounds.getBottom() > plotArea.getBottom())
			{
				nextLabel.bounds.setY(plotArea.getBottom() - nextLabel.bounds.getHeight());
				if (lastDirection != 4 && lastDirection != 0)
				{
					allTheSame = false;
				}
				lastDirection = 4;
			}
		}

		// Gets the side of the last clamp and the local padding; its result, together with the
		// clamp record, decides whether the spacing below runs.
		boolean stacked = isStacked(chart, rearrangedList, lastDirection, padding);
		PointD center = new PointD(dataArea.getX() + dataArea.getWidth() / 2, dataArea.getY() + dataArea.getHeight() / 2);
		// Runs only when labels were pushed against the top edge alone; lastDirection == 2 already
		// rules out 0.
		if (stacked && lastDirection != 0 && allTheSame && lastDirection == 2)
		{
			int firstIndex = 0;
			// Stops at the first label whose left edge lies right of the pie's centre, or at the
			// list size when there is none.
			for (; firstIndex < rearrangedList.size(); firstIndex++)
			{
				PointLabel label1 = chart.getPoints().get(rearrangedList.get(firstIndex)).getDataLabel();
				if (label1.bounds.getX() > center.getX())
				{
					break;
				}

			}
			// If even the first label lies right of the centre, the list is split at its middle
			// instead, e.g. six labels split at 3.
			if (firstIndex == 0 && rearrangedList.size() > 1)
			{
				firstIndex = rearrangedList.size() / 2;
			}

			if (firstIndex > 0)
			{
				PointLabel label1 = chart.getPoints().get(rearrangedList.get(firstIndex - 1)).getDataLabel();

				// dis is the vertical distance from the centre up to the label's bottom, and
				// addRight is the circle's half-width at that height: radius 80 and dis 48 give
				// sqrt(6400 - 2304) = 64. When dis exceeds the radius the root is NaN, and the int
				// cast yields 0.
				double dis = center.getY() - label1.bounds.getY() - label1.bounds.getHeight();
				int addRight = (int)Math.sqrt((radius * radius - dis * dis));
				// Puts the label's right edge on the left side of the circle at that height.
				label1.bounds.setX((float)center.getX() - addRight - label1.bounds.getWidth());
				float location = label1.bounds.getX() - padding;

				// Labels further left are laid out right to left with padding between them; the
				// loop stops before index 0, which keeps its x.
				for (int i = firstIndex - 2; i > 0; i--)
				{
					PointLabel testLabel = chart.getPoints().get(rearrangedList.get(i)).getDataLabel();
					testLabel.bounds.setX(location - testLabel.bounds.getWidth());
					location = testLabel.bounds.getX() - padding;
				}
			}

			// The first label right of the centre gets its left edge on the circle's right side at
			// its own height, by the same formula, and each later label is placed after it with
			// padding between.
			if (firstIndex < rearrangedList.size())
			{
				PointLabel label1 = chart.getPoints().get(rearrangedList.get(firstIndex)).getDataLabel();

				double dis = center.getY() - label1.bounds.getY() - label1.bounds.getHeight();
				int addRight = (int)Math.sqrt((radius * radius - dis * dis));
				label1.bounds.setX((float)center.getX() + addRight);
				float location = label1.bounds.getX() + label1.bounds.getWidth() + padding;

				for (int i = firstIndex + 1; i < rearrangedList.size(); i++)
				{
					PointLabel testLabel = chart.getPoints().get(rearrangedList.get(i)).getDataLabel();
					testLabel.bounds.setX(location);
					location = testLabel.bounds.getX() + testLabel.bounds.getWidth() + padding;
				}

			}
		}
	}
}
