/*
 * Forwards each drawing event to the output sink of a PathCanvas built over the given stream; this
 * visitor only routes the calls, and the canvas does the writing. Blocks begin with the node's
 * coordinates and end without them, and finish is passed straight to the canvas. For image draws
 * of some kinds, the embedded bitmap is first resampled down when its pixel density exceeds the
 * canvas scale on both axes. After that, every handled kind is forwarded to the sink.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.shapes4.ImageFormat;
import com.belvovio.signature.internal.engine.document.imaging.system.runtime.graphics.Bitmap;
import com.belvovio.signature.internal.engine.document.imaging.system.runtime.io.BinaryStream;
import com.belvovio.signature.internal.engine.document.imaging.system.runtime.io.ByteStream;

public class GraphicsRenderer extends FontVisitor
{
    /**
     * Created once in the constructor; getCanvas hands it to callers after rendering.
     */
    private PathCanvas delegate;

    public GraphicsRenderer(RenderOptions options, BinaryStream stream, PathOptions pathOptions) throws Exception
    {
        super(options);
        delegate = new PathCanvas(stream, pathOptions);
    }

    @Override
    public void accept(GraphicsObject g) throws Exception
    {
        g.accept(this);
    }

    @Override
    public void finish() throws Exception
    {
        delegate.finish();
    }

    @Override
    public void beginBlock(PointNode u) throws Exception
    {
        delegate.beginBlock(u.getX(), u.getY());
    }

    @Override
    public void endBlock(PointNode u) throws Exception
    {
        delegate.endBlock();
    }

    @Override
    public void visitMoveTo(Brush3 point) throws Exception
    {
        delegate.outputSink().visitMoveTo(point);
    }

    @Override
    public void visitLineTo(Brush3 point) throws Exception
    {
        delegate.outputSink().visitLineTo(point);
    }

    @Override
    public void visitStroke(DataStream stroke) throws Exception
    {
        delegate.outputSink().visitStroke(stroke);
    }

    @Override
    public void visitClip(VectorPath clip) throws Exception
    {
        delegate.outputSink().visitClip(clip);
    }

    @Override
    public void endClip(VectorPath clip) throws Exception
    {
        delegate.outputSink().endClip(clip);
    }

    @Override
    public void visitFill(PathSink fill) throws Exception
    {
        delegate.outputSink().visitFill(fill);
    }

    @Override
    public void endFill(PathSink fill) throws Exception
    {
        delegate.outputSink().endFill(fill);
    }

    @Override
    public void visitText(LineSegment2 text) throws Exception
    {
        delegate.outputSink().visitText(text);
    }

    @Override
    public void visitImage(CubicSegment image) throws Exception
    {
        delegate.outputSink().visitImage(image);
    }

    @Override
    public void visitPattern(ArcShape2 pattern) throws Exception
    {
        delegate.outputSink().visitPattern(pattern);
    }

    @Override
    public void visitLink(FontOutlines link)
    {
        delegate.outputSink().visitLink(link);
    }

    @Override
    public void visitDraw(FontFile file) throws Exception
    {
        // Outlines attached to the file are visited before the image itself is drawn.
        if (file.getOutlines() != null)
        {
            accept(file.getOutlines());
        }

        switch (file.getCount())
        {
            case 0:
            case 5:
            case 6:
            case 7:
            case 66:
            case 67:
            {
                // For these kinds, a scale of zero or less skips decoding entirely and forwards
                // the bytes as they are.
                int scale = delegate.context().getScale();

                if (scale > 0)
                {
                    try
                    {
                        Bitmap arc = new Bitmap(new ByteStream(file.getBytes()));

                        try
                        {
                            // dx and dy are bitmap pixels per unit of placed size. A 1000 by 500
                            // bitmap placed at 100 by 50 with scale 2 gives 10 and 10, so it is
                            // resampled to 200 by 100 and stored back on the file as PNG.
                            double x0 = MathHelper.toDouble(file.getContext().getWidth());
                            double y0 = MathHelper.toDouble(file.getContext().getHeight());
                            double dx = arc.getWidth() / x0;
                            double dy = arc.getHeight() / y0;

                            // Set whenever the bitmap decodes, whether or not it is then
                            // resampled.
                            delegate.context().setState(5);

                            // Both ratios must exceed the scale; a bitmap that is dense along only
                            // one axis is kept unchanged.
                            if (dx > scale && dy > scale)
                            {
                                Bitmap scaled = new Bitmap(arc, (int) (x0 * scale), (int) (y0 * scale));

                                try
                                {
                                    ByteStream stream = new ByteStream();

                                    try
                                    {
                                        scaled.writePng(stream, ImageFormat.getPng());
                                        file.setBytes(stream.toByteArray());
                                    }
                                    finally
                                    {
                                        if (stream != null)
                                            stream.close();
                                    }
                                }
                                finally
                                {
                                    if (scaled != null)
                                        scaled.close();
                                }
                            }
                        }
                        finally
                        {
                            if (arc != null)
                                arc.close();
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }

                // Reached even when decoding or resampling throws, because the catch is empty; the
                // file keeps whatever bytes it held at that point.
                delegate.outputSink().visitDraw(file, context());
                break;
            }
            // Kinds 2 and 3 are forwarded without any bitmap processing.
            case 2:
            case 3:
                delegate.outputSink().visitDraw(file, context());
                break;
            // Any other kind trips the assertion when assertions are enabled, and is otherwise
            // dropped without being drawn.
            default:
                assert false;
                break;
        }
    }

    @Override
    public void visitRaw(OptionsFactory raw) throws Exception
    {
        delegate.outputSink().visitRaw(raw);
    }

    @Override
    public void visitString(GlyphString text) throws Exception
    {
        delegate.outputSink().visitString(text, context());
    }

    public PathCanvas getCanvas()
    {
        return delegate;
    }
}
