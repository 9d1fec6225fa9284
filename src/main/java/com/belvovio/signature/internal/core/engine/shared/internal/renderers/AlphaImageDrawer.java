/*
 * Draws a bitmap carried by a line-style record onto the current canvas. Source and destination
 * rectangles come from the record's fields, and the source rectangle is replaced by the rounded
 * bounds it has after the record's effect matrix is applied. For bitmaps of one particular format
 * id, the image's alpha channel is copied pixel by pixel onto the text renderer's locked bitmap,
 * scaling between the image and the destination bounds by nearest-pixel sampling. Other bitmaps
 * are drawn through the graphics context under the context's transform and clip, and the saved
 * graphics state is restored afterwards.
 */
package com.belvovio.signature.internal.core.engine.shared.internal.renderers;

import com.belvovio.signature.internal.core.engine.shared.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.core.engine.shared.internal.imaging.ImageState;
import com.belvovio.signature.internal.core.engine.shared.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LineStyle;
import com.belvovio.signature.internal.graphics.internal.bitwise.BitwiseOps;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.core.engine.shared.internal.rendering.LineStyleHandler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.core.engine.shared.ms.System.IntPtr;
import com.belvovio.signature.internal.core.engine.shared.ms.System.MathUtil;

public class AlphaImageDrawer extends LineStyleHandler
{
    public AlphaImageDrawer( CanvasRenderer canvasRenderer )
    {
        super( canvasRenderer );
    }

    @Override
    protected void renderLine(LineStyle lineElem, RenderContext2 context) {
        GraphicsContext graphics = (GraphicsContext ) context.getGraphicsContext();

        lineElem.getBrush().getColor().getValue();
        Rectangle2 sourceRect = new Rectangle2( lineElem.getCount(), lineElem.getIndex(), lineElem.getRepeat(), lineElem.getMode() );
        Rectangle2 destRect = new Rectangle2( lineElem.getOpacity(), lineElem.getOffsetX(), lineElem.getOffsetY(), lineElem.getScale() );
        ColorValue backColor = lineElem.getTransform().getPaint().toColorValue();
        Matrix2 matrix = lineElem.getEffect().getMatrix();
        // The source rectangle is wrapped in a clip region and transformed by the effect matrix;
        // its bounds, measured against graphics, are rounded back into sourceRect, so later steps
        // see the transformed area.
        ClipBounds clipBounds = new ClipBounds( sourceRect.copy() );
        clipBounds.applyMatrix( matrix );
        Rectangle2.fromRectFRounded( clipBounds.computeBounds( graphics ).getBounds() ).copyTo( sourceRect );

        lineElem.getClipPath().getFill().toColorValue();
        Bitmap2 image = lineElem.getBitmapSource().resolveBitmap( context.getPalette() );
        // Only this format id takes the per-pixel alpha path; the same id is passed when both
        // bitmaps are locked below, so both arrays hold pixels in that format.
        if(  image.getFormatId() == 2498570 )
        {
            // Transfer the image's alpha channel onto the target bitmap pixel by pixel
            ClipBounds rc = context.getWriterMode().getClipBounds();
            // The writer clip is moved into device space by the context transform, so the
            // containment test below works on destination pixel coordinates.
            rc.applyMatrix( context.createTransform() );
            RectangleF2 dstBounds = renderer.createClip( destRect.copy(), context ).getBounds();

            BitmapData textMap = context.getTextRenderer().lockRegion( new Rectangle2( 0, 0, context.getTextRenderer().getWidth(), context.getTextRenderer().getHeight() ), 3, 2498570 );
            BitmapData map = image.lockRegion( new Rectangle2( 0, 0, image.getWidth(), image.getHeight() ), 1, 2498570 );

            IntPtr textDataDw = textMap.getPixelData();
            IntPtr mapDataDw = map.getPixelData();
            int width1 = textMap.getWidth();
            int  height1 = textMap.getHeight();
            int width2 = map.getWidth();
            int  height2 = map.getHeight();

            // One int per pixel, row-major, so the indices below are y * width + x.
            int[] textData = new int[width1 * height1];
            int[] mapData = new int[width2 * height2];
            MemoryCopy.copy( textDataDw, textData, 0, textData.length );
            MemoryCopy.copy( mapDataDw, mapData, 0, mapData.length );

            // Scales image pixels to the destination size and shifts them to the destination's
            // location; for example, a 100x50 image drawn into 200x100 bounds at (10, 20) has
            // scale 2, and image pixel (3, 4) maps to (16, 28). The inverse maps destination
            // pixels back into the image.
            Matrix2 mapToDstTransform = new Matrix2( dstBounds.getWidth()/map.getWidth(), 0.0F, 0.0F, dstBounds.getHeight()/map.getHeight(), dstBounds.getLocation().getX(), dstBounds.getLocation().getY() );
            Matrix2 dstToMapTransform = mapToDstTransform.copy();
            dstToMapTransform.invert();
            // The loop runs over the larger of the two heights, so the bigger side drives the
            // sampling and no destination row is skipped when the image is enlarged.
            for( int y = 0; y < MathUtil.max( dstBounds.getHeight(), (float)map.getHeight() ); ++y )
            {
                int sy;
                int dy;
                // Enlarging: steps through destination rows from the top of dstBounds and maps
                // each one back to the nearest image row; in the example, dy = 25 maps to (25 -
                // 20) / 2 = 2.5, which rounds to even as 2.
                if( dstBounds.getHeight() > map.getHeight() )
                {
                    if( y >= context.getTextRenderer().getHeight() )
                    {
                        continue;
                    }

                    dy = TypeHelper.toInt( MathUtil.roundToEven( (double)( y + dstBounds.getTop() ) ), 14 );
                    sy = TypeHelper.toInt( MathUtil.roundToEven( (double)( transformPoint( Point3.toPointF( new Point3( 0, dy ) ).copy(), dstToMapTransform ).getY() ) ), 14 );
                }
                else
                {
                    // Shrinking or equal size: steps through image rows and maps each one forward,
                    // so several image rows can land on the same destination row, and the last one
                    // written wins.
                    if( y >= image.getHeight() )
                    {
                        continue;
                    }

                    sy = y;
                    dy = TypeHelper.toInt( MathUtil.roundToEven( (double)( transformPoint( Point3.toPointF( new Point3( 0, sy ) ).copy(), mapToDstTransform ).getY() ) ), 14 );
                }

                for( int x = 0; x < MathUtil.max( dstBounds.getWidth(), (float)map.getWidth() ); ++x )
                {
                    int dx;
                    int sx;
                    // Columns make the same choice as rows but independently, so one axis can be
                    // enlarged while the other is shrunk.
                    if( dstBounds.getWidth() > map.getWidth() )
                    {
                        if( x >= context.getTextRenderer().getWidth() )
                        {
                            continue;
                        }

                        dx = TypeHelper.toInt( MathUtil.roundToEven( (double)( x + dstBounds.getLeft() ) ), 14 );
                        sx = TypeHelper.toInt( MathUtil.roundToEven( (double)( transformPoint( Point3.toPointF( new Point3( dx, 0 ) ).copy(), dstToMapTransform ).getX() ) ), 14 );
                    }
                    else
                    {
                        if( x >= image.getWidth() )
                        {
                            continue;
                        }

                        sx = x;
                        dx = TypeHelper.toInt( MathUtil.roundToEven( (double)( transformPoint( Point3.toPointF( new Point3( sx, 0 ) ).copy(), mapToDstTransform ).getX() ) ), 14 );
                    }

                    // Only destination pixels inside the transformed writer clip are written.
                    if( rc.contains( dx, dy ) )
                    {
                        // Clamping is needed because rounding at the far edge can land one past
                        // the end; in the example, dx = 209 maps to 99.5, which rounds to 100 in a
                        // 100-wide image and is clamped to 99.
                        sx = MathUtil.min( sx, map.getWidth() - 1 );
                        sy = MathUtil.min( sy, map.getHeight() - 1 );
                        dx = TypeHelper.toInt( MathUtil.min( dx, dstBounds.getRight() - 1.0F ), 13 );
                        dy = TypeHelper.toInt( MathUtil.min( dy, dstBounds.getBottom() - 1.0F ), 13 );

                        int indexMap = sy * map.getWidth() + sx;
                        int indexText = dy * textMap.getWidth() + dx;

                        // Pixels whose computed index falls outside the text bitmap's array are
                        // skipped.
                        if (indexText >= textData.length || indexText < 0) {
                            continue;
                        }

                        // keep the target color, take the alpha of the source pixel
                        textData[indexText] = (int) ((textData[indexText] & 0xFFFFFF) | ((mapData[indexMap] & 0xFF000000)));
                        MemoryCopy.copy( textData, 0, textDataDw, textData.length );
                        context.getTextRenderer().unlockRegion( textMap );
                        image.unlockRegion( map );
                    }
                }
            }
        }
        else {
            image.fill(backColor.toArgb());
            // The transform and clip set below apply only until the state saved here is restored
            // at the end of this branch.
            GraphicsState state = graphics.saveState();
            graphics.setTransform( context.createTransform(), 0 );
            graphics.setClip( context.getWriterMode(), 0 );

            ImageState attr = null;
            // The source rectangle is trimmed to the image's own bounds before drawing, so the
            // draw reads only pixels that exist.
            Rectangle2 clipSrc = BitwiseOps.intersect( sourceRect.copy(), new Rectangle2( 0, 0, image.getWidth(), image.getHeight() ) );
            clipSrc.copyTo( sourceRect );
            ImageState attrib = new ImageState();
            // The image attributes are disposed in finally even if drawing throws.
            try {
                attr = attrib;
                attr.activate( 3 );
                graphics.setRenderMode(2);
                graphics.setCompositing(7);
                graphics.drawBitmap(image, destRect.copy(), sourceRect.getX(), sourceRect.getY(), sourceRect.getWidth(), sourceRect.getHeight(), 2, attr);
            } finally {
                if (attr != null) {
                    attr.dispose();
                }
            }

            graphics.restoreState( state );
        }
    }
}
