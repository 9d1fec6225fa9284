/*
 * Writes PDF page-content operators for line styles, paints and placed images or forms into one
 * output stream. Every operator goes to the stream given at construction, mostly through the
 * graphics-state writer returned by the context's getContext. Named resources come from the
 * registry and are invoked by name with Do. Each drawing method wraps its work in a save/restore
 * pair, so the transform it writes applies only to that one Do. writeLineStyle emits paint, width,
 * cap, join, optional miter limit and then the dash setup, in that order.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.imaging.transform.ColorRange;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class PageContentWriter {
    
    /**
     * Dash templates are measured in line widths; even indexes are dash lengths and odd indexes
     * are gaps. For example, DASH_PATTERN {3, 1} at width 2 becomes {6, 2} before any cap
     * adjustment.
     */
    private static final float[] SOLID_PATTERN = new float[0];
    private static final float[] DASH_PATTERN = new float[]{3F, 1F};
    private static final float[] DOT_PATTERN = new float[]{1F, 1F};
    private static final float[] DASH_DOT_PATTERN = new float[]{3F, 1F, 1F, 1F};
    private static final float[] DASH_DOT_DOT_PATTERN = new float[]{3F, 1F, 1F, 1F, 1F, 1F};
    /**
     * The {0} placeholder takes the resource name that the registry returns.
     */
    private static final String DO_OPERATOR_FORMAT = "/{0} Do";
    
    private final DocumentContext context;
    private final ResourceRegistry resourceManager;
    private final PdfStreamObject output;
    
    PageContentWriter(DocumentContext ctx, ResourceRegistry resources, PdfStreamObject stream) {
        this.context = ctx;
        this.resourceManager = resources;
        this.output = stream;
    }
    
    /**
     * Caps are written before the dash setup because, for a butt cap, the dash branch may write a
     * second cap operator that replaces the first.
     */
    void writeLineStyle(Pen2 pen) {
        // Write stroke state
        writePaint(pen.getBrush(), true, null);
        this.context.getContext().writeLineWidth(pen.getWidth(), this.output);
        
        // Write caps
        int capStyle = mapLineCap(pen);
        this.context.getContext().writeLineCap(capStyle, this.output);
        
        // Write joins
        int joinStyle = mapLineJoin(pen);
        this.context.getContext().writeLineJoin(joinStyle, this.output);
        
        // Write miter limit
        if (pen.getLineJoin() == 3) {
            this.context.getContext().writeMiterLimit(pen.getMiterLimit(), this.output);
        }
        
        // Write dash
        if (pen.getDashStyle() != 0) { // Not solid line
            // True when mapLineCap gave a round (1) or square (2) cap.
            boolean flag = capStyle != 0; // Not a butt cap
            int dashPhaseFlag = 0;
            
            // With a butt cap the pen's dash cap decides: a dash cap of 2 writes cap 1, and
            // anything else writes cap 0 again.
            if (flag == false) {
                // Without a line cap, take the cap from the dash cap
                dashPhaseFlag = mapDashPhaseFlag(pen);
                this.context.getContext().writeLineCap(dashPhaseFlag, this.output);
            }
            
            // SetLineDash
            float[] dashArray = buildDashArray(pen, flag == true || dashPhaseFlag != 0);
            writeDashArray(dashArray, pen.getDashOffset(), output);
        }
    }
    
    /**
     * Writes the dash floats, then a space, the formatted phase and the PDF d operator.
     */
    private static void writeDashArray(float[] dashArray, float dashOffset, PdfStreamObject stream) {
        stream.writeFloats(dashArray);
        stream.writeOperator(" ");
        stream.writeOperator(PdfWriter2.formatFloat(dashOffset));
        stream.writeOperator(" d ");
    }
    
    /**
     * Brush type 0 is treated as solid and cast to Brush3. Any other type becomes a registry
     * pattern built with brushTransform, which is null when called from writeLineStyle. That
     * pattern is selected under the Pattern color space with SCN for stroke or scn for fill.
     */
    void writePaint(Brush2 paint, boolean isStroke, Matrix2 brushTransform) {
        switch (paint.getBrushType()) {
            case 0: // Solid Brush
                writeSolidColor((Brush3) paint, isStroke);
                break;
            default:
                CffParseException pattern = this.resourceManager.getOrCreatePattern(paint, brushTransform);
                this.context.getContext().writeColorSpace(ColorSpace2.pattern(), isStroke, this.output);
                output.writeOperandsLine("/{0} {1}", pattern.getName(), isStroke ? "SCN" : "scn");
                break;
        }
    }
    
    private void writeSolidColor(Brush3 solidBrush, boolean isStroke) {
        Color2 color = solidBrush.getColor();
        
        // For PDF/A output, a color with alpha below 255 is passed to Color2.blend with opaque
        // white, so a translucent color becomes an opaque color.
        if (this.context.isPdfA() && solidBrush.getColor().getAlpha() < 255) {
            // Blend the color with white to create the effect of transparency
            color = Color2.blend(color, new Color2(255, 255, 255, 255));
        }
        
        this.context.getContext().writeColor(color, isStroke, this.output);
    }
    
    /**
     * The transform maps the unit square onto placementRect, and the registry gives back the image
     * resource that Do draws.
     */
    void drawImage(byte[] imageData, CropMargins cropRect, RectangleF2 placementRect, ColorRange colorTransform, boolean applySmoothingOrFlip, Raster2 alphaMask) {

        CffInputStream graphicsState = this.context.getContext();
        
        // The save/restore pair keeps the image transform out of the operators that follow.
        graphicsState.saveState(this.output);
        
        Matrix2 imageTransform;
        // With the flag set, y is inverted. For x=10, y=20, w=100, h=50, unit point (0,0) lands at
        // (10,70) and (0,1) lands at (10,20). Without the flag, (0,0) goes to (10,20) and (1,1) to
        // (110,70).
        if (applySmoothingOrFlip) {
            imageTransform = new Matrix2(placementRect.getWidth(), 0, 0, -placementRect.getHeight(), 
                    placementRect.getX(), placementRect.getY() + placementRect.getHeight());
        } else {
            imageTransform = new Matrix2(placementRect.getWidth(), 0, 0, placementRect.getHeight(), 
                    placementRect.getX(), placementRect.getY());
        }
        
        graphicsState.writeTransform(imageTransform, this.output);
        
        // Register the image resource with XObject resource manager
        FormResource imageXObject = this.resourceManager.getOrCreateImage(imageData, cropRect, colorTransform, alphaMask);
            
        // Write the Image command to invoke the XObject
        this.output.writeOperandsLine(DO_OPERATOR_FORMAT, imageXObject.getName());
        
        graphicsState.restoreState(this.output);
    }

    /**
     * Works like drawImage, except the image resource is built from a set of byte chunks instead
     * of one array.
     */
    final void drawImageSet(byte[][] imageChunks, CropMargins cropRect, RectangleF2 placementRect, ColorRange colorTransform, boolean applySmoothingOrFlip, Raster2 alphaMask) {
        
        CffInputStream graphicsState = this.context.getContext();
        
        graphicsState.saveState(this.output);
        
        Matrix2 imageTransform;
        // Same flip rule as in drawImage: the flag swaps the rectangle's top and bottom edges.
        if (applySmoothingOrFlip) {
            imageTransform = new Matrix2(placementRect.getWidth(), 0, 0, -placementRect.getHeight(), 
                    placementRect.getX(), placementRect.getY() + placementRect.getHeight());
        } else {
            imageTransform = new Matrix2(placementRect.getWidth(), 0, 0, placementRect.getHeight(), 
                    placementRect.getX(), placementRect.getY());
        }
        
        this.context.getContext().writeTransform(imageTransform, this.output);
            
        FormResource imageXObject = this.resourceManager.getOrCreateImageFromChunks(imageChunks, cropRect, colorTransform, alphaMask);
            
        this.output.writeOperandsLine(DO_OPERATOR_FORMAT, imageXObject.getName());
        
        this.context.getContext().restoreState(this.output);
    }

    /**
     * Works like drawImage, except the resource is built from a PathSource; the same flip and
     * save/restore rules apply.
     */
    final void drawForm(PathSource path, CropMargins cropRect, RectangleF2 placementRect, ColorRange colorTransform, boolean applySmoothingOrFlip, Raster2 alphaMask) {
        
        CffInputStream graphicsState = this.context.getContext();
        
        graphicsState.saveState(this.output);
        
        Matrix2 imageTransform;
        if (applySmoothingOrFlip) {
            imageTransform = new Matrix2(placementRect.getWidth(), 0, 0, -placementRect.getHeight(), 
                    placementRect.getX(), placementRect.getY() + placementRect.getHeight());
        } else {
            imageTransform = new Matrix2(placementRect.getWidth(), 0, 0, placementRect.getHeight(), 
                    placementRect.getX(), placementRect.getY());
        }
        
        this.context.getContext().writeTransform(imageTransform, this.output);
            
        FormResource imageXObject = this.resourceManager.getOrCreateImageFromSource(path, cropRect, colorTransform, alphaMask);
            
        this.output.writeOperandsLine(DO_OPERATOR_FORMAT, imageXObject.getName());
        
        this.context.getContext().restoreState(this.output);
    }
    
    /**
     * The transform scales the unit square to the encoding size and flips it vertically with no
     * offset. For width 200 and height 100, (0,0) maps to (0,100) and (0,1) maps to (0,0). The
     * form resource is keyed by patternType, transform.getSize() and the two delegates.
     */
    final void drawPattern(int patternType, Dimensions transform, SizeF2 encoding, ActionDelegate2<Stream> drawPattern, ActionDelegate2<Stream> setOperator) {
        
        CffInputStream graphicsState = this.context.getContext();
        
        graphicsState.saveState(this.output);
        
        // Flip the image to fit pdf coordinate system
        Matrix2 formTransform = new Matrix2(encoding.getWidth(), 0, 0, -encoding.getHeight(), 0, encoding.getHeight());
        this.context.getContext().writeTransform(formTransform, this.output);
            
        // Register the form resource with XObject resource manager
        ShadingResource formXObject = this.resourceManager.getOrCreateFormObject(patternType, transform.getSize(), drawPattern, setOperator);
            
        // Write the command to invoke the XObject
        this.output.writeOperandsLine(DO_OPERATOR_FORMAT, formXObject.getName());
        
        this.context.getContext().restoreState(this.output);
    }
    
    /**
     * Only one PDF cap value can be written. The start cap wins when it is 1 or 2; otherwise the
     * end cap is used. Pen value 2 becomes 1, pen value 1 becomes 2, and every other value becomes
     * 0.
     */
    private static int mapLineCap(Pen2 pen) {
        switch (pen.getStartCap()) {
            case 2:
                return 1; // RoundCap
            case 1:
                return 2; // SquareCap
            default:
                // There is the separate setting for the start and end caps, but since
                // we use a single value, let's pick the non-default one among them.
                switch (pen.getEndCap()) {
                    case 2:
                        return 1; // RoundCap
                    case 1:
                        return 2; // SquareCap
                    default:
                        return 0; // ButtCap
                }
        }
    }
    
    /**
     * Swaps the pen's 1 and 2 values; every other join value maps to 0.
     */
    private static int mapLineJoin(Pen2 pen) {
        switch (pen.getLineJoin()) {
            case 2:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }
    
    /**
     * Returns 1 only for dash cap 2; all other values give 0.
     */
    private static int mapDashPhaseFlag(Pen2 pen) {
        return pen.getDashCap() == 2 ? 1 : 0;
    }
    
    /**
     * Style 5 takes the pen's own dash pattern, and a style outside 0 to 5 throws
     * InvalidOperationException.
     */
    private static float[] buildDashArray(Pen2 pen, boolean preferLargePattern) {
        float[] template;

        switch (pen.getDashStyle()) {
            case 0:
                template = SOLID_PATTERN;
                break;
            case 1:
                template = DASH_PATTERN;
                break;
            case 2:
                template = DOT_PATTERN;
                break;
            case 3:
                template = DASH_DOT_PATTERN;
                break;
            case 4:
                template = DASH_DOT_DOT_PATTERN;
                break;
            case 5:
                template = pen.getDashPattern();
                break;
            default:
                throw new InvalidOperationException("Unknown dash style.");
        }

        // Scaling works on this copy, so the shared static templates and the pen's own pattern
        // array keep their values.
        float[] val = template.clone();

        scaleDashArray(pen, val, preferLargePattern);

        return val;
    }

    /**
     * Scales the array in place: even slots (dashes) gain one unit and odd slots (gaps) lose one
     * when preferLargePattern is set, then every slot is multiplied by the line width.
     */
    private static void scaleDashArray(Pen2 pen, float[] val, boolean preferLargePattern) {

        // The width is raised to at least 1, so thin pens keep unscaled lengths. For example,
        // DOT_PATTERN at width 0.5 with no cap stays {1, 1}.
        float lineWidth = MathUtils.max(pen.getWidth(), 1.0F);

        for (int index = 0; index < val.length; index++) {

            if (IndexUtils.isEven(index)) {

                // Dot length / space
                // Increase the dot length
                val[index] = (preferLargePattern ? val[index] + 1.0F : val[index]) * lineWidth;

            } else {

                // Space length / dot space
                // Decrease the space length
                val[index] = (preferLargePattern ? val[index] - 1.0F : val[index]) * lineWidth;
            }
        }
    }
}
