/*
 * Holds the settings for placing an image as a signature. Position, size, alignment, margin,
 * rotation and the all-pages flag live in plain fields. The image guid, the image stream and the
 * opacity live in a holder object that imageHolder() creates lazily through the overridable
 * createImageHolder(). The InputStream setters and constructors wrap the stream and route it to
 * that same holder, so every path ends in one place. validate() needs either a guid or a stream.
 * loadStream() keeps the holder's stream until release() drops it and releases the holder.
 */
package com.belvovio.signature.legacy.options.imagesignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.domain.d_2;
import com.belvovio.signature.legacy.domain.helpers.i;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.domain.interfaces.IAlignment;
import com.belvovio.signature.legacy.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.IRectangle;
import com.belvovio.signature.domain.interfaces.IRotation;
import com.belvovio.signature.legacy.options.SignOptions;
import com.belvovio.signature.legacy.options.appearances.DigitalSignatureAppearance;
import com.belvovio.signature.legacy.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

import java.awt.Rectangle;
import java.io.InputStream;

/**
 * 
 * Sign document using image as signature.
 * 
 */
public abstract class SignImageOptions extends SignOptions implements IAlignment, IOpacity, IRectangle, IRotation
{
    /**
    * Get guid of image storage.
    * 
    * @return Guid of image storage.
    */
    @Public
    public final String getImageGuid()
    {
        // The guid is stored in the holder, not in a field, so even reading it creates the holder
        // if none exists yet.
        return imageHolder().getGuid();
    }

    @Public
    public final void setImageGuid(String value)
    {
        imageHolder().setGuid(value);
    }

    /**
    * Get stream of Image.
    * 
    * @return Stream of Image.
    */
    @Public
    public final InputStream getImageStream() 
    {
        // Converts the internal Stream returned by getStream() into a Java InputStream, so an
        // override of getStream also changes what this returns.
        return Stream.toJava(getStream());
    }

    public Stream getStream() 
    {
        return imageHolder().n();
    }

    @Public
    public final void setImageStream(InputStream value) 
    {
        // Wraps the Java stream with Stream.E and goes through the non-final setStream, so an
        // override of setStream sees streams set by either setter.
        setStream(Stream.E(value));
    }

    public void setStream(Stream value) 
    {
        imageHolder().a(value);
    }

    private int left;
    
    @Override
    @Public
    public int getLeft()
    {
        return left;
    }
    
    @Override
    @Public
    public void setLeft(int value)
    {
        left = value;
    }

    private int top;
    
    @Override
    @Public
    public int getTop()
    {
        return top;
    }
    
    @Override
    @Public
    public void setTop(int value)
    {
        top = value;
    }

    private int width;
    
    @Override
    @Public
    public final int getWidth()
    {
        return width;
    }
    
    @Override
    @Public
    public final void setWidth(int value)
    {
        width = value;
    }

    private int height;
    
    @Override
    @Public
    public final int getHeight()
    {
        return height;
    }
    
    @Override
    @Public
    public final void setHeight(int value)
    {
        height = value;
    }

    private int locationMeasureType;
    
    @Override
    @Public
    public int getLocationMeasureType()
    {
        return locationMeasureType;
    }
    
    @Override
    @Public
    public void setLocationMeasureType(int value)
    {
        locationMeasureType = value;
    }

    private int sizeMeasureType;
    
    @Override
    @Public
    public int getSizeMeasureType()
    {
        return sizeMeasureType;
    }
    
    @Override
    @Public
    public void setSizeMeasureType(int value)
    {
        sizeMeasureType = value;
    }

    private int stretch;
    
    @Override
    @Public
    public int getStretch()
    {
        return stretch;
    }
    
    @Override
    @Public
    public void setStretch(int value)
    {
        stretch = value;
    }

    private int rotationAngle;
    
    @Override
    @Public
    public final int getRotationAngle()
    {
        return rotationAngle;
    }
    
    @Override
    @Public
    public final void setRotationAngle(int value)
    {
        rotationAngle = value;
        // Unlike every other setter here, this one also calls Jv(true) after storing the value.
        Jv(true);
    }

    private int horizontalAlignment;
    
    @Override
    @Public
    public final int getHorizontalAlignment()
    {
        return horizontalAlignment;
    }
    
    @Override
    @Public
    public final void setHorizontalAlignment(int value)
    {
        horizontalAlignment = value;
    }

    private int verticalAlignment;
    
    @Override
    @Public
    public final int getVerticalAlignment()
    {
        return verticalAlignment;
    }
    
    @Override
    @Public
    public final void setVerticalAlignment(int value)
    {
        verticalAlignment = value;
    }

    private Padding margin;
    
    @Override
    @Public
    public Padding getMargin()
    {
        return margin;
    }
    
    @Override
    @Public
    public void setMargin(Padding value)
    {
        margin = value;
    }

    private int marginMeasureType;
    
    @Override
    @Public
    public int getMarginMeasureType()
    {
        return marginMeasureType;
    }
    
    @Override
    @Public
    public void setMarginMeasureType(int value)
    {
        marginMeasureType = value;
    }

    @Override
    @Public
    public final double getOpacity()
    {
        // Opacity is kept in the holder with the guid and the stream; the no-argument constructor
        // sets it to 1.
        return imageHolder().getOpacity();
    }
    
    @Override
    @Public
    public final void setOpacity(double value)
    {
        imageHolder().setOpacity(value);
    }

    private boolean signAllPages;

    @Public
    public boolean getSignAllPages() {
        return signAllPages;
    }

    @Public
    public void setSignAllPages(boolean value) {
        signAllPages = value;
    }

    /**
    * Gets image's Rectangle.
    * 
    * @return The rectangle.
    */
    @Public
    public final Rectangle getRectangle()
    {
        // With the defaults from the no-argument constructor, this yields a rectangle at (1,1)
        // that is 100 by 100.
        return com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle.toJava(toInternalRectangle());
    }

    com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle toInternalRectangle() 
    {
        // Reads through the getters rather than the fields, so overrides of the non-final getLeft
        // and getTop are honoured here.
        return new com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle(this.getLeft(), this.getTop(),
                this.getWidth(), this.getHeight());
    }

    SignImageOptions(Stream stream) {
        // Applies every default first and then attaches the stream; by this point setOpacity has
        // already created the holder, so setStream reuses it.
        this();
        setStream(stream);
    }

    @Public
    public SignImageOptions() {
        // The value 2 is passed to the superclass and set again through setType at the end of this
        // constructor.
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
        // setOpacity goes through imageHolder(), so the holder, and any override of
        // createImageHolder, is created here during construction, before a subclass constructor
        // body runs.
        setOpacity(1);
        setStretch(0);
        setType(2);
    }

    @Public
    public SignImageOptions(String imageGuid) {
        // Defaults are applied first and the guid is then stored in the holder.
        this();
    setImageGuid(imageGuid);
    }

    @Public
    public SignImageOptions(InputStream imageStream) {
        this(Stream.E(imageStream));
    }

    private i holder;

    private i currentImageHolder() {
        return holder;
    }

    private void setImageHolder(i value) {
        this.holder = value;
    }

    // Lazily creates the image holder on first access.
    final i imageHolder() {
        i imageHolder = this.currentImageHolder();
        if (imageHolder == null) {
            imageHolder = this.createImageHolder();
        }
        // Storing the holder on every call keeps the first holder created as the one that all
        // later calls return.
        this.setImageHolder(imageHolder);
        return imageHolder;
    }

    /**
     * imageHolder() calls this only while no holder is stored; a subclass may override it to
     * supply its own holder.
     */
    protected i createImageHolder() {
        return new i();
    }

    private Stream loadedStream;

    private Stream currentStream() {
        return loadedStream;
    }

    private void setCurrentStream(Stream value) {
        this.loadedStream = value;
    }

    public Stream loadStream() 
    {
        Stream imageStream = null;
        // Passes these options to the holder and keeps the returned stream in loadedStream until
        // release() clears it.
        this.setCurrentStream(imageHolder().a(this));
        return currentStream();
    }

    final void releaseImageHolder() {
        this.imageHolder().release();
    }

    @Override
    public void release() {
        // If no holder exists yet, imageHolder() creates one just so it can be released.
        releaseImageHolder();
        setCurrentStream(null);
    }

    @Override
    public void validate() {
        // Either source is enough: a non-empty guid or a non-null stream passes, and fail() runs
        // with the message key only when both are missing.
        if (StringExtensions.isNullOrEmpty(getImageGuid()) && (getStream() == null)) {
            fail("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.IMAGEISMISSING");
        }
    }

    @Override
    public List<Integer> getPages(int pagesCount) {
        // Page selection is delegated to n.a with the all-pages flag, the page setup, the document
        // page number and the total page count.
        return n.a(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pagesCount);
    }

    public final boolean hasImage() {
        return imageHolder().hasData();
    }

    public final boolean hasDigitalSignatureAppearance() {
        return Operators.is(getAppearance(), DigitalSignatureAppearance.class);
    }

    @Override
    public d_2 getOrCreateSettings() {
        // Settings are built only once, and an ImageAppearance is applied to them only at that
        // moment, so an appearance set after the first call never reaches them.
        if (getSettings() == null) {
            setSettings(new d_2());
            if ((getAppearance() != null)
                    && Operators.is(getAppearance(), ImageAppearance.class)) {
                i.a(
                        Operators.as(getAppearance(), ImageAppearance.class),
                        getSettings());
            }
        }
        return getSettings();
    }

    @Public
    public String toString() {
        // With the defaults, the Area part reads (1,1,100,100); {7} is the all-pages flag printed
        // after the page number, and File shows only the file-name part of the guid.
        return StringExtensions.format(
                "{0}:File={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.",
                ObjectExtensions.getType(this), Path.getFileName(getImageGuid()),
                getLeft(), getTop(), getWidth(), getHeight(),
                getDocumentPageNumber(), getSignAllPages(),
                getHorizontalAlignment(), getVerticalAlignment());
    }
}
