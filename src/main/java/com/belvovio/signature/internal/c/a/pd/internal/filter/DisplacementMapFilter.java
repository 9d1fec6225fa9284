/*
 * Moves the pixels of one named input according to a second named input, the displacement map.
 * Output pixels are computed in parallel over x columns. For each one, two chosen channels of the
 * map pixel at the same spot become x and y offsets, and the input is sampled at the shifted
 * position and written unchanged to the output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;

public class DisplacementMapFilter extends FilterPrimitive 
{
    private int xChannel;
    private int yChannel;
    private int scale;
    private String inputName;
    private String displacementMapName;

    public DisplacementMapFilter(
        String inputName,
        String displacementMapName, 
        String resultName, 
        int xChannel, 
        int yChannel,
        int scale,
        boolean linearRGB)
    {
        super(resultName, linearRGB);

        this.inputName = inputName;
        this.displacementMapName = displacementMapName;
        this.xChannel = xChannel;
        this.yChannel = yChannel;
        this.scale = scale;
    }

    @Override
    protected void process(
            final FilterContext context, 
            final Rectangle2 bounds, 
            final PixelCanvas output)
    {
        // Get the input
        final PixelCanvas[] input = new PixelCanvas[]{ context.getInput(bounds.copy(), this.inputName)};
        final PixelCanvas[] displacement = new PixelCanvas[]{context.getInput(bounds.copy(), displacementMapName)};

        // Transform pixels with displacement map
        input[0].setLinearRgb(super.getLinearRgb());
        
        IForLoop forloop = ParallelLoop.create(bounds.getWidth() * bounds.getHeight() * 2);
        // Scale is multiplied by the context's width and height in inches once, before the loop.
        // The results are kept in final one-element arrays so that the anonymous Action can read
        // them.
        final float[] tempwi=new float[]{context.getWidthInches() * scale};
                final float[] temphi = new float[]{context.getHeightInches() * scale};
        forloop.run(
            bounds.getLeft(), bounds.getRight(), 
            new Action<Integer>(){
            @Override
            public void invoke(Integer x)
                    {
                        float r = 0;
                        float g = 0;
                        float b = 0;
                        float a = 0;
                        float[] temppixel=new float[4];
                        
                        // xChannel and yChannel index the four-element temppixel array filled from
                        // the map, so each must be 0 to 3.
                        for (int y = bounds.getTop(); y < bounds.getBottom(); y++)
                        {
                            float[] temppixel0 = new float[]{temppixel[0]};
                            float[] temppixel1=new float[]{temppixel[1]};
                            float[] temppixel2=new float[]{temppixel[2]};
                            float[] temppixel3=new float[]{temppixel[3]};
                            displacement[0].readColor(x, y, temppixel0, temppixel1, temppixel2, temppixel3);
                            temppixel[0]=temppixel0[0];
                            temppixel[1]=temppixel1[0];
                            temppixel[2]=temppixel2[0];
                            temppixel[3]=temppixel3[0];
                            
                            // A channel value of 0.5 means no shift. With a width of 2 inches and
                            // scale 10 the factor is 20, so a value of 0.75 gives dx 5 and the
                            // pixel is taken from x + 5, while 0.25 gives x - 5.
                            float dx = tempwi[0]  * (temppixel[xChannel] - 0.5f);
                            float dy = temphi[0] * (temppixel[yChannel] - 0.5f);
                            
                            float[] tempr = new float[]{r};
                            float[] tempg = new float[]{g};
                            float[] tempb = new float[]{b};
                            float[] tempa = new float[]{a};
                                    
                            // The shifted float positions become integer coordinates through
                            // TypeConverter.castToInt before the input is sampled.
                            input[0].readColor(
                                TypeConverter.castToInt(Float.valueOf(x + dx), 13),
                                TypeConverter.castToInt(Float.valueOf(y + dy), 13),
                                tempr,
                                tempg,
                                tempb,
                                tempa);
                            r=tempr[0];
                            g=tempg[0];
                            b=tempb[0];
                            a=tempa[0];
                            
                            output.writePixel(x, y, r, g, b, a);
                        }
                    }});
    }
}
