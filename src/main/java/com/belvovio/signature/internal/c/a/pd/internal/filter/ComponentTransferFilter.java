/*
 * Applies a separate transfer function to each of the red, green, blue and alpha channels of one
 * named input, pixel by pixel. process fetches the input and sets its linear-RGB flag from the
 * primitive. It then hands each x column of the bounds to ParallelLoop. The loop's action runs
 * down that column, reads each colour, passes every channel through its own ComponentTransfer and
 * writes the result to output at the same coordinate.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;

public class ComponentTransferFilter extends FilterPrimitive
{
    private String inputName;
    private ComponentTransfer redFunction;
    private ComponentTransfer greenFunction;
    private ComponentTransfer blueFunction;
    private ComponentTransfer alphaFunction;

    public ComponentTransferFilter(
        String inputName,
        String resultName, 
        ComponentTransfer redFunction, 
        ComponentTransfer greenFunction, 
        ComponentTransfer blueFunction, 
        ComponentTransfer alphaFunction,
        boolean linearRGB)
    {
        super(resultName, linearRGB);

        this.inputName = inputName;
        this.redFunction = redFunction;
        this.greenFunction = greenFunction;
        this.blueFunction = blueFunction;
        this.alphaFunction = alphaFunction;
    }

    @Override
    protected void process(FilterContext context, 
            Rectangle2 bounds, 
            final PixelCanvas output)
    {
        // The input canvas is held in a final one-element array, and the bounds in a final alias,
        // so that the anonymous Action can reach them.
        final PixelCanvas[] input = new PixelCanvas[]{context.getInput(bounds.copy(), inputName)};
        final Rectangle2 rect = bounds;
        input[0].setLinearRgb(super.getLinearRgb());
        
        // Compute the color transfer
        ParallelLoop.create(bounds.getWidth() * bounds.getHeight()).run(
            bounds.getLeft(), bounds.getRight(),  
            new Action<Integer>(){
                    @Override
                    public void invoke(Integer x)
                    {      
                        // The channel variables are declared inside invoke, so each column call
                        // has its own copies and separate column runs never share them.
                        float r = 0.0f;
                        float g = 0.0f;
                        float b = 0.0f;
                        float a = 0.0f;

                        for (int y = rect.getTop(); y < rect.getBottom(); y++)
                        {
                            float[] tempr = new float[]{r};
                            float[] tempg = new float[]{g};
                            float[] tempb = new float[]{b};
                            float[] tempa = new float[]{a};
                            input[0].readColor(x, y, tempr, tempg, tempb, tempa);
                            r=tempr[0];
                            g=tempg[0];
                            b=tempb[0];
                            a=tempa[0];
                            
                            // Each channel is transformed on its own value with no
                            // premultiplication, so the alpha function has no effect on how r, g
                            // and b are mapped.
                            r = redFunction.transfer(r);
                            g = greenFunction.transfer(g);
                            b = blueFunction.transfer(b);
                            a = alphaFunction.transfer(a);

                            output.writePixel(x, y, r, g, b, a);
                        }
                    }});
    }
}
