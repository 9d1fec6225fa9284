/*
 * Merges a colour shading with a separate alpha shading so that one gradient carries both.
 * combineBlends is the entry point. When both states have flag 2, applyAlphaFunction walks the
 * colour stops and samples the alpha shading at each stop's position with sampleFunction. It packs
 * that sample into the stop's ARGB value and returns the stops in a new LayoutInfo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.LayoutInfo;
import com.belvovio.signature.internal.c.a.pd.internal.geometry3.ListItem;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;

import java.util.Iterator;

public final class GradientHelper {
    private GradientHelper() {
    }

    /**
     * Uses the green component of the alpha stops as the sample. An exact match returns that
     * stop's value, and anything past the last stop falls back to the first stop. For stops 0.0
     * (green 100) and 1.0 (green 200), position 0.5 skips i=0, and at i=1 it gives (200+100)/2 =
     * 150.0f for toByte.
     */
    private static byte sampleFunction(LayoutInfo linearShading, double position) {
        for (int i = 0; i < linearShading.getItemHolder().size(); i++) {
            ListItem item = linearShading.getItemHolder().get_Item(i);
            if (position == item.getPosition()) {
                return (byte) item.getColor().getGreen();
            }
            // The i > 0 guard skips the first stop, so a position below the first stop also
            // reaches this branch at i = 1 and averages the first two stops.
            if (position < item.getPosition() && i > 0) {
                // between two stops: average of the neighbouring values
                return TypeHelper.toByte((item.getColor().getGreen() + linearShading.getItemHolder().get_Item(i - 1).getColor().getGreen()) / 2.0f);
            }
        }
        return (byte) linearShading.getItemHolder().get_Item(0).getColor().getGreen();
    }

    private static LayoutInfo applyAlphaFunction(LayoutInfo linearShadingColor, LayoutInfo linearShadingAlpha) {
        ObjectList<ListItem> holder = new ObjectList<ListItem>();
        Iterator<ListItem> iterator = linearShadingColor.getItemHolder().iterator();
        try {
            while (iterator.hasNext()) {
                ListItem colorTemp = iterator.next();
                ListItem item = new ListItem();
                item.setPosition(colorTemp.getPosition());
                item.setColor(colorTemp.getColor());
                byte alpha = sampleFunction(linearShadingAlpha, item.getPosition());
                // the sampled alpha goes into the top byte of the ARGB value
                item.getColor().setBlue(item.getColor().getBlue() & 0xffffff | (alpha & 0xff) << 24);
                holder.addItem(item);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Every geometry field comes from the colour shading; the alpha shading contributes only
        // its sampled stop values.
        LayoutInfo result = new LayoutInfo();
        result.setItemHolder(holder);
        result.setScaleX(linearShadingColor.getScaleX());
        result.setDepth(linearShadingColor.getDepth());
        result.setCount(linearShadingColor.getCount());
        result.setAngle(linearShadingColor.getAngle());
        result.setScaleY(linearShadingColor.getScaleY());
        result.setOffsetY(linearShadingColor.getOffsetY());
        result.setOffsetX(linearShadingColor.getOffsetX());
        return result;
    }

    public static DrawingState combineBlends(DrawingState blendColor, DrawingState blendAlpha) {
        // Flag 2 is the value that PaintFactory.createPaint sends to axial shading. Any other
        // pairing returns blendColor itself unchanged and ignores blendAlpha.
        if (blendColor.getFlags() == 2 && blendAlpha.getFlags() == 2) {
            DrawingState blendTemp = new DrawingState();
            blendTemp.setFlags(blendColor.getFlags());
            blendTemp.setResource(applyAlphaFunction(blendColor.getResource(), blendAlpha.getResource()));
            return blendTemp;
        }
        return blendColor;
    }
}
