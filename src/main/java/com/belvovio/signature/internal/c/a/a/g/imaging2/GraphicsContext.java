package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.core.drawing.engine.Color2;
import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.core.drawing.engine.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.core.drawing.engine.RectangleF2;
import com.belvovio.signature.internal.drawing.text.SizeF2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Graphics2;
import com.belvovio.signature.internal.core.drawing.engine.graphics.drawing2d.GdiPath;
import com.belvovio.signature.internal.c.a.a.g.shapes2.BrushFillEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ImageElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.InverseMatrixEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.LayerEffect;
import com.belvovio.signature.internal.core.drawing.engine.graphics.effects.LayerMode;
import com.belvovio.signature.internal.core.drawing.engine.graphics.effects.ParallelogramImageEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.PassthroughEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.RasterRenderEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ShapeElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.SourceImageEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.TextElement;
import com.belvovio.signature.internal.core.drawing.engine.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.drawing.engine.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.fontnames.FontManager;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.core.drawing.engine.graphics.gdi.GdiPointF;
import com.belvovio.signature.internal.core.drawing.engine.graphics.gdi.GdiStringFormat;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.serialization.slot.SerializedList;
import com.belvovio.signature.internal.mapping.FontConverter;
import com.belvovio.signature.internal.core.drawing.engine.system.collections.generic.ItemArrayList;
import com.belvovio.signature.internal.io2.FileStream2;

/**
 * Records drawing commands or executes them directly on an image.
 */
public final class GraphicsContext
{
    private final Image2 targetImage;
    private final com.belvovio.signature.internal.c.a.a.g.util.ReadWriteLocks syncLock;
    private boolean recording;
    private CommandRecorder recorder;
    /**
     * These modes start at 0 and are copied onto every command as it is added.
     */
    private int smoothingMode = 0;
    private com.belvovio.signature.internal.drawing.text.MeasureUnit unit;
    private float scale = 1.0F;
    private Matrix2 transform;
    private ClipRegion clip;
    private int textRenderingMode = 0;
    private int compositingQuality = 0;
    private int pixelOffsetMode = 0;
    /**
     * This state lives as long as the context and is passed to every renderer, both for flushes
     * and for immediate commands.
     */
    private final GraphicsState renderState = new GraphicsState();

    /**
     * Initializes a new instance of the {@link GraphicsContext} class.
     *
     * @param sourceImage The source image.
     */
    public GraphicsContext(Image2 sourceImage)
    {
        this.syncLock = new com.belvovio.signature.internal.c.a.a.g.util.ReadWriteLocks();
        if (sourceImage == null)
        {
            throw new ArgumentNullException2("sourceImage");
        }

        this.targetImage = sourceImage;
        // The unit stays Display until setUnit is called, and it is stamped on every command.
        this.unit = com.belvovio.signature.internal.drawing.text.MeasureUnit.Display;
    }

    public float getDpiX()
    {
        // A temporary Graphics2 is created on every call and closed afterwards, so the value does
        // not come from the target image.
        com.belvovio.signature.internal.c.a.a.g.drawing.Graphics2 graphics = com.belvovio.signature.internal.c.a.a.g.drawing.Graphics2.create();
        try
        {
            return graphics.getDpiX();
        }
        finally
        {
            graphics.close();
        }
    }

    public float getDpiY()
    {
        com.belvovio.signature.internal.c.a.a.g.drawing.Graphics2 graphics = com.belvovio.signature.internal.c.a.a.g.drawing.Graphics2.create();
        try
        {
            return graphics.getDpiY();
        }
        finally
        {
            graphics.close();
        }
    }

    public com.belvovio.signature.internal.drawing.text.MeasureUnit getUnit()
    {
        return unit;
    }

    public void setUnit(com.belvovio.signature.internal.drawing.text.MeasureUnit value)
    {
        unit = value;
    }

    public float getScale()
    {
        return scale;
    }

    public void setScale(float value)
    {
        scale = value;
    }

    public ClipRegion getClip()
    {
        return clip;
    }

    public void setClip(ClipRegion value)
    {
        BrushFillEffect effect = new BrushFillEffect();
        // The command holds value.copy() while clip keeps the caller's instance. A null value
        // records a command with a null brush.
        effect.setBrush(value == null ? null : value.copy());
        addCommand(effect);
        clip = value;
        if (clip != null)
        {
            clip.setClipper(new Marker()
            {
            });
        }
    }

    public Matrix2 getTransform()
    {
        return transform;
    }

    public void setTransform(Matrix2 value)
    {
        LayerEffect effect = new LayerEffect();
        // The command receives a new Matrix2 built from value, so the recorded command and the
        // stored transform are different objects.
        effect.setFillSpec(value != null ? new Matrix2(value) : null);
        effect.setMode(LayerMode.Replace);
        addCommand(effect);
        transform = value;
    }

    public boolean isRecording()
    {
        return recording;
    }

    public Image2 getTargetImage()
    {
        return targetImage;
    }

    public void setSmoothingMode(int value)
    {
        smoothingMode = value;
    }

    public void setTextRenderingMode(int value)
    {
        textRenderingMode = value;
    }

    public void setCompositingQuality(int value)
    {
        compositingQuality = value;
    }

    public void setPixelOffsetMode(int value)
    {
        pixelOffsetMode = value;
    }

    public void multiplyTransform(Matrix2 matrix, com.belvovio.signature.internal.drawing.text.InsertMode insertMode)
    {
        if (transform != null)
            transform.multiply(matrix, insertMode);

        // The stored transform is updated only when one is set. The command is recorded either way
        // and holds the matrix object passed in, not a new one.
        LayerEffect effect = new LayerEffect();
        effect.setFillSpec(matrix);
        effect.setMode(LayerMode.Multiply);
        effect.setBlendMode(insertMode);
        addCommand(effect);
    }

    /**
     * Starts recording drawing commands.
     */
    public void beginRecording()
    {
        syncLock.acquireWrite();
        try
        {
            if (recording) {
                // Starting a new recording while one is active first flushes and disposes the
                // pending commands.
                endRecording();
            }

            // A file-backed recorder is used when the image's cache settings ask for it.
            if (targetImage.getCacheSettings().isDiskCacheEnabled()) {
                recorder = new CachedRecorder(this);
            } else {
                recorder = new DirectRecorder(this);
            }
            // The flag is set only once the recorder exists, so a failed creation leaves recording
            // off. addCommand reads the recorder only after re-checking under this same write lock.
            recording = true;
        } finally {
            syncLock.releaseWrite();
        }
    }

    /**
     * Ends recording and flushes the recorded drawing commands onto the image.
     */
    public void endRecording()
    {
        syncLock.acquireWrite();
        try
        {
            // Calling this when not recording does nothing.
            if (!recording) {
                return;
            }
            recording = false;

            // Flushing is skipped when nothing was recorded, so the image is not re-rendered and
            // its cache settings are not reset.
            if (recorder.getCommands().size() > 0) {
                flushRecording();
            }

            // For the file-backed recorder this closes and deletes its temporary file.
            recorder.dispose();
            recorder = null;
        } finally {
            syncLock.releaseWrite();
        }
    }

    /**
     * Adds a command that uses the specified color.
     *
     * @param options The color.
     */
    public void setRenderOptions(Color2 options)
    {
        PassthroughEffect effect = new PassthroughEffect();
        effect.setColor(options);
        addCommand(effect);
    }

    /**
     * Fills the rectangle area with the specified brush.
     *
     * @param brush The brush.
     * @param rect The rectangle.
     */
    public void fillWithColor(FloatValueBase brush, Rectangle2 rect)
    {
        // The integer rectangle is converted to float coordinates before filling.
        fillRegion(brush, RectangleF2.fromRectangle(rect));
    }

    /**
     * Fills the rectangle area with the specified brush.
     *
     * @param brush The brush.
     * @param rect The rectangle.
     */
    public void fillRegion(FloatValueBase brush, RectangleF2 rect)
    {
        if (brush == null)
        {
            throw new ArgumentNullException2("brush");
        }

        InverseMatrixEffect effect = new InverseMatrixEffect();
        effect.setBrush(brush);
        effect.setBounds(rect);
        addCommand(effect);
    }

    /**
     * Draws the image onto the specified rectangle area.
     *
     * @param image The image.
     * @param rect The rectangle.
     */
    public void drawImage(Image2 image, RectangleF2 rect)
    {
        // This overload uses pixels as the source unit and passes no drawing attributes.
        drawImageToRect(image, rect, com.belvovio.signature.internal.drawing.text.MeasureUnit.Pixel, null);
    }

    /**
     * Draws the whole image onto the specified rectangle area.
     *
     * @param image The image.
     * @param rect The rectangle.
     * @param measureUnit The source unit of measure.
     * @param attributes The drawing attributes.
     */
    public void drawImageToRect(Image2 image, RectangleF2 rect, com.belvovio.signature.internal.drawing.text.MeasureUnit measureUnit, DrawingSurface attributes)
    {
        if (image == null)
        {
            throw new ArgumentNullException2("sourceImage");
        }

        // The source rectangle spans the whole image, interpreted in measureUnit. For example, a
        // 200×100 image gives (0, 0, 200, 100).
        drawImageSourceToRect(image, new RectangleF2(0.0F, 0.0F, image.getWidth(), image.getHeight()), rect, measureUnit, attributes);
    }

    /**
     * Draws the specified portion of the specified {@link Image2} at the specified location and with the
     * specified size.
     *
     * @param image The source image.
     * @param sourceRect The source rectangle.
     * @param rect Target rectangle.
     * @param srcUnit Unit of measure for {@code sourceRect}.
     * @param attributes The drawing attributes.
     */
    public void drawImageSourceToRect(Image2 image, RectangleF2 sourceRect, RectangleF2 rect, com.belvovio.signature.internal.drawing.text.MeasureUnit srcUnit, DrawingSurface attributes)
    {
        if (image == null)
        {
            throw new ArgumentNullException2("sourceImage");
        }

        ShapeElement effect = new ShapeElement();
        effect.setShape(image);
        effect.setDestinationBounds(rect);
        effect.setBounds(sourceRect);
        effect.setKind(srcUnit);
        effect.setTransform(attributes);
        addCommand(effect);
    }

    /**
     * Draws the specified portion of the specified {@link Image2} into the parallelogram given by three points.
     * The command takes the context's current unit.
     *
     * @param image The image to draw.
     * @param destPoints The destination points.
     * @param sourceRect A {@link RectangleF2} structure that specifies the portion of the {@code image}
     *     object to draw.
     * @param srcUnit The units of measure for {@code sourceRect}.
     * @param attributes The drawing attributes.
     * @throws ArgumentNullException2 {@code image} or {@code destPoints} is null.
     * @throws ArgumentOutOfRangeException2 {@code destPoints} doesn't contain three elements.
     */
    public void drawImageParallelogram(Image2 image, PointF2[] destPoints, RectangleF2 sourceRect, com.belvovio.signature.internal.drawing.text.MeasureUnit srcUnit, DrawingSurface attributes) {
        if (image == null) {
            throw new ArgumentNullException2("image");
        }

        if (destPoints == null) {
            throw new ArgumentNullException2("destPoints");
        }

        if (destPoints.length != 3) {
            throw new ArgumentOutOfRangeException2("destPoints", "The array must contain exactly 3 points and represent the upper-left, upper-right, and lower-left corners of the parallelogram.");
        }

        ParallelogramImageEffect effect = new ParallelogramImageEffect();
        effect.setImage(image);
        effect.setPoints(destPoints);
        effect.setBounds(sourceRect);
        effect.setUnit(unit);
        effect.setTransform(attributes);
        addCommand(effect);
    }

    /**
     * Draws the image onto the specified location and with the
     * specified size.
     *
     * @param image The image.
     * @param x The X.
     * @param y The Y.
     * @param width The width.
     * @param height The height.
     */
    public void drawImageBounds(Image2 image, int x, int y, int width, int height)
    {
        drawImage(image, new RectangleF2(x, y, width, height));
    }

    /**
     * Draws the string at the specified point.
     *
     * @param text The text.
     * @param font The font.
     * @param brush The brush.
     * @param p The start point.
     */
    public void drawStringAtPoint(String text, FontDetails font, FloatValueBase brush, PointF2 p, StringFormat2 sf)
    {
        // The point becomes a rectangle with an empty size.
        drawStringInRect(text, font, brush, new RectangleF2(p, SizeF2.emptyCopy()), sf);
    }

    /**
     * Draws the string inside the specified rectangle.
     *
     * @param text The text.
     * @param font The font.
     * @param brush The brush.
     * @param rectangle The string bounds.
     */
    public void drawStringInRect(String text, FontDetails font, FloatValueBase brush, RectangleF2 rectangle, StringFormat2 sf)
    {
        addTextCommand(text, font, brush, rectangle, sf, false);
    }

    /**
     * Draws the path with the specified pen.
     *
     * @param pen The pen to be drawn.
     * @param path The path.
     */
    public void drawPath(LineFormat2 pen, GraphicsPath2 path)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }

        if (pen == null)
        {
            throw new ArgumentNullException2("pen");
        }

        ImageElement effect = new ImageElement();
        effect.setPath(path);
        effect.setPen(pen);
        addCommand(effect);
    }

    /**
     * Fills the path with the specified brush.
     *
     * @param brush The brush.
     * @param path The path.
     */
    public void fillPath(FloatValueBase brush, GraphicsPath2 path)
    {
        if (path == null)
        {
            throw new ArgumentNullException2("path");
        }

        if (brush == null)
        {
            throw new ArgumentNullException2("brush");
        }

        SourceImageEffect effect = new SourceImageEffect();
        effect.setPath(path);
        effect.setBrush(brush);
        addCommand(effect);
    }

    /**
     * Measures the bounds of the string's glyph outlines.
     *
     * @param font The font.
     * @param text The text.
     * @param renderContext The render context used to resolve the font.
     *
     * @return The string bounds.
     */
    public static RectangleF2 measureStringBounds(FontDetails font, String text, RenderContextHolder renderContext)
    {
        // Null, empty or whitespace-only text has no outline, so only the measured size is
        // returned, placed at the origin.
        if (StringUtils.isNullOrEmpty(StringUtils.trim(text)))
        {
            return new RectangleF2(PointF2.emptyCopy(), measureStringSize(font, text));
        }

        FontDescriptor gdiPlusFont = FontManager.resolveFont(font, renderContext);
        try
        {
            GdiPath path = new GdiPath();
            try
            {
                GdiStringFormat sf = new GdiStringFormat(GdiStringFormat.createGenericTypographic());
                // The extra flag bits are OR-ed onto the generic typographic defaults, so those
                // defaults stay set.
                sf.setFormatFlags(sf.getFormatFlags() | 4 | 0x800);
                path.addStringInRect(text, gdiPlusFont.getFontFamily(), gdiPlusFont.getStyleFlags(), gdiPlusFont.getEmSize(), IntRectangle.empty, sf);
                // The box is seeded from the first outline point rather than from zero. That way,
                // text whose outline lies away from the origin keeps its real minimum.
                float minX = path.getPoints()[0].getX();
                float minY = path.getPoints()[0].getY();
                float maxX = path.getPoints()[0].getX();
                float maxY = path.getPoints()[0].getY();
                for (GdiPointF point : path.getPoints())
                {
                    minX = Math.min(point.getX(), minX);
                    minY = Math.min(point.getY(), minY);
                    maxX = Math.max(point.getX(), maxX);
                    maxY = Math.max(point.getY(), maxY);
                }

                // Bounds come from the glyph outline points. For example, points spanning x 2..50
                // and y -3..12 give (2, -3, 48, 15).
                return new RectangleF2(minX, minY, maxX - minX, maxY - minY);
            }
            finally
            {
                path.dispose();
            }
        }
        finally
        {
            gdiPlusFont.dispose();
        }
    }

    /**
     * Measures the string.
     *
     * @param font The font.
     * @param text The text.
     *
     * @return The string size.
     */
    public static SizeF2 measureStringSize(FontDetails font, String text)
    {
        // The font and the Graphics2 below are released in finally blocks, even when measuring
        // throws.
        FontDescriptor gdiPlusFont = FontConverter.createFontWithStyle(font, 2);
        try
        {
            Graphics2 g = Graphics2.createWithModes(2, 2, 2);
            try
            {
                GdiStringFormat sf = new GdiStringFormat(GdiStringFormat.createGenericTypographic());
                sf.setFormatFlags(sf.getFormatFlags() | 0x800);
                FloatSize size = g.measureString(text, gdiPlusFont, FloatSize.empty.copy(), sf);
                SizeF2 result = new SizeF2(size.getWidth(), size.getHeight());

                // Widths are widened after measuring: italic by 30% and bold by 5%, applied in
                // turn. A 100-unit bold italic string reports 100 × 1.3 × 1.05 = 136.5.
                if (font.isItalic())
                {
                    result.setWidth(result.getWidth() * 1.3F);
                }

                if (font.isBold())
                {
                    result.setWidth(result.getWidth() * 1.05F);
                }

                return result;
            }
            finally
            {
                g.close();
            }
        }
        finally
        {
            gdiPlusFont.dispose();
        }
    }

    /**
     * Draws the string in the specified position.
     *
     * @param s The string to draw.
     * @param font A {@link FontDetails} that defines the text format of the string.
     * @param brush A {@link FloatValueBase} object that determines the color and texture of the drawn text.
     * @param x The x-coordinate of the upper-left corner of the drawn text.
     * @param y The y-coordinate of the upper-left corner of the drawn text.
     */
    public void drawStringAt(String s, FontDetails font, FloatValueBase brush, float x, float y)
    {
        // The zero-size rectangle carries only the start point, and no string format is passed.
        drawTextLayout(s, font, brush, new RectangleF2(x, y, 0.0F, 0.0F), null);
    }

    /**
     * Draws the text layout.
     *
     * @param s The string to draw.
     * @param font A {@link FontDetails} that defines the text format of the string.
     * @param brush A {@link FloatValueBase} object that determines the color and texture of the drawn text.
     * @param p The rectangle in coordinate space to draw a text layout.
     */
    public void drawTextLayout(String s, FontDetails font, FloatValueBase brush, RectangleF2 p, StringFormat2 sf)
    {
        addTextCommand(s, font, brush, p, sf, true);
    }

    private void addCommand(ViewRect command)
    {
        boolean handled = false;
        if (recording) {
            syncLock.acquireWrite();
            // Recording is checked again under the write lock because endRecording may have
            // cleared it after the unlocked check. In that case the command goes to immediate
            // execution and does not reach a disposed or null recorder.
            if (recording) {
                // The current modes and unit are stamped onto the command when it is recorded, so
                // later setter calls do not change commands already queued.
                command.setSmoothingMode(smoothingMode);
                command.setTextRenderingMode(textRenderingMode);
                command.setPixelOffsetMode(pixelOffsetMode);
                command.setCompositingQuality(compositingQuality);
                command.setUnit(unit);
                recorder.record(command);
                targetImage.setModified(true);
                handled = true;
            }

            syncLock.releaseWrite();
        }

        if (!handled) {
            executeCommand(command);
        }
    }

    private void executeCommand(ViewRect command)
    {
        command.setSmoothingMode(smoothingMode);
        command.setTextRenderingMode(textRenderingMode);
        command.setPixelOffsetMode(pixelOffsetMode);
        command.setCompositingQuality(compositingQuality);
        command.setUnit(unit);
        com.belvovio.signature.internal.collections.sorted.ItemList<ViewRect> immediateCommand = SystemArray.fromArray(new ViewRect[] {command});
        // A single command is rendered at once against the image's container, over the whole image
        // bounds.
        EffectRenderer renderer = new EffectRenderer((RasterImage3) targetImage.getContainer(), immediateCommand, renderState);
        RegionProcessor.processRegion(targetImage.getBounds(), renderer, targetImage);
        targetImage.setModified(true);
    }

    private void flushRecording()
    {
        try {
            // Recorded commands render against the target image itself, over its full bounds.
            EffectRenderer renderer = new EffectRenderer((RasterImage3) targetImage, recorder.getCommands(), renderState);
            RegionProcessor.processRegion(targetImage.getBounds(), renderer, targetImage);
        } finally {
            // This runs even if rendering throws, so commands from a failed flush are never
            // replayed. The cache settings are reset in either case.
            recorder.getCommands().clear();
            targetImage.getCacheSettings().reset();
        }
    }

    private void addTextCommand(String s, FontDetails font, FloatValueBase brush, RectangleF2 rect, StringFormat2 sf, boolean layoutRectOnly)
    {
        if (s == null)
        {
            throw new ArgumentNullException2("s");
        }

        if (font == null)
        {
            throw new ArgumentNullException2("font");
        }

        if (brush == null)
        {
            throw new ArgumentNullException2("brush");
        }

        // Layout-only calls record a RasterRenderEffect; all others record a TextElement.
        TextElement effect = layoutRectOnly ? new RasterRenderEffect() : new TextElement();
        effect.setBrush(brush);
        effect.setBounds(rect);
        effect.setFormat(sf);
        effect.setFont(font);
        effect.setText(s);
        addCommand(effect);
    }

    private interface CommandRecorder extends Disposable
    {
        com.belvovio.signature.internal.collections.sorted.ItemList<ViewRect> getCommands();

        void record(ViewRect command);
    }

    /**
     * Keeps commands in memory and flushes them onto the image every 1024 commands.
     */
    private static class DirectRecorder implements CommandRecorder
    {
        /**
         * Sized up front for the 1024-command flush threshold.
         */
        private final com.belvovio.signature.internal.collections.sorted.ItemList<ViewRect> commands;

        private final GraphicsContext owner;

        public DirectRecorder(GraphicsContext owner)
        {
            this.commands = new ItemArrayList<ViewRect>(1024);
            this.owner = owner;
        }

        @Override
        public final com.belvovio.signature.internal.collections.sorted.ItemList<ViewRect> getCommands()
        {
            return commands;
        }

        @Override
        public void record(ViewRect command)
        {
            // At most 1024 commands stay in memory. Adding the 1025th flushes the first 1024 onto
            // the image, which empties this list before the new command is added.
            if (commands.size() >= 1024)
            {
                owner.flushRecording();
            }

            commands.addItem(command);
        }

        @Override
        public void dispose()
        {
        }
    }

    /**
     * Keeps commands serialized in a temporary file.
     */
    private static class CachedRecorder extends DisposableBase implements CommandRecorder
    {
        private final String tempFile;

        private final FileStream2 cacheHandle;

        private final com.belvovio.signature.internal.collections.sorted.ItemList<ViewRect> commands;

        public CachedRecorder(GraphicsContext owner)
        {
            this.tempFile = PathUtils.getTempFileName();
            this.cacheHandle = FileOperations.openStream(this.tempFile);
            // The list starts empty and writes through a BinaryWriter on the open temporary file
            // stream.
            this.commands = SerializedList.create(ViewRect.class, SystemArray.fromArray(new ViewRect[0]), new BinaryWriter(cacheHandle));
        }

        @Override
        public final com.belvovio.signature.internal.collections.sorted.ItemList<ViewRect> getCommands()
        {
            return commands;
        }

        @Override
        public void record(ViewRect command)
        {
            // Commands are serialized into the temporary file and are drawn only when endRecording
            // flushes them. Unlike the in-memory recorder, there is no count at which this one
            // flushes.
            commands.addItem(command);
        }

        @Override
        protected void releaseUnmanagedResources()
        {
            // Exceptions from closing or deleting the temporary file are swallowed, so the base
            // class release still runs.
            try
            {
                this.cacheHandle.dispose();
                FileOperations.deleteFile(this.tempFile);
            }
            catch (RuntimeException e)
            {
                // Cleanup failures are ignored.
            }

            super.releaseUnmanagedResources();
        }
    }
}
