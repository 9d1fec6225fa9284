/*
 * Lights a layer. `process` reads the input layer over the clip, builds per-pixel normals from it,
 * and writes each pixel as an opaque RGB value. That value is the dot product of the normal with
 * the light colour at that point, times `strength`, times the light's own colour. When the
 * context's inch sizes are not exactly 1, both `createOutput` and `process` shrink the clip by
 * their reciprocals. The input is resized by the inch sizes before lighting and the output is
 * resized back afterwards, so the two overrides must agree on this scaling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;

/**
 * Filter primitive that applies lighting.
 */
public class LightFilter extends FilterPrimitive
{
    private LightSource light;
	private float lightX; private float lightY; private float lightZ;
    private float strength;
    private String layerName;

    public LightFilter(String layerName, String resultLayerName,
                       LightSource light, float strength, float lightX,
                       float lightY, float lightZ, boolean useLinearRgb)
    {
        super(resultLayerName, useLinearRgb);

        this.layerName = layerName;
        this.light = light;
        this.strength = strength;
        this.lightX = lightX;
        this.lightY = lightY;
        this.lightZ = lightZ;
    }

    @Override
    protected PixelCanvas createOutput(FilterContext context, Rectangle2 clip,
                                       Rectangle2 outRect) {
        if (context.getWidthInches() != 1.0f || context.getHeightInches() != 1.0f)
        {
            // Rescales clip and outRect in place before the base class allocates the output; for
            // example, inch sizes of 2 by 2 halve both rectangles.
            clip.transform(new Matrix2(1.0f / context.getWidthInches(), 0, 0, 1.0f / context.getHeightInches(), 0, 0)).copyTo(clip);
            outRect.transform(new Matrix2(1.0f / context.getWidthInches(), 0, 0, 1.0f / context.getHeightInches(), 0, 0)).copyTo(outRect);
        }

        return super.createOutput(context, clip.copy(), outRect.copy());
    }

    @Override
    protected void process(FilterContext context, Rectangle2 clip,
                           PixelCanvas output)
    {
        PixelCanvas input = context.getInput(clip.copy(), layerName);

        if (context.getWidthInches() != 1.0f || context.getHeightInches() != 1.0f)
        {
            // The input is resized with the inch factors while the clip is shrunk by their
            // reciprocals, so the loops below index pixels in the scaled space.
            input.resize(context.getWidthInches(), context.getHeightInches());
            clip.transform(new Matrix2(1.0f / context.getWidthInches(), 0, 0, 1.0f / context.getHeightInches(), 0, 0)).copyTo(clip);
        }

        // The `normals` array is indexed by row, then column, counted from the clip's top-left.
        // Each entry supplies three components to the dot product, plus a fourth that a
        // non-uniform light uses as its Z coordinate.
        NormalMapBuilder builder = new NormalMapBuilder(lightX, lightY, lightZ);

        float staticX = 0;

        float[] itemData;
        float[] lightColor = prepareColor(light.getColor());
        float factorR = lightColor[0];
        float factorG = lightColor[1];
        float factorB = lightColor[2];

        float[][][] normals = builder.buildNormals(input, clip.copy());

        // A non-uniform light needs a colour for every pixel, computed one row at a time. Each row
        // starts at the clip's left, its y value is multiplied by lightZ, and x advances by lightY
        // per pixel.
        if (!light.isUniform())
        {
            for (int y = clip.getTop(), i = 0; y < clip.getBottom(); ++y, ++i)
            {
                float[][] currentLine = normals[i];
                float[][] colors = light.computeColors(clip.getLeft(), y * lightZ, currentLine, lightY, clip.getWidth());

                for (int x = clip.getLeft(), j = 0; x < clip.getRight(); ++x, ++j)
                {
                    itemData = currentLine[j];
                    float[] currentColor = colors[j];
                    float scalar = (itemData[0] * currentColor[0] +
                        itemData[1] * currentColor[1] +
                        itemData[2] * currentColor[2]) * strength;

                    float r = scalar * factorR;
                    float g = scalar * factorG;
                    float b = scalar * factorB;

                    output.writeColor(x, y, new float[]{r, g, b, 1});
                }
            }
        }
        else
        {
            // A uniform light has a single colour, computed once at the origin and reused for
            // every pixel.
            float[] color = new float[3];
            light.computeColor(staticX, 0, 0, color);

            for (int y = clip.getTop(), i = 0; y < clip.getBottom(); ++y, ++i)
            {
                float[][] currentLine = normals[i];

                for (int x = clip.getLeft(), j = 0; x < clip.getRight(); ++x, ++j)
                {
                    itemData = currentLine[j];
                    float scalar = (itemData[0] * color[0] +
                        itemData[1] * color[1] +
                        itemData[2] * color[2]) * strength;

                    float r = scalar * factorR;
                    float g = scalar * factorG;
                    float b = scalar * factorB;

                    output.writeColor(x, y, new float[]{r, g, b, 1});
                }
            }
        }

        if (context.getWidthInches() != 1.0f || context.getHeightInches() != 1.0f)
        {
            // Reverses the earlier input resize so the written output matches the unscaled
            // coordinates.
            output.resize(1.0f / context.getWidthInches(), 1.0f / context.getHeightInches());
        }
    }
}
