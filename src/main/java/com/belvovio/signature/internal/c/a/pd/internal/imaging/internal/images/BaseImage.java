/*
 * Abstract image base that ties format detection, loading, saving and cleanup to shared
 * registries. Static entry points open or wrap a file or stream and ask LoaderRegistry for a
 * loader that recognizes the bytes. In loadImage that loader builds the image, which then keeps
 * the load options and the attached stream. Load options can replace the global FontFactory2 font
 * list; applyLoadOptions first stores the previous list in fontNames so that
 * releaseManagedResources can put it back. Saving goes through saveToPath or saveToStream, an
 * image that has a container must be saved through that container, and the rectangle helpers clip
 * regions to the image bounds for pixel work.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.RenderContext4;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Nullable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.SafeStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.FormatErrorBuilder;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.GarbageCollector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.TemporaryFileStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageInterface;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.Os22xHeader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public abstract class BaseImage extends ImageBase implements ImageInterface {
    /**
     * Starts equal to getDefaultFlags(), which also returns 17; the bits are not interpreted
     * anywhere in this class.
     */
    protected int flags = 17;
    /**
     * Set by loadImage after the loader returns and read by releaseManagedResources. A null value
     * means caches are released on dispose and the global fonts are left as they are.
     */
    protected ByteArrayDataBlock loadOptions;
    private ImagePalette parent;
    /**
     * A non-null container makes saveStandalone throw; it is cleared in releaseManagedResources.
     */
    private BaseImage container;
    private Object tag;
    /**
     * Holds the FontFactory2 font list as it stood before applyLoadOptions changed it. It is
     * written back on release for modes 0 and 2.
     */
    protected String[] fontNames;

    @Override
    public final Rectangle2 getBounds() {
        // A disposed image throws here before the abstract size getters run; the rectangle is
        // always anchored at the empty point with the current size.
        this.verifyNotDisposed();
        Rectangle2 bounds = new Rectangle2(Point2.getEmpty().Clone(), this.getSize().Clone());
        return bounds;
    }

    public final BaseImage getContainer() {
        return this.container;
    }

    @Override
    public abstract int getHeight();

    protected BaseImage() {
    }

    protected BaseImage(ImagePalette parent) {
        this.parent = parent;
    }

    public final ImagePalette getParent() {
        return this.parent;
    }

    public final void setParent(ImagePalette value) {
        // The hooks fire only on a real change. onParentChanged runs while the field still holds
        // the old value, then the field is updated and onParentChanging runs, so overriders
        // calling getParent() see different values in the two hooks.
        if (this.parent != value) {
            ImagePalette old = this.parent;
            this.onParentChanged(old, value);
            this.parent = value;
            this.onParentChanging(old, value);
        }
    }

    @Override
    public final Size2 getSize() {
        this.verifyNotDisposed();
        return new Size2(this.getWidth(), this.getHeight());
    }

    @Override
    public abstract int getWidth();

    @Deprecated
    public boolean isIndexed() {
        return false;
    }

    @Deprecated
    public void setIndexed(boolean value) {
    }

    @Deprecated
    public Color2 getBackground() {
        // Always white; setBackground discards its value.
        return Color2.getWhite();
    }

    @Deprecated
    public void setBackground(Color2 value) {
    }

    public final int getFlags() {
        return this.flags;
    }

    public int getDefaultFlags() {
        return 17;
    }

    protected final String[] getFontNames() {
        return this.fontNames;
    }

    protected final void setFontNames(String[] value) {
        this.fontNames = value;
    }

    public static boolean isImageFile(String imagePath) {
        return isImageFile(imagePath, (ByteArrayDataBlock)null);
    }

    public static boolean isImageFile(String imagePath, ByteArrayDataBlock loadOptions) {
        // The file stream is disposed in the finally block even when detection throws, so the file
        // is not left open.
        FileStream2 stream = FileHelper.openExclusive(imagePath);

        boolean result;
        try {
            result = isImageStream(stream);
        } finally {
            stream.dispose();
        }

        return result;
    }

    public static boolean isImageStream(BaseStream imageStream) {
        return isImageStream(imageStream, (ByteArrayDataBlock)null);
    }

    public static boolean isImageStream(BaseStream imageStream, ByteArrayDataBlock loadOptions) {
        SafeStream stream = null;

        boolean result;
        try {
            // Detection runs under the wrapper's sync root so that other users of the same wrapped
            // stream cannot move its position during the probe. A found loader is the only success
            // test.
            stream = StreamUtils.getInstance().wrap(imageStream);
            synchronized(stream.getSyncRoot()) {
                result = LoaderRegistry.findLoader(stream, loadOptions) != null;
            }
        } finally {
            StreamUtils.getInstance().release(stream);
        }

        return result;
    }

    public static long getDataSize(String filePath) {
        // Both the file stream and its SafeStream wrapper are handled here. The wrapper is
        // released once and disposed only when its reference count drops to zero, because other
        // code may still hold it, while the file stream is always disposed.
        FileStream2 ms = FileHelper.openStreamShare(filePath, 3, 1, 1);
        SafeStream stream = StreamUtils.getInstance().wrap(ms);

        long size;
        try {
            size = detectDataSize(stream);
        } finally {
            stream.release();
            if (stream.getRefCount() <= 0) {
                stream.dispose();
            }
            ms.dispose();
        }

        return size;
    }

    public String[] getRequiredFonts() {
        return new String[0];
    }

    public static long detectDataSize(BaseStream imageStream) {
        RenderContext4 loader = null;
        DataWriter data = new DataWriter(imageStream);
        synchronized(data.getSyncRoot()) {
            try {
                // Loaders are tried from the last registered back to the first, and the stream is
                // rewound before each canLoad probe so every loader reads from the start. The
                // first match wins, so a later registration takes priority over an earlier one for
                // the same data.
                ObjectList loaders = new ObjectList();
                loaders.addRange(ArrayUtils.toList(LoaderRegistry.getLoaders()));

                for(int i = loaders.size() - 1; i >= 0; --i) {
                    RenderContext4 ldr = (RenderContext4)loaders.get_Item(i);
                    data.seekBegin();
                    if (ldr.canLoad(data, null)) {
                        loader = ldr;
                        break;
                    }
                }
            } finally {
                // If the DataWriter does not dispose its stream on close, any SafeStream wrapper
                // found inside it is released instead. The position is rewound before close so the
                // next phase starts at the beginning.
                if (!data.isStreamDisposedOnClose()) {
                    SafeStream[] safeStream = new SafeStream[]{null};
                    if (SafeStream.tryUnwrap(data, safeStream)) {
                        StreamUtils.getInstance().release(safeStream[0]);
                    }

                }

                data.seekBegin();
                data.close();
            }
        }

        // Without a matching loader, the size comes from the format value read from the raw
        // stream, mapped through toValidBlockSize, so an unrecognised value yields 0.
        if (loader == null) {
            DataWriter streamData = new DataWriter(imageStream);
            synchronized(streamData.getSyncRoot()) {
                try {
                    streamData.seekBegin();
                    long res = toValidBlockSize(Image2.readFormat(imageStream));
                    long size = res == 0L ? 0L : res;
                    return size;
                } finally {
                    if (!streamData.isStreamDisposedOnClose()) {
                        SafeStream[] safeStream = new SafeStream[]{null};
                        if (SafeStream.tryUnwrap(streamData, safeStream)) {
                            StreamUtils.getInstance().release(safeStream[0]);
                        }

                    }

                    streamData.seekBegin();
                    streamData.close();
                }
            }
        } else {
            // A new DataWriter is made because the probing one was closed. It only supplies the
            // lock and the cleanup, while detectSize reads the original stream.
            data = new DataWriter(imageStream);
            synchronized(data.getSyncRoot()) {
                try {
                    return loader.detectSize(imageStream);
                } finally {
                    if (!data.isStreamDisposedOnClose()) {
                        SafeStream[] safeStream = new SafeStream[]{null};
                        if (SafeStream.tryUnwrap(data, safeStream)) {
                            StreamUtils.getInstance().release(safeStream[0]);
                        }

                    }

                    data.seekBegin();
                    data.close();
                }
            }
        }
    }

    /**
     * Returns its argument when it is 2, 4, 8, 16, 32, 64 or 512 and 0 otherwise; for example 512
     * stays 512 and 100 becomes 0. The value is cast to int before the switch.
     */
    private static long toValidBlockSize(long formatID) {
        switch((int)formatID) {
            case 2:
                return 2L;
            case 4:
                return 4L;
            case 8:
                return 8L;
            case 16:
                return 16L;
            case 32:
                return 32L;
            case 64:
                return 64L;
            case 512:
                return 512L;
            default:
                return 0L;
        }
    }

    /**
     * Builds an image-sized rectangle at the origin and intersects the requested one with it. A
     * result without positive width and height raises ArgumentException, so callers only ever get
     * a usable region.
     */
    protected static Rectangle2 intersectArea(Rectangle2 rectangle, int imageWidth, int imageHeight) {
        Rectangle2 rectImage = new Rectangle2(new Point2(), new Size2(MathHelper2.toSize(imageWidth), MathHelper2.toSize(imageHeight)));
        Rectangle2 rect = Rectangle2.intersect(rectangle.Clone(), rectImage).Clone();
        if (rect.getWidth() > 0 && rect.getHeight() > 0) {
            return rect;
        } else {
            throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
        }
    }

    /**
     * Null pixels are rejected before clipping, and the clipped area must fit in the array. For
     * example, a clip of 10 by 20 needs at least 200 entries: an array of 150 raises EventNameSet,
     * while a longer array is accepted.
     */
    protected static Rectangle2 checkRectangleForPixels(Rectangle2 rectangle, int[] pixels, int imageWidth, int imageHeight) {
        if (pixels == null) {
            throw new ArgumentNullException("pixels");
        } else {
            Rectangle2 rect = intersectArea(rectangle.Clone(), imageWidth, imageHeight).Clone();
            if (pixels.length < rect.getWidth() * rect.getHeight()) {
                String message = StringFormatter.format("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.", new Object[]{rect.getWidth() * rect.getHeight(), pixels.length});
                throw new EventNameSet(message);
            } else {
                return rect;
            }
        }
    }

    public static BaseImage loadFromPath(String imagePath, ByteArrayDataBlock loadOptions) {
        // On success loadImage attaches the opened stream to the image, and on failure it closes
        // the stream.
        DataWriter stream = TemporaryFileStream.openExistingFileStream(imagePath, true);
        return loadImage(stream, loadOptions);
    }

    public static BaseImage loadFromPath(String imagePath) {
        DataWriter stream = TemporaryFileStream.openExistingFileStream(imagePath, true);
        return loadImage(stream, (ByteArrayDataBlock)null);
    }

    public static BaseImage loadFromStream(BaseStream imageStream, ByteArrayDataBlock loadOptions) {
        // The caller's stream is wrapped in a DataWriter, and that wrapper is what loadImage
        // attaches to the image or closes on failure.
        DataWriter data = DataWriter.create(imageStream, 0L, false);
        return loadImage(data, loadOptions);
    }

    public static BaseImage loadFromStream(BaseStream imageStream) {
        return loadFromStream(imageStream, (ByteArrayDataBlock)null);
    }

    public final boolean isExportable(ImageOptions options) {
        // Checks options first and disposal second, then only asks ExporterRegistry whether any
        // exporter accepts this image with these options; nothing is written.
        if (options == null) {
            throw new ArgumentNullException("options");
        } else {
            this.verifyNotDisposed();
            StreamWriter2 exporter = ExporterRegistry.findExporter(this, options);
            return exporter != null;
        }
    }

    @Override
    public final void save() {
        this.saveStandalone();
    }

    public final void saveStandalone() {
        // The exception message sends callers to the container's save; only an image without a
        // container reaches the inherited save.
        if (this.container != null) {
            throw new BufferSizeException("The result of this method is unpredictable since the current image has Container defined. Use the parent Container's Save() method instead.");
        } else {
            super.save();
        }
    }

    public void saveAs(String path, ImageOptions options) {
        this.saveToPath(path, options);
    }

    public void saveToPath(String path, ImageOptions options) {
        this.verifyNotDisposed();
        // Options are checked after the disposal check but before the file is opened, so a null
        // options argument never opens the target path.
        if (options == null) {
            throw new ArgumentNullException("options");
        } else {
            try {
                // Any RuntimeException from opening, encoding, flushing or disposing is wrapped in
                // Os22xHeader with the original as its cause. The stream is disposed before that
                // wrapping happens.
                FileStream2 stream = FileHelper.openFileStream(path);
                try {
                    this.saveToStream(stream, options);
                    stream.flush();
                } finally {
                    stream.dispose();
                }
            } catch (RuntimeException e) {
                throw new Os22xHeader("Image saving failed.", e);
            }
        }
    }

    public final void saveAs(BaseStream stream, ImageOptions options) {
        this.saveToStream(stream, options);
    }

    /**
     * Does nothing in this class and is not final, so a subclass has to supply the actual
     * encoding. saveToPath and both saveAs overloads end up here.
     */
    public void saveToStream(BaseStream stream, ImageOptions options) {
    }

    public final void setTag(Object tagValue) {
        this.tag = tagValue;
    }

    public final Object getTag() {
        return this.tag;
    }

    protected void onParentChanging(ImagePalette oldParent, ImagePalette newParent) {
    }

    protected void onParentChanged(ImagePalette oldParent, ImagePalette newParent) {
    }

    public final void setContainer(BaseImage newContainer) {
        this.container = newContainer;
    }

    protected final Rectangle2 clipToImage(Rectangle2 rectangle) {
        return intersectArea(rectangle, this.getWidth(), this.getHeight());
    }

    protected final Rectangle2 clipToImage(Rectangle2 rectangle, int[] pixels) {
        return checkRectangleForPixels(rectangle, pixels, this.getWidth(), this.getHeight());
    }

    @Override
    protected void releaseManagedResources() {
        // Both links are dropped first so that the disposed image no longer refers to its
        // container or palette.
        this.container = null;
        this.parent = null;
        super.releaseManagedResources();
        // Caches are released and a collection is requested when no load options were given or
        // when the options ask for it.
        if (this.loadOptions == null || this.loadOptions.shouldReleaseCaches()) {
            this.releaseCaches();
            GarbageCollector.collect();
        }

        // Fonts are restored only for non-empty font data with mode 0 or 2. The global list is
        // cleared and refilled from the snapshot taken in applyLoadOptions, while mode 1 leaves
        // the merged list in place.
        if (this.loadOptions != null && this.loadOptions.getData() != null && this.loadOptions.getData().length > 0 && (this.loadOptions.getMode() == 0 || this.loadOptions.getMode() == 2)) {
            FontFactory2.getInstance().clear();
            FontFactory2.getInstance().setFonts(this.fontNames, true);
        }

    }

    protected void releaseCaches() {
    }

    protected static void applyLoadOptions(BaseImage image, ByteArrayDataBlock options) {
        // Null options change nothing, empty font data changes nothing, and null font data clears
        // the global font list. For non-empty data, the current list is first saved in the image.
        // Modes 0 and 1 then append the current fonts after the option fonts: option fonts A and B
        // with current font C give A, B, C. Any other mode clears the factory so only A and B
        // remain.
        if (options != null) {
            if (options.getData() != null) {
                if (options.getData().length > 0) {
                    image.setFontNames(FontFactory2.getInstance().getFontNames());
                    ObjectList lst = new ObjectList();
                    lst.addRange(ArrayUtils.toList(options.getData()));
                    if (options.getMode() != 1 && options.getMode() != 0) {
                        FontFactory2.getInstance().clear();
                    } else {
                        lst.addRange(ArrayUtils.toList(FontFactory2.getInstance().getFontNames()));
                    }

                    FontFactory2.getInstance().setFonts((String[])lst.toArray(new String[0]), true);
                }
            } else {
                FontFactory2.getInstance().clear();
            }

        }
    }

    private static BaseImage loadImage(DataWriter stream, ByteArrayDataBlock loadOptions) {
        try {
            BaseImage image = null;
            // The loader lookup and the load itself both run under the stream's sync root, so the
            // loader reads from a position no one else moves.
            synchronized(stream.getSyncRoot()) {
                ImageLoader loader = LoaderRegistry.findStreamLoader(DataWriter.to_Stream(stream), loadOptions);
                // With no loader, a known format value produces a format-specific error from
                // FormatErrorBuilder; otherwise a generic unsupported-format error is thrown.
                if (loader == null) {
                    Nullable format = LoaderRegistry.findLoaderInfo(TypeHelper.tryCast(stream, TemporaryFileStream.class)).getNullable();
                    if (format.hasValue()) {
                        throw (new FormatErrorBuilder()).build((Integer)format.getValue());
                    }

                    throw new ImageLoadException("Cannot open an image. The image file format may be not supported at the moment.");
                }

                image = loader.load(stream, loadOptions);
                // The options are stored on the image before applyLoadOptions runs, and the stream
                // is attached so the image keeps it after loading.
                image.loadOptions = loadOptions;
                image.attachStream(stream);
                applyLoadOptions(image, loadOptions);
            }

            return image;
        } catch (RuntimeException e) {
            StreamUtils.closeQuietly(stream);
            throw new ImageLoadException(StringFormatter.format("Image loading failed: {0}", new Object[]{e.getMessage()}), e);
        }
    }
}
