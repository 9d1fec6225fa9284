/*
 * Paints a radial shading as filled shapes on a square image. When rTo is above 0 and extend[1] is
 * set, the whole image first gets the last sample's colour. Circles then follow from the last
 * sampled input to the first, each in its sample's colour, so later, smaller circles cover earlier
 * ones. Finally, when rFrom is above 0 and extend[0] is set, a circle at the start centre gets the
 * first colour. shadeByTint delegates with angle 0, and fillSample converts one sample to a Color
 * and fills a shape.
 */
package com.belvovio.signature.internal.c.a.pd.internal.function;

import com.belvovio.signature.internal.c.a.pd.internal.color.ColorSpaceUtil;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.PostScriptStack;
import com.belvovio.signature.internal.c.a.pd.internal.type1.Shading;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

public class RadialShading extends ColorSpace2
{
    float[] coords;
    float[] domain3;
    Function function;
    boolean[] extend;
    /**
     * Set on each shadeByTintAt call before any fill, and read by fillSample.
     */
    boolean cmyk;

    public RadialShading(float[] coords, Function function, float[] domain, boolean[] extend)
    {
        this.coords = coords;
        this.function = function;
        this.domain3 = domain;
        this.extend = extend;
    }
    
    @Override
    public Shading shadeByTint(Rectangle2D.Float patternBounds, boolean overprint, PostScriptStack operands, float angle)
    {
    	return shadeByTintAt(patternBounds, overprint, 0f, operands);
    }
   
    @Override
    public Shading shadeByTintAt(Rectangle2D.Float patternBounds, boolean overprint, float angle, PostScriptStack operands)
    {
        float xFrom = coords[0], yFrom = coords[1], rFrom = coords[2];
        float xTo = coords[3], yTo = coords[4], rTo = coords[5];

        // Nothing is drawn when neither circle has a positive radius.
        if (rFrom <= 0 && rTo <= 0) return null;

        initialize();

        function.sample(componentCount);

        float[] xs = function.getInputs();        
        float[] ys = function.getOutputs();

        if (ys.length % xs.length != 0) throw new RuntimeException("The number of input values is not corresponds to output values");

        ys = applyTint(ys, operands);

        float maxDimen = Math.max(patternBounds.width, patternBounds.height);

        float scale = 1f;

        // Example: 20 x 10 gives maxDimen 20, scale 1.6, and a 32 x 32 image.
        if (maxDimen< 32) scale = 32f / maxDimen;
        
        int imageWidth = Math.round(maxDimen * scale); 
        int imageHeight = Math.round(maxDimen * scale); 

        BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_BGR);

        Graphics2D graphics = (Graphics2D)image.getGraphics();

        // One unit spans maxDimen pixels: in the example, 20 pixels, so the scale-sized square of
        // 1.6 units covers all 32 pixels.
        graphics.setTransform(
                    new AffineTransform(maxDimen, 0, 0, maxDimen, 0, 0));

        if (antialiasing)
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    
        cmyk = !isDeviceBased() && alternateName.equals("DeviceCMYK") && !overprint;

        // extend is indexed directly here, so it must hold two entries whenever rTo is positive.
        if (rTo > 0 && extend[1])
        {
            Rectangle2D.Float rect = new Rectangle2D.Float(0, 0, scale, scale);
            fillSample(graphics, ys, (xs.length - 1) * alternateComponentCount, rect);
        }

        //TODO:: Нужно учитывать в расчете центра и радиусов значения domain
        for(int i = (int)xs.length-1; i > -1 ; i--)
        {   
            // Each circle's radius is half the scaled sample input; its centre sits at scale *
            // (xTo + rTo / 2) and scale * (yTo + rTo / 2).
            float rxFrom = scale * xs[i] / 2f;
            Ellipse2D.Float ellipse =
                    new Ellipse2D.Float(scale * (xTo + rTo/2) - rxFrom , scale * (yTo + rTo/2) - rxFrom, 2 * rxFrom, 2 * rxFrom);

            fillSample(graphics, ys, i * alternateComponentCount, ellipse);
        }

        if (rFrom > 0 && extend[0])
        {
            // Uses the same rTo / 2 centre offset as the loop, with radius scale * rFrom.
            Ellipse2D.Float ellipse =
                    new Ellipse2D.Float(scale * (xFrom + rTo / 2 - rFrom), scale * (yFrom + rTo / 2 - rFrom), scale * 2 * rFrom, scale * 2 * rFrom);

            fillSample(graphics, ys, 0, ellipse);
        }
                
        Rectangle2D.Float imagebounds = new Rectangle2D.Float(patternBounds.x, patternBounds.y,
            maxDimen, maxDimen);

        Shading shading = new Shading(image, imagebounds, 0);
        shading.setTransform(new AffineTransform(1f, 0, 0, 1f, 0, 0));

        return shading;
    }
    
    /**
     * position is the index of the sample's first component in ys; alternateComponentCount values
     * are copied from there.
     */
    private void fillSample(Graphics2D graphics, float[] ys, int position, Shape shape)
    {
        Arrays.fill(outputBuffer, 0f);            
        System.arraycopy(ys, position, outputBuffer, 0, alternateComponentCount);

        float[] rgb = ColorSpaceUtil.toRgb(outputBuffer, alternateSpace);

        graphics.setColor(cmyk
            ? new Color((int)(rgb[2] * 255), (int)(rgb[1] * 255), (int)(rgb[0] * 255))
            : new Color((int)(rgb[0] * 255), (int)(rgb[1] * 255), (int)(rgb[2] * 255)));

        graphics.fill(shape);            
    }
}
