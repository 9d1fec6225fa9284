/*
 * Interprets Type 1 charstring operators for one glyph. Each operator name that reaches emit is
 * looked up in a fixed name table and sent to a handler, which pops its operands from the shared
 * stack (last pushed first) and appends the resulting segments to a PathBuilder2 bound to the
 * glyph. While flex is active, moves go to the FlexHandler instead of the path; callothersubr 1
 * begins flex and callothersubr 0 ends it. The hsbw and sbw handlers rebuild the path, flex and
 * hint state through initState before setting the start point. Handlers that check operand counts
 * report a failed check to the private dictionary.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class Type1CharStringInterpreter extends DelegatingCharStringReader
{
	private PathBuilder2 path;
	private FlexHandler flexState;
	private PathSegmentBuilder hintStems;
	/**
	 * Holds the bytes of called subroutines; callSubr appends to it and steps it back after each
	 * call.
	 */
	private SegmentedBuffer callStack = new SegmentedBuffer();
	private OpenTypeFont2 font;
	private OperandChecker operands;
	/**
	 * Shared by all instances and filled once when the class loads; seac uses it to turn character
	 * codes into glyph names.
	 */
	private static GlyphNameTable charset = new GlyphNameTable();
	static
	{
		charset.populate();
	}
	private GraphicsElement glyph;
	
	public Type1CharStringInterpreter(PdfPage page, OpenTypeFont2 typeFontDelegate, GraphicsElement glyph)
	{
		super(page);
		// font and glyph must be assigned before initState runs, because initState reads both.
		font = typeFontDelegate;
		this.glyph = glyph;
		operands = new OperandChecker(getStack());
		initState();
	}
	
	/**
	 * Order matters: emit switches on each name's position here, so inserting or reordering a name
	 * shifts every case after it.
	 */
	private static final com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex operatorNames =
		new com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex("hstem", "vstem", "vmoveto",
			"rlineto", "hlineto", "vlineto", "rrcurveto", "closepath", "callsubr", "return", "hsbw", "endchar", "rmoveto",
			"hmoveto", "vhcurveto", "hvcurveto", "dotsection", "vstem3", "hstem3", "seac", "sbw", "div", "callothersubr",
			"pop", "setcurrentpoint");

	@Override
	public void emit(String name)
	{
		switch (operatorNames.indexOf(name))
		{
			case 0:
				horizontalStem();
				break;
			case 1:
				verticalStem();
				break;
			case 2:
				verticalMoveTo();
				break;
			case 3:
				relativeLineTo();
				break;
			case 4:
				horizontalLineTo();
				break;
			case 5:
				verticalLineTo();
				break;
			case 6:
				relativeCurveTo();
				break;
			case 7:
				closePath();
				break;
			case 8:
				callSubr();
				break;
			case 9:
				returnFromSubr();
				break;
			case 10:
				setWidthAndSidebearing();
				break;
			case 11:
				endChar();
				break;
			case 12:
				relativeMoveTo();
				break;
			case 13:
				horizontalMoveTo();
				break;
			case 14:
				verticalHorizontalCurveTo();
				break;
			case 15:
				horizontalVerticalCurveTo();
				break;
			case 16:
				dotSection();
				break;
			case 17:
				verticalStem3();
				break;
			case 18:
				horizontalStem3();
				break;
			case 19:
				standardEncodingAccent();
				break;
			case 20:
				setSidebearingAndWidth();
				break;
			case 21:
				divide();
				break;
			case 22:
				callOtherSubr();
				break;
			case 23:
				popStack();
				break;
			case 24:
				setCurrentPoint();
				break;
			// Names absent from the table are ignored and leave their operands on the stack.
			default:
				break;

		}
	}

	/**
	 * Replaces the path, flex and hint state. It reads font.getFontData(), which MetricFont makes
	 * throw, so this interpreter cannot be built for a MetricFont. The DoubleRangeFilter is built
	 * from the encoding table and added only when the filter set does not report containing
	 * DoubleRangeFilter.class.
	 */
	private void initState()
	{
		path = new PathBuilder2(glyph);
		flexState = new FlexHandler(this);
		hintStems = new PathSegmentBuilder();
		if (!font.getFilterSet().getFilters().contains(DoubleRangeFilter.class))
		{
			DoubleRangeFilter matrixFilter = new DoubleRangeFilter(
					font.getFontData().getEncodingTable().getFontBBox(), 
					font.getFontData().getEncodingTable().getWidths(),
					font.getFontData().getEncodingTable().getItalicAngle(),
					font.getFontData().getEncodingTable().getAscent());
			font.getFilterSet().getFilters().add(matrixFilter);
		}
	}

	public GraphicsElement getGlyph()
	{
		return glyph;
	}

	// endchar
	public void endChar()
	{
		path.closeFigure();
	}

	// sbw
	public void setSidebearingAndWidth()
	{
		if (operands.hasCount(4))
		{
			double wy = getStack().pop();
			double wx = getStack().pop();
			double sby = getStack().pop();
			double sbx = getStack().pop();
			double startY = sby;
			initState();
			getCharSet().getCurrentPoint().setPoint(new Point2(sbx, startY));
			path.moveTo(sbx, startY);
			path.lineTo(wx, wy);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// seac
	public void standardEncodingAccent()
	{
		double achar = getStack().pop();
		double bchar = getStack().pop();
		double ady = getStack().pop();
		double adx = getStack().pop();
		double asb = getStack().pop();
		
		if (!font.getWidths().contains(achar) &&
				!font.getWidths().contains(bchar))
		{
			font.getWidths().addItem(achar);
			font.getWidths().addItem(bchar);
			try
			{
				GlyphName aGlyphName = new GlyphName(charset.getGlyphName((char)(int)achar));
				GraphicsElement aGlyph = font.getGlyph(aGlyphName);
				GlyphName bGlyphName = new GlyphName(charset.getGlyphName((char)(int)bchar));
				GraphicsElement bGlyph = font.getGlyph(bGlyphName);
				double bChar_tx = 0.0;
				double bChar_ty = 0.0;
				if(bGlyph != null)
				{
					// The offset for the achar glyph is computed only when the bchar glyph exists;
					// otherwise it stays (0, 0). For example, glyph x 0 with adx 120 and asb 20
					// gives tx 100.
					bChar_tx = getGlyph().getX() + adx - asb;
					bChar_ty = getGlyph().getY() + ady;
				}
				
				if(aGlyph != null)
				{
					path.addTranslatedSegments(aGlyph.getPath(), bChar_tx, bChar_ty);
				}
				if(bGlyph != null)
				{
					path.addSegments(bGlyph.getPath());
				}
			}
			finally
			{
				font.getWidths().removeItem(achar);
				font.getWidths().removeItem(bchar);
			}
		}
	}

	// hsbw
	public void setWidthAndSidebearing()
	{
		if (operands.hasTwo())
		{
			double wy = getStack().pop();
			double wx = getStack().pop();
			double adx = wx;
			initState();
			getCharSet().getCurrentPoint().setPoint(new Point2(adx, 0.0));
			path.moveTo(wx, 0.0);
			path.lineTo(wy, 0.0);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// closepath
	public void closePath()
	{
		// A null segment from PathBuilder.addClose adds nothing to the path.
		CloseSegment segment = PathBuilder.addClose(this);
		if(segment != null)
		{
			path.addArcSegment(segment);
		}
	}

	// hlineto
	public void horizontalLineTo()
	{
		if (operands.hasOne())
		{
			double dx = getStack().pop();
			double dy = 0.0;
			LineSegment3 segment = PathBuilder.addRelativeLine(this, dx, dy);
			path.addConicSegment(segment);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// hmoveto
	public void horizontalMoveTo()
	{
		if (operands.hasOne())
		{
			double dx = getStack().pop();
			double dy = 0.0;
			// While flex is active, the offset becomes a flex point instead of a move segment, so
			// no move reaches the path until flex ends.
			if (!flexState.isActive())
			{
				MoveSegment segment = PathBuilder.addRelativeMove(this, dx, dy);
				path.addQuadSegment(segment);
			}
			else
			{
				flexState.addPoint(dx, dy);
			}
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// hvcurveto
	public void horizontalVerticalCurveTo()
	{
		// Pops dy3, dy2, dx2 and dx1 and expands them to the offsets (dx1, 0), (dx2, dy2) and (0,
		// dy3), so the curve leaves horizontally and ends vertically.
		if (operands.hasCount(4))
		{
			double dy3 = getStack().pop();
			double dy2 = getStack().pop();
			double dx2 = getStack().pop();
			double dx1 = getStack().pop();
			AffineMatrix segment = PathBuilder.addRelativeCurve(this, dx1, 0.0, dx2, dy2, 0.0, dy3);
			path.addCubicSegment(segment);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// rlineto
	public void relativeLineTo()
	{
		// Operands pop in reverse, so a stack holding 30 then 40 gives dx 30 and dy 40.
		if (operands.hasTwo())
		{
			double dy = getStack().pop();
			double dx = getStack().pop();
			LineSegment3 segment = PathBuilder.addRelativeLine(this, dx, dy);
			path.addConicSegment(segment);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// rmoveto
	public void relativeMoveTo()
	{
		if (operands.hasTwo())
		{
			double dy1 = getStack().pop();
			double dx1 = getStack().pop();
			if (!flexState.isActive())
			{
				MoveSegment segment = PathBuilder.addRelativeMove(this, dx1, dy1);
				path.addQuadSegment(segment);
			}
			else
			{
				flexState.addPoint(dx1, dy1);
			}
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// rrcurveto
	public void relativeCurveTo()
	{
		// Needs six operands. The three offset pairs pop last first and are passed to
		// PathBuilder.addRelativeCurve in their pushed order.
		if (operands.hasCount(6))
		{
			double dy3 = getStack().pop();
			double dx3 = getStack().pop();
			double dy2 = getStack().pop();
			double dx2 = getStack().pop();
			double dy1 = getStack().pop();
			double dx1 = getStack().pop();
			AffineMatrix segment = PathBuilder.addRelativeCurve(this, dx1, dy1, dx2, dy2, dx3, dy3);
			path.addCubicSegment(segment);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// vhcurveto
	public void verticalHorizontalCurveTo()
	{
		// Mirrors hvcurveto: the offsets become (0, dy1), (dx2, dy2) and (dx3, 0).
		if (operands.hasCount(4))
		{
			double dx3 = getStack().pop();
			double dy2 = getStack().pop();
			double dx2 = getStack().pop();
			double dy1 = getStack().pop();
			double dx1 = 0.0;
			AffineMatrix segment = PathBuilder.addRelativeCurve(this, dx1, dy1, dx2, dy2, dx3, 0.0);
			path.addCubicSegment(segment);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// vlineto
	public void verticalLineTo()
	{
		if (operands.hasOne())
		{
			double dx = 0.0;
			double dy = getStack().pop();
			LineSegment3 segment = PathBuilder.addRelativeLine(this, dx, dy);
			path.addConicSegment(segment);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// vmoveto
	public void verticalMoveTo()
	{
		if (operands.hasOne())
		{
			double dx = 0.0;
			double dy = getStack().pop();
			// Works like hmoveto, but with dx fixed at zero instead of dy.
			if (!flexState.isActive())
			{
				MoveSegment segment = PathBuilder.addRelativeMove(this, dx, dy);
				path.addQuadSegment(segment);
			}
			else
			{
				flexState.addPoint(dx, dy);
			}
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// dotsection
	// Has no effect here.
	public void dotSection()
	{
	}

	// hstem
	public void horizontalStem()
	{
		// Pops width and then y, and passes y first to path.addLine; vstem does the same with x
		// through path.addCurve.
		if (operands.hasTwo())
		{
			double width = getStack().pop();
			double y = getStack().pop();
			path.addLine(y, width);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// hstem3
	// This function ignores its arguments but consumes them from the stack.
	public void horizontalStem3()
	{
		double width2 = getStack().pop();
		double y2 = getStack().pop();
		double width1 = getStack().pop();
		double y1 = getStack().pop();
		double width0 = getStack().pop();
		double y0 = getStack().pop();
	}

	// vstem
	public void verticalStem()
	{
		if (operands.hasTwo())
		{
			double width = getStack().pop();
			double x = getStack().pop();
			path.addCurve(x, width);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// vstem3
	// This function ignores its arguments but consumes them from the stack.
	public void verticalStem3()
	{
		double width2 = getStack().pop();
		double x2 = getStack().pop();
		double width1 = getStack().pop();
		double x1 = getStack().pop();
		double width0 = getStack().pop();
		double x0 = getStack().pop();
	}

	// div
	public void divide()
	{
		if (operands.hasTwo())
		{
			// num2 is on top, so a stack of 7 then 2 pushes 3.5, computed as 7 / 2 through
			// DoubleOps.divide.
			double num2 = getStack().pop();
			double num1 = getStack().pop();
			double quotient = DoubleOps.divide(num1, num2);
			getStack().push(quotient);
		}
		else
		{
			getPrivateDict().reportError("PostScript error. Wrong operands for operator (see a stack for operator name).");
		}
	}

	// callothersubr
	public void callOtherSubr()
	{
		// Pops the othersubr index and then its argument count. Index 3 starts a new figure, 1
		// starts flex, and 2 does nothing. Index 0 ends flex and appends each collected flex
		// segment as a cubic. Index 12 or 13 moves argCount more values into hintStems, and 13
		// then ends the subpath and offsets the path's control points by its segments. Other
		// indices only consume the two operands, and a failed check reports nothing.
		if (operands.hasTwo())
		{
			int otherSubrsIndex = (int)getStack().pop();
			double argCount = getStack().pop();
			if (otherSubrsIndex == 3)
			{
				path.startFigure();
			}
			else if (otherSubrsIndex == 1)
			{
				flexState.startFlex();
			}
			else if (otherSubrsIndex == 2)
			{
			}
			else if (otherSubrsIndex == 0)
			{
				flexState.endFlex();
				for (AffineMatrix segment : flexState.getPoints())
				{
					path.addCubicSegment(segment);
				}
			}
			else if (otherSubrsIndex == 12 || otherSubrsIndex == 13)
			{
				// argCount is truncated to int. The values pop from the top, so they enter
				// hintStems in the reverse of their push order.
				int hintsCount = (int)argCount;
				for (int i = 0; i < hintsCount; i++)
				{
					hintStems.addValue(getStack().pop());
				}
				if (otherSubrsIndex == 13)
				{
					hintStems.endSubpath();
					path.offsetControlPoints(hintStems.getFirstSegments(), hintStems.getSecondSegments());
				}
			}
		}
	}

	// callsubr
	public void callSubr()
	{
		// An index outside the subroutine array is consumed and ignored. The subroutine's bytes
		// are appended to callStack and handed to setOutput. movePrevious runs in finally, so the
		// call stack steps back even if interpretation throws.
		int calleeIndex = (int)getStack().pop();
		if (calleeIndex >= 0 && calleeIndex < getWriter().subroutines.length)
		{
			try
			{
				callStack.append(getWriter().subroutines[calleeIndex].getBytes());
				setOutput(callStack);
			}
			finally
			{
				callStack.movePrevious();
			}
		}
	}

	// setcurrentpoint
	// Consumes the x and y operands without using them.
	public void setCurrentPoint()
	{
		getStack().pop();
		getStack().pop();
	}

	// pop
	public void popStack()
	{
		// Pops a value and pushes it back, leaving the stack unchanged.
		double value = getStack().pop();
		getStack().push(value);
	}

	// return
	public void returnFromSubr()
	{
	}
}
