/*
 * Inverts the red, green and blue channels of ARGB pixel arrays in place while keeping alpha, for
 * an adjustment layer that needs an EmptyResource among its records. The constructor stores the
 * records and binds that resource, disposing and throwing when it is absent. render records the
 * shift points, runs processRegion over an origin-based rectangle, then inverts every pixel.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.EmptyResource;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

/// Represents a Invert Adjustment Layer.
/// <remarks>The Invert adjustment inverts the colors of the pixels.</remarks>
public class InvertLayer extends AdjustmentLayer {
    private EmptyResource invertResource;

    /**
     * bindResource runs after setResources and throws CodecException when no EmptyResource is
     * present.
     */
    public InvertLayer(PsdHeader header, SignatureRecord[] resources) {
        super(header, null, resources);
        setResources(resources);
        bindResource(resources);
    }

    /// <summary>
    /// Inverts the red, green and blue components of the pixels; alpha is kept.
    /// </summary>
    @Override
    public Pair<int[], Rectangle2> render(Rectangle2 bounds, int[] data, Point2 destPoint, Point2 srcPoint) {

        setSourceX(srcPoint.getX());
        setDestinationX(destPoint.getX());
        setDestinationY(destPoint.getY());
        setSourceY(srcPoint.getY());

        // The crop rectangle starts at the origin with the bounds' size, and processRegion runs
        // before the inversion.
        Rectangle2 cropRect = new Rectangle2(0, 0, bounds.getWidth(), bounds.getHeight());
        processRegion(cropRect, data);
        invertPixels(data);

        // Returns the same array it was given, now modified, with a copy of bounds.
        return new Pair<int[], Rectangle2>(data, bounds.copy());
    }

    final void invertPixels(int[] data) {
        int alpha = 0;
        int g = 0;
        int b = 0;
        int r = 0;
        for (int i = 0; i < data.length; i++) {
            byte[] r0Ref = new byte[] { (byte) r };
            byte[] g0Ref = new byte[] { (byte) g };
            byte[] b0Ref = new byte[] { (byte) b };
            byte[] alphaRef = new byte[] { (byte) alpha };

            ColorConverter.unpackArgb(data[i], r0Ref, g0Ref, b0Ref, alphaRef);
            r = r0Ref[0];
            g = g0Ref[0];
            b = b0Ref[0];
            alpha = alphaRef[0];

            // ~(x & 255) cast to byte yields 255 - x, so 48 becomes 207; alpha is passed through
            // unchanged.
            data[i] = ColorConverter.packArgb((byte) ~(r & 255),
                    (byte) ~(g & 255),
                    (byte) ~(b & 255),
                    (byte) alpha);
        }
    }

    /// <summary>
    /// Searches the required resource.
    /// </summary>
    /// <param name="resources">The resources collection.</param>
    /// <exception cref="CodecException">If there is no required NvrtResource in the layer.</exception>
    private void bindResource(SignatureRecord[] resources) {
        // When several records match, the last one wins; a missing resource disposes the layer and
        // then throws CodecException.
        for (SignatureRecord res : resources) {
            if (TypeUtils.isInstanceOf(res, EmptyResource.class)) {
                this.invertResource = (EmptyResource)res;
            }
        }

        if (this.invertResource == null) {
            dispose();
            throw new CodecException("Cannot create an Invert Adjustment Layer without NvrtResource");
        }
    }

}
