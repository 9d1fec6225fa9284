/*
 * Executes Type 1 charstring operators against an operand stack reached through getColorState, and
 * builds the glyph outline in a PathBuilder tied to the GlyphLayout passed in. Operator names
 * arrive in reportUnsupported, which dispatches by table index to one method per operator. Most of
 * these methods check the operand count with a StackChecker, pop their operands and add segments
 * through PathOps. Flex points and hint values are shared state, and hsbw and sbw rebuild that
 * state by calling initialize. callsubr re-enters process on a subroutine's bytes, and seac pulls
 * in two other glyphs from the font program.
 */
package com.belvovio.signature.internal.imaging.codec.type1charstring;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.gf.Arithmetic;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.NameKey;
import com.belvovio.signature.internal.c.a.a.g.gh.CircleShape;
import com.belvovio.signature.internal.imaging.codec.segments.CurveSegment;
import com.belvovio.signature.internal.c.a.a.g.gh.MoveToSegment;
import com.belvovio.signature.internal.c.a.a.g.gh.PathOps;
import com.belvovio.signature.internal.c.a.a.g.gh.RectangleShape2;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.core.common.impl.graphics.validation.StackChecker;

public class CharStringInterpreter extends com.belvovio.signature.internal.c.a.a.g.ge.ForwardingContext
{
	/**
	 * The outline under construction; it is replaced on each initialize call, including the calls
	 * made by hsbw and sbw.
	 */
	private com.belvovio.signature.internal.c.a.a.g.drawing2.PathBuilder glyphPath;
	/**
	 * Switched on by othersubr 1 and finished by othersubr 0; while it is active, the move
	 * operators hand their deltas here instead of to the path.
	 */
	private com.belvovio.signature.internal.imaging.codec.curve.FlexPoints flexState;
	/**
	 * Receives the values popped for othersubrs 12 and 13; othersubr 13 passes its point sets to
	 * the path.
	 */
	private com.belvovio.signature.internal.c.a.a.g.pathdata.PointBuffer hintState;
	private com.belvovio.signature.internal.fontprogram.OpenTypeFont fontProgram;
	/**
	 * Counts operands on the same stack that the operator methods pop from.
	 */
	private com.belvovio.signature.internal.core.common.impl.graphics.validation.StackChecker stackGuard;
	/**
	 * Shared by every instance; the static block fills it with the standard names once, before any
	 * seac lookup can use it.
	 */
	private static com.belvovio.signature.internal.imaging.codec.font.GlyphNameMap decryptor = new com.belvovio.signature.internal.imaging.codec.font.GlyphNameMap();

	static
	{
		decryptor.initStandardNames();
	}

	/**
	 Represents glyphs that was previously read from the font program.
	 
	*/
	private com.belvovio.signature.internal.rendering.GlyphLayout glyphSource;
	public final com.belvovio.signature.internal.rendering.GlyphLayout getGlyphSource()
	{
		return this.glyphSource;
	}

	/**
	 * Each name's position must match its case number in reportUnsupported; for example, hsbw at
	 * index 10 calls setWidth. Inserting a name shifts every case after it.
	 */
	private final static com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable operatorNames = new com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable("hstem", "vstem", "vmoveto", "rlineto", "hlineto", "vlineto", "rrcurveto", "closepath", "callsubr", "return", "hsbw", "endchar", "rmoveto", "hmoveto", "vhcurveto", "hvcurveto", "dotsection", "vstem3", "hstem3", "seac", "sbw", "div", "callothersubr", "pop", "setcurrentpoint");
	@Override
	public void reportUnsupported(String operatorName)
	{
		// A name whose index falls outside 0 to 24 matches no case, so nothing is popped or drawn.
		switch (operatorNames.indexOf(operatorName))
		{
			case 0: hstem(); break;
			case 1: vstem(); break;
			case 2: vmoveTo(); break;
			case 3: rlineTo(); break;
			case 4: hlineTo(); break;
			case 5: vlineTo(); break;
			case 6: rrcurveTo(); break;
			case 7: closePath(); break;
			case 8: callSubr(); break;
			case 9: returnOp(); break;
			case 10: setWidth(); break;
			case 11: endChar(); break;
			case 12: rmoveTo(); break;
			case 13: hmoveTo(); break;
			case 14: vhcurveTo(); break;
			case 15: hvcurveTo(); break;
			case 16: dotSection(); break;
			case 17: vstem3(); break;
			case 18: hstem3(); break;
			case 19: seac(); break;
			case 20: sbw(); break;
			case 21: div(); break;
			case 22: callOtherSubr(); break;
			case 23: pop(); break;
			case 24: setCurrentPoint(); break;
		}
	}

	public CharStringInterpreter(com.belvovio.signature.internal.c.a.a.g.ge.ProcessorContext context, com.belvovio.signature.internal.fontprogram.OpenTypeFont fontProgram, com.belvovio.signature.internal.rendering.GlyphLayout glyphSource)
	{
		super(context);
		this.fontProgram = fontProgram;
		this.glyphSource = glyphSource;
		this.stackGuard = new StackChecker(this.getColorState());
		// Must run after the fields above are assigned, because it reads both the font program and
		// the glyph source.
		initialize();
	}

	private void initialize()
	{
		this.glyphPath = new com.belvovio.signature.internal.c.a.a.g.drawing2.PathBuilder(this.glyphSource);
		this.flexState = new com.belvovio.signature.internal.imaging.codec.curve.FlexPoints(this);
		this.hintState = new com.belvovio.signature.internal.c.a.a.g.pathdata.PointBuffer();

		// The bounds entry is keyed by the GlyphBounds class. Only the first interpreter for a
		// font program adds it, built from the header's minimum and maximum x and y.
		if (!this.fontProgram.getGlyphCache().getCache().containsKey(TypeUtils.keyOf(com.belvovio.signature.internal.imaging.codec.bounds.GlyphBounds.class)))
		{
			com.belvovio.signature.internal.imaging.codec.bounds.GlyphBounds item = new com.belvovio.signature.internal.imaging.codec.bounds.GlyphBounds(this.fontProgram.getTableData().getHeader().getXMin(),
					this.fontProgram.getTableData().getHeader().getYMin(),
					this.fontProgram.getTableData().getHeader().getXMax(),
					this.fontProgram.getTableData().getHeader().getYMax());
			this.fontProgram.getGlyphCache().getCache().add(item);
		}
	}

	/**
	 Move the current point horizontally from the side bearing to the character width point.
	 
	*/
	public final void setWidth()
	{
		// The top operand goes into y and the one below it into x. For operands 50 600, the start
		// point is (50, 0), and the builder is offset by 50 and then by 600 along x.
		if (this.stackGuard.hasTwoOperands())
		{
			double y = this.getColorState().popNumber();
			double x = this.getColorState().popNumber();
			// Rebuilds the path, flex and hint state before the start point is placed, so each
			// glyph begins from fresh buffers.
			initialize();
			this.getGraphicsState().getCurrentPath().addPoint(new com.belvovio.signature.internal.c.a.a.g.gg.PointD2(x, 0));
			this.glyphPath.setOffset(x, 0);
			this.glyphPath.addOffset(y, 0);
		}
		else
		{
			// On a short stack this logs and returns without popping, leaving the stack as it was;
			// the other guarded operators follow the same pattern.
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Sets the side bearing point and the character width vector.
	 
	*/
	public final void sbw()
	{
		// Operands are popped in reverse push order: for sbx sby wx wy, wy comes off first. The
		// start point is (sbx, sby), and (wx, wy) is added as a further offset.
		if (this.stackGuard.hasOperands(4))
		{
			double wy = this.getColorState().popNumber();
			double wx = this.getColorState().popNumber();
			double sby = this.getColorState().popNumber();
			double sbx = this.getColorState().popNumber();
			initialize();
			this.getGraphicsState().getCurrentPath().addPoint(new com.belvovio.signature.internal.c.a.a.g.gg.PointD2(sbx, sby));
			this.glyphPath.setOffset(sbx, sby);
			this.glyphPath.addOffset(wx, wy);
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Horizontal stem hint.
	 
	*/
	public final void hstem()
	{
		// Both operands are popped so that later operators find their own operands on top.
		if (this.stackGuard.hasTwoOperands())
		{
			double dy = this.getColorState().popNumber();
			double dx = this.getColorState().popNumber();
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Vertical stem hint.
	 
	*/
	public final void vstem()
	{
		if (this.stackGuard.hasTwoOperands())
		{
			double dy = this.getColorState().popNumber();
			double dx = this.getColorState().popNumber();
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Closes the current subpath by appending a straight line segment from the current point
	 to the starting point of the subpath.
	 
	*/
	public final void closePath()
	{
		// PathOps derives the closing segment from this interpreter's current state, and the
		// returned segment is recorded in the glyph path.
		MoveToSegment segment = PathOps.closePath(this);
		this.glyphPath.addPoint(segment);
	}

	/**
	 Finishes the character outline.
	 
	*/
	public final void endChar()
	{
		this.glyphPath.finishGlyph();
	}

	/**
	 Moves the current point vertically by a Delta-Y operand.
	 
	*/
	public final void vmoveTo()
	{
		if (this.stackGuard.hasOperands())
		{
			double dy = this.getColorState().popNumber();
			// Inside a flex section the move becomes a flex point instead of a new subpath;
			// othersubr 0 later turns the collected points into curves.
			if (!this.flexState.isActive())
			{
				CircleShape segment = PathOps.moveTo(this, 0, dy);
				this.glyphPath.addCircle(segment);
			}
			else
			{
				this.flexState.addPoint(0, dy);
			}
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Relative line to with a Delta-X and Delta-Y operand.
	 
	*/
	public final void rlineTo()
	{
		if (this.stackGuard.hasTwoOperands())
		{
			// dy was pushed last, so it is popped before dx.
			double dy = this.getColorState().popNumber();
			double dx = this.getColorState().popNumber();
			RectangleShape2 rect = PathOps.lineTo(this, dx, dy);
			this.glyphPath.addRectangle(rect);
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Relative horizontal line to with a Delta-X operand.
	 
	*/
	public final void hlineTo()
	{
		if (this.stackGuard.hasOperands())
		{
			RectangleShape2 rectangle = PathOps.lineTo(this, this.getColorState().popNumber(), 0);
			this.glyphPath.addRectangle(rectangle);
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Relative vertical line to with a Delta-Y operand.
	 
	*/
	public final void vlineTo()
	{
		if (this.stackGuard.hasOperands())
		{
			RectangleShape2 rectangle = PathOps.lineTo(this, 0, this.getColorState().popNumber());
			this.glyphPath.addRectangle(rectangle);
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Relative two curves with six operand.
	 
	*/
	public final void rrcurveTo()
	{
		if (this.stackGuard.hasOperands(6))
		{
			// The six deltas pop in reverse: for operands dx1 dy1 dx2 dy2 dx3 dy3, dy3 is on top.
			double dy3 = this.getColorState().popNumber();
			double dx3 = this.getColorState().popNumber();
			double dy2 = this.getColorState().popNumber();
			double dx2 = this.getColorState().popNumber();
			double dy1 = this.getColorState().popNumber();
			double dx1 = this.getColorState().popNumber();

			CurveSegment curve = PathOps.curveTo(this, dx1, dy1, dx2, dy2, dx3, dy3);
			this.glyphPath.addCurve(curve);
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Relative move to with a Delta-X and Delta-Y operand; while flex is active the point
	 is collected as a flex point instead.
	 
	*/
	public final void rmoveTo()
	{
		if (this.stackGuard.hasTwoOperands())
		{
			double dy = this.getColorState().popNumber();
			double dx = this.getColorState().popNumber();
			if (!this.flexState.isActive())
			{
				CircleShape segment = PathOps.moveTo(this, dx, dy);
				this.glyphPath.addCircle(segment);
			}
			else
			{
				this.flexState.addPoint(dx, dy);
			}
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Moves the current point a distance dx units in the horizontal direction.
	 
	*/
	public final void hmoveTo()
	{
		if (this.stackGuard.hasOperands())
		{
			double dx = this.getColorState().popNumber();
			if (!this.flexState.isActive())
			{
				CircleShape curve = PathOps.moveTo(this, dx, 0);
				this.glyphPath.addCircle(curve);
			}
			else
			{
				this.flexState.addPoint(dx, 0);
			}
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Alternate the direction of the curves.
	 
	*/
	public final void vhcurveTo()
	{
		if (this.stackGuard.hasOperands(4))
		{
			// The four operands dy1 dx2 dy2 dx3 are expanded to the six-delta form (0, dy1, dx2,
			// dy2, dx3, 0), so the curve leaves vertically and ends horizontally.
			double dx3 = this.getColorState().popNumber();
			double dy2 = this.getColorState().popNumber();
			double dx2 = this.getColorState().popNumber();
			double dy1 = this.getColorState().popNumber();

			CurveSegment curve = PathOps.curveTo(this, 0, dy1, dx2, dy2, dx3, 0);
			this.glyphPath.addCurve(curve);
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Alternate the direction of the curves.
	 
	*/
	public final void hvcurveTo()
	{
		if (this.stackGuard.hasOperands(4))
		{
			// Three operands are popped here. The fourth, dx1, is popped inside the first call
			// argument, which Java evaluates after these lines, giving (dx1, 0, dx2, dy2, 0, dy3).
			double dy3 = this.getColorState().popNumber();
			double dy2 = this.getColorState().popNumber();
			double dx2 = this.getColorState().popNumber();

			CurveSegment curve = PathOps.curveTo(this, this.getColorState().popNumber(), 0, dx2, dy2, 0, dy3);
			this.glyphPath.addCurve(curve);
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Does nothing.
	 
	*/
	public final void dotSection()
	{
	}

	/**
	 Three pairs of horizontal hints.
	 
	*/
	public final void hstem3()
	{
		// Pops the six values with the top first and does no count check.
		double y3 = this.getColorState().popNumber();
		double dy3 = this.getColorState().popNumber();
		double y2 = this.getColorState().popNumber();
		double dy2 = this.getColorState().popNumber();
		double y1 = this.getColorState().popNumber();
		double dy1 = this.getColorState().popNumber();
	}

	/**
	 Three pairs of vertical hints.
	 
	*/
	public final void vstem3()
	{
		double x3 = this.getColorState().popNumber();
		double dx3 = this.getColorState().popNumber();
		double x2 = this.getColorState().popNumber();
		double dx2 = this.getColorState().popNumber();
		double x1 = this.getColorState().popNumber();
		double dx1 = this.getColorState().popNumber();
	}

	/**
	 Divides num1 by num2 and puts the result (resuult = num1 / num2) on the PostScript Type 1 Operand Stack.
	 
	*/
	public final void div()
	{
		if (this.stackGuard.hasTwoOperands())
		{
			// num2 is on top, so operands 10 4 give num2 = 4 and num1 = 10, and 2.5 is pushed back
			// for the next operator.
			double num2 = this.getColorState().popNumber();
			double num1 = this.getColorState().popNumber();
			double resuult = Arithmetic.divide(num1, num2);
			this.getColorState().push(resuult);
		}
		else
		{
			this.getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	/**
	 Replaces the end-char operator to draw an Accented Character.
	 */
	public final void seac()
	{
		// The top operand goes into bchar, the next into achar, then ady, adx and asb, in that
		// order.
		double bchar = this.getColorState().popNumber();
		double achar = this.getColorState().popNumber();
		double ady = this.getColorState().popNumber();
		double adx = this.getColorState().popNumber();
		double asb = this.getColorState().popNumber();

		// If either code is already being composed further up the call chain, the method returns
		// without drawing, which stops a nested seac on the same codes from recursing.
		if (this.fontProgram.getTableNames().contains(bchar) || this.fontProgram.getTableNames().contains(achar))
		{
			return;
		}

		// Both codes are registered before the glyph lookups so that a nested seac reaching them
		// stops at the check above. The finally block removes them even when a lookup throws.
		this.fontProgram.getTableNames().addItem(bchar);
		this.fontProgram.getTableNames().addItem(achar);

		try
		{
			// Each code is converted with TypeUtils.toIndex, mapped to a name through the shared
			// standard-names table, and resolved by the font program.
			NameKey bcharName = new NameKey(decryptor.getName(TypeUtils.toIndex(Double.valueOf(bchar), 14)));
			GlyphLayout bcharGlyph = this.fontProgram.getGlyph(bcharName, null);
			NameKey acharName = new NameKey(decryptor.getName(TypeUtils.toIndex(Double.valueOf(achar), 14)));
			GlyphLayout acharGlyph = this.fontProgram.getGlyph(acharName, null);

			double offsetX = 0;
			double offsetY = 0;
			// The offset is computed only when the achar glyph exists; otherwise both glyphs stay
			// at (0, 0). For example, maxX 300, adx 120 and asb 20 give offsetX 400, and offsetY
			// is maxY plus ady.
			if (acharGlyph != null)
			{
				offsetX = this.getGlyphSource().getMaxX() + adx - asb;
				offsetY = this.getGlyphSource().getMaxY() + ady;
			}
			if (bcharGlyph != null)
			{
				// The bchar shapes are placed at the offset, while the achar shapes are added with
				// no offset.
				this.glyphPath.addShapesOffset(bcharGlyph.getGlyphs(), offsetX, offsetY);
			}
			if (acharGlyph != null)
			{
				this.glyphPath.addShapes(acharGlyph.getGlyphs());
			}
		}
		finally
		{
			this.fontProgram.getTableNames().removeItem(bchar);
			this.fontProgram.getTableNames().removeItem(achar);
		}
	}

	/**
	 Calls a Type 1 Subroutine.
	 
	*/
	public final void callSubr()
	{
		// The index is popped even when it is out of range. An index below 0 or at or above the
		// entry count runs nothing and logs nothing.
		int subrIndex = TypeUtils.toInt(this.getColorState().popNumber());
		if (subrIndex >= 0 && subrIndex < this.getResources().entries.length)
		{
			// Each call gets its own byte source, so a nested callsubr does not overwrite or
			// clear the data of the subroutine that called it.
			ByteSource context = new ByteSource();
			try
			{
				context.setData(this.getResources().entries[subrIndex].getData());
				// The subroutine runs on this same interpreter, so it shares the operand stack,
				// path and flex state with its caller.
				this.process(context);
			}
			finally
			{
				context.clear();
			}
		}
	}

	/**
	 Removes a number from the PostScript Type 1 Operand Stack and returns the number.
	 
	*/
	public final void pop()
	{
		// Popping and pushing back the same value leaves the stack unchanged, so the top number
		// stays available to the next operator.
		double n = this.getColorState().popNumber();
		this.getColorState().push(n);
	}

	/**
	 Call Other Subroutine.
	 
	*/
	public final void callOtherSubr()
	{
		// With fewer than two operands nothing is popped or logged, unlike the other guarded
		// operators.
		if (this.stackGuard.hasTwoOperands())
		{
			// The top operand selects the othersubr and the next one is its argument count; for
			// example, the stack a b 2 12 selects 12 with two arguments.
			int subrNumber = TypeUtils.toInt(this.getColorState().popNumber());
			double numArgs = this.getColorState().popNumber();

			// Numbers not handled below do nothing beyond these two pops, so their arguments stay
			// on the stack.
			if (subrNumber == 3)
			{
				this.glyphPath.flushPath();
			}
			else if (subrNumber == 1)
			{
				this.flexState.begin();
			}
			else if (subrNumber == 2)
			{
			}
			else if (subrNumber == 0)
			{
				// Ends flex collection and appends the curves built from the collected points.
				this.flexState.finish();
				for (CurveSegment curve : this.flexState.getCurves())
				{
					this.glyphPath.addCurve(curve);
				}
			}
			else if (subrNumber == 12 || subrNumber == 13)
			{
				// The count is converted from a double; zero or a negative count pops nothing.
				// With a b 2 12, b is appended first and then a.
				int count = TypeUtils.toInt(numArgs);
				for (int index = 0; index < count; index++)
				{
					this.hintState.appendValue(this.getColorState().popNumber());
				}

				if (subrNumber == 13)
				{
					// For othersubr 13, the buffer is then reset and its primary and secondary
					// point sets are handed to the path.
					this.hintState.reset();
					this.glyphPath.addCurves(this.hintState.getPrimary(), this.hintState.getSecondary());
				}
			}
		}
	}

	/**
	 Returns from a Type2 Subroutine.
	 
	*/
	public final void returnOp()
	{
	}

	/**
	 Discards the two operands of the setcurrentpoint operator.
	 
	*/
	public final void setCurrentPoint()
	{
		double y = this.getColorState().popNumber();
		double x = this.getColorState().popNumber();
	}
}
