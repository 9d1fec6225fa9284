/*
 * Renders an axial (linear) gradient into a small raster image and returns it wrapped in a
 * Shading. Both public methods follow the same path. They run the inherited setup, sample the
 * function, apply the tint operands to the sampled outputs, and convert each sample to an RGB
 * Color. They then build a LinearGradientPaint whose leading stop repeats the first sample at
 * fraction 0, fill the image with it, and paint flat bands beyond the axis ends. shadeByTint
 * scales both axes by one integer factor and translates by the pattern origin. shadeByTintAt
 * scales each axis separately, rotates about the centre and repeats the gradient. The inherited
 * outputBuffer is instance state and is overwritten for every sample.
 */
package com.belvovio.signature.internal.c.a.pd.internal.function;

import com.belvovio.signature.internal.c.a.pd.internal.color.ColorSpaceUtil;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.PostScriptInterpreter;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.PostScriptStack;
import com.belvovio.signature.internal.c.a.pd.internal.type1.Shading;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

public class AxialShading extends ColorSpace2
{
    /**
     * Read as x0, y0, x1, y1 of the gradient axis, indexed directly, so at least four entries are
     * needed.
     */
    float[] coords;
    /**
     * Null when the shading dictionary has no Domain entry or an empty one.
     */
    float[] domain2;
    Function function;
    /**
     * Null when the dictionary has no Extend entry or an empty one.
     */
    boolean[] extend;

    /**
     * Keeps the given arrays by reference.
     */
    public AxialShading(float[] coords, Function function, float[] domain, boolean[] extend)
    {
        this.coords = coords;
        this.function = function;
        this.domain2 = domain;
        this.extend = extend;
    }

    @Override
    public Shading shadeByTint(Rectangle2D.Float patternBounds, boolean overprint, PostScriptStack operands, float angle)
    {
        // BufferedImage rejects a zero dimension, so a degenerate pattern yields null rather than
        // an image.
        if (patternBounds.width == 0f || patternBounds.height == 0f) 
        	return null;
    		    	        
        float xStart = coords[0], yStart = coords[1];
        float xEnd = coords[2], yEnd = coords[3];

        // Inherited setup must run before componentCount, alternateSpace and the buffers are used
        // below.
        initialize();

        // For ExponentialFunction this yields 64 inputs, and later calls return the same cached
        // arrays.
        function.sample(componentCount);

        float[] xs = function.getInputs();        
        float[] ys = function.getOutputs();

        // Example: 64 inputs with 192 outputs pass, because each input then owns three output
        // components.
        if (ys.length % xs.length != 0) throw new RuntimeException("The number of input values is not corresponds to output values");
        
        // After tinting, ys holds consecutive groups of alternateComponentCount values, one group
        // per colour stop.
        ys = applyTint(ys, operands);

        float scale = 1f;
        float maxDimen = Math.max(patternBounds.width, patternBounds.height);

        // Example: bounds 10 x 20 give maxDimen 20, 32 / 20 = 1.6, rounded up to 2, so the image
        // is 20 x 40 pixels and its longer side reaches at least 32.
        if (maxDimen < 32) 
        	scale = (int)Math.ceil(32 / maxDimen);
                
        int imageWidth = Math.round(patternBounds.width * scale); 
        int imageHeight = Math.round(patternBounds.height * scale); 
        
        // This type has no alpha channel, so pixels the fills never reach stay black.
        BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_BGR);
        Graphics2D graphics = (Graphics2D)image.getGraphics();

        // Drawing below uses pattern units; the scale maps them onto image pixels.
        graphics.setTransform( new AffineTransform(scale, 0, 0, scale, 0, 0) );

        if (antialiasing) 
        	graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                      
        // colorsCount reserves one extra slot for the stop at fraction 0.
        int ylength = ys.length / alternateComponentCount;

        int colorsCount = ylength + 1;

        Color[] colors = new Color[colorsCount];
        float[] gradientFractions = new float[colorsCount];

        // В палитре создание цвета начинается со второго элемента, нужно это учитывать
        for(int i = 0; i < ylength; i++)
        {
            // Clearing first leaves zeros in any buffer slots past the copied components.
            Arrays.fill(outputBuffer, 0f);                        
            System.arraycopy(ys, i * alternateComponentCount, outputBuffer, 0, alternateComponentCount);          

            float[] rgb = ColorSpaceUtil.toRgb(outputBuffer, alternateSpace);

            // The rgb values are expected in 0..1; anything that maps outside 0..255 makes the
            // Color constructor throw IllegalArgumentException.
            Color color = new Color((int)(rgb[0] * 255), (int)(rgb[1] * 255), (int)(rgb[2] * 255));

            // For a non-device space whose alternate is DeviceCMYK, the red and blue channels are
            // swapped.
            if (!isDeviceBased() && alternateName.equals("DeviceCMYK"))
                color = new Color((int)(rgb[2] * 255), (int)(rgb[1] * 255), (int)(rgb[0] * 255));            
            
            colors[i + 1] = color;
            // LinearGradientPaint throws unless fractions are strictly increasing within 0..1, so
            // xs[0] must be above 0. ExponentialFunction over [0, 1] starts at 1/64.
            gradientFractions[i + 1] = xs[i];
        }
        
        // Duplicating the first colour at fraction 0 keeps the span before the first sample flat.
        colors[0] = colors[1];
        gradientFractions[0] = 0f;

        Rectangle2D.Float bounds = new Rectangle2D.Float(0, 0, patternBounds.width, patternBounds.height);

        
        // The translation by -x, -y moves the pattern's origin to the image origin. NO_CYCLE holds
        // the end colours beyond the axis.
        LinearGradientPaint paint = new LinearGradientPaint(
            new Point2D.Float(xStart, yStart), 
            new Point2D.Float(xEnd, yEnd),
            gradientFractions, 
            colors,
            MultipleGradientPaint.CycleMethod.NO_CYCLE, 
            MultipleGradientPaint.ColorSpaceType.SRGB,
            new AffineTransform(1f, 0, 0, 1f, -patternBounds.x, -patternBounds.y));

        
        graphics.setPaint(paint);
        graphics.fill(bounds);

        
        // Horizontal bands: with an end x above 0, a strip of width |x| is painted. It starts at
        // xEnd - x in the last colour when the pattern is wider than xEnd, and at xStart in the
        // first colour when the pattern begins left of it.
        if (xEnd > 0)
        {
            if (patternBounds.width > xEnd)
            {
                bounds = new Rectangle2D.Float(xEnd - patternBounds.x, 0,
                    Math.abs(patternBounds.x), patternBounds.height);

                graphics.setColor(colors[colorsCount - 1]);
                graphics.fill(bounds);
            }

            if (patternBounds.x < xStart)
            {
                bounds = new Rectangle2D.Float(xStart, 0,
                    Math.abs(patternBounds.x), patternBounds.height);

                graphics.setColor(colors[0]);
                graphics.fill(bounds);
            }

            // An axis with both a horizontal and a vertical extent is only reported, and only when
            // debugging is on.
            if (yEnd != 0 && PostScriptInterpreter.getDebugEnabled())
            {
                System.out.println("Axial Gradient Pattern with non-orthogonal axis.");
            }
        }

        // Same band logic along y, using the heights, the pattern y and yStart/yEnd.
        if (yEnd > 0)
        {
            if (patternBounds.height > yEnd)
            {
                bounds = new Rectangle2D.Float(0, yEnd - patternBounds.y,
                    patternBounds.width, Math.abs(patternBounds.y));

                graphics.setColor(colors[colorsCount - 1]);
                graphics.fill(bounds);
            }

            if (patternBounds.y < yStart)
            {
                bounds = new Rectangle2D.Float(0, yStart,
                    patternBounds.width, Math.abs(patternBounds.y));

                graphics.setColor(colors[0]);
                graphics.fill(bounds);
            }

            if (xEnd != 0 && PostScriptInterpreter.getDebugEnabled())
            {
                System.out.println("Axial Gradient Pattern with non-orthogonal axis.");
            }
        }

        // Only the signs are used. An angle of 180 gives cos -1, so the x offset is negated. A
        // value of exactly zero keeps the sign at 1, since signum would return 0.
        float signX = 1, signY = 1;
        float cos = (float)Math.cos(angle * (Math.PI / 180));
        float sin = (float)Math.sin(angle * (Math.PI / 180));

        if (cos != 0) signX = Math.signum(cos);
        if (sin != 0) signY = Math.signum(sin);

        // The offset is in scaled pixels, while the size stays in pattern units.
        Rectangle2D.Float imagebounds = new Rectangle2D.Float(signX * patternBounds.x * scale, signY * patternBounds.y * scale,
            patternBounds.width, patternBounds.height);

        Shading shading = new Shading(image, imagebounds, 0);
        shading.setTransform(new AffineTransform(1f, 0, 0, 1f, 0, 0));
                
        paintCount++;

        return shading;
    }

    /**
     * Static, so the count spans all instances.
     */
    private static int paintCount = 0;

    @Override
    public Shading shadeByTintAt(Rectangle2D.Float patternBounds, boolean overprint, float angle, PostScriptStack operands)
    {
        if (patternBounds.width == 0f || patternBounds.height == 0f)
        	return null;
        float xStart = coords[0], yStart = coords[1];
        float xEnd = coords[2], yEnd = coords[3];

        initialize();

        function.sample(componentCount);

        float[] xs = function.getInputs();        
        float[] ys = function.getOutputs();

        if (ys.length % xs.length != 0) throw new RuntimeException("The number of input values is not corresponds to output values");
                
        ys = applyTint(ys, operands);

        // Each axis is scaled alone. Example: 8 x 64 gives scaleX 4 and scaleY 1, so the image is
        // 32 x 64.
        float scaleX = 1f, scaleY = 1f;

        if (patternBounds.width < 32) scaleX = 32f / patternBounds.width;
        if (patternBounds.height < 32) scaleY = 32f / patternBounds.height;

        int imageWidth = Math.round(patternBounds.width * scaleX); 
        int imageHeight = Math.round(patternBounds.height * scaleY); 

        BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_BGR);

        Graphics2D graphics = (Graphics2D)image.getGraphics();

        // One user unit spans the whole image in each direction: 4 * 8 = 32 pixels in the example
        // above. Gradient coordinates are therefore read as fractions of the pattern.
        graphics.setTransform(
                    new AffineTransform(scaleX * patternBounds.width, 0, 0, scaleY * patternBounds.height, 0, 0));

        if (antialiasing)
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
              
        // Computed once per call; overprint turns off the red/blue swap.
        boolean cmyk = !isDeviceBased() && alternateName.equals("DeviceCMYK") && !overprint;
        
        int ylength = ys.length / alternateComponentCount;

        int colorsCount = ylength + 1;

        Color[] colors = new Color[colorsCount];
        float[] gradientFractions = new float[colorsCount];

        // В палитре создание цвета начинается со второго элемента, нужно это учитывать
        for(int i = 0; i < ylength; i++)
        {
            Arrays.fill(inputBuffer, 0f);
                 
            System.arraycopy(ys, i * alternateComponentCount, outputBuffer, 0, alternateComponentCount);          

            float[] rgb = ColorSpaceUtil.toRgb(outputBuffer, alternateSpace);

            colors[i + 1] = cmyk
                ? new Color((int)(rgb[2] * 255), (int)(rgb[1] * 255), (int) (rgb[0] * 255))
                : new Color((int)(rgb[0] * 255), (int)(rgb[1] * 255), (int) (rgb[2] * 255));
            gradientFractions[i + 1] = xs[i];
        }

        colors[0] = colors[1];
        gradientFractions[0] = 0f;

        Rectangle2D.Float bounds = new Rectangle2D.Float(0, 0, patternBounds.width, patternBounds.height);
        
        // The rotation pivot is (width * scaleX / 2, height * scaleY / 2) in the normalised
        // gradient space.
        AffineTransform m = new AffineTransform();
        m.rotate(angle * (Math.PI / 180), bounds.width * scaleX / 2f, bounds.height  * scaleY / 2f);

        float signX = 1, signY = 1;
        float cos = (float)Math.cos(angle * (Math.PI / 180));
        float sin = (float)Math.sin(angle * (Math.PI / 180));

        if (cos != 0) signX = Math.signum(cos);
        if (sin != 0) signY = Math.signum(sin);

        
        // REPEAT cycles the gradient past the axis ends instead of holding the end colours.
        LinearGradientPaint paint = new LinearGradientPaint(
            new Point2D.Float(xStart, yStart), 
            new Point2D.Float(xEnd, yEnd),
            gradientFractions,
            colors, 
            MultipleGradientPaint.CycleMethod.REPEAT, 
            MultipleGradientPaint.ColorSpaceType.SRGB,
            m);

        graphics.setPaint(paint);
        graphics.fill(bounds);
                
        // In normalised space, the strip from xEnd to scaleX gets the last colour when scaleX
        // exceeds xEnd.
        if (xEnd > 0)
        {
            if (scaleX > xEnd)
            {
                bounds = new Rectangle2D.Float(xEnd, 0,
                    Math.abs(scaleX - xEnd), scaleY);

                graphics.setColor(colors[colorsCount - 1]);
                graphics.fill(bounds);
            }

            // The pattern x is converted to the same normalised units before comparing with
            // xStart; when it lies before xStart, that strip gets the first colour.
            if (patternBounds.x / patternBounds.width  * scaleX < xStart)
            {
                bounds = new Rectangle2D.Float(patternBounds.x / patternBounds.width * scaleX, 0,
                    Math.abs(xStart - patternBounds.x / patternBounds.width * scaleX), patternBounds.height);

                graphics.setColor(colors[0]);
                graphics.fill(bounds);
            }

            if (yEnd != 0 && PostScriptInterpreter.getDebugEnabled())
            {
                System.out.println("Axial Gradient Pattern with non-orthogonal axis.");
            }
        }

        if (yEnd > 0)
        {
            // Vertical counterpart of the bands above, in the same normalised units.
            if (scaleY > yEnd)
            {
                bounds = new Rectangle2D.Float(0, yEnd - scaleY,
                    scaleY, Math.abs(scaleX));

                graphics.setColor(colors[colorsCount - 1]);
                graphics.fill(bounds);
            }

            if (patternBounds.y / patternBounds.height * scaleY < yStart)
            {
                bounds = new Rectangle2D.Float(0, yStart,
                    patternBounds.width, Math.abs(patternBounds.y / patternBounds.height * scaleY));

                graphics.setColor(colors[0]);
                graphics.fill(bounds);
            }

            if (xEnd != 0 && PostScriptInterpreter.getDebugEnabled())
            {
                System.out.println("Axial Gradient Pattern with non-orthogonal axis.");
            }
        }
                
        // Places the image at the pattern origin, with its pixel size as the extent.
        Rectangle2D.Float imagebounds = new Rectangle2D.Float(patternBounds.x, patternBounds.y,
            imageWidth, imageHeight);

        Shading shading = new Shading(image, imagebounds, 0);
        shading.setTransform(new AffineTransform(1f, 0, 0, 1f, 0, 0));
                
        paintCount++;

        return shading;
    }
}
