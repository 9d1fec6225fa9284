/*
 * Draws a pen's stroke of a shape onto the AWT Graphics2D held by an AwtGraphics, or turns a path
 * into its own stroke outline. draw5 snapshots the toolkit, canvas and brush state, folds the
 * scaled transform into the device transform and resets the toolkit to identity, so every shape is
 * pre-transformed before drawing. It then takes one of three routes: a direct AWT draw for plain
 * hairline pens, a mask-and-copy pass for tile or hatch brushes, or a StrokeOutliner outline whose
 * line and cap parts are filled or drawn one tuple at a time. The snapshot is restored in a
 * finally block whichever route returns. The static renderTo needs no instance; it appends the
 * outline to the input path.
 */
package com.belvovio.signature.internal.core.drawing.imaging.internal.graphics;

import com.belvovio.signature.internal.core.drawing.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.drawing.imaging.internal.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.core.drawing.imaging.internal.drawing2d.GraphicsState;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.HatchPaint;
import com.belvovio.signature.internal.core.drawing.imaging.internal.drawing2d.Matrix2;
import com.belvovio.signature.internal.core.drawing.imaging.internal.outline.StrokeLineTuple;
import com.belvovio.signature.internal.stroke.PenSettings;
import com.belvovio.signature.internal.stroke.StrokeOutliner;
import com.belvovio.signature.internal.stroke.StrokeParameters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.util.List;

/// <summary>
/// Draws shapes with a pen by building the stroke outline and filling it.
/// </summary>
public class PenPathRenderer {
    ////
    /// Flattens the specified path and appends to it the outline of its stroke drawn with the pen.
    ///
    /// <param name="path">The path to render.</param>
    /// <param name="pen">The pen to use for rendering.</param>
    /// <param name="matrix">The render matrix.</param>
    /// <param name="flatness">The path flatness.</param>
    ///
    public static void renderTo ( GraphicsPath2 path, Pen2 pen, Matrix2 matrix, float flatness ) {
        // The path is moved into device space so that flattening measures its tolerance in device
        // units, and is then moved back by the inverse.
        if ( matrix != null ) {
            path.transform ( matrix );
        }

        path.flatten  ( null, flatness );

        if ( matrix != null ) {
            // The inverse is taken from a copy, so the caller's matrix object is never asked to
            // invert itself.
            Matrix2 matrixCopy = matrix.copy ( );
            try {
                path.transform ( Matrix2.fromAffine ( matrixCopy.toAffine ( ).createInverse ( ) ) );
            } catch ( NoninvertibleTransformException e ) {
                // A singular matrix has no inverse; the path is left as it is.
            }
        }

        // A scale of 1.0 hands the pen width to the outliner unchanged; draw5 passes a computed
        // scale instead.
        PenSettings settings = new PenSettings ( pen, 1.0f );

        StrokeParameters parameters = new StrokeParameters ( );
        parameters.setShape ( path );
        parameters.setPen ( settings );

        AffineTransform affineTransform = matrix != null ? matrix.toAffine ( ) : new AffineTransform ( );
        parameters.setTransform ( affineTransform );
        parameters.setStrokeClosed ( false );

        StrokeOutliner outliner = new StrokeOutliner ( parameters );
        List < StrokeLineTuple > lines = outliner.getOutline ( ).getParts ( );

        GraphicsPath2 strokedPath = new GraphicsPath2 ( );

        // Each part is appended with connect=false, so the line and both caps stay separate
        // subpaths; a null cap is skipped.
        for ( StrokeLineTuple pen2 : lines ) {
            strokedPath.getNativePath ( ).append ( pen2.line, false );
            if ( pen2.startCap != null ) {
                strokedPath.getNativePath ( ).append ( pen2.startCap, false );
            }
            if ( pen2.endCap != null ) {
                strokedPath.getNativePath ( ).append ( pen2.endCap, false );
            }
        }

        // The path ends up holding its flattened self followed by the stroke outline, and the fill
        // mode is set last so it covers both.
        path.appendPath ( strokedPath.getNativePath ( ) );
        path.setFillMode ( 1 );

    }

    /**
     * Snapshot of every piece of state draw5 changes: the toolkit transform, paint, clip and
     * stroke, the canvas transform and the brush transform. It must be built before any of them is
     * modified.
     */
    static class SavedState {
        AffineTransform savedTransform;
        Paint           savedPaint;
        Shape           savedClip;
        Stroke          restoreStroke;
        Matrix2         savedContext;
        Matrix2         savedBrush;

        SavedState ( GraphicsCanvas canvas, Graphics2D toolkit, Pen2 pen ) {
            this.savedTransform = toolkit.getTransform ( );
            this.savedPaint = toolkit.getPaint ( );
            this.savedClip = toolkit.getClip ( );
            this.restoreStroke = toolkit.getStroke ( );
            this.savedContext = canvas.getTransformR ( );
            // The brush transform is saved here because draw5 rewrites it before drawing.
            this.savedBrush = pen.getBrush ( ).getTransform ( );
        }

        public void restore ( GraphicsCanvas canvas, Graphics2D toolkit, Pen2 pen ) {
            toolkit.setTransform ( this.savedTransform );
            toolkit.setPaint ( this.savedPaint );
            toolkit.setClip ( this.savedClip );
            toolkit.setStroke ( this.restoreStroke );
            canvas.setTransformR ( this.savedContext );
            pen.getBrush ( ).applyTransform ( this.savedBrush );
        }
    }

    private final AwtGraphics graphics;
    private final boolean debug = false;

    /**
     * Shifts shapes by half a pixel on both axes, but only when usesScaledTransform holds.
     */
    private final AffineTransform halfPixelOffset = AffineTransform.getTranslateInstance
            ( 0.5, 0.5 );

    public PenPathRenderer ( AwtGraphics graphics ) {
        this.graphics = graphics;
    }

    /**
     * The shape argument is reported as 'path' in the message.
     */
    private void checkArguments ( Pen2 pen, Shape s ) {
        if ( pen == null ) {
            throw new ArgumentNullException ( "Value of 'pen' cannot be null" );
        }

        if ( s == null ) {
            throw new ArgumentNullException ( "Value of 'path' cannot be null" );
        }
    }

    /**
     * Entry point. It validates the arguments, sets the transform and paint, and picks a drawing
     * route. Every early return still passes through the finally block, so the toolkit, canvas and
     * brush state are restored on each route and on exceptions.
     */
    public void draw5 ( Pen2 pen, Shape s ) {
        this.checkArguments ( pen, s );
        Graphics2D toolkit = this.graphics.getGraphics5 ( );

        TransformablePaint paint = pen.getBrush ( );
        SavedState         state = new SavedState ( this.graphics, toolkit, pen );

        try {
            //
            // Combine the scaled transform with the device transform.
            //
            graphics.getFittedMatrix ( );
            AffineTransform scaledTransform = graphics.getScaledTransform ( );
            AffineTransform transform = scaledTransform;

            // transform and scaledTransform refer to the same object, so after this call both hold
            // the scaled transform followed by the device transform.
            transform.preConcatenate ( toolkit.getTransform ( ) );
            // Every shape below is transformed by hand, so the toolkit must not apply the device
            // transform a second time.
            toolkit.setTransform ( Matrix2.IDENTITY.toAffine ( ) );

            if ( !( paint instanceof HatchPaint) ) {
                //
                // Hatch paint is left untransformed.
                //
                final Matrix2 paintTransform = paint.getTransform ( );
                // The brush pattern receives the combined transform, so it follows the geometry
                // once the toolkit itself is at identity.
                paintTransform.multiplyBy ( Matrix2.fromAffine ( scaledTransform ), 1 );

                paint.applyTransform ( paintTransform );
            }

            // PaintSource brushes are set as their simple paint; any other brush is set as it is.
            if ( paint instanceof PaintSource) {
                toolkit.setPaint ( paint.toSimplePaint ( ) );
            } else {
                toolkit.setPaint ( paint );
            }

            boolean hairline = this.isHairline ( pen, transform );

            // The order matters: both shortcuts require a hairline, and a PaintSource brush takes
            // the direct draw before a tile or hatch brush reaches the rasterized copy.
            if ( isPlainBrush ( pen, hairline ) ) {
                drawShapeDirect ( toolkit, pen, transform, s );
                return;
            }

            if ( isSimpleShape ( pen, hairline ) ) {
                drawRasterized ( pen, s );
                return;
            }

            // Convert the pen into internal pen.
            float penScale = computeStrokeScale ( transform, 1.0f );

            PenSettings settings = new PenSettings ( pen, penScale );

            StrokeParameters parameters = new StrokeParameters ( );
            parameters.setShape ( s );
            parameters.setPen ( settings );
            parameters.setTransform ( transform );
            // Only hairline strokes are marked closed.
            parameters.setStrokeClosed ( hairline );

            // Joins 2 and 3 with dash style 5 may give very large outlines; their points are counted first.
            Pen2 settings1 = settings.getSettings ( );
            boolean hasToRasterize = ( settings1.getLineJoin ( ) == 2 || settings1.getLineJoin ( ) == 3 )
                                             && settings1.getDashStyle ( ) == 5;

            StrokeOutliner outliner = new StrokeOutliner ( parameters );

            List < StrokeLineTuple > lines = outliner.getOutline ( ).getParts ( );

            int pointCount = 0;

            // The count is shared across all parts and the inner loop stops once it passes 150000,
            // so the scan costs at most about 150001 iterator steps. It counts path segments, not
            // distinct points.
            if( hasToRasterize ) {
                for ( StrokeLineTuple pen2 : lines ) {
                    PathIterator pathIterator = pen2.line.getPathIterator ( null );
                    while ( !pathIterator.isDone ( ) && pointCount <= 150000 ) {
                        pathIterator.next ( );
                        pointCount++;
                    }
                }

                // Too many points: draw the shape directly instead.
                if ( pointCount > 150000 ) {
                    // The fallback sets the simple form of every brush, not just PaintSource ones,
                    // and draws with whatever stroke the toolkit holds.
                    toolkit.setPaint ( paint.toSimplePaint ( ) );
                    drawShapeDirect ( toolkit, pen, transform, s );
                    return;
                }

            }

            for ( StrokeLineTuple strokeLineTuple : lines ) {
                this.drawPathParts ( strokeLineTuple, hairline );
            }

        } finally {
            state.restore ( this.graphics, toolkit, pen );
        }

    }

    /**
     * Hairline parts have their line drawn as a thin outline and their caps filled. Parts with two
     * empty caps fill the line alone. Otherwise the three parts are filled separately, or merged
     * first when the half-pixel offset is active.
     */
    private void drawPathParts ( StrokeLineTuple strokeLineTuple, boolean hairline ) {
        if ( hairline ) {
            this.drawOutline ( strokeLineTuple.line );
            this.fillShape ( strokeLineTuple.startCap );
            this.fillShape ( strokeLineTuple.endCap );

        } else if ( this.isEmpty ( strokeLineTuple.startCap ) && this.isEmpty ( strokeLineTuple.endCap ) ) {
            this.fillShape ( strokeLineTuple.line );

        } else if ( !this.usesScaledTransform ( ) ) {
            //
            // Render the parts separately.
            //
            this.fillShape ( strokeLineTuple.line );
            this.fillShape ( strokeLineTuple.startCap );
            this.fillShape ( strokeLineTuple.endCap );

        } else {
            //
            // Combine the parts into one area before filling.
            //
            this.fillShape ( this.combineParts ( strokeLineTuple ) );

        }

    }

    /**
     * The union fills each overlapping pixel only once, so a translucent brush is not blended
     * twice where the line and its caps meet.
     */
    private Area combineParts ( StrokeLineTuple strokeLineTuple ) {
        Area a = new Area ( strokeLineTuple.line );
        a.add ( new Area ( strokeLineTuple.startCap ) );
        a.add ( new Area ( strokeLineTuple.endCap ) );
        return a;
    }

    /**
     * The Graphics2D is fetched fresh on each call rather than held in a field.
     */
    private void drawOutline ( Shape s ) {
        Shape shape = this.transformShape ( s );
        Graphics2D   toolkit = this.graphics.getGraphics5 ( );
        toolkit.draw ( shape );
    }

    private void fillShape ( Shape s ) {
        Shape shape = this.transformShape ( s );
        Graphics2D toolkit = this.graphics.getGraphics5 ( );
        toolkit.fill ( shape );
    }

    /**
     * Requires one of two interpolation values together with one of three stroke-join values.
     */
    private boolean usesScaledTransform ( ) {
        return this.isSpecialMode ( ) && this.hasSimpleClip ( );
    }

    private Shape transformShape ( Shape shape ) {
        if ( this.usesScaledTransform ( ) ) {
            shape = this.halfPixelOffset.createTransformedShape ( shape );
        }

        return shape;
    }

    /**
     * In special mode no stroke counts as a hairline, so the outline route is always used there.
     */
    private boolean isHairline ( Pen2 pen, AffineTransform transform ) {
        if ( this.isSpecialMode ( ) ) {
            return false;
        }

        // concatenate applies the render transform first and the pen's own transform after it.
        AffineTransform transform1 = new AffineTransform ( pen.getTransform ( ).toAffine ( ) );
        transform1.concatenate ( transform );
        transform = transform1;

        // A solid stroke not wider than 1.5 pixels when drawn is treated as a hairline.
        float delta = 1.5f;
        // The threshold is 1.5 divided by the transform's scale. With a uniform scale of 3 it is
        // 0.5, so a solid pen 0.4 wide is a hairline and one 0.6 wide is not. If either axis scale
        // is exactly 1, the threshold stays 1.5.
        float penWidth = this.computeStrokeScale ( transform, 1.5f );

        // A NaN threshold also counts as a hairline, but only when the dash style is 0.
        return ( (pen.getWidth ( ) <= penWidth) || Float.isNaN ( penWidth ) ) && pen.getDashStyle ( ) == 0;
    }

    private boolean isSpecialMode ( ) {
        return this.graphics.getInterpolation ( ) == 4
                       || this.graphics.getInterpolation ( ) == 2;
    }

    private boolean hasSimpleClip ( ) {
        return this.graphics.getStrokeJoin ( ) == 0 || this.graphics.getStrokeJoin ( ) == 3
                                                               || this.graphics.getStrokeJoin ( ) == 1;
    }

    /**
     * Checks if specified pen and path can be drawn using more simple AWT implementation.
     */
    private boolean isPlainBrush ( Pen2 pen, boolean hairline ) {
        if ( !hairline ) {
            return false;
        }

        return ( pen.getBrush ( ) instanceof PaintSource) && !pen.isComplex ( ) && pen.getDashStyle ( ) == 0
                                                                                   && pen.getStartCap ( ) == 0 && pen.getEndCap ( ) == 0
                                                                                   && pen.getTransform ( ).isIdentity ( );
    }

    /**
     * The toolkit is at identity by this point, so the shape is moved into device space here; the
     * identity case skips building a new shape.
     */
    private void drawShapeDirect ( Graphics2D g, Pen2 pen, AffineTransform transform, Shape s ) {
        if ( !transform.isIdentity ( ) ) {
            s = transform.createTransformedShape ( s );
        }

        g.draw ( s );
    }

    /**
     * Same conditions as isPlainBrush, except the brush must be a TileSource or HatchPaint.
     */
    private boolean isSimpleShape ( Pen2 pen, boolean hairline ) {
        if ( !hairline ) {
            return false;
        }

        TransformablePaint paint = pen.getBrush ( );
        return ( paint instanceof TileSource || paint instanceof HatchPaint) && !pen.isComplex ( )
                       && pen.getDashStyle ( ) == 0 && pen.getStartCap ( ) == 0 && pen.getEndCap ( ) == 0
                       && pen.getTransform ( ).isIdentity ( );
    }

    /**
     * Both bitmaps are the size of the target image. The first gets the path drawn with an opaque
     * pen as a mask, the second gets the pen's brush. Each masked pixel is then copied from the
     * brush bitmap, so the cost grows with the image area, not with the path size.
     */
    private void drawRasterized ( Pen2 pen, Shape s ) {
        int mw = this.graphics.image.getWidth ( );
        int mh = this.graphics.image.getHeight ( );

        GraphicsPath2 path = GraphicsPath2.fromShape ( s );

        // Top left corner of the path bounds.
        float offsetX = ( float ) path.getBounds2D ( ).getMinX ( );
        float offsetY = ( float ) path.getBounds2D ( ).getMinY ( );

        // Each canvas receives a GraphicsState built from the same graphics, so the mask and the
        // brush bitmap are drawn under matching settings.
        Bitmap2         mask   = new Bitmap2 ( mw, mh );
        GraphicsCanvas  canvas = GraphicsCanvas.create ( mask );
        GraphicsState state = new GraphicsState ( this.graphics, null, false );
        state.applyTo ( canvas );
        canvas.drawMask ( new Pen2 ( Color2.getOpaque ( ) ), path );

        Bitmap2 bitmap1 = new Bitmap2 ( mw, mh );

        // Fill the bounds with the pen's brush.
        GraphicsCanvas g2 = GraphicsCanvas.create ( bitmap1 );
        GraphicsState state1 = new GraphicsState ( this.graphics, null, false );
        state1.applyTo ( g2 );

        // The rectangle starts at the rounded top-left corner of the path bounds and extends one
        // pixel past the image size.
        g2.drawTextOutline ( pen.getBrush ( ),
                new IntRect ( Math.round ( offsetX ), Math.round ( offsetY ), Math.round ( offsetX )
                                                                                      + mw + 1, Math.round ( offsetY ) + mh + 1 ) );

        // Copy the brush pixels wherever the mask was drawn.
        for ( int x = 0; x < mw; x++ ) {
            for ( int y = 0; y < mh; y++ ) {
                Color2 c = mask.getPixel ( x, y );
                // An ARGB of 0 is fully transparent, meaning the mask was not drawn there.
                if ( c.toArgb ( ) == 0 ) {
                    continue;
                }

                // A Bitmap2 target is written pixel by pixel; any other target gets a 1 by 1
                // drawImage for each masked pixel.
                if ( this.graphics.image instanceof Bitmap2) {
                    Bitmap2 bmp = ( Bitmap2 ) this.graphics.image;
                    bmp.setPixel ( x, y, bitmap1.getPixel ( x, y ) );
                } else {
                    this.graphics.drawImage ( bitmap1, new RectangleF2 ( x, y, 1, 1 ), new RectangleF2 ( x, y,
                            1, 1 ), g2.getStrokeWidth ( ) );

                }

            }
        }

    }

    /**
     * Returns width divided by one scale factor taken from the transform, and returns width
     * unchanged when either axis scale is exactly 1.
     */
    private float computeStrokeScale ( AffineTransform t, float width ) {
        double scaleX = t.getScaleX ( );
        double scaleY = t.getScaleY ( );

        if ( scaleX == 1 || scaleY == 1 ) {
            return width;
        }

        double det = t.getDeterminant ( );

        /* Stroking only uses a uniform scale form of the transform. */
        double scale;
        // For a general scale or transform with a non-negative determinant, the scale is
        // sqrt(det). Scales (2, 8) give det 16, a scale of 4 and a result of 0.25 for width 1.
        if ( ( t.getType ( ) & (AffineTransform.TYPE_GENERAL_TRANSFORM
                                        | AffineTransform.TYPE_GENERAL_SCALE) ) != 0 && det >= 0 )
            scale = Math.sqrt ( det );
        else {
            // F, G and H are the entries of the transpose of the linear part times the linear
            // part. The formula gives its largest singular value, the transform's greatest
            // stretch. Uniform scale 2 gives F = H = 4 and G = 0, so the scale is sqrt(8 / 2) = 2.
            double A = t.getScaleX ( ), B = t.getShearX ( );
            double C = t.getShearY ( ), D = t.getScaleY ( );
            double F = A * A + C * C;
            double G = A * B + C * D;
            double H = B * B + D * D;
            scale = Math.sqrt (
                    ( F + H + Math.sqrt ( ( ( F - H ) * ( F - H ) + 4 * G * G ) ) ) / 2 );
        }
        return ( float ) ( width / scale );
    }

    /**
     * True when the shape yields no path segments at all.
     */
    private boolean isEmpty ( Shape shape ) {
        return shape.getPathIterator ( null ).isDone ( );
    }

    /**
     * Draws the line and both caps through drawDebug, one part at a time.
     */
    private void drawParts ( Graphics2D toolkit, StrokeLineTuple strokeLineTuple ) {
        drawDebug ( toolkit, strokeLineTuple.line );
        drawDebug ( toolkit, strokeLineTuple.startCap );
        drawDebug ( toolkit, strokeLineTuple.endCap );
    }

    /**
     * Draws the shape in blue and marks its points in black, then puts the earlier paint back; a
     * null shape is ignored.
     */
    private void drawDebug ( Graphics2D toolkit, Shape path ) {
        if ( path == null ) {
            return;
        }

        Paint p = toolkit.getPaint ( );
        toolkit.setPaint ( Color.BLUE );
        toolkit.draw ( path );

        toolkit.setPaint ( Color.BLACK );
        this.markPoints ( path );

        toolkit.setPaint ( p );
    }

    /**
     * Each segment's end point and control points become a 1 by 1 rectangle, with coordinates
     * truncated by the int cast; SEG_CLOSE carries no coordinates and falls to default.
     */
    private void markPoints ( Shape path ) {

        PathIterator pi   = path.getPathIterator ( null );
        float[]      data = new float[6];
        int          currX = 1, currY = 1;

        while ( !pi.isDone ( ) ) {
            switch ( pi.currentSegment ( data ) ) {
                case PathIterator.SEG_MOVETO:
                    this.graphics.getGraphics5 ( ).fillRect ( ( int ) data[0], ( int ) data[1], 1, 1 );
                    break;
                case PathIterator.SEG_LINETO:
                    this.graphics.getGraphics5 ( ).fillRect ( ( int ) data[0], ( int ) data[1], 1, 1 );
                    break;
                case PathIterator.SEG_QUADTO:
                    this.graphics.getGraphics5 ( ).fillRect ( ( int ) data[0], ( int ) data[1], 1, 1 );
                    this.graphics.getGraphics5 ( ).fillRect ( ( int ) data[2], ( int ) data[3], 1, 1 );
                    break;
                case PathIterator.SEG_CUBICTO:
                    this.graphics.getGraphics5 ( ).fillRect ( ( int ) data[0], ( int ) data[1], 1, 1 );
                    this.graphics.getGraphics5 ( ).fillRect ( ( int ) data[2], ( int ) data[3], 1, 1 );
                    this.graphics.getGraphics5 ( ).fillRect ( ( int ) data[4], ( int ) data[5], 1, 1 );
                    break;
                default:
                    break;
            }
            pi.next ( );
        }

    }

}
