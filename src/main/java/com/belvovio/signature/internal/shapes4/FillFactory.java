package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.SystemColors2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2;

final class FillFactory
{
    // <summary>
    // Fills s on g unless the fill type is 0.
    // </summary>
    // <param name="g">Context to paint on</param>
    // <param name="s">The rectangle to fill</param>
    public static void paintShape(RenderingContext g, RectangleF2 s, PrimaryStore properties) throws Exception {
        if (properties.getFillType() != 0)
        {
            Brush2 brush = createFill(properties, s);
            try
            {
                // The brush is disposed even when filling throws.
                g.fillTextAt(brush, s);
            }
            finally
            {
                if (brush != null) brush.dispose();
            }
        }
	}

    // <summary>
    // Creates the fill brush for the given properties.
    // </summary>
    public static Brush2 createFill(PrimaryStore properties,
												RectangleF2 s) throws Exception {
        return createFillOrOutline(properties, s, false);
    }

    // <summary>
    // Creates a gradient brush over s, or a solid brush of the outline
    // or the fill color.
    // </summary>
	public static Brush2 createFillOrOutline(PrimaryStore properties,
												RectangleF2 s, boolean outlineOnly) throws Exception {
        Brush2 brush = null;

            if (properties.hasGradient())
            {
        		GraphicsPath2 path = new GraphicsPath2();
                path.addRectangle(s);

                // With a gradient, the outline flag goes to the gradient, and a factor of 1.0
                // leaves its colors unscaled.
                brush = properties.getGradient().createBrush(path, outlineOnly, 1.0f);
        	    
            }
            else
            {
                if (outlineOnly)
                {
                    brush = new SolidBrush2(properties.getOutlineColor());
                }
                else
                {
                	brush = new SolidBrush2(properties.getFillColor());
                }
            }

		return brush;
	}

    // <summary>
    // Creates a gradient brush over s, or a solid brush of the fill color
    // with its red, green and blue parts scaled by factor.
    // </summary>
	public static Brush2 createTintedFill(PrimaryStore properties,
												RectangleF2 s, float factor) throws Exception {
        Brush2 brush = null;

        if (properties.hasGradient())
        {
        	
    		GraphicsPath2 path = new GraphicsPath2();
            path.addRectangle(s);

            brush = properties.getGradient().createBrush(path, false, factor);
        }
        else
        {
			// Each channel is masked to 0–255 before scaling, so red 200 with factor 0.5 becomes
			// 100.
			Color color = Color.fromArgb((int)(((SystemColors2.getRed(properties.getFillColor()))&0xFF) * factor),
	                 (int)(((SystemColors2.getGreen(properties.getFillColor()))&0xFF) * factor),
	                 (int)(((SystemColors2.getBlue(properties.getFillColor()))&0xFF) * factor)
	                 );
          
            // An empty fill color stays empty instead of becoming the scaled color.
            if(SystemColors2.isNullOrEmpty(properties.getFillColor()))
            {
            	color = Color.getEmpty();
            }
            
        	brush = new SolidBrush2(color);
        }

        return brush;
    }
}
