package com.belvovio.signature.options.imagesignature;

import com.belvovio.signature.domain.BorderStyle;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.helpers.SignatureHelper;
import com.belvovio.signature.domain.interfaces.IAlignment;
import com.belvovio.signature.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.IRectangle;
import com.belvovio.signature.domain.interfaces.IRotation;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.SignOptions;
import com.belvovio.signature.options.appearances.DigitalSignatureAppearance;
import com.belvovio.signature.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

import java.awt.Rectangle;
import java.io.InputStream;

/**
 * Sign options, which should be used for image sign operation.
 */
public abstract class SignImageOptions extends SignOptions implements IAlignment, IOpacity, IRectangle, IRotation {
    /**
     * Placement, size and alignment are kept in these fields. The image source, guid and opacity
     * are kept in the image holder, so they can only be reached through ensureImageHolder().
     */
    private int left;
    private int top;
    private int width;
    private int height;
    private int locationMeasureType;
    private int sizeMeasureType;
    private int stretch;
    private int rotationAngle;
    private int horizontalAlignment;
    private int verticalAlignment;
    private Padding margin;
    private int marginMeasureType;
    private boolean signAllPages;
    private SignatureHelper imageHolder;
    /**
     * Holds the last stream returned by getStream(). Each call to getStream() replaces it, and
     * release() clears it.
     */
    private Stream stream;

    /**
     * Gets image guid;
     *
     * @return image guid
     */
    @Public
    public final String getImageGuid() {
        // Reading the guid creates the image holder when none exists yet.
        return ensureImageHolder().getGuid();
    }

    /**
     * Sets image guid;
     *
     * @param value
     */
    @Public
    public final void setImageGuid(String value) {
        ensureImageHolder().setGuid(value);
    }

    /**
     * Gets stream of image.
     *
     * @return Image stream
     */
    @Public
    public final InputStream getImageStream() {
        return Stream.toJava(getInternalStream());
    }

    /**
     * Gets image stream;
     *
     * @return Image stream
     */
    public Stream getInternalStream() {
        return ensureImageHolder().getStream();
    }

    /**
     * Sets stream of image.
     *
     * @param value Accepts every type of stream that inherited from {@link InputStream}.
     */
    @Public
    public final void setImageStream(InputStream value) {
        setInternalStream(Stream.fromJava(value));
    }

    /**
     * Sets stream of image;
     */
    public void setInternalStream(Stream value) {
        ensureImageHolder().setStream(value);
    }

    /**
     * Gets the horizontal location of the image in {@link #getLocationMeasureType()} measurement unit.
     *
     * @return The x-coordinate of the top-left corner of the image
     * within the page.
     */
    @Override
    @Public
    public int getLeft() {
        return left;
    }

    /**
     * Sets the horizontal location of the image in {@link #getLocationMeasureType()} measurement unit.
     *
     * @param value The x-coordinate of the top-left corner of the image
     *              within the page.
     */
    @Override
    @Public
    public void setLeft(int value) {
        left = value;
    }

    /**
     * Gets the vertical location of the image in {@link #getLocationMeasureType()} measurement unit.
     *
     * @return The y-coordinate of the top-left corner of the image
     * within the page.
     */
    @Override
    @Public
    public int getTop() {
        return top;
    }

    /**
     * Sets the vertical location of the image in {@link #getLocationMeasureType()} measurement unit.
     *
     * @param value The y-coordinate of the top-left corner of the image
     *              within the page.
     */
    @Override
    @Public
    public void setTop(int value) {
        top = value;
    }


    /**
     * Gets the horizontal length of the image in {@link #getSizeMeasureType()} measurement units.
     *
     * @return The horizontal length of the image
     * within the page.
     */
    @Override
    @Public
    public final int getWidth() {
        return width;
    }

    /**
     * Sets the horizontal length of the image in {@link #getSizeMeasureType()} measurement units.
     *
     * @param value The horizontal length of the image
     *              within the page.
     */
    @Override
    @Public
    public final void setWidth(int value) {
        width = value;
    }

    /**
     * Gets the vertical length of the image in {@link #getSizeMeasureType()} measurement units.
     *
     * @return The vertical length of the image
     * within the page.
     */
    @Override
    @Public
    public final int getHeight() {
        return height;
    }

    /**
     * Sets the vertical length of the image in {@link #getSizeMeasureType()} measurement units.
     *
     * @param value The vertical length of the image
     *              within the page.
     */
    @Override
    @Public
    public final void setHeight(int value) {
        height = value;
    }

    /**
     * Gets the type measurement for location handling.
     *
     * @return Type measurement for location handling.
     */
    @Override
    @Public
    public int getLocationMeasureType() {
        return locationMeasureType;
    }

    /**
     * Sets the type measurement for location handling.
     *
     * @param value Type measurement for location handling.
     */
    @Override
    @Public
    public void setLocationMeasureType(int value) {
        locationMeasureType = value;
    }

    /**
     * Gets the type measurement for size handling.
     *
     * @return Type measurement for size handling.
     */
    @Override
    @Public
    public int getSizeMeasureType() {
        return sizeMeasureType;
    }

    /**
     * Sets type measurement for size handling.
     *
     * @param value Type measurement for size handling.
     */
    @Override
    @Public
    public void setSizeMeasureType(int value) {
        sizeMeasureType =  value;
    }

    /**
     * Specifies interpolation method for modifying image.
     *
     * @return Returns interpolation method
     */
    @Override
    @Public
    public int getStretch() {
        return stretch;
    }

    /**
     * Specifies interpolation method for modifying image.
     *
     * @param value Interpolation method
     */
    @Override
    @Public
    public void setStretch(int value) {
        stretch = value;
    }

    /**
     * Gets rotation angle for image.
     *
     * @return Rotation angle.
     */
    @Override
    @Public
    public final int getRotationAngle() {
        return rotationAngle;
    }

    /**
     * Sets rotation angle for image.
     *
     * @param value Rotation angle.
     */
    @Override
    @Public
    public final void setRotationAngle(int value) {
        rotationAngle = value;
        // The changed flag is raised on every call, even when the angle is unchanged or 0.
        setRotationChanged(true);
    }

    /**
     * Specifies the horizontal alignment of the signature relative to the signature area.
     *
     * @return Horizontal alignment value.
     */
    @Override
    @Public
    public final int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Specifies the horizontal alignment of the signature relative to the signature area.
     *
     * @param value Horizontal alignment value.
     */
    @Override
    @Public
    public final void setHorizontalAlignment(int value) {
        horizontalAlignment = value;
    }

    /**
     * Specifies the vertical alignment of the signature relative to the signature area.
     *
     * @return Vertical alignment value.
     */
    @Override
    @Public
    public final int getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * Specifies the vertical alignment of the signature relative to the signature area.
     *
     * @param value Vertical alignment value.
     */
    @Override
    @Public
    public final void setVerticalAlignment(int value) {
        verticalAlignment = value;
    }

    /**
     * Specifies the margin spaces around the image.
     *
     * @return Margin value.
     */
    @Override
    @Public
    public Padding getMargin() {
        return margin;
    }

    /**
     * Specifies the margin spaces around the image.
     *
     * @param value Margin value.
     */
    @Override
    @Public
    public void setMargin(Padding value) {
        margin = value;
    }

    /**
     * Gets the type measurement for margin handling.
     *
     * @return Type measurement for margin handling.
     */
    @Override
    @Public
    public int getMarginMeasureType() {
        return marginMeasureType;
    }

    /**
     * Sets the type measurement for margin handling.
     *
     * @param value Type measurement for margin handling.
     */
    @Override
    @Public
    public void setMarginMeasureType(int value) {
        marginMeasureType = value;
    }


    /**
     * Gets opacity.
     *
     * @return Opacity
     */
    @Override
    @Public
    public final double getOpacity() {
        return ensureImageHolder().getOpacity();
    }

    /**
     * Sets opacity for image signing.
     *
     * @param value Opacity
     */
    @Override
    @Public
    public final void setOpacity(double value) {
        ensureImageHolder().setOpacity(value);
    }

    /**
     * Gets true if Image should be signed in all pages.
     *
     * @return Returns if image sign should be signed in all pages.
     */
    @Public
    public boolean getSignAllPages() {
        return signAllPages;
    }

    /**
     * Sets true if Image should be signed in all pages.
     *
     * @param value Sets if image sign should be signed in all pages.
     */
    @Public
    public void setSignAllPages(boolean value) {
        signAllPages = value;
    }
    
    /**
     * Gets a signature {@link Rectangle} area.
     *
     * @return Area rectangle.
     */
    @Public
    public final Rectangle getRectangle() {
        // A new rectangle is built on every call, so changing the returned one does not move the
        // signature. With the defaults it is (1, 1, 100, 100).
        return com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle.toJava(toInternalRectangle());
    }

    /**
     * Builds the signature area rectangle.
     */
    com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle toInternalRectangle() {
        return new com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle(getLeft(), getTop(),
                getWidth(), getHeight());
    }

    /**
     * The defaults are an area at (1, 1) sized 100 x 100, opacity 1, an empty margin, all measure
     * types and alignments 0, and signAllPages off.
     */
    @Public
    public SignImageOptions() {
        super(2);
        setLeft(1);
        setTop(1);
        setWidth(100);
        setHeight(100);
        setSignAllPages(false);
        setVerticalAlignment(0);
        setHorizontalAlignment(0);
        setSizeMeasureType(0);
        setLocationMeasureType(0);
        setMarginMeasureType(0);
        setMargin(new Padding());
        // setOpacity goes through ensureImageHolder, so the holder is created here, during
        // construction. That includes any createImageHolder override, which runs before a
        // subclass's own field initializers.
        setOpacity(1);
        setStretch(0);
        setType(2);
    }

    /**
     * Sign image options constructor
     *
     * @param path Path to the image.
     */
    @Public
    public SignImageOptions(String path) {
        // The defaults are in place before the path is stored as the image guid.
        this();
        setImageGuid(path);
    }

    /**
     * Sign image options constructor
     *
     * @param imageStream Stream of image.
     */
    @Public
    public SignImageOptions(InputStream imageStream) {
        this(Stream.fromJava(imageStream));
    }

    /**
     * Sign image options constructor
     */
    SignImageOptions(Stream imageStream) {
        // The defaults are in place before the stream is handed to the holder.
        this();
        setInternalStream(imageStream);
    }

    /**
     * Image instance handler.
     */
    private SignatureHelper getImageHolder() {
        return imageHolder;
    }

    private void setImageHolder(SignatureHelper value) {
        imageHolder = value;
    }

    /**
     * Creates the holder on first use. Every image accessor goes through here, so none of them
     * needs its own null check.
     */
    final SignatureHelper ensureImageHolder() {
        SignatureHelper instance = getImageHolder();
        if (instance == null) {
            instance = createImageHolder();
        }
        setImageHolder(instance);
        return instance;
    }

    /**
     * Override this to supply a different holder. It can be called while the base constructor is
     * still running.
     */
    protected SignatureHelper createImageHolder() {
        return new SignatureHelper();
    }

    /**
     * Cached image stream.
     */
    private Stream getCachedStream() {
        return stream;
    }

    private void setCachedStream(Stream value) {
        stream = value;
    }

    /**
     * Gets the signature image stream regardless of its source.
     */
    public Stream getStream() {
        // Asks the holder for the stream on every call, passing these options, and caches the
        // result in place of any earlier one.
        setCachedStream(ensureImageHolder().obtainStream(this));
        return getCachedStream();
    }

    final void releaseImage() {
        ensureImageHolder().release();
    }

    @Override
    public void release() {
        // The holder releases its image but is kept, so later accessors reuse it instead of
        // creating a new one. The cached stream reference is dropped afterwards.
        releaseImage();
        setCachedStream(null);
    }

    @Override
    public void validate() {
        // Either a non-empty guid or a non-null stream passes validation. The error is raised only
        // when both are missing.
        if (StringExtensions.isNullOrEmpty(getImageGuid()) && getInternalStream() == null) {
            raiseValidationError("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.IMAGEISMISSING");
        }
    }

    /**
     * Selects the pages to be signed.
     *
     * @param pageCount The document's page count, passed on to the page resolution.
     * @return The numbers of the pages to be signed.
     */
    @Override
    public List<Integer> getPageNumbers(int pageCount) {
        // This option's page number and the caller's page count are passed on. signAllPages and the
        // pages setup also take part in the result.
        return PageSelector.collectPages(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }

    /**
     * Checks whether image data is set.
     *
     * @return The result of the check, true if image data is present.
     */
    public final boolean hasImage() {
        // The holder is created first if needed, so this check never fails for lack of one.
        return ensureImageHolder().hasData();
    }

    /**
     * Checks whether the {@link #getAppearance()} property is set and has type of {@link DigitalSignatureAppearance}.
     *
     * @return The result of the check, true if the {@link #getAppearance()} property contains an instance of {@link DigitalSignatureAppearance} inside.
     */
    public final boolean hasDigitalSignatureAppearance() {
        return Operators.is(getAppearance(), DigitalSignatureAppearance.class);
    }

    /**
     * Gets the border style, creating it from an image appearance when it is not set yet.
     *
     * @return Border style {@link BorderStyle}.
     */
    @Override
    public BorderStyle getOrCreateBorderStyle() {
        // The border style is built only once, on the first read. An image appearance set later is
        // not applied unless the raw style is null again.
        if (getBorderStyle() == null) {
            setBorderStyle(new BorderStyle());

            if (this.getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class)) {
                SignatureHelper.applyImageAppearance(Operators.as(this.getAppearance(), ImageAppearance.class), getBorderStyle());
            }
        }

        return getBorderStyle();
    }

    @Override
    @Public
    public String toString() {
        // With the defaults the area part reads Area=(1,1,100,100). Only the file name part of the
        // guid is printed.
        return StringExtensions.format("{0}:File={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.",
                ObjectExtensions.getType(this),
                Path.getFileName(getImageGuid()),
                getLeft(), getTop(), getWidth(), getHeight(),
                getDocumentPageNumber(), getSignAllPages(),
                getHorizontalAlignment(), getVerticalAlignment());
    }
}
