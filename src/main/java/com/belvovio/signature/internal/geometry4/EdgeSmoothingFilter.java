/*
 * Smooths a four-byte-per-pixel image in two passes, one over alpha and one over colour, using the
 * inherited sourcePixels, image and stride. apply first runs spreadPixels on sourcePixels, which
 * copies the colours of visible pixels into transparent neighbours. When strength is positive,
 * computeBlendedPixels then fills pixels with a blended alpha channel, and the two buffers are
 * swapped. writeColorPixels next rebuilds colour into pixels, with alpha taken from sourcePixels,
 * and pixels goes to the sink. Both estimators sample the four diagonal neighbours, derive an edge
 * direction from luminance differences, and average samples taken along that direction.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;

public class EdgeSmoothingFilter extends FilterBase
{
    /**
     * Output buffer, allocated again on each apply with the same length as sourcePixels.
     */
    private byte[] pixels;
    /**
     * Always kept in [0, 1] by the constructors; it scales the alpha values read in
     * estimateEdgeValue, and a value of zero skips alpha blending.
     */
    private float strength;

    public EdgeSmoothingFilter()
    {
        // Full strength, so alpha samples are used unscaled.
        strength = MathHelper.clamp01(1f);
    }
    public EdgeSmoothingFilter(float strength)
    {
        // Out-of-range values are clamped, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        this.strength = MathHelper.clamp01(strength);
    }

    @Override
    protected void apply(PixelSink sink)
    {
        pixels = new byte[sourcePixels.length];
        // Spreading works in place with four passes before any sampling, so transparent pixels
        // beside visible ones carry a neighbour's colour when later samples read them.
        spreadPixels(sourcePixels, 4);

        // Float.MIN_VALUE is the smallest positive float, so this only fails when strength is 0.
        if (strength > Float.MIN_VALUE)
        {
            computeBlendedPixels();
            byte[][] pixelsRef = {pixels};
            byte[][] sourceRef = {sourcePixels};
            // swap clones a[0], so sourcePixels ends up as a copy of the blended buffer and pixels
            // takes over the former source array, whose colour writeColorPixels then overwrites.
            MathHelper.swap(pixelsRef, sourceRef);
            pixels = pixelsRef[0];
            sourcePixels = sourceRef[0];
        }
        writeColorPixels();
        sink.write(pixels);
    }

    /**
     * Copies RGB unchanged and sets alpha to the edge estimate where one is found, keeping the
     * source alpha elsewhere. The indexing treats stride as the byte length of one row and steps 4
     * bytes per pixel.
     */
    public final void computeBlendedPixels()
    {
        float previous = 0f;
        for (int y = 0; y < image.getHeight(); ++y)
        {
            int i = y * stride;
            for (int x = 0; x < image.getWidth(); ++x, i += 4)
            {
                pixels[i + 0] = sourcePixels[i + 0];
                pixels[i + 1] = sourcePixels[i + 1];
                pixels[i + 2] = sourcePixels[i + 2];
                // The one-element array lets estimateEdgeValue return a float beside its boolean;
                // when it returns false, the value is left as it was.
                float[] tmp = {previous};
                // The estimate is clamped before scaling, so 1.3 becomes 1 * 255 and -0.1 becomes
                // 0.
                pixels[i + 3] = estimateEdgeValue(x, y, tmp)
                        ? TypeHelper.toByte(Float.valueOf(MathHelper.clamp01(tmp[0]) * 255f), 13)
                        : sourcePixels[i + 3];
                previous = tmp[0];
            }
        }
    }
    /**
     * Colour is replaced only where estimateEdgeColor returns true, which happens when the pixel's
     * alpha is above zero; other pixels keep whatever RGB pixels already holds. Alpha is copied
     * from sourcePixels for every pixel.
     */
    public final void writeColorPixels()
    {
        Vector3 previous = new Vector3();
        for (int y = 0; y < image.getHeight(); ++y)
        {
            int i = y * stride;
            for (int x = 0; x < image.getWidth(); ++x, i += 4)
            {
                Vector3[] result = {previous};
                boolean replaced = estimateEdgeColor(x, y, result);
                // estimateEdgeColor writes into the object it is handed, so previous stays the
                // same Vector3 instance across the loop.
                result[0].copyTo(previous);

                if (replaced)
                {
                    pixels[i + 0] = TypeHelper.toByte(Float.valueOf(MathHelper.clamp01(previous.getX()) * 255f), 13);
                    pixels[i + 1] = TypeHelper.toByte(Float.valueOf(MathHelper.clamp01(previous.getY()) * 255f), 13);
                    pixels[i + 2] = TypeHelper.toByte(Float.valueOf(MathHelper.clamp01(previous.getZ()) * 255f), 13);
                }
                pixels[i + 3] = sourcePixels[i + 3];
            }
        }
    }

    /**
     * Grows the region of visible colour by one pixel horizontally and vertically per iteration.
     * Coverage is tracked only in the local alpha copies, so the buffer's own alpha bytes are
     * never changed, only RGB.
     */
    public final void spreadPixels(byte[] pixels, int numIterations)
    {
        int width = image.getWidth();
        // One alpha byte per 4-byte pixel, read from byte 3 of each pixel.
        byte[] alpha = new byte[pixels.length >> 2];
        byte[] tmpAlpha = new byte[alpha.length];

        for (int i = alpha.length; i-- > 0; )
            alpha[i] = tmpAlpha[i] = pixels[(i << 2) + 3];

        for (int it = 0; it < numIterations; ++it)
        {
            // copy colors into transparent neighbours horizontally
            for (int y = 0; y < image.getHeight(); ++y)
            {
                // x stops one short of the width so that i + 1 stays in the same row.
                for (int x = 0, i = y * width; x < image.getWidth() - 1; ++x, ++i)
                {
                    byte a = alpha[i];
                    byte b = alpha[i + 1];
                    int pi = i << 2;
                    // Nothing happens when both pixels are transparent or both are visible;
                    // otherwise the transparent one takes the other's colour and is marked as
                    // visible in tmpAlpha.
                    if ((a & 0xff) == 0 && (b & 0xff) != 0)
                    {
                        pixels[pi + 0] = pixels[pi + 4];
                        pixels[pi + 1] = pixels[pi + 5];
                        pixels[pi + 2] = pixels[pi + 6];
                        tmpAlpha[i] = b;
                    }
                    else if ((b & 0xff) == 0 && (a & 0xff) != 0)
                    {
                        pixels[pi + 4] = pixels[pi + 0];
                        pixels[pi + 5] = pixels[pi + 1];
                        pixels[pi + 6] = pixels[pi + 2];
                        tmpAlpha[i + 1] = a;
                    }
                }
            }

            // copy colors into transparent neighbours vertically
            for (int y = 0; y < image.getHeight() - 1; ++y)
            {
                // Rows stop one short so that i + width stays in range. pi + stride addresses the
                // pixel below, which matches i + width only when stride equals width * 4.
                for (int x = 0, i = y * width; x < image.getWidth(); ++x, ++i)
                {
                    byte a = alpha[i];
                    byte b = alpha[i + width];
                    int pi = i << 2;
                    if ((a & 0xff) == 0 && (b & 0xff) != 0)
                    {
                        pixels[pi + 0] = pixels[pi + 0 + stride];
                        pixels[pi + 1] = pixels[pi + 1 + stride];
                        pixels[pi + 2] = pixels[pi + 2 + stride];
                        tmpAlpha[i] = b;
                    }
                    else if ((b & 0xff) == 0 && (a & 0xff) != 0)
                    {
                        pixels[pi + 0 + stride] = pixels[pi + 0];
                        pixels[pi + 1 + stride] = pixels[pi + 1];
                        pixels[pi + 2 + stride] = pixels[pi + 2];
                        tmpAlpha[i + width] = a;
                    }
                }
            }
            // New coverage is published only after both passes. Pixels filled in this iteration
            // therefore act as sources only from the next one, so four iterations reach four
            // pixels out.
            SystemArray.wrap(tmpAlpha).copyTo(SystemArray.wrap(alpha), 0);
        }
    }

    /**
     * Returns false for flat areas, where the centre and all four diagonal alphas are equal.
     * Otherwise it stores the blended estimate in previousV[0] and returns true.
     */
    private boolean estimateEdgeValue(int x, int y, float[] previousV)
    {
        byte tt = alphaAt(x, y); //center
        byte tt_l = alphaAt(x - 1, y + 1); //left top corner
        byte tt_r = alphaAt(x + 1, y + 1); //right top corner
        byte bb_l = alphaAt(x - 1, y - 1); //left bottom corner
        byte bb_r = alphaAt(x + 1, y - 1);//right bottom corner

        if (tt == tt_l && tt == tt_r && tt == bb_l && tt == bb_r) return false;

        //grayscale applied
        Vector3 luminance_tt = new Vector3((tt & 0xff) / 255f * strength);
        // Each alpha byte becomes a grey value scaled by strength, e.g. alpha 255 at strength 0.5
        // gives 0.5. The luminance weights sum to 1, so a grey with equal components keeps its
        // value.
        Vector3 luminance_tt_l = new Vector3((tt_l & 0xff) / 255f * strength);
        Vector3 luminance_tt_r = new Vector3((tt_r & 0xff) / 255f * strength);
        Vector3 luminance_bb_l = new Vector3((bb_l & 0xff) / 255f * strength);
        Vector3 luminance_bb_r = new Vector3((bb_r & 0xff) / 255f * strength);

        Vector3 rgbToL = new Vector3(0.299f, 0.587f, 0.114f);
        float tt_l_L = Vector3.dot(luminance_tt_l. copy (), rgbToL. copy ());
        float tt_r_L = Vector3.dot(luminance_tt_r. copy (), rgbToL. copy ());
        float bb_l_L = Vector3.dot(luminance_bb_l. copy (), rgbToL. copy ());
        float bb_r_L = Vector3.dot(luminance_bb_r. copy (), rgbToL. copy ());
        float tt_L = Vector3.dot(luminance_tt. copy (), rgbToL. copy ());

        // max_l is the smallest and max_h the largest of the five luminances; blends outside this
        // range are rejected below.
        float max_l = MathUtil.min(tt_L, MathUtil.min(tt_l_L, MathUtil.min(tt_r_L, MathUtil.min(bb_l_L, bb_r_L))));
        float max_h = MathUtil.max(tt_L, MathUtil.max(tt_l_L, MathUtil.max(tt_r_L, MathUtil.max(bb_l_L, bb_r_L))));

        Vector2 direction = new Vector2();
        // X is minus the difference between the y+1 corner pair and the y-1 pair, and Y is the x-1
        // pair minus the x+1 pair. For example, corners at y+1 of 1 and at y-1 of 0 give X = -2
        // and Y = 0.
        direction.setX(-((tt_l_L + tt_r_L) - (bb_l_L + bb_r_L)));
        direction.setY(((tt_l_L + bb_l_L) - (tt_r_L + bb_r_L)));

        // compute sampling step from luminance
        float directionReduce = MathUtil.max((tt_l_L + tt_r_L + bb_l_L + bb_r_L) * (0.25f * 0.125f), (1f / 128.0f));
        // With X = -2 and Y = 0 the smaller magnitude is 0. The corner sum of 2 gives a reduce of
        // 0.0625, so the reciprocal is 16, the direction becomes (-32, 0), and the clamp below
        // cuts it to (-8, 0).
        float rcpDirectionMin = 1.0f / (MathUtil.min(MathUtil.abs(direction.getX()), MathUtil.abs(direction.getY())) + directionReduce);

        //clamp values
        Vector2.min(new Vector2(8.0f, 8.0f), Vector2.max(new Vector2(-8.0f, -8.0f), Vector2.multiply(direction, rcpDirectionMin).copy()).copy()).copyTo(direction);

        // blend samples taken along the edge direction
        Vector2 origin = new Vector2(x, y);
        // The near blend averages samples at ±1/6 of the direction. The wide blend adds samples at
        // ±1/2, giving each of the four samples a weight of 1/4.
        float luminance = 0.5f * (
              sampleEdge(Vector2.add(origin, Vector2.multiply(direction, -0.16666666f)).copy()) +
              sampleEdge(Vector2.add(origin, Vector2.multiply(direction, 0.16666669f)).copy()));
        float alpha = (0.5f * luminance) + (0.25f * (
                sampleEdge(Vector2.add(origin, Vector2.multiply(direction, -0.5f)). copy()) +
                sampleEdge(Vector2.add(origin, Vector2.multiply(direction, 0.5f)). copy())
        ));

        float opLuminance = Vector3.dot(new Vector3(alpha), rgbToL. copy ());
        // If the wide blend's luminance falls outside the neighbourhood range, the near blend is
        // used instead.
        previousV[0] = opLuminance < max_l || opLuminance > max_h ? luminance : alpha;
        return true;
    }

    /**
     * Same scheme as estimateEdgeValue but on RGB. It returns false, without writing, only when
     * the centre alpha is not above zero; there is no flat-area exit, so every visible pixel is
     * recomputed.
     */
    private boolean estimateEdgeColor(int x, int y, Vector3[] previous)
    {
        if (pixelAt(x, y). copy (). getAlpha() < Float.MIN_VALUE)
            return false;

        Vector3 tt = pixelAt(x, y). toVector (). copy ();  //center
        Vector3 tt_l = pixelAt(x - 1, y + 1). toVector (). copy ();  //left top corner
        Vector3 tt_r = pixelAt(x + 1, y + 1). toVector (). copy ();    //right top corner
        Vector3 bb_l = pixelAt(x - 1, y - 1). toVector (). copy ();    //left bottom corner
        Vector3 bb_r = pixelAt(x + 1, y - 1). toVector (). copy ();    //right bottom corner

        Vector3 rgbToL = new Vector3(0.299f, 0.587f, 0.114f);
        float tt_l_L = Vector3.dot(tt_l. copy (), rgbToL. copy ());
        float tt_r_L = Vector3.dot(tt_r. copy (), rgbToL. copy ());
        float bb_l_L = Vector3.dot(bb_l. copy (), rgbToL. copy ());
        float bb_r_L = Vector3.dot(bb_r. copy (), rgbToL. copy ());
        float tt_L = Vector3.dot(tt. copy (), rgbToL. copy ());

        float max_l = MathUtil.min(tt_L, MathUtil.min(tt_l_L, MathUtil.min(tt_r_L, MathUtil.min(bb_l_L, bb_r_L))));
        float max_h = MathUtil.max(tt_L, MathUtil.max(tt_l_L, MathUtil.max(tt_r_L, MathUtil.max(bb_l_L, bb_r_L))));

        Vector2 direction = new Vector2();
        direction.setX(-((tt_l_L + tt_r_L) - (bb_l_L + bb_r_L)));
        direction.setY(((tt_l_L + bb_l_L) - (tt_r_L + bb_r_L)));

        // compute sampling step from luminance
        float directionReduce = MathUtil.max((tt_l_L + tt_r_L + bb_l_L + bb_r_L) * (0.25f * 0.125f), (1f / 128.0f));
        float rcpDirectionMin = 1.0f / (MathUtil.min(MathUtil.abs(direction.getX()), MathUtil.abs(direction.getY())) + directionReduce);

        //clamp values
        Vector2.min(new Vector2(8.0f, 8.0f), Vector2.max(new Vector2(-8.0f, -8.0f), Vector2.multiply(direction, rcpDirectionMin).copy()).copy()).copyTo(direction);

        // blend samples taken along the edge direction
        Vector2 origin = new Vector2(x, y);
        // Near blend: the mean of the two samples at ±1/6 of the direction.
        Vector3 color = Vector3. multiply (0.5f,
                Vector3.add(
                        sampleColor(Vector2.add(origin, Vector2.multiply(direction, -0.16666666f)).copy()).toVector(),
                        sampleColor(Vector2.add(origin, Vector2.multiply(direction, 0.16666669f)).copy()).toVector())). copy ();
        Vector3 blended = Vector3.add(
                Vector3.multiply(color, 0.5f),
                Vector3.multiply(0.25f, Vector3.add(
                        sampleColor(Vector2.add(origin, Vector2.multiply(direction, -0.5f)).copy()).toVector(),
                        sampleColor(Vector2.add(origin, Vector2.multiply(direction, 0.5f)).copy()).toVector())
                )). copy ();

        // The wide blend's luminance is tested against the five-sample range; the chosen colour is
        // written into the caller's Vector3 object.
        float opLuminance = Vector3.dot(blended.copy(), rgbToL. copy ());
        (opLuminance < max_l || opLuminance > max_h ? color : blended).copyTo(previous[0]);

        return true;
    }
}
