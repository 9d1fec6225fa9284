/*
 * Turns metafile drawing records into a tree of drawable elements. Raster records become loaded
 * images that are masked or stroked, bitmap records become image elements that may be mirrored and
 * cropped, text records become glyph containers placed by the world transform, and path or region
 * records become polygon or rectangle fills. Attributes live in a GraphicsState context whose
 * change listener calls flushState, while pens, brushes, fonts and indexed objects come from a
 * GdiObjectTable. saveState and restoreStates move three stacks together: the state, the object
 * table and the current container, so a save and its restores must pop in the same order.
 */
package com.belvovio.signature.internal.imaging.internal.metafile.state;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.BrushConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.PenConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.RecordTypeMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.RegionConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.ImageCropper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AwtRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.GdiImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.GdiPointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.GdiRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.GdiRectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gdi.GdiSize;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.glyphs.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.BitmapToStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ShapeDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writer.EmfRecordWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writer.MatrixConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.MetafileLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.OffsetPair;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RecordingGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.primitives.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.primitives.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.primitives.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.errors.EmfFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.TextureFill;
import com.belvovio.signature.internal.c.a.pd.internal.bitmaps.RasterBitmap;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.RenderNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.FontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsPath;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TextState2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.pngformat.PngImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BitmapCoreHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BitmapInfoHeader2;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Relies on the inherited context, container, pathOpen, currentPath and pendingPath fields and the
 * path helpers of ShapeDrawer. The overrides below feed that base class pens, brushes, fonts and
 * text colour taken from the object table.
 */
public class MetafileRenderer extends ShapeDrawer {
    public final RenderNode source;
    /**
     * Kept in step with savedPaths and with the object table's own save stack: saveState pushes
     * one entry onto each, and restoreStates pops them together, so their depths stay equal.
     */
    private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.NodeStack<GraphicsState> savedStates = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.NodeStack<GraphicsState>();
    private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.NodeStack<CanvasElement> savedPaths = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.NodeStack<CanvasElement>();
    private final GdiObjectTable stateStack;
    /**
     * Extra spacing that buildGlyphs adds to each character's advance; a nonzero value on its own
     * is enough to make text be placed one character at a time.
     */
    private int textOffset = 0;

    public MetafileRenderer(RenderNode source) {
        super(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surface.RenderSurface());
        // A null source is replaced with a fresh GraphicsState2, so the state object never wraps
        // null.
        if (source == null) {
            source = new GraphicsState2();
        }

        this.source = source;
        stateStack = new GdiObjectTable();
        // Any change to the rendering state triggers flushState through this listener, so output
        // built from the attributes follows each change.
        context = new GraphicsState(source, new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.BaseGraphicsState.Listener() {
            @Override
            public void onChange() {
                flushState();
            }
        });
    }

    public final GdiObjectTable getStateStack() {
        return stateStack;
    }

    /**
     * The cast relies on context holding the GraphicsState made in the constructor or one taken
     * from savedStates.
     */
    public final GraphicsState getRendererState() {
        return (GraphicsState) context;
    }

    /**
     * ImageLoader decodes the bitmap and may narrow the clipping bounds through the one-element
     * array. A blank image the size of the viewport then serves as the mask in renderMasked. Both
     * images are disposed in the finally block, even when loading throws.
     */
    public final void drawImage(DataBlock source, Rectangle2 viewport, Rectangle2 clippingBounds, ClipPath clippingPath, ArgbColor transparentColor, int usage) {
        RasterImage3 sourceImage = null;
        RasterImage3 bounds = null;
        try {
            // The one-element array lets loadImage hand back an adjusted clip rectangle, which is
            // read back right after the call.
            Rectangle2[] clip = new Rectangle2[]{clippingBounds};
            sourceImage = ImageLoader.loadImage(source, viewport, clip, clippingPath, usage, getRendererState().getColorMode());
            clippingBounds = clip[0];
            bounds = measureRectangle(viewport);
            if (sourceImage != null) {
                renderMasked(sourceImage, clippingBounds, bounds, viewport, transparentColor);
            }
        } finally {
            if (sourceImage != null) {
                sourceImage.dispose();
            }
            if (bounds != null) {
                bounds.dispose();
            }

        }
    }

    /**
     * Picks an action from the raster-operation code. Some codes stroke the loaded source image,
     * two render the current fill brush into a background image first, one only fills the
     * rectangle, and any other code draws nothing. The loaded source image is disposed in the
     * finally block.
     */
    public final void drawRasterRecord(DataBlock source, int srcX, int srcY, int srcWidth, int srcHeight, int rop, int dstX, int dstY, ClipPath clippingPath, int usage, int transparentColor) {
        Rectangle2 srcRect = new Rectangle2(srcX, srcY, srcWidth, srcHeight);
        // The destination takes the source width and height, so no scaling comes from this record.
        Rectangle2 destRect = new Rectangle2(dstX, dstY, srcWidth, srcHeight);
        Rectangle2[] clip = new Rectangle2[]{destRect};
        RasterImage3 sourceImage = ImageLoader.loadImage(source, srcRect, clip, clippingPath, usage, getRendererState().getColorMode());
        // Copies the clip, possibly adjusted by loadImage, back into destRect.
        clip[0].CloneTo(destRect);
        try {
            switch (rop) {
                case 15597702: {

                    drawRectangleStroke(RectangleF2.to_RectangleF(srcRect), sourceImage, rop);
                    break;
                }
                case 6684742: {

                    drawRectangleStroke(RectangleF2.to_RectangleF(srcRect), sourceImage, 6684742);
                    break;
                }
                // Renders the fill pattern into an image over srcRect and strokes that image with
                // a different code. If the brush is neither solid nor a texture with an image,
                // createImageForRegion returns null and nothing is drawn.
                case 10485961: {

                    clip[0] = destRect;
                    RasterImage3 backgroundImage = createImageForRegion(srcRect.Clone(), clip, clippingPath, usage);
                    clip[0].CloneTo(destRect);
                    if (backgroundImage != null) {
                        drawRectangleStroke(RectangleF2.to_RectangleF(srcRect), backgroundImage, 8913094);
                    }

                    break;
                }
                case 15728673: {

                    fillRectangle(RectangleF2.to_RectangleF(srcRect));
                    break;
                }
                case 8913094: {

                    drawRectangleStroke(RectangleF2.to_RectangleF(srcRect), sourceImage, rop);
                    break;
                }
                // Without a decoded source image this code falls back to filling the rectangle.
                case 13369376: {

                    if (sourceImage == null) {
                        fillRectangle(RectangleF2.to_RectangleF(srcRect));
                        break;
                    }
                    drawRectangleStroke(RectangleF2.to_RectangleF(srcRect), sourceImage, rop);
                    break;
                }
                case 5898313: {

                    clip[0] = destRect;
                    RasterImage3 backgroundImage = createImageForRegion(srcRect.Clone(), clip, clippingPath, usage);
                    clip[0].CloneTo(destRect);
                    if (backgroundImage != null) {
                        drawRectangleStroke(RectangleF2.to_RectangleF(srcRect), backgroundImage, 6684742);
                    }

                    break;
                }
                default:
                    break;
            }
        } finally {
            if (sourceImage != null) {
                sourceImage.dispose();
            }

        }
    }

    /**
     * Decodes the bitmap bytes, mirrors them when the size is negative, and wraps them in a
     * ColorSpaceConverter at the given position. That converter is nested in a CanvasElement
     * carrying the current world transform and then added to the container. mirrorIfNegative may
     * turn the size's dimensions positive in place.
     */
    public final void drawBitmapRecord(DataBlock imageData, GdiPointF position, SizeF2 size, int usage) {
        byte[] image = mirrorIfNegative(MetafileLoader.load(imageData), position, size);
        ColorSpaceConverter imageObject = new ColorSpaceConverter(position, size, image);
        imageObject.setRenderIntent(usage);
        CanvasElement element = new CanvasElement();
        element.accept(imageObject);
        element.setMatrix(this.getRendererState().getWorldTransform());
        container.accept(element);
    }

    /**
     * Works like drawBitmapRecord, except that mirroring happens only when the data block has a
     * header, and a crop may replace the image bytes before the element is built.
     */
    public final void drawBitmapWithCrop(DataBlock colorData, GdiRectangle crop, GdiPointF position, SizeF2 size, int usage) {
        byte[] imageData = MetafileLoader.load(colorData);
        if (colorData.getInfo() != null) {
            imageData = mirrorIfNegative(imageData, position, size);
        }

        ColorSpaceConverter imageObject = new ColorSpaceConverter(position, size, imageData);
        applyCropIfNeeded(colorData, crop, imageObject);
        imageObject.setRenderIntent(usage);
        CanvasElement element = new CanvasElement();
        element.accept(imageObject);
        element.setMatrix(this.getRendererState().getWorldTransform());
        this.container.accept(element);
    }

    /**
     * Leaves the bytes as they are when there is no header, or when the crop starts at the origin
     * and matches the header's width and height. For a 100 by 50 header, a crop of (0,0,100,50)
     * returns at once, while (10,0,50,50) decodes the image and stores the cropped bytes. A decode
     * failure is reported and leaves the bytes unchanged.
     */
    private static void applyCropIfNeeded(DataBlock colorData, GdiRectangle crop, ColorSpaceConverter imageObject) {
        if (colorData.getInfo() == null) {
            return;
        }

        if (colorData.getInfo() instanceof BitmapInfoHeader2) {
            BitmapInfoHeader2 header = (BitmapInfoHeader2) colorData.getInfo();
            if (crop.getX() == 0 && crop.getY() == 0 && crop.getWidth() == header.getWidth() && crop.getHeight() == header.getHeight()) {
                return;
            }
        } else if (colorData.getInfo() instanceof BitmapCoreHeader) {
            BitmapCoreHeader header = (BitmapCoreHeader) colorData.getInfo();
            if (crop.getX() == 0 && crop.getY() == 0 && crop.getWidth() == header.getWidth() && crop.getHeight() == header.getHeight()) {
                return;
            }
        }

        // A header of any other type skips the full-size test and goes straight to decoding.
        byte[] encoded = imageObject.getBytes();

        GdiImage bitmap;
        try {
            // First decoding path; if ImageFactory returns null, the else branch below decodes
            // again through Image2.load.
            bitmap = (GdiImage) ImageFactory.create(encoded);
        } catch (Exception e) {
            System.err.println("Can not load the image: " + e.getMessage());
            return;
        }

        if (bitmap != null) {
            GdiSize imageSize = bitmap.getSize();
            // Checked again against the decoded size, so a crop that matches the decoded image is
            // also left alone.
            if (crop.getX() != 0 || crop.getY() != 0 || crop.getWidth() != imageSize.getWidth() ||
                    crop.getHeight() != imageSize.getHeight()) {
                GdiImage newBitmap = ImageCropper.crop(bitmap, crop);
                try {
                    // The input length serves only as the stream's starting capacity.
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(encoded.length);
                    newBitmap.writeImage(byteStream, ColorSpaceType.getDefault());
                    imageObject.setBytes(byteStream.toByteArray());
                } catch (IOException e) {
                    throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.IOException(e.getMessage(), e);
                } finally {
                    bitmap.dispose();
                }
            }
        } else {
            RasterImage3 image;
            try {
                image = (RasterImage3) Image2.load(new ByteArrayInputStream(encoded));
            } catch (Exception e) {
                System.err.println("Can not load the image: " + e.getMessage());
                Logger2.error("Can not load the image");
                Logger2.log(e);
                return;
            }
            try {
                // The same full-image test as above, made against the raster image's own
                // dimensions before converting the cropped area.
                if (crop.getX() != 0 || crop.getY() != 0 || crop.getWidth() != image.getWidth() || crop.getHeight() != image.getHeight()) {
                    imageObject.setBytes(BitmapToStream.convert(image, RectangleConverter.convert(crop), null).toArray());
                }
            } finally {
                image.close();
            }
        }
    }

    /**
     * Flips the encoded image on each axis whose size is negative and makes that dimension
     * positive in place, so the caller sees a positive size. For example (-40, 30) gives flip type
     * 4 and width 40, two negative values give type 2, and a negative height alone gives type 6.
     * Position is not changed. If the flip throws a runtime exception, the original bytes are
     * returned.
     */
    private static byte[] mirrorIfNegative(byte[] bytes, GdiPointF position, SizeF2 size) {
        float w = size.getWidth();
        float h = size.getHeight();
        int rotateFlipType;
        if (w < 0.0F || h < 0.0F) {
            if (w < 0.0F && h < 0.0F) {
                rotateFlipType = 2;
                size.setWidth(-w);
                size.setHeight(-h);
            } else if (h < 0.0F) {
                rotateFlipType = 6;
                size.setHeight(-h);
            } else {
                rotateFlipType = 4;
                size.setWidth(-w);
            }

            Bitmap2 bitmap = GdiImage.fromStream(new MemoryStream2(bytes));
            try {
                bitmap.rotateFlip(rotateFlipType);
                // The flipped bitmap is encoded again with its own palette, and the new bytes
                // replace the input.
                MemoryStream2 stream = new MemoryStream2(bytes.length);
                bitmap.writeImage(stream, bitmap.getPalette());
                bytes = stream.toArray();
            } catch (RuntimeException e) {
            } finally {
                bitmap.dispose();
            }
        }

        return bytes;
    }

    /**
     * Places text as glyph containers. It starts from the current point when bit 1 of the state
     * flags is set, otherwise from the text origin; with stretchMode 1, scale is the sign of the
     * requested height, and zero counts as 1. When characters are split, each one gets its own
     * element and the pen advances by its width. Otherwise the whole string becomes one element
     * and the loop ends after one pass. Bounds mode returns rounded rectangles without adding
     * elements; otherwise it returns null and grows textState's bounds.
     */
    public final Rectangle2[] buildGlyphs(TextState2 textState, int stretchMode, float requestedFontHeight, float verticalPosition, boolean onlyCharacterBoundsRequested) {
        int scale = 1;
        GraphicsState pen = getRendererState();
        boolean multiByteFontsUsed = (pen.getFlags() & 1) == 1;
        PointF2 position;
        if (multiByteFontsUsed) position = pen.getCurrentPoint();
        else {
            position = Point2.to_PointF(textState.getOrigin());
            if (stretchMode == 1) {
                scale = MathUtils.sign(requestedFontHeight);
                if (scale == 0) scale = 1;
            }
        }

        FontRecord fontInfo = stateStack.getFont();
        int height = 0;
        int size = 0;
        if (fontInfo != null) {
            // The low eight bits of the font flags act as a height test: zero makes the foreground
            // Color2.EMPTY, while the text pen stays the text colour.
            height = fontInfo.getFlags() & 0xFF;
            size = fontInfo.getPixelSize();
        }

        Font2 font = getResources();
        Color2 textPen = getBlendMode();
        Color2 foreground = height > 0 ? textPen : Color2.EMPTY;
        PointF2 shift;
        shift = position.Clone();
        boolean vertical = (getRendererState().getFlags() & 0x100) != 0;
        // The advances array and textOffset decide split below, which also requires a font pixel
        // size of zero and state flags of exactly 0 or 25.
        int[] advances = textState.getDashes();
        // Characters are placed one by one when explicit spacing or an extra offset applies.
        boolean split = (advances != null && advances.length > 0 || textOffset != 0)
                && size == 0 && (pen.getFlags() == 0 || pen.getFlags() == 25);
        int characterIndex = 0;
        int scaleX = 1;
        int charSpacing = 0;
        int characterBoundsCounter = 0;
        String text = resolveText(textState, font);
        int length = text.length();
        Rectangle2[] characterBounds;
        if (onlyCharacterBoundsRequested)
            characterBounds = (Rectangle2[]) ArrayUtils.initArray(ArrayUtils.createArray(TypeHelper.typeOf(Rectangle2.class), length));
        else
            characterBounds = null;
        for (; characterIndex < length; ++characterIndex) {
            char c = text.charAt(characterIndex);
            // The last character does not update charSpacing, so it keeps the previous value. With
            // advances {10,12,14} and textOffset 2, the three characters get 12, 14 and 14.
            if (split && characterIndex < length - 1) {
                charSpacing = advances != null && advances.length > 0 ? advances[characterIndex] : 0;

                charSpacing += textOffset;
            }

            String t = split ? CharUtils.toString(c) : text;
            SizeF2 f = font.getOrCreate(t);
            // The measured width is widened to at least the spacing, so a glyph 8 wide with
            // spacing 12 advances 12.
            f.setWidth(f.getWidth() < charSpacing ? charSpacing : f.getWidth());
            ContainerElement element = new ContainerElement(font, textPen, foreground, GeometryConverter.toPoint(shift), t, f, charSpacing);
            element.setVertical(vertical);
            PointF2[] point = new PointF2[1];
            // scaleX is 1 for the first character and is fixed after it, so only later characters
            // get the mirroring correction.
            shift.setX(shift.getX() * scaleX);
            point[0] = shift.Clone();
            // createTextTransform may flip point[0] by the signs of the world scale, and the
            // flipped point becomes the element's origin.
            element.setTransform(createTextTransform(point, f, element.getResources(), scale));
            element.setOrigin(GeometryConverter.toPoint(point[0]));
            // When the poly fill mode reads 2, a background annotation in the background colour,
            // sharing the glyph's transform colour, is added before the glyph.
            if (pen.getPolyFillMode() == 2) {
                Annotation2 blank = createAnnotation(element, new Color2(pen.getBackgroundColor()));
                blank.setColor(element.getTransform().getColor());
                container.accept((ContentNode) blank);
            }

            if (!onlyCharacterBoundsRequested) {
                container.accept(element);
                if (characterIndex == 0) {
                    textState.setBounds(new RectangleF2(element.getOrigin().getX(), element.getOrigin().getY(), element.getAdvance().getWidth(), 0.0F));
                } else {
                    textState.setBounds(new RectangleF2(textState.getBounds().getX(), textState.getBounds().getY(), textState.getBounds().getWidth() + element.getAdvance().getWidth(), 0.0F));
                }
            } else {
                // The glyph outline's bounds are mapped through the element transform before
                // rounding, so the rectangles are in transformed coordinates.
                GdiRectangleF bounds = element.getPath().getBounds();
                if (element.getTransform() != null) {
                    element.getTransform().accept(bounds).setMatrix(bounds);
                }

                characterBounds[characterBoundsCounter++] = new Rectangle2(TypeHelper.toInt(MathUtils.round(bounds.getX())), TypeHelper.toInt(MathUtils.round(bounds.getY())), TypeHelper.toInt(MathUtils.round(bounds.getWidth())), TypeHelper.toInt(MathUtils.round(bounds.getHeight())));
            }

            // Taken from the first character as the product of the signs of its x position before
            // and after the transform, with zero treated as 1. For x 100 mapped to origin x -100,
            // scaleX is -1, so later positions are mirrored the same way.
            if (characterIndex == 0) {
                scaleX = MathUtils.sign(shift.getX()) * MathUtils.sign(element.getOrigin().getX());
                if (scaleX == 0) scaleX = 1;

            }

            // The next character starts at this origin plus the advance, less half a unit.
            shift.setX(element.getOrigin().getX() + f.getWidth() - 0.5F);
            // Without splitting, the whole string was one element, so one pass is enough.
            if (!split) break;
        }

        // The current point moves only when the text started from it, so origin-based text leaves
        // it alone.
        if (multiByteFontsUsed) {
            pen.setCurrentPoint(shift);
        }

        return characterBounds;
    }

    public final void buildGlyphsNoCopy(TextState2 textState, int stretchMode, float requestedFontHeight, float verticalPosition) {
        buildGlyphs(textState, stretchMode, requestedFontHeight, verticalPosition, false);
    }

    /**
     * Takes the world transform, translates it by the alignment offsets, then builds a matrix
     * whose diagonal scales are made positive. When a scale is negative, its translation is
     * multiplied by its own sign. For m11 -2 and dx -30 the result has m11 2 and dx 30, and point
     * (5,7) becomes (-5,7). The matrix is then rotated by minus the font leading times the sign of
     * y times stretchMode, divided by 10, about the point shifted by the vertical offset.
     */
    protected final Matrix2 createTextTransform(PointF2[] point, SizeF2 bounds, Font2 verticalOffsetRef, int stretchMode) {
        Matrix2 combined = getRendererState().getWorldTransform();
        combined.translate(-horizontalOffset(bounds), MathUtils.sign(combined.getScaleY()) * verticalOffset(verticalOffsetRef), 0);
        float[] elements = combined.getElements();
        float[] e = new float[]{MathUtils.sign(elements[0]), MathUtils.sign(elements[3]), MathUtils.sign(elements[4]), MathUtils.sign(elements[5])};
        e[2] = e[0] < 0.0F ? e[2] : 1.0F;
        e[3] = e[1] < 0.0F ? e[3] : 1.0F;
        point[0] = new PointF2(e[0] * point[0].getX(), e[1] * point[0].getY());
        Matrix2 result = new Matrix2(e[0] * elements[0], elements[1], elements[2], e[1] * elements[3], e[2] * elements[4], e[3] * elements[5]);
        result.rotateAt(-stateStack.getFont().getLeading() * MathUtils.sign(point[0].getY() * stretchMode) / 10.0F, new GdiPointF(point[0].getX(), point[0].getY() - verticalOffset(verticalOffsetRef)), 0);
        return result;
    }

    /**
     * Uses bits 1 and 2 of the state flags. Both set gives half the width, bit 1 alone gives the
     * full width, and otherwise zero, so a width of 40 shifts by 20, 40 or 0.
     */
    private float horizontalOffset(SizeF2 bounds) {
        switch (6 & getRendererState().getFlags()) {
            case 6:
                return bounds.getWidth() / 2.0F;
            case 2:
                return bounds.getWidth();
            default:
                return 0.0F;
        }
    }

    public final void setTextOffset(int textOffset) {
        this.textOffset = textOffset;
    }

    /**
     * Uses bits 3 and 4 of the state flags. Value 8 gives the negated descent, neither bit gives
     * the ascent, and any other mix gives zero.
     */
    private float verticalOffset(Font2 font) {
        switch (24 & getRendererState().getFlags()) {
            case 8:
                return -font.getDescent();
            case 0:
                return font.getAscent();
            default:
                return 0.0F;
        }
    }

    /**
     * Walks the action bytes, taking the point at the same index. Bits 2 and 4 together mean move,
     * bit 2 alone means line, and bit 4 alone means a curve that needs the next two actions to be
     * exactly 4. Bit 1 ends the walk after a line or curve. An open path is extended in place
     * after finishPathFill; otherwise a new path is built and finished at the end.
     */
    public final void appendPath(PointF2[] points, byte[] actions, boolean strict) {
        BlankElement path;
        if (pathOpen) {
            finishPathFill();
            path = currentPath;
        } else {
            path = new BlankElement();
        }

        PointF2 currentPoint = getRendererState().getCurrentPoint();
        for (int index = 0; index < actions.length; ++index) {
            byte action = actions[index];
            // The combined test comes first, because a move value also contains the line bit and
            // the curve bit.
            if ((action & 6) == 6) {
                points[index].CloneTo(currentPoint);
            } else if ((action & 2) == 2) {
                path.addLine(GeometryConverter.toPoint(currentPoint), GeometryConverter.toPoint(points[index]));
                points[index].CloneTo(currentPoint);
                if ((action & 1) == 1) {
                    break;
                }
            } else if ((action & 4) == 4) {
                // For actions {4,4,4} the first index uses points 0 to 2 as one curve. A lone 4
                // raises an error in strict mode and is skipped otherwise.
                boolean accepted = index + 2 < actions.length && actions[index + 1] == 4 && actions[index + 2] == 4;
                if (accepted) {
                    path.addCurve(GeometryConverter.toPoints(new PointF2[]{currentPoint, points[index], points[index + 1], points[index + 2]}));
                    points[index + 2].CloneTo(currentPoint);
                    // The two increments plus the loop's own step skip the two points the curve
                    // already used.
                    ++index;
                    ++index;
                    if ((action & 1) == 1) {
                        break;
                    }
                } else if (strict) {
                    throw new EmfFormatException("Invalid EmfPointEnum value, PT_BEZIERTO expected.");
                }
            }
        }

        // Writes back the point reached, so the next record continues from where this path
        // stopped.
        getRendererState().setCurrentPoint(currentPoint);
        if (!pathOpen) {
            finishPath(path);
        }
    }

    /**
     * Builds a region from the path under the world transform and fills it with the brush made
     * from the object at index usage; a null region draws nothing.
     */
    public final void drawPathRecord(GraphicsPath path, int usage) {
        AwtRectangle region = RegionConverter.createRegion(path, getRendererState().getWorldTransform());
        if (region != null) {
            Annotation2 blank = ElementFactory.createAnnotation(region);
            blank.setBrush(getFontRecordAt(usage));
            container.accept((ContentNode) blank);
        }

    }

    /**
     * For each rectangle, one polygon of eight points: the four inner corners, then the corners
     * pushed outward by dx and dy. A rectangle (10,10)-(20,20) with dx 2 and dy 3 gives an outer
     * frame of (8,7)-(22,23). The local container shadows the inherited one and only collects
     * these polygons.
     */
    public final void drawPathFill(int dx, int dy, GraphicsPath path, int usage) {
        Brush2 pen = getFontRecordAt(usage);
        Annotation2 blank = new Annotation2();
        blank.setBrush(pen);
        BlankElement container = new BlankElement();
        Rectangle2[] rects = path.getRects();

        for (Rectangle2 r : rects) {
            PointF2[] point = (PointF2[]) ArrayUtils.initArray(ArrayUtils.createArray(TypeHelper.typeOf(PointF2.class), 8));
            point[0].setX(r.getLeft());
            point[0].setY(r.getTop());
            point[1].setX(r.getRight());
            point[1].setY(r.getTop());
            point[2].setX(r.getRight());
            point[2].setY(r.getBottom());
            point[3].setX(r.getLeft());
            point[3].setY(r.getBottom());
            point[4].setX((float) r.getLeft() - (float) dx);
            point[4].setY((float) r.getTop() - (float) dy);
            point[5].setX((float) r.getRight() + (float) dx);
            point[5].setY((float) r.getTop() - (float) dy);
            point[6].setX((float) r.getRight() + (float) dx);
            point[6].setY((float) r.getBottom() + (float) dy);
            point[7].setX((float) r.getLeft() - (float) dx);
            point[7].setY((float) r.getBottom() + (float) dy);
            container.addPolygon(GeometryConverter.toPoints(point));
        }

        blank.setElements(container);
        setElements(blank);
    }

    /**
     * refreshState runs first so the written record uses the current attributes; the rectangle is
     * mapped by the world transform.
     */
    public final void drawRectangle(Rectangle2 frame) {
        this.refreshState();
        EmfRecordWriter.write(getRendererState(), 4, GeometryConverter.transform(GeometryConverter.toRectangle(frame), getRendererState().getWorldTransform()));
    }

    /**
     * Same as drawRectangle with a different record kind, except that a runtime failure is logged
     * and swallowed instead of thrown.
     */
    public final void fillRectangle2(Rectangle2 frame) {
        this.refreshState();

        try {
            EmfRecordWriter.write(getRendererState(), 1, GeometryConverter.transform(GeometryConverter.toRectangle(frame), getRendererState().getWorldTransform()));
        } catch (RuntimeException e) {
            Logger2.log(e);
        }

    }

    /**
     * The region is built with the brush transform, not the world transform used by the other path
     * records.
     */
    public final void drawPathStroke(int usage, GraphicsPath path) {
        this.refreshState();
        EmfRecordWriter.write(getRendererState(), RecordTypeMapper.map(usage), RegionConverter.createRegion(path, getRendererState().getBrushTransform()));
    }

    /**
     * Does nothing without a pending path. Otherwise it ends the path, clears the field before
     * writing, so the same path is never written twice, and writes it with the record kind mapped
     * from usage.
     */
    public final void drawPendingPath(int usage) {
        if (this.pendingPath == null) {
            return;
        }
        endPath(true);
        Annotation2 pending = this.pendingPath;
        this.pendingPath = null;
        refreshState();
        EmfRecordWriter.write(getRendererState(), RecordTypeMapper.map(usage), pending);
    }

    /**
     * Resets the rendering state's clip to null; no font is changed.
     */
    public final void clearFont() {
        getRendererState().setClip(null);
    }

    /**
     * Scales an existing clip by sx and sy times the world scale on each axis, so sx 2 with a
     * scale of 0.5 leaves x unchanged. Without a clip, nothing happens.
     */
    public final void scaleCurrent(int sx, int sy) {
        AwtRectangle clip = context.getClip();
        if (clip != null) {
            refreshState();
            Matrix2 matrix = context.getWorldTransform();
            clip.scale(sx * matrix.getScaleX(), sy * matrix.getScaleY());
            context.setClip(clip);
        }

    }

    /**
     * Adds every rectangle of the path to one node and fills it with the current fill pattern,
     * which may be null when no pen object is selected.
     */
    public final void drawRegion(GraphicsPath path) {
        Annotation2 e = new Annotation2();
        e.setBrush(getFillPattern());
        BlankElement node = new BlankElement();
        Rectangle2[] rects = path.getRects();

        for (Rectangle2 rect : rects) {
            node.addRectangle(GdiRectangleF.fromRectangle(GeometryConverter.toRectangle(rect)));
        }

        e.setElements(node);
        setElements(e);
    }

    /**
     * Registers the source image with the shared RasterProcessor under a key mixing both hash
     * codes. The source is then processed over a rectangle of the frame's size at the origin,
     * using a MaskColorProcessor that holds the mask image and the transparent colour, and finally
     * the mask image is drawn at mask_frame.
     */
    private void renderMasked(RasterImage3 sourceImage, Rectangle2 frame, RasterImage3 mask, Rectangle2 mask_frame, ArgbColor transparent) {
        MaskColorProcessor maskColorProcessor = new MaskColorProcessor(mask, transparent);
        RasterProcessor instance = RasterProcessor.getInstance();
        instance.register(sourceImage, instance.hashCode() ^ sourceImage.hashCode());
        instance.process(sourceImage, new Rectangle2(0, 0, frame.getWidth(), frame.getHeight()), maskColorProcessor);
        this.drawRectangleStroke(RectangleF2.to_RectangleF(mask_frame), mask, 13369376);
    }

    /**
     * The saved state is the live object, and context becomes a copy, so later changes leave the
     * saved entry untouched. A new group nested in the current container becomes the target, so
     * drawing after a save lands inside that group.
     */
    public final void saveState() {
        savedStates.push(getRendererState());
        context = getRendererState().copy();
        stateStack.saveState();
        savedPaths.push(container);
        CanvasElement group = new CanvasElement();
        container.accept(group);
        container = group;
    }

    /**
     * Zero is rejected. A negative count pops that many levels from all three stacks, so -2 undoes
     * two saves. A positive count pops until the stacks hold that many entries and then takes a
     * copy of the top entry, leaving it saved: with 5 saved and layers 2, three are popped. A
     * positive count with nothing saved returns after committing the path.
     */
    public final void restoreStates(int layers) {
        if (layers == 0) {
            throw new ArgumentOutOfRangeException("This value must be nonzero.");
        } else {
            // The pending path is committed before containers are switched, so it lands in the
            // container it was drawn for.
            commitPath();
            if (layers < 0) {
                do {
                    container = savedPaths.pop();
                    stateStack.restoreState();
                    context = savedStates.pop();
                } while (++layers < 0);
            } else {
                if (savedPaths.size() == 0) {
                    return;
                }

                while (savedPaths.size() - layers > 0) {
                    savedPaths.pop();
                    stateStack.restoreState();
                    savedStates.pop();
                }

                container = savedPaths.peek();
                stateStack.restoreStateReversed();
                context = savedStates.peek().copy();
            }

        }
    }

    /**
     * Creates an empty PNG image, using mode 6, with the viewport's width and height; the caller
     * owns it and must dispose it.
     */
    public static RasterImage3 measureRectangle(Rectangle2 viewport) {
        PngOptions2 options = new PngOptions2();
        options.setMode(6);
        RasterImage3 image = new PngImage2(options, viewport.getWidth(), viewport.getHeight());
        return image;
    }

    @Override
    public Pen2 getFillColor() {
        if (getRendererState().getMapMode() == 11) {
            return new Pen2(Color2.DEFAULT, -1.0F);
        } else {
            return PenConverter.createPen(stateStack.getBrush(), getRendererState().getBackgroundColor());
        }
    }

    @Override
    public Pen2 getStrokeColor() {
        Pen2 pen = getFillColor();
        if (pen != null) {
            pen.setKind(1);
        }

        return pen;
    }

    @Override
    public Brush2 getFillPattern() {
        RenderNode source = stateStack.getPen();
        if (source == null) {
            return null;
        } else {
            ColorValue solidBrushRecord = TypeHelper.as(source, ColorValue.class);
            if (solidBrushRecord != null) {
                return BrushConverter.createBrush(solidBrushRecord, getRendererState().getBackgroundColor(), getRendererState().getTextColor());
            } else {
                OffsetPair patternBrush = TypeHelper.as(source, OffsetPair.class);
                if (patternBrush != null) {
                    return BrushConverter.createBrush(patternBrush, MatrixConverter.convert(getRendererState().getWorldTransform()));
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * The object at the index is cast to ColorValue, so an object of another type throws
     * ClassCastException.
     */
    protected final Brush2 getFontRecordAt(int index) {
        return BrushConverter.createBrush((ColorValue) stateStack.getObject(index), getRendererState().getBackgroundColor(), getRendererState().getTextColor());
    }

    @Override
    public Font2 getResources() {
        return FontFactory.createFont(stateStack.getFont());
    }

    @Override
    public Color2 getBlendMode() {
        return new Color2(getRendererState().getTextColor());
    }

    /**
     * Text comes from the glyph indices when bit 16 of the outline value is set and indices exist;
     * otherwise the record's font-name string is used as the text.
     */
    private static String resolveText(TextState2 fontRecord, Font2 font) {
        return (fontRecord.getOutline() & 16) == 16 && fontRecord.getGlyphIndices() != null
                ? getTextFromIndices(fontRecord, font) : fontRecord.getFontName();
    }

    /**
     * Looks up each glyph index in the font's entity table and joins the entries' text in order,
     * so indices {3,7} give entry 3's text followed by entry 7's.
     */
    private static String getTextFromIndices(TextState2 fontRecord, Font2 font) {
        EntityData table = font.getFontData().getTable();
        StringBuilder chars = new StringBuilder();
        int[] indices = fontRecord.getGlyphIndices();

        for (int i : indices) {
            chars.append(table.getEntry(i).getText());
        }

        return chars.toString();
    }

    /**
     * A solid brush becomes a one-pixel 24-bit bitmap of its colour, loaded through ImageLoader
     * with the viewport frame and clip. A texture brush that has an image has that image painted
     * across a bitmap the size of the viewport. Any other brush, or a texture without an image,
     * gives null.
     */
    private RasterImage3 createImageForRegion(Rectangle2 viewportFrame, Rectangle2[] clipRectangle, ClipPath clippingPath, int usage) {
        Brush2 brush = getFillPattern();
        if (TypeHelper.is(brush, SolidBrush2.class)) {
            DataBlock source = new DataBlock();
            BitmapInfoHeader2 bitmapHeader = new BitmapInfoHeader2();
            bitmapHeader.setBitCount((short) 24);
            bitmapHeader.setClrUsed(0);
            bitmapHeader.setHeight(1);
            bitmapHeader.setWidth(1);
            bitmapHeader.setPlanes((short) 1);
            bitmapHeader.setSize(40);
            source.setInfo(bitmapHeader);
            Color2 color = ((SolidBrush2) brush).getColor();
            // The pixel bytes go in blue, green, red order, as a 24-bit device-independent bitmap
            // stores them.
            source.setEncoded(new byte[]{(byte) color.getBlue(), (byte) color.getGreen(), (byte) color.getRed()});
            return ImageLoader.loadImage(source, viewportFrame, clipRectangle, clippingPath, usage, getRendererState().getColorMode());
        }
        if (TypeHelper.is(brush, TextureBrush2.class)) {
            TextureBrush2 imageBrush = (TextureBrush2) brush;
            if (imageBrush.getImage() != null) {
                MemoryStream2 input = new MemoryStream2(imageBrush.getImage());
                RasterBitmap output;
                try {
                    Image2 image = Image2.fromStream(input);
                    try {
                        // The flag makes the bitmap close only if painting throws; on success it
                        // goes back to the caller, while the texture image and input stream are
                        // always released.
                        boolean failed = true;
                        RasterBitmap bitmap = new RasterBitmap(viewportFrame.getWidth(), viewportFrame.getHeight());
                        try {
                            TextureFill texture = new TextureFill(image, image.getBounds());
                            new RecordingGraphics(bitmap).fillRectangle(texture, viewportFrame);
                            failed = false;
                            output = bitmap;
                        } finally {
                            if (failed) {
                                bitmap.close();
                            }
                        }
                    } finally {
                        image.close();
                    }
                } finally {
                    input.dispose();
                }
                return output;
            }
        }
        return null;
    }
}
