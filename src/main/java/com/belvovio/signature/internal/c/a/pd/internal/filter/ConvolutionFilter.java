/*
 * Computes a morphology filter: each output pixel takes the per-channel maximum (dilate) or
 * minimum (erode) of the input over a rectangular window around it. process scales the stored
 * radii into device pixels and fetches the named input through the FilterContext. It then hands
 * horizontal coordinates from getLeft to getRight to a ParallelLoop action, which scans that
 * column's rows and writes each finished pixel. The nested FilterTask runs a blend step
 * asynchronously and keeps its result on its own result stack until awaitResult reads it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.async.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

/**
 * Represents a filter that performs erosion or dilation of its input.
 */
public class ConvolutionFilter extends FilterPrimitive {

    /**
     * Radii are unscaled. process multiplies radiusX by transform matrix element 0 and the width
     * in inches, and radiusY by element 3 and the height in inches, before converting them to
     * integers.
     */
    private int radiusX;
    private int radiusY;
    /**
     * True keeps the maximum of each channel over the window (dilation); false keeps the minimum
     * (erosion).
     */
    private boolean dilate;
    private String sourceName;

    public ConvolutionFilter(String sourceName, String destinationName, int radiusX, int radiusY, boolean dilate, boolean linearRgb) {
        super(destinationName, linearRgb);
        this.sourceName = sourceName;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.dilate = dilate;
    }

    @Override
    protected void process(FilterContext context, final Rectangle2 bounds, final PixelCanvas output) {
        final int[] rx = new int[]{
            TypeConverter.toFixed(radiusX * context.getTransform().getMatrix()[0] * context.getWidthInches(), 13)
        };
        final int[] ry = new int[]{
            TypeConverter.toFixed(radiusY * context.getTransform().getMatrix()[3] * context.getHeightInches(), 13)
        };
        // The sampler and colour space are set on the input before the parallel loop starts, so
        // every readColor call below sees them.
        final PixelCanvas[] input = new PixelCanvas[]{context.getInput(bounds.copy(), sourceName)};
        input[0].setSource(new ClampedSampler());
        input[0].setLinearRgb(getLinearRgb());
        // The window spans 2*r pixels per axis, covering offsets -r through r-1. For rx = 2 the
        // inner loop reads columns y-2, y-1, y and y+1.
        final int[] matrixWidth = new int[]{rx[0] * 2};
        final int[] matrixHeight = new int[]{ry[0] * 2};
        // ParallelLoop.of receives the pixel count times the window area, and run supplies each
        // horizontal coordinate from getLeft up to getRight as y.
        ParallelLoop.of(bounds.getWidth() * bounds.getHeight() * matrixHeight[0] * matrixWidth[0])
            .run(bounds.getLeft(), bounds.getRight(), new Action<Integer>() {
                @Override
                public void invoke(Integer y) {
                    // The accumulators are local to one invoke call, so concurrent columns share
                    // no channel state.
                    float r = 0, g = 0, b = 0, a = 0, rs = 0, gs = 0, bs = 0, as = 0;
                    for (int x = bounds.getTop(); x < bounds.getBottom(); ++x) {
                        {
                            float[] rTempVar = new float[]{r};
                            float[] gTempVar = new float[]{g};
                            float[] bTempVar = new float[]{b};
                            float[] aTempVar = new float[]{a};
                            {
                                // Seeding r, g, b and a with the centre pixel keeps it in the
                                // result. A radius that scales to 0 gives a window of width 0, the
                                // loops run no times, and the input is copied unchanged.
                                input[0].readColor(y, x, rTempVar, gTempVar, bTempVar, aTempVar);
                            }
                            r = rTempVar[0];
                            g = gTempVar[0];
                            b = bTempVar[0];
                            a = aTempVar[0];
                        }

                        for (int i = 0; i < matrixHeight[0]; ++i) {
                            for (int j = 0; j < matrixWidth[0]; ++j) {
                                {
                                    float[] rsTempVar = new float[]{rs};
                                    float[] gsTempVar = new float[]{gs};
                                    float[] bsTempVar = new float[]{bs};
                                    float[] asTempVar = new float[]{as};
                                    {
                                        input[0].readColor(y - rx[0] + j, x - ry[0] + i, rsTempVar, gsTempVar, bsTempVar, asTempVar);
                                    }
                                    rs = rsTempVar[0];
                                    gs = gsTempVar[0];
                                    bs = bsTempVar[0];
                                    as = asTempVar[0];
                                }

                                // The comparison is done per channel, so one result pixel can take
                                // its channels from different window samples.
                                if (dilate) {
                                    r = MathHelper.max(r, rs);
                                    g = MathHelper.max(g, gs);
                                    b = MathHelper.max(b, bs);
                                    a = MathHelper.max(a, as);
                                } else {
                                    r = MathHelper.min(r, rs);
                                    g = MathHelper.min(g, gs);
                                    b = MathHelper.min(b, bs);
                                    a = MathHelper.min(a, as);
                                }
                            }
                        }

                        output.writePixel(y, x, r, g, b, a);
                    }
                }
            });
    }

    /**
     * Subclasses supply blend. blendAsync runs it through AsyncRunner and pushes the returned
     * array onto this task's result stack. awaitResult must then be given the AsyncResult that
     * blendAsync returned in order to read that array back.
     */
    private static abstract class FilterTask extends ResultStackBase {

        public abstract float[] blend(float[] inputPixel, float[] backdrop);

        public AsyncResult blendAsync(final float[] inputPixel, final float[] backdrop, AsyncCallback callback, Object state) {
            return AsyncRunner.startAsync(new MethodInvoker(this, callback, state) {
                @Override
                public void run() {
                    FilterTask.this.pushResult(FilterTask.this.blend(inputPixel, backdrop));
                }
            });
        }

        /**
         * Waits through AsyncRunner.waitAndRethrow, so any failure from blend surfaces here, then
         * returns the top of the result stack cast to float[].
         */
        public float[] awaitResult(AsyncResult asyncResult) {
            AsyncRunner.waitAndRethrow(this, asyncResult);
            return ((float[]) peekResult());
        }
    }
}
