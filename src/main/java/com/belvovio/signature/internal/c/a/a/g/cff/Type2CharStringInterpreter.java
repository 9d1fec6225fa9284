/*
 * Turns CFF Type 2 charstring operators into the outline of one glyph. reportUnsupported receives
 * an operator name, finds its position in operatorNames and dispatches to one method. Path
 * operators move the shared operand stack into the operandStack scratch array through
 * popAllOperands, build move, line, curve and close segments with PathOps, add them to the
 * ShapeWriter and usually clear the stack; arithmetic and stack operators leave their results on
 * it. A leftover width operand shifts the outline by nominal width plus that operand. Subroutine
 * calls feed a byte range of a local or global index back into process, at most ten levels deep.
 * The constructor runs reset, which prepares the per-glyph state.
 */
package com.belvovio.signature.internal.c.a.a.g.cff;

import com.belvovio.signature.internal.c.a.a.g.gf.Arithmetic;
import com.belvovio.signature.internal.imaging.codec.font.GlyphNameMap;
import com.belvovio.signature.internal.engine.document.page.postscript.fontdata.CffFontContext;
import com.belvovio.signature.internal.engine.document.page.postscript.fonts.FontProgram;
import com.belvovio.signature.internal.c.a.a.g.gg.PointD2;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.NameKey;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.document.page.postscript.paths.ClosePathSegment;
import com.belvovio.signature.internal.c.a.a.g.gh.CurveSegment;
import com.belvovio.signature.internal.engine.document.page.postscript.paths.LineToSegment;
import com.belvovio.signature.internal.c.a.a.g.gh.MoveToSegment;
import com.belvovio.signature.internal.c.a.a.g.gh.PathOps;
import com.belvovio.signature.internal.c.a.a.g.ge.ForwardingContext;
import com.belvovio.signature.internal.c.a.a.g.ge.ProcessorContext;
import com.belvovio.signature.internal.c.a.a.g.shapes.ShapeWriter;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.engine.document.page.postscript.util.RandomGenerator;
import com.belvovio.signature.internal.core.common.impl.graphics.validation.StackChecker;

public class Type2CharStringInterpreter extends ForwardingContext {
    /**
     * Shared by every instance and filled once in the static block; buildAccentedChar uses it to
     * turn the two character codes of an accented glyph into glyph names.
     */
    private static GlyphNameMap glyphNameEncoder = new GlyphNameMap();
    /**
     * Each name's position is the case number in reportUnsupported, so inserting, removing or
     * reordering a name shifts the dispatch of every name after it.
     */
    private static final KeywordTable operatorNames;

    static {
        glyphNameEncoder.initialize();

        // Forty-eight names, indices 0 to 47; the last one dispatches to noOp.
        operatorNames = new KeywordTable(
                "hstem",
                "vstem",
                "vmoveto",
                "rlineto",
                "hlineto",
                "vlineto",
                "rrcurveto",
                "callsubr",
                "return",
                "endchar",
                "hstemhm",
                "hintmask",
                "cntrmask",
                "rmoveto",
                "hmoveto",
                "vstemhm",
                "rcurveline",
                "rlinecurve",
                "vvcurveto",
                "hhcurveto",
                "callgsubr",
                "vhcurveto",
                "hvcurveto",
                "and",
                "or",
                "not",
                "abs",
                "add",
                "sub",
                "div",
                "neg",
                "eq",
                "drop",
                "put",
                "get",
                "ifelse",
                "random",
                "mul",
                "sqrt",
                "dup",
                "exch",
                "index",
                "roll",
                "hflex",
                "flex",
                "hflex1",
                "flex1",
                "pickupyourfreakingmask");
    }

    /**
     * Receives every segment built for the current glyph; reset replaces it with a new writer
     * bound to glyph.
     */
    private ShapeWriter path;
    private FontProgram font;
    /**
     * Supplies the nominal width used by moveAlongBaseline, and the local subroutine index with
     * its counter used by callSubr.
     */
    private CffFontContext fontContext;
    /**
     * Scratch copy of the operands, not the live stack returned by getOperandStack; popAllOperands
     * fills it bottom first, so slot 0 holds the deepest operand. With more than 48 operands the
     * copy runs past its end and throws ArrayIndexOutOfBoundsException.
     */
    private double[] operandStack;
    /**
     * Thirty-two slots written by put and read by get; any index outside 0 to 31 is logged instead
     * of used.
     */
    private double[] transientArray;
    /**
     * Created on the first call to random and kept for later calls on this instance.
     */
    private RandomGenerator randomSource;
    /**
     * Number of stem hints seen for this glyph, counted one per operand pair by the stem and mask
     * operators; hintMask and counterMask turn it into a mask byte count.
     */
    private int hintCount;
    /**
     * Checks operand counts on the same stack that getOperandStack returns; reset builds it again
     * for each glyph.
     */
    private StackChecker operandChecker;
    /**
     * Upper bound on nested callSubr and callGlobalSubr levels; a call made at this depth is
     * skipped.
     */
    private static final int MAX_SUBR_NESTING = 10;
    /**
     * Raised before a subroutine runs and lowered in a finally block, so an exception thrown
     * inside process still restores the depth.
     */
    private int subrDepth;

    private GlyphLayout glyph;

    /**
     * reset runs last because it builds the ShapeWriter from glyph, which must already be
     * assigned.
     */
    public Type2CharStringInterpreter(ProcessorContext processorContext, FontProgram font, CffFontContext fontContext, GlyphLayout glyph) {
        super(processorContext);
        this.font = font;
        this.fontContext = fontContext;
        this.glyph = glyph;
        reset();
    }

    /**
     * Gives every glyph fresh operands, transient slots and hint count, and starts the outline at
     * the origin; subrDepth and randomSource are left as they are.
     */
    public final void reset() {
        // Starting at (0,0) makes the first moveto's relative deltas equal absolute coordinates.
        getGraphicsState().getPathState().setCurrentPoint(new PointD2(0.0D, 0.0D));
        path = new ShapeWriter(glyph);
        operandStack = new double[48];
        transientArray = new double[32];
        hintCount = 0;
        // The checker must wrap the stack that the operators below pop from, so it is created
        // after the other per-glyph state.
        operandChecker = new StackChecker(getOperandStack());
    }

    public final GlyphLayout getGlyph() {
        return glyph;
    }

    @Override
    public void reportUnsupported(String operatorName) {
        // The switch works on the index of the name in operatorNames; each case calls exactly one
        // operator method and does nothing more.
        switch (operatorNames.indexOf(operatorName)) {
            case 0: {
                hStem();
                break;
            }
            case 1: {
                vStem();
                break;
            }
            case 2: {
                vMoveTo();
                break;
            }
            case 3: {
                rLineTo();
                break;
            }
            case 4: {
                hLineTo();
                break;
            }
            case 5: {
                vLineTo();
                break;
            }
            case 6: {
                rrCurveTo();
                break;
            }
            case 7: {
                callSubr();
                break;
            }
            case 8: {
                returnFromSubr();
                break;
            }
            case 9: {
                endChar();
                break;
            }
            case 10: {
                hStemHm();
                break;
            }
            case 11: {
                hintMask();
                break;
            }
            case 12: {
                counterMask();
                break;
            }
            case 13: {
                rMoveTo();
                break;
            }
            case 14: {
                hMoveTo();
                break;
            }
            case 15: {
                vStemHm();
                break;
            }
            case 16: {
                rcurveLine();
                break;
            }
            case 17: {
                rlineCurve();
                break;
            }
            case 18: {
                vvCurveTo();
                break;
            }
            case 19: {
                hhCurveTo();
                break;
            }
            case 20: {
                callGlobalSubr();
                break;
            }
            case 21: {
                vhCurveTo();
                break;
            }
            case 22: {
                hvCurveTo();
                break;
            }
            case 23: {
                and();
                break;
            }
            case 24: {
                or();
                break;
            }
            case 25: {
                not();
                break;
            }
            case 26: {
                abs();
                break;
            }
            case 27: {
                add();
                break;
            }
            case 28: {
                sub();
                break;
            }
            case 29: {
                div();
                break;
            }
            case 30: {
                neg();
                break;
            }
            case 31: {
                eq();
                break;
            }
            case 32: {
                drop();
                break;
            }
            case 33: {
                put();
                break;
            }
            case 34: {
                get();
                break;
            }
            case 35: {
                ifElse();
                break;
            }
            case 36: {
                random();
                break;
            }
            case 37: {
                mul();
                break;
            }
            case 38: {
                sqrt();
                break;
            }
            case 39: {
                dup();
                break;
            }
            case 40: {
                exch();
                break;
            }
            case 41: {
                index();
                break;
            }
            case 42: {
                roll();
                break;
            }
            case 43: {
                hflex();
                break;
            }
            case 44: {
                flex();
                break;
            }
            case 45: {
                hflex1();
                break;
            }
            case 46: {
                flex1();
                break;
            }
            // The final name only clears the operand stack.
            case 47: {
                noOp();
                break;
            }
        }

    }

    /**
     * Closes the open subpath first, then reads leftover operands. Four or more operands are taken
     * as an accented composition; if exactly one operand remains after that, it is the width. For
     * example, bottom to top [w, bx, by, achar, bchar] builds the accent from the top four and
     * leaves w, which then shifts the outline.
     */
    public final void endChar() {
        closeCurrentPath();

        if (getOperandStack().size() >= 4) {
            buildAccentedChar();
        }

        if (getOperandStack().size() == 1) {
            //endchar called with one operand => it has the width on top of the stack
            moveAlongBaseline(getOperandStack().pop());
        }

        // Called only after any width shift, so the finished outline includes that translation.
        path.finish();
    }

    /**
     * Pops the top code as bchar, then achar, by and bx. The glyph named by bchar is appended
     * shifted by the glyph origin plus (bx, by), and the achar glyph is appended unshifted.
     * Casting each code to char keeps only its low 16 bits before the name lookup.
     */
    public final void buildAccentedChar() {
        int bchar = TypeUtils.toInt(getOperandStack().pop());
        int achar = TypeUtils.toInt(getOperandStack().pop());

        double by = getOperandStack().pop();
        double bx = getOperandStack().pop();

        // The font cache acts as a guard: if either code is already present, a composition using
        // it is under way on this font, so nothing is drawn. The four operands have already been
        // popped in either case.
        if (font.getCache().contains(bchar) || font.getCache().contains(achar)) {
            return;
        } else {
            font.getCache().addItem(bchar);
            font.getCache().addItem(achar);

            // The finally block removes both codes even when a lookup or append throws, so a
            // failed composition does not block later ones.
            try {
                NameKey bcharName = new NameKey(glyphNameEncoder.getGlyphName((char) bchar));
                GlyphLayout bCharGlyph = font.findGlyph(bcharName, null);
                NameKey acharName = new NameKey(glyphNameEncoder.getGlyphName((char) achar));
                GlyphLayout aCharGlyph = font.findGlyph(acharName, null);

                double tx = 0;
                double ty = 0;

                // The offset is only set when the achar glyph exists. For example, origin (10, 0)
                // with bx = 120 and by = 200 gives an offset of (130, 200); otherwise the base
                // glyph goes in at (0, 0).
                if (aCharGlyph != null) {
                    tx = getGlyph().getOriginX() + bx;
                    ty = getGlyph().getOriginY() + by;
                }

                if (bCharGlyph != null) {
                    path.append(bCharGlyph.getOutline(), tx, ty);
                }

                if (aCharGlyph != null) {
                    path.append(aCharGlyph.getOutline());
                }
            } finally {
                font.getCache().removeItem(bchar);
                font.getCache().removeItem(achar);
            }
        }
    }

    /**
     * Pops dy first, then dx, because dx lies deeper on the stack. If exactly one operand is left
     * below them, it is the width. For example, [20, 50, 30] shifts the outline by nominal width +
     * 20 and moves by (50, 30).
     */
    public final void rMoveTo() {
        // Each moveto starts a new subpath, so the previous one is closed here before the move is
        // made.
        closeCurrentPath();

        if (operandChecker.hasTwoOperands()) {
            double dy = getOperandStack().pop();
            double dx = getOperandStack().pop();
            if (getOperandStack().size() == 1) {
                moveAlongBaseline(getOperandStack().pop());
            }
            MoveToSegment m = PathOps.moveTo(this, dx, dy);
            path.add(m);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }

        // Runs on both paths, so extra operands or a rejected call leave nothing behind for the
        // next operator.
        getOperandStack().clear();
    }

    /**
     * Same flow as rMoveTo with a single x delta; the y delta is 0.
     */
    public final void hMoveTo() {
        closeCurrentPath();

        if (operandChecker.hasOneOperand()) {
            double dx = getOperandStack().pop();
            if (getOperandStack().size() == 1) {
                moveAlongBaseline(getOperandStack().pop());
            }
            MoveToSegment m = PathOps.moveTo(this, dx, 0.0);
            path.add(m);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }

        getOperandStack().clear();
    }

    /**
     * Shifts the whole outline written so far along x by nominal width plus offset. For example,
     * nominal width 500 and operand -20 give a shift of 480.
     */
    private void moveAlongBaseline(double offset) {
        double xtranslate = fontContext.getLimits().nominalWidth + offset;
        path.translate(xtranslate, 0.0);
    }

    /**
     * Same flow as rMoveTo with a single y delta; the x delta is 0.
     */
    public final void vMoveTo() {
        closeCurrentPath();

        if (operandChecker.hasOneOperand()) {
            double dy = getOperandStack().pop();
            if (getOperandStack().size() == 1) {
                moveAlongBaseline(getOperandStack().pop());
            }
            MoveToSegment m = PathOps.moveTo(this, 0.0, dy);
            path.add(m);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }

        getOperandStack().clear();
    }

    public final void rLineTo() {
        drawLines(0);
        getOperandStack().clear();
    }

    /**
     * lw is the number of trailing operands held back for the next drawing step. Pairs from the
     * bottom become relative lines while i < m - lw. For example, rlinecurve with 10 operands and
     * lw = 6 draws lines from slots 0 to 3 and pushes slots 4 to 9 back for drawCurves.
     */
    public final void drawLines(int lw) {
        int m = popAllOperands();

        for (int i = 0; i < m - lw; ) {
            double auto_dx = operandStack[i++];
            double auto_dy = operandStack[i++];

            LineToSegment p = PathOps.lineTo(this, auto_dx, auto_dy);
            path.add(p);
        }
        if (lw > 0) {
            // Pushing from slot m - lw up to m - 1 restores the held-back operands in their
            // original bottom-to-top order. The m - i >= 0 test skips slots that would fall below
            // zero when fewer than lw operands were present.
            for (int i = lw; i > 0; i--) {
                if (m - i >= 0) {
                    getOperandStack().push(operandStack[m - i]);
                }
            }
        }
    }

    public final void hLineTo() {
        drawAlternatingLines(true);
        getOperandStack().clear();
    }

    public final void vLineTo() {
        drawAlternatingLines(false);
        getOperandStack().clear();
    }

    /**
     * Each operand is one line and the axis alternates. For example, hlineto with 10, 20, 30 draws
     * (10, 0), (0, 20) and (30, 0), while vlineto with the same operands starts on the y axis.
     */
    private void drawAlternatingLines(boolean firstHorizontal) {
        boolean isHorizontal = firstHorizontal;
        int m = popAllOperands();
        for (int i = 0; i < m; ) {
            double auto_dm = operandStack[i++];
            LineToSegment p;
            if (isHorizontal) {
                p = PathOps.lineTo(this, auto_dm, 0.0);
            } else {
                p = PathOps.lineTo(this, 0.0, auto_dm);
            }
            path.add(p);
            isHorizontal = !isHorizontal;
        }
    }

    public final void rrCurveTo() {
        drawCurves(0);
        getOperandStack().clear();
    }

    /**
     * Reads groups of six relative values, each group being one curve, from the bottom of the
     * copied operands; lw works as in drawLines. For example, rcurveline with 8 operands draws one
     * curve from slots 0 to 5 and pushes slots 6 and 7 back for the closing line.
     */
    public final void drawCurves(int lw) {
        int m = popAllOperands();
        int i = 0;

        for (; i < m - lw; ) {
            double x1 = operandStack[i++];
            double y1 = operandStack[i++];
            double x2 = operandStack[i++];
            double y2 = operandStack[i++];
            double x3 = operandStack[i++];
            double y3 = operandStack[i++];

            CurveSegment p = PathOps.curveTo(this, x1, y1, x2, y2, x3, y3);
            path.add(p);
        }
        if (lw > 0) {
            for (int j = lw; j > 0; j--) {
                if (m - j >= 0) {
                    getOperandStack().push(operandStack[m - j]);
                }
            }
        }
    }

    /**
     * When the count is not a multiple of four, the first operand is the start dy of the first
     * curve only. Each curve then reads dx1, dx2, dy2 and dx3, and its final y step is always 0.
     * For example, five operands give one curve with y1 taken from the first operand.
     */
    public final void hhCurveTo() {
        int m = popAllOperands();
        int i = 0;

        for (; i < m; ) {
            // Reset on every pass, so every curve after the first starts horizontally.
            double b_dy = 0;
            double c_dy = 0;
            if (i == 0 && m % 4 > 0) {
                b_dy = operandStack[i++];
            }

            double x1 = operandStack[i++];
            double y1 = b_dy;
            double x2 = operandStack[i++];
            double y2 = operandStack[i++];
            double x3 = operandStack[i++];
            double y3 = c_dy;

            CurveSegment p = PathOps.curveTo(this, x1, y1, x2, y2, x3, y3);
            path.add(p);
        }
        getOperandStack().clear();
    }


    public final void hvCurveTo() {
        drawHvCurves(true);
        getOperandStack().clear();
    }

    /**
     * Consecutive groups of four alternate between a horizontal and a vertical start. With
     * firstHorizontal, groups 0, 2, … start horizontally and groups 1, 3, … start vertically;
     * without it the pattern is reversed. An operand left over after the last group sets the end
     * delta on the other axis.
     */
    public final void drawHvCurves(boolean firstHorizontal) {
        // With exactly six operands the sixth one from the top is dropped
        if (getOperandStack().size() == 6) {
            double[] tab = new double[5];
            for (int i = 0; i < tab.length; i++) {
                tab[i] = getOperandStack().pop();
            }
            getOperandStack().pop();

            for (int i = 0; i < tab.length; i++) {
                getOperandStack().push(tab[i]);
            }
        }

        boolean isHorizontal = firstHorizontal;
        int m = popAllOperands();

        int i = 0;

        for (; i < m; ) {
            double x1;
            double y1;
            double x2;
            double y2;
            double x3;
            double y3;

            // A true condition selects the vertical-start layout (y1, x2, y2, x3), whose curve
            // ends horizontally. For example, hvcurveto with [a, b, c, d] takes the else branch:
            // x1 = a, x2 = b, y2 = c, y3 = d, so the curve starts along x and ends along y.
            if (isHorizontal ? (i / 4) % 2 != 0 : (i / 4) % 2 == 0) {
                x1 = 0;
                y3 = 0;
                y1 = operandStack[i++];
                x2 = operandStack[i++];
                y2 = operandStack[i++];
                x3 = operandStack[i++];

                // An extra end delta is read only when exactly one operand remains and the total
                // is not a multiple of four. For example, with m = 5, after four reads i = 4 = m -
                // 1 and 5 % 4 = 1, so the fifth operand becomes y3.
                if ((i == m - 1) && (m % 4 > 0)) {
                    y3 = operandStack[i++];
                }
            } else {
                y1 = 0;
                x3 = 0;
                x1 = operandStack[i++];
                x2 = operandStack[i++];
                y2 = operandStack[i++];
                y3 = operandStack[i++];

                // The same trailing rule as above, here supplying x3 for a horizontal-start curve.
                if ((i == m - 1) && (m % 4 > 0)) {
                    x3 = operandStack[i++];
                }
            }

            CurveSegment p = PathOps.curveTo(this, x1, y1, x2, y2, x3, y3);
            path.add(p);
        }
    }

    /**
     * drawCurves holds back the last two operands, and drawLines then uses them as the final line.
     */
    public final void rcurveLine() {
        drawCurves(2);
        drawLines(0);
        getOperandStack().clear();
    }

    /**
     * drawLines holds back the last six operands, and drawCurves then uses them as the final
     * curve.
     */
    public final void rlineCurve() {
        drawLines(6);
        drawCurves(0);
        getOperandStack().clear();
    }

    public final void vhCurveTo() {
        drawHvCurves(false);
        getOperandStack().clear();
    }

    /**
     * The vertical form of hhCurveTo. A leading operand, present when the count is not a multiple
     * of four, is the start dx of the first curve only. Each curve reads dy1, dx2, dy2 and dy3,
     * and its final x step is always 0.
     */
    public final void vvCurveTo() {
        int m = popAllOperands();

        int i = 0;

        for (; i < m; ) {
            double b_dx = 0;
            double c_dx = 0;
            if (i == 0 && m % 4 > 0) {
                b_dx = operandStack[i++];
            }

            double x1 = b_dx;
            double y1 = operandStack[i++];
            double x2 = operandStack[i++];
            double y2 = operandStack[i++];
            double x3 = c_dx;
            double y3 = operandStack[i++];

            CurveSegment p = PathOps.curveTo(this, x1, y1, x2, y2, x3, y3);
            path.add(p);
        }
        getOperandStack().clear();
    }

    /**
     * Operand pairs still on the stack are counted as extra hints, and a single leftover operand
     * is the width. The stack is then cleared and left holding only the mask length in bytes,
     * (hintCount + 7) >> 3. For example, 9 hints give 16 >> 3 = 2 bytes.
     */
    public final void hintMask() {
        while (getOperandStack().size() > 1) {
            getOperandStack().pop();
            getOperandStack().pop();
            hintCount++;
        }

        if (getOperandStack().size() == 1) {
            moveAlongBaseline(getOperandStack().pop());
        }

        getOperandStack().clear();
        getOperandStack().push((int) (hintCount + 7) >> 3);
    }

    /**
     * Counts hints, reads the width and leaves the byte count exactly as hintMask does.
     */
    public final void counterMask() {
        while (getOperandStack().size() > 1) {
            getOperandStack().pop();
            getOperandStack().pop();
            hintCount++;
        }

        if (getOperandStack().size() == 1) {
            moveAlongBaseline(getOperandStack().pop());
        }

        getOperandStack().clear();
        getOperandStack().push((int) (hintCount + 7) >> 3);
    }

    public final void noOp() {
        getOperandStack().clear();
    }

    /**
     * Each arithmetic operator checks its operand count first. On failure it only logs, leaving
     * the stack as it was.
     */
    public final void abs() {
        if (operandChecker.hasOneOperand()) {
            double operand = getOperandStack().pop();
            getOperandStack().push(Arithmetic.abs(operand));
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void add() {
        if (operandChecker.hasTwoOperands()) {
            double operand1 = getOperandStack().pop();
            // operand1 is the top value, so the second value popped is the left operand; the same
            // order holds for sub, div and mul. For example, [7, 3] under sub gives 4.
            double res = Arithmetic.add(getOperandStack().pop(), operand1);
            getOperandStack().push(res);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void sub() {
        if (operandChecker.hasTwoOperands()) {
            double operand1 = getOperandStack().pop();
            double res = Arithmetic.subtract(getOperandStack().pop(), operand1);
            getOperandStack().push(res);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void div() {
        if (operandChecker.hasTwoOperands()) {
            double operand1 = getOperandStack().pop();
            double res = Arithmetic.divide(getOperandStack().pop(), operand1);
            getOperandStack().push(res);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void neg() {
        if (operandChecker.hasOneOperand()) {
            double res = Arithmetic.negate(getOperandStack().pop());
            getOperandStack().push(res);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void random() {
        double rand = 0.0D;

        // Created lazily, so glyphs that never use random do not create a generator.
        if (randomSource == null) {
            randomSource = new RandomGenerator();
        }

        // Draws again whenever the value is exactly 0.0, so the pushed result is never zero.
        while (rand == 0.0D) {
            rand = randomSource.nextDouble();
        }

        getOperandStack().push(rand);
    }

    public final void mul() {
        if (operandChecker.hasTwoOperands()) {
            double operand1 = getOperandStack().pop();
            double res = Arithmetic.multiply(getOperandStack().pop(), operand1);
            getOperandStack().push(res);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void sqrt() {
        if (operandChecker.hasOneOperand()) {
            double res = Arithmetic.sqrt(getOperandStack().pop());
            getOperandStack().push(res);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void drop() {
        double obj = getOperandStack().pop();
    }

    public final void exch() {
        double operand1 = getOperandStack().pop();
        double operand2 = getOperandStack().pop();

        getOperandStack().push(operand1);
        getOperandStack().push(operand2);
    }

    /**
     * Pops an index and, if it is smaller than the remaining depth, pushes a copy of the element
     * that many places below the top, counting the top as 0. For example, [a, b, c] with index 0
     * pushes c and with index 2 pushes a. A larger index pushes 0.0.
     */
    public final void index() {
        long code = TypeUtils.toLong(getOperandStack().pop());
        if (code < getOperandStack().size()) {
            // The operands are copied out and pushed back in the same order, so only the copied
            // element is added.
            int m = popAllOperands();
            double point = operandStack[(int) (m - 1 - code)];
            for (int i = 0; i < m; i++) {
                getOperandStack().push(operandStack[i]);
            }
            getOperandStack().push(point);
        } else {
            getOperandStack().push(0.0);
        }
    }

    /**
     * Pops the shift amount n, then the count j of top elements to rotate; nothing else changes
     * unless j > 0. For example, [a, b, c, d] with j = 3 and n = 1 becomes [a, d, b, c], and with
     * n = -1 it becomes [a, c, d, b].
     */
    public final void roll() {
        long n = TypeUtils.toLong(getOperandStack().pop());
        long j = TypeUtils.toLong(getOperandStack().pop());

        if (j > 0) {
            int m = popAllOperands();
            // Slots 0 to end lie below the rotated window and are pushed back unchanged before the
            // rotated elements.
            long end = m - 1 - j;
            for (long i = 0; i <= end; i++) {
                getOperandStack().push(operandStack[(int) i]);
            }
            if (n < 0) {
                for (long i = end + (int) MathHelper.abs(n) + 1; i < m; i++) {
                    getOperandStack().push(operandStack[(int) i]);
                }
                for (long i = end + 1; i < end + (int) MathHelper.abs(n) + 1; i++) {
                    getOperandStack().push(operandStack[(int) i]);
                }
            } else {
                for (long i = m - n; i < m; i++) {
                    getOperandStack().push(operandStack[(int) i]);
                }
                for (long i = end + 1; i < m - n; i++) {
                    getOperandStack().push(operandStack[(int) i]);
                }
            }
        }
    }

    public final void dup() {
        double obj = getOperandStack().pop();
        getOperandStack().push(obj);
        getOperandStack().push(obj);
    }

    /**
     * Pops the slot index from the top and then the value beneath it. For example, [5.0, 3] stores
     * 5.0 in slot 3.
     */
    public final void put() {
        if (operandChecker.hasOneOperand()) {
            int i = TypeUtils.toInt(getOperandStack().pop());
            double value = getOperandStack().pop();
            if (i >= 0 && i < transientArray.length) {
                transientArray[i] = value;
            } else {
                getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
            }
        }
    }

    public final void get() {
        if (operandChecker.hasOneOperand()) {
            int i = TypeUtils.toInt(getOperandStack().pop());
            if (i >= 0 && i < transientArray.length) {
                getOperandStack().push(transientArray[i]);
            } else {
                // 0.0 is pushed after logging, so the stack depth is the same as after a
                // successful read.
                getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
                getOperandStack().push(0.0);
            }
        }
    }

    /**
     * The logic operators treat any nonzero value as true and push 1.0 or 0.0.
     */
    public final void and() {
        if (operandChecker.hasTwoOperands()) {
            double operand1 = getOperandStack().pop();
            if ((getOperandStack().pop()) != 0.0D && operand1 != 0.0D) {
                getOperandStack().push(1.0);
            } else {
                getOperandStack().push(0.0);
            }
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void or() {
        if (operandChecker.hasTwoOperands()) {
            double operand1 = getOperandStack().pop();
            if ((getOperandStack().pop()) == 0.0D && operand1 == 0.0D) {
                getOperandStack().push(0.0);
            } else {
                getOperandStack().push(1.0);
            }
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void not() {
        if (operandChecker.hasOneOperand()) {
            if ((getOperandStack().pop()) != 0.0D) {
                getOperandStack().push(0.0);
            } else {
                getOperandStack().push(1.0);
            }
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    public final void eq() {
        if (operandChecker.hasTwoOperands()) {
            double operand1 = getOperandStack().pop();
            if ((getOperandStack().pop()) == operand1) {
                getOperandStack().push(1.0);
            } else {
                getOperandStack().push(0.0);
            }
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * Pops v2, v1, s2 and s1, with s1 the deepest, and pushes s1 when v1 <= v2, otherwise s2. For
     * example, [10, 20, 3, 5] pushes 10.
     */
    public final void ifElse() {
        if (operandChecker.hasOperands(4)) {
            double v2 = getOperandStack().pop();
            double v1 = getOperandStack().pop();
            double s2 = getOperandStack().pop();
            double s1 = getOperandStack().pop();

            if (v1 <= v2) {
                getOperandStack().push(s1);
            } else {
                getOperandStack().push(s2);
            }
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
    }

    /**
     * The popped operand plus the counter value of the local index selects the entry. For example,
     * operand -5 with a counter of 100 selects entry 95. An out-of-range entry, or a call at the
     * nesting limit, is skipped, and its operand is already gone.
     */
    public final void callSubr() {
        if (operandChecker.hasOneOperand()) {
            int j = TypeUtils.toInt(getOperandStack().pop());

            int curPos = 0;
            int nextPos = 0;
            int i = j + fontContext.getCounter().getValue();

            if (i >= 0 && i < fontContext.getIndexTable().getCount() && subrDepth < MAX_SUBR_NESTING) {
                subrDepth++;
                ByteSource subrStream = new ByteSource();
                try {
                    int[] startPos = new int[]{0};
                    int[] endPos = new int[]{0};
                    // Single-element arrays act as out parameters that receive the entry's start
                    // and end offsets within the index data.
                    fontContext.getIndexTable().getOffsets(i, startPos, endPos);
                    curPos = startPos[0];
                    nextPos = endPos[0];
                    subrStream.setRange(fontContext.getIndexTable().getData(), curPos, nextPos);
                    // The subroutine runs on this same interpreter, so it shares the operand
                    // stack, transient array, hint count and path with its caller.
                    process(subrStream);
                } finally {
                    subrDepth--;
                    // Releases the range after the subroutine runs, on both normal and exceptional
                    // exit.
                    subrStream.reset();
                }
            }
        }
    }

    /**
     * Same flow as callSubr, but both the counter and the index come from the font's char map
     * rather than from the font context.
     */
    public final void callGlobalSubr() {
        if (operandChecker.hasOneOperand()) {
            int i = TypeUtils.toInt(getOperandStack().pop());

            int curPos = 0;
            int nextPos = 0;
            int curOffset = i + font.getCharMap().getCounter().getValue();
            if (curOffset >= 0 && curOffset < font.getCharMap().getIndexTable().getCount() && subrDepth < MAX_SUBR_NESTING) {
                subrDepth++;
                ByteSource subrStream = new ByteSource();
                try {
                    int[] startPos = new int[]{0};
                    int[] endPos = new int[]{0};
                    font.getCharMap().getIndexTable().getOffsets(curOffset, startPos, endPos);
                    curPos = startPos[0];
                    nextPos = endPos[0];
                    subrStream.setRange(font.getCharMap().getIndexTable().getData(), curPos, nextPos);
                    process(subrStream);
                } finally {
                    subrDepth--;
                    subrStream.reset();
                }
            }
        }
    }

    /**
     * Does nothing here; callSubr and callGlobalSubr resume with the next step once process
     * returns.
     */
    public final void returnFromSubr() {

    }

    // Moves all operands into operandStack (bottom first) and returns their count
    private int popAllOperands() {
        int m = getOperandStack().size();

        while (getOperandStack().size() > 0) {
            // Java evaluates the array index before the pop on the right-hand side, so each value
            // lands in the slot of its own depth, and the bottom operand ends in slot 0.
            operandStack[getOperandStack().size() - 1] = getOperandStack().pop();
        }
        return m;
    }

    /**
     * PathOps.closePath can return null, and only a non-null segment is added. The method runs
     * before every moveto and at endchar, so each subpath is closed before the next one begins.
     */
    public final void closeCurrentPath() {
        ClosePathSegment m = PathOps.closePath(this);
        if (m != null) {
            path.add(m);
        }
    }

    // Stem hints are consumed but not applied
    public final void hStem() {
        // Each operand pair counts as one hint. After the pairs are gone, an odd leftover operand
        // is taken as the width. The stack is then cleared even when the operand check fails.
        if (operandChecker.hasTwoOperands()) {
            getOperandStack().pop();
            getOperandStack().pop();
            double stemEdge = 0.0;
            double stemWidth = 0.0;
            hintCount++;
            while (getOperandStack().size() >= 2) {
                getOperandStack().pop();
                getOperandStack().pop();
                hintCount++;
            }
        }
        if (getOperandStack().size() == 1) {
            moveAlongBaseline(getOperandStack().pop());
        }
        getOperandStack().clear();
    }

    /**
     * Counts vertical stems the same way as hStem.
     */
    public final void vStem() {
        if (operandChecker.hasTwoOperands()) {
            getOperandStack().pop();
            getOperandStack().pop();
            double stemEdge = 0.0;
            double stemWidth = 0.0;
            hintCount++;
            while (getOperandStack().size() >= 2) {
                getOperandStack().pop();
                getOperandStack().pop();
                hintCount++;
            }
        }
        if (getOperandStack().size() == 1) {
            moveAlongBaseline(getOperandStack().pop());
        }
        getOperandStack().clear();
    }

    /**
     * Counts stems the same way as hStem, and the count feeds the mask size computed in hintMask
     * and counterMask.
     */
    public final void hStemHm() {
        if (operandChecker.hasTwoOperands()) {
            getOperandStack().pop();
            getOperandStack().pop();
            double stemEdge = 0.0;
            double stemWidth = 0.0;
            hintCount++;
            while (getOperandStack().size() >= 2) {
                getOperandStack().pop();
                getOperandStack().pop();
                hintCount++;
            }
        }
        if (getOperandStack().size() == 1) {
            moveAlongBaseline(getOperandStack().pop());
        }
        getOperandStack().clear();
    }

    /**
     * Counts stems the same way as hStem.
     */
    public final void vStemHm() {
        if (operandChecker.hasTwoOperands()) {
            getOperandStack().pop();
            getOperandStack().pop();
            double stemEdge = 0.0;
            double stemWidth = 0.0;
            hintCount++;
            while (getOperandStack().size() >= 2) {
                getOperandStack().pop();
                getOperandStack().pop();
                hintCount++;
            }
        }
        if (getOperandStack().size() == 1) {
            moveAlongBaseline(getOperandStack().pop());
        }
        getOperandStack().clear();
    }

    public final void flex() {
        if (operandChecker.hasOperands(13)) {
            // The flex depth is discarded
            getOperandStack().pop();

            // The twelve deltas are popped in reverse; dx1 is the last one, popped directly inside
            // the first curveTo call.
            double dy6 = getOperandStack().pop();
            double dx6 = getOperandStack().pop();
            double dy5 = getOperandStack().pop();
            double dx5 = getOperandStack().pop();
            double dy4 = getOperandStack().pop();
            double dx4 = getOperandStack().pop();
            double dy3 = getOperandStack().pop();
            double dx3 = getOperandStack().pop();
            double dy2 = getOperandStack().pop();
            double dx2 = getOperandStack().pop();
            double dy1 = getOperandStack().pop();

            // The second curve starts where the first ends, so the two curves must be added in
            // this order.
            CurveSegment firstCurve = PathOps.curveTo(this, getOperandStack().pop(), dy1, dx2, dy2, dx3, dy3);
            path.add(firstCurve);
            CurveSegment secondCurve = PathOps.curveTo(this, dx4, dy4, dx5, dy5, dx6, dy6);
            path.add(secondCurve);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        getOperandStack().clear();
    }

    /**
     * Seven operands, dx1 … dx6 plus one dy2. The second curve uses -dy2 as its control y step, so
     * for dy2 = 15 the steps along y are 0, 15, 0, 0, -15, 0 and the path returns to its starting
     * height.
     */
    public final void hflex() {
        if (operandChecker.hasOperands(7)) {
            double dx6 = getOperandStack().pop();
            double dx5 = getOperandStack().pop();
            double dx4 = getOperandStack().pop();
            double dx3 = getOperandStack().pop();
            double dy2 = getOperandStack().pop();
            double dx2 = getOperandStack().pop();

            CurveSegment firstCurve = PathOps.curveTo(this, getOperandStack().pop(), 0.0, dx2, dy2, dx3, 0.0);
            path.add(firstCurve);
            CurveSegment secondCurve = PathOps.curveTo(this, dx4, 0.0, dx5, -dy2, dx6, 0.0);
            path.add(secondCurve);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        getOperandStack().clear();
    }

    /**
     * Nine operands. The last y step is -(dy1 + dy2 + dy5), which brings the path back to its
     * starting height. For example, dy1 = 5, dy2 = 10 and dy5 = -3 give a final step of -12.
     */
    public final void hflex1() {
        if (operandChecker.hasOperands(9)) {
            double dx6 = getOperandStack().pop();
            double dy5 = getOperandStack().pop();
            double dx5 = getOperandStack().pop();
            double dx4 = getOperandStack().pop();
            double dx3 = getOperandStack().pop();
            double dy2 = getOperandStack().pop();
            double dx2 = getOperandStack().pop();
            double dy1 = getOperandStack().pop();

            CurveSegment firstCurve = PathOps.curveTo(this, getOperandStack().pop(), dy1, dx2, dy2, dx3, 0.0);
            path.add(firstCurve);
            CurveSegment secondCurve = PathOps.curveTo(this, dx4, 0.0, dx5, dy5, dx6, -(dy1 + dy2 + dy5));
            path.add(secondCurve);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        getOperandStack().clear();
    }

    public final void flex1() {
        // The last delta is popped before the count check, so hasOperands(10) looks only at the
        // ten deltas beneath it; on failure that operand is still consumed and the stack is
        // cleared at the end.
        double lastDelta = getOperandStack().pop();
        if (operandChecker.hasOperands(10)) {
            double dx6 = 0.0;
            double dy6 = 0.0;

            double dy5 = getOperandStack().pop();
            double dx5 = getOperandStack().pop();
            double dy4 = getOperandStack().pop();
            double dx4 = getOperandStack().pop();
            double dy3 = getOperandStack().pop();
            double dx3 = getOperandStack().pop();
            double dy2 = getOperandStack().pop();
            double dx2 = getOperandStack().pop();
            double dy1 = getOperandStack().pop();
            double dx1 = getOperandStack().pop();

            // The last operand moves along the axis with the larger total displacement
            if (MathHelper.abs(dx1 + dx2 + dx3 + dx4 + dx5) > MathHelper.abs(dy1 + dy2 + dy3 + dy4 + dy5)) {
                // For example, x sums of 100 against y sums of 20 make the last operand dx6, and
                // dy6 becomes -20, closing the vertical displacement.
                dx6 = lastDelta;
                dy6 = -(dy1 + dy2 + dy3 + dy4 + dy5);
            } else {
                dy6 = lastDelta;
                dx6 = -(dx1 + dx2 + dx3 + dx4 + dx5);
            }

            CurveSegment firstCurve = PathOps.curveTo(this, dx1, dy1, dx2, dy2, dx3, dy3);
            path.add(firstCurve);
            CurveSegment secondCurve = PathOps.curveTo(this, dx4, dy4, dx5, dy5, dx6, dy6);
            path.add(secondCurve);
        } else {
            getLogger().error("PostScript error. Wrong operands for operator (see a stack for operator name).");
        }
        getOperandStack().clear();
    }
}
