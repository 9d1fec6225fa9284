/*
 * Maps every pixel of an ARGB buffer through byte lookup tables from the curves data of a
 * LayerMarker record. The constructor rejects color modes 0, 2 and 7, then loads resources and
 * binds the record; if any of that throws, the finally block disposes the layer. render passes
 * each color channel through its own table and then the master table, and keeps the alpha byte.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.lib.engine.core.common.errors.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.lib.engine.core.image.linkdata.CurvesData;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LayerMarker;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;

/**
 * Represents a Raster Adjustment Layers handler to be able change Curves
 * Adjustment Layer into raster for further usage
 */
public class LayerHandler extends AdjustmentLayer {
    /**
     * Set by bindResource to the last LayerMarker in the records; getCurves and getCurveChannels
     * both read its curves data.
     */
    private LayerMarker curvesResource;

    public LayerHandler(PsdHeader header, SignatureRecord[] records) {
        super(header, null, records);
        // Becomes false only after loadResources and bindResource both return, so a CodecException
        // from the mode check or a failure in either call still reaches dispose.
        boolean hasException = true;
        try {
            // The curves adjustment is rejected for these color modes
            switch (header.getColorMode()) {
            case 0:
            case 2:
            case 7:
                throw new CodecException(
                        "Curves Adjustment layer not supported in the Bitmap, Indexed and Multichannel Color Modes");
            default:
                loadResources(records);
                bindResource(records);
                hasException = false;
                break;
            }
        } finally {
            if (hasException) {
                dispose();
            }
        }
    }

    public static LayerHandler create(PsdHeader header, SignatureRecord[] records) {
        return new LayerHandler(header, records);
    }

    public final CurvesData getCurves() {
        return curvesResource.getCurvesData();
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
        // curves[0] is the master map and curves[1..] are per-channel maps. The channel count
        // therefore includes the master, and only count - 1 channels are processed; each map needs
        // at least 256 entries.
        byte[][] curves = getCurveChannels();
        int countChannels = getCurves().getChannelCount();
        byte[] inputByteArray = new byte[countChannels];
        // Checked before any pixel is touched, so an empty map list leaves source unchanged.
        if (curves.length == 0) {
            throw new InvalidStructureException("Quantity of channels for Curves Map can not be 0");
        }

        for (int i = 0; i < source.length; i++) {
            byte[][] ref = new byte[][] { inputByteArray };
            // The channel bytes are read back from the holder, picking up whichever array
            // fillChannels left in it.
            fillChannels(source[i], ref);
            inputByteArray = ref[0];
            
            for (int j = 0; j < countChannels - 1; j++) {
                // & 0xFF turns the signed byte into an index 0..255. For example, a first-channel
                // value of 200 becomes curves[1][200], and that result is then looked up in
                // curves[0].
                inputByteArray[j] = curves[j + 1][inputByteArray[j] & 0xFF]; // ColorChannel
                                                                             // Map
                inputByteArray[j] = curves[0][inputByteArray[j] & 0xFF]; // Master
                                                                         // Map
            }
            // Alpha is the top byte of the original pixel, handed to toColor unchanged.
            source[i] = toColor(inputByteArray, (byte) (source[i] >> 24 & 0xFF));
        }

        return new Pair<int[], Rectangle2>(source, visibleArea.copy());
    }

    private byte[][] getCurveChannels() {
        return curvesResource.getCurvesData().getCurveMaps();
    }

    private void bindResource(SignatureRecord[] collection) {
        for (SignatureRecord record : collection) {
            if (record instanceof LayerMarker) {
                curvesResource = (LayerMarker) record;
            }
        }

        if (curvesResource == null) {
            throw new CodecException("Can not create Curves Adjustment Layer without LevlResource");
        }
    }
}
