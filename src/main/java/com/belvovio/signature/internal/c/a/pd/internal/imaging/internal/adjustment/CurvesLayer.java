/*
 * Applies a curves adjustment using the active curve of the CurvesDescriptor found among the
 * linked resources. The constructor rejects color modes 0, 2 and 7 and disposes the partly built
 * layer if anything inside it fails. For each pixel, applyAdjustment splits the ARGB value into
 * channel bytes with writeChannels and passes each byte through its own lookup row and then row 0
 * of the curve map. It then packs the result back with readArgb, keeping the source alpha.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.CurveBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.CurvesDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Represents Curves Adjustment Layer and provides access to its parameters
 *
 */
public class
CurvesLayer extends AdjustmentLayer
{
    private CurvesDescriptor curvesResource;

    /**
     * Creates Curves Adjustment Layer from Raw Data
     *
     * @param header Document header
     * @param linkedResources Linked resources
     */
    CurvesLayer(PsdHeader header, SignatureRecord[] linkedResources)
    {
        super(header, null, linkedResources);

        // Cleared only after both the mode check and the resource lookup succeed, so the finally
        // block disposes the layer whenever either of them throws.
        boolean isException = true;
        try
        {
            switch (header.getColorMode())
            {
                case 0:
                case 2:
                case 7:
                    throw new ArgumentException2("Curves Adjustment layer not supported in the Bitmap, Indexed and Multichannel Color Modes");
                default:
                    setResources(linkedResources);
                    findCurvesResource(linkedResources);
                    isException = false;
            }
        }
        finally
        {
            if (isException)
            {
                dispose();
            }
        }
    }

    /**
     * A static factory that does the same as the package-private constructor.
     */
    public static CurvesLayer create(PsdHeader header, SignatureRecord[] linkedResources)
    {
        return new CurvesLayer(header, linkedResources);
    }

    /**
     * Enables secondary curve
     *
     */
    public final boolean isEnabled()
    {
        return curvesResource.isUseSecondary();
    }
    /**
     * Returns early without writing to the descriptor when the value is unchanged.
     */
    public final void setEnabled(boolean value)
    {
        if (value == curvesResource.isUseSecondary())
        {
            return;
        }

        curvesResource.setUseSecondary(value);
    }

    /**
     * Disables secondary curve
     *
     */
    public final boolean isDisabled()
    {
        return !isEnabled();
    }

    public final void setDisabled(boolean value)
    {
        setEnabled(!value);
    }

    /**
     * Currently active curve.
     *
     */
    public final CurveBase getCurve()
    {
        return curvesResource.getActiveCurve();
    }

    @Override
    public RasterResult<int[], Rectangle2> applyAdjustment(Rectangle2 newBounds, int[] pixels, Point2 alphaBorders, Point2 colorBorders)
    {
        // Row 0 acts as the final table for every mapped channel, and row j + 1 is the table for
        // channel j. Rows are indexed by an unsigned byte, so each needs 256 entries.
        byte[][] curveMap = getCurveMap();
        if (curveMap.length == 0)
        {
            throw new DescriptorException("Quantity of channels for Curves Map can not be 0");
        }

        // With labOffset 1 the loop covers channels - 1 components. For a channel count of 4,
        // components 0 to 2 are mapped and component 3 keeps its converted value.
        int labOffset = 1;
        int channels = getCurve().getChannelCount();
        // Allocated once and reused for every pixel; writeChannels fills it in place through the
        // wrapper below.
        byte[] initialComponents = new byte[channels];
        int argb;

        for (int i = 0; i < pixels.length; i++)
        {
            argb = pixels[i];
            byte[][] tmp = new byte[][]{initialComponents};
            writeChannels(argb, tmp);
            initialComponents = tmp[0];

            for (int j = 0; j < channels - labOffset; j++)
            {
                // Example: a component of 100, with row 1 mapping 100 to 120 and row 0 mapping 120
                // to 130, ends as 130.
                initialComponents[j] = curveMap[j + labOffset][initialComponents[j] & 0xFF];
                initialComponents[j] = curveMap[0][initialComponents[j] & 0xFF];
            }
            // The top byte of the source pixel is passed as alpha, and readArgb applies it only in
            // the RGB and CMYK modes.
            pixels[i] = readArgb(initialComponents, (byte) ((argb >> 24) & 0xff));
        }

        return new RasterResult<int[], Rectangle2>(pixels, newBounds.Clone());
    }

    private byte[][] getCurveMap()
    {
        return curvesResource.getActiveCurve().getCurveMap();
    }

    /**
     * The last matching record wins. Throwing here leaves the constructor's flag set, so the layer
     * is disposed.
     */
    private void findCurvesResource(SignatureRecord[] blocks)
    {
        for (SignatureRecord signatureRecord : blocks)
        {
            if (signatureRecord instanceof CurvesDescriptor)
            {
                curvesResource = (CurvesDescriptor) signatureRecord;
            }
        }

        if (curvesResource == null)
        {
            throw new ArgumentException2("Can not create Curves Adjustment Layer without LevlResource");
        }
    }
}
