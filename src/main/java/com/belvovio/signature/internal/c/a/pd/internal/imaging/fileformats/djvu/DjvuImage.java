/*
 * Loads a DjVu document from a stream into a multipage raster image made of DjvuPage objects, and
 * tracks an active page together with its first, last, previous and next neighbours. Construction
 * runs loadStream, which rejects an empty stream, creates a reader and installs the data loader;
 * initialize then checks the header, parses the root form chunk, builds the pages and makes the
 * first page active. Making a page active recomputes its previous and next pages and starts a
 * background thread that loads their text layers. The property setters raise a named change event
 * only when the stored value actually changes, through the handler that
 * DjvuImagePropertyChangedEvent installs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.djvu;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageResizeSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterCachedMultipageImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats.DjvuImageException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.imagefilters.filteroptions.FilterOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunkids.ChunkIds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.Chunk;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.ClipChunk;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.ComponentListChunk;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.DirectoryChunk;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.FormChunk;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.ThumbnailChunk;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.CollectionUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.components.ComponentHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.directories.ImageDirectory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.directory.Directory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.djvureading.ChunkSearch;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.djvureading.DjvuDataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.djvureading.DjvuReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.generic.Queue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.Enumerable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.ImagingLog;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Event;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.PropertyChangedEventArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.PropertyChangedEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading.Thread;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading.ThreadAbortException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading.ThreadStart;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Represents DjVu document image.
 */
public final class DjvuImage extends RasterCachedMultipageImage {
    /**
     * Reset to 0 by loadStream; a new instance already holds 0, so that reset raises no event.
     */
    private int identifier;
    /**
     * Root form chunk parsed from the reader; every chunk lookup in this class starts from its
     * children or its getChunks results.
     */
    private FormChunk document;
    /**
     * Filled lazily by getChunkList and then cached.
     */
    private ComponentListChunk chunkList;
    private Directory directory;
    /**
     * Set once by createPages and nulled by releaseManagedResources.
     */
    private DjvuPage[] pages;
    /**
     * The active page and the four navigation fields below it are updated together by initialize
     * and setActivePage; previous and next are clamped to the array ends, so at an end they point
     * at the active page itself.
     */
    private DjvuPage activePage;
    private DjvuPage firstPage;
    private DjvuPage lastPage;
    private DjvuPage nextPage;
    private DjvuPage previousPage;
    private DjvuReader reader;
    private Stream stream;

    /**
     * Holds the thread from the latest preloadAdjacentPages call; each call replaces it, and
     * releaseManagedResources waits only on the thread stored here.
     */
    private Thread backgroundThread;
    /**
     * Package-private so that DjvuImagePropertyChangedEvent can assign it; raisePropertyChanged
     * reads it.
     */
    PropertyChangedEventHandler propertyChangedHandler;

    /**
     * This initializer runs before the body of the constructor that calls super, so the handler is
     * in place before loadStream raises any change event.
     */
    public final Event<PropertyChangedEventHandler> PropertyChanged = new DjvuImagePropertyChangedEvent(this);

    /**
     * Initializes a new instance of the DjvuImage class.
     *
     * @param stream The stream
     */
    public DjvuImage(final InputStream stream) {
        this(Stream.fromJava(stream));
    }

    DjvuImage(Stream stream) {
        this(stream, null);
    }

    /**
     * Initializes a new instance of the DjvuImage class.
     *
     * @param stream      The stream.
     * @param loadOptions The load options.
     */
    public DjvuImage(final InputStream stream, LoadOptions loadOptions) {
        this(Stream.fromJava(stream), loadOptions);
    }

    /**
     * Initializes a new instance of the DjvuImage class.
     *
     * @param stream      The stream.
     * @param loadOptions The load options.
     */
    public DjvuImage(Stream stream, LoadOptions loadOptions) {
        loadStream(stream, loadOptions);
        // The one-element array acts as an out parameter, letting Image.updateStreamPosition write
        // the new position back into streamPosition.
        long[] position = {this.streamPosition};
        Image.updateStreamPosition(position, stream);
        this.streamPosition = position[0];
    }

    public int getIdentifier() {
        return this.identifier;
    }

    /**
     * Raises "Identifier" only when the value differs, so repeated sets of the same number are
     * silent.
     */
    private void setIdentifier(int value) {
        if (identifier != value) {
            identifier = value;
            raisePropertyChanged("Identifier");
        }
    }

    @Override
    public int getPageCount() {
        return pages.length;
    }

    /**
     * Returns the internal array itself without a disposal check, unlike getDjvuPages; callers
     * that write into it change the image's pages.
     */
    @Override
    public Image[] getPages() {
        return pages;
    }

    public final DjvuPage[] getDjvuPages() {
        verifyNotDisposed();
        return pages;
    }

    /**
     * Compares by reference, so passing the same array again raises no "Pages" event.
     */
    private void setPages(DjvuPage[] value) {
        if (getPages() != value) {
            pages = value;
            raisePropertyChanged("Pages");
        }
    }

    /**
     * Unlike getActivePage, this getter neither checks disposal nor throws, and returns null when
     * no page is active.
     */
    @Override
    @Deprecated
    public Image getDefaultPage() {
        return activePage;
    }

    /**
     * Gets the active page.
     *
     * @return The active page.
     */
    public DjvuPage getActivePage() {
        verifyNotDisposed();
        if (activePage == null)
            throw new DjvuImageException("There is no active page selected.");

        return activePage;
    }

    /**
     * A null value is ignored and the current page is kept. A page whose container is null is
     * accepted, while a page owned by a different image is rejected. The neighbours are recomputed
     * before the preload starts, because the background thread reads getPreviousPage and
     * getNextPage.
     */
    public void setActivePage(DjvuPage value) {
        verifyNotDisposed();
        if (value != null) {
            if (activePage != value) {
                if (value.getContainer() != this && value.getContainer() != null)
                    throw new DjvuImageException("The active page cannot be set as it belongs to another image.");

                activePage = value;
                updateAdjacentPages();
                preloadAdjacentPages();
                raisePropertyChanged("ActivePage");
            }
        }
    }

    /**
     * Gets the first page.
     *
     * @return The first page.
     */
    public DjvuPage getFirstPage() {
        // Like the last, next and previous getters, this throws instead of returning null, so
        // callers cannot probe for a missing page without catching DjvuImageException.
        verifyNotDisposed();
        if (firstPage == null)
            throw new DjvuImageException("The first page can not be found");

        return firstPage;
    }

    private void setFirstPage(DjvuPage value) {
        if (firstPage != value) {
            firstPage = value;
            raisePropertyChanged("FirstPage");
        }
    }

    public DjvuPage getLastPage() {
        verifyNotDisposed();
        if (lastPage == null)
            throw new DjvuImageException("The last page can not be found");

        return lastPage;
    }

    private void setLastPage(DjvuPage value) {
        if (lastPage != value) {
            lastPage = value;
            raisePropertyChanged("LastPage");
        }
    }

    public DjvuPage getNextPage() {
        verifyNotDisposed();
        if (nextPage == null)
            throw new DjvuImageException("The next page can not be found");

        return nextPage;
    }

    private void setNextPage(DjvuPage value) {
        if (nextPage != value) {
            nextPage = value;
            raisePropertyChanged("NextPage");
        }
    }

    public DjvuPage getPreviousPage() {
        verifyNotDisposed();
        if (previousPage == null)
            throw new DjvuImageException("The previous page can not be found");

        return previousPage;
    }

    private void setPreviousPage(DjvuPage value) {
        if (previousPage != value) {
            previousPage = value;
            raisePropertyChanged("PreviousPage");
        }
    }

    /**
     * Gets the document the image was loaded from.
     *
     * @return The underlying document.
     */
    public FormChunk getDocument() {
        return document;
    }

    public ComponentListChunk getChunkList() {
        // When no chunk matches, the field stays null and the search runs again on the next call;
        // findChunk and the multi-page branch of createPages read this list.
        if (chunkList == null) {
            // Searches only the document's direct children and matches on id COMPONENT_LIST, which
            // is passed both as an argument and inside the predicate.
            chunkList = (ComponentListChunk) ChunkSearch.findMatchingChunk(ArrayUtils.asList(document.getChildren()),
                    ChunkIds.COMPONENT_LIST.intValue(),
                    new Delegates.Func() {
                        public Boolean matches(Chunk chunk) {
                            return chunk.getId() == ChunkIds.COMPONENT_LIST.intValue();
                        }

                        @Override
                        public Object invoke(Object value) {
                            return matches((Chunk) value);
                        }
                    });
        }

        return chunkList;
    }

    /**
     * Gets the directory.
     *
     * @return The directory.
     */
    public Directory getDirectory() {
        // Cached the same way as the chunk list, with the result cast to DirectoryChunk; when no
        // directory chunk exists, initialize installs an ImageDirectory instead.
        if (directory == null) {
            directory = (DirectoryChunk) ChunkSearch.findMatchingChunk(ArrayUtils.asList(document.getChildren()),
                    ChunkIds.DIRECTORY.intValue(), new Delegates.Func() {
                public Boolean matches(Chunk chunk) {
                    return chunk.getId() == ChunkIds.DIRECTORY.intValue();
                }

                @Override
                public Object invoke(Object value) {
                    return matches((Chunk) value);
                }
            });
        }

        return directory;
    }

    /**
     * May trigger the lazy search through getDirectory. Unlike the other setters, it raises no
     * change event.
     */
    private void setDirectory(Directory value) {
        if (getDirectory() != value) {
            directory = value;
        }
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * Determines image file format
     *
     * @return File format
     */
    @Override
    public long getFileFormat() {
        return 1024L;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasAlpha() {
        return super.hasAlpha();
    }

    /**
     * Load DjVu image from the stream
     *
     * @param stream Stream to load image from
     * @return DjVu image instance
     */
    public static DjvuImage loadDocument(InputStream stream) {
        return fromStream(Stream.fromJava(stream));
    }

    /**
     * Load DjVu image from the stream
     *
     * @param stream Stream to load image from
     * @return DjVu image instance
     */
    public static DjvuImage fromStream(Stream stream) {
        return new DjvuImage(stream);
    }

    /**
     * Load DjVu image from the stream
     *
     * @param stream      Stream to load image from
     * @param loadOptions The load options.
     * @return DjVu image instance
     */
    public static DjvuImage loadDocument(InputStream stream, LoadOptions loadOptions) {
        return fromStreamWithOptions(Stream.fromJava(stream), loadOptions);
    }

    /**
     * Load DjVu image from the stream
     *
     * @param stream      Stream to load image from
     * @param loadOptions The load options.
     * @return DjVu image instance
     */
    public static DjvuImage fromStreamWithOptions(Stream stream, LoadOptions loadOptions) {
        return new DjvuImage(stream, loadOptions);
    }

    @Override
    protected void updateDimensions(int width, int height) {
    }

    /**
     * Checks whether the stream of the container starts with the DjVu header.
     *
     * @param container      The container holding the stream.
     * @param throwException Whether to throw when the header is invalid.
     * @return {@code true} if the header is valid.
     */
    public static boolean checkHeader(StreamContainer container, boolean throwException) {
        // The buffer starts zeroed, so any byte that the read does not fill stays 0 and fails the
        // comparison below.
        byte[] buffer = new byte[4];

        Stream stream = container.getContainedStream();
        // Seeking and reading under the container's sync root stop another user of the same stream
        // from moving its position between the two calls.
        synchronized (container.getSyncRoot()) {
            stream.setPosition(0);
            stream.read(buffer, 0, 4);
        }

        // AT&T
        boolean valid = (buffer[0] & 0xff) == 65 && (buffer[1] & 0xff) == 84 &&
            (buffer[2] & 0xff) == 38 && (buffer[3] & 0xff) == 84;
        // On a mismatch this throws the generic imaging Exception, not DjvuImageException, and
        // only when throwException is set; otherwise the caller just gets false.
        if (!valid && throwException)
            throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception("File header is invalid");

        return valid;
    }

    /**
     * Resolves a chunk by component name in two steps. It first finds the component header whose
     * name equals name, then keeps the document chunks of type cls whose offset lines up with that
     * header, and resolves them through ChunkSearch.findChunkById. Each missing step yields null:
     * no component list, no header with that name, or no chunks of the type.
     */
    public final <TItem extends Chunk> TItem findChunk(Class<TItem> cls, final String name) {
        ComponentListChunk list = getChunkList();
        if (list == null)
            return null;

        // The header is held in a final one-element array so that the anonymous predicate below
        // can read a value assigned after the array is created.
        final ComponentHeader[] d = new ComponentHeader[1];
        d[0] = (ComponentHeader) ChunkSearch.firstOrDefault(
            ArrayUtils.asList(list.getComponentHeaders()),
            new Delegates.Func() {
                public Boolean matches(ComponentHeader element) {
                    return StringHelper.areEqual(element.getName(), name);
                }

                @Override
                public Object invoke(Object value) {
                    return matches((ComponentHeader) value);
                }
            });
        // Returns before any chunk scan when no header has that name.
        if (d[0] == null)
            return null;

        Chunk[] chunks = document.getChunks(cls);
        // The chunk offset is 8 past the offset recorded in the component header.
        return chunks.length > 0 ?
            (TItem) ChunkSearch.findChunkById(
                (Chunk[]) Enumerable.from(Chunk.class, ArrayUtils.asList(chunks))
                    .where(new Delegates.Func() {
                        public Boolean matches(TItem element) {
                            // For example, a header recorded at offset 100 matches only a chunk
                            // whose getOffset() returns 108.
                            return element.getOffset() - 8 == d[0].getOffset();
                        }

                        @Override
                        public Object invoke(Object value) {
                            return matches((TItem) value);
                        }
                    })
                    .toArray(Chunk.class), ChunkIds.COMPONENT_LIST) : null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void rotate(float angle, boolean resizeProportionally, Color backgroundColor) {
        super.rotate(angle, resizeProportionally, backgroundColor.Clone());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resize(int newWidth, int newHeight, int resizeMethod) {
        super.resize(newWidth, newHeight, resizeMethod);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resizeWidthProportionally(int newWidth, int resizeMethod) {
        super.resizeWidthProportionally(newWidth, resizeMethod);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resizeHeightProportionally(int newHeight, int resizeMethod) {
        super.resizeHeightProportionally(newHeight, resizeMethod);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void rotateFlip(int rotateFlipType) {
        super.rotateFlip(rotateFlipType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dither(int ditheringMethod, int bitsPerPixel, IColorPalette customPalette) {
        super.dither(ditheringMethod, bitsPerPixel, customPalette);
    }

    /**
     * Crops an image according to a selection rectangle.
     *
     * @param rectangle The rectangle to crop image into.
     */
    @Override
    public void crop(Rectangle rectangle) {
        super.crop(rectangle.Clone());
    }

    /**
     * Crops an image according to a selection rectangle.
     *
     * @param x0 X1-coordinate of bounding rectangle's point.
     * @param y0 Y1-coordinate of bounding rectangle's point.
     * @param x1 X2-coordinate of bounding rectangle's point.
     * @param y1 Y2-coordinate of bounding rectangle's point.
     */
    @Override
    public void crop(int x0, int y0, int x1, int y1) {
        super.crop(x0, y0, x1, y1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void binarizeFixed(byte threshold) {
        super.binarizeFixed(threshold);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void binarizeOtsu() {
        super.binarizeOtsu();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void binarizeBradley(double brightness, int window) {
        super.binarizeBradley(brightness, window);
    }

    /**
     * Convert source color image to grayscale.
     */
    @Override
    public void grayscale() {
        super.grayscale();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void adjustGamma(float gamma) {
        super.adjustGamma(gamma);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void adjustGamma(float gammaRed, float gammaGreen, float gammaBlue) {
        super.adjustGamma(gammaRed, gammaGreen, gammaBlue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void adjustBrightness(int brightness) {
        super.adjustBrightness(brightness);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void adjustContrast(float contrast) {
        super.adjustContrast(contrast);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void filter(Rectangle rectangle, FilterOptionsBase options) {
        super.filter(rectangle.Clone(), options);
    }

    /**
     * Resizes the image to new width and height.
     *
     * @param width    The new desired width.
     * @param height   The new desired height.
     * @param settings The settings to use while resizing.
     */
    @Override
    public void resize(int width, int height, ImageResizeSettings settings) {
        super.resize(width, height, settings);
    }

    @Override
    public void cacheData() {
        super.cacheData();
    }

    @Override
    protected void saveData(Stream stream) {
        throw new NotImplementedException();
    }

    @Override
    protected void savePixels(Rectangle newBounds, final int[] values) {
        throw new NotImplementedException();
    }

    /**
     * Returns true for any bits-per-pixel value.
     */
    @Override
    protected boolean isBitsPerPixelSupported(int bitsPerPixel) {
        return true;
    }

    @Override
    protected void releaseManagedResources() {
        // Checks disposal first, so a second release goes through verifyNotDisposed before
        // anything is freed.
        verifyNotDisposed();
        try {
            if (backgroundThread != null) {
                try {
                    // The thread is aborted only in state 0; join then waits for it to finish, and
                    // a ThreadAbortException raised here is swallowed so that page disposal still
                    // runs.
                    if (backgroundThread.get_ThreadState() == 0)
                        backgroundThread.abort();

                    backgroundThread.join();
                } catch (ThreadAbortException ex) {
                }
            }

            // Disposes every page before the navigation references are cleared, so no field keeps
            // a disposed page reachable.
            for (DjvuPage page : pages) {
                page.dispose();
            }
            pages = null;

            firstPage = null;
            lastPage = null;
            nextPage = null;
            previousPage = null;
            activePage = null;
        } finally {
            // The finally block makes the base class release its resources even if stopping the
            // thread or disposing a page throws.
            super.releaseManagedResources();
        }
    }

    private void initialize(DjvuReader reader) {
        // Passing true makes a stream without the DjVu header fail here, before any chunk is
        // parsed.
        checkHeader(new StreamContainer(reader.getBaseStream()), true);
        createDocument(reader);
        createPages();

        // A document without its own directory chunk gets an ImageDirectory built over this image.
        if (getDirectory() == null)
            setDirectory(new ImageDirectory(this));

        DjvuPage[] djvuPages = getDjvuPages();
        IGenericList<DjvuPage> pageList = ArrayUtils.asList(djvuPages);
        // With zero pages firstOrDefault gives null and setActivePage ignores it. The
        // getActivePage call on the next line then throws, so a document with no pages fails
        // construction.
        setActivePage((DjvuPage) Enumerable.from(DjvuPage.class, pageList).firstOrDefault());
        // When pages exist, last and first come from the array ends; the getActivePage fallback is
        // reached only when there are none.
        setLastPage(djvuPages.length > 0 ? (DjvuPage) Enumerable.from(DjvuPage.class, pageList).last() : getActivePage());
        setFirstPage(djvuPages.length > 0 ? (DjvuPage) Enumerable.from(DjvuPage.class, pageList).first() : getActivePage());
    }

    private void createPages() {
        // A null headers queue marks the single-page branch, and the second pass below relies on
        // that.
        Queue headers = null;
        Queue thumbnails = new Queue<>(ArrayUtils.asList(document.getChunks(ThumbnailChunk.class)));
        ClipChunk[] clips = (ClipChunk[]) document.getChunks(ClipChunk.class);
        List<DjvuPage> pages = new List<DjvuPage>();
        int pageNumber = 1;

        Chunk[] chunks = document.getChildren();
        // The branch is picked by the name of the first child: "DJVU" means a single-page
        // document, anything else means a multi-page one with a component list.
        if (chunks.length > 0 && "DJVU".equals(chunks[0].getName())) {
            for (final Chunk chunk : chunks) {
                // Only the first form child is used, because the loop breaks after building one
                // page.
                if (FontSizeConversion.isInstanceOf(chunk, FormChunk.class)) {
                    final FormChunk page = FormChunk.class.cast(chunk);
                    // Gives the page form access to all sibling chunks of the document.
                    page.setRelatedChunks(chunks);

                    thumbnails = new Queue<>(ArrayUtils.asList(document.getChunks(ThumbnailChunk.class)));
                    clips = (ClipChunk[]) document.getChunks(ClipChunk.class);
                    // The page takes the first thumbnail if any exist. It is numbered 1 and has no
                    // component header.
                    ThumbnailChunk th = CollectionUtils.count(thumbnails) > 0 ? (ThumbnailChunk) thumbnails.dequeue() : null;
                    pages.addItem(new DjvuPage(pageNumber++, this, null, th, clips, page));

                    break;
                }
            }
        } else {
            // Keeps the component headers flagged as pages, in list order; the second pass pairs
            // them with page forms in that same order.
            headers = new Queue<>(
                Enumerable.from(ComponentHeader.class,
                    ArrayUtils.asList(getChunkList().getComponentHeaders()))
                    .where(new Delegates.Func() {
                        public Boolean matches(ComponentHeader element) {
                            return element.isPage();
                        }

                        @Override
                        public Object invoke(Object value) {
                            return matches((ComponentHeader) value);
                        }
                    })
            );
        }
        // This second pass builds pages only in the multi-page branch. In the single-page branch
        // headers is null, so every form is skipped here.
        for (Chunk chunk : chunks) {
            if (headers != null && FontSizeConversion.isInstanceOf(chunk, FormChunk.class)) {
                final FormChunk page = FormChunk.class.cast(chunk);

                // Only forms that contain a page chunk become pages.
                if (Enumerable.from(Chunk.class, ArrayUtils.asList(page.getChildren())).any(new Delegates.Func() {
                    public Boolean matches(Chunk x) {
                        return x.getId() == ChunkIds.PAGE.intValue();
                    }

                    @Override
                    public Object invoke(Object value) {
                        return matches((Chunk) value);
                    }
                })) {
                    if (headers == null)
                        throw new DjvuImageException("Null page headers");

                    // The k-th page form is paired with the k-th page header and the k-th
                    // thumbnail, and a queue that runs out yields null. For example, three page
                    // forms with two thumbnails give page 3 a null thumbnail.
                    ComponentHeader h = headers.size() > 0 ? (ComponentHeader) headers.dequeue() : null;
                    ThumbnailChunk th = thumbnails.size() > 0 ? (ThumbnailChunk) thumbnails.dequeue() : null;
                    // Pages are numbered from 1 in document order, and every page shares the same
                    // clip array.
                    pages.addItem(new DjvuPage(pageNumber++, this, h, th, clips, page));
                }
            }
        }
        // The "Pages" event fires here, before initialize selects the active page.
        setPages((DjvuPage[]) pages.toArray(new DjvuPage[0]));
    }

    private void createDocument(DjvuReader reader) {
        document = new FormChunk(reader, null, this);
    }

    private void preloadAdjacentPages() {
        // The thread holds only a weak reference, so a pending preload does not keep an otherwise
        // unreachable image alive.
        final WeakReference<DjvuImage> weakThis = new WeakReference<DjvuImage>(this);
        // Calls clearImage on every page except the active one.
        Iterator pageEnumerator = Enumerable.from(DjvuPage.class, ArrayUtils.asList(getDjvuPages())).where(
            new Delegates.Func() {
                public Boolean matches(DjvuPage x) {
                    return x != getActivePage();
                }

                @Override
                public Object invoke(Object value) {
                    return matches((DjvuPage) value);
                }
            }).iterator();
        try {
            while (pageEnumerator.hasNext()) {
                DjvuPage pg = (DjvuPage) pageEnumerator.next();
                pg.clearImage();
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable.
            if (FontSizeConversion.implementsType(pageEnumerator, IDisposable.class)) {
                ((IDisposable) pageEnumerator).dispose();
            }
        }

        backgroundThread = new Thread(new ThreadStart() {
            @Override
            public void invoke() {
                try {
                    DjvuImage image = weakThis.get();
                    // Skips the loading when the image has been collected or disposed meanwhile.
                    if (image != null && !image.getDisposed()) {
                        // With a single page, previous and next are both the active page. A null
                        // neighbour makes its getter throw, and the catch below logs the failure.
                        image.getPreviousPage().getTextLayer();
                        image.getNextPage().getTextLayer();
                    }

                    Thread.getCurrentThread().abort();
                } catch (Throwable e) {
                    // Catching Throwable keeps any failure inside the background thread, where it
                    // is logged and never reaches the caller of setActivePage.
                    ImagingLog.logMessage("Error updating the background image!");
                    ImagingLog.logException(e);
                }
            }
        });

        backgroundThread.set_Priority(0);
        backgroundThread.set_IsBackground(true);
        backgroundThread.start();
    }

    private void updateAdjacentPages() {
        // Returns early while pages is still null.
        Image[] images = getPages();
        if (images == null)
            return;

        for (int i = 0; i < images.length; i++) {
            // Finds the active page by reference. If it is not in the array, the neighbours stay
            // unchanged.
            if (pages[i] == getActivePage()) {
                int p = i - 1;
                int m = i + 1;

                // Clamping keeps both indices inside the array: with 3 pages, active index 0 gives
                // previous 0 and next 1, and active index 2 gives previous 1 and next 2.
                p = FloatMath.max(p, 0);
                m = FloatMath.min(m, images.length - 1);
                setPreviousPage(pages[p]);
                setNextPage(pages[m]);

                break;
            }
        }
    }

    private void raisePropertyChanged(String propertyName) {
        // Reads the handler into a local once, so a concurrent reassignment between the null check
        // and the call cannot cause a null invocation.
        PropertyChangedEventHandler event = propertyChangedHandler;
        if (event != null)
            event.invoke(this, new PropertyChangedEventArgs(propertyName));
    }

    private void loadStream(Stream stream, LoadOptions loadOptions) {
        // Rejects a zero-length stream before a reader is created.
        if (stream.getLength() == 0)
            throw new DjvuImageException("Stream is empty");

        setIdentifier(0);
        reader = new DjvuReader(stream);
        this.stream = stream;
        // The data loader is installed before initialize builds the document and pages.
        applyLoadOptions(loadOptions);
        initialize(reader);
    }

    private void applyLoadOptions(LoadOptions loadOptions) {
        // Null options skip the load settings, but the DjvuDataLoader is installed in every case.
        if (loadOptions != null)
            applyLoadSettings(loadOptions.getLoadSettings());

        setDataLoader(new DjvuDataLoader(this));
    }
}
