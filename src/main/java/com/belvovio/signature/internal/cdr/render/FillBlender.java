package com.belvovio.signature.internal.cdr.render;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrColor;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrGradient;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrGradientStop;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public final class FillBlender {
    /**
     * Maps a transparency percentage onto the 0-255 alpha range, so 100 percent gives 255 and 20
     * percent gives 51.
     */
    private static final double PERCENT_TO_ALPHA = 2.55;

    private FillBlender() {
    }

    /**
     * Returns the color value of the stop at the given offset, or the average of the stop
     * and its predecessor when the offset lies between them.
     */
    private static int alphaAtOffset(CdrGradient gradient, double offset) {
        // The gradient needs at least one stop, because the fallback reads stop 0.
        List stops = gradient.getStops();
        CdrGradientStop item;
        int size = stops.size();
        for (int i = 0; i < size; i++) {
            item = (CdrGradientStop) stops.get_Item(i);
            if (offset == item.getOffset()) {
                return ((byte) item.getColor().getColorValue());
            }
            // Averaging needs a predecessor, so an offset before the first stop is not averaged.
            // Stops valued 100 and 200 with the offset between them give 150.
            if (offset < item.getOffset() && i > 0) {
                return TypeHelper.roundToInt((float) (item.getColor().getColorValue() + ((CdrGradientStop) stops.get_Item(i - 1)).getColor().getColorValue()) / 2f) & 255;
            }
        }
        // An offset before the first stop or past the last stop gets the first stop's value.
        return ((CdrGradientStop) stops.get_Item(0)).getColor().getColorValue() & 255;
    }

    private static CdrGradient applyAlphaGradient(CdrGradient gradient, CdrGradient alphaGradient) {
        List listOfCdrGradientStop = new List();
        Iterator iterator = gradient.getStops().iterator();
        while (iterator.hasNext()) {
            CdrGradientStop cdrGradientStop = (CdrGradientStop) iterator.next();
            CdrGradientStop newStop = new CdrGradientStop();
            newStop.setOffset(cdrGradientStop.getOffset());
            newStop.setColor(new CdrColor());
            // The alpha is sampled at this stop's own offset, so both gradients need no shared
            // stop layout.
            int num = alphaAtOffset(alphaGradient, newStop.getOffset());
            // keep the RGB part and put the alpha into the top byte
            newStop.getColor().setRgbColorValue((int) (cdrGradientStop.getColor().getRgbColorValue() & 16777215) | (num << 24));
            listOfCdrGradientStop.addItem(newStop);
        }
        CdrGradient cdrGradient = new CdrGradient();
        cdrGradient.setStops(listOfCdrGradientStop);
        cdrGradient.setAngle(gradient.getAngle());
        cdrGradient.setCenterXOffset(gradient.getCenterXOffset());
        cdrGradient.setCenterYOffset(gradient.getCenterYOffset());
        cdrGradient.setEdgeOffset(gradient.getEdgeOffset());
        cdrGradient.setMidPoint(gradient.getMidPoint());
        cdrGradient.setMode(gradient.getMode());
        cdrGradient.setType(gradient.getType());
        return cdrGradient;
    }

    /**
     * Blend two fills together with alpha applied to first one.
     *
     * @param fill         The fill to blend.
     * @param otherFill    The fill whose gradient supplies the alpha values.
     * @param transparency The transparency in percent, used for solid fills.
     * @return the blended fill, or the first fill if the fill types do not match.
     */
    public static CdrFill blendFills(CdrFill fill, CdrFill otherFill, double transparency) {
        short fillType = fill.getFillType();
        short num = otherFill.getFillType();
        if (fillType == 2 && num == 2) {
            // The new fill is closed if building the gradient throws, and is kept only once it is
            // fully set up.
            boolean closeOnError = true;
            CdrFill cdrFill = new CdrFill();
            try {
                cdrFill.setFillType(fillType);
                cdrFill.setGradient(FillBlender.applyAlphaGradient(fill.getGradient(), otherFill.getGradient()));
                closeOnError = false;
                return cdrFill;
            } finally {
                if (closeOnError) {
                    cdrFill.close();
                }
            }
        }
        // Transparency 0 gives alpha 255, 100 gives 0, and 20 gives 255 - 51 = 204. The mask keeps
        // only the low byte. Only the fill type and the RGB of color1 are carried over;
        // otherFill's color is not used.
        if (fillType == 1 && num == 1) {
            CdrFill cdrFill = new CdrFill();
            int num1 = TypeHelper.roundToInt((double) 255 - transparency * FillBlender.PERCENT_TO_ALPHA) & 255;
            cdrFill.setFillType(fill.getFillType());
            cdrFill.setColor1(new CdrColor());
            cdrFill.getColor1().setRgbColorValue((int) (fill.getColor1().getRgbColorValue() & 16777215) | (num1 << 24));
            return cdrFill;
        }
        // With mismatched or other fill types, the same instance is returned unchanged.
        return fill;
    }
}
