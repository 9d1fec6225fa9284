/*
 * Translates a tree of rendering nodes (paths, figures, polyline and Bezier segments, glyph runs)
 * into a sequence of plotter-style printer commands, each queued on the inherited commands queue.
 * The class keeps a current state (set by setState/endState) and a pending state (from drawPath),
 * and every path or text block combines their transforms and clips into a scaling-point, rotation,
 * scale-window and optional input-window preamble. Paths are bracketed by beginPath, which emits
 * the page preamble through beginContent, and closePath, which clears isOpen. Within a fill,
 * beginFigure, the segment methods, endFigure and fillPath share the moveDone and pendingMove
 * flags, which decide when a segment writes its own pen move and polygon-mode markers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream2;

import com.belvovio.signature.internal.c.a.pd.internal.common.FillRule;
import com.belvovio.signature.internal.c.a.pd.internal.common.GraphemeString;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.AbsoluteDirection;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.BeginPageCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.BezierCurve;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.CharacterFill;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.EdgeSpacing;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.EndPolygon;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.EndTextCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.FillRuleCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.InputWindowCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.IpOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.LabelCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.LabelTerminator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PatternSelect;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PenDown;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.PenMove;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.PlotEndCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PolygonMode;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.Rotation2;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.ScaleWindowCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.rectcommands.DuplexModeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.ModeResetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.rectcommands.PrintModeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.transform.Matrix2;

import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PathContentWriter extends ContentWriter
{
	/**
	 * Current graphics state, replaced wholesale by setState and endState; its transform and clip
	 * are combined with pendingState's whenever placement commands are written.
	 */
	private GraphicsState state = new GraphicsState();
	/**
	 * State of the path being drawn: replaced by drawPath when its command carries a drawing,
	 * reset to a fresh state by fillPath, and set to null by endState.
	 */
	private GraphicsState pendingState =
		new GraphicsState();
	/**
	 * Corner pair written by the scaling-point command; recomputed by each writeClipAndFill or
	 * computePlacement call and exposed by getStartPoint.
	 */
	private FloatPoint startPoint;
	private FloatPoint endPoint;
	/**
	 * True from beginContent until closePath; decides whether the next draw call emits the full
	 * preamble or only the placement commands.
	 */
	private boolean isOpen;
	/**
	 * Once set, later beginContent calls skip the reset and begin-page commands and use print mode
	 * 0 instead of 1.
	 */
	private boolean pageStarted;
	/**
	 * Set by beginFigure after it writes polygon mode 0; while set, segments stay in one path and
	 * are not closed individually. Cleared by fillPath.
	 */
	private boolean moveDone;
	/**
	 * Raised at each beginFigure so the next segment starts with a pen move to its own start
	 * point; the segment clears it again.
	 */
	private boolean pendingMove;

	public PathContentWriter(RenderContext2 renderContext)
	{
		super(renderContext);
		// Top and origin offsets are divided by UNIT_SCALE, while maxX and maxY stay in device
		// units; these initial corners are overwritten by the first placement write.
		float pageTop =
		PCLCalculator.toDevice(
			renderContext.getPageHandler().getPageDescriptor().getPrintArea().getTop()) /
			PCLCalculator.UNIT_SCALE;
		float originY =
		PCLCalculator.toDevice(
			renderContext.getPageHandler().getPageDescriptor().getOrigin().y) /
			PCLCalculator.UNIT_SCALE;
		float maxX =
		PCLCalculator.toDevice(renderContext.getPageHandler().getPageSize().getWidth() -
			renderContext.getPageHandler().getPageDescriptor().getPrintArea().getLeft());
		float maxY =
		PCLCalculator.toDevice(renderContext.getPageHandler().getPageSize().getHeight() -
			renderContext.getPageHandler().getPageDescriptor().getPrintArea().getBottom());
		this.startPoint = new FloatPoint(pageTop, maxY - originY);
		this.endPoint = new FloatPoint(maxX, originY);
	}

	@Override
	public void setState(Canvas root, GraphicsState state)
		throws InterruptedException
	{
		this.state = state;
	}

	@Override
	public void endState(Canvas root, GraphicsState state)
		throws InterruptedException
	{
		this.state = state;

		// Clearing the pending state here means a later drawPath must supply a drawing before its
		// bounds can be set.
		this.pendingState =
			null;
		// Any path still open when a state ends is closed so its commands do not run into the next
		// state.
		if (this.isOpen)
		{
			this.finishOpen();
		}
	}

	@Override
	public void drawPath(ApsPath command)
		throws InterruptedException
	{
		// A drawing replaces the pending transform; without one the previous pending state is kept
		// and only its bounds are refreshed.
		if (command.getDrawing() != null)
		{
			this.pendingState =
				new GraphicsState(command.getDrawing());
		}

		if (command.getPath() != null)
		{
			this.pendingState.setBounds(PclPageRenderer.computeBounds(command.getPath()));
		}

		// A closed writer gets the full preamble through beginPath; an open one only rewrites the
		// transform and clip commands.
		if (this.isOpen == false)
		{
			this.beginPath();
		}
		else
		{
			this.beginPage();
		}
	}

	@Override
	public void fillPath(ApsPath command)
		throws InterruptedException
	{
		// A figure begun by beginFigure is finished with polygon mode 2 and both figure flags
		// reset, so the next figure writes a fresh move.
		if (this.moveDone)
		{
			this.writeLineCap(2);
			this.moveDone = false;
			this.pendingMove = false;
		}

		if (command.getBrush() != null)
		{
			this.renderer.getFontHandler().setBrush(command.getBrush(), true);
			FillRuleCommand fr = new FillRuleCommand();
			// The fill mode is used as an index into FillRule.getAll(), so it must lie within that
			// array or an ArrayIndexOutOfBoundsException is thrown.
			fr.setFillRule(FillRule.getAll()[command.getFillMode()]);
			fr.configured =
				true;
			this.commands.put(fr);
		}

		if (command.getPen() != null)
		{
			this.renderer.getFormHandler().setPen(command.getPen(), true);
			EndPolygon end = new EndPolygon();
			this.commands.put(end);
		}

		this.renderer.getFontHandler().setEnabled(true);
		this.renderer.getFormHandler().setEnabled(true);

		// A fresh pending state before beginPage makes the placement commands depend only on the
		// current state's transform and clip; closePath then ends the path.
		this.pendingState = new GraphicsState();
		this.beginPage();
		this.closePath();
	}

	@Override
	public void beginFigure(PathFigure figure)
		throws InterruptedException
	{
		if (this.isOpen == false)
		{
			this.beginPath();
		}

		// Only the first figure after a fill writes the move, pen-down and polygon mode 0; later
		// figures only raise pendingMove so their first segment moves itself.
		if (this.moveDone == false)
		{
			FloatPoint startPoint2 = null;
			// The start point is taken from the first child, either a polyline's first point or a
			// Bezier's start; an empty figure or other child type writes no move, but polygon mode
			// 0 is still written.
			if (figure.getChildCount() > 0)
			{
				ApsNode node = figure.getChild(0);
				if (node instanceof PolyLineSegment &&
					((PolyLineSegment)node).getPoints().size() > 0)
				{
					startPoint2 = ((PolyLineSegment)node).getPoints().get(0);
				}
				else if (node instanceof BezierSegment2)
				{
					startPoint2 = ((BezierSegment2)node).getPoints().getStart();
				}
			}

			if (startPoint2 != null)
			{
				this.moveTo(startPoint2.getX(), startPoint2.getY());
				PenDown down = new PenDown();
				this.commands.put(down);
			}

			this.writeLineCap(0);
			this.moveDone = true;
		}

		this.pendingMove = true;
	}

	@Override
	public void endFigure(PathFigure figure)
		throws InterruptedException
	{
		// A figure not marked closed gets a pen move back to its first point; firstPoint needs at
		// least one child and throws for child types other than polyline and Bezier.
		if (figure.isClosed() == false)
		{
			FloatPoint start = this.firstPoint(figure);
			this.moveTo(start.getX(), start.getY());
		}

		this.writeLineCap(1);
	}

	@Override
	public void drawBezier(BezierSegment2 command)
		throws InterruptedException
	{
		if (this.isOpen == false)
		{
			this.beginPath();
		}

		// The brush becomes a 1.0-wide pen only for a segment drawn outside a figure; inside a
		// figure the pen set earlier is kept.
		if (this.moveDone == false)
		{
			if (command.getBrush() != null)
			{
				SolidBrush2 brush = new SolidBrush2(command.getBrush());
				StrokeStyle pen = new StrokeStyle(brush, 1.0f);
				this.renderer.getFormHandler().setPen(pen, true);
			}
		}

		// Eight values in order: start, first control, second control and end point, each as x
		// then y.
		float[] points = new float[8];
		points[0] = command.getPoints().getStart().getX();
		points[1] = command.getPoints().getStart().getY();
		points[2] = command.getPoints().getControl1().getX();
		points[3] = command.getPoints().getControl1().getY();
		points[4] = command.getPoints().getControl2().getX();
		points[5] = command.getPoints().getControl2().getY();
		points[6] = command.getPoints().getEnd().getX();
		points[7] = command.getPoints().getEnd().getY();
		// Equivalent to moveDone being false or pendingMove being true. After the move, the start
		// pair is dropped, e.g. {sx,sy,c1x,c1y,c2x,c2y,ex,ey} becomes {c1x,c1y,c2x,c2y,ex,ey}; a
		// segment continuing a figure sends all eight values.
		if (this.moveDone == false || this.moveDone == true && this.pendingMove == true)
		{
			this.moveTo(command.getPoints().getStart().getX(), command.getPoints().getStart().getY());
			PenDown down = new PenDown();
			this.commands.put(down);
			// the start point has been consumed by the move
			float[] copy = points;
			points = new float[6];
			System.arraycopy(copy, 2, points, 0, points.length);
			this.pendingMove = false;
		}

		BezierCurve curve = new BezierCurve();
		curve.setValues(points);
		curve.configured =
			true;
		this.commands.put(curve);
		// Outside a figure each segment forms its own path and is closed straight away.
		if (this.moveDone == false)
		{
			this.closePath();
		}
	}

	@Override
	public void drawPolyline(PolyLineSegment command)
		throws InterruptedException
	{
		if (this.isOpen == false)
		{
			this.beginPath();
		}

		if (this.moveDone == false)
		{
			if (command.getBrush() != null)
			{
				SolidBrush2 brush = new SolidBrush2(command.getBrush());
				StrokeStyle pen = new StrokeStyle(brush, 1.0f);
				this.renderer.getFormHandler().setPen(pen, true);
			}
		}

		// Points are flattened to x,y pairs, so n points give 2n values.
		float[] points = new float[command.getPoints().size() * 2];
		int index = 0;
		for (int i = 0; i < command.getPoints().size(); ++i)
		{
			FloatPoint point = command.getPoints().get(i);
			points[index++] = point.getX();
			points[index++] = point.getY();
		}
		// When a move is written, the first pair is dropped, e.g. 3 points give 6 values and 4
		// remain. With an empty point list, get(0) on this branch throws
		// IndexOutOfBoundsException.
		if (this.moveDone == false || this.moveDone == true && this.pendingMove == true)
		{
			this.moveTo(command.getPoints().get(0).getX(), command.getPoints().get(0).getY());
			// the first point has been consumed by the move
			float[] copy = points;
			points = new float[(command.getPoints().size() - 1) * 2];
			System.arraycopy(copy, 2, points, 0, points.length);
			this.pendingMove =
				false;
		}

		// The remaining coordinates travel on a configured PenDown; unlike drawBezier, no separate
		// bare PenDown precedes them.
		PenDown penDown = new PenDown();
		penDown.setValues(points);
		penDown.configured =
			true;
		this.commands.put(penDown);
		if (this.moveDone == false)
		{
			this.closePath();
		}
	}

	@Override
	public void drawText(GlyphRun command)
		throws InterruptedException
	{
		if (this.isOpen == false)
		{
			this.beginPath();
		}

		float additionalRotation = 0;
		GraphicsState pendingState;
		// Rotations that are multiples of 90 are passed through; any other rotation is split, e.g.
		// 135 gives a remainder of 45, the matrix is rotated by -45 to leave 90, and the 45 is
		// written later as a label direction.
		if (command.getCanvas() != null)
		{
			GraphicsState renderState = new GraphicsState(command.getCanvas());
			if (renderState.getRotation() % 90 == 0)
			{
				pendingState = renderState;
			}
			else
			{
				// the part of the rotation that is not a multiple of 90 is applied by a direction command
				Matrix rotationMatrix = command.getCanvas().copy();
				rotationMatrix.rotate(-renderState.getRotation() % 90, 0);
				pendingState = new GraphicsState(rotationMatrix);
				additionalRotation = renderState.getRotation() % 90;
			}
		}
		else
		{
			pendingState = new GraphicsState();
		}

		if (command.getPath() != null)
		{
			pendingState.setBounds(PclPageRenderer.computeBounds(command.getPath()));
		}

		// Writes the placement commands for the text and returns the combined state from which the
		// text direction is read.
		GraphicsState renderState2 = this.computePlacement(pendingState);
		float dirX = renderState2.getDirectionX();
		float dirY = renderState2.getDirectionY();
		// Same sign flips as writeClipAndFill, so the text line direction matches the placement.
		if (renderState2.getRotation() == 90)
		{
			dirY = -dirY;
		}
		else if (renderState2.getRotation() == 270)
		{
			dirX = -dirX;
		}

		AbsoluteDirection startValue = null;
		// Left unconfigured and written after each label so the label direction returns to its
		// default.
		AbsoluteDirection startStartValue = new AbsoluteDirection();
		// The leftover angle becomes a direction vector, e.g. 45 degrees gives about (0.7071,
		// -0.7071); the checks force exact zeros at 90, 180 and 270 instead of rounding residue.
		if (additionalRotation != 0)
		{
			float dirX2 = (float)Math.cos(additionalRotation * Math.PI / 180);
			if (additionalRotation == 90 || additionalRotation == 270)
			{
				dirX2 = 0;
			}

			float dirY2 = -(float)Math.sin(additionalRotation * Math.PI / 180);
			if (additionalRotation == 180)
			{
				dirY2 = 0;
			}

			startValue = new AbsoluteDirection();
			startValue.setDirectionX(dirX2);
			startValue.setDirectionY(dirY2);
			startValue.configured =
				true;
		}

		this.renderer.getLineRenderer().drawTextLine(command.getFont(), dirX, dirY);
		// Extra spacing is the space width minus the scale, written only for magnitudes from 0.1
		// to 1.0, e.g. width 5.4 and scale 5.0 give 0.4 (written), while 6.5 gives 1.1 (skipped).
		if (command.getScale() != 0)
		{
			float space = command.getFont().getCharWidth(' ') - command.getScale();
			if (Math.abs(space) >= 0.1f && Math.abs(space) <= 1.0f)
			{
				EdgeSpacing bfos = new EdgeSpacing();

				bfos.setHorizontalSpacing(space);
				bfos.configured =
					true;

				this.commands.put(bfos);
			}
		}

		CharacterFill charFill = new CharacterFill();
		// Fill only gives fill type 2 without a value, fill with outline gives type 0 with the
		// fill colour index, outline only gives type 1 with the outline index, and neither leaves
		// the command unconfigured and unwritten.
		if (command.getFillColor() != null && !command.getFillColor().isEmpty())
		{
			int textColor = this.renderer.getTextHandler().indexColor(command.getFillColor(), true);
			if (command.getOutlineColor() == null || command.getOutlineColor().isEmpty())
			{
				charFill.setFillType(2);

			}
			else
			{
				textColor = this.renderer.getTextHandler().indexColor(command.getFillColor(), true);
				charFill.setFillType(0);
				charFill.setFillValue(textColor);
			}

			charFill.configured = true;
		}
		else if (command.getOutlineColor() != null && !command.getOutlineColor().isEmpty())
		{
			int outlineColor = this.renderer.getTextHandler().indexColor(command.getOutlineColor(), true);
			charFill.setFillType(1);
			charFill.setFillValue(outlineColor);
			charFill.configured =
				true;
		}

		if (charFill.configured == true)
		{
			this.commands.put(charFill);
		}

		LabelTerminator labelTerminator = new LabelTerminator();
		int index = 0;
		List<GlyphRun> lines = this.splitLines(command, dirX, dirY, additionalRotation);
		for (GlyphRun line : lines)
		{
			// After the first line, the offsets are divided by the direction magnitudes, so a zero
			// direction component yields an infinite factor.
			float kerningAscentPart = 0.5f / Math.abs(dirX);
			float fontAscentPart = 0.125f / Math.abs(dirY);
			if (index == 0)
			{
				// the first line uses fixed offset factors
				kerningAscentPart = 0.25f;
				fontAscentPart = 0.35f;
			}

			// With ascent 10, the first line is shifted by 2.5 in x and 3.5 in y from its computed
			// location.
			float lineX = line.getLocation().getX() + command.getFont().getAscent() *
				kerningAscentPart;
			float lineY = line.getLocation().getY() + command.getFont().getAscent() *
				fontAscentPart;

			PenMove moveTo = new PenMove();
			moveTo.setValues(new float[]{lineX, lineY});
			this.commands.put(moveTo);
			if (startValue != null)
			{
				this.commands.put(startValue);
			}

			LabelCommand labelCommand = new LabelCommand();
			labelCommand.setTerminator(labelTerminator);
			labelCommand.setLabel(line.getText());
			this.commands.put(labelCommand);
			if (startValue != null)
			{
				this.commands.put(startStartValue);
			}

			// The negated offsets are written after the label, returning the pen by the same
			// amounts it was shifted before the label.
			PenMove move = new PenMove();
			move.setValues(new float[]{-lineX, -lineY});
			this.commands.put(move);
			index++;
		}

// return to the previous values
		charFill = new CharacterFill();
		this.commands.put(charFill);
		EdgeSpacing bfos = new EdgeSpacing();
		this.commands.put(bfos);

		// Each text block ends with an end-text and a plot-end command.
		EndTextCommand endText = new EndTextCommand();
		this.commands.put(endText);
		PlotEndCommand plotEnd = new PlotEndCommand();
		this.commands.put(plotEnd);
	}

	private List<GlyphRun> splitLines(GlyphRun command, float dirX, float dirY, float angle)
	{
// splits the text into lines and places each line separately
		List<GlyphRun> ret = new ArrayList<GlyphRun>();

		// readLine splits on \n, \r or \r\n and adds no empty entry for a trailing terminator, so
		// empty text gives no lines and an empty result list.
		BufferedReader reader = new BufferedReader(new StringReader(command.getText()));
		String string = null;

		float textOffsetY = 0;
		float deviceOffsetY = 0;
		List<String> lines = new ArrayList<String>();
		try
		{
			while ((string = reader.readLine()) != null)
			{
				lines.add(string);
			}

			reader.close();
		}
		catch (IOException e)
		{
			// The list is still empty at this point, so a read failure returns the original run as
			// a single line.
			if (ret.isEmpty() == true)
			{
				ret.add(command);
				return ret;
			}
		}

		// With a negative vertical direction the lines are placed in reverse order, so the last
		// line comes first.
		if (dirY < 0)
		{
			Collections.reverse(lines);
		}

		for (String line : lines)
		{
			// The location is scaled down by UNIT_SCALE, offset by the running line offset and
			// rotated by the leftover angle through arcPoint.
			FloatPoint pt = this.arcPoint(command.getLocation().getX() / PCLCalculator.UNIT_SCALE,
				(command.getLocation().getY() + textOffsetY) / PCLCalculator.UNIT_SCALE,
				angle);
			if (dirY < 0)
			{
// with a negative vertical direction the lines are placed from the bottom
				pt = this.arcPoint(command.getLocation().getX() / PCLCalculator.UNIT_SCALE,
					(command.getLocation().getY() + textOffsetY + command.getFont().getAscent()) /
						PCLCalculator.UNIT_SCALE,
					angle);
			}

			SizeF2 size = command.getFont().measure(line);
			ret.add(new GlyphRun(command.getFont(), command.getFillColor(), command.getOutlineColor(), pt,
				line, size, command.getScale()));
			// Each line advances by ascent plus leading, converted to point units; in the negative
			// direction it advances backwards by the measured height plus descent.
			float offset = (command.getFont().getAscent() + command.getFont().getLeading()) *
				PCLCalculator.POINT_SCALE / PCLCalculator.UNIT_SCALE;
			if (dirY < 0)
			{
				offset = -(size.getHeight() + command.getFont().getDescent()) *
					PCLCalculator.POINT_SCALE / PCLCalculator.UNIT_SCALE;
			}

			textOffsetY += offset;
		}

		return ret;
	}

	private FloatPoint arcPoint(float x, float y, float angle)
	{
		// The point is converted to polar form and rotated by the given angle in degrees; for
		// positive x, (10, 0) at 90 degrees gives r = 10, m = 0 and a result of about (0, 10).
		double r = Math.sqrt(Math.pow(x, 2.0d) + Math.pow(y, 2.0d));
		double m = 0;
		if (x != 0)
		{
			m = Math.atan(y / x);
		}
		else
		{
			// On the y axis atan cannot be used, so the angle is set to plus or minus a quarter
			// turn, or 0 when y is also 0.
			m = Math.signum(y) * (Math.PI / 2);
		}
		double renderAngle = ((Math.PI / 2) - (m + angle * Math.PI /
			180));
		float newX = (float)(r * Math.sin(renderAngle));
		float newY = (float)(r * Math.cos(renderAngle));
		return new FloatPoint(newX, newY);
	}

	public boolean hasVisibleContent(GraphicsState renderState, Canvas root)
	{
		boolean[] attributeArray =
			new boolean[] { false, false, false };

		// Fills the three flags from the whole canvas tree before any decision is made.
		this.scanContent(root, attributeArray);
		// A clip rectangle on the state is treated as visible content by itself.
		if (renderState.getClipRect() != null)
		{
			return true;
		}

		attributeArray[0] = true;
		if (true != false)
		{
			return true;
		}

		if (renderState.getDirectionX() != renderState.getDirectionY() &&
			attributeArray[1] == true)
		{
			return true;
		}

		return false;
	}

	public void scanContent(Canvas canvas, boolean[] attributeArray)
	{
// flags: [0] path content, [1] text, [2] any node that is not path content
		for (int i = 0; i < canvas.getChildCount(); ++i)
		{
			ApsNode node = canvas.getChild(i);
			// Path nodes only set the path flag; they are not searched further.
			if (node instanceof ApsPath ||
				node instanceof PathFigure ||
				node instanceof PolyLineSegment ||
				node instanceof BezierSegment2)
			{
				attributeArray[0] = true;
			}
			else
			{
				if (node instanceof GlyphRun)
				{
					attributeArray[1] = true;
				}
				else if (node instanceof Canvas)
				{
					// Nested canvases are searched recursively, and the canvas itself also sets
					// flag 2. Flags are only ever set, never cleared, so the caller must supply a
					// fresh array.
					this.scanContent((Canvas)node, attributeArray);
				}

				attributeArray[2] = true;
			}
		}
	}

	public void beginContent()
		throws InterruptedException
	{
		// The first call of a page writes reset, print mode 1 and begin page; later calls write
		// only print mode 0. Either way the path counts as open afterwards.
		if (this.pageStarted == false)
		{
			ModeResetCommand rc = new ModeResetCommand();
			this.commands.put(rc);
		}

		PrintModeCommand print = new PrintModeCommand();
		print.setValue(1);
		if (this.pageStarted)
		{
			print.setValue(0);
		}

		print.configured =
			true;
		this.commands.put(print);
		if (this.pageStarted == false)
		{
			BeginPageCommand begin = new BeginPageCommand();
			this.commands.put(begin);
			this.pageStarted =
				true;
		}

		this.isOpen =
			true;
	}

	public void finishOpen()
		throws InterruptedException
	{
		this.closePath();
	}

	/**
	 * Rewrites only the placement commands, without the page preamble or pattern selection.
	 */
	private void beginPage()
		throws InterruptedException
	{
		this.writeClipAndFill();
	}

	private void beginPath()
		throws InterruptedException
	{
		this.beginContent();
		this.writeClipAndFill();

		// The palette's maximum size is used as the pattern number for each new path.
		PatternSelect sp = new PatternSelect();
		sp.setPattern(PclColorPalette.maxPaletteSize);
		sp.configured =
			true;
		this.commands.put(sp);
	}

	private void closePath()
		throws InterruptedException
	{
		// A duplex-mode command with value 0 marks the end of every path, and isOpen is cleared so
		// the next draw call reopens it.
		DuplexModeCommand dm = new DuplexModeCommand();
		dm.setValue(0);
		this.commands.put(dm);
		this.isOpen =
			false;
	}

	private void writeClipAndFill()
		throws InterruptedException
	{
		// Both offset factors are pre-divided by UNIT_SCALE here; computePlacement divides them
		// later instead, and its scale window uses the undivided values.
		float one = 3.3866665f / PCLCalculator.UNIT_SCALE;
		float oneY = -3.3866665f / PCLCalculator.UNIT_SCALE;

		// combine the current transform with the pending one
		Matrix2 matrix = this.state.getCtm().getMatrix();
		Matrix2.combine(
			matrix.getTransform(),
			this.pendingState.getCtm().getTransform(),
			0);

		GraphicsState renderState = new GraphicsState(matrix);
		float scaleX = renderState.getScaleX();
		float scaleY = renderState.getScaleY();
		float rotation = renderState.getRotation();

		float dirX = renderState.getDirectionX();
		float dirY = renderState.getDirectionY();
		// At 90 and 270 degrees one direction component is negated; any other angle that is not a
		// multiple of 90 is divided by 90, e.g. 45 becomes 0.5 and is truncated to 0 by the
		// rotation command.
		if (rotation == 90)
		{
			dirY = -dirY;
		}
		else if (rotation == 270)
		{
			dirX = -dirX;
		}
		else if (rotation % 90 != 0)
		{
			rotation /= 90;
		}

		float pclTop = PCLCalculator.toDevice(this.renderer.getPageHandler()
			.getPageDescriptor().getPrintArea().getTop()) / PCLCalculator.UNIT_SCALE;

		float pclLeft = PCLCalculator.toDevice(this.renderer.getPageHandler()
			.getPageDescriptor().getOffset().y) / PCLCalculator.UNIT_SCALE;

		// The right edge here subtracts twice the print area's right margin, whereas
		// computePlacement subtracts the left margin once.
		float pclRight = PCLCalculator.toDevice(PCLCalculator.snap((int)this.renderer.getPageHandler()
			.getPageSize().getWidth() - 2f * this.renderer
			.getPageHandler().getPageDescriptor().getPrintArea().getRight()));

		float pclHeight = PCLCalculator.toDevice(PCLCalculator.snap((int)this.renderer.getPageHandler()
			.getPageSize().getHeight() - this.renderer.getPageHandler()
			.getPageDescriptor().getPrintArea().getBottom()));

		float xOffset = scaleX * one;
		float yOffset = scaleY * oneY;

		IpOperator ipOperator = new IpOperator();
		// The corner pair is chosen by rotation: 90 and 270 swap axes, while 0 with a negative
		// vertical direction, 180 and other angles use the same corners.
		if (rotation == 90)
		{
			this.startPoint = new FloatPoint(pclHeight - (pclLeft - yOffset), pclRight - xOffset);
			this.endPoint = new FloatPoint(0, pclTop);
		}
		else if (rotation == 0 && dirY < 0 || rotation == 180)
		{
			this.startPoint = new FloatPoint(xOffset - pclTop, pclHeight - (pclLeft - yOffset));
			this.endPoint = new FloatPoint(pclRight, 0);
		}
		else if (rotation == 270)
		{
			float shift =
				this.renderer.getPageHandler().getPageDescriptor().getPrintArea().getScaleX() *
					Math.abs(oneY) -
					this.renderer.getPageHandler().getPageDescriptor().getPrintArea().getScaleY() *
						Math.abs(one);
			this.startPoint = new FloatPoint(pclLeft - yOffset - shift, xOffset - pclTop);
			this.endPoint = new FloatPoint(0, 0);
		}
		else
		{
			this.startPoint = new FloatPoint(xOffset - pclTop, pclHeight - (pclLeft - yOffset));
			this.endPoint = new FloatPoint(pclRight, 0);
		}

		ipOperator.setValues(new float[]{this.startPoint.getX(),
			this.startPoint.getY(), this.endPoint.getX(), this.endPoint.getY()});
		ipOperator.configured =
			true;
		this.commands.put(ipOperator);

		if (rotation >= 360)
		{
			rotation /= 360;
		}

		Rotation2 rotationCommand = new Rotation2();
		rotationCommand.setRotation((int)rotation);
		rotationCommand.configured = true;
		this.commands.put(rotationCommand);
		ScaleWindowCommand scale = new ScaleWindowCommand();
		scale.setValues(new float[]{0, dirX * one, 0, dirY * oneY});
		scale.setFactor(GraphemeString.PointFactor);
		scale.configured = true;
		this.commands.put(scale);

		Rectangle2D.Float clipRect = null;
		// Both clips are intersected when present; otherwise whichever one exists is used, and no
		// input window is written when neither does.
		if (this.state.getClipRect() != null)
		{
			clipRect = this.state.getClipRect();
			if (this.pendingState.getClipRect() != null)
			{
				clipRect = PclPageRenderer.intersectBounds(clipRect,
					this.pendingState.getClipRect());
			}
		}
		else
		{
			clipRect = this.pendingState.getClipRect();
		}

		if (clipRect != null)
		{
			InputWindowCommand iwc = new InputWindowCommand();
			// The window is written from the clip rectangle's corners in unscaled units;
			// computePlacement divides them by UNIT_SCALE.
			iwc.setWindow(new float[]{clipRect.x,
				clipRect.y, clipRect.x + (float)clipRect.getWidth(),
				clipRect.y + (float)clipRect.getHeight()});

			iwc.configured =
				true;
			this.commands.put(iwc);
		}
	}

	/**
	 * Writes the same placement sequence as writeClipAndFill for a given pending state, also
	 * overwriting startPoint and endPoint, and returns the combined state so drawText can read its
	 * direction and rotation.
	 */
	private GraphicsState computePlacement(GraphicsState pendingState)
		throws InterruptedException
	{
		float one = 3.3866665f;
		float oneY = -3.3866665f;
		Matrix2 matrix = this.state.getCtm().getMatrix();
		Matrix2.combine(
			matrix.getTransform(),
			pendingState.getCtm().getTransform(),
			0);
		GraphicsState renderState = new GraphicsState(matrix);
		float scaleX = renderState.getScaleX();
		float scaleY = renderState.getScaleY();
		float rotation = renderState.getRotation();
		float dirX = renderState.getDirectionX();
		float dirY = renderState.getDirectionY();
		if (rotation == 90)
		{
			dirY = -dirY;
		}
		else if (rotation == 270)
		{
			dirX = -dirX;
		}
		else if (rotation % 90 != 0)
		{
			rotation /= 90;
		}

		float pclTop = PCLCalculator.toDevice(this.renderer.getPageHandler()
			.getPageDescriptor().getPrintArea().getTop()) / PCLCalculator.UNIT_SCALE;

		float pclLeft = PCLCalculator.toDevice(this.renderer.getPageHandler()
			.getPageDescriptor().getOffset().y) / PCLCalculator.UNIT_SCALE;

		float pclRight =
			PCLCalculator.toDevice(PCLCalculator.snap(this.renderer.getPageHandler().getPageSize().getWidth() -
				this.renderer.getPageHandler().getPageDescriptor().
					getPrintArea().getLeft()));

		float pclHeight =
			PCLCalculator.toDevice(PCLCalculator.snap(this.renderer.getPageHandler().getPageSize().getHeight() -
				this.renderer.getPageHandler().getPageDescriptor().
					getPrintArea().getBottom()));

		float xOffset = scaleX * (one / PCLCalculator.UNIT_SCALE);
		float yOffset = scaleY * (oneY / PCLCalculator.UNIT_SCALE);

		IpOperator ipOperator = new IpOperator();

		if (rotation == 90)
		{
			this.startPoint = new FloatPoint(pclHeight - (pclLeft - yOffset),
				pclRight - xOffset);
			this.endPoint = new FloatPoint(0, pclTop);
		}
		else if (rotation == 0 && dirY < 0 || rotation == 180)
		{
			this.startPoint = new FloatPoint(xOffset - pclTop,
				pclHeight - (pclLeft - yOffset));
			this.endPoint = new FloatPoint(pclRight, 0);
		}
		else if (rotation == 270)
		{
			float shift =
				this.renderer.getPageHandler().getPageDescriptor().getPrintArea().getScaleX() *
					Math.abs(oneY) -
					this.renderer.getPageHandler().getPageDescriptor().getPrintArea().getScaleY() *
						Math.abs(one);
			this.startPoint = new FloatPoint(pclLeft - yOffset - shift, xOffset - pclTop);
			this.endPoint = new FloatPoint(0, 0);
		}
		else
		{
			this.startPoint = new FloatPoint(xOffset - pclTop,
				pclHeight - (pclLeft - yOffset));
			this.endPoint = new FloatPoint(pclRight, 0);
		}

		ipOperator.setValues(new float[]{this.startPoint.getX(),
			this.startPoint.getY(), this.endPoint.getX(), this.endPoint.getY()});
		ipOperator.configured =
			true;
		this.commands.put(ipOperator);

		if (rotation >= 360)
		{
			rotation /= 360;
		}
		Rotation2 rotationCommand = new Rotation2();
		rotationCommand.setRotation((int)rotation);
		rotationCommand.configured = true;
		this.commands.put(rotationCommand);
		ScaleWindowCommand scale = new ScaleWindowCommand();
		scale.setValues(new float[]{0, dirX * one, 0, dirY * oneY});
		scale.setFactor(GraphemeString.PointFactor);
		scale.configured = true;
		this.commands.put(scale);

		Rectangle2D.Float clipRect = null;
		if (this.state.getClipRect() != null)
		{
			clipRect = this.state.getClipRect();
			if (pendingState.getClipRect() != null)
			{
				clipRect = PclPageRenderer.intersectBounds(clipRect,
					pendingState.getClipRect());
			}
		}
		else
		{
			clipRect = pendingState.getClipRect();
		}

		if (clipRect != null)
		{
			InputWindowCommand iwc = new InputWindowCommand();
			iwc.setWindow(new float[]{clipRect.x / PCLCalculator.UNIT_SCALE,
				clipRect.y / PCLCalculator.UNIT_SCALE,
				(clipRect.x + (float)clipRect.getWidth()) / PCLCalculator.UNIT_SCALE,
				(clipRect.y + (float)clipRect.getHeight()) / PCLCalculator.UNIT_SCALE});

			iwc.configured =
				true;
			this.commands.put(iwc);
		}

		return renderState;
	}

	/**
	 * Polygon mode values used here: 0 when a figure begins, 1 when it ends and 2 when a fill
	 * finishes it.
	 */
	private void writeLineCap(int lineCap)
		throws InterruptedException
	{
		PolygonMode mode = new PolygonMode();
		mode.setMode(lineCap);
		mode.configured = true;
		this.commands.put(mode);
	}

	/**
	 * Unlike the unconfigured moves around text labels, this pen move is marked configured.
	 */
	private void moveTo(float x, float y)
		throws InterruptedException
	{
		PenMove penMove = new PenMove();
		penMove.setValues(new float[]{x, y});
		penMove.configured = true;
		this.commands.put(penMove);
	}

	/**
	 * Requires at least one child; the figure's start is the first polyline point or the Bezier
	 * start point.
	 */
	private FloatPoint firstPoint(PathFigure figure)
	{
		ApsNode node = figure.getChild(0);
		if (node instanceof BezierSegment2)
		{
			return ((BezierSegment2)node).getPoints().getStart();
		}

		if (node instanceof PolyLineSegment)
		{
			return ((PolyLineSegment)node).getPoints().get(0);
		}

		throw new UnsupportedOperationException(
			"Only Polyline and Bezier segments are supported, but it is " + (node.getClass().getName()));
	}

	/**
	 * Mirrors firstPoint for the last child, returning the polyline's final point or the Bezier's
	 * end point.
	 */
	private FloatPoint lastPoint(PathFigure figure)
	{
		ApsNode node = figure.getChild(figure.getChildCount() - 1);
		if (node instanceof BezierSegment2)
		{
			return ((BezierSegment2)node).getPoints().getEnd();
		}

		if (node instanceof PolyLineSegment)
		{
			PolyLineSegment segment = (PolyLineSegment)node;
			return segment.getPoints().get(segment.getPoints().size() - 1);
		}

		throw new UnsupportedOperationException(
			"Only Polyline and Bezier segments are supported, but it is " + (node.getClass().getName()));
	}

	public GraphicsState getState()
	{
		return this.state;
	}

	public GraphicsState getPendingState()
	{
		return this.pendingState;
	}

	/**
	 * Returns the corner most recently written by a placement call, or the constructor's value if
	 * none has run yet.
	 */
	public FloatPoint getStartPoint()
	{
		return this.startPoint;
	}

	public FloatPoint getEndPoint()
	{
		return this.endPoint;
	}

	public boolean isOpen()
	{
		return this.isOpen;
	}
}
