/*
 * Blends two named inputs pixel by pixel with a pluggable Porter-Duff CompositeOperator. process
 * fetches both inputs with this primitive's linear-RGB flag and premultiplies each pixel's colour
 * by its alpha. It lets the compositor combine the pair into one premultiplied result, divides the
 * colour back by the result alpha and writes it out. A private nested helper, AsyncPixelFunction,
 * wraps a per-pixel float computation so that it can be started through AsyncRunner and its result
 * collected later from the result stack it inherits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.compositing.CompositeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

public class CompositeFilter extends FilterPrimitive
{
    private String inputName1;
    private String inputName2;
    private final CompositeOperator compositor;

    public CompositeFilter(
        String inputName1,
        String inputName2,
        String resultName, 
        CompositeOperator compositor, 
        boolean linearRGB)
    {
        super(resultName, linearRGB);

        this.inputName1 = inputName1;
        this.inputName2 = inputName2;
        this.compositor = compositor;
    }

    @Override
    protected void process(FilterContext context, Rectangle2 bounds, PixelCanvas output)
    {
        // Get the inputs
        PixelCanvas input1 = context.getInput(bounds.copy(), inputName1);
        input1.setLinearRgb(super.getLinearRgb());

        PixelCanvas input2 = context.getInput(bounds.copy(), inputName2);
        input2.setLinearRgb(super.getLinearRgb());
        
        // Perform composition (Porter-Duff)
        float r = 0.0f;
        float g = 0.0f;
        float b = 0.0f;
        float a = 0.0f;
        
        float r0 = 0.0f;
        float g0 = 0.0f;
        float b0 = 0.0f;
        float a0 = 0.0f;
        
        float r1 = 0.0f;
        float g1 = 0.0f;
        float b1 = 0.0f;
        float a1 = 0.0f;
        
        // Both inputs are read at the same (x, y). The first input's values fill the first four
        // compositor arguments and the second input's values fill the next four.
        for (int x = bounds.getLeft(); x < bounds.getRight(); x++)
        {
            for (int y = bounds.getTop(); y < bounds.getBottom(); y++)
            {
                // Pick the first pixel, premultiply
                float[] tempr0 = new float[]{r0};
                float[] tempg0 = new float[]{g0};
                float[] tempb0 = new float[]{b0};
                float[] tempa0 = new float[]{a0};
                input1.readColor(x, y, tempr0, tempg0, tempb0, tempa0);
                r0=tempr0[0];
                g0=tempg0[0];
                b0=tempb0[0];
                a0=tempa0[0];
                // Premultiplying turns, for example, r 1.0 with a 0.5 into r 0.5. The division
                // after compositing reverses this for the combined pixel.
                r0 *= a0;
                g0 *= a0;
                b0 *= a0;
                
                // Pick the second pixel, premultiply
                float[] tempr1 = new float[]{r1};
                float[] tempg1 = new float[]{g1};
                float[] tempb1 = new float[]{b1};
                float[] tempa1 = new float[]{a1};
                input2.readColor(x, y, tempr1, tempg1, tempb1, tempa1);
                r1=tempr1[0];
                g1=tempg1[0];
                b1=tempb1[0];
                a1=tempa1[0];
                r1 *= a1;
                g1 *= a1;
                b1 *= a1;
                
                // Compose
                float[] tempr = new float[]{r};
                float[] tempg = new float[]{g};
                float[] tempb = new float[]{b};
                float[] tempa = new float[]{a};
                compositor.composite(
                    r0, g0, b0, a0, 
                    r1, g1, b1, a1, 
                    tempr, tempg, tempb, tempa);
                r=tempr[0];
                g=tempg[0];
                b=tempb[0];
                a=tempa[0];
                
                // Unpremultiply
                if (a != 0.0f)
                {
                    // This division only runs when the result alpha is non-zero. With alpha 0 the
                    // colour is written exactly as the compositor returned it, and no division by
                    // zero occurs.
                    r /= a;
                    g /= a;
                    b /= a;
                }
                
                // Write pixel
                output.writePixel(x, y, r, g, b, a);
            }
        }
    }

    /**
     * Subclasses supply computePixel. scheduleCompute runs it through AsyncRunner and pushes the
     * float onto the inherited result stack. awaitResult must then be given the returned
     * AsyncResult to wait for that work.
     */
    private static abstract class AsyncPixelFunction extends ResultStackBase
    {
        public abstract float computePixel(float x, float y);

        public AsyncResult scheduleCompute(final float x, final float y, FileMode mode, Object obj)
        {
            return AsyncRunner.startAsync(
                    new AsyncAction(this, mode, obj)
                    {
                        @Override
                        public void run()
                        {
                            AsyncPixelFunction.this.pushResult(AsyncPixelFunction.this.computePixel(x, y));
                        }
                    });
        }

        /**
         * Waits for the given task, rethrowing what it threw. Only after that does it read the
         * latest pushed result, converting it to a float through TypeConverter.
         */
        public float awaitResult(AsyncResult result)
        {
            AsyncRunner.waitAndRethrow(this, result);
            return TypeConverter.convert(peekResult(), float.class).floatValue();
        }
    }
}
