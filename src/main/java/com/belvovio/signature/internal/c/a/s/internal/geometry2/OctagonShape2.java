/*
 * Builds a sixteen-pointed star on the ellipse inscribed in the frame. Outer tips sit every 22.5
 * degrees on that ellipse, and inner vertices sit halfway between them, at 11.25 degree offsets,
 * on a smaller ellipse scaled by adj. All coordinates are offsets from the centre using fixed
 * cosine values. The bounds are the rectangle through the inner ellipse's 45 degree points.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Предопределенная фигура: шестнадцатиконечная звезда.
 */
public class OctagonShape2 extends PresetShape {
    /**
     * Initializes a new instance of the {@link OctagonShape2} class.
     * 
     * @param context The shape context.
     */
    public OctagonShape2(ShapeContext context) {
        super(context);
    }

    /**
     * Построить путь.
     * 
     * @return Построенный путь.
     */
    @Override
    public GeometryPath buildPath() {
        // adj is pinned to 0..50000. At 50000 the inner vertices lie on the outer ellipse as well.
        double adj = clamp(0, this.getAdjustValues().getValue("adj"), 50000);

        // outer points: cosines of 22.5, 45 and 67.5 degrees scaled by 100000
        double c3sw = mulDiv(this.getContext().getSize().getWidth() / 2, 92388d, 100000d);
        double c4sw = mulDiv(this.getContext().getSize().getWidth() / 2, 70711d, 100000d);
        double c5sw = mulDiv(this.getContext().getSize().getWidth() / 2, 38268d, 100000d);
        double c3sh = mulDiv(this.getContext().getSize().getHeight() / 2, 92388d, 100000d);
        double c4sh = mulDiv(this.getContext().getSize().getHeight() / 2, 70711d, 100000d);
        double c5sh = mulDiv(this.getContext().getSize().getHeight() / 2, 38268d, 100000d);

        // Left-hand x values subtract from the centre and right-hand ones add. x3r pairs with c5sw
        // and x5r with c3sw, so the right side mirrors the left in reverse order. The y values
        // follow the same pattern, with the l suffix above the centre and r below it.
        double x3l = addSub(this.getContext().getSize().getWidth() / 2, 0d, c3sw);
        double x4l = addSub(this.getContext().getSize().getWidth() / 2, 0d, c4sw);
        double x5l = addSub(this.getContext().getSize().getWidth() / 2, 0d, c5sw);
        double x3r = addSub(this.getContext().getSize().getWidth() / 2, c5sw, 0d);
        double x4r = addSub(this.getContext().getSize().getWidth() / 2, c4sw, 0d);
        double x5r = addSub(this.getContext().getSize().getWidth() / 2, c3sw, 0d);

        double y2l = addSub(this.getContext().getSize().getHeight() / 2, 0d, c3sh);
        double y3l = addSub(this.getContext().getSize().getHeight() / 2, 0d, c4sh);
        double y4l = addSub(this.getContext().getSize().getHeight() / 2, 0d, c5sh);
        double y2r = addSub(this.getContext().getSize().getHeight() / 2, c5sh, 0d);
        double y3r = addSub(this.getContext().getSize().getHeight() / 2, c4sh, 0d);
        double y4r = addSub(this.getContext().getSize().getHeight() / 2, c3sh, 0d);

        // a and b are the inner radii. On a 200 by 200 frame with the default 37500, both are 100
        // * 37500 / 50000 = 75.
        double a = mulDiv(this.getContext().getSize().getWidth() / 2, adj, 50000);
        double b = mulDiv(this.getContext().getSize().getHeight() / 2, adj, 50000);

        // inner points: cosines of 11.25, 33.75, 56.25 and 78.75 degrees scaled by 100000
        double a7sw = mulDiv(a, 98079d, 100000d);
        double a6sw = mulDiv(a, 83147d, 100000d);
        double a5sw = mulDiv(a, 55557d, 100000d);
        double a4sw = mulDiv(a, 19509d, 100000d);
        double b7sh = mulDiv(b, 98079d, 100000d);
        double b6sh = mulDiv(b, 83147d, 100000d);
        double b5sh = mulDiv(b, 55557d, 100000d);
        double b4sh = mulDiv(b, 19509d, 100000d);

        // With a = 75, a7sw is about 73.56, so As7l is about 26.44 and As7r about 173.56.
        double As7l = addSub(this.getContext().getSize().getWidth() / 2, 0d, a7sw);
        double As6l = addSub(this.getContext().getSize().getWidth() / 2, 0d, a6sw);
        double As5l = addSub(this.getContext().getSize().getWidth() / 2, 0d, a5sw);
        double As4l = addSub(this.getContext().getSize().getWidth() / 2, 0d, a4sw);
        double As4r = addSub(this.getContext().getSize().getWidth() / 2, a4sw, 0d);
        double As5r = addSub(this.getContext().getSize().getWidth() / 2, a5sw, 0d);
        double As6r = addSub(this.getContext().getSize().getWidth() / 2, a6sw, 0d);
        double As7r = addSub(this.getContext().getSize().getWidth() / 2, a7sw, 0d);

        // The Bs values mirror the As values vertically. With b = 75, Bs4l is about 85.37, that is
        // 100 minus 75 times 0.19509.
        double Bs7l = addSub(this.getContext().getSize().getHeight() / 2, 0d, b7sh);
        double Bs6l = addSub(this.getContext().getSize().getHeight() / 2, 0d, b6sh);
        double Bs5l = addSub(this.getContext().getSize().getHeight() / 2, 0d, b5sh);
        double Bs4l = addSub(this.getContext().getSize().getHeight() / 2, 0d, b4sh);
        double Bs4r = addSub(this.getContext().getSize().getHeight() / 2, b4sh, 0d);
        double Bs5r = addSub(this.getContext().getSize().getHeight() / 2, b5sh, 0d);
        double Bs6r = addSub(this.getContext().getSize().getHeight() / 2, b6sh, 0d);
        double Bs7r = addSub(this.getContext().getSize().getHeight() / 2, b7sh, 0d);

        // 2700000 is 45 degrees. In the example c2sw is about 53.03, giving bounds from about
        // 46.97 to 153.03 on both axes.
        double c2sw = mulCosAngle(a, 2700000d);
        double c2sh = mulSinAngle(b, 2700000d);

        double b3x = addSub(this.getContext().getSize().getWidth() / 2, 0d, c2sw);
        double b3y = addSub(this.getContext().getSize().getHeight() / 2, 0d, c2sh);

        double a8x = addSub(this.getContext().getSize().getWidth() / 2, c2sw, 0d);
        double a8y = addSub(this.getContext().getSize().getHeight() / 2, c2sh, 0d);

        // result is not used
        addSub(this.getContext().getSize().getHeight() / 2, 0d, b);

        GeometryPath path = new GeometryPath(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);

        // The outline starts at the left tip (0, height/2) and climbs toward the top, alternating
        // inner vertex and outer tip. In the example the first inner vertex is (26.44, 85.37) and
        // the first outer tip about (7.61, 61.73).
        path.moveTo(0d, this.getContext().getSize().getHeight() / 2);
        path.lineTo(As7l, Bs4l);
        path.lineTo(x3l, y4l);
        path.lineTo(As6l, Bs5l);
        path.lineTo(x4l, y3l);
        path.lineTo(As5l, Bs6l);
        path.lineTo(x5l, y2l);
        path.lineTo(As4l, Bs7l);
        // Top tip. The right half of the upper arc repeats the left half's points mirrored in x.
        path.lineTo(this.getContext().getSize().getWidth() / 2, 0d);
        path.lineTo(As4r, Bs7l);
        path.lineTo(x3r, y2l);
        path.lineTo(As5r, Bs6l);
        path.lineTo(x4r, y3l);
        path.lineTo(As6r, Bs5l);
        path.lineTo(x5r, y4l);
        path.lineTo(As7r, Bs4l);
        // Right tip. From here the lower half reuses the same x values with the r-suffixed y
        // values below the centre.
        path.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight() / 2);
        path.lineTo(As7r, Bs4r);
        path.lineTo(x5r, y2r);
        path.lineTo(As6r, Bs5r);
        path.lineTo(x4r, y3r);
        path.lineTo(As5r, Bs6r);
        path.lineTo(x3r, y4r);
        path.lineTo(As4r, Bs7r);
        // Bottom tip. The last eight points climb the lower-left quarter back to the start, and
        // closeFigure closes the outline.
        path.lineTo(this.getContext().getSize().getWidth() / 2, this.getContext().getSize().getHeight());
        path.lineTo(As4l, Bs7r);
        path.lineTo(x5l, y4r);
        path.lineTo(As5l, Bs6r);
        path.lineTo(x4l, y3r);
        path.lineTo(As6l, Bs5r);
        path.lineTo(x3l, y2r);
        path.lineTo(As7l, Bs4r);
        path.closeFigure();
        path.setBounds(new RectangleF3(b3x, b3y, a8x, a8y));
        return path;
    }

    /**
     * Init collection adjust values.
     * 
     * @param adjustmentCollection The adjust value collection.
     */
    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustmentCollection) {
        adjustmentCollection.addValue("adj", 37500);
    }
}
