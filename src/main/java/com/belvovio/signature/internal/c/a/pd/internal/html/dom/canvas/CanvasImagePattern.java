/*
 * Turns encoded image bytes into a texture brush for canvas pattern fills, laying the image out
 * according to a repeat keyword. The constructor trims and lowercases the keyword, and createPaint
 * looks up its position in REPEAT_MODES to pick a branch; the stored transform is then applied to
 * the brush it returns. Only the repeat-x and repeat-y branch uses the canvas context, to size a
 * bitmap to the canvas bounds. Each successful createPaint call builds a new bitmap and a new
 * brush.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;

@DOMObjectAttribute()
@DOMNameAttribute(name = "CanvasPattern")
public class CanvasImagePattern extends DOMObject implements ICanvasPattern, PatternPaint
{
    /**
     * Position in this table is the switch key in createPaint: 0 repeat, 1 repeat-x, 2 repeat-y, 3
     * no-repeat; any other keyword gives -1 or another index that falls to the default branch and
     * yields null.
     */
    private static final ElementTagIndex REPEAT_MODES = new ElementTagIndex(new String[] { "repeat", "repeat-x", "repeat-y", "no-repeat" });
    private byte[] imageData = null;
    private CanvasContext context;
    private String repeatMode;
    private Matrix2 transform;

    public CanvasImagePattern(CanvasContext context, byte[] data, String repeatMode)
    {
        this.context = context;
        this.imageData = data;
        this.repeatMode = StringHelper.toLowerCase(StringHelper.trim(repeatMode));
        // Starts with a fresh Matrix2 so getTransform has a value before any setTransform call.
        setTransform14(new Matrix2());
    }

    @Override
    public AbstractPaint createPaint()
    {
        Bitmap2 image;
        int wrapMode;
        Object placeholder = null;
        // The stream wraps the raw bytes and is disposed in the outer finally on every path,
        // including the null return for an unknown mode.
        MemoryStream2 imageSource = new MemoryStream2(imageData);
        try
        {
            switch (REPEAT_MODES.indexOf(repeatMode))
            {
                case 0:
                    image = new Bitmap2(imageSource);
                    wrapMode = 0;
                    break;
                case 2:
                case 1:
                    Bitmap2 original = new Bitmap2(imageSource);
                    try
                    {
                        // One branch serves both axes; this flag chooses whether tiles step along
                        // x in the top row or along y in the left column.
                        boolean row = StringHelper.equals(repeatMode, "repeat-x");
                        Rectangle3 bounds = context.getCanvas().getBounds();
                        // The target bitmap spans the whole canvas, so the tiled strip is built at
                        // canvas size rather than tile size.
                        image = new Bitmap2(bounds.getWidth(), bounds.getHeight());
                        GraphicsContext graphics = GraphicsContext.fromBitmap(image);
                        try
                        {
                            graphics.setCapStyle(2);
                            graphics.setMiterLimit(1F);
                            graphics.setDashPhase(4);
                            // the tile is drawn at least once, then repeated along the row or column
                            int i = 0;
                            do
                            {
                                graphics.drawLine(original, (row ? new FloatPoint(i, 0F) : new FloatPoint(0F, i)).copy());
                                // Steps by the tile's own width or height; for example a
                                // 30-pixel-wide tile on a 100-pixel-wide canvas is drawn at x = 0,
                                // 30, 60 and 90, then i reaches 120 and the loop stops.
                                i += row ? original.getWidth29() : original.getHeight27();
                            }
                            while (i < (row ? image.getWidth29() : image.getHeight27()));
                            wrapMode = 4;
                        }
                        finally
                        {
                            if (graphics != null)
                            {
                                graphics.dispose();
                            }
                        }
                    }
                    finally
                    {
                        // The source bitmap is needed only while the strip is drawn and is
                        // disposed after the graphics context, whereas the strip bitmap is handed
                        // on to the brush.
                        if (original != null)
                        {
                            original.dispose();
                        }
                    }
                    break;
                case 3:
                    image = new Bitmap2(imageSource);
                    wrapMode = 4;
                    break;
                default:
                    return null;
            }
            TextureBrush2 brush = new TextureBrush2(image);
            // The brush receives whatever matrix the pattern holds at the moment createPaint runs.
            brush.setTransform(getTransform());
            brush.setWrapMode(wrapMode);
            return brush;
        }
        finally
        {
            if (imageSource != null)
            {
                imageSource.dispose();
            }
        }
    }

    @Override
    public int getType()
    {
        return 1;
    }

    @Override
    public Matrix2 getTransform()
    {
        return transform;
    }

    @Override
    public void setTransform14(Matrix2 value)
    {
        transform = value;
    }

    @Override
    public void setTransform(SVGMatrix matrix)
    {
        // Converts the SVG matrix's values through MatrixFormatter and replaces the stored
        // transform instead of combining with it.
        setTransform14(MatrixFormatter.createMatrix(matrix.Matrix));
    }
}
