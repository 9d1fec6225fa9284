/*
 * Turns drawing brushes into PDF page content: solid brushes become RGB fill or stroke colors,
 * texture brushes become tiling patterns that embed the brush image, and linear gradient brushes
 * are first drawn into a bitmap and then handled as textures through TextureBrushAdapter. Texture
 * images in wrap modes 1 to 3 are first expanded into a larger bitmap that holds mirrored copies,
 * and transparent images are split into color samples plus a DeviceGray soft mask. Solid colors
 * with alpha below 255 get an ExtGState entry with a ca or CA opacity, and the static caches reuse
 * its name for equal opacities. Those caches and the counter are shared by every call and are
 * reset whenever a page's resources lack an ExtGState dictionary. Helpers also build scaled dash
 * arrays and map pen join and cap values to integer codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlpdf;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.content3.PatternMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ImageSaveOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ClipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PointBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.SegmentCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.ColorFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.core.internal.foundation.drawing.AlphaResult;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrawingMatrix;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ILinearGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ISolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ITextureBrush;
import com.belvovio.signature.internal.c.a.pd.internal.image2.PdfImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMapEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Converts HTML brushes into PDF fill and stroke operations.
 */
class BrushConverter {

    /**
     * Cache from opacity value to ExtGState entry name, shared by every call in the process.
     * Entries are only valid for the ExtGState dictionary that was current when they were added.
     * Fill (ca) and stroke (CA) states are cached apart.
     */
    private static Dictionary2<Float, String> opacityStateNames;
    /**
     * Same role as the map above, but for stroke opacity (CA). A fill and a stroke with the same
     * alpha get different state names.
     */
    private static Dictionary2<Float, String> strokeOpacityStateNames;
    /**
     * Last number used in a GS state name. It is shared by fill and stroke names, so names stay
     * unique within one ExtGState dictionary, and it restarts at zero when the caches are cleared.
     */
    private static int graphicsStateIndex;

    static {
        graphicsStateIndex = 0;
        opacityStateNames = new Dictionary2<Float, String>();
        strokeOpacityStateNames = new Dictionary2<Float, String>();
    }

    /**
     * Locks the whole bitmap and scans every fourth byte starting at offset 3, treating it as the
     * alpha byte of a four-byte pixel. The first value other than 255 returns true at once.
     */
    private static boolean hasTransparency(Bitmap2 bitmap) {
        Rectangle3 rectangle = new Rectangle3(0, 0, bitmap.getWidth(), bitmap.getHeight()).normalize();
        BitmapLock lock = bitmap.lockBits(rectangle, 3, bitmap.getPixelFormat());
        try {
            // The buffer size comes from the lock's width times its data offset, and the raw
            // pixels are copied into it before the scan.
            final byte[] values = new byte[lock.getWidth() * lock.getDataOffset()];
            Marshal.copyFromPointer(lock.getPixels(), values, 0, values.length);
            for (int i = 3; i < values.length; i = i + 4) {
                if (TypeConverter.toInt(Byte.valueOf(values[i]), 6) != 255)
                    return true;
            }
        } finally {
            // Unlocking runs in finally, so the bitmap is released even on the early return or
            // when the copy throws.
            bitmap.unlockBits(lock);
        }
        return false;
    }

    /**
     * Builds a tiling pattern from a type 1 brush, and throws for any other type. A JPEG in a
     * simple wrap mode is embedded as its own bytes. Any other image is expanded for wrapping and
     * then either split into color and alpha samples or encoded again as JPEG. The pattern gets a
     * Matrix entry and content that paints the image only when matrix is non-null.
     */
    static TilingPattern createTexturePattern(IBrush brush, PatternMatrix graphics, Matrix2 matrix) {

        int width = 0;
        int height = 0;

        AlphaResult alpha = null;
        // Passed as a parameter to createImage in the raw-sample branch below.
        int compLevel = 8;
        int predictor = 8;
        byte[] data;
        String resourceName;

        boolean isDataJpeg = false;
        boolean smask = false;
        boolean complexWrapMode = false;
        boolean useImage = true;

        switch (brush.getType()) {
            case 1:
                ITextureBrush textureBrush = TypeConverter.cast(brush, ITextureBrush.class);
                boolean circleTransform = textureBrush.getWrapMode() == 4;
                circleTransform = true;
                PageOutput pageOutput = new PageOutput(textureBrush.getImage());
                try {
                    // JPEG data skips the alpha scan, so smask stays false for it and the image
                    // never gets a soft mask.
                    isDataJpeg = ImageFormat2.getJpeg().equals(pageOutput.getBitmap().getImageFormat());
                    smask = isDataJpeg ? false : hasTransparency(pageOutput.getBitmap());

                    // Wrap modes 1, 2 and 3 need mirrored tiles that a single embedded image can't
                    // show, so these modes always go through expandWrappedImage, even for JPEG
                    // input.
                    switch (textureBrush.getWrapMode()) {
                        case 1:
                        case 2:
                        case 3:
                            complexWrapMode = true;
                            break;
                    }

                    // The original JPEG bytes are reused as they are, which avoids a second lossy
                    // encoding.
                    if (isDataJpeg && !complexWrapMode) {
                        width = pageOutput.getBitmap().getWidth();
                        height = pageOutput.getBitmap().getHeight();
                        data = textureBrush.getImage();
                    } else {
                        PageOutput wrappedPageOutput = expandWrappedImage(pageOutput, textureBrush);
                        try {
                            width = wrappedPageOutput.getWidth();
                            height = wrappedPageOutput.getHeight();

                            // A transparent image is split into color bytes and alpha bytes, and
                            // it is written as raw samples instead of an encoded file.
                            if (smask) {
                                alpha = wrappedPageOutput.toAlphaResult(false, false);
                                data = alpha.getColorBytes();
                                useImage = false;
                            } else {
                                MemoryStream2 ms = new MemoryStream2();
                                try {
                                    // An opaque image is encoded again as JPEG. The encoded bytes
                                    // are taken with toArray before the stream is disposed.
                                    wrappedPageOutput.getBitmap().saveWithFormat(ms, ImageFormat2.getJpeg());
                                    data = ms.toArray();
                                } finally {
                                    if (ms != null) {
                                        ms.dispose();
                                    }
                                }
                            }
                        } finally {
                            if (wrappedPageOutput != null) {
                                wrappedPageOutput.dispose();
                            }
                        }
                    }
                } finally {
                    if (pageOutput != null) {
                        pageOutput.dispose();
                    }
                }
                int colorSpace = 2;
                // Bounding box and step are both the image size, so each tile of the pattern holds
                // exactly one copy of the image, which may be expanded.
                TilingPattern pattern = new TilingPattern(graphics.getResources(), 2, new double[]{0, 0, width, height}, width, height);
                CMapTable imageObject = null;
                // Encoded image path: the bytes become a stream object that is registered as an
                // object of the pattern's resources and then added as an image resource. Its name
                // is what the pattern content paints.
                if (useImage) {
                    ImageSaveOptions2 options = new ImageSaveOptions2();
                    options.setStream(new MemoryStream2(data));
                    imageObject = InternalHelper.createStreamObject(
                            options, pattern.getMatrix().getResources());
                    PdfObjectFactory.registerObject(pattern.getMatrix().getResources(), pattern.getMatrix().getResources().getEncryption().getDefaultEncoding(), 0, imageObject);
                    resourceName = ((ResourceRegistry) pattern.getMatrix().getResources()).addImage((PdfObject) imageObject).getName();
                } else {
                    // Raw sample path: the image object is built from width, height and the color
                    // bytes. A soft mask is attached only when the alpha result reports alpha.
                    imageObject = (CMapTable) PdfObjectFactory.createImage(pattern.getMatrix().getResources(), width, height, PdfObjectFactory.createColorSpace(colorSpace), compLevel, data);
                    if (alpha != null && alpha.hasAlpha()) {
                        addSoftMask(alpha.getAlphaBytes(), width, height, pattern.getMatrix().getResources(), imageObject);
                    }
                    resourceName = ((PdfImage) imageObject).getResource().getName();
                }
                ITextureBrush textureBrush2 = TypeConverter.cast(brush, ITextureBrush.class);
                if (matrix != null) {
                    if (textureBrush2 != null && textureBrush2.getTransformationMatrix() != null)
                        matrix.append(textureBrush2.getTransformationMatrix());
                    // The matrix elements are widened from float to double for the pattern's
                    // Matrix array.
                    float[] floats = matrix.getElements();
                    double[] matrixValues = new double[floats.length];
                    for (int i = 0; i < floats.length; i++) {
                        matrixValues[i] = floats[i];
                    }
                    PdfObjectList objectList = PdfObjectFactory.createMatrixArray(imageObject, matrixValues);
                    pattern.getPatternResources().
                            getDictionary().put("Matrix", objectList);

                    if (circleTransform) {
                        // Scales the unit image to width by height and flips it vertically. For
                        // example, width 10 and height 20 map (0,0) to (0,20) and (1,1) to (10,0).
                        pattern.getMatrix().getContentState().setMatrix(width, 0.0, 0.0, -height, 0.0, height);
                    } else {
                        pattern.getMatrix().getContentState().setMatrix(width, 0.0, 0.0, height, 0.0, 0.0);
                    }
                    // The image name must be set before flush, which writes the pattern content
                    // from this state.
                    pattern.getMatrix().getContentState().getFontState().setName(resourceName);
                    pattern.getMatrix().flush();
                }
                return pattern;
            default:
                throw new InvalidOperationException2("Unexpected brush type.");
        }
    }


    /**
     * Builds an 8-bit DeviceGray SMask stream from the alpha bytes and links it to the image. The
     * bytes are decoded with the decoder for compression code 2, then written back through the
     * filter for the same code. Width and height must match the image that the mask covers.
     */
    private static void addSoftMask(byte[] bytes, int width, int height, PdfDocument resources, CMapTable imageObject) {

        int compression = 2;

        StreamFilter filter = FilterFactory.createFilter(compression);
        EngineDictionaryObject dict = new EngineDictionaryObject(resources);
        CMapTable smaskStream = new PdfStream(resources);
        byte[] decoded = DecoderFactory.createDecoder(compression).decode(bytes, dict);
        smaskStream.getFilterWriter().
                writeFiltered(filter, dict, new MemoryStream2(decoded));
        ContentStream smaskObject = PdfObjectFactory.registerObject(resources, resources.getEncryption().getDefaultEncoding(), 0, smaskStream);
        // The image refers to the registered object, so the entries set on the stream after this
        // line still appear in the mask it points to.
        imageObject.getDictionary().set("SMask", smaskObject);
        smaskStream.set("BitsPerComponent", new PdfInteger(8.0));
        smaskStream.set("ColorSpace", new PdfName("DeviceGray"));
        smaskStream.set("Width", new PdfInteger(width));
        smaskStream.set("Height", new PdfInteger(height));
        smaskStream.set("Type", new PdfName("XObject"));
        smaskStream.set("Subtype", new PdfName("Image"));
    }

    /**
     * The color map array holds from/to pairs, and the number of entries is the length halved and
     * rounded down. For example, a length of 5 gives 2 entries and the last color is ignored.
     */
    private static void applyColorMap(ITextureBrush brush, GraphicsState state) {
        if (brush.getColorMap() == null) {
            return;
        }
        ColorMapEntry[] map = new ColorMapEntry[brush.getColorMap().length / 2];
        for (int i = 0; i < map.length; i++) {
            ColorMapEntry newEntry = new ColorMapEntry();
            newEntry.setFrom(brush.getColorMap()[i * 2].toColor3());
            newEntry.setTo(brush.getColorMap()[i * 2 + 1].toColor3());
            map[i] = newEntry;
        }
        state.setColorMap(map);
    }

    private static void applyOpacity(ITextureBrush brush, GraphicsState state) {
        // This value is the most negative finite float, used here as a marker that the brush has
        // no opacity. The graphics state is then left unchanged.
        if (brush.getOpacity() == -3.4028235E+38f) {
            return;
        }
        ColorMatrix2 matrix = new ColorMatrix2();
        // Only element [3][3] of the color matrix is set, which scales the alpha channel by the
        // opacity.
        matrix.setValue(3, 3, brush.getOpacity());
        state.applyColorMatrix(matrix, 0, 1);
    }

    /**
     * An empty image area means the brush uses the whole image, so a rectangle at 0,0 with the
     * image's size is returned.
     */
    private static Rectangle2 resolveImageArea(ITextureBrush brush, ImageBase image) {
        return Rectangle2.isEqual(brush.getImageArea(), Rectangle2.EMPTY) ?
                new Rectangle2(0.0F, 0.0F, image.getWidth(), image.getHeight()) :
                brush.getImageArea();
    }

    /**
     * Builds a drawing texture brush for the image, with color mapping and opacity already applied
     * to its graphics state. The brush's own transform and wrap mode are copied onto it.
     */
    private static TextureBrush2 createTilingPattern(ITextureBrush brush) {
        GraphicsState state = new GraphicsState();
        applyColorMap(brush, state);
        applyOpacity(brush, state);
        ImageBase image = ImageBase.loadFromStream(new MemoryStream2(brush.getImage()));
        Rectangle2 area = resolveImageArea(brush, image).normalize();
        TextureBrush2 patternBrush = new TextureBrush2(image, area.normalize(), state);
        patternBrush.setTransform(brush.getTransformationMatrix());
        patternBrush.setWrapMode(brush.getWrapMode());
        return patternBrush;
    }

    /**
     * Only wrap modes 1 to 3 change the image. Mode 1 doubles the width, mode 2 the height and
     * mode 3 both. Any other mode returns the same PageOutput object that was passed in, with no
     * new bitmap.
     */
    private static PageOutput expandWrappedImage(PageOutput pageOutput, ITextureBrush brush) {
        boolean dupW = false;
        boolean dupH = false;
        Matrix2 flipMatrix = new Matrix2();

        switch (brush.getWrapMode()) {
            case 1:
                flipMatrix.rotate(180.0F);
                dupW = true;
                break;
            case 2:
                flipMatrix.rotate(180.0F);
                dupH = true;
                break;
            case 3:
                flipMatrix.rotate(180.0F);
                dupW = true;
                dupH = true;
                break;
        }

        if (!dupW && !dupH) {
            return pageOutput;
        }
        // For example, a 40 by 30 image in mode 1 gives an 80 by 30 result, and in mode 3 an 80 by
        // 60 result.
        PageOutput result = new PageOutput(
                dupW ? pageOutput.getWidth() * 2 : pageOutput.getWidth(),
                dupH ? pageOutput.getHeight() * 2 : pageOutput.getHeight()
        );
        NativeCanvas canvas = new NativeCanvas(result);
        try {
            TextureBrush2 textureBrush2 = createTilingPattern(brush);
            try {
                // The brush transform is reset to identity so the tiles line up with the bitmap's
                // own pixels. The brush's transform is carried by the pattern Matrix instead.
                textureBrush2.setTransform(new Matrix2());
                // The first half is filled with the plain texture, then a 180 degree rotation is
                // appended before the second half is filled, which gives the mirrored copy. In
                // mode 3 the width block runs first and the height block then paints over it.
                if (dupW) {
                    canvas.getNative().fillRect(textureBrush2, 0, 0, result.getWidth() / 2, result.getHeight());
                    textureBrush2.getTransform().append(flipMatrix);
                    canvas.getNative().fillRect(textureBrush2, result.getWidth() / 2, 0, result.getWidth(), result.getHeight());
                }
                if (dupH) {
                    canvas.getNative().fillRect(textureBrush2, 0, 0, result.getWidth(), result.getHeight() / 2);
                    textureBrush2.getTransform().append(flipMatrix);
                    canvas.getNative().fillRect(textureBrush2, 0, result.getHeight() / 2, result.getWidth(), result.getHeight());
                }

            } finally {
                if (textureBrush2 != null) {
                    textureBrush2.dispose();
                }
            }
        } finally {
            if (canvas != null) {
                canvas.dispose();
            }
        }
        return result;
    }

    /**
     * Blend factors become the Y values and blend positions the X values of the point buffer, so
     * the two arrays are expected to be parallel.
     */
    private static PointBuffer createBlendSettings(ILinearGradientBrush source) {
        PointBuffer settings = new PointBuffer();
        settings.setYs(source.getBlendFactors());
        settings.setXs(source.getBlendPositions());
        return settings;
    }

    /**
     * Each interpolation color is copied into a preallocated Color3, and its position goes to the
     * same index of the stop array. This keeps colors and stops parallel.
     */
    private static SegmentCollection createColorStops(ILinearGradientBrush source, boolean useAlpha) {
        // The array is created with initialized color instances so they can be copied into.
        Color3[] colors = (Color3[]) (Color3[]) ArrayHelper.unboxArray(ArrayHelper.createInstance(TypeConverter.typeOf(Color3.class),
                source.getInterpolationColors().length));
        float[] stops = new float[source.getInterpolationColors().length];
        for (int i = 0; i < source.getInterpolationColors().length; i++) {
            source.getInterpolationColors()[i].getColor().copyTo(colors[i]);
            stops[i] = source.getInterpolationColors()[i].getPosition();
        }
        SegmentCollection collection = new SegmentCollection();
        collection.setSegments(colors);
        collection.setFloats(stops);
        return collection;
    }

    /**
     * Uses the point-based gradient when both the start and end points are set, and the
     * rectangle-and-angle form otherwise. The brush transform, wrap mode and any blend factors or
     * interpolation colors are then applied on top.
     */
    private static ClipHelper createLinearGradient(ILinearGradientBrush source) {
        ClipHelper brush;
        if (!source.getStartPoint().isEmpty() && !source.getEndPoint().isEmpty()) {
            brush = new ClipHelper(
                    source.getStartPoint().toPoint(),
                    source.getEndPoint().toPoint(),
                    source.getStartColor().toColor3(),
                    source.getEndColor().toColor3());
        } else {
            Rectangle2 r = source.getRect().normalize();
            // A rectangle with zero width is given a width of 0.001, so the gradient area is not
            // empty while the height and position stay the same.
            if (r.getWidth() == 0)
                r = new Rectangle2(r.getX(), r.getY(), 0.001f, r.getHeight());

            brush = new ClipHelper(
                    r.normalize(),
                    source.getStartColor().toColor3(),
                    source.getEndColor().toColor3(),
                    source.getAngle(),
                    false);
        }

        brush.applyMatrix(source.getTransformationMatrix());
        brush.setWrapMode(source.getWrapMode());
        if (source.getBlendFactors() != null)
            brush.setBlendSettings(createBlendSettings(source));
        if (source.getInterpolationColors() != null)
            brush.setColorStops(createColorStops(source, false));
        return brush;
    }

    /**
     * Paints a linear gradient into a bitmap the size of its rectangle and returns it as a type 1
     * texture brush, so createTexturePattern can embed it. A height of zero falls back to the
     * width. For example, a 100 by 0 rectangle gives a 100 by 100 bitmap.
     */
    static ITextureBrush rasterizeGradient(IBrush brush) {

        ILinearGradientBrush lbrush = (ILinearGradientBrush) brush;
        Rectangle gLArea = new Rectangle(MathHelper.toInt(lbrush.getRect().getX()), MathHelper.toInt(lbrush.getRect().getY()), MathHelper.toDouble((double) lbrush.getRect().getWidth()), MathHelper.toDouble(lbrush.getRect().getHeight() == 0 ? (double) lbrush.getRect().getWidth() : lbrush.getRect().getHeight()));
        PageOutput target;
        target = new PageOutput(TypeConverter.toInt(Double.valueOf(gLArea.getWidth()), 14), TypeConverter.toInt(Double.valueOf(gLArea.getHeight()), 14));
        try {
            NativeCanvas canvas = new NativeCanvas(target);
            try {
                ClipHelper backBrush = createLinearGradient(lbrush);
                try {
                    MemoryStream2 ms = new MemoryStream2();
                    try {
                        // The gradient's transform is saved and then reset to identity, so the
                        // fill covers the bitmap in its own space. The saved transform is attached
                        // to the image element and applied later through the pattern Matrix.
                        DrawingMatrix brushTransform = GeometryConverter.toDrawingMatrix(backBrush.getTransform());
                        backBrush.setTransform(new Matrix2());
                        canvas.getNative().fillRect(
                                backBrush,
                                0, 0,
                                target.getWidth(),
                                target.getHeight());

                        // The bitmap bytes are taken with toArray before the stream and canvas are
                        // disposed, so the returned adapter keeps its own array.
                        target.writeTo(ms, 5);
                        byte[] data = ms.toArray();
                        ImageElement element = new ImageElement(data);
                        element.setWrapMode(lbrush.getWrapMode());
                        element.setTransform(brushTransform);
                        return new TextureBrushAdapter(element);
                    } finally {
                        if (ms != null) {
                            ms.dispose();
                        }
                    }
                } finally {
                    if (backBrush != null) {
                        backBrush.dispose();
                    }
                }
            } finally {
                if (canvas != null) {
                    canvas.dispose();
                }
            }
        } finally {
            if (target != null) {
                target.dispose();
            }
        }
    }

    /**
     * Type 1 brushes go straight to the texture path. Type 2 brushes are first rasterized into a
     * texture and then go the same way. Any other type throws.
     */
    static ColorComponents createPattern(IBrush brush, PatternMatrix graphics, Matrix2 matrix) {
        switch (brush.getType()) {
            case 1:
                return createTexturePattern(brush, graphics, matrix);
            case 2:
                return createTexturePattern(rasterizeGradient(brush), graphics, matrix);
            default:
                throw new NotSupportedException2("Unsupported brush type.");
        }
    }

    /**
     * A null brush is never paintable, and types 0, 1 and 2 always are. Type 3 is paintable only
     * when its area has non-zero width and height, with a zero height replaced by the width. For
     * example, width 0 gives false, while width 50 with height 0 gives true.
     */
    static boolean isPaintable(Brush2 brush) {
        if (brush == null)
            return false;

        switch (brush.getType()) {
            case 3:
                ILinearGradientBrush lbrush = (ILinearGradientBrush) brush;
                Rectangle gLArea = new Rectangle(MathHelper.toInt(lbrush.getRect().getX()), MathHelper.toInt(lbrush.getRect().getY()), MathHelper.toDouble((double) lbrush.getRect().getWidth()), MathHelper.toDouble(lbrush.getRect().getHeight() == 0 ? (double) lbrush.getRect().getWidth() : lbrush.getRect().getHeight()));
                return !DoubleComparer.almostEqual(gLArea.getWidth(), 0.0) && !DoubleComparer.almostEqual(gLArea.getHeight(), 0.0);
            case 0:
            case 1:
            case 2:
                return true;
        }
        return false;
    }

    /**
     * Type 0 sets an RGB fill or stroke color, plus an opacity state when alpha is below 255.
     * Every other type is drawn through a pattern color space, with the pattern built by
     * createPattern. The stroke flag chooses stroke operators instead of fill operators in both
     * branches.
     */
    static void applyBrushFill(IBrush brush, boolean stroke, PatternMatrix graphics, Matrix2 matrix, RenderCallbacks callbacks) {
        switch (brush.getType()) {
            case 0:
                Color3 color = ((ISolidBrush) brush).getColor().toColor3();
                if (stroke) {
                    // Each channel is scaled from 0 to 255 into 0 to 1. For example, a red value
                    // of 255 gives 1.0 and 128 gives about 0.502.
                    graphics.getContent().setStrokeRgb(
                            TypeConverter.toFloat(Byte.valueOf(color.getRed()), 6) / 255.0F,
                            TypeConverter.toFloat(Byte.valueOf(color.getGreen()), 6) / 255.0F,
                            TypeConverter.toFloat(Byte.valueOf(color.getBlue()), 6) / 255.0F);
                } else {
                    graphics.getContent().setFillRgb(
                            TypeConverter.toFloat(Byte.valueOf(color.getRed()), 6) / 255.0F,
                            TypeConverter.toFloat(Byte.valueOf(color.getGreen()), 6) / 255.0F,
                            TypeConverter.toFloat(Byte.valueOf(color.getBlue()), 6) / 255.0F);
                }

                if (TypeConverter.toInt(color.getAlpha(), 6) < 255) {
                    // The transparency group is opened before the state name is set on the
                    // content.
                    callbacks.beginTransparencyGroup();
                    ResourceDictionary resources = graphics.getPage().getResources();
                    PdfObject state = resources.get("ExtGState");
                    PdfDictionary2 stateDict;
                    if (state != null) {
                        stateDict = state.getDictionary();
                    } else {
                        // A page without an ExtGState dictionary gets a new one. The caches are
                        // cleared and the counter is reset, because cached names refer to entries
                        // of a different dictionary.
                        stateDict = new EngineDictionaryObject((PdfDocument) resources);
                        resources.put("ExtGState", stateDict);
                        opacityStateNames.clear();
                        strokeOpacityStateNames.clear();
                        graphicsStateIndex = 0;
                    }

                    // For example, alpha 128 gives an opacity of about 0.502. Equal float values
                    // of the same kind, fill or stroke, reuse the same state name.
                    float opacity = TypeConverter.toFloat(color.getAlpha(), 6) / 255.0F;
                    String stateName;
                    // Keys are exact float values, so two alphas reuse a name only if they give
                    // the same float.
                    Dictionary2<Float, String> stateNames = stroke ? strokeOpacityStateNames : opacityStateNames;
                    if (stateNames.containsKey(opacity)) {
                        stateName = stateNames.get_Item(opacity);
                    } else {
                        // The counter is incremented before the name is built, so after a reset
                        // the first state is named GS1, then GS2, and so on.
                        graphicsStateIndex++;
                        EngineDictionaryObject dict = new EngineDictionaryObject((PdfDocument) stateDict);
                        stateName = StringHelper.concat(new String[]{"GS", IntParser.toText(graphicsStateIndex)});
                        stateNames.set_Item(opacity, stateName);
                        stateDict.put(stateName, dict);

                        PdfObjectFactory.createGraphicsState(dict)
                                .set(stroke ? "CA" : "ca", new PdfInteger(opacity));
                    }
                    // The state name is set on the content state for both cached and new entries.
                    graphics.getContentState().setStateName(stateName);

                }
                break;
            default:
                // Color space code 512 is the color space the pattern is set with as fill or
                // stroke color.
                ColorConverter cs = PdfObjectFactory.createColorSpace(512);
                ColorComponents pattern = createPattern(brush, graphics, matrix);
                if (stroke) {
                    graphics.getContent().setStrokeColorSpace(cs).setStrokeColor(pattern);
                } else {
                    graphics.getContent().setFillColorSpace(cs).setFillColor(pattern);
                }
                break;

        }
    }

    /**
     * Maps a dash style to a base array in units of pen width. Style 0 gives an empty array, style
     * 5 uses the caller's array, and styles 1 to 4 use fixed arrays. Any other value throws. The
     * result is copied into doubles and then scaled. For example, style 1 with pen width 2 gives
     * {6, 2}, or {8, 0} when lineStyle is true.
     */
    static double[] createDashPattern(int dashStyle, float[] dashPattern, float penWidth, boolean lineStyle) {

        float[] pattern;
        switch (dashStyle) {
            case 0:
                pattern = new float[0];
                break;
            case 5:
                pattern = dashPattern;
                break;
            case 1:
                pattern = new float[]{3, 1};
                break;
            case 2:
                pattern = new float[]{1, 1};
                break;
            case 3:
                pattern = new float[]{3, 1, 1, 1};
                break;
            case 4:
                pattern = new float[]{3, 1, 1, 1, 1, 1};
                break;
            default:
                throw new InvalidOperationException2("Unknown dash style.");
        }
        double[] currentPattern = new double[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            currentPattern[i] = pattern[i];
        }
        scaleDashArray(penWidth, currentPattern, lineStyle);
        return currentPattern;
    }

    /**
     * Scales every entry by the line width, but never by less than 1, so a 0.5 width keeps the
     * base lengths. When the flag is set, dashes at even indices grow by 1 and gaps at odd indices
     * shrink by 1 before scaling. Negative results are clamped to 0.
     */
    private static void scaleDashArray(float lineWidth, double[] values, boolean endsCapChanged) {
        double scale = MathHelper.max(lineWidth, 1.0F);
        for (int i = 0; i < values.length; i++) {
            if (BitTest.isEvenIndex(i)) {
                double value = endsCapChanged ? (values[i] + 1) : values[i];
                double scaledValue = value * scale;
                values[i] = scaledValue >= 0 ? (scaledValue) : 0;
            } else {
                double value = endsCapChanged ? (values[i] - 1) : values[i];
                double scaledValue = value * scale;
                values[i] = scaledValue >= 0 ? (scaledValue) : 0;
            }
        }
    }

    /**
     * Line join 2 maps to code 1, and every other join maps to 0.
     */
    private static int mapFlagCode(StrokeStyle pen) {
        switch (pen.getLineJoin()) {
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Dash cap 1 maps to code 2 and dash cap 2 to code 1. Any other value gives 0.
     */
    private static int mapSecondaryCode(StrokeStyle pen) {
        switch (pen.getDashCap()) {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Uses the same mapping as the dash cap, but reads the start cap first. Only when the start
     * cap is not 1 or 2 is the end cap read.
     */
    private static int mapPrimaryCode(StrokeStyle pen) {
        switch (pen.getStartCap()) {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                // Fall back to the end cap when the start cap gives no answer.
                switch (pen.getEndCap()) {
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    default:
                        return 0;
                }
        }
    }

    /**
     * Presents an image element as a texture brush. getType always returns 1, so the adapter takes
     * the texture path in createPattern and createTexturePattern. The other getters read the
     * element directly.
     */
    public static class TextureBrushAdapter implements ITextureBrush {

        ImageElement source;
        /**
         * Filled on the first getColorMap call that finds a color table, and returned unchanged
         * after that. It stays null while the element has no color table, and applyColorMap then
         * does nothing.
         */
        private Color3[] colorMapCache;

        public TextureBrushAdapter(ImageElement source) {
            this.source = source;
        }

        @Override
        public Color3[] getColorMap() {
            // The array is filled in color table order with no pairing, so applyColorMap pairs
            // entries 0 and 1, 2 and 3, and so on.
            if (source.getColorTable() != null && colorMapCache == null) {
                colorMapCache = (Color3[]) (Color3[]) ArrayHelper.unboxArray(ArrayHelper.createInstance(TypeConverter.typeOf(Color3.class),
                        source.getColorTable().length));
                for (int i = 0; i < source.getColorTable().length; i++) {
                    colorMapCache[i] = ColorFactory.create(source.getColorTable()[i]).toColor3();
                }
                return colorMapCache;
            }
            return colorMapCache;
        }

        @Override
        public byte[] getImage() {
            return source.getData();
        }

        @Override
        public Rectangle2 getImageArea() {
            return source.getArea();
        }

        @Override
        public float getOpacity() {
            return source.getOpacity();
        }

        @Override
        public Matrix2 getTransformationMatrix() {
            // Converts the element's transform into a Matrix2 on every call, so
            // rasterizeGradient's saved gradient transform arrives here.
            return GeometryConverter.toMatrix(source.getTransform());
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public int getWrapMode() {
            return source.getWrapMode();
        }
    }
}
