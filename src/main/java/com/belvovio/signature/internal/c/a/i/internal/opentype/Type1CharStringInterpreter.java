/*
 * Turns Type 1 charstring operators into a glyph outline. The processor calls emitText with each
 * operator name. emitText looks up the name's position in operatorNames and runs the matching
 * handler, which pops its operands from the inherited stack (last operand first) and adds lines,
 * curves, moves or stems to the GlyphPathBuilder2 built over the target ShapeGroup. While a flex
 * section is open, moves go to the GlyphCurveBuilder instead of the path, and callOtherSubr emits
 * the collected curves when the section ends. callSubr runs subroutines on this same interpreter,
 * and seac builds other glyphs of the same font, guarded by the font's shared operand list.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class Type1CharStringInterpreter extends DelegatingFontReader
{
	/**
	 * The checker reads the same stack the handlers pop, so its counts cover the operands pushed
	 * before each operator. resetState runs last because it reads font and glyph, which must be
	 * set first.
	 */
	public Type1CharStringInterpreter(FontContext2 context, Type1Font font, ShapeGroup glyph)
	{
		super(context);
		this.font = font;
		this.glyph = glyph;
		this.operandChecker = new CffDictReader(this.getStack());
		this.resetState();		
	}
	
	@Override
    public void emitText(String operatorName)
	{
		// The case numbers follow the order of operatorNames, so inserting or reordering a name
		// there shifts every case after it; for example "callsubr" is at position 8. A name not in
		// the list matches no case and is ignored.
		switch (operatorNames.indexOf(operatorName))
		{
			case 0:
				this.hStem();
				break;
			case 1:
				this.vStem();
				break;
			case 2:
				this.vMoveTo();
				break;
			case 3:
				this.rLineTo();
				break;
			case 4:
				this.hLineTo();
				break;
			case 5:
				this.vLineTo();
				break;
			case 6:
				this.rrCurveTo();
				break;
			case 7:
				this.closePath();
				break;
			case 8:
				this.callSubr();
				break;
			case 9:
				this.returnFromSubr();
				break;
			case 10:
				this.hsbw();
				break;
			case 11:
				this.endChar();
				break;
			case 12:
				this.rMoveTo();
				break;
			case 13:
				this.hMoveTo();
				break;
			case 14:
				this.vhCurveTo();
				break;
			case 15:
				this.hvCurveTo();
				break;
			case 16:
				this.dotSection();
				break;
			case 17:
				this.vStem3();
				break;
			case 18:
				this.hStem3();
				break;
			case 19:
				this.accentComposite();
				break;
			case 20:
				this.setSidebearingWidth();
				break;
			case 21:
				this.divide();
				break;
			case 22:
				this.callOtherSubr();
				break;
			case 23:
				this.popOperand();
				break;
			case 24:
				this.setCurrentPoint();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Drops any outline started so far by building fresh path, flex and flexPoints builders over
	 * the same glyph. The DoubleRanges entry made from the hint settings is added to the font's
	 * table set only when none exists, so repeated resets and later glyphs share one entry.
	 */
	private void resetState()
	{
		this.path = new GlyphPathBuilder2(this.glyph);
		this.flex = new GlyphCurveBuilder(this);
		this.flexPoints = new PolyBuilder();
		if (!font.getTableSet().getItems().containsType(DoubleRanges.class))
		{
			DoubleRanges ranges = new DoubleRanges(
					font.getFontData().getHintSettings().getXValues(),
					font.getFontData().getHintSettings().getYValues(),
					font.getFontData().getHintSettings().getScale(),
					font.getFontData().getHintSettings().getWidth());
			font.getTableSet().getItems().add(ranges);
		}
	}
	
	public ShapeGroup hasOperands()
	{
		return this.glyph;
	}
	
	public void endChar()
	{
		this.path.closeContour();
	}
	
	public void hsbw()
	{
		if (this.operandChecker.hasTwo())
		{
			// Operands are written as sbx then wx, so wx is on top and is popped first.
			double wx = this.getStack().pop();
			double sbx = this.getStack().pop();
			double startX = sbx;
			// Resetting before drawing drops anything emitted earlier in this charstring. The
			// current point becomes (sbx, 0), and the path records a line from the side bearing to
			// the width along the baseline.
			this.resetState();
			this.getEncoding().getCurrentPoint().setValue(new PointD3(startX, 0));
			this.path.moveTo(sbx, 0.0);
			this.path.lineTo(wx, 0.0);
		}
		else
		{
			// A shortage of operands is recorded as a message in the strings collection rather
			// than thrown, and the stack is left as it is.
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void accentComposite()
	{
		// Five operands are popped in reverse of the written order: the accent code bchar is on
		// top and wx was pushed first.
		double bchar = this.getStack().pop();
		double achar = this.getStack().pop();
		double ashy = this.getStack().pop();
		double ashx = this.getStack().pop();
		double wx = this.getStack().pop();
		// The font's shared operand list holds the codes of composites being built. If either code
		// is already there, a component glyph has led back into the same composite, so returning
		// here stops endless recursion through font.getGlyph.
		if (font.getOperandStack().contains(bchar) || font.getOperandStack().contains(achar))
		{
			return;
		}
		font.getOperandStack().addItem(bchar);
		font.getOperandStack().addItem(achar);
		try
		{
			// The codes are cast to char and resolved to glyph names through the standard
			// encoding, not through the font's own encoding.
			GlyphName glyphNameAccent = new GlyphName(standardEncoding.findName((char) bchar));
			ShapeGroup glyphByIndexAccent = font.getGlyph(glyphNameAccent);
			GlyphName glyphNameBase = new GlyphName(standardEncoding.findName((char) achar));
			ShapeGroup glyphByIndexBase = font.getGlyph(glyphNameBase);
			double dx = 0.0;
			double dy = 0.0;
			if (glyphByIndexBase != null)
			{
				// The accent offset is computed only when the base glyph exists; otherwise the
				// accent is placed at (0, 0). Example: glyph left 10, ashx 200, wx 50, bottom 0
				// and ashy 120 give dx 160 and dy 120.
				dx = this.hasOperands().getLeft() + ashx - wx;
				dy = this.hasOperands().getBottom() + ashy;
			}
			if (glyphByIndexAccent != null)
			{
				// The accent is added first, shifted by the offset, and the base glyph follows
				// unshifted.
				this.path.addOffsetPath(glyphByIndexAccent.getItems(), dx, dy);
			}
			if (glyphByIndexBase != null)
			{
				this.path.addPath(glyphByIndexBase.getItems());
			}
		}
		finally
		{
			// Removing the codes in finally keeps a failed lookup from leaving them in the list,
			// where they would block later composites.
			font.getOperandStack().removeItem(bchar);
			font.getOperandStack().removeItem(achar);
		}
	}
	
	/**
	 * Like hsbw but with vertical components. The operands are popped as wy, wx, sby, sbx, and the
	 * current point becomes (sbx, sby).
	 */
	public void setSidebearingWidth()
	{
		if (this.operandChecker.hasAtLeast(4))
		{
			double wy = this.getStack().pop();
			double wx = this.getStack().pop();
			double sby = this.getStack().pop();
			double sbx = this.getStack().pop();
			double sbY = sby;
			this.resetState();
			this.getEncoding().getCurrentPoint().setValue(new PointD3(sbx, sbY));
			this.path.moveTo(sbx, sbY);
			this.path.lineTo(wx, wy);
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void closePath()
	{		
		// PathOps decides whether closing needs a segment; a null result means nothing is added to
		// the path.
		CffArcSegment arc = PathOps.addClosePath(this);
		if (arc != null)
		{
			this.path.addQuadCurve(arc);
		}
	}
	
	public void hLineTo()
	{
		if (this.operandChecker.hasOne())
		{
			CffLineSegment line = PathOps.addRelativeLineTo(this, this.getStack().pop(), 0);
			this.path.addSimpleCurve(line);
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void hMoveTo()
	{
		if (this.operandChecker.hasOne())
		{
			double dx = this.getStack().pop();
			// Inside a flex section a move is collected as a flex point instead of being added to
			// the path. vMoveTo and rMoveTo follow the same rule.
			if (!this.flex.isActive())
			{
				CffCurveSegment move = PathOps.addMoveTo(this, dx, 0.0);
				this.path.addSmoothCurve(move);
			}
			else
			{
				this.flex.addPoint(dx, 0.0);
			}
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void hvCurveTo()
	{
		if (this.operandChecker.hasAtLeast(4))
		{
			double dy3 = this.getStack().pop();
			double dy2 = this.getStack().pop();
			double dx2 = this.getStack().pop();
			double dx1 = this.getStack().pop();
			// The curve starts horizontal and ends vertical, so dy1 and dx3 are passed as zero.
			// vhCurveTo is the mirror case, with dx1 and dy3 as zero.
			AffineMatrix2 curve = PathOps.addCurve(this, dx1, 0, dx2, dy2, 0, dy3);
			this.path.addCubicCurve(curve);
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void rLineTo()
	{
		if (this.operandChecker.hasTwo())
		{
			double dy = this.getStack().pop();
			CffLineSegment line = PathOps.addRelativeLineTo(this, this.getStack().pop(), dy);
			this.path.addSimpleCurve(line);
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void rMoveTo()
	{
		if (this.operandChecker.hasTwo())
		{
			double dy = this.getStack().pop();
			double dx = this.getStack().pop();
			if (!this.flex.isActive())
			{
				CffCurveSegment move = PathOps.addMoveTo(this, dx, dy);
				this.path.addSmoothCurve(move);
			}
			else
			{
				this.flex.addPoint(dx, dy);
			}
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void rrCurveTo()
	{
		if (this.operandChecker.hasAtLeast(6))
		{
			// The six operands are popped in reverse, dy3 first, so the argument list passed to
			// PathOps is back in written order.
			double dy3 = this.getStack().pop();
			double dx3 = this.getStack().pop();
			double dy2 = this.getStack().pop();
			double dx2 = this.getStack().pop();
			double dy1 = this.getStack().pop();
			double dx1 = this.getStack().pop();
			AffineMatrix2 curve = PathOps.addCurve(this, dx1, dy1, dx2, dy2, dx3, dy3);
			this.path.addCubicCurve(curve);
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void vhCurveTo()
	{
		if (this.operandChecker.hasAtLeast(4))
		{
			double dx3 = this.getStack().pop();
			double dy2 = this.getStack().pop();
			double dx2 = this.getStack().pop();
			double dy1 = this.getStack().pop();
			AffineMatrix2 curve = PathOps.addCurve(this, 0.0, dy1, dx2, dy2, dx3, 0.0);
			this.path.addCubicCurve(curve);
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void vLineTo()
	{
		if (this.operandChecker.hasOne())
		{
			CffLineSegment line = PathOps.addRelativeLineTo(this, 0, this.getStack().pop());
			this.path.addSimpleCurve(line);
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void vMoveTo()
	{
		if (this.operandChecker.hasOne())
		{
			double dy = this.getStack().pop();
			if (!this.flex.isActive())
			{
				CffCurveSegment move = PathOps.addMoveTo(this, 0.0, dy);
				this.path.addSmoothCurve(move);
			}
			else
			{
				this.flex.addPoint(0.0, dy);
			}
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	/**
	 * This marker has no effect on the outline and pops nothing.
	 */
	public void dotSection()
	{
		return;
	}
	
	public void hStem()
	{
		if (this.operandChecker.hasTwo())
		{
			double dy = this.getStack().pop();
			double y = this.getStack().pop();
			// Stem hints are stored on the path as horizontal segments given by position y and
			// extent dy. vStem does the same with vertical segments.
			this.path.addHorizontalSegment(y, dy);
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	/**
	 * The six operands are dropped without a count check, and nothing is recorded. vStem3 does the
	 * same.
	 */
	public void hStem3()
	{
		this.getStack().pop();
		this.getStack().pop();
		this.getStack().pop();
		this.getStack().pop();
		this.getStack().pop();
		this.getStack().pop();
	}
	
	public void vStem()
	{
		if (this.operandChecker.hasTwo())
		{
			double dx = this.getStack().pop();
			double x = this.getStack().pop();
			this.path.addVerticalSegment(x, dx);
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	public void vStem3()
	{
		this.getStack().pop();
		this.getStack().pop();
		this.getStack().pop();
		this.getStack().pop();
		this.getStack().pop();
		this.getStack().pop();
	}
	
	public void divide()
	{
		if (this.operandChecker.hasTwo())
		{
			// The divisor is on top, so it is popped first. Operands 10 then 2 give
			// DoubleMath.divide(10, 2), which is pushed back as a single value.
			double v2 = this.getStack().pop();
			double v1 = DoubleMath.divide(this.getStack().pop(), v2);
			this.getStack().push(v1);
		}
		else
		{
			this.getStrings().add("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}
	
	/**
	 * Pops the othersubr number and then its argument count. 1 opens a flex section, and 0 closes
	 * it and appends the collected curves; 3 starts a new contour and 2 does nothing. 12 and 13
	 * move the given number of arguments into flexPoints, and 13 also builds a curve from them.
	 * Other numbers leave their arguments on the stack. With fewer than two operands nothing is
	 * popped and no message is recorded.
	 */
	public void callOtherSubr()
	{
		if (this.operandChecker.hasTwo())
		{
			int subrIndex = (int) this.getStack().pop();
			double subrArgCount = this.getStack().pop();
			if (subrIndex == 3)
			{
				this.path.startContour();
			}
			else if (subrIndex == 1)
			{
				this.flex.begin();
			}
			else if (subrIndex == 2)
			{
				return;
			}
			else if (subrIndex == 0)
			{
				this.flex.finish();
				for (AffineMatrix2 curve : this.flex.getCurves())
				{
					this.path.addCubicCurve(curve);
				}
			}
			else if ((subrIndex == 12) || (subrIndex == 13))
			{
				// The argument count is truncated to int; a count of zero or less moves nothing
				// into flexPoints.
				for (int i = 0; i < (int) subrArgCount; i++)
				{
					this.flexPoints.addValue(this.getStack().pop());
				}
				if (subrIndex == 13)
				{
					this.flexPoints.open();
					this.path.addCurve(this.flexPoints.getPrimaryRings(), this.flexPoints.getSecondaryRings());
				}
			}
		}
	}
	
	/**
	 * Pops the subroutine index and runs that subroutine's bytes through this same interpreter, so
	 * its operators share the stack and the path. An index outside Subrs, or a depth already at
	 * MAX_SUBR_DEPTH, skips the call silently after the index has been popped.
	 */
	public void callSubr()
	{
		int gsubr = (int) this.getStack().pop();
		if (gsubr >= 0 && gsubr < this.getSubrs().items.length && this.subrDepth < MAX_SUBR_DEPTH)
		{
			this.subrDepth++;
			try
			{
				// The bytes are appended to the shared subrStream. moveBack in finally undoes the
				// append even if execution throws, so nested calls unwind in order and subrDepth
				// is restored.
				this.subrStream.append(this.getSubrs().items[gsubr].getData());
				this.execute(this.subrStream);
			}
			finally
			{
				this.subrStream.moveBack();
				this.subrDepth--;
			}
		}
	}
	
	/**
	 * Pops a value and pushes it back, so the stack is left unchanged and the value stays
	 * available.
	 */
	public void popOperand()
	{
		double push = this.getStack().pop();
		this.getStack().push(push);
	}
	
	/**
	 * Does nothing. A subroutine ends when execute in callSubr returns, and callSubr's finally
	 * block then restores the stream.
	 */
	public void returnFromSubr()
	{
		return;
	}
	
	/**
	 * Both coordinates are discarded and the current point is not changed.
	 */
	public void setCurrentPoint()
	{
		this.getStack().pop();
		this.getStack().pop();
	}
	
	/**
	 * path, flex and flexPoints are replaced by resetState on each hsbw or sbw.
	 */
	private GlyphPathBuilder2 path;
	private GlyphCurveBuilder flex;
	private PolyBuilder flexPoints;
	/**
	 * One stream is shared by all nested callSubr levels of this interpreter.
	 */
	private ChunkedByteBuffer subrStream = new ChunkedByteBuffer();
	// Type 1 subroutines may be nested to a depth of 10
	private static final int MAX_SUBR_DEPTH = 10;
	/**
	 * The current nesting depth of callSubr, kept below MAX_SUBR_DEPTH.
	 */
	private int subrDepth;
	private Type1Font font;
	private CffDictReader operandChecker;
	// PS Standard Encoding
	private static GlyphNameMap standardEncoding = new GlyphNameMap();
	static
	{
		standardEncoding.fillDefaults();
	}
	private ShapeGroup glyph;
	
	/**
	 * The order of these names defines the case numbers in emitText.
	 */
	private static final StringIndexMap operatorNames = new StringIndexMap(
		new String[] {
			"hstem",
			"vstem",
			"vmoveto",
			"rlineto",
			"hlineto",
			"vlineto",
			"rrcurveto",
            "closepath",
            "callsubr",
            "return",
            "hsbw",
            "endchar",
            "rmoveto",
            "hmoveto",
            "vhcurveto",
            "hvcurveto",
            "dotsection",
            "vstem3",
            "hstem3",
            "seac",
            "sbw",
            "div",
            "callothersubr",
            "pop",
            "setcurrentpoint"
		});
}
