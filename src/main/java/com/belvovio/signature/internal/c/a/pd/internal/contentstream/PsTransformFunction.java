/*
 * Prefixes another PostScriptSource with PostScript that re-expresses an input x y in an affine
 * frame with origin first and axis vectors second and third, then runs the wrapped code on the
 * result. The three points are copied at construction and the determinant is computed once from
 * them. The output pair a b satisfies (x, y) = first + a·second + b·third, so with first (0,0),
 * second (2,0), third (0,4) the input 4 8 becomes 2 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class PsTransformFunction implements PostScriptSource
{
    private PostScriptSource source;

    private FloatPoint first = new FloatPoint();
    private FloatPoint second = new FloatPoint();
    private FloatPoint third = new FloatPoint();
    private double determinant;

    public PsTransformFunction(PostScriptSource source, FloatPoint first, FloatPoint second, FloatPoint third)
    {
        this.source = source;
        first.copyTo(this.first);
        second.copyTo(this.second);
        third.copyTo(this.third);
        this.determinant = computeDeterminant();
    }

    /**
     * For second (2,0) and third (0,4) this gives 2·4 − 0·0 = 8.
     */
    private double computeDeterminant()
    {
        // 2x2 determinant of the second and third points taken as matrix columns.
        return second.getX() * third.getY() - second.getY() * third.getX();
    }

    public String toPostScript()
    {
        // Ten decimal places in the invariant culture keep a period as the decimal mark whatever
        // the locale.
        String subX = StringHelper.concat(new String[]{" ", FloatUtil.format(first.getX(), "F" + 10, CultureInfo2.getInvariant()),
                " sub "});
        String subY = StringHelper.concat(new String[]{" ", FloatUtil.format(first.getY(), "F" + 10, CultureInfo2.getInvariant()),
                " sub "});
        // From u v u v, where u and v are the offsets from first, this leaves u v and then
        // (u·third.y − v·third.x) / determinant.
        String dy = StringHelper.concat(new String[]{" exch ", FloatUtil.format(third.getY(), "F" + 10, CultureInfo2.getInvariant()),
                " mul exch ", FloatUtil.format(third.getX(), "F" + 10, CultureInfo2.getInvariant()), " mul sub ",
                DoubleParser.format(this.determinant, "F" + 10, CultureInfo2.getInvariant()), " div "});
        // After 3 1 roll brings that value under u v, this computes (v·second.x − u·second.y) /
        // determinant, ending with a and b in that order.
        String dx = StringHelper.concat(new String[]{" ", FloatUtil.format(this.second.getX(), "F" + 10, CultureInfo2.getInvariant()),
                " mul exch ", FloatUtil.format(this.second.getY(), "F" + 10, CultureInfo2.getInvariant()), " mul sub ",
                DoubleParser.format(this.determinant, "F" + 10, CultureInfo2.getInvariant()), " div "});

        return StringHelper.concat(
                new String[]{" exch ", subX, " exch ", subY, " 2 copy ", dy, " 3 1 roll ", dx, " ", this.source.toPostScript(), " "});
    }
}
