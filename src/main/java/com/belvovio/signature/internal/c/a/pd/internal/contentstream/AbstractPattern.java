/*
 * Converts a drawing brush into a PDF pattern object and writes the dictionary entries that all
 * patterns share. The static create method dispatches on the brush type: types 1 and 2 go straight
 * to TilingPattern, while types 3 and 5 render the brush into an in-memory image and pass it to
 * the context's createPattern. Each instance gets its own resource set and a content writer bound
 * to it. Each instance also captures the first page's default matrix at construction, and
 * writeMatrix later multiplies a subclass's matrix by that captured base. Subclasses supply the
 * pattern type and the matrix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ClipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ShapeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.foundation.rendering.UnsupportedBrushException;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class AbstractPattern extends ContentStream {
    /**
     * Resources used by this pattern's own content; subclasses write them into the pattern's
     * /Resources dictionary.
     */
    protected ResourceTypes resources;
    /**
     * Writes drawing operators into this pattern's content against the resources above, so it must
     * be created after them.
     */
    protected ContentStreamWriter resourceWriter;
    /**
     * Captured once at construction from the first page; TilingPattern compares it with the page
     * again in withCurrentMatrix.
     */
    private final Matrix2 baseMatrix;

    public AbstractPattern(PdfContext context) {
        super(context);

        resources = new ResourceTypes(context);
        resourceWriter = new ContentStreamWriter(this.context, resources, this);

        baseMatrix = this.context.getCatalog().getPages().getFirstPage().getDefaultMatrix();
    }

    @Override
    public void writeExtras(PdfWriter writer) {
        // Entries common to every pattern; TilingPattern calls this first and then appends its own
        // keys.
        writer.writeNameEntry("/Type", "/Pattern");
        writer.writeEntry("/PatternType", getPatternType());
    }

    public static AbstractPattern create(Brush2 brush, PdfContext context) {
        // Passes no extra matrix; the matrix parameter only reaches createPattern in the type 5
        // branch.
        return create(brush, context, null);
    }

    /**
     * Returns a new pattern, or throws for any brush type other than 1, 2, 3 and 5. Types 3 and 5
     * draw the brush into a bitmap and wrap it as a PNG ImageElement. That element's transform
     * places the bitmap back in the brush's coordinates.
     */
    public static AbstractPattern create(Brush2 brush, PdfContext context, Matrix2 matrix) {
        Rectangle2 rect = null;
        switch (brush.getType()) {
            case 1:
                return new TilingPattern(context, (PatternBrush) brush);
            case 2:
                return new TilingPattern(context, (ImageElement) brush);
            case 3:
                // Caps the rendered bitmap at 262,144 pixels so large bounds do not produce huge
                // images.
                final int MAX_PATTERN_AREA = 512 * 512; // 256k
                ColorStop linear = (ColorStop) brush;

                rect = linear.getSource().getBounds();
                float scaleX = 1;
                float scaleY = 1;
                Matrix2 matrix2 = linear.getTransform();
                Rectangle2 rect2 = new Rectangle2();
                //This 512x512 size should be enough for tiling pattern
                if (rect.getWidth() * rect.getHeight() > MAX_PATTERN_AREA) {
                    // Uniform scale that brings the area down to the cap. For bounds of 1024 x
                    // 1024 the area is 1,048,576, so the scale is sqrt(262144 / 1024 / 1024) = 0.5
                    // and the bitmap becomes 512 x 512.
                    scaleX = TypeConverter.roundDouble(MathHelper.sqrt(MAX_PATTERN_AREA / rect.getWidth() / rect.getHeight()), 14);
                    scaleY = scaleX;

                    // The origin is rounded down and the size rounded up, so the scaled bitmap
                    // fully covers the scaled bounds.
                    rect2 = new Rectangle2(
                            TypeConverter.roundDouble(MathHelper.floor(rect.getX() * scaleX), 14),
                            TypeConverter.roundDouble(MathHelper.floor(rect.getY() * scaleY), 14),
                            TypeConverter.roundDouble(MathHelper.ceil((double) (rect.getWidth() * scaleX)), 14),
                            TypeConverter.roundDouble(MathHelper.ceil((double) (rect.getHeight() * scaleY)), 14));
                } else {
                    // Small enough to render at full size, so the bounds are only snapped to whole
                    // pixels.
                    rect2 = new Rectangle2(
                            TypeConverter.roundDouble(MathHelper.floor(rect.getX()), 14),
                            TypeConverter.roundDouble(MathHelper.floor(rect.getY()), 14),
                            TypeConverter.roundDouble(MathHelper.ceil((double) rect.getWidth()), 14),
                            TypeConverter.roundDouble(MathHelper.ceil((double) rect.getHeight()), 14));
                    scaleY = 1;
                    scaleX = 1;

                    //But for some degree steps, we can ignore 512x512 optimization
                    //otherwise, calculate exact bounds for pattern images
                    double angle = linear.getAngle();
                    // Angles that are not multiples of 90 are probed with the angle set to 0; the
                    // saved angle is put back after the probe.
                    if (linear.getAngle() % 90 != 0) {
                        linear.setAngle(0.0);
                    }

                    // Temporary brush, used only to see how its transform stretches a horizontal
                    // edge.
                    ClipHelper brush1 = (ClipHelper) BrushFactory.createBrush(linear);
                    try {
                        // Top edge of the snapped bounds, measured before and after the brush
                        // transform.
                        FloatPoint[] points = new FloatPoint[]{
                                new FloatPoint(rect2.getLeft(), rect2.getTop()),
                                new FloatPoint(rect2.getRight(), rect2.getTop())
                        };

                        double len1 = distance(points[0].copy(), points[1].copy());
                        brush1.getTransform().transformPoints(points);
                        double len2 = distance(points[0].copy(), points[1].copy());
                        // If the transform lengthens the edge, the bitmap is widened to the
                        // transformed length and scaleX records the shrink. For example, width 100
                        // mapped to 141.4 gives width 142 and scaleX = 100 / 142, about 0.704.
                        if (len1 < len2) {
                            rect2 = new Rectangle2(
                                    TypeConverter.roundDouble(MathHelper.floor(rect.getX()), 14),
                                    TypeConverter.roundDouble(MathHelper.floor(rect.getY()), 14),
                                    TypeConverter.roundDouble(MathHelper.ceil(len2), 14),
                                    TypeConverter.roundDouble(MathHelper.ceil((double) rect.getHeight()), 14));
                            scaleX = rect.getWidth() / rect2.getWidth();
                        }
                    } finally {
                        if (brush1 != null) {
                            brush1.dispose();
                        }
                    }
                    linear.setAngle(angle);
                }

                // Temporarily sets the brush bounds to the bitmap rectangle so the render brush
                // created below covers it; the original bounds from rect are put back before
                // returning.
                linear.setBounds(rect2.toBounds());

                PageOutput surface = new PageOutput(TypeConverter.roundTo(rect2.getWidth(), 13), TypeConverter.roundTo(rect2.getHeight(), 13));
                NativeCanvas renderer = new NativeCanvas(surface);
                try {
                    ClipHelper img = (ClipHelper) BrushFactory.createBrush(linear);
                    try {
                        Disposable ms = new MemoryStream2();
                        try {
                            // Keeps the brush transform and resets it to identity so the bitmap is
                            // drawn in bitmap pixels; the kept transform goes on the image
                            // instead.
                            Matrix2 savedMatrix = GeometryConverter.toMatrix(img.getTransform());
                            img.setTransform(new com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2());
                            renderer.getNative().renderTo(img, 0, 0, surface.getWidth(), surface.getHeight());
                            ImageElement gdbr = new ImageElement(surface.getImage());
                            gdbr.setFormat(ImageFormat2.getPng());
                            // Combines the kept transform with a translate by the bitmap origin, a
                            // scale by the inverse of scaleX and scaleY, and a translate by minus
                            // the original bounds origin.
                            savedMatrix.translate(rect2.getX(), rect2.getY(), 1);
                            savedMatrix.scale(1 / scaleX, 1 / scaleY, 1);
                            savedMatrix.translate(-rect.getX(), -rect.getY(), 1);
                            gdbr.setTransform(savedMatrix);
                            // Restores the transform and bounds changed above, so the caller's
                            // brush is left as it was.
                            linear.setTransform(matrix2);
                            linear.setBounds(rect.toBounds());
                            return context.getFonts().createPattern(gdbr, null);
                        } finally {
                            if (ms != null) {
                                ms.dispose();
                            }
                        }
                    } finally {
                        if (img != null) {
                            img.dispose();
                        }
                    }
                } finally {
                    if (renderer != null) {
                        renderer.dispose();
                    }
                }
            case 5:
                GradientBrush gradient = (GradientBrush) brush;
                GeometryPathVisitor visitor = new GeometryPathVisitor();
                gradient.getPath().accept(visitor);
                // The pattern size comes from the extent of the brush's path.
                rect = visitor.getPath().getExtent().getBounds();
                // A zero width or height would give an empty bitmap, so such a brush is rejected.
                if (MathHelper.sign(rect.getWidth()) == 0.0 || MathHelper.sign(rect.getHeight()) == 0.0) {
                    throw new UnsupportedBrushException(brush);
                }

                // The bitmap size is the extent rounded up; for example, 10.2 x 4.0 becomes 11 x
                // 4.
                Bitmap2 tempImage = new Bitmap2(TypeConverter.roundTo(MathHelper.ceil((double) rect.getWidth()), 14), TypeConverter.roundTo(MathHelper.ceil((double) rect.getHeight()), 14));
                GraphicsContext renderContext = GraphicsContext.forBitmap(tempImage);
                try {
                    ShapeStroke renderBrush = (ShapeStroke) BrushFactory.createBrush(gradient);
                    try {
                        Disposable ms = new MemoryStream2();
                        try {
                            // A copy of the brush transform becomes the image transform, while the
                            // render brush is reset to identity so the fill is in bitmap pixels.
                            Matrix2 matrix1 = gradient.getTransform().copy();
                            renderBrush.setTransform(new com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2());
                            // Offsets drawing by minus the extent origin, so filling at (x, y)
                            // lands at the bitmap's top-left corner.
                            renderContext.shear(-rect.getX(), -rect.getY());
                            renderContext.fillRect(renderBrush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

                            ImageElement gdbr = new ImageElement(tempImage);
                            gdbr.setFormat(ImageFormat2.getPng());
                            // Moves the image back to the extent origin.
                            matrix1.translate(rect.getX(), rect.getY());
                            gdbr.setTransform(matrix1);
                            // Carries the brush's wrap mode over to the image.
                            gdbr.setWrapMode(renderBrush.getWrapMode());
                            return context.getFonts().createPattern(gdbr, matrix);
                        } finally {
                            if (ms != null) {
                                ms.dispose();
                            }
                        }
                    } finally {
                        if (renderBrush != null) {
                            renderBrush.dispose();
                        }
                    }
                } finally {
                    if (renderContext != null) {
                        renderContext.dispose();
                    }
                }

            default:
                throw new NotSupportedException2("Unsupported brush type.");
        }
    }

    /**
     * With no subclass matrix, writes a uniform scale of one pixel expressed in points. Otherwise
     * it multiplies a copy of the subclass matrix by baseMatrix, so the object getMatrix returns
     * is not the one multiplied.
     */
    protected void writeMatrix(PdfWriter writer) {
        Matrix2 matrix;
        if (getMatrix() == null) {
            float value = (float) UnitConverter.pixelsToPoints(1.0);
            matrix = new Matrix2(value, 0, 0, value, 0, 0);
        } else {
            matrix = getMatrix().copy();
            matrix.multiply(baseMatrix, 1);
        }
        writer.writeEntry("/Matrix", matrix);
    }

    protected abstract int getPatternType();

    protected abstract Matrix2 getMatrix();

    @Override
    public int getType() {
        return 2;
    }

    protected Matrix2 getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * Euclidean distance; for example, (0,0) to (3,4) gives 5.
     */
    static double distance(FloatPoint p1, FloatPoint p2) {
        double dx = p1.getX() - p2.getX();
        double dy = p1.getY() - p2.getY();
        return MathHelper.sqrt(dx * dx + dy * dy);
    }
}
