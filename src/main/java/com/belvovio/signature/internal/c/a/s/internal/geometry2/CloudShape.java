/*
 * Builds one closed outline: a rectangular body on the left, with a neck and a right-pointing
 * arrow head at mid-height on its right. Four adjust values are pinned in order, each cap
 * depending on the one before, and are then turned into coordinates. The text bounds cover the
 * body only.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtils;

/**
 * Предопределенная фигура: выноска со стрелкой вправо.
 */
public class CloudShape extends PresetShape {
    /**
     * Initializes a new instance of the {@link CloudShape} class.
     * 
     * @param context The shape context.
     */
    public CloudShape(ShapeContext context) {
        super(context);
    }

    /**
     * Построить путь.
     * 
     * @return Построенный путь.
     */
    @Override
    public GeometryPath buildPath() {
        // adj2 sets the arrow head's half-height as a share of the shorter side, and its cap lets
        // the head reach the full height. For a 300 by 200 frame the shorter side is 200 and
        // lo1max = 50000.
        double lo1max = mulDiv(50000d, this.getContext().getSize().getHeight(), MathUtils.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()));
        double lo1 = clamp(0, this.getAdjustValues().getValue("adj2"), lo1max);

        // adj1, the neck, may be at most twice lo1, which keeps the neck no taller than the head.
        double lo2max = mulDiv(lo1, 2, 1);
        double lo2 = clamp(0, this.getAdjustValues().getValue("adj1"), lo2max);

        double lo4max = mulDiv(100000d, this.getContext().getSize().getWidth(), MathUtils.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()));
        double lo4 = clamp(0, this.getAdjustValues().getValue("adj3"), lo4max);

        // The body width adj4 is capped by what is left of the width after the head length, so
        // body plus head never exceed the frame. With the defaults on 300 by 200, lo3max = 100000
        // - 25000*200/300, about 83333, so 64977 passes.
        double lo3max = addSub(100000d, 0d, mulDiv(lo4, MathUtils.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), this.getContext().getSize().getWidth()));
        double lo3 = clamp(0, this.getAdjustValues().getValue("adj4"), lo3max);

        double digh = mulDiv(MathUtils.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), lo1, 100000d);
        double digv = mulDiv(MathUtils.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), lo2, 200000d);

        // With those defaults digh = 50 and digv = 25, so the head spans y 50 to 150 and the neck
        // y 75 to 125 around the centre at 100.
        double digh1 = addSub(this.getContext().getSize().getHeight() / 2, 0d, digh);
        double digh2 = addSub(this.getContext().getSize().getHeight() / 2, 0d, digv);
        double digh3 = addSub(this.getContext().getSize().getHeight() / 2, digv, 0d);
        double digh4 = addSub(this.getContext().getSize().getHeight() / 2, digh, 0d);

        double digdh = mulDiv(MathUtils.min(this.getContext().getSize().getHeight(), this.getContext().getSize().getWidth()), lo4, 100000d);

        // rd1 is where the head starts, 300 - 50 = 250, and s1 = 194.93 is the body's right edge.
        double rd1 = addSub(this.getContext().getSize().getWidth(), 0d, digdh);

        double s1 = mulDiv(this.getContext().getSize().getWidth(), lo3, 100000d);
        // result is not used
        mulDiv(s1, 1, 2);

        GeometryPath path = new GeometryPath(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);

        // The outline runs clockwise from the top-left corner, out along the neck's upper edge,
        // round the tip at (width, height/2) and back along the lower edge.
        path.moveTo(0d, 0d);
        path.lineTo(s1, 0d);
        path.lineTo(s1, digh2);
        path.lineTo(rd1, digh2);
        path.lineTo(rd1, digh1);
        path.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight() / 2);
        path.lineTo(rd1, digh4);
        path.lineTo(rd1, digh3);
        path.lineTo(s1, digh3);
        path.lineTo(s1, this.getContext().getSize().getHeight());
        path.lineTo(0d, this.getContext().getSize().getHeight());
        path.closeFigure();
        path.setBounds(new RectangleF3(0d, 0d, s1, this.getContext().getSize().getHeight()));
        return path;
    }

    /**
     * Init collection adjust values.
     * 
     * @param adjustmentCollection The adjust value collection.
     */
    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustmentCollection) {
        adjustmentCollection.addValue("adj1", 25000);
        adjustmentCollection.addValue("adj2", 25000);
        adjustmentCollection.addValue("adj3", 25000);
        adjustmentCollection.addValue("adj4", 64977);
    }
}
