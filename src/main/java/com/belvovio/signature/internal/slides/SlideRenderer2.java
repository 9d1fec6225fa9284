/*
 * Extends the base shape renderer so that registered callbacks can draw over chosen shapes and
 * paragraphs, and so that shapes can be scaled, moved and resized. Callers register work through
 * setShapeHandler, setParagraphHandler and setShapeFrame. renderShape and renderTextFrame look up
 * those maps and render affected content into a lazily allocated transparent bitmap. They then run
 * the callback on the same graphics and draw the bitmap at the target's origin. applyShapeFrame,
 * setShapeOffset and resizeShape push new positions to any ShapeAnimationFrame cached by
 * getShapeWrapper.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.caching.CacheFactory;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SubtractiveRandom;

import java.util.Iterator;

final class SlideRenderer2 extends ShapeRenderContext
{

    /**
     * Pixel size of both offscreen buffers, copied once from the slide size given to create.
     */
    private final Size2 layoutContext = new Size2();
    private final Dictionary<IShape, Callback2> shapeHandlers;
    private final Dictionary<Paragraph, Callback2> paragraphHandlers;
    private final Dictionary<IShape, PointF4> shapeFrames;
    private final Dictionary<IShape, ShapeAnimationFrame> shapeWrappers;
    /**
     * Both buffers start null, are allocated on first use by ensureBuffer, and are then reused for
     * every later shape or text frame that needs one.
     */
    private Bitmap2 shapeBuffer = null;
    private Bitmap2 paragraphBuffer = null;
    /**
     * Created with a fixed seed of 0, so every renderer starts from the same state; callers reach
     * it through getCounter.
     */
    private final SubtractiveRandom counter;

    public static SlideRenderer2 create(IBaseSlide slide, Size2 slideSize)
    {
        PdfConversionOptions options = new PdfConversionOptions();
        // A new CacheFactory is built on each call, so every renderer gets its own cache.
        options.pdfDpi = PdfConversionOptions.measureToPixels(slideSize.copy());
        CacheFactory<CompositeCacheKey, CacheSource> factory = new CacheFactory<CompositeCacheKey, CacheSource>(CompositeCacheKey.class, CacheSource.class);
        return new SlideRenderer2(slide, factory, options, slideSize.copy());
    }

    private SlideRenderer2(IBaseSlide slide, CacheFactory<CompositeCacheKey, CacheSource> factory, PdfConversionOptions options, Size2 slideSize)
    {
        super(slide, factory, options);

        slideSize.copyTo(this.layoutContext);
        this.shapeHandlers = new Dictionary<IShape, Callback2>();
        this.paragraphHandlers = new Dictionary<Paragraph, Callback2>();
        this.shapeFrames = new Dictionary<IShape, PointF4>();
        this.shapeWrappers = new Dictionary<IShape, ShapeAnimationFrame>();
        this.counter = new SubtractiveRandom(0);
    }

    @Override
    public void renderShape(GraphicsRendererBase renderer, Shape shape, InterruptionToken token)
    {
        // Single-element arrays serve as out parameters for tryGetValue.
        boolean[] result = {false};
        Callback2[] callback = {null};

        result[0] = this.shapeHandlers.tryGetValue(shape, callback);

        if (result[0])
        {
            // The field goes through an array so ensureBuffer can allocate into it, and the result
            // is then written back to the field.
            Bitmap2[] buffer = {this.shapeBuffer};
            ensureBuffer(buffer);
            this.shapeBuffer = buffer[0];

            SlideSize slideSize = (SlideSize) getSlide().getPresentation().getSlideSize();

            SizeF2 slideSizeF = slideSize.getPointSize().copy();

            // The drawing surface is sized by the slide's point size, while the bitmap was sized
            // from layoutContext.
            RotatedGraphicsRenderer graphics = new RotatedGraphicsRenderer(this.shapeBuffer, slideSizeF.getWidth(), slideSizeF.getHeight());

            try
            {
                // Clearing to ARGB 0 makes the shared buffer fully transparent, so nothing left
                // from a previous shape shows when it is drawn over the slide.
                graphics.getGraphics().clear(ColorValue.fromArgb(0).toColor());
                renderTransformedShape(graphics, shape, token);
                // The callback runs after the shape is drawn, so its output lies on top of the
                // shape in the buffer.
                callback[0].invoke2(graphics);
                OperationHelper.reset(graphics.getBitmap());
            }
            finally
            {
                if (graphics != null)
                {
                    graphics.dispose();
                }
            }

            // The buffer is drawn only after the graphics is disposed, and the whole slide-sized
            // image is placed at 0,0.
            renderer.drawImage(this.shapeBuffer, 0, 0);
        }
        else
        {
            // Shapes without a handler skip the buffer but still get any scale registered in
            // shapeFrames.
            renderTransformedShape(renderer, shape, token);
        }
    }

    @Override
    public boolean renderTextFrame(GraphicsRendererBase renderer, TextFrame textFrame, Matrix2 matrix)
    {
        boolean hasInteractiveParagraphs = false;

        // The scan is skipped when no paragraph handler exists, and it stops at the first
        // paragraph that has one.
        if (this.paragraphHandlers.size() > 0)
        {
            Iterator iterator = textFrame.getParagraphs().iterator();

            try
            {
                while (iterator.hasNext())
                {
                    Paragraph paragraph = (Paragraph) iterator.next();
                    if (this.paragraphHandlers.containsKey(paragraph))
                    {
                        hasInteractiveParagraphs = true;
                        break;
                    }
                }
            }
            finally
            {
                // The iterator is disposed only when it implements IDisposable, and this happens
                // even if the loop throws.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        if (hasInteractiveParagraphs)
        {
            Bitmap2[] buffer = {this.paragraphBuffer};
            ensureBuffer(buffer);
            this.paragraphBuffer = buffer[0];

            SlideSize slideSize = (SlideSize) getSlide().getPresentation().getSlideSize();

            SizeF2 slideSizeF = slideSize.getPointSize().copy();

            RotatedGraphicsRenderer graphics = new RotatedGraphicsRenderer(this.paragraphBuffer, slideSizeF.getWidth(), slideSizeF.getHeight());

            boolean result;
            try
            {
                graphics.getGraphics().clear(ColorValue.fromArgb(0).toColor());
                // The whole text frame is rendered into the buffer, not only the paragraphs that
                // have handlers.
                result = super.renderTextFrame(graphics, textFrame, matrix);

                // Callbacks run only when the base render returns true; they run in paragraph
                // order, each on the same graphics.
                if (result)
                {
                    Iterator iterator = textFrame.getParagraphs().iterator();

                    try
                    {
                        while (iterator.hasNext())
                        {
                            Paragraph paragraph = (Paragraph) iterator.next();
                            boolean[] paragraphResult = {false};
                            Callback2[] paragraphCallBack = {null};

                            paragraphResult[0] = this.paragraphHandlers.tryGetValue(paragraph, paragraphCallBack);

                            if (paragraphResult[0])
                            {
                                paragraphCallBack[0].invoke2(graphics);
                            }
                        }
                    }
                    finally
                    {
                        if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                        {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
            }
            finally
            {
                if (graphics != null)
                {
                    graphics.dispose();
                }
            }

            // When the render returned false, the buffer is not drawn, so nothing from this text
            // frame reaches the target renderer.
            if (result)
            {
                renderer.drawImage(this.paragraphBuffer, 0, 0);
            }

            return result;
        }
        else
        {
            // With no handled paragraph, the text frame renders straight onto the target.
            return super.renderTextFrame(renderer, textFrame, matrix);
        }
    }

    /**
     * Applies the shape's scale factor from shapeFrames, if one is registered, around the frame's
     * X and Y, then delegates to the base renderShape.
     */
    private void renderTransformedShape(GraphicsRendererBase renderer, Shape shape, InterruptionToken token)
    {
        PointF4 factor = new PointF4();
        PointF4[] scale = {factor};
        boolean found = this.shapeFrames.tryGetValue(shape, scale);
        scale[0].copyTo(factor);

        if (found)
        {
            IShapeFrame rectangle = shape.getFrame();
            Matrix2 transform = new Matrix2();
            // The translate, scale, translate-back sequence makes the frame's (X, Y) the scaling
            // origin instead of the page origin.
            transform.translate(rectangle.getX(), rectangle.getY());
            transform.scale(factor.coordX, factor.coordY);
            transform.translate(-rectangle.getX(), -rectangle.getY());

            renderer.concatTransform(transform);

            try
            {
                super.renderShape(renderer, shape, token);
            }
            finally
            {
                // Popping in finally keeps the scale off later shapes even if rendering throws.
                renderer.popTransform();
            }
        }
        else
        {
            super.renderShape(renderer, shape, token);
        }
    }

    private void ensureBuffer(Bitmap2[] buffer)
    {
        if (buffer[0] == null)
        {
            // 2498570 is the 32 bpp ARGB pixel format
            buffer[0] = new Bitmap2(this.layoutContext.getWidth(), this.layoutContext.getHeight(), 2498570);
            buffer[0].setResolution(96.0F, 96.0F);
        }
    }

    /**
     * Leaves shapeWrappers untouched; wrappers leave the map only through removeShapeWrapper.
     */
    final void clearHandlers()
    {
        this.shapeHandlers.clear();
        this.paragraphHandlers.clear();
        this.shapeFrames.clear();
    }

    final SubtractiveRandom getCounter()
    {
        return this.counter;
    }

    final void setShapeHandler(IShape shape, Callback2 callBack)
    {
        this.shapeHandlers.set_Item(shape, callBack);
    }

    final void setParagraphHandler(Paragraph paragraph, Callback2 callBack)
    {
        this.paragraphHandlers.set_Item(paragraph, callBack);
    }

    final void setShapeFrame(IShape shape, PointF4 deltaSize)
    {
        this.shapeFrames.set_Item(shape, deltaSize.duplicate());
    }

    final boolean tryGetShapeFrame(IShape shape, PointF4[] frame)
    {
        return this.shapeFrames.tryGetValue(shape, frame);
    }

    final void applyShapeFrame(IShape shape, PointF4 point)
    {
        // The wrapper is updated only when moveTo returns true.
        if (((Shape) shape).moveTo(point.duplicate()))
        {
            updateShapeWrapper(shape, point.duplicate());
        }
    }

    /**
     * One coordinate is set, then both are read back from the frame, so the wrapper receives the
     * full current position.
     */
    final void setShapeOffset(IShape shape, boolean isX, float offset)
    {
        if (isX)
        {
            shape.setX(offset);
        }
        else
        {
            shape.setY(offset);
        }

        IShapeFrame rectangle = shape.getFrame();
        updateShapeWrapper(shape, new PointF4(rectangle.getX(), rectangle.getY()));
    }

    final void resizeShape(Shape shape, boolean isX, float size)
    {
        // A negative size is taken as its magnitude, so -80 becomes 80.
        if (size < 0)
        {
            size = -size;
        }

        IShapeFrame rectangle = shape.getFrame();
        PointF4 point = new PointF4(rectangle.getX(), rectangle.getY());
        PointF4 newSize = new PointF4(rectangle.getWidth(), rectangle.getHeight());
        float currSize = isX ? newSize.coordX : newSize.coordY;
        float sizeDiff = currSize - size;
        // Worked numbers: a width of 200 resized to 100 gives a difference of 100 and an offset of
        // 50, so x moves right by 50. Growing the shape gives a negative offset instead.
        float offs = sizeDiff / 2;

        if (isX)
        {
            newSize.coordX = size;
            point.coordX += offs;
        }
        else
        {
            newSize.coordY = size;
            point.coordY += offs;
        }

        // The computed point keeps the centre of the resized axis fixed: x + w/2 before equals x +
        // (w - size)/2 + size/2 after.
        shape.applySize(newSize.duplicate());
        shape.moveTo(point.duplicate());

        updateShapeWrapper(shape, point.duplicate());
    }

    /**
     * Returns one cached wrapper per shape. The first call creates and stores it; later calls call
     * retain on the stored wrapper and return it.
     */
    public final ShapeAnimationFrame getShapeWrapper(Shape shape)
    {
        ShapeAnimationFrame[] wrapper = {null};
        boolean found = this.shapeWrappers.tryGetValue(shape, wrapper);

        if (found)
        {
            wrapper[0].retain();
        }
        else
        {
            wrapper[0] = new ShapeAnimationFrame(shape, this);
            this.shapeWrappers.addItem(shape, wrapper[0]);
        }

        return wrapper[0];
    }

    final void removeShapeWrapper(ShapeAnimationFrame wrapper)
    {
        // Removal is keyed by the wrapper's shape, so it drops whatever wrapper is cached for that
        // shape.
        this.shapeWrappers.removeItemByKey(wrapper.shape);
    }

    /**
     * Shapes with no cached wrapper are ignored; otherwise the position goes to the wrapper's
     * applyOffset.
     */
    private void updateShapeWrapper(IShape shape, PointF4 offset)
    {
        ShapeAnimationFrame[] wrapper = {null};

        if (this.shapeWrappers.tryGetValue(shape, wrapper))
        {
            wrapper[0].applyOffset(offset.duplicate());
        }
    }

}
