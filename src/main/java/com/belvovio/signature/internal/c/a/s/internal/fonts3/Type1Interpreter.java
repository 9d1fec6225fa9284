/*
 * Runs a Type 1 charstring and draws the result into a ShapeObject. The base parser calls
 * executeOperator with each operator name, and the name's position in OPERATOR_NAMES picks a
 * handler. The handler pops its operands from the shared stack, last operand first, and passes
 * them to GlyphPathBuilder, or to FlexHelper while a flex section is open. callsubr re-enters
 * execute on a subroutine's bytes, and seac builds an accented glyph from two glyphs of the same
 * Type1Font. Handlers that check their operand count report a PostScript error and pop nothing
 * when the check fails.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.HashSet;
import java.util.Set;

public class Type1Interpreter extends DictParserBase {
    /**
     * Shared by all instances and filled with the standard encoding names once. seac uses it to
     * turn character codes into glyph names.
     */
    private static final StandardEncodingMap decoder;
    private static final KeywordTable OPERATOR_NAMES;

    // Commands
    static {
        decoder = new StandardEncodingMap();
        decoder.populateStandardNames();

        // Each name's position is its case number in executeOperator, so this list and the switch
        // must change together.
        OPERATOR_NAMES = new KeywordTable("hstem", "vstem", "vmoveto", "rlineto", "hlineto", "vlineto", "rrcurveto", "closepath"
                , "callsubr", "return", "hsbw", "endchar", "rmoveto", "hmoveto", "vhcurveto", "hvcurveto", "dotsection"
                , "vstem3", "hstem3", "seac", "sbw", "div", "callothersubr", "pop", "setcurrentpoint");
    }

    private final ShapeObject glyph;
    /**
     * Holds the byte segments of the subroutines being run, with the innermost on top.
     */
    private ByteSegmentStack charBuffer = new ByteSegmentStack();
    /**
     * Numbers of the subroutines now running. callsubr refuses any number already in this set,
     * which stops a subroutine from calling itself, either directly or through others.
     */
    private final Set<Integer> activeSubrs = new HashSet<Integer>();
    private GlyphPathBuilder pathBuilder;
    private FlexHelper flexHelper;
    /**
     * Collects the values passed to othersubrs 12 and 13.
     */
    private DoubleMatrixBuilder flexStack;
    private Type1Font context;
    /**
     * Wraps the base stack so handlers can check how many operands are present before they pop
     * any.
     */
    private MetricsCollector operandStack;

    public Type1Interpreter(FontProgram2 font, Type1Font source, ShapeObject glyph) {
        super(font);
        context = source;
        this.glyph = glyph;
        // Must exist before any operator runs, because every checked handler asks it first.
        operandStack = new MetricsCollector(getStack());

        initState();
    }

    @Override
    public void executeOperator(String name) {
        // An index outside 0 to 24 matches no case, so an unknown operator is ignored and its
        // operands stay on the stack.
        switch (OPERATOR_NAMES.indexOf(name)) {
            case 0: // hstem
                hstem();
                break;
            case 1: // vstem
                vstem();
                break;
            case 2: // vmoveto
                vmoveto();
                break;
            case 3: // rlineto
                rlineto();
                break;
            case 4: // hlineto
                hlineto();
                break;
            case 5: // vlineto
                vlineto();
                break;
            case 6: // rrcurveto
                rrcurveto();
                break;
            case 7: // closepath
                closepath();
                break;
            case 8: // callsubr
                callsubr();
                break;
            case 9: // return
                returnFromSubr();
                break;
            case 10: // hsbw
                hsbw();
                break;
            case 11: // endchar
                endchar();
                break;
            case 12: // rmoveto
                rmoveto();
                break;
            case 13: // hmoveto
                hmoveto();
                break;
            case 14: // vhcurveto
                vhcurveto();
                break;
            case 15: // hvcurveto
                hvcurveto();
                break;
            case 16: // dotsection
                dotsection();
                break;
            case 17: // vstem3
                vstem3();
                break;
            case 18: // hstem3
                hstem3();
                break;
            case 19: // seac
                seac();
                break;
            case 20: // sbw
                sbw();
                break;
            case 21: // div
                div();
                break;
            case 22: // callothersubr
                callothersubr();
                break;
            case 23: // pop
                pop();
                break;
            case 24: // setcurrentpoint
                setcurrentpoint();
                break;
        }
    }

    /**
     * Replaces the path builder, flex helper and flex stack with new ones, so calling this again
     * drops any unfinished path or flex state. The CurveData holding the font's bounding box is
     * added to the font's resources only if none is there yet, so it is added once per font and
     * not once per glyph.
     */
    private void initState() {
        pathBuilder = new GlyphPathBuilder(glyph);
        flexHelper = new FlexHelper(this);
        flexStack = new DoubleMatrixBuilder();
        if (!context.getResources().getItems().containsType(TypeHelper.typeOf(CurveData.class)))
        {
            CurveData data = new CurveData(context.getCharMap().getBounds().getLeft(),
                    context.getCharMap().getBounds().getBottom(),
                    context.getCharMap().getBounds().getRight(),
                    context.getCharMap().getBounds().getTop());

            context.getResources().getItems().add(data);
        }
    }

    public final ShapeObject getGlyph() {
        return glyph;
    }

    /**
     * Ends the current figure of the path.
     */
    public final void endchar() {
        pathBuilder.endFigure();
    }

    /**
     * The operands are side bearing then width, so width is popped first: for 50 600 hsbw, sbx is
     * 50 and wx is 600. initState runs before anything is drawn, so any path built before hsbw is
     * discarded. The point (sbx, 0) is then recorded, and the width is drawn as a line from there.
     */
    public final void hsbw() {
        if (operandStack.hasTwoOperands()) {
            double wx = getStack().popNumber();
            double sbx = getStack().popNumber();

            double rsbx = sbx;
            initState();
            getPathState().getPoints().add(new DoublePoint2(rsbx, 0));
            pathBuilder.moveBy(sbx, 0);
            pathBuilder.lineBy(wx, 0);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * Operands were pushed as asb adx ady achar bchar and are popped in reverse, with no
     * operand-count check. Both codes stay in the font's length list while the two glyphs are
     * drawn, and the finally block removes them even if drawing throws.
     */
    public final void seac() {
        double bchar = getStack().popNumber();
        double achar = getStack().popNumber();
        double ady = getStack().popNumber();
        double adx = getStack().popNumber();
        double asb = getStack().popNumber();

        // Guard against recursive seac references
        if (context.getLengths().containsItem(bchar) || context.getLengths().containsItem(achar)) {
            return;
        }

        context.getLengths().addItem(bchar);
        context.getLengths().addItem(achar);
        try {
            // Render SEAC glyph
            GlyphName bname = new GlyphName(decoder.getName(TypeHelper.castFromDouble(bchar, 14)));
            ShapeObject b = context.getGlyphByName(bname);

            GlyphName aname = new GlyphName(decoder.getName(TypeHelper.castFromDouble(achar, 14)));
            ShapeObject a = context.getGlyphByName(aname);

            double GlyphShiftX = 0;
            double GlyphShiftY = 0;

            // The shift is computed only when the a glyph exists: with the current glyph's minX at
            // 10, adx 200 and asb 30, GlyphShiftX is 180. The b glyph is added with this shift and
            // the a glyph is added unshifted. Without an a glyph, b is added with a shift of zero.
            if (a != null) {
                GlyphShiftX = getGlyph().getMinX() + adx - asb;
                GlyphShiftY = getGlyph().getMinY() + ady;
            }

            if (b != null) {
                pathBuilder.addShiftedGlyph(b.getCache(), GlyphShiftX, GlyphShiftY);
            }

            if (a != null) {
                pathBuilder.addGlyph(a.getCache());
            }
        } finally {
            context.getLengths().removeItem(bchar);
            context.getLengths().removeItem(achar);
        }
    }

    /**
     * Pops wy, wx, sby and sbx, the reverse of their push order, and resets the state first as
     * hsbw does. The start point is (sbx, sby), and the width vector (wx, wy) is drawn from there.
     */
    public final void sbw() {
        if (operandStack.hasOperands(4)) {
            double wy = getStack().popNumber();
            double wx = getStack().popNumber();
            double sby = getStack().popNumber();
            double sbx = getStack().popNumber();

            double rsby = sby;
            initState();
            getPathState().getPoints().add(new DoublePoint2(sbx, rsby));

            pathBuilder.moveBy(sbx, rsby);
            pathBuilder.lineBy(wx, wy);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * Closes the subpath by adding the point that PathOps.takeLastPoint returns; no operands are
     * used.
     */
    public final void closepath() {
        DoublePoint3 lastP = PathOps.takeLastPoint(this);
        pathBuilder.addPoint(lastP);
    }

    /**
     * The line is drawn with dy fixed at 0; vlineto mirrors this with dx fixed at 0.
     */
    public final void hlineto() {
        if (operandStack.hasOneOperand()) {
            double dx = getStack().popNumber();
            LineOp p = PathOps.moveByPoint(this, dx, 0);
            pathBuilder.addLine(p);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * The operand pushed first becomes baseY and the one pushed second becomes lineY for curveYBy;
     * hstem does the same with curveXBy.
     */
    public final void vstem() {
        if (operandStack.hasTwoOperands()) {
            double lineY = getStack().popNumber();
            double baseY = getStack().popNumber();

            pathBuilder.curveYBy(baseY, lineY);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * While flex is active, the move is stored as a flex point instead of being drawn; vmoveto and
     * rmoveto work the same way.
     */
    public final void hmoveto() {
        if (operandStack.hasOneOperand()) {
            double dx = getStack().popNumber();
            if (!flexHelper.isActive()) {
                MoveOp p = PathOps.moveBy(this, dx, 0);
                pathBuilder.addMove(p);
            } else {
                flexHelper.addPoint(dx, 0);
            }
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void vmoveto() {
        if (operandStack.hasOneOperand()) {
            double dy = getStack().popNumber();
            if (!flexHelper.isActive()) {
                MoveOp p = PathOps.moveBy(this, 0, dy);
                pathBuilder.addMove(p);
            } else {
                flexHelper.addPoint(0, dy);
            }
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * dy is on top of the stack, so it is popped before dx.
     */
    public final void rlineto() {
        if (operandStack.hasTwoOperands()) {
            double dy = getStack().popNumber();
            double dx = getStack().popNumber();

            LineOp p = PathOps.moveByPoint(this, dx, dy);
            pathBuilder.addLine(p);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void rmoveto() {
        if (operandStack.hasTwoOperands()) {
            double dy = getStack().popNumber();
            double dx = getStack().popNumber();

            if (!flexHelper.isActive()) {
                MoveOp p = PathOps.moveBy(this, dx, dy);
                pathBuilder.addMove(p);
            } else {
                flexHelper.addPoint(dx, dy);
            }
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * The six values are pushed as x0 y0 dx1 dy1 dx2 dy2 and popped in reverse, then passed to
     * PathOps.curveBy in push order.
     */
    public final void rrcurveto() {
        if (operandStack.hasOperands(6)) {
            double dy2 = getStack().popNumber();
            double dx2 = getStack().popNumber();
            double dy1 = getStack().popNumber();
            double dx1 = getStack().popNumber();
            double y0 = getStack().popNumber();
            double x0 = getStack().popNumber();

            AffineMatrix2 curve = PathOps.curveBy(this, x0, y0, dx1, dy1, dx2, dy2);
            pathBuilder.addCurve(curve);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * Stack order is y0 dx1 dy2 dx2, passed on as (0, y0, dx1, dy2, dx2, 0). The first delta has x
     * 0 and the last has y 0, so the curve starts vertically and ends horizontally.
     */
    public final void vhcurveto() {
        if (operandStack.hasOperands(4)) {
            double dx2 = getStack().popNumber();
            double dy2 = getStack().popNumber();
            double dx1 = getStack().popNumber();
            double y0 = getStack().popNumber();

            AffineMatrix2 curve = PathOps.curveBy(this, 0, y0, dx1, dy2, dx2, 0);
            pathBuilder.addCurve(curve);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void vlineto() {
        if (operandStack.hasOneOperand()) {
            double dy = getStack().popNumber();
            LineOp p = PathOps.moveByPoint(this, 0, dy);
            pathBuilder.addLine(p);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * Stack order is x0 dy1 dx2 dy2, passed on as (x0, 0, dy1, dx2, 0, dy2), so the curve starts
     * horizontally and ends vertically.
     */
    public final void hvcurveto() {
        if (operandStack.hasOperands(4)) {
            double dy2 = getStack().popNumber();
            double dx2 = getStack().popNumber();
            double dy1 = getStack().popNumber();
            double x0 = getStack().popNumber();

            AffineMatrix2 curve = PathOps.curveBy(this, x0, 0, dy1, dx2, 0, dy2);
            pathBuilder.addCurve(curve);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void dotsection() {
        // ignore
    }

    public final void hstem() {
        if (operandStack.hasTwoOperands()) {
            double dy = getStack().popNumber();
            double y = getStack().popNumber();

            pathBuilder.curveXBy(y, dy);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * The six hint values are dropped with no operand-count check, and vstem3 does the same.
     */
    public final void hstem3() {
        // ignore
        getStack().popNumber();
        getStack().popNumber();
        getStack().popNumber();
        getStack().popNumber();
        getStack().popNumber();
        getStack().popNumber();
    }

    public final void vstem3() {
        // ignore
        getStack().popNumber();
        getStack().popNumber();
        getStack().popNumber();
        getStack().popNumber();
        getStack().popNumber();
        getStack().popNumber();
    }

    /**
     * The divisor was pushed last, so it is popped first. For 10 4 div, DoubleMath.divide(10, 4)
     * is pushed back as the single result.
     */
    public final void div() {
        if (operandStack.hasTwoOperands()) {
            double divisor = getStack().popNumber();
            double dividend = getStack().popNumber();
            double quotient = DoubleMath.divide(dividend, divisor);
            getStack().push(quotient);
        } else {
            getErrorReporter().report("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * Pops the othersubr number, then the argument count. Number 3 begins a figure, 1 starts flex,
     * 0 ends flex and adds its curves, and 2 does nothing. Numbers 12 and 13 move argCount further
     * values into flexStack, and any other number only consumes these two operands. With fewer
     * than two operands, this does nothing and reports no error.
     */
    public final void callothersubr() {
        if (operandStack.hasTwoOperands()) {
            int subroutineNumber = TypeHelper.castToInt(getStack().popNumber(), 14);
            double argCount = getStack().popNumber();
            if (subroutineNumber == 3) {
                pathBuilder.beginFigure();
            } else if (subroutineNumber == 1) {
                flexHelper.begin();
            } else if (subroutineNumber == 2) {
                // no action
            } else if (subroutineNumber == 0) {
                flexHelper.end();
                // Curves collected during flex are added to the path only when othersubr 0 ends
                // it.
                for (AffineMatrix2 curve : flexHelper.getPoints()) {
                    pathBuilder.addCurve(curve);
                }
            } else if (subroutineNumber == 12 || subroutineNumber == 13) {
                int argc = TypeHelper.castToInt(argCount, 14);
                for (int i = 0; i < argc; ++i) {
                    flexStack.addValue(getStack().popNumber());
                }

                // Only 13 resets flexStack and draws the polyline from its two passes; 12 just
                // adds values to it.
                if (subroutineNumber == 13) {
                    flexStack.reset();
                    pathBuilder.addPolyline(flexStack.getFirstPass(), flexStack.getSecondPass());
                }
            }
        }
    }

    /**
     * Pops the subroutine number and runs the subroutine only if that number is within entries and
     * not already running; otherwise the number is simply consumed. The subroutine's bytes go on
     * charBuffer for execute. The finally block pops them and clears the running mark even if
     * execution throws, so the calling level is restored.
     */
    public final void callsubr() {
        int subr = TypeHelper.castToInt(getStack().popNumber(), 14);
        if (subr >= 0 && subr < getSubroutines().entries.length && activeSubrs.add(subr)) {
            try {
                charBuffer.push(getSubroutines().entries[subr].getBytes());
                execute(charBuffer);
            } finally {
                charBuffer.pop();
                activeSubrs.remove(subr);
            }
        }
    }

    /**
     * Pops a value and pushes it straight back, so the stack ends up unchanged.
     */
    public final void pop() {
        double number = getStack().popNumber();
        getStack().push(number);
    }

    /**
     * Does nothing here; once execute returns, callsubr's finally block takes the subroutine off
     * charBuffer.
     */
    public final void returnFromSubr() {
        // ignore
    }

    /**
     * Both coordinates are dropped without a check, and the current point is left unchanged.
     */
    public final void setcurrentpoint() {
        // ignore
        getStack().popNumber();
        getStack().popNumber();
    }
}
