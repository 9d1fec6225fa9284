/*
 * Wraps another PdfFunction so it is evaluated in a frame set by three points: first is the
 * origin, and second and third are the two axis vectors. The constructor copies the points and
 * computes their 2x2 determinant once. toPostScript then emits code that turns an input x y pair
 * into frame coordinates u v and appends the wrapped function's body, which consumes them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Class implements PdfFunction of "Type 4".
 */
public class PostScriptFunction implements PdfFunction {
    /**
     * Source Function.
     */
    private PdfFunction source;
    /**
     * First point.
     */
    private FloatPoint firstMatrix = new FloatPoint();
    /**
     * Second point.
     */
    private FloatPoint secondMatrix = new FloatPoint();
    /**
     * Third point.
     */
    private FloatPoint thirdMatrix = new FloatPoint();
    /**
     * Matrix Determinant.
     */
    private double determinant;

    /**
     * Initializes a new instance of the PostScriptFunction class.
     *
     * @param func   Function instance.
     * @param first  The first point.
     * @param second The second point.
     * @param third  The third point.
     */
    public PostScriptFunction(PdfFunction func, FloatPoint first, FloatPoint second,
                              FloatPoint third) {

        this.source = func;
        first.copyTo(this.firstMatrix);
        second.copyTo(this.secondMatrix);
        third.copyTo(this.thirdMatrix);
        // Runs after the copies because it reads the copied fields, not the arguments.
        this.determinant = this.computeDeterminant();
    }

    /**
     * Returns determinant of Matrix
     */
    private double computeDeterminant() {
        // Cross product of the two axis vectors; second (2,0) and third (0,4) give 2*4 - 0*0 = 8,
        // and the frame needs non-parallel axes for it to be nonzero.
        return this.secondMatrix.getX() * this.thirdMatrix.getY() - this.secondMatrix.getY() * this.thirdMatrix.getX();
    }

    /**
     * Returns function body.
     */
    @Override
    public String toPostScript() {
        // Invariant culture keeps a dot as the decimal separator that PostScript numbers need;
        // argX and argY subtract the origin, giving dx and dy.
        String argX = StringHelper.concat(new String[] {" ", FloatUtil.format(this.firstMatrix.getX(), "F10", CultureInfo2.getInvariantCulture()), " sub "});
        String argY = StringHelper.concat(new String[] {" ", FloatUtil.format(this.firstMatrix.getY(), "F10", CultureInfo2.getInvariantCulture()), " sub "});
        // With dx dy on the stack argZ leaves u = (dx*third.y - dy*third.x) / det, and argW later
        // gives v = (dy*second.x - dx*second.y) / det; for origin (0,0), the axes above and point
        // (1,2), u = 4/8 = 0.5 and v = 4/8 = 0.5.
        String argZ = StringHelper.concat(new String[] {" exch ", FloatUtil.format(this.thirdMatrix.getY(), "F10", CultureInfo2.getInvariantCulture()), " mul exch ", FloatUtil.format(this.thirdMatrix.getX(), "F10", CultureInfo2.getInvariantCulture()), " mul sub ", DoubleParser.format(this.determinant, "F10", CultureInfo2.getInvariantCulture()), " div "});
        String argW = StringHelper.concat(new String[] {" ", FloatUtil.format(this.secondMatrix.getX(), "F10", CultureInfo2.getInvariantCulture()), " mul exch ", FloatUtil.format(this.secondMatrix.getY(), "F10", CultureInfo2.getInvariantCulture()), " mul sub ", DoubleParser.format(this.determinant, "F10", CultureInfo2.getInvariantCulture()), " div "});
        // Stack trace: x y, then exch argX gives y dx, exch argY gives dx dy, 2 copy feeds argZ,
        // and 3 1 roll moves u under dx dy so argW leaves u v for the source body.
        return StringHelper.concat(new String[] {" exch ", argX, " exch ", argY, " 2 copy ", argZ, " 3 1 roll ", argW, " ", this.source.toPostScript(), " "});
    }
}
