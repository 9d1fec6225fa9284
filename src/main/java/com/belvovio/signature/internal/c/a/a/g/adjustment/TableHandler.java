/*
 * Applies exposure, offset and gamma, taken from the last TableMarker record among those supplied,
 * to the red, green and blue bytes of each pixel of an ARGB buffer in place. The constructor loads
 * resources and binds the record, disposing the layer and throwing CodecException when none
 * exists. render sets the shared scale field from the exposure, then sends each color byte through
 * applyExposure, applyOffset and gammaCorrect in turn and repacks it with the original alpha.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.TableMarker;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;

/**
 * Represents a Raster Adjustment Layers handler to be able change Exposure
 * Adjustment Layer into raster for further usage
 */
public class TableHandler extends AdjustmentLayer {
    private TableMarker tableMarker;
    /**
     * Written in render and read by applyExposure; it depends only on the exposure, so it is the
     * same for every pixel of one call.
     */
    private double scale;

    public TableHandler(PsdHeader header, SignatureRecord[] records) {
        super(header, null, records);
        loadResources(records);
        bindResource(records);
    }

    public static TableHandler create(PsdHeader header, SignatureRecord[] records) {
        return new TableHandler(header, records);
    }

    public final float getExposure() {
        return tableMarker.getExposure();
    }

    public final float getOffset() {
        return tableMarker.getOffset();
    }

    public final float getGamma() {
        return tableMarker.getGamma();
    }

    /**
     * Renders the linked adjusting layer.
     *
     * @param visibleArea Visible area coordinates
     * @param source Source buffer
     * @param startingPoint Starting point
     * @param exporedMax Gets max values from expored canvas
     * @return Returns a buffer and rendered area
     */
    @Override
    public Pair<int[], Rectangle2> render(final Rectangle2 visibleArea, int[] source, Point2 startingPoint,
            Point2 exporedMax) {
        for (int i = 0; i < source.length; i++) {
            byte[] channels = new byte[] { 0, 0, 0, 0 };
            byte[] ref0 = new byte[]{channels[0]};
            byte[] ref1 = new byte[]{channels[1]};
            byte[] ref2 = new byte[]{channels[2]};
            byte[] ref3 = new byte[]{channels[3]};
            ColorConverter.unpackArgb(source[i], ref0, ref1, ref2, ref3);
            channels[0] = ref0[0];
            channels[1] = ref1[0];
            channels[2] = ref2[0];
            channels[3] = ref3[0];
            
            // scale = e / base^(exposure - 1). With exposure 1 and base 1.2 it is e, about 2.718;
            // with exposure 0 it is e * 1.2, about 3.26.
            scale = Math.E / MathHelper.pow(getBase(), getExposure() - 1.0F);

            for (int j = 0; j < 3; j++) {
                // Exposure, then offset, then gamma, with each step clamped to a byte; alpha at
                // index 3 is skipped.
                channels[j] = gammaCorrect(applyOffset(applyExposure(channels[j])));
            }
            source[i] = ColorConverter.packArgb(channels[0], channels[1], channels[2], channels[3]);
        }
        
        return new Pair<int[], Rectangle2>(source, visibleArea.copy());
    }

    /**
     * Computes 255 * (v / 255)^(1 / gamma) + 0.5, capped at 255; gamma 2 turns 64 into about
     * 128.25 before TypeUtils.toInt.
     */
    private byte gammaCorrect(byte value) {
        int ret = (int) MathHelper.min(0xFF, TypeUtils.toInt((0xFF * MathHelper.pow((value & 0xFF) / 255.0,
                (1.0 / getGamma())) + 0.5)));
        return (byte) ret;
    }

    private double getBase() {
        double result;
        if (getExposure() >= 0) {
            result = 1.2;
        } else {
            result = 1.162;
        }
        return result;
    }

    /**
     * A negative offset is measured from 0.5, so -0.1 acts as a factor of 0.4. Factors below 1e-5
     * return the value unchanged; these come from offset 0, offset -0.5 and offsets below -0.5.
     */
    private byte applyOffset(byte value) {
        float originalOffset = getOffset();
        float offsetFactor = MathHelper.abs(originalOffset);
        if (originalOffset < 0) {
            offsetFactor = 1.0f / 2 - offsetFactor;
        }
        if (offsetFactor < 0.00001) {
            return value;
        }
        // The result is clamp((sqrt(f) + 0.029) * 255 + v^2 * (1.66388e-3 - 0.629144e-3 * ln f),
        // 0, 255), with v - 255 also added for negative offsets. Offset 0.25 with v = 100 gives
        // about 134.9 + 25.4 = 160.3.
        double gammaCorrectionFactor = (MathHelper.sqrt(offsetFactor) + 0.029) * 0xFF;
        if (getOffset() < 0) {
            gammaCorrectionFactor += (value & 0xFF) - 0xFF;
        }
        
        return ValueConverter
                .doubleToByte(Double.valueOf(MathHelper.max(0, MathHelper.min(0xFF, gammaCorrectionFactor
                        + (value & 0xFF) * (value & 0xFF) * (1.66388e-3 - 0.629144e-3 * MathHelper.log(offsetFactor))))));
    }

    /**
     * Adds v / scale * exposure to v and clamps to 0..255; with exposure 1 and scale e, 100
     * becomes about 136.8. It reads the scale field, so it must run after render has set it.
     */
    private byte applyExposure(byte value) {
        if (scale == 0) {
            return value;
        }
        return ValueConverter.doubleToByte(Double.valueOf(MathHelper.max(0,
                MathHelper.min(0xFF, (value & 0xFF) + (value & 0xFF) / scale * getExposure()))));
    }

    /**
     * If several TableMarker records are present, the last one wins; without one, the layer is
     * disposed before CodecException is thrown.
     */
    private void bindResource(SignatureRecord[] collection) {
        for (SignatureRecord record : collection) {
            if (TypeUtils.isInstance(record, TableMarker.class)) {
                tableMarker = (TableMarker) record;
            }
        }

        if (tableMarker == null) {
            dispose();
            String message = "Can not create Exposure Adjustment Layer without ExpaResource";
            throw new CodecException(message);
        }
    }
}
