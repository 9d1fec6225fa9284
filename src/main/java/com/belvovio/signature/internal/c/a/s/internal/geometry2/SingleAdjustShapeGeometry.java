/*
 * Text-warp geometry with type index 7, which forIndex maps back to this class. It draws two
 * separate arcs of equal size from the left edge, one starting near the top and one near the
 * bottom, with their height set by the single adj value. copy carries over only adj.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class SingleAdjustShapeGeometry extends AdjustableShape
{
    @Override
    public int getTypeIndex()
    {
        return 7;
    }

    @Override
    public TextWarpShape copy()
    {
        SingleAdjustShapeGeometry newGeometry = new SingleAdjustShapeGeometry();
        newGeometry.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
        return newGeometry;
    }

    @Override
    public Object cloneT()
    {
        return copy();
    }

    @Override
    public Figure2 buildFigure()
    {
        // adj is held to 50000..99000. With h=100 and the default 60000, val=60 and val2=30, so
        // the arcs start at y=30 and y=70.
        double adj = clamp(50000, getAdjustValues().getValue("adj"), 99000);
        double val = mulDiv(adj, getContext().getSize().getHeight(), 100000);
        double adj2 = addSub(0, val, 0);

        double val2 = mulDiv(val, 1, 2);
        double yTopL = addSub(0, val2, 0);
        double yBtmL = addSub(getContext().getSize().getHeight(), 0, val2);

        Figure2 fig = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        fig.startFigure();
        fig.moveTo(0, yTopL);
        fig.arcTo(val2, getContext().getSize().getWidth() / 2, 180 * 60000, 2.1599999E07);

        fig.startFigure();
        fig.moveTo(0, yBtmL);
        fig.arcTo(val2, getContext().getSize().getWidth() / 2, 180 * 60000, 2.1599999E07);
        return fig;
    }

    @Override
    protected void initAdjustValues(AdjustmentCollection collection)
    {
        collection.addValue("adj", 60000);
    }
}
