/*
 * Recolours each pixel of one named input by multiplying its r, g, b and a values, extended with a
 * constant 1, by a colour matrix, and writes the first four results to the output canvas.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

public class ColorMatrixFilter  extends FilterPrimitive 
{
    private String inputName;
    private final float[][] matrix;

    public ColorMatrixFilter(
        String inputName,
        String resultName, 
        float[][] matrix, 
        boolean linearRGB)
    {
        super(resultName, linearRGB);

        this.inputName = inputName;
        this.matrix = matrix;
    }

    @Override
    protected void process(FilterContext context, Rectangle2 bounds, PixelCanvas output)
    {
        // Get the input
        PixelCanvas input = context.getInput(bounds.copy(), inputName);
        // The input gets this primitive's linear-RGB setting before any read, so the matrix works
        // on colours in that space.
        input.setLinearRgb(super.getLinearRgb());

        // Transform pixels with color matrix
        float r = 0.0f;
        float g = 0.0f;
        float b = 0.0f;
        float a = 0.0f;
        
        // Walks the bounds column by column, left and top inclusive, right and bottom exclusive.
        // readColor returns each channel through a one-element array, and the value is then copied
        // into r, g, b and a.
        for (int x = bounds.getLeft(); x < bounds.getRight(); x++)
        {
            for (int y = bounds.getTop(); y < bounds.getBottom(); y++)
            {
                float[] tempr = new float[]{r};
                float[] tempg = new float[]{g};
                float[] tempb = new float[]{b};
                float[] tempa = new float[]{a};
                
                input.readColor(x, y, tempr, tempg, tempb, tempa);
                
                r=tempr[0];
                g=tempg[0];
                b=tempb[0];
                a=tempa[0];
                                
                // The trailing 1f is a fifth vector entry, so a matrix column past the four
                // channels can add a constant term. Only indices 0 to 3 of the product are written
                // out.
                float[] pixel = MatrixMath.multiplyMatrixVector(
                    matrix, 
                    new float[]{r, g, b, a, 1f});

                output.writePixel(x, y, pixel[0], pixel[1], pixel[2], pixel[3]);
            }
        }
    }
}
