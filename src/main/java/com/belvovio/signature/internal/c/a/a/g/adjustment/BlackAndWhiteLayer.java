/*
 * Builds a black-and-white adjustment layer from PSD resource records and renders it by
 * desaturating pixels. Construction needs a BlackAndWhiteResource among the records; without one
 * the layer is disposed and a CodecException is thrown. render sets the layer bounds from the
 * background corners and lets renderArea work on the caller's buffer. It then replaces every pixel
 * in that same array with its weighted gray, keeping the alpha.
 */
package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BlackAndWhiteResource;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

/**
 * Represents the Black and White Layer. Used to convert color images to grayscale
 */
public class BlackAndWhiteLayer extends AdjustmentLayer {
    private BlackAndWhiteResource blackWhiteResource;

    /**
     * Initializes a new instance of the {@link BlackAndWhiteLayer} class
     *
     * @param header    The PSD file header
     * @param resources The image resources
     */
    public BlackAndWhiteLayer(PsdHeader header, SignatureRecord[] resources) {
        // No palette is passed, so the base class gets null pixel data.
        super(header, null, resources);
        setResources(resources);
        findResource(resources);

    }

    /**
     * Works in place on ARGB32 values. Each pixel is unpacked, and its gray level is 0.2126 R +
     * 0.7152 G + 0.0722 B. The weights sum to 1, so white stays 255. The pixel is repacked with
     * that gray in all three colour channels and its own alpha. For pure red, 0.2126 * 255 is
     * about 54.2 before TypeUtils.toByte.
     */
    static void convertToGrayscale(int[] args) {
        for (int i = 0; i < args.length; i++) {
            byte red = 0;
            byte green = 0;
            byte blue = 0;
            byte alpha = 0;
            // unpackArgb writes through these one-element arrays, which act as out-parameters.
            byte[] reds = {red};
            byte[] greens = {green};
            byte[] blues = {blue};
            byte[] alphas = {alpha};
            ColorConverter.unpackArgb(args[i], reds, greens, blues, alphas);
            red = reds[0];
            green = greens[0];
            blue = blues[0];
            alpha = alphas[0];
            // The & 0xFF masks read the signed bytes as 0..255.
            byte gray = TypeUtils.toByte(0.2126 * (red & 0xFF) + 0.7152 * (green & 0xFF) + 0.0722 * (blue & 0xFF));
            args[i] = ColorConverter.packArgb(gray, gray, gray, alpha);
        }
    }

    @Override
    public Pair<int[], Rectangle2> render(Rectangle2 area, int[] argb32PixelsToProcess, Point2 bgLeftTop,
            Point2 bgRightBottom) {
        setRight(bgRightBottom.getX());
        setLeft(bgLeftTop.getX());
        setTop(bgLeftTop.getY());
        setBottom(bgRightBottom.getY());
        // renderArea gets an area of the same size placed at 0,0; the absolute position reaches
        // the layer only through the bounds set above.
        renderArea(new Rectangle2(0, 0, area.getWidth(), area.getHeight()), argb32PixelsToProcess);
        convertToGrayscale(argb32PixelsToProcess);
        return new Pair<int[], Rectangle2>(argb32PixelsToProcess, area.copy());
    }

    /**
     * Scans every record, so if several BlackAndWhiteResource entries exist the last one wins.
     * dispose is called before the throw.
     */
    private void findResource(SignatureRecord[] resources) {
        for (SignatureRecord res : resources) {
            if (TypeUtils.isInstance(res, BlackAndWhiteResource.class))
                blackWhiteResource = (BlackAndWhiteResource) res;
        }
        if (blackWhiteResource == null) {
            dispose();
            throw new CodecException(
                    "Cannot create Black & White Adjustment Layer without BlwhResource");
        }
    }
}
