/*
 * Plays a draw-image record. When the record names image attributes, they are selected into the
 * state first. A Bitmap2 is drawn straight onto the GraphicsContext, mapping the source rectangle
 * onto three destination corners. Any other image is played as a Metafile. That path uses a matrix
 * that maps the source rectangle onto the same corners, with drawing clipped to the destination
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.render3;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.emfplus.players.ByteOneRecordPlayer;
import com.belvovio.signature.internal.emfplus.players.DrawingPlayer;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Image2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.metafile.records7.DrawImageRecord;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.rendering5.MetafileRenderer;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;

public class TextRenderer2 extends ByteOneRecordPlayer
{
    private final DrawingPlayer adapter = new RenderVisitor(this);

    @Override
    public DrawingPlayer getPlayer()
    {
        return adapter;
    }

    @Override
    protected void playBody(DrawImageRecord drawImage, MetafileRenderState state)
    {
        GraphicsContext context = (GraphicsContext)state.getSurface();
        Image2 image = state.getImage();
        // Stays null when the record carries no attributes, and drawImage then receives null.
        GraphicsState imageAttributes = null;
        // an id of 0xFFFFFFFF means the record has no image attributes
        if (((drawImage.getImageAttributesId() & 0xFFFFFFFFL) != 0xFFFFFFFFL))
        {
            // Selecting changes the state's current attributes, which getImageAttributes then
            // returns.
            state.selectImageAttributes((int)drawImage.getImageAttributesId());
            imageAttributes = state.getImageAttributes();
        }

        RectangleF2 destination = drawImage.getRectData().getRect().toRectangleF();
        RectangleF2 source = drawImage.getSrcRect().getRect().toRectangleF();

        if (TypeHelper.isInstanceOf(image, Bitmap2.class))
        {
            // The three points are the top-left, top-right and bottom-left corners, so left 10,
            // top 20, right 110, bottom 70 gives (10,20), (110,20), (10,70).
            context.drawImage(((Bitmap2)image).getWrapped(), new PointF2[] { destination.getLocation(), new PointF2(destination.getRight(), destination.getTop()), new PointF2(destination.getLeft(), destination.getBottom()) }, source.toRectangle(), drawImage.getSrcUnit(), imageAttributes);
        }
        else
        {
            // vector image: play the metafile clipped to the destination area
            PointF2[] rr = new PointF2[] { new PointF2(destination.getLeft(), destination.getTop()), new PointF2(destination.getRight(), destination.getTop()), new PointF2(destination.getLeft(), destination.getBottom()) };
            // Maps the source rectangle onto the three destination corners, so the metafile lands
            // where a bitmap would.
            Matrix2 matrix2 = new Matrix2(source.toRectangle(), rr);
            // The clip is set before rendering so the metafile's output is confined to the
            // destination rectangle.
            context.setClip(destination.toRectangle(), 1);
            // Any image that is not a Bitmap2 is cast to Metafile, so another Image2 type would
            // throw ClassCastException here.
            MetafileRenderer renderer = MetafileRenderer.beginDraw((Metafile)image);
            // The nested renderer takes the outer state's clip state, so the outer clipping
            // carries over into the embedded metafile.
            renderer.setClipState(state.getClipState());
            renderer.render(context, matrix2);
        }
    }
}
