package com.belvovio.signature.internal.imaging.pdf.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.detection.ImageTypeDetector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.ImageHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.PaletteHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LicenseState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LicenseType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.SourceDataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.palettes.PaletteChunk;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PaletteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PixelConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.PixelReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateTimeValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntegerHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.OptionalValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TimeValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writers.PngWriter;
import com.belvovio.signature.internal.c.a.pd.internal.images.BaseImage;
import com.belvovio.signature.internal.c.a.pd.internal.images.Color;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.images.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.images.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.images.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.images.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.images.ResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.ImageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.io.Stream;

import java.io.InputStream;
import java.util.Date;

/**
 * Represents a Portable Network Graphics (.png) image.
 */
public class PngImage2 extends RasterImage {
    /// The header lock.
    private final Object headerLock = new Object();
    /// The text lock.
    private final Object textLock = new Object();
    /// The description lock.
    private final Object nameLock = new Object();
    /// The author lock.
    private final Object aliasLock = new Object();
    /// The copyright lock.
    private final Object resolutionXLock = new Object();
    /// The modification date lock.
    private final Object dateLock = new Object();
    /// The creation date lock.
    private final Object offsetLock = new Object();
    /// The software information lock.
    private final Object charLock = new Object();
    /// The transparency lock.
    private final Object transparencyLock = new Object();
    /// The header data lock.
    private final Object headerDataLock = new Object();
    /// The metadata lock.
    private final Object metadataLock = new Object();
    /// The color profile lock.
    private final Object extensionLock = new Object();
    /// The chunk lock.
    private final Object chunkLock = new Object();
    /// The palette data lock.
    private final Object propertyLock = new Object();
    /// The pixel reader.
    private final PixelReader pixelReader = new PixelReader();

    /// The color profile.
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.profiles.ColorProfileChunk colorProfile;

    /// The chunk data.
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ancillary.AncillaryChunks chunkData;
    /// The palette data.
    private PaletteChunk palette = new PaletteChunk();
    /// The header chunk.
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.HeaderChunks header = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.HeaderChunks();
    /// The metadata.
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.data.ImageDataChunks pixelData = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.data.ImageDataChunks();
    /**
     * True only after loadFromSource found a PngImage2 source or copyFrom copied a true value.
     * crop, resize, rotate and most rotateFlip calls clear it, and saveData re-encodes the pixels
     * whenever it is false. This field is separate from setDirtyFlag.
     */
    private boolean dirty = false;

    /**
     * Initializes a new instance of the {@link PngImage2} class.
     *
     * @param path
     *         A relative or absolute path for the file.
     *
     * @throws ArgumentNullException
     *         path is null.
     */
    public PngImage2(String path) {
        this();
        // The default constructor runs first, so a null path is rejected only after the empty
        // chunks have been built.
        if (path == null) {
            throw new ArgumentNullException("path");
        }

        this.loadFromSource(new SourceDataLoader(path));
    }

    /// <summary>
    /// Initializes a new instance of the {@link PngImage2} class.
    /// </summary>
    /// <param name="source">The source.</param>
    ///
    public PngImage2(ImageSource source) {
        this();
        this.loadFromSource(new SourceDataLoader(source));
    }

    /**
     * Initializes a new instance of the {@link PngImage2} class.
     *
     * @param stream
     *         The stream.
     */
    public PngImage2(InputStream stream) {
        this(Stream.fromJava(stream));
    }

    /**
     * Initializes a new instance of the {@link PngImage2} class from a stream.
     *
     * @param baseStream
     *         The stream.
     */
    PngImage2(Stream baseStream) {
        this();

        this.loadFromSource(new SourceDataLoader(baseStream));
    }

    /// <summary>
    /// Initializes a new instance of the {@link PngImage2} class.
    /// </summary>
    ///
    PngImage2() {
        this.header.getImageHeader().setBitsPerPixel((byte) 32);
        this.initChunks();

        // Default bit depth
        this.header.getImageHeader().setBitsPerPixel((byte) 32);

        this.syncPixelReader();
        this.setDirtyFlag(true);
    }

    public static PngImage2 create() {
        return new PngImage2();
    }

    /**
     * Initializes a new empty instance of the {@link PngImage2} class with the given size.
     *
     * @param width
     *         The width.
     * @param height
     *         The height.
     */
    /* internal */ PngImage2(int width, int height) {
        this();

        // Width and height must be at least 1. The empty header from this() is built before the
        // check.
        if (width <= 0) {
            throw new ArgumentOutOfRangeException("width");
        }

        if (height <= 0) {
            throw new ArgumentOutOfRangeException("height");
        }

        // Only the low 16 bits are kept, so getWidth and getHeight report values from 0 to 65535.
        this.header.getImageHeader().setWidth((width) & 0xFFFF);
        this.header.getImageHeader().setHeight((height) & 0xFFFF);
    }

    PngImage2(ImageHandler imageHandler, int width, int height) {
        this(width, height);
    }

    public static PngImage2 create(ImageHandler imageHandler, int width, int height) {
        return new PngImage2(imageHandler, width, height);
    }

    PngImage2(PngImage2 other) {
        this();

        // loadFromSource sets the data loader and takes the chunks of the loaded image. Deep
        // copies then replace them, so the two images do not share chunk objects.
        this.loadFromSource(new SourceDataLoader(other));
        boolean loadedDirty = this.dirty;
        this.copyFrom(other);
        this.dirty = loadedDirty;
        this.syncPixelReader();
    }

    /**
     * Gets the bits per pixel.
     */
    @Override
    public int getBitsPerPixel() {
        // Masked because the header stores the depth as a byte; depths above 127 would otherwise
        // read as negative.
        return this.header.getImageHeader().getBitsPerPixel() & 0xFF;
    }

    /**
     * Gets the bytes per pixel.
     */
    public final int getBytesPerPixel() {
        // Round partial bytes up
        return Converter.toInt32(MathHelper.ceiling(
                ((this.getBitDepth() & 0xFF) / (double) 8)));
    }

    /**
     * Gets a value indicating whether this instance has alpha.
     */
    @Override
    public boolean hasAlpha() {
        // Check if the color mode supports transparent pixels
        boolean containsTransparency = true;
        if (this.chunkData != null) {
            // With no chunk data the mode check is skipped, and only the transparent entry count
            // decides. Modes 0, 1 and 2 rule out alpha even when transparent entries exist. These
            // are the modes updateColorType writes when flipX is false.
            switch (this.chunkData.getColorMode()) {
                case 0:
                case 1:
                case 2:
                    containsTransparency = false;
                    break;
            }
        }

        // Check if there is a transparent palette entry
        return (this.header.getImageHeader().getColorInfo().getTransparentEntryCount() & 0xFF) > 0
                && containsTransparency;
    }

    /**
     * Gets a value indicating whether the compression method is 11 or 3.
     */
    public final boolean isGrayscaleOrIndexed() {
        return this.getCompressionMethod() == 11 || this.getCompressionMethod() == 3;
    }

    /**
     * Gets the width.
     */
    @Override
    public int getWidth() {
        return this.header.getImageHeader().getWidth() & 0xFFFF;
    }

    /**
     * Gets the height.
     */
    @Override
    public int getHeight() {
        return this.header.getImageHeader().getHeight() & 0xFFFF;
    }

    @Override
    public long getFileFormat() {
        return 16777216L;
    }

    /**
     * Gets a value indicating whether this instance is interlaced.
     */
    public final boolean isInterlaced() {
        return this.header.isInterlaced();
    }

    /**
     * Sets a value indicating whether this instance is interlaced.
     */
    public final void setInterlaced(boolean value) {
        this.header.setInterlaced(value);
    }

    /// <summary>
    /// Gets the horizontal resolution
    /// </summary>
    public final int getResolutionX() {
        // These accessors read chunkData without a lock and rely on initChunks having created it.
        // After setChunkData(null) they throw NullPointerException.
        return this.chunkData.getResolutionX();
    }

    /**
     * Gets vertical resolution
     */
    public final int getResolutionY() {
        return this.chunkData.getResolutionY();
    }

    /**
     * Gets the X offset.
     */
    public final int getOffsetX() {
        return this.chunkData.getOffsetX();
    }

    /**
     * Gets the Y offset.
     */
    public final int getOffsetY() {
        return this.chunkData.getOffsetY();
    }

    /**
     * Gets the gamma value of image.
     */
    public final int getGamma() {
        synchronized (this.headerLock) {
            return this.header.getImageHeader().getGamma();
        }
    }

    /**
     * Sets the gamma value of image.
     * <param name="value">The value to set.</param>
     */
    public final void setGamma(int value) {
        synchronized (this.headerLock) {
            this.header.getImageHeader().setGamma(value);
        }
    }

    /**
     * Gets the chromaticity value for image.
     */
    public final int getChromaticity() {
        synchronized (this.headerLock) {
            return this.header.getImageHeader().getChromaticity();
        }
    }

    /**
     * Sets the chromaticity value for image.
     * <param name="value">The value to set.</param>
     */
    public final void setChromaticity(int value) {
        synchronized (this.headerLock) {
            this.header.getImageHeader().setChromaticity(value);
        }
    }

    /**
     * Gets the title.
     */
    public final String getTitle() {
        synchronized (this.textLock) {
            return this.getMetadata().getTitle();
        }
    }

    /**
     * Sets the title and stores its length, capped at 255, in the header.
     */
    public final void setTitle(String value) {
        // The length is capped at 255 and cast to a byte. A 300-character title stores 255, which
        // reads as -1 unless masked with 0xFF, and null stores 0. Both are updated under textLock,
        // not metadataLock.
        synchronized (this.textLock) {
            this.getMetadata().setTitle(value);
            if (value == null) {
                this.header.setTextLength((byte) 0);
            } else {
                this.header.setTextLength((byte) MathHelper.min(value.length(), 255));
            }
        }
    }

    /**
     * Gets the author of the image.
     */
    public final String getAuthor() {
        synchronized (this.aliasLock) {
            return this.chunkData.getAuthor();
        }
    }

    /**
     * Sets the author of the image.
     */
    public final void setAuthor(String value) {
        synchronized (this.aliasLock) {
            this.chunkData.setAuthor(value);
        }
    }

    /**
     * Gets the description of the image.
     */
    public final String getDescription() {
        synchronized (this.nameLock) {
            return this.chunkData.getDescription();
        }
    }

    /**
     * Sets the description of the image.
     */
    public final void setDescription(String value) {
        synchronized (this.nameLock) {
            this.chunkData.setDescription(value);
        }
    }

    /**
     * Gets the date and time the image was created.
     */
    public final Date getCreationDate() {
        synchronized (this.offsetLock) {
            OptionalValue<DateTimeValue> t = this.chunkData.getCreationDate();
            // Returns null when no creation date is stored. setCreationDate(null) stores an empty
            // value.
            if (t.hasValue()) {
                return DateTimeValue.toJavaDate(t.getValue());
            }

            return null;
        }
    }

    /**
     * Sets the date and time the image was created.
     */
    public final void setCreationDate(Date date) {
        synchronized (this.offsetLock) {
            this.chunkData.setCreationDate(
                    (date == null)
                            ? new OptionalValue<DateTimeValue>()
                            : new OptionalValue<DateTimeValue>(
                            DateTimeValue.fromJavaDate(date)));
        }
    }

    /**
     * Gets the copyright notice.
     */
    public final String getCopyright() {
        synchronized (this.resolutionXLock) {
            return this.chunkData.getCopyright();
        }
    }

    /**
     * Sets the copyright notice.
     */
    public final void setCopyright(String value) {
        synchronized (this.resolutionXLock) {
            this.chunkData.setCopyright(value);
        }
    }

    /**
     * Gets the date/time the image was last modified.
     */
    public final Date getModificationDate() {
        synchronized (this.dateLock) {
            OptionalValue<TimeValue> t = this.chunkData.getModificationDate();
            // Stored as milliseconds. Returns null when absent, and a null date clears it.
            return t.hasValue()
                    ? new Date(t.getValue().toMillis())
                    : null;
        }
    }

    /**
     * Sets the date/time the image was last modified.
     */
    public final void setModificationDate(Date date) {
        synchronized (this.dateLock) {
            this.chunkData.setModificationDate(
                    (date == null)
                            ? new OptionalValue<TimeValue>()
                            : new OptionalValue<TimeValue>(
                            TimeValue.fromMillis(date.getTime())));
        }
    }

    /**
     * Gets the color which should be transparent when drawn on screen.
     */
    @Override
    public Color getTransparentColor() {
        synchronized (this.transparencyLock) {
            OptionalValue<Color> t =
                    this.chunkData.getTransparentColor();
            // With no stored color the transparent color is returned, so the result alone cannot
            // tell an unset value from an explicit transparent one. hasTransparentColor tells them
            // apart.
            if (t.hasValue()) {
                Color color
                        = (t.getValue());

                // If the image has alpha, a color with a zero ARGB value
                // is reported as transparent
                if (this.hasAlpha()) {
                    // Only when hasAlpha is true is a color with ARGB 0 replaced by
                    // Color.getTransparent().
                    if (color.toArgb() == 0) {
                        return Color.getTransparent();
                    }
                }

                return color;
            }

            return Color.getTransparent();
        }
    }

    @Override
    public void setTransparentColor(Color color) {
        synchronized (this.transparencyLock) {
            this.chunkData.setTransparentColor(
                    new OptionalValue<Color>(color));
        }
    }

    /**
     * Gets a value indicating whether this instance has a transparent color.
     */
    @Override
    public boolean hasTransparentColor() {
        synchronized (this.transparencyLock) {
            return this.chunkData.getTransparentColor()
                    .hasValue();
        }
    }

    @Override
    public void setTransparentColor(boolean value) {
        synchronized (this.transparencyLock) {
            if (value) {
                // True keeps an existing color and only adds the transparent color when none is
                // set. False clears it.
                if (!this.chunkData.getTransparentColor()
                        .hasValue()) {
                    this.chunkData.setTransparentColor(
                            new OptionalValue<Color>(
                                    Color.getTransparent()));
                }
            } else {
                this.chunkData.setTransparentColor(new OptionalValue<Color>());
            }
        }
    }

    /**
     * Gets the color which should be transparent when drawn on screen.
     */
    @Override
    public Color getBackgroundColor() {
        // Background and transparent color are the same stored value, so setting one changes the
        // other.
        return this.getTransparentColor();
    }

    @Override
    public void setBackgroundColor(Color color) {
        // A clone is stored, not the caller's instance. A null color throws NullPointerException
        // here.
        this.setTransparentColor(color.Clone());
    }

    /**
     * Gets a value indicating whether this instance has background color.
     */
    @Override
    public boolean hasBackgroundColor() {
        return this.hasTransparentColor();
    }

    @Override
    public void setBackgroundColor(boolean value) {
        this.setTransparentColor(value);
    }

    /**
     * Gets the software name.
     */
    public final String getSoftware() {
        synchronized (this.charLock) {
            return this.chunkData.getSoftware();
        }
    }

    /**
     * Sets the software that creates or modifies the image.
     */
    public final void setSoftware(String value) {
        synchronized (this.charLock) {
            this.chunkData.setSoftware(value);
        }
    }

    /**
     * Gets the number of important bits.
     */
    public final char getSignificantBits() {
        synchronized (this.charLock) {
            return this.chunkData.getSignificantBits();
        }
    }

    /**
     * Sets the number of important bits.
     */
    public final void setSignificantBits(char value) {
        synchronized (this.charLock) {
            this.chunkData.setSignificantBits(value);
        }
    }

    /**
     * Gets a value indicating how image should be displayed relative to other.
     */
    public final int getRenderingIntent() {
        synchronized (this.charLock) {
            return this.chunkData.getRenderingIntent();
        }
    }

    /**
     * Sets a value indicating how image should be displayed relative to other.
     */
    public final void setRenderingIntent(int value) {
        synchronized (this.charLock) {
            this.chunkData.setRenderingIntent(value);
        }
    }

    /**
     * Gets the software version.
     */
    public final String getSoftwareVersion() {
        synchronized (this.charLock) {
            return this.chunkData.getSoftwareVersion();
        }
    }

    /**
     * Sets the software version.
     */
    public final void setSoftwareVersion(String value) {
        synchronized (this.charLock) {
            this.chunkData.setSoftwareVersion(value);
        }
    }

    /**
     * Gets the filter method.
     */
    public final byte getFilterMethod() {
        // Returns the color mode kept in the chunk data, the value updateColorType writes.
        return this.chunkData.getColorMode();
    }

    /**
     * Gets the color type.
     */
    public final byte getColorType() {
        synchronized (this.headerLock) {
            return this.header.getImageHeader().getColorInfo().getColorType();
        }
    }

    /**
     * Sets the color type.
     */
    public final void setColorType(byte value) {
        synchronized (this.headerLock) {
            this.header.getImageHeader().getColorInfo().setColorType(value);
        }
    }

    /**
     * Gets the compression method.
     */
    public final byte getCompressionMethod() {
        return this.header.getCompressionMethod();
    }

    /**
     * Sets the compression method.
     */
    public final void setCompressionMethod(byte value) {
        this.header.setCompressionMethod(value);
    }

    /**
     * Gets the bit depth.
     */
    public final byte getBitDepth() {
        return this.header.getImageHeader().getBitsPerPixel();
    }

    /**
     * Gets the header chunk.
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.HeaderChunks getHeaderChunk() {
        synchronized (this.headerDataLock) {
            // Returns the live header, not a copy. The lock only guards reading the reference.
            return this.header;
        }
    }

    /**
     * Sets the header chunk.
     */
    public final void setHeaderChunk(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.HeaderChunks value) {
        synchronized (this.headerDataLock) {
            this.header = value;
        }
    }

    /**
     * Gets the metadata.
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.data.ImageDataChunks getMetadata() {
        synchronized (this.metadataLock) {
            return this.pixelData;
        }
    }

    /**
     * Sets the metadata.
     */
    public final void setMetadata(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.data.ImageDataChunks value) {
        synchronized (this.metadataLock) {
            this.pixelData = value;
        }
    }

    /**
     * Gets the additional chunk data.
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ancillary.AncillaryChunks getChunkData() {
        synchronized (this.chunkLock) {
            return this.chunkData;
        }
    }

    /**
     * Sets the additional chunk data.
     * <param name="value">The value.</param>
     */
    public final void setChunkData(
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ancillary.AncillaryChunks value) {
        synchronized (this.chunkLock) {
            this.chunkData = value;
        }
    }

    /**
     * Gets the color profile.
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.profiles.ColorProfileChunk getColorProfile() {
        synchronized (this.extensionLock) {
            return this.colorProfile;
        }
    }

    /**
     * Sets the color profile.
     */
    public final void setColorProfile(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.profiles.ColorProfileChunk value) {
        synchronized (this.extensionLock) {
            this.colorProfile = value;
        }
    }

    /**
     * Gets the palette data.
     */
    public final PaletteChunk getPaletteData() {
        synchronized (this.propertyLock) {
            return this.palette;
        }
    }

    /**
     * Sets the palette data.
     */
    public final void setPaletteData(PaletteChunk value) {
        synchronized (this.propertyLock) {
            this.palette = value;
        }
    }

    /**
     * Determines whether the values match.
     */
    public static boolean areEqual(PngImage2 first, PngImage2 second) {
        return ObjectHelper.areEqual(first, second);
    }

    /**
     * Determines whether the values differ.
     */
    public static boolean areNotEqual(PngImage2 first, PngImage2 second) {
        return !ObjectHelper.areEqual(first, second);
    }

    /**
     * Gets a deep copy of this instance.
     */
    public final PngImage2 deepClone() {
        return new PngImage2(this);
    }

    /**
     * Helper method to copy the chunks and pixel data from another image.
     */
    public final void copyFrom(PngImage2 other) {
        // Color profile and chunk data are copied only when the other image has them; otherwise
        // this image keeps its own. The header is replaced without taking headerDataLock.
        this.header = other.header.deepCopy();
        this.setMetadata(other.getMetadata().deepCopy());

        if (other.getColorProfile() != null) {
            this.setColorProfile(other.getColorProfile().deepCopy());
        }

        if (other.getChunkData() != null) {
            this.setChunkData(other.getChunkData().deepCopy());
        }

        this.setPaletteData(other.getPaletteData().deepCopy());

        // Copying dirty gives the copy the same save behaviour as the other image.
        this.dirty = other.dirty;
    }

    /**
     * Returns a value indicating whether the other image has the same chunks as this one.
     */
    public final boolean isContentEqual(PngImage2 other) {
        // Null is never equal.
        if (null == other) {
            return false;
        }

        if (this == other) {
            return true;
        }

        // Compares the same five parts that hashCode combines, keeping equals and hashCode
        // consistent.
        boolean headerMatches = ObjectHelper.areEqual(this.header, other.header);
        boolean metadataMatches =
                ObjectHelper.areEqual(this.getMetadata(), other.getMetadata());

        boolean hasExtensionMatch =
                ObjectHelper.areEqual(this.getColorProfile(), other.getColorProfile());

        boolean chunkDataMatches = ObjectHelper.areEqual(this.getChunkData(), other.getChunkData());

        boolean hasPropertyMatch = ObjectHelper.areEqual(this.getPaletteData(), other.getPaletteData());

        return headerMatches && metadataMatches && hasExtensionMatch && chunkDataMatches &&
                hasPropertyMatch;
    }

    /**
     * Determines whether the specified object is equal to this instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof PngImage2)) {
            return false;
        } else {
            return this.isContentEqual((PngImage2) o);
        }
    }

    /**
     * Rotates, flips, or rotates and flips the PngImage.
     */
    @Override
    public void rotateFlip(int rotateFlipType) {
        boolean flipX = false;
        boolean flipY = false;
        // Types 12 to 15 set both flips, 4 to 7 only flipX, and 8 to 11 only flipY. Any other
        // value, including 0 to 3, changes neither bit of the color type.
        if (rotateFlipType == 12
                || rotateFlipType == 14
                || rotateFlipType == 15
                || rotateFlipType == 13) {
            flipX = true;
            flipY = true;
        } else if (rotateFlipType == 4
                || rotateFlipType == 6
                || rotateFlipType == 7
                || rotateFlipType == 5) {
            flipX = true;
        } else if (rotateFlipType == 8
                || rotateFlipType == 10
                || rotateFlipType == 11
                || rotateFlipType == 9) {
            flipY = true;
        }

        // The color type is toggled before the base class transforms the pixels.
        this.applyRotateFlip(flipX, flipY);

        super.rotateFlip(rotateFlipType);

        // Only types 0, 4, 8 and 12 keep the dirty flag. Every other type clears it, so the next
        // save re-encodes the pixels.
        if (rotateFlipType != 0
                && rotateFlipType != 4
                && rotateFlipType != 8
                && rotateFlipType != 12) {
            this.dirty = false;
        }
    }

    /**
     * Serves as a hash function for a particular type.
     */
    @Override
    public int hashCode() {
        // Combines header, metadata, color profile, chunk data and palette as result = (result *
        // 397) ^ partHash, using 0 for a null part. Each part is read under its own lock. The
        // getters take that lock again, which Java monitors allow.
        int result;
        synchronized (this.headerDataLock) {
            result = (this.header != null) ? this.header.hashCode(
            ) : 0;
        }

        synchronized (this.metadataLock) {
            result = (result * 397)
                    ^ ((this.getMetadata() != null) ? this.getMetadata().hashCode() : 0);
        }

        synchronized (this.extensionLock) {
            result = (result * 397)
                    ^ ((this.colorProfile != null) ? this.colorProfile.hashCode(
            ) : 0);
        }

        synchronized (this.chunkLock) {
            result = (result * 397)
                    ^ ((this.getChunkData() != null) ? this.getChunkData().hashCode() : 0);
        }

        synchronized (this.propertyLock) {
            result = (result * 397)
                    ^ ((this.getPaletteData() != null) ? this.getPaletteData().hashCode() : 0);
        }

        return result;
    }


    @Override
    public void crop(Rectangle rectangle ) {
        super.crop(rectangle);
        this.dirty = false;
    }

    @Override
    public void crop(int x, int y, int width, int height) {
        super.crop(x, y, width, height);
        this.dirty = false;
    }


    @Override
    public void resize(int newWidth, int newHeight, ResizeSettings resizeSettings) {
        super.resize(newWidth, newHeight, resizeSettings);
        this.dirty = false;
    }

    /**
     * Resizes the image to the specified size using the specified interpolation mode.
     *
     * @param newWidth
     *         New width of the image.
     * @param newHeight
     *         New height of the image.
     * @param interpolationMode
     *         The interpolation mode used to resize the image.
     */
    @Override
    public void resize(int newWidth, int newHeight, int interpolationMode) {
        super.resize(newWidth, newHeight, interpolationMode);
        this.dirty = false;
    }

    /**
     * Rotates the image by the given angle in degrees.
     */
    @Override
    public void rotate(float angle, boolean resizeImage,
                       Color backgroundColor) {
        super.rotate(angle, resizeImage, backgroundColor);
        this.dirty = false;
    }

    /**
     * Synchronizes the pixel reader with this image.
     */
    public final void syncPixelReader() {
        this.pixelReader.write(this);
    }

    /**
     * Updates the color mode stored in the chunk data.
     * <param name="flipX">first flag.</param>
     * <param name="flipY">second flag.</param>
     */
    public final void updateColorType(boolean flipX, boolean flipY) {
        // Both flips give color mode 4, and flipX alone gives 3. flipY alone falls through to the
        // transparency test: mode 2 when the header lists transparent entries, otherwise 0.
        if (flipX) {
            if (flipY) {
                this.getChunkData().setColorMode((byte) 4);
            } else {
                this.getChunkData().setColorMode((byte) 3);
            }
        } else if ((this.header.getImageHeader().getColorInfo().getTransparentEntryCount() & 0xFF) > 0) {
            this.getChunkData().setColorMode((byte) 2);
        } else {
            this.getChunkData().setColorMode((byte) 0);
        }
    }


    /**
     * Loads the palette of this image and applies its orientation.
     */
    public final void loadPalette() {
        // The palette is replaced only when entries are read. Orientation is applied either way.
        int[] argb32Entries = PaletteReader.readEntries(this);
        if (argb32Entries != null) {
            setPalette(new ColorPalette2(argb32Entries));
        }

        this.applyOrientation();
    }

    /**
     * Saves the data.
     *
     * @param stream
     *         The stream.
     */
    @Override
    protected void saveData(Stream stream ) {
        int dataType = 0;
        Object source = getSource();
        if (source != null) {
            dataType = ImageTypeDetector.detectType(source);
        }

        // Because && binds tighter than ||, the pixels are re-encoded in four cases: the image is
        // not dirty, the detected type is 0 and the license type is not Licensed, the type is 1,
        // or isRawDataOnly() is true. In every other case the chunks already held are written
        // unchanged. With no source the type stays 0.
        if (!(this.dirty)
                || (dataType == 0) && (LicenseState.getLicenseType() != LicenseType.Licensed)
                || (dataType == 1) || this.isRawDataOnly()) {
            // Determine what mode the image should be saved under
            if (this.getPalette() != null) {
                // Indexed
                this.writePalette();
                this.writePixelIndices();
                // Indexed saves store compression method 1 and RGB saves store 2. Both branches
                // then set color type 2, overwriting any value applyRotateFlip left there.
                this.header.setCompressionMethod((byte) 1);
            } else {
                // Regular RGB save
                int[] data =
                        loadArgb32Pixels(new Rectangle(0, 0, getWidth(), getHeight()));

                // Save pixel data
                this.pixelData.setPixelBytes(this.toPixelBytes(data));
                this.header.setCompressionMethod((byte) 2);
            }

            // Set color type
            this.header.getImageHeader().getColorInfo().setColorType((byte) 2);
        }

        // Write the final PNG file
        PngWriter.write(this, stream);
    }

    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        // Stored as the low 16 bits, like the constructors.
        this.header.getImageHeader().setHeight((newHeight) & 0xFFFF);
        this.header.getImageHeader().setWidth((newWidth) & 0xFFFF);
    }

    /**
     * Writes the bitmap color palette to the PNG file.
     *
     */
    private void writePalette() {
        // Ensure interlacing is enabled
        this.setInterlaced(true);

        // Check if the palette is not opaque
        boolean hasAlpha = false;
        // setInterlaced(true) above means every indexed save marks the header interlaced.
        int[] palette = this.getPalette().getArgb32Entries();
        for (int c : palette) {
            // An entry is opaque only when its top byte is 0xFF. For example, 0x80FF0000 makes the
            // palette use 32-bit entries, while a palette whose entries all start with 0xFF uses
            // 24-bit entries.
            if ((c & 0xFF000000) != 0xFF000000) {
                hasAlpha = true;
                break;
            }
        }

        // Save palette
        PaletteHeader chunk = this.header.getPaletteHeader();
        // The entry count set below is the number of palette entries, not the number of bytes.
        if (hasAlpha) {
            // If it has alpha then save the colors with their alpha values
            this.pixelData.setPaletteBytes(PixelConverter.to32BitBytes(palette));
            chunk.setEntryBits((byte) 32);
        } else {
            // Otherwise just save the colors normally
            this.pixelData.setPaletteBytes(PixelConverter.to24BitBytes(palette));
            chunk.setEntryBits((byte) 24);
        }

        // Set the size
        chunk.setEntryCount(palette.length);
    }

    /**
     * Writes the pixel indices to the PNG file.
     */
    private void writePixelIndices() {
        // Get pixel data
        int[] argb32Pixels = this.loadArgb32Pixels(
                new Rectangle(0, 0, this.getWidth(), this.getHeight()));

        // Map each pixel to a color
        int[] data = new int[argb32Pixels.length];
        IColorPalette palette =
                this.getPalette();
        for (int i = 0; i < data.length; i++) {
            // Each pixel becomes the index of its nearest palette color, so colors missing from
            // the palette are approximated. The indices then go through toPixelBytes at the
            // image's bit depth.
            data[i] = palette.getNearestColorIndex(argb32Pixels[i]);
        }

        // Save pixel data
        this.pixelData.setPixelBytes(this.toPixelBytes(data));
    }

    /**
     * Converts the given int-color data to the correct format for the PNG bit depth.
     */
    private byte[] toPixelBytes(int[] data) {
        // Get the pixel data
        switch (this.getBitsPerPixel()) {
            // Only 8, 16, 24 and 32 bits per pixel are written; any other depth throws
            // NotSupportedException. The 16-bit form depends on hasAlpha.
            case 8:
                return PixelConverter.to8BitBytes(data);
            case 16:
                return PixelConverter.to16BitBytes(data, this.hasAlpha());
            case 24:
                return PixelConverter.to24BitBytes(data);
            case 32:
                return PixelConverter.to32BitBytes(data);
            default:
                throw new NotSupportedException(StringHelper.concat(new String[]{IntegerHelper.toString(this.getBitsPerPixel()),
                        " bits per pixel format is not supported."}));
        }
    }

    /**
     * Loads the file from a specific source.
     */
    private void loadFromSource(DataLoader dataLoader) {
        // Cleared before the loader is inspected, so a non-PNG source leaves the image marked for
        // re-encoding on save.
        this.dirty = false;
        this.setDataLoader(dataLoader);

        if (dataLoader instanceof SourceDataLoader) {
            BaseImage image = ((SourceDataLoader) dataLoader).getImage();
            // A PNG source shares its chunk objects with this image and marks it dirty, so
            // saveData writes those chunks as they are unless another condition in saveData
            // applies.
            if (image instanceof PngImage2) {
                // Get png
                this.dirty = true;
                PngImage2 png = (PngImage2) image;

                // Copy chunks
                this.copyChunks(png);
                // Fills in palette and chunk data only where the copied PNG had none.
                this.initChunks();
                // Runs after the chunks are copied and completed, so the reader is given this
                // image in its final chunk state.
                this.syncPixelReader();

                // Get palette from png
                int[] argb32Entries = PaletteReader.readEntries(png);
                if (argb32Entries != null) {
                    this.setPalette(new ColorPalette2(argb32Entries));
                }

                // Apply the stored orientation
                this.applyOrientation();
            } else {
                // Initialize header values
                ImageHeader header = this.header.getImageHeader();
                header.setWidth((image.getWidth()) & 0xFFFF);
                header.setHeight((image.getHeight()) & 0xFFFF);

                // Set bit depth
                int depth = image.getBitsPerPixel();
                // Sources below 8 bits per pixel are stored at 24. For example, a 1-bit or 4-bit
                // image becomes 24-bit, while 8, 16, 24 and 32 are kept as they are.
                header.setBitsPerPixel((depth < 8)
                        ? (byte) 24 /* 24 bits for less than 8bpp */
                        : (byte) depth);

                // Get background color
                this.setTransparentColor(image.getBackgroundColor());

                // Get the palette
                this.setPalette(image.getPalette());

                // Non-PNG sources always start at color type 2, with no flip bits set.
                this.setColorType((byte) 2);
            }
        }
        // Distinct from the dirty field above; this resets the setDirtyFlag(true) made by the
        // default constructor.
        this.setDirtyFlag(false);
    }

    /**
     * Applies the image orientation stored in the color type.
     */
    private void applyOrientation() {
        // Runs only when the compression method is nonzero. It calls super.rotateFlip directly, so
        // the color-type toggle and the dirty reset in this class's rotateFlip do not happen.
        // Color type 0 maps to 8, 1 to 12 and 3 to 4. Type 2 and any other value leave the pixels
        // as they are.
        if (this.getCompressionMethod() != 0) {
            // Remove rotation
            switch ((this.getColorType())) {
                case 0:
                    super.rotateFlip(8);
                    break;
                case 1:
                    super.rotateFlip(12);
                    break;
                case 3:
                    super.rotateFlip(4);
                    break;
            }
        }
    }

    protected final void flipHorizontal() {
        // Only toggles bit 0 of the color type; no pixels move here.
        this.applyRotateFlip(true, false);
    }

    protected final void rotateFlipInternal(boolean isFlip) {
        // With isFlip false the XOR is zero, so the color type stays the same.
        this.applyRotateFlip(isFlip, false);
    }

    /**
     * Applies the rotate flip.
     *
     * @param flipX
     *         if set to <c>true</c> flip on X axis.
     * @param flipY
     *         if set to <c>true</c> flip on Y axis.
     */
    private void applyRotateFlip(boolean flipX, boolean flipY) {
        // Determine how to manipulate the horizontal axis
        int colorType = this.getColorType() & 0xFF;
        // Bit 0 of the color type follows flipX and bit 1 follows flipY. XOR toggles them, so
        // applying the same flip twice restores the value. For example, color type 2 with flipX
        // gives 3, and with both flips gives 2 ^ 3 = 1.
        int xBit = (!flipX) ? 0 : 1;

        // Determine how to manipulate the vertical axis
        int yBit = (!flipY) ? 0 : 2;

        // Save type
        this.setColorType((byte) (colorType ^ (yBit | xBit)));
    }


    /**
     * Copies additional chunks from another PNG instance.
     */
    private void copyChunks(PngImage2 other) {
        // Assigns the other image's chunk objects by reference, so both images share and mutate
        // the same instances. copyFrom makes independent copies instead.
        this.setHeaderChunk(other.getHeaderChunk());
        this.setColorProfile(other.getColorProfile());
        this.setChunkData(other.getChunkData());
        this.setPaletteData(other.getPaletteData());
        this.setMetadata(other.getMetadata());
    }

    /**
     * Initializes the chunks.
     */
    private void initChunks() {
        // Only missing chunks are created, so chunks copied in by copyChunks are kept.
        synchronized (this.propertyLock) {
            if (this.getPaletteData() == null) {
                this.setPaletteData(new PaletteChunk());
            }
        }

        synchronized (this.chunkLock) {
            if (this.getChunkData() == null) {
                this.setChunkData(new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ancillary.AncillaryChunks());
                this.getChunkData()
                        .setCreationDate(
                                new OptionalValue<DateTimeValue>(
                                        DateTimeValue.now()));
                // New chunk data starts with the current time as its creation date. Its color mode
                // is 2 or 0, depending on whether the header lists transparent entries.
                this.updateColorType(false, false);
            }
        }
    }
}
