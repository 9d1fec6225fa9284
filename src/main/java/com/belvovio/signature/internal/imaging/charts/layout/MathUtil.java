package com.belvovio.signature.internal.imaging.charts.layout;

import com.belvovio.signature.internal.imaging.charts.layout.drawing.core.AngleConverter;
import com.belvovio.signature.internal.imaging.charts.layout.drawing.core.geometry.DrawingContext;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import java.util.ArrayList;

// Draws the grid lines, polar grids and tick marks of chart axes.
final class MathUtil {
	private static double defaultRatio = 0.98;
	private static double epsilon = 1E-10;
	/**
	 * Pixel tolerance that lets a category tick land a hundredth of a pixel outside the plot edge
	 * through float rounding and still be drawn.
	 */
	private static float minStep = 0.01F;
	private static float gapSize = 1.9F;
	private static float tickPadding = 2.2F;

	/**
	 * Draws the grid lines for the axis.
	 * 
	 * @param plot The plot area.
	 */
	static void drawGridLines(RenderContext3 renderContext, Axis axis, PlotArea plot, boolean reversed,
			ChartOptions options) {
		// return if the plot area is empty
		if (LabelBuilder.isEmpty(plot)) {
			return;
		}

		// return if the major and minor gridlines are not visible
		if (!axis.majorGridLines().isVisible() && !axis.minorGridLines().isVisible()) {
			return;
		}

		int index = 0;
		int borderLength = 0;

		// Positions 0 and 2 measure along the width. When reversed, the axes swap orientation and
		// the height is used instead.
		if (reversed) {
			if (axis.getPosition() == 0 || axis.getPosition() == 2) {
				borderLength = plot.getHeight();
			} else {
				borderLength = plot.getWidth();
			}
		} else {
			if (axis.getPosition() == 0 || axis.getPosition() == 2) {
				borderLength = plot.getWidth();
			} else {
				borderLength = plot.getHeight();
			}
		}

		double offset = 0.0;

		// Category axes on positions 0 and 2 place gridlines by counting date units from min. Line
		// charts always place them by linear value.
		boolean label_on_gridline = axis.getAxisKind() == 2 && (axis.getPosition() == 0 || axis.getPosition() == 2);
		if (options.isLineChart()) {
			label_on_gridline = false;
		}
		double max = axis.isLogScale() ? axis.toLogValue(axis.getMaximum()) : axis.getMaximum();
		double majorStep = axis.isLogScale() ? axis.toLogValue(axis.getMajorUnit()) : axis.getMajorUnit();

		double min;
		double stepSize;
		if (!options.isLineChart() && (axis.getPosition() == 0 || axis.getPosition() == 2)) {
			// Category positions are whole numbers, so the bounds are truncated and the step size
			// counts slots rather than value distance.
			double rangeMax = (int) axis.getMaximum();
			min = (int) axis.getMinimum();
			int steps;

			// steps must at least be one
			if (label_on_gridline) {
				// Without a legend area and autoscale the last category sits on the far edge, so
				// min 1 and max 5 give 4 slots. Otherwise each category gets its own slot: 5
				// slots, with max raised one unit so the closing gridline is still reached. On a
				// 500 px border that is 125 or 100 px per slot.
				if (!axis.getChart().getLegendArea().isEnabled() && !axis.getChart().isAutoScale()) {
					steps = diffDates(axis.getScaleIndex(), (int) rangeMax, (int) min, axis.getChart().isStepMode());
					if (steps == 0) {
						steps = 1;
					}
				} else {
					steps = diffDates(axis.getScaleIndex(), (int) rangeMax, (int) min, axis.getChart().isStepMode())
							+ 1;
					max = addDateUnits(axis.getScaleIndex(), axis.getBaseValue(), 1, (int) max,
							axis.getChart().isStepMode());
				}
			} else if (!axis.getChart().getLegendArea().isEnabled() && !axis.getChart().isAutoScale()) {
				steps = (int) rangeMax - (int) min;
				if (steps == 0) {
					steps = 1;
				}
			} else {
				steps = (int) rangeMax - (int) min + 1;
				max += 1.0;
			}

			// get the step size
			stepSize = (double) borderLength / steps;
		} else {
			// get the step size
			double rangeMax = axis.isLogScale() ? axis.toLogValue(axis.getMaximum()) : axis.getMaximum();
			min = axis.isLogScale() ? axis.toLogValue(axis.getMinimum()) : axis.getMinimum();
			// Pixels per value unit: a 400 px border over 0..100 gives 4 px. Log axes work in log
			// space throughout.
			stepSize = borderLength / (rangeMax - min);
		}

		// draw the major gridlines
		if (axis.majorGridLines().isVisible() && majorStep > 0.0) {
			// The positive-step check above is what lets this loop end.
			double value = min;
			// Values are rounded to the decimal exponent of the major step before comparing with
			// max. This keeps accumulated floating-point error, such as 0.1 + 0.2, from dropping
			// or repeating the last gridline.
			int decimals = LabelBuilder.getDecimalExponent(majorStep);
			double rounded = LabelBuilder.roundToScale(value, decimals);
			max = LabelBuilder.roundToScale(max, decimals);

			int count = 1;

			while (rounded <= max) {
				// get the position
				double position;
				if (label_on_gridline) {
					position = stepSize * diffDates(axis.getScaleIndex(), (int) value, (int) min,
							axis.getChart().isStepMode());
				} else {
					position = stepSize * (value - min);
				}

				// skip the first and last gridline when the entries option is enabled
				if (!axis.getChart().getLegend().getEntries().isEnabled() || rounded != min && rounded != max) {
					// position is measured from the start edge of the axis: the bottom or left
					// edge normally, the top or right edge when inverted. reversed swaps which
					// axes draw vertical and which draw horizontal lines.
					if (reversed) {
						if (axis.getPosition() == 0 || axis.getPosition() == 2) {
							if (axis.isInverted()) {
								axis.majorGridLines().drawLine(plot.getLeft(), (float) (plot.getTop() + position),
										plot.getRight(), (float) (plot.getTop() + position));
							} else {
								axis.majorGridLines().drawLine(plot.getLeft(), (float) (plot.getBottom() - position),
										plot.getRight(), (float) (plot.getBottom() - position));
							}
						} else {
							if (axis.isInverted()) {
								axis.majorGridLines().drawLine((float) (plot.getRight() - position), plot.getTop(),
										(float) (plot.getRight() - position), plot.getBottom());
							} else {
								axis.majorGridLines().drawLine((float) (plot.getLeft() + position), plot.getTop(),
										(float) (plot.getLeft() + position), plot.getBottom());
							}
						}
					} else {
						if (axis.getPosition() == 0 || axis.getPosition() == 2) {
							if (axis.isInverted()) {
								axis.majorGridLines().drawLine((float) (plot.getRight() - position), plot.getTop(),
										(float) (plot.getRight() - position), plot.getBottom());
							} else {
								axis.majorGridLines().drawLine((float) (plot.getLeft() + position), plot.getTop(),
										(float) (plot.getLeft() + position), plot.getBottom());
							}
						} else {
							if (axis.isInverted()) {
								axis.majorGridLines().drawLine(plot.getLeft(), (float) (plot.getTop() + position),
										plot.getRight(), (float) (plot.getTop() + position));
							} else {
								axis.majorGridLines().drawLine(plot.getLeft(), (float) (plot.getBottom() - position),
										plot.getRight(), (float) (plot.getBottom() - position));
							}
						}
					}
				}

				// advance to the next value
				if (label_on_gridline) {
					value = addDateUnits(axis.getScaleIndex(), axis.getBaseValue(), (int) majorStep, (int) value,
							axis.getChart().isStepMode());
					rounded = LabelBuilder.roundToScale(value, decimals);
				} else if (!options.isLineChart() && (axis.getPosition() == 0 || axis.getPosition() == 2)) {
					// Category axes advance by majorStep times the tick interval, so only every
					// tickInterval-th slot gets a gridline.
					value += majorStep * axis.getTickInterval();
					rounded = LabelBuilder.roundToScale(value, decimals);
				} else {
					// Recomputed from min rather than accumulated, so rounding error does not
					// build up over many steps. count starts at 1 because min itself is drawn
					// first.
					value = min + count * majorStep;
					rounded = LabelBuilder.roundToScale(value, decimals);
				}
				count++;
			}
		}
		if (!axis.isLogScale()) {
			// draw minor gridlines
			double minorStep = axis.getMinorUnit();

			if (axis.minorGridLines().isVisible() && minorStep > 0.0) {
				// initialize skiptick
				int skip_tick = 0;

				// number of date units between two major gridlines
				if (label_on_gridline) {
					// skip_tick is the number of date units in one major step. Minor positions
					// whose unit offset is a multiple of it coincide with a major gridline.
					int t = addDateUnits(axis.getScaleIndex(), axis.getBaseValue(), (int) majorStep, (int) min,
							axis.getChart().isStepMode());
					skip_tick = diffDates(axis.getScaleIndex(), t, (int) min, axis.getChart().isStepMode());
				}

				double value = min;
				while (value <= max) {
					boolean flag = false;
					double position;

					if (label_on_gridline) {
						int s = diffDates(axis.getScaleIndex(), (int) value, (int) min,
								axis.getChart().isStepMode());

						position = stepSize * s;

						// Minor lines that coincide with majors are suppressed only when majors
						// are drawn; otherwise the minor line fills that position.
						if (s % skip_tick == 0 && axis.majorGridLines().isVisible()) {
							flag = true;
						}
					} else {
						position = stepSize * (value - min);

						// Needs an exact zero remainder, so only minor values landing exactly on a
						// major multiple from min are suppressed.
						if (LabelBuilder.remainder(value, min) % majorStep == 0.0 && axis.majorGridLines().isVisible()) {
							flag = true;
						}
					}

					// skip gridlines that fall on a major gridline
					if ((!axis.getChart().getLegend().getEntries().isEnabled() || value != min && value != max)
							&& !flag) {
						if (reversed) {
							if (axis.getPosition() == 0 || axis.getPosition() == 2) {
								if (axis.isInverted()) {
									axis.minorGridLines().drawLine(plot.getLeft(), (float) (plot.getTop() + position),
											plot.getRight(), (float) (plot.getTop() + position));
								} else {
									axis.minorGridLines().drawLine(plot.getLeft(),
											(float) (plot.getBottom() - position), plot.getRight(),
											(float) (plot.getBottom() - position));
								}
							} else {
								if (axis.isInverted()) {
									axis.minorGridLines().drawLine((float) (plot.getRight() - position), plot.getTop(),
											(float) (plot.getRight() - position), plot.getBottom());
								} else {
									axis.minorGridLines().drawLine((float) (plot.getLeft() + position), plot.getTop(),
											(float) (plot.getLeft() + position), plot.getBottom());
								}
							}
						} else {
							if (axis.getPosition() == 0 || axis.getPosition() == 2) {
								if (axis.isInverted()) {
									axis.minorGridLines().drawLine((float) (plot.getRight() - position), plot.getTop(),
											(float) (plot.getRight() - position), plot.getBottom());
								} else {
									axis.minorGridLines().drawLine((float) (plot.getLeft() + position), plot.getTop(),
											(float) (plot.getLeft() + position), plot.getBottom());
								}
							} else {
								if (axis.isInverted()) {
									axis.minorGridLines().drawLine(plot.getLeft(), (float) (plot.getTop() + position),
											plot.getRight(), (float) (plot.getTop() + position));
								} else {
									axis.minorGridLines().drawLine(plot.getLeft(),
											(float) (plot.getBottom() - position), plot.getRight(),
											(float) (plot.getBottom() - position));
								}
							}
						}
					}

					// advance to the next value
					if (label_on_gridline) {
						value = addDateUnits(axis.getScaleIndex(), axis.getMinorIndex(), (int) minorStep,
								(int) value, axis.getChart().isStepMode());
						// continue skips the generic addStep below, so each branch advances value
						// exactly once per pass.
						continue;
					}
					if (!options.isLineChart() && (axis.getPosition() == 0 || axis.getPosition() == 2)) {
						value += minorStep * axis.getTickInterval();
						continue;
					}
					value = LabelBuilder.addStep(value, minorStep);
				}
			}
		} else if (axis.minorGridLines().isVisible()) {
			if (!axis.isInverted()) {
				// Log-scale minor lines are placed between consecutive item values. With position1
				// 10, position2 100 and 10 segments, segment is 10 and lines fall at 20 through
				// 90. Values within 0.4 segment above position1 or 0.5 segment below position2 are
				// left out, so no minor line sits on an item line.
				for (int i = axis.items.size() - 2; i >= 0; i--) {
					double position1 = axis.toPixel(AngleConverter.toNumber(axis.items.get(i + 1)));
					double position2 = axis.toPixel(AngleConverter.toNumber(axis.items.get(i)));

					// get the stepsize
					double segment = position2 / axis.getSegmentCount();

					for (double value = segment; value < position2 - segment * 0.5; value += segment) {
						if (value > position1 + segment * 0.4) {
							// Fraction of the log range times the border length: log min 1, log
							// max 3 and log value 2 on a 400 px border give 200.
							double position = (axis.toLogValue(value) - axis.getLogMin()) * borderLength
									/ (axis.getLogMax() - axis.getLogMin());

							if (!reversed && !axis.isFirstInside()) {
								float y = (float) (plot.getBottom() - position);
								axis.minorGridLines().drawLine(plot.getLeft(), y, plot.getRight(), y);
							} else {
								float x = (float) (plot.getLeft() + position);
								axis.minorGridLines().drawLine(x, plot.getTop(), x, plot.getBottom());
							}
						}
					}
				}
			} else {
				// Inverted axes walk the items forward and measure from the top or right edge.
				for (int i = 0; i < axis.items.size() - 1; i++) {
					double position1 = axis.toPixel(AngleConverter.toNumber(axis.items.get(i + 1)));
					double position2 = axis.toPixel(AngleConverter.toNumber(axis.items.get(i)));

					// get the stepsize
					double segment = position2 / axis.getSegmentCount();

					for (double value = segment; value < position2 - segment * 0.5; value += segment) {
						if (value > position1 + segment * 0.4) {
							double position = (axis.toLogValue(value) - axis.getLogMin()) * borderLength
									/ (axis.getLogMax() - axis.getLogMin());

							if (!reversed && !axis.isFirstInside()) {
								float y = (float) (plot.getTop() + position);
								axis.minorGridLines().drawLine(plot.getLeft(), y, plot.getRight(), y);
							} else {
								float x = (float) (plot.getRight() - position);
								axis.minorGridLines().drawLine(x, plot.getTop(), x, plot.getBottom());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Draws the polar chart grid.
	 * 
	 * @param plot   The plot area.
	 * @param series The number of series.
	 */
	static void drawPolarGrid(RenderContext3 renderContext, Axis axis, PlotArea plot, int series) {
		// return if the plot area is empty
		if (LabelBuilder.isEmpty(plot)) {
			return;
		}

		// Angle between neighbouring spokes; 4 series give π/2. series must be at least one for a
		// finite angle. The walk starts at π/2, straight up, and turns clockwise on screen because
		// y is subtracted.
		double angle = Math.PI * 2.0 / series;

		// calculate the center
		double x0 = plot.getLeft() + plot.getWidth() / 2.0;
		double y0 = plot.getTop() + plot.getHeight() / 2.0;
		new PointF2((float) x0, (float) y0);

		// calculate the radius
		double radius = plot.getWidth() / 2.0;

		// the series axis uses its own range and step values
		if (axis.getChart().ready && axis == axis.getChart().getSeriesAxis()) {
			double start = 0.0;
			// Ring radius grows linearly from zero at min to the full radius at max. With radius
			// 100, min 0, max 50 and value 10 it is 20. The loops start at min + step because the
			// ring at min has zero radius.
			double max = axis.isLogScale() ? axis.toLogValue(axis.maxValue) : axis.maxValue;
			double min = axis.isLogScale() ? axis.toLogValue(axis.minValue) : axis.minValue;
			double step1 = axis.isLogScale() ? axis.toLogValue(axis.majorStepValue) : axis.majorStepValue;
			double step2 = axis.isLogScale() ? axis.toLogValue(axis.minorStepValue) : axis.minorStepValue;

			// draw the major gridlines
			if (step1 > 0.0) {
				// for all steps
				for (double value = min + step1; value <= max; value = LabelBuilder.addStep(value, step1)) {
					// calculate the radius
					double stepRadius = radius * Math.abs(value - min) / (max - min);

					// set the angle to 90 degrees
					double a = Math.PI / 2;

					// set point 1
					PointF2 point1 = PointF2.empty();

					// for all series
					for (int i = 0; i < series; i++) {
						// if major gridlines must be drawn
						if (axis.majorGridLines().isVisible()) {
							// calculate point 2 from this position
							double x = x0 + stepRadius * Math.cos(a);
							double y = y0 - stepRadius * Math.sin(a);
							// point1 moves only when an edge is drawn, so vertices closer than one
							// pixel merge into the next longer edge instead of leaving dots.
							PointF2 point2 = new PointF2((float) x, (float) y);

							// first location
							if (i == 0) {
								// calculate point 1 from the next position
								double nextX = x0 + stepRadius * Math.cos(a + angle);
								double nextY = y0 - stepRadius * Math.sin(a + angle);
								// a + angle is the vertex the walk reaches last, so starting
								// point1 there makes the first edge close the polygon. With 4
								// series the vertices are drawn at 90, 0, -90 and -180 degrees,
								// and point1 starts at 180.
								point1 = new PointF2((float) nextX, (float) nextY);
							}

							// draw only if the point moved more than one pixel
							if (Math.abs(point2.getX() - point1.getX()) > 1.0F
									|| Math.abs(point2.getY() - point1.getY()) > 1.0F) {
								// draw the gridline
								axis.majorGridLines().drawLine(point2, point1);

								// reset point 1
								point1 = point2;
							}
						}

						// decrease the angle
						a -= angle;
					}
				}
			}

			// draw the minor gridlines
			if (step2 > 0.0) {
				// for all steps
				for (double value = min + step2; value <= max; value = LabelBuilder.addStep(value, step2)) {
					// calculate the radius
					double stepRadius = radius * Math.abs(value - min) / (max - min);

					// set the angle to 90 degrees
					double a = Math.PI / 2;

					// set point 1
					PointF2 point1 = PointF2.empty();

					// for all series
					for (int i = 0; i < series; i++) {
						// if minor gridlines must be drawn
						if (axis.minorGridLines().isVisible()) {
							// calculate point 2 from this position
							double x = x0 + stepRadius * Math.cos(a);
							double y = y0 - stepRadius * Math.sin(a);
							PointF2 point2 = new PointF2((float) x, (float) y);

							// first location
							if (i == 0) {
								// calculate point 1 from the next position
								double nextX = x0 + stepRadius * Math.cos(a + angle);
								double nextY = y0 - stepRadius * Math.sin(a + angle);
								point1 = new PointF2((float) nextX, (float) nextY);
							}

							// draw only if the point moved more than one pixel
							if (Math.abs(point2.getX() - point1.getX()) > 1.0F
									|| Math.abs(point2.getY() - point1.getY()) > 1.0F) {
								// draw the gridline
								axis.minorGridLines().drawLine(point2, point1);

								// reset point 1
								point1 = point2;
							}
						}

						// decrease the angle
						a -= angle;
					}
				}
			}
		} else {
			double start = 0.0;
			// Other axes use the logarithmic range and the primary and secondary steps instead of
			// the stored min, max and step values.
			double max = axis.getLogMax();
			double min = axis.getLogMin();
			double step1 = axis.getPrimaryStep();
			double step2 = axis.getSecondaryStep();

			// draw the major gridlines
			if (step1 > 0.0) {
				// Used only with one series. Then every vertex lies at angle π/2, straight above
				// the centre, so point1 and point2 coincide and no ring edge is drawn. Instead a
				// segment runs from point3 to each new vertex and point3 follows it, building a
				// vertical spoke upward.
				PointF2 point3 = new PointF2((float) x0, (float) y0);
				boolean drawlastline = false;

				// for all steps
				for (double value = min + step1; value <= max; value = LabelBuilder.addStep(value, step1)) {
					// calculate the radius
					double stepRadius = radius * Math.abs(value - min) / (max - min);

					// set the angle to 90 degrees
					double a = Math.PI / 2;

					// set point 1
					PointF2 point1 = PointF2.empty();

					// for all series
					for (int i = 0; i < series; i++) {
						// if major gridlines must be drawn
						if (axis.majorGridLines().isVisible()) {
							// calculate point 2 from this position
							double x = x0 + stepRadius * Math.cos(a);
							double y = y0 - stepRadius * Math.sin(a);
							PointF2 point2 = new PointF2((float) x, (float) y);

							// first location
							if (i == 0) {
								// calculate point 1 from the next position
								double nextX = x0 + stepRadius * Math.cos(a + angle);
								double nextY = y0 - stepRadius * Math.sin(a + angle);
								point1 = new PointF2((float) nextX, (float) nextY);
							}

							// test for lastline
							if (Math.abs(point2.getX() - point3.getX()) > 1.0F) {
								drawlastline = true;
							}

							// draw only if the point moved more than one pixel
							if (Math.abs(point2.getX() - point1.getX()) > 1.0F
									|| Math.abs(point2.getY() - point1.getY()) > 1.0F) {
								// draw the gridline
								axis.majorGridLines().drawLine(point2, point1);

								// reset point 1
								point1 = point2;
							} else {
								if (series == 1) {
									// draw the gridline for one series
									axis.majorGridLines().drawLine(point2, point3);
									point3 = new PointF2((float) x, (float) y);
								}
							}
						}

						// decrease the angle
						a -= angle;
					}
				}

				// draw the last line for one series
				if (!drawlastline && series == 1) {
					// Mirrors the last spoke point below the centre, so the single-series grid
					// becomes a vertical line twice the outer radius long. drawlastline stays
					// false while every vertex is within one pixel of the centre's x.
					double endY = y0 + (y0 - point3.getY());
					axis.majorGridLines().drawLine(new PointF2((float) x0, (float) y0),
							new PointF2((float) x0, (float) endY));
				}
			}

			// draw the minor gridlines
			if (step2 > 0.0) {
				// for all steps
				for (double value = min + step2; value <= max; value = LabelBuilder.addStep(value, step2)) {
					// calculate the radius
					double stepRadius = radius * Math.abs(value - min) / (max - min);

					// set the angle to 90 degrees
					double a = Math.PI / 2;

					// set point 1
					PointF2 point1 = PointF2.empty();

					// for all series
					for (int i = 0; i < series; i++) {
						// if minor gridlines must be drawn
						if (axis.minorGridLines().isVisible()) {
							// calculate point 2 from this position
							double x = x0 + stepRadius * Math.cos(a);
							double y = y0 - stepRadius * Math.sin(a);
							PointF2 point2 = new PointF2((float) x, (float) y);

							// first location
							if (i == 0) {
								// calculate point 1 from the next position
								double nextX = x0 + stepRadius * Math.cos(a + angle);
								double nextY = y0 - stepRadius * Math.sin(a + angle);
								point1 = new PointF2((float) nextX, (float) nextY);
							}

							// draw only if the point moved more than one pixel
							if (Math.abs(point2.getX() - point1.getX()) > 1.0F
									|| Math.abs(point2.getY() - point1.getY()) > 1.0F) {
								// draw the gridline
								axis.minorGridLines().drawLine(point2, point1);

								// reset point 1
								point1 = point2;
							}
						}

						// decrease the angle
						a -= angle;
					}
				}
			}
		}
	}

	/**
	 * Draws the tick marks for the axis.
	 * 
	 * @param plot  The plot area.
	 * @param ticks The number of ticks.
	 */
	static void drawTicks(RenderContext3 renderContext, Axis axis, boolean reversed, float position, PlotArea plot,
			int ticks) {
		if (LabelBuilder.isEmpty(plot)) {
			return;
		}
		// If the axis is a category axis, draw the category tick marks
		if (axis.getAxisKind() == 2) {
			drawCategoryTicks(renderContext, axis, reversed, position, plot);
			return;
		}
		// Draw a horizontal line across the plot area at the specified position
		axis.getTickLine().drawLine(plot.getLeft(), position, plot.getRight(), position);
		ChartModel chart = axis.getChart();
		float offset = 0.0F;
		// Use the axis maximum as tick count if customCount is set
		if (axis.customCount) {
			ticks = (int) axis.getMaximum();
		}
		// Calculate the number of intervals between ticks
		float diff;
		// Without autospacing or autoscale the ticks bound the intervals. 5 ticks on 400 px give 4
		// intervals of 100 px, or 4.5 of about 88.9 px when staggered, and a single tick is kept
		// from dividing by zero. Otherwise each tick gets its own slot: 5 intervals of 80 px.
		if (!axis.isAutoSpaced() && !chart.isAutoScale()) {
			diff = ticks - 1;
			if (diff == 0.0F) {
				diff = 1.0F;
			}
			if (axis.staggered) {
				diff += 0.5F;
			}
		} else {
			diff = ticks;
		}
		// Calculate the step size (in pixels) between each tick
		double step = (double) plot.getWidth() / diff;
		// xbi and xmi hold the last drawn major and minor positions. A mark within half a
		// tick-line width of the previous one is skipped, so it is not drawn twice.
		float xbi = -1.0F;
		float xmi = -1.0F;
		// Loop through each tick location and draw the tick marks
		for (int i = 0; i < ticks; i++) {
			// Calculate the tick position
			float x;
			if (!axis.isInverted()) {
				// Tick i sits i + 1 steps from the start because the tick at the start edge is
				// drawn separately when i is 0.
				x = (float) (plot.getLeft() + (i + 1) * step);
			} else {
				x = (float) (plot.getLeft() + plot.getWidth() - (i + 1) * step);
			}
			// Draw the tick mark at the starting position of the axis
			if (i == 0) {
				float start;
				if (!axis.isInverted()) {
					start = plot.getLeft();
				} else {
					start = plot.getRight();
				}
				drawTickMarks(renderContext, axis, reversed, start, position, plot);
				// Calculate the position of the minor tick mark and draw the vertical rules
				float minor;
				if (!axis.isInverted()) {
					// Minor rules fall halfway between major ticks, half of step times the tick
					// interval before each major, and are drawn only strictly inside the plot.
					minor = start - (float) (step * axis.getTickInterval() / 2.0);
				} else {
					minor = start + (float) (step * axis.getTickInterval() / 2.0);
				}
				if (minor > plot.getLeft() && minor < plot.getLeft() + plot.getWidth()) {
					drawVerticalRules(renderContext, axis, reversed, minor, position, plot);
				}
			}
			// Draw the tick marks at regular intervals
			if ((i + 1) % axis.getTickInterval() == 0) {
				// major tick mark
				if (x >= plot.getLeft() && x <= plot.getLeft() + plot.getWidth()
						&& Math.abs(xbi - x) > (float) axis.getTickLine().getWidth() / 2.0F) {
					drawTickMarks(renderContext, axis, reversed, x, position, plot);
					xbi = x;
				}
				// minor tick mark
				float minor;
				// Reached only for every tickInterval-th tick counting from one; the tick interval
				// must be nonzero.
				if (!axis.isInverted()) {
					minor = x - (float) (step * axis.getTickInterval() / 2.0);
				} else {
					minor = x + (float) (step * axis.getTickInterval() / 2.0);
				}
				if (minor > plot.getLeft() && minor < plot.getLeft() + plot.getWidth()
						&& Math.abs(xmi - minor) > (float) axis.getTickLine().getWidth() / 2.0F) {
					drawVerticalRules(renderContext, axis, reversed, minor, position, plot);
					xmi = minor;
				}
			}
		}
	}

	/**
	 * Draws the tick marks for the category axis.
	 * 
	 * @param plot The plot area.
	 */
	private static void drawCategoryTicks(RenderContext3 renderContext, Axis axis, boolean reversed, float position,
			PlotArea plot) {
		ArrayList items = axis.items;
		ChartModel chart = axis.getChart();

		// draw the axis
		axis.getTickLine().drawLine(plot.getLeft(), position, plot.getRight(), position);

		float offset = 0.0F;
		int tmax = (int) axis.getMaximum();
		int tmin = (int) axis.getMinimum();
		int scaleIndex = axis.getScaleIndex();

		// steps must at least be one
		float diff;
		// Same slot count as the category gridlines, in date units between min and max.
		if (!chart.getLegendArea().isEnabled() && !chart.isAutoScale()) {
			diff = diffDates(scaleIndex, tmax, tmin, axis.getChart().isStepMode());

			if (diff == 0.0F) {
				diff = 1.0F;
			}

			if (axis.staggered) {
				diff += 0.5F;
			}
		} else {
			diff = diffDates(scaleIndex, tmax, tmin, axis.getChart().isStepMode()) + 1;
		}

		// calculate stepsize
		double step = (double) plot.getWidth() / diff;

		float lastMajor = 0.0F;
		float lastMinor = 0.0F;

		// start value
		float x;
		if (axis.isInverted()) {
			x = plot.getLeft() + plot.getWidth();
		} else {
			x = plot.getLeft();
		}
		new DrawingContext(axis.originX, axis.originY);

		// iterate through all the items
		for (int i = 0; i < items.size(); i++) {
			// calculate value
			int column = AngleConverter.toIndex(axis.items.get(i));
			// Each item moves x by the date distance one major unit covers from its column.
			// Spacing therefore follows the dates rather than a fixed width.
			float value = (float) (step * diffDates(scaleIndex, addDateUnits(axis.getScaleIndex(),
					axis.getBaseValue(), (int) axis.getMajorUnit(), column, axis.getChart().isStepMode()), column,
					axis.getChart().isStepMode()));

			// add the position on the axis
			if (axis.isInverted()) {
				x -= value;
			} else {
				x += value;
			}

			// first tick mark
			if (i == 0) {
				float start;
				if (!axis.isInverted()) {
					start = plot.getLeft();
				} else {
					start = plot.getRight();
				}
				drawTickMarks(renderContext, axis, reversed, start, position, plot);
			}

			// the tick must be drawn within the plot area
			if (i % axis.getTickInterval() == 0 && x + minStep >= plot.getLeft()
					&& x - minStep <= plot.getLeft() + plot.getWidth()) {
				// i counts from zero, so the first item and every tickInterval-th one after it get
				// a tick.
				drawTickMarks(renderContext, axis, reversed, x, position, plot);
			}
		}

		// start value
		float minorX;
		if (axis.isInverted()) {
			minorX = plot.getLeft() + plot.getWidth();
		} else {
			minorX = plot.getLeft();
		}
		int current = tmin;
		// nextMajor tracks the next major position so minor rules landing on it are skipped. When
		// a minor step jumps past it without landing on it, the check below moves it on.
		int nextMajor = addDateUnits(axis.getScaleIndex(), axis.getBaseValue(), (int) axis.getMajorUnit(), tmin,
				axis.getChart().isStepMode());

		// walk the minor units until the position leaves the plot area
		do {
			boolean drawMinor = true;
			int next = addDateUnits(axis.getScaleIndex(), axis.getMinorIndex(), (int) axis.getMinorUnit(), current,
					axis.getChart().isStepMode());
			if (next == current) {
				break;
			}

			// no minor rule where a major tick is drawn
			if (next == nextMajor) {
				drawMinor = false;
				nextMajor = addDateUnits(axis.getScaleIndex(), axis.getBaseValue(), (int) axis.getMajorUnit(),
						nextMajor, axis.getChart().isStepMode());
			}

			if (next >= nextMajor) {
				nextMajor = addDateUnits(axis.getScaleIndex(), axis.getBaseValue(), (int) axis.getMajorUnit(),
						nextMajor, axis.getChart().isStepMode());
			}

			float value = (float) (step * diffDates(scaleIndex, next, current, axis.getChart().isStepMode()));

			// add the position on the axis
			if (axis.isInverted()) {
				minorX -= value;
			} else {
				minorX += value;
			}

			// the rule must be drawn within the plot box
			if (drawMinor && minorX >= plot.getLeft() && minorX <= plot.getLeft() + plot.getWidth()) {
				drawVerticalRules(renderContext, axis, reversed, minorX, position, plot);
			}

			current = next;
		} while (minorX >= plot.getLeft() && minorX <= plot.getLeft() + plot.getWidth());
	}
}
