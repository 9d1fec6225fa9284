/*
 * Holds the settings for placing an image signature: its position, size, alignment, rotation,
 * margin, border and image source. The image file path, the image stream and the transparency are
 * kept on a BaseSignatureRenderer that is created during field initialization, so their getters
 * read through that renderer rather than the local fields. getStream loads the image through the
 * renderer and caches it, and release clears that cache. dispose frees the renderer's stream only
 * for instances built by fromBase64, which own the decoded stream.
 */
package com.belvovio.signature.options.sign;

import com.belvovio.signature.domain.Border;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.VerticalAlignment;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.interfaces.IAlignment;
import com.belvovio.signature.domain.interfaces.IRectangle;
import com.belvovio.signature.domain.interfaces.IRotation;
import com.belvovio.signature.domain.interfaces.ITransparency;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.internal.c.a.ms.System.Convert;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.appearances.DigitalSignatureAppearance;
import com.belvovio.signature.utils.common.Public;

import java.awt.Rectangle;
import java.io.InputStream;

public class ImageSignOptions extends SignOptions implements IAlignment, IRectangle, IRotation, ITransparency, IDisposable {
    /**
     * Holds the last value passed to setImageFilePath; getImageFilePath reads the path back from
     * the renderer, not from this field.
     */
    private String imageFilePath;
    /**
     * Holds the last value passed to setImageStreamData; getImageStreamData reads the stream back
     * from the renderer, not from this field.
     */
    private com.belvovio.signature.internal.c.a.ms.System.IO.Stream imageStreamData;
    private int left;
    private int top;
    private int width;
    private int height;
    private int locationMeasureType;
    private int sizeMeasureType;
    private int stretch;
    private int rotationAngle;
    /**
     * True once the rotation angle was set explicitly
     */
    private boolean rotationChanged;
    private int horizontalAlignment;
    private int verticalAlignment;
    private Padding margin;
    private int marginMeasureType;
    private int shapePosition;

    @Public
    public final String getImageFilePath() {
        return getImageSource().getFilePath();
    }

    @Public
    public final void setImageFilePath(String value) {
        // The renderer's copy is the one that the getter, validate and toString read.
        getImageSource().setFilePath(value);
        this.imageFilePath = value;
    }

    @Override
    @Public
    public final InputStream getImageStream() {
        // Converts the renderer's internal stream wrapper into a Java InputStream.
        return com.belvovio.signature.internal.c.a.ms.System.IO.Stream.toJava(getImageStreamData());
    }

    public com.belvovio.signature.internal.c.a.ms.System.IO.Stream getImageStreamData() {
        return getImageSource().getStream();
    }

    @Public
    public final void setImageStream(InputStream value) {
        setImageStreamData(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(value));
    }

    public void setImageStreamData(com.belvovio.signature.internal.c.a.ms.System.IO.Stream value) {
        getImageSource().setStream(value);
        this.imageStreamData = value;
    }

    @Override
    @Public
    public int getLeft() {
        return left;
    }

    @Override
    @Public
    public void setLeft(int value) {
        left = value;
    }

    @Override
    @Public
    public int getTop() {
        return top;
    }

    @Override
    @Public
    public void setTop(int value) {
        top = value;
    }

    @Override
    @Public
    public final int getWidth() {
        return width;
    }

    @Override
    @Public
    public final void setWidth(int value) {
        width = value;
    }

    @Override
    @Public
    public final int getHeight() {
        return height;
    }

    @Override
    @Public
    public final void setHeight(int value) {
        height = value;
    }

    @Override
    @Public
    public int getLocationMeasureType() {
        return locationMeasureType;
    }

    @Override
    @Public
    public void setLocationMeasureType(int value) {
        locationMeasureType = value;
    }

    @Override
    @Public
    public int getSizeMeasureType() {
        return sizeMeasureType;
    }

    @Override
    @Public
    public void setSizeMeasureType(int value) {
        sizeMeasureType = value;
    }

    @Override
    @Public
    public final int getStretch() {
        return stretch;
    }

    @Override
    @Public
    public final void setStretch(int value) {
        stretch = value;
    }

    @Override
    @Public
    public final int getRotationAngle() {
        return rotationAngle;
    }

    @Override
    @Public
    public final void setRotationAngle(int value) {
        rotationAngle = value;
        // Marks the angle as chosen explicitly, so setting 0 through this method still counts as a
        // change.
        setRotationChanged(true);
    }

    final void setRotationChanged(boolean value) {
        rotationChanged = value;
    }

    @Override
    @Public
    public final int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    @Override
    @Public
    public final void setHorizontalAlignment(int value) {
        horizontalAlignment = value;
    }

    @Override
    @Public
    public final int getVerticalAlignment() {
        return verticalAlignment;
    }

    @Override
    @Public
    public final void setVerticalAlignment(int value) {
        verticalAlignment = value;
    }

    @Override
    @Public
    public Padding getMargin() {
        return margin;
    }

    @Override
    @Public
    public void setMargin(Padding value) {
        margin = value;
    }

    @Override
    @Public
    public int getMarginMeasureType() {
        return marginMeasureType;
    }

    @Override
    @Public
    public void setMarginMeasureType(int value) {
        marginMeasureType = value;
    }

    @Override
    @Public
    public final double getTransparency() {
        // Transparency has no local field and is kept only on the renderer.
        return getImageSource().getTransparency();
    }

    @Override
    @Public
    public final void setTransparency(double value) {
        getImageSource().setTransparency(value);
    }

    @Public
    public final int getShapePosition() {
        return shapePosition;
    }

    @Public
    public final void setShapePosition(int value) {
        shapePosition = value;
    }

    @Public
    public final Rectangle getRectangle() {
        // With the constructor defaults, this yields a rectangle at (1,1) that is 100 by 100.
        return com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle.toJava(toInternalRectangle());
    }

    com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle toInternalRectangle() {
        return new com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle(getLeft(), getTop(), getWidth(), getHeight());
    }

    @Override
    @Public
    public final Border getBorder() {
        return border;
    }

    @Public
    public final void setBorder(Border value) {
        border = value;
    }

    /**
     * The default border is hidden, black, dash style 0, transparency 0 and weight 1; setBorder
     * can replace it.
     */
    private Border createDefaultBorder() {
        Border border = new Border();
        border.setVisible(false);
        border.setColor(com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.getBlack().getNativeObject());
        border.setDashStyle(0);
        border.setTransparency(0.0);
        border.setWeight(1.0);
        return border;
    }

    /**
     * Runs after the superclass constructor and before any constructor body here, so every
     * constructor starts with this default border.
     */
    private Border border = createDefaultBorder();

    @Public
    public ImageSignOptions() {
        // Field initializers, including the renderer, have already run when these setters execute.
        super(SignatureType.Image);
        setLeft(1);
        setTop(1);
        setWidth(100);
        setHeight(100);
        setAllPages(false);
        setVerticalAlignment(VerticalAlignment.None);
        setHorizontalAlignment(0);
        setSizeMeasureType(0);
        setLocationMeasureType(0);
        setMarginMeasureType(0);
        setMargin(new Padding());
        setStretch(0);
    }

    @Public
    public ImageSignOptions(String imageFilePath) {
        // Chains to the default constructor first, so the defaults and the renderer exist before
        // the path is stored on the renderer.
        this();
        setImageFilePath(imageFilePath);
    }

    private boolean isOwnsStream() {
        return ownsStream;
    }

    private void setOwnsStream(boolean value) {
        ownsStream = value;
    }

    /**
     * Used by fromBase64: the public stream constructor sets up the image, and the ownership flag
     * then decides whether dispose frees it.
     */
    private ImageSignOptions(com.belvovio.signature.internal.c.a.ms.System.IO.Stream imageStream, boolean ownsStream) {
        this(imageStream);
        setOwnsStream(ownsStream);
    }

    @Public
    public ImageSignOptions(InputStream imageStreamStream) {
        // Wraps the Java stream in the internal Stream type and delegates to the stream
        // constructor.
        this(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(imageStreamStream));
    }

    public ImageSignOptions(com.belvovio.signature.internal.c.a.ms.System.IO.Stream imageStream) {
        this();
        setImageStreamData(imageStream);
    }

    private BaseSignatureRenderer getImageSource() {
        return imageSource;
    }

    public void setImageSource(BaseSignatureRenderer value) {
        imageSource = value;
    }

    /**
     * Keeps a renderer that was already assigned, for instance during superclass construction.
     * Otherwise it asks createAppearanceRenderer for a new one, then stores and returns the
     * result.
     */
    BaseSignatureRenderer createImageSource() {
        BaseSignatureRenderer imageSource = getImageSource();
        if (imageSource == null) {
            imageSource = createAppearanceRenderer();
        }
        setImageSource(imageSource);
        return imageSource;
    }

    private boolean ownsStream;
    /**
     * Declared last among the initialized fields, so it runs after the border initializer but
     * still before any constructor body sets the path or stream.
     */
    private BaseSignatureRenderer imageSource = createImageSource();

    @Override
    protected BaseSignatureRenderer createAppearanceRenderer() {
        // Subclasses may return a different renderer; createImageSource calls this only when no
        // renderer is set yet.
        return new BaseSignatureRenderer();
    }

    private com.belvovio.signature.internal.c.a.ms.System.IO.Stream getCachedStream() {
        return cachedStream;
    }

    private void setCachedStream(com.belvovio.signature.internal.c.a.ms.System.IO.Stream value) {
        cachedStream = value;
    }

    /**
     * Loads the image once through the renderer and returns the cached stream on later calls until
     * release clears it. If loading yields null, nothing is cached and the next call loads again.
     */
    public com.belvovio.signature.internal.c.a.ms.System.IO.Stream getStream() {
        try {
            com.belvovio.signature.internal.c.a.ms.System.IO.Stream stream = getCachedStream();
            if (stream == null) {
                setCachedStream(getImageSource().loadStreamFromOptions(this));
                stream = getCachedStream();
            }
            return stream;
        } catch (Exception e) {
            return null;
        }
    }

    final void releaseSource() {
        getImageSource().release();
    }

    @Override
    public void release() {
        // Releases the base resources first, then the renderer, and finally drops the cached
        // stream so that the next getStream reloads it.
        super.release();
        releaseSource();
        setCachedStream(null);
    }

    private com.belvovio.signature.internal.c.a.ms.System.IO.Stream cachedStream;

    @Override
    public void validate() throws Exception {
        // Either a non-empty path or a non-null stream is enough, and both are read from the
        // renderer.
        if (StringExtensions.isNullOrEmpty(getImageFilePath()) && getImageStreamData() == null) {
            throwError("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.IMAGEISMISSING");
        }
    }

    public final boolean hasImage() {
        return getImageSource().hasData();
    }

    public final boolean isDigitalSignatureAppearance() {
        // Returns true only when the inherited appearance is a DigitalSignatureAppearance
        // instance.
        return Operators.is(getAppearance(), DigitalSignatureAppearance.class);
    }

    @Override
    @Public
    public String toString() {
        // Shows only the file name from the path. For example, a path ending in logo.png with the
        // default area gives File=logo.png and Area=(1,1,100,100).
        return StringExtensions.format("{0}:File={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.", ObjectExtensions.getType(this), Path.getFileName(getImageFilePath()), getLeft(), getTop(), getWidth(), getHeight(), getPageNumber(), getAllPages(), getHorizontalAlignment(), getVerticalAlignment());
    }

    @Override
    public BaseSignature createSignature() {
        // Each call gives the signature a new random GUID string as its id and copies only the
        // area from these options.
        ImageSignature signature = new ImageSignature(Guid.newGuid().toString());
        signature.setLeft(getLeft());
        signature.setTop(getTop());
        signature.setWidth(getWidth());
        signature.setHeight(getHeight());
        signature.setSignature(true);
        signature.setDeleted(false);
        return signature;
    }

    @Public
    public static ImageSignOptions fromBase64(String s) {
        // Decodes the Base64 text into an in-memory stream; the private constructor marks that
        // stream as owned so that dispose frees it.
        byte[] imageData = Convert.fromBase64String(s);
        MemoryStream imageStream = new MemoryStream(imageData);
        return new ImageSignOptions(imageStream, true);
    }

    @Override
    public final void dispose() {
        // Streams supplied by callers are left alone. Only owned streams from fromBase64 are
        // disposed, and only while the renderer still has a stream.
        if (isOwnsStream()) {
            try {
                if (getImageSource().getStream() != null)
                    getImageSource().dispose();
            } catch (RuntimeException exception) {
                // failures while disposing are ignored
            }
        }
    }
}
