/*
 * Applies a curves adjustment using lookup tables from the current manager of a required
 * CurvResource. Construction rejects color modes 0, 2 and 7 and disposes the layer on any failure.
 * For each pixel, pixelToChannels splits it into bytes, and each byte maps through its own table
 * and then table 0. channelsToPixel then repacks the bytes with the pixel's original alpha, and
 * the input array is rewritten in place.
 */
package com.belvovio.signature.internal.core.graphics.imaging.fileformats.psd.layers.adjustmentlayers;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.CurvResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.CurvesManager;
import com.belvovio.signature.internal.c.a.i.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.tuples.Pair;

public class CurvesLayer extends AdjustmentLayer {
    private CurvResource curvResource;

    CurvesLayer(PsdHeader header, LayerResource[] resources) {
        super(header, null, resources);
        // The layer is disposed when construction does not complete.
        boolean disposeOnExit = true;
        try {
            switch (header.getColorMode()) {
                case 0:
                case 2:
                case 7:
                    throw new PsdImageArgumentException("Curves Adjustment layer not supported in the Bitmap, Indexed and Multichannel Color Modes");
                default:
                    setResources(resources);
                    loadResources(resources);
                    // Cleared only after loadResources succeeds, so the finally block keeps a
                    // fully built layer.
                    disposeOnExit = false;
                    break;
            }
        } finally {
            if (disposeOnExit) {
                dispose();
            }
        }
    }

    public static CurvesLayer create(PsdHeader header, LayerResource[] resources) {
        return new CurvesLayer(header, resources);
    }

    public final CurvesManager getCurvesManager() {
        return this.curvResource.getCurrentManager();
    }

    @Override
    public Pair<int[], Rectangle> applyAdjustment(Rectangle rectangle, int[] pixels, Point topLeft, Point bottomRight) {
        byte[][] lookupTables = getLookupTables();
        // One buffer sized by the manager's channel count is reused for every pixel.
        // pixelToChannels fills only the bytes its color mode writes.
        byte[] channels = new byte[getCurvesManager().getChannelCount()];
        for (int i = 0; i < pixels.length; i++) {
            byte[][] channelsRef = {channels};
            pixelToChannels(pixels[i], channelsRef);
            channels = channelsRef[0];
            int channel = 0;
            // Each channel goes through its own curve, then through the composite curve.
            while (channel < channels.length - 1) {
                // The loop covers indexes 0 to length − 2, using table index + 1 and then table 0.
                // With a count of 4, bytes 0, 1 and 2 use tables 1, 2 and 3.
                int nextChannel = channel + 1;
                channels[channel] = lookupTables[nextChannel][channels[channel] & 255];
                channels[channel] = lookupTables[0][channels[channel] & 255];
                channel = nextChannel;
            }
            // Alpha is taken from the top byte of the original pixel, so 0x80FF4020 keeps 0x80.
            pixels[i] = channelsToPixel(channels, (byte) ((pixels[i] >> 24) & 255));
        }
        return new Pair<>(pixels, rectangle.copy());
    }

    private byte[][] getLookupTables() {
        return this.curvResource.getCurrentManager().getCurveLookupTables();
    }

    private void loadResources(LayerResource[] resources) {
        for (LayerResource resource : resources) {
            // The last CurvResource in the array wins. The exception below is left to the
            // constructor's finally block, which disposes the layer.
            if (resource instanceof CurvResource) {
                this.curvResource = (CurvResource) resource;
            }
        }
        if (this.curvResource == null) {
            throw new PsdImageArgumentException("Can not create Curves Adjustment Layer without CurvResource");
        }
    }
}
