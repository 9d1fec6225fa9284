/*
 * Models a TGA raster image as a set of format sections (header, image-ID section holding the ID,
 * color-map and pixel bytes, extension area, footer and developer area) on top of a cached raster
 * whose ARGB pixels come from a pixel loader. Constructors either build default sections with
 * 32-bit depth or, through setPixelLoader, adopt the sections of a source TgaImage or take size,
 * depth, palette and transparent color from another image. Metadata accessors read and write the
 * extension and header under per-property locks. Geometry changes clear hasSourceData, and
 * saveData then re-encodes pixels, palette and orientation into the sections before TgaWriter
 * serializes them.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.tga;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.i.RasterCachedImage;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.TgaOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TimeOffset;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DisposableRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LicenseState;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RuntimeEnvironment;
import com.belvovio.signature.internal.c.a.i.internal.tgacodec.PaletteReader;
import com.belvovio.signature.internal.c.a.i.internal.tgadeveloper.TgaDeveloperArea;
import com.belvovio.signature.internal.c.a.i.internal.tgaextension.TgaExtensionArea;
import com.belvovio.signature.internal.c.a.i.internal.tgaextension.FieldCollection;
import com.belvovio.signature.internal.c.a.i.internal.tgainit.HeaderInitializer;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.tgaencoding.TgaWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.InputStream;
import java.util.Date;

public class TgaImage extends RasterCachedImage {
    /**
     * Each lock below guards one field or one group of related properties, so unrelated getters
     * and setters do not contend; originLock covers both origin coordinates and the orientation
     * descriptor bits.
     */
    private final Object originLock = new Object();
    private final Object imageIdLock = new Object();
    private final Object authorNameLock = new Object();
    private final Object authorCommentsLock = new Object();
    private final Object jobNameLock = new Object();
    private final Object jobTimeLock = new Object();
    private final Object dateTimeLock = new Object();
    private final Object softwareLock = new Object();
    private final Object transparentColorLock = new Object();
    private final Object headerLock = new Object();
    private final Object imageIdSectionLock = new Object();
    private final Object footerLock = new Object();
    private final Object extensionLock = new Object();
    private final Object developerAreaLock = new Object();
    /**
     * Fills header fields from this image's state; initializeHeaderData runs it at construction
     * and again after a source image's sections are adopted.
     */
    private final HeaderInitializer initializer = new HeaderInitializer();
    /**
     * Stays null until a setter assigns it; deepClone and equals both accept a null footer.
     */
    private FieldCollection footer;
    /**
     * Starts null and is created by ensureSections in the no-arg constructor, which every other
     * constructor reaches, so the extension accessors can dereference it unless setExtension later
     * stores null.
     */
    private TgaExtensionArea extension;
    private TgaDeveloperArea developerArea = new TgaDeveloperArea();
    private com.belvovio.signature.internal.c.a.i.internal.tgaheader.TgaHeader header = new com.belvovio.signature.internal.c.a.i.internal.tgaheader.TgaHeader();
    private com.belvovio.signature.internal.c.a.i.internal.tgaimageid.TgaImageIdSection imageIdSection = new com.belvovio.signature.internal.c.a.i.internal.tgaimageid.TgaImageIdSection();
    /**
     * True only while the sections hold data adopted from a source TgaImage that no geometry
     * change has invalidated; saveData may then write that data back without re-encoding pixels.
     */
    private boolean hasSourceData = false;

    /**
     * A null path is rejected before the loader is built; the no-arg constructor has already set
     * up default sections, which setPixelLoader may replace.
     */
    public TgaImage(String path) {
        this();
        if (path == null) {
            throw new ArgumentNullException("path");
        } else {
            this.setPixelLoader(new DisposableRasterImage(path));
        }
    }

    public TgaImage(RasterImage image) {
        this();
        this.setPixelLoader(new DisposableRasterImage(image));
    }

    /**
     * Wraps the Java stream with Stream.fromJava and continues in the package-private stream
     * constructor.
     */
    public TgaImage(InputStream stream) {
        this(Stream.fromJava(stream));
    }

    TgaImage(Stream stream) {
        this();
        this.setPixelLoader(new DisposableRasterImage(stream));
    }

    /**
     * Sets a default 32-bit depth, creates the extension and developer area, then runs the header
     * initializer. updateAttributesType inside ensureSections reads the header's attribute bits as
     * they stand before initialization. Marking the image modified makes saveData encode pixels;
     * setPixelLoader later resets the flag to false.
     */
    TgaImage() {
        this.header.getImageSpecification().setPixelDepth((byte) 32);
        this.ensureSections();
        this.header.getImageSpecification().setPixelDepth((byte) 32);
        this.initializeHeaderData();
        this.setModified(true);
    }

    /**
     * Factory returning an image with default sections and no pixel loader.
     */
    public static TgaImage initializeRaster() {
        return new TgaImage();
    }

    /**
     * Non-positive sizes throw. Stored sizes keep only the low 16 bits, so 70000 becomes 70000 &
     * 65535 = 4464, while 65535 stays unchanged.
     */
    TgaImage(int width, int height) {
        this();
        if ((long) width <= 0L) {
            throw new ArgumentOutOfRangeException("width");
        } else if ((long) height <= 0L) {
            throw new ArgumentOutOfRangeException("height");
        } else {
            this.header.getImageSpecification().setWidth(65535 & width);
            this.header.getImageSpecification().setHeight(65535 & height);
        }
    }

    TgaImage(TgaOptions options, int width, int height) {
        this(width, height);
    }

    public static TgaImage create3(TgaOptions options, int width, int height) {
        return new TgaImage(options, width, height);
    }

    /**
     * setPixelLoader first shares the source's section objects by reference. deepClone then
     * replaces the header, ID section and developer area, plus any non-null footer and extension,
     * with copies, so later edits here do not reach those source sections.
     */
    TgaImage(TgaImage image) {
        this();
        this.setPixelLoader(new DisposableRasterImage(image));
        this.deepClone(image);
    }

    /**
     * Returns the pixel depth as unsigned. A stored (byte) 32 gives 32, and masking with 255 keeps
     * depths above 127 positive.
     */
    public int getBitsPerPixel() {
        this.applyFormatHandlers(LicenseChecker.currentMethodName());
        return 255 & this.header.getImageSpecification().getPixelDepth();
    }

    /**
     * Rounds the depth up to whole bytes: 15 bits gives ceil(15 / 8.0) = 2, and 24 bits gives 3.
     */
    public final int getBytesPerPixel() {
        this.applyFormatHandlers(LicenseChecker.currentMethodName());
        return TypeHelper.toInt32(MathUtils.ceiling((double) (255 & this.getRawPixelDepth()) / 8.0D));
    }

    /**
     * Alpha is reported only when the descriptor's attribute bits are non-zero and the extension's
     * attributes type is not 0, 1 or 2; with no extension only the attribute bits count. For
     * example, 8 attribute bits with type 3 give true, but the same bits with type 2 give false.
     */
    public boolean hasAlpha() {
        int alphaAllowed = 1;
        if (this.extension != null) {
            switch (this.extension.getAttributesType()) {
                case 0:
                case 1:
                case 2:
                    alphaAllowed = 0;
            }
        }

        this.applyFormatHandlers(LicenseChecker.currentMethodName());
        return 0 < (255 & this.header.getImageSpecification().getImageDescriptor().getAttributeBits()) && 0 != alphaAllowed;
    }

    /**
     * Image types 3 and 11 are the TGA black-and-white types, uncompressed and run-length encoded
     * respectively.
     */
    public final boolean isGrayScale() {
        this.applyFormatHandlers(LicenseChecker.currentMethodName());
        return this.getImageType() == 11 || this.getImageType() == 3;
    }

    /**
     * Masking to the low 16 bits matches the range that the constructors and updateDimensions
     * store.
     */
    public int getWidth() {
        return 65535 & this.header.getImageSpecification().getWidth();
    }

    public int getHeight() {
        return 65535 & this.header.getImageSpecification().getHeight();
    }

    public long getFileFormat() {
        return 16777216L;
    }

    public final boolean hasColorMap() {
        return this.header.hasColorMap();
    }

    public final void setColorMapEnabled(boolean enabled) {
        this.header.setHasColorMap(enabled);
    }

    /**
     * The gamma and aspect-ratio getters read the extension without a lock or null check, so they
     * need the extension that ensureSections supplies.
     */
    public final int getGammaValueNumerator() {
        return this.extension.getGammaValueNumerator();
    }

    public final int getGammaValueDenominator() {
        return this.extension.getGammaValueDenominator();
    }

    public final int getPixelAspectRatioNumerator() {
        return this.extension.getPixelAspectRatioNumerator();
    }

    public final int getPixelAspectRatioDenominator() {
        return this.extension.getPixelAspectRatioDenominator();
    }

    /**
     * Getters invoke the format handler before reading and setters invoke it after writing, each
     * while holding the property's lock, so the access and the handler call are not interleaved
     * with another thread's update of the same property.
     */
    public final int getXOrigin() {
        synchronized (this.originLock) {
            int result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.header.getImageSpecification().getXOrigin();
            return result;
        }
    }

    public final void setXOrigin(int xOrigin) {
        synchronized (this.originLock) {
            this.header.getImageSpecification().setXOrigin(xOrigin);
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    public final int getYOrigin() {
        synchronized (this.originLock) {
            int result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.header.getImageSpecification().getYOrigin();
            return result;
        }
    }

    public final void setYOrigin(int yOrigin) {
        synchronized (this.originLock) {
            this.header.getImageSpecification().setYOrigin(yOrigin);
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    public final String getImageId() {
        synchronized (this.imageIdLock) {
            String result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.getImageIdSection().getImageId();
            return result;
        }
    }

    /**
     * The header's ID length follows the string: null gives 0, and longer strings are capped at
     * 255, so a 300-character ID records 255.
     */
    public final void setImageId(String imageId) {
        synchronized (this.imageIdLock) {
            this.getImageIdSection().setImageId(imageId);
            if (imageId == null) {
                this.header.setIdLength((byte) 0);
            } else {
                this.header.setIdLength((byte) MathUtils.min(imageId.length(), 255));
            }

            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    public final String getAuthorComments() {
        synchronized (this.authorCommentsLock) {
            String result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.extension.getAuthorComments();
            return result;
        }
    }

    public final void setAuthorComments(String authorComments) {
        synchronized (this.authorCommentsLock) {
            this.extension.setAuthorComments(authorComments);
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    public final String getAuthorName() {
        synchronized (this.authorNameLock) {
            String result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.extension.getAuthorName();
            return result;
        }
    }

    public final void setAuthorName(String authorName) {
        synchronized (this.authorNameLock) {
            this.extension.setAuthorName(authorName);
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    /**
     * An empty Nullable timestamp maps to null; otherwise the stored DateTime2 is converted to a
     * Date.
     */
    public final Date getDateTimeStamp() {
        synchronized (this.dateTimeLock) {
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            Date result;
            if (this.extension.getDateTimeStamp().hasValue()) {
                result = DateTime2.toDate((DateTime2) this.extension.getDateTimeStamp().getValue());
            } else {
                result = null;
            }

            return result;
        }
    }

    /**
     * A null argument clears the stamp as an empty Nullable, which the getter turns back into
     * null.
     */
    public final void setDateTimeStamp(Date dateTimeStamp) {
        synchronized (this.dateTimeLock) {
            this.extension.setDateTimeStamp(dateTimeStamp == null ? new Nullable() : new Nullable(DateTime2.fromDate(dateTimeStamp)));
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    public final String getJobNameOrId() {
        synchronized (this.jobNameLock) {
            String result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.extension.getJobNameOrId();
            return result;
        }
    }

    public final void setJobNameOrId(String jobNameOrId) {
        synchronized (this.jobNameLock) {
            this.extension.setJobNameOrId(jobNameOrId);
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    /**
     * The job time is held as a TimeOffset duration. Its millisecond count becomes a Date counted
     * from the epoch, and setJobTime converts back through Date.getTime.
     */
    public final Date getJobTime() {
        synchronized (this.jobTimeLock) {
            Date result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            Nullable jobTime = this.extension.getJobTime();
            if (jobTime.hasValue()) {
                result = new Date(((TimeOffset) jobTime.getValue()).toMilliseconds());
            } else {
                result = null;
            }

            return result;
        }
    }

    public final void setJobTime(Date jobTime) {
        synchronized (this.jobTimeLock) {
            this.extension.setJobTime(jobTime == null ? new Nullable() : new Nullable(TimeOffset.fromMilliseconds(jobTime.getTime())));
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    /**
     * With a stored color, an all-zero ARGB value on an image that has alpha is replaced by the
     * Color.getTransparent constant, and any other stored color is returned as is. Without a
     * stored color the transparent constant is returned too, so only hasTransparentColor tells an
     * unset color apart. hasAlpha also invokes applyFormatHandlers, so the first branch reaches
     * the handlers twice.
     */
    public Color getTransparentColor() {
        synchronized (this.transparentColorLock) {
            Color result;
            Nullable storedColor;
            if ((storedColor = this.extension.getTransparentColor()).hasValue()) {
                Color color = (Color) storedColor.getValue();
                if (this.hasAlpha() && color.toArgb() == 0) {
                    this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
                    result = Color.getTransparent();
                } else {
                    this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
                    result = color;
                }
            } else {
                this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
                result = Color.getTransparent();
            }

            return result;
        }
    }

    /**
     * A null color fails at the Clone call; to clear the color, use setTransparentColor(false)
     * instead.
     */
    public void setTransparentColor(Color color) {
        synchronized (this.transparentColorLock) {
            this.extension.setTransparentColor(new Nullable(color.Clone()));
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    public boolean hasTransparentColor() {
        boolean result;
        synchronized (this.transparentColorLock) {
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.extension.getTransparentColor().hasValue();
        }

        return result;
    }

    /**
     * Enabling keeps an existing color and fills in Color.getTransparent only when none is set.
     * Disabling stores an empty Nullable, so hasTransparentColor becomes false.
     */
    public void setTransparentColor(boolean enabled) {
        synchronized (this.transparentColorLock) {
            if (enabled) {
                if (!this.extension.getTransparentColor().hasValue()) {
                    this.extension.setTransparentColor(new Nullable(Color.getTransparent()));
                }
            } else {
                this.extension.setTransparentColor(new Nullable());
            }

            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    /**
     * Background color is not a separate field. The four background methods forward to the
     * transparent-color methods and share their storage.
     */
    public Color getBackgroundColor() {
        this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        return this.getTransparentColor();
    }

    public void setBackgroundColor(Color color) {
        this.setTransparentColor(color);
        this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
    }

    public boolean hasBackgroundColor() {
        this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        return this.hasTransparentColor();
    }

    public void setBackgroundColor(boolean enabled) {
        this.setTransparentColor(enabled);
        this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
    }

    public final String getSoftwareVersion() {
        synchronized (this.softwareLock) {
            String result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.extension.getSoftwareVersion();
            return result;
        }
    }

    public final void setSoftwareVersion(String softwareVersion) {
        synchronized (this.softwareLock) {
            this.extension.setSoftwareVersion(softwareVersion);
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    public final char getSoftwareVersionLetter() {
        synchronized (this.softwareLock) {
            char result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.extension.getSoftwareVersionLetter();
            return result;
        }
    }

    public final void setSoftwareVersionLetter(char letter) {
        synchronized (this.softwareLock) {
            this.extension.setSoftwareVersionLetter(letter);
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    public final int getSoftwareVersionNumber() {
        synchronized (this.softwareLock) {
            int result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.extension.getSoftwareVersionNumber();
            return result;
        }
    }

    public final void setSoftwareVersionNumber(int number) {
        synchronized (this.softwareLock) {
            this.extension.setSoftwareVersionNumber(number);
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    public final String getSoftwareId() {
        synchronized (this.softwareLock) {
            String result;
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
            result = this.extension.getSoftwareId();
            return result;
        }
    }

    public final void setSoftwareId(String softwareId) {
        synchronized (this.softwareLock) {
            this.extension.setSoftwareId(softwareId);
            this.applyFormatHandlersFor(TgaImage.class, LicenseChecker.currentMethodName());
        }
    }

    /**
     * Returns the extension's attributes type, which is the value updateAttributesType sets and
     * hasAlpha checks.
     */
    public final byte clearPixelLoader() {
        return this.extension.getAttributesType();
    }

    /**
     * applyOrientation acts on values 0, 1 and 3 and leaves 2 and any other value alone. Value 2
     * is what saveData writes and what non-TGA sources receive.
     */
    public final byte getDescriptorBits() {
        synchronized (this.originLock) {
            byte result;
            result = this.header.getImageSpecification().getImageDescriptor().getOrientationBits();
            return result;
        }
    }

    public final void setDescriptorBits(byte bits) {
        synchronized (this.originLock) {
            this.header.getImageSpecification().getImageDescriptor().setOrientationBits(bits);
        }
    }

    public final byte getImageType() {
        return this.header.getImageType();
    }

    /**
     * saveData overwrites the image type with 1 or 2 whenever it re-encodes, so a value set here
     * survives only when held data is written back.
     */
    public final void setImageType(byte imageType) {
        this.header.setImageType(imageType);
    }

    /**
     * Returns the signed raw byte; callers that need a number mask it with 255, as getBitsPerPixel
     * does.
     */
    public final byte getRawPixelDepth() {
        return this.header.getImageSpecification().getPixelDepth();
    }

    /**
     * The section getters and setters swap whole objects under their own locks. They return the
     * live section, so edits made through it change this image directly.
     */
    public final com.belvovio.signature.internal.c.a.i.internal.tgaheader.TgaHeader getHeader() {
        synchronized (this.headerLock) {
            com.belvovio.signature.internal.c.a.i.internal.tgaheader.TgaHeader header;
            header = this.header;
            return header;
        }
    }

    public final void setHeader(com.belvovio.signature.internal.c.a.i.internal.tgaheader.TgaHeader header) {
        synchronized (this.headerLock) {
            this.header = header;
        }
    }

    public final com.belvovio.signature.internal.c.a.i.internal.tgaimageid.TgaImageIdSection getImageIdSection() {
        synchronized (this.imageIdSectionLock) {
            com.belvovio.signature.internal.c.a.i.internal.tgaimageid.TgaImageIdSection imageIdSection;
            imageIdSection = this.imageIdSection;
            return imageIdSection;
        }
    }

    public final void setImageIdSection(com.belvovio.signature.internal.c.a.i.internal.tgaimageid.TgaImageIdSection imageIdSection) {
        synchronized (this.imageIdSectionLock) {
            this.imageIdSection = imageIdSection;
        }
    }

    public final TgaExtensionArea getExtension() {
        synchronized (this.extensionLock) {
            TgaExtensionArea extension;
            extension = this.extension;
            return extension;
        }
    }

    public final void setExtension(TgaExtensionArea extension) {
        synchronized (this.extensionLock) {
            this.extension = extension;
        }
    }

    public final FieldCollection getFooter() {
        synchronized (this.footerLock) {
            FieldCollection footer;
            footer = this.footer;
            return footer;
        }
    }

    public final void setFooter(FieldCollection footer) {
        synchronized (this.footerLock) {
            this.footer = footer;
        }
    }

    public final TgaDeveloperArea getDeveloperArea() {
        synchronized (this.developerAreaLock) {
            TgaDeveloperArea developerArea;
            developerArea = this.developerArea;
            return developerArea;
        }
    }

    public final void setDeveloperArea(TgaDeveloperArea developerArea) {
        synchronized (this.developerAreaLock) {
            this.developerArea = developerArea;
        }
    }

    public static boolean op_Equality(TgaImage first, TgaImage second) {
        return TypeUtils.valueEquals(first, second);
    }

    public static boolean op_Inequality(TgaImage first, TgaImage second) {
        return !TypeUtils.valueEquals(first, second);
    }

    /**
     * Returns a new image through the copy constructor, which wraps this image in a loader and
     * then deep-copies its sections.
     */
    public final TgaImage deepClone() {
        this.applyFormatHandlers(LicenseChecker.currentMethodName());
        return new TgaImage(this);
    }

    /**
     * The header, ID section and developer area are copied unconditionally. The footer and
     * extension are copied only when the source has them; otherwise this image keeps its current
     * objects. hasSourceData is copied too, so a clone of an unmodified loaded image may still
     * skip re-encoding.
     */
    public final void deepClone(TgaImage image) {
        this.header = image.header.deepClone();
        this.setImageIdSection(image.getImageIdSection().deepClone());
        if (image.getFooter() != null) {
            this.setFooter(image.getFooter().deepClone());
        }

        if (image.getExtension() != null) {
            this.setExtension(image.getExtension().deepClone());
        }

        this.setDeveloperArea(image.getDeveloperArea().deepClone());
        this.hasSourceData = image.hasSourceData;
        this.applyFormatHandlers(LicenseChecker.currentMethodName());
    }

    /**
     * Compares the five format sections pairwise through TypeUtils.valueEquals, and all five must
     * match. Pixels held by the raster cache are not compared directly.
     */
    public final boolean equals(TgaImage image) {
        if (null == image) {
            return false;
        } else if (this == image) {
            return true;
        } else {
            boolean headerEquals = TypeUtils.valueEquals(this.header, image.header);
            boolean imageIdEquals = TypeUtils.valueEquals(this.getImageIdSection(), image.getImageIdSection());
            boolean footerEquals = TypeUtils.valueEquals(this.getFooter(), image.getFooter());
            boolean extensionEquals = TypeUtils.valueEquals(this.getExtension(), image.getExtension());
            boolean developerAreaEquals = TypeUtils.valueEquals(this.getDeveloperArea(), image.getDeveloperArea());
            this.applyFormatHandlers(LicenseChecker.currentMethodName());
            return headerEquals && imageIdEquals && footerEquals && extensionEquals && developerAreaEquals;
        }
    }

    /**
     * Any object that is not a TgaImage, including null, is unequal; other objects go to the typed
     * overload.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TgaImage)) {
            return false;
        } else {
            return this.equals((TgaImage) other);
        }
    }

    /**
     * rotateFlipType falls into groups of four: 12 to 15 toggle both axis bits, 4 to 7 only the X
     * bit, 8 to 11 only the Y bit, and any other value neither. The orientation bits are updated
     * before the base class transforms the pixels.
     */
    public void rotateFlip(int rotateFlipType) {
        boolean flipX;
        boolean flipY;
        if (rotateFlipType == 12 || rotateFlipType == 14 || rotateFlipType == 15 || rotateFlipType == 13) {
            flipX = true;
            flipY = true;
        } else if (rotateFlipType == 4 || rotateFlipType == 6 || rotateFlipType == 7 || rotateFlipType == 5) {
            flipX = true;
            flipY = false;
        } else if (rotateFlipType == 8 || rotateFlipType == 10 || rotateFlipType == 11 || rotateFlipType == 9) {
            flipX = false;
            flipY = true;
        } else {
            flipX = false;
            flipY = false;
        }

        this.setFlipFlags(flipX, flipY);
        super.rotateFlip(rotateFlipType);
        // Only the first value of each group (0, 4, 8 and 12) keeps hasSourceData, and every other
        // value clears it. For 4, 8 and 12, if nothing else marks the image modified, saveData
        // writes the original data with the toggled orientation bits.
        if (rotateFlipType != 0 && rotateFlipType != 4 && rotateFlipType != 8 && rotateFlipType != 12) {
            this.hasSourceData = false;
        }

    }

    /**
     * Folds the five section hashes as (((h1 * 397 ^ h2) * 397 ^ h3) * 397 ^ h4) * 397 ^ h5,
     * counting a null section as 0. The first product is computed in int before widening, later
     * steps run in long, and the result keeps the low 32 bits.
     */
    @Override
    public int hashCode() {
        int sectionHash;
        synchronized (this.headerLock) {
            sectionHash = this.header != null ? this.header.hashCode() : 0;
        }
        long hash = (long) (397 * sectionHash);
        synchronized (this.imageIdSectionLock) {
            sectionHash = this.getImageIdSection() != null ? this.getImageIdSection().hashCode() : 0;
        }

        hash = (long) sectionHash ^ hash;
        hash *= 397L;
        synchronized (this.footerLock) {
            sectionHash = this.footer != null ? this.footer.hashCode() : 0;
        }

        hash = (long) sectionHash ^ hash;
        hash *= 397L;
        synchronized (this.extensionLock) {
            sectionHash = this.getExtension() != null ? this.getExtension().hashCode() : 0;
        }

        hash = (long) sectionHash ^ hash;
        hash *= 397L;
        synchronized (this.developerAreaLock) {
            sectionHash = this.getDeveloperArea() != null ? this.getDeveloperArea().hashCode() : 0;
        }

        return (int) ((long) sectionHash ^ hash);
    }

    /**
     * Each geometry override below delegates to the base class and then clears hasSourceData, so
     * saveData rebuilds the pixel data from the transformed raster instead of writing stale TGA
     * bytes.
     */
    @Override
    public void crop(Rectangle rectangle) {
        super.crop(rectangle);
        this.hasSourceData = false;
    }

    @Override
    public void crop(int leftShift, int rightShift, int topShift, int bottomShift) {
        super.crop(leftShift, rightShift, topShift, bottomShift);
        this.hasSourceData = false;
    }

    @Override
    public void resize(int newWidth, int newHeight, ImageResizeSettings settings) {
        super.resize(newWidth, newHeight, settings);
        this.hasSourceData = false;
    }

    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        super.resize(newWidth, newHeight, resizeType);
        this.hasSourceData = false;
    }

    @Override
    public void rotate(float angle, boolean resizeProportionally, Color backgroundColor) {
        super.rotate(angle, resizeProportionally, backgroundColor);
        this.hasSourceData = false;
    }

    /**
     * The constructor and setPixelLoader both call this after ensureSections, so the extension and
     * developer area exist when the initializer runs.
     */
    public final void initializeHeaderData() {
        this.initializer.initialize(this);
    }

    /**
     * Sets the attributes type to 4 for premultiplied alpha, 3 for plain alpha, 2 when no alpha
     * data is given but the descriptor still has attribute bits, and 0 otherwise. Because hasAlpha
     * ignores attribute bits under types 0 to 2, only 3 and 4 let hasAlpha report true. This
     * method needs a non-null extension.
     */
    public final void updateAttributesType(boolean hasAlphaData, boolean premultiplied) {
        if (hasAlphaData) {
            if (premultiplied) {
                this.getExtension().setAttributesType((byte) 4);
            } else {
                this.getExtension().setAttributesType((byte) 3);
            }
        } else if (0 < (255 & this.header.getImageSpecification().getImageDescriptor().getAttributeBits())) {
            this.getExtension().setAttributesType((byte) 2);
        } else {
            this.getExtension().setAttributesType((byte) 0);
        }

    }

    /**
     * Replaces the palette only when PaletteReader returns entries, then normalizes orientation
     * the same way setPixelLoader does for a TGA source.
     */
    public final void loadPalette() {
        int[] paletteEntries = PaletteReader.readPalette(this);
        if (paletteEntries != null) {
            this.setPalette(new ColorPalette(paletteEntries));
        }

        this.applyOrientation();
    }

    /**
     * Chooses between writing the held sections back and rebuilding the pixel data, then
     * serializes everything through TgaWriter.
     */
    @Override
    protected void saveData(Stream stream) {
        boolean forceReencode = false;
        int objectId = 0;
        Object tag;
        if ((tag = this.getTag()) != null) {
            objectId = ObjectIds.getId(tag);
        }

        // Because && binds before ||, re-encoding is forced when objectId is 1, or when it is 0
        // and the RuntimeEnvironment settings are not LicenseState.Licensed; in either case it is
        // skipped when getContextId returns 1.
        if (0 == objectId && RuntimeEnvironment.getSettings() != LicenseState.Licensed || 1 == objectId) {
            forceReencode = this.getContextId() != 1;
        }

        // Pixel data is rebuilt unless the loaded TGA data can be written back unchanged
        if (!this.hasSourceData || forceReencode || this.isModified()) {
            // With a palette, pixels are written as 8-bit indices into a color map and the image
            // type becomes 1. The depth must be set to 8 before writePixelIndices, because
            // encodePixels picks its encoder from the header depth.
            if (this.getPalette() != null) {
                this.header.getImageSpecification().setPixelDepth((byte) 8);
                this.writePalette();
                this.writePixelIndices();
                this.header.setImageType((byte) 1);
            } else {
                // Without a palette, ARGB pixels are encoded at the current header depth and the
                // type becomes 2; a depth other than 8, 16, 24 or 32 makes encodePixels throw.
                int[] pixels = this.loadArgb32Pixels(new Rectangle(0, 0, this.getWidth(), this.getHeight()));
                this.imageIdSection.setImageData(this.encodePixels(pixels));
                this.header.setImageType((byte) 2);
            }

            // Rebuilt pixels are stored with orientation value 2, which applyOrientation leaves
            // untouched, so reloading the written data applies no further flip.
            this.header.getImageSpecification().getImageDescriptor().setOrientationBits((byte) 2);
        }

        TgaWriter.write(this, stream);
    }

    /**
     * Keeps the low 16 bits of each new size, as the constructors do.
     */
    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        this.header.getImageSpecification().setHeight(65535 & newHeight);
        this.header.getImageSpecification().setWidth(65535 & newWidth);
    }

    /**
     * Enables the color map and stores entries at 32 bits when any entry's alpha byte is not 0xFF,
     * otherwise at 24 bits. For example, entry 0x80FF0000 has alpha 0x80 and forces 32-bit
     * entries, while a palette of only opaque colors is written at 24 bits.
     */
    private void writePalette() {
        this.setColorMapEnabled(true);
        int alphaMask = -16777216;
        boolean hasTranslucentEntries = false;
        int[] entries = this.getPalette().getArgb32Entries();
        int count = entries.length;

        for (int index = 0; index < count; ++index) {
            int entry = entries[index];
            if ((entry & alphaMask) != -16777216) {
                hasTranslucentEntries = true;
                break;
            }
        }

        com.belvovio.signature.internal.c.a.i.internal.tgaheader.TgaColorMapSpecification colorMap = this.header.getColorMapSpecification();
        if (hasTranslucentEntries) {
            this.imageIdSection.setColorMapData(com.belvovio.signature.internal.c.a.i.internal.tgacodec.PixelEncoder.encode32Bit(entries));
            colorMap.setEntrySize((byte) 32);
        } else {
            this.imageIdSection.setColorMapData(com.belvovio.signature.internal.c.a.i.internal.tgacodec.PixelEncoder.encode24Bit(entries));
            colorMap.setEntrySize((byte) 24);
        }

        // The recorded length is the number of entries, not the number of bytes.
        colorMap.setLength(entries.length);
    }

    /**
     * Maps each ARGB pixel to its nearest palette index and encodes the indices at the current
     * depth, which saveData has already set to 8.
     */
    private void writePixelIndices() {
        int[] pixels = this.loadArgb32Pixels(new Rectangle(0, 0, this.getWidth(), this.getHeight()));
        int length = pixels.length;
        int[] indices = new int[length];
        IColorPalette palette = this.getPalette();

        for (int index = 0; index < length; ++index) {
            indices[index] = palette.getNearestColorIndex(pixels[index]);
        }

        this.imageIdSection.setImageData(this.encodePixels(indices));
    }

    /**
     * Depth 16 also passes hasAlpha to the encoder. Depths outside 8, 16, 24 and 32 throw
     * NotSupportedException naming the unsigned depth, so a depth of 15 gives a message starting
     * with 15.
     */
    private byte[] encodePixels(int[] pixels) {
        byte[] encoded;
        switch (this.header.getImageSpecification().getPixelDepth()) {
            case 8:
                encoded = com.belvovio.signature.internal.c.a.i.internal.tgacodec.PixelEncoder.encode8Bit(pixels);
                break;
            case 16:
                encoded = com.belvovio.signature.internal.c.a.i.internal.tgacodec.PixelEncoder.encode16Bit(pixels, this.hasAlpha());
                break;
            case 24:
                encoded = com.belvovio.signature.internal.c.a.i.internal.tgacodec.PixelEncoder.encode24Bit(pixels);
                break;
            case 32:
                encoded = com.belvovio.signature.internal.c.a.i.internal.tgacodec.PixelEncoder.encode32Bit(pixels);
                break;
            default:
                throw new NotSupportedException(StringFormatter.concat(new String[]{IntParser.intToString(this.getBitsPerPixel()),
                        " bits per pixel format is not supported."}));
        }

        return encoded;
    }

    /**
     * hasSourceData is cleared first and set again only when the loader wraps a TgaImage. In that
     * case the source's sections are shared by reference, missing ones are created, the header is
     * reinitialized, the source palette is read and orientation is normalized.
     */
    private void setPixelLoader(IRasterImageArgb32PixelLoader loader) {
        this.hasSourceData = false;
        this.setLoaderFromPixelLoader(loader);
        if (loader instanceof DisposableRasterImage) {
            Image sourceImage = ((DisposableRasterImage) loader).getImage();
            if (sourceImage instanceof TgaImage) {
                this.hasSourceData = true;
                TgaImage sourceTga = (TgaImage) sourceImage;
                this.copyReferences(sourceTga);
                this.ensureSections();
                this.initializeHeaderData();
                int[] paletteEntries = PaletteReader.readPalette(sourceTga);
                if (paletteEntries != null) {
                    this.setPalette(new ColorPalette(paletteEntries));
                }

                this.applyOrientation();
            } else {
                // Any other source supplies size, depth, transparent color and palette. Depths
                // below 8 are raised to 24, so a 1-bit source gets depth 24 while a 32-bit source
                // keeps 32. Orientation 2 means neither applyOrientation nor saveData flips these
                // pixels.
                com.belvovio.signature.internal.c.a.i.internal.tgaheader.TgaImageSpecification specification;
                (specification = this.header.getImageSpecification()).setWidth(65535 & sourceImage.getWidth());
                specification.setHeight(65535 & sourceImage.getHeight());
                int bitsPerPixel = sourceImage.getBitsPerPixel();
                specification.setPixelDepth((byte) (bitsPerPixel < 8 ? 24 : bitsPerPixel));
                this.setTransparentColor(sourceImage.getBackgroundColor());
                this.setPalette(sourceImage.getPalette());
                this.setDescriptorBits((byte) 2);
            }
        }

        // Clearing the modified flag last lets saveData write adopted TGA data back unchanged. For
        // non-TGA sources hasSourceData is false, so saveData re-encodes anyway.
        this.setModified(false);
    }

    /**
     * Image type 0 is the TGA no-image-data type, so nothing is flipped. Each handled value is
     * paired with the flip group that setFlipFlags would XOR into value 2: 0 with group 8 (0 ^ 2),
     * 1 with group 12 (1 ^ 3) and 3 with group 4 (3 ^ 1). Calling super.rotateFlip bypasses this
     * class's override, so the descriptor bits and hasSourceData stay as loaded.
     */
    private void applyOrientation() {
        if (this.getImageType() != 0) {
            switch (this.getDescriptorBits()) {
                case 0:
                    super.rotateFlip(8);
                    break;
                case 1:
                    super.rotateFlip(12);
                    break;
                case 2:
                default:
                    break;
                case 3:
                    super.rotateFlip(4);
            }
        }

    }

    /**
     * Both flip overloads only toggle descriptor bits and leave pixels untouched; flip() always
     * toggles the X bit, while flip(false) leaves the bits unchanged.
     */
    protected final void flip() {
        this.setFlipFlags(true, false);
    }

    protected final void flip(boolean flipX) {
        this.setFlipFlags(flipX, false);
    }

    /**
     * X toggles bit value 1 and Y toggles bit value 2 of the orientation byte, so applying the
     * same flip twice restores the original value; for example, 0 with both flips becomes 3.
     */
    private void setFlipFlags(boolean flipX, boolean flipY) {
        int descriptorBits = 255 & this.getDescriptorBits();
        byte flippedBits = (byte) (descriptorBits ^ ((flipX ? 1 : 0) | (flipY ? 2 : 0)));
        this.setDescriptorBits(flippedBits);
    }

    /**
     * Assigns the source's section objects themselves, not copies, so both images read and write
     * the same sections until deepClone or another setter replaces them.
     */
    private void copyReferences(TgaImage image) {
        this.setHeader(image.getHeader());
        this.setFooter(image.getFooter());
        this.setExtension(image.getExtension());
        this.setDeveloperArea(image.getDeveloperArea());
        this.setImageIdSection(image.getImageIdSection());
    }

    /**
     * Fills only sections that are null, so adopted sections survive. A new extension gets the
     * current time as its stamp and an attributes type from updateAttributesType(false, false),
     * which needs the extension assigned first.
     */
    private void ensureSections() {
        synchronized (this.developerAreaLock) {
            if (this.getDeveloperArea() == null) {
                this.setDeveloperArea(new TgaDeveloperArea());
            }
        }

        synchronized (this.extensionLock) {
            if (this.getExtension() == null) {
                this.setExtension(new TgaExtensionArea());
                this.getExtension().setDateTimeStamp(new Nullable(DateTime2.getNow()));
                this.updateAttributesType(false, false);
            }

        }
    }
}
