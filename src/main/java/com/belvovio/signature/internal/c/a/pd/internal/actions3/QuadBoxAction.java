/*
 * Adds one cubic Bézier node per entry of a BezierSegments command, taking the start point, two
 * control points and end point at the same index from four parallel arrays. Every curve gets the
 * context's stroke pen, and curve type 2 is also filled with a solid brush of the context's fill
 * color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.BezierSegments;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.PathFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

public class QuadBoxAction extends ActionCommand {

    public QuadBoxAction(BezierSegments command) {
        super(command);
    }

    @Override
    protected void apply() {
        BezierSegments beziers = TypeConverter.cast(getCommand(), BezierSegments.class);

        // The start-point array length drives the loop, so each of the other three arrays needs at
        // least that many entries.
        for (int i = 0; i < beziers.getStartPoints().length; i++) {

            ApsPath path = PathFactory.createBezier(new FloatPoint[]{
                    beziers.getStartPoints()[i], beziers.getControl1()[i],
                    beziers.getControl2()[i], beziers.getEndPoints()[i]});

            if (beziers.getCurveType() == 2) {
                path.setPen(getContext().getStrokePen());
                path.setBrush(new SolidBrush2(getContext().getFillColor()));
            } else {
                path.setPen(getContext().getStrokePen());
            }

            getContext().addChild((ApsNode) path);
        }

    }

}
