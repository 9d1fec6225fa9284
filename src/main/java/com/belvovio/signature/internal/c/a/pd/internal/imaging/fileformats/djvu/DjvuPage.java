/*
 * Represents one page of a DjVu document as a raster image whose content is read lazily from the
 * page's element structure. Accessors such as getPageInfo, getTextLayer and getForegroundLayer
 * search the PageStructure elements on first use and cache what they find. The image getters turn
 * those layers into DjvuRaster objects under a shared lock and register each one in a disposables
 * list. releaseResources and releaseManagedResources dispose that list and drop the cached layers
 * so later calls can rebuild them. Width and height come from the PageInfo element, so most sizing
 * and rendering paths need it to be present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.djvu;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Image;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterCachedImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.djvu.DefaultThumbnailProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.djvu.ElementFinder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.djvu.ImageUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.djvu.RasterPixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.AnnotationElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BackgroundLayerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ForegroundLayerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PageElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PageLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PageStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.TextLayerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ThumbnailProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elementtypes.ElementTypes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.document.DocumentInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.AnnotationSet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagelayer.ImageLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.PixelBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.RenderedBitmap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.RenderRegion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.RenderResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.textlayer.TextLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layerdata.LayerData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.ElementFilters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.datasource.ImageDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ElementCollections;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.renderoptions.RenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterKind;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Event;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.PropertyChangedEventArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.PropertyChangedEventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DjvuPage extends RasterCachedImage {
    /**
     * Holds the relay that notifyPageExported calls. It must be declared before
     * PageExportedAction: static initializers run in textual order, so if this line came later its
     * null assignment would overwrite the relay set below.
     */
    static OnPageExportedAction exportedPageHandler = null;

    public static final Event<OnPageExportedAction> PageExportedAction = new Event<OnPageExportedAction>() {
        {
            // The event's instance initializer runs while the static field is being initialized,
            // wiring exportedPageHandler to a PageExportedRelay built around this event so
            // notifyPageExported reaches it.
            exportedPageHandler = new PageExportedRelay(this);
        }
    };

    /**
     * Guards the lazily built rasters and the background-layer sharing, so concurrent callers
     * build each raster only once.
     */
    private final Object lock = new Object();
    /**
     * Every raster this page creates or replaces is queued here and disposed together on release,
     * not when its field is overwritten.
     */
    private final List<IDisposable> disposables = new ArrayList<IDisposable>();
    /**
     * Scale that getBitsPerPixel passes to renderPixels. It is fixed by the constructor and is 1
     * unless the scaled constructor is used.
     */
    private final int scale;
    /**
     * Set once loadBackgroundLayer has shared the first background layer; releaseResources resets
     * it so the sharing is done again.
     */
    private boolean annotationsLoaded = false;
    private ThumbnailProvider thumbnailProvider;
    /**
     * Weak, so the page does not keep its parent document reachable; get() returns null once the
     * parent has been collected.
     */
    private WeakReference<DjvuImage> parentImageRef = new WeakReference<DjvuImage>(null);
    private PageLayer[] layers;
    private PageStructure pageStructure;
    private PageInfo pageInfo;
    private final DocumentInfo header;
    private ImageLayer imageLayer;
    private TextLayer textLayer = null;
    private LayerData foregroundLayer;
    private LayerData backgroundLayer;
    private AnnotationSet annotations;
    private RenderedBitmap foregroundBitmap;
    private DjvuRaster rasterImage;
    private DjvuRaster thumbnailImage;
    private int pageNumber;
    private DjvuRaster backgroundRaster;
    private DjvuRaster foregroundRaster;
    private DjvuRaster textRaster;
    private DjvuRaster extractedThumbnail;

    public static void notifyPageExported(DjvuPage pageInfo) {
        // Does nothing when no handler has been wired; otherwise hands the page to the relay.
        if (DjvuPage.exportedPageHandler != null) {
            DjvuPage.exportedPageHandler.invoke(pageInfo);
        }
    }

    @Override
    public void setDataSource(ImageDataSource imageDataSource, boolean handlePaletteEvent) {
        throw new NotSupportedException();
    }

    @Override
    public int getBitsPerPixel() {
        RenderRegion region = new RenderRegion(0, 0, this.getWidth(), this.getHeight());
        // Renders the whole page only to learn the pixel format. render returns null when no text
        // layer matches the page size, hence the colour fallback below. A buffer with 3 bytes per
        // pixel reports 24.
        PixelBuffer pixels = this.renderPixels(region, this.scale, null);
        if (pixels == null) {
            pixels = ImageUtils.renderColorRegion(region, this.scale, 0.0, (RenderedBitmap) null, this);
        }

        return pixels.getBytesPerPixel() * 8;
    }

    public  DjvuImage getParentImage() {
        return this.parentImageRef.get();
    }

    private  void setParentImage(DjvuImage parentImage) {
        // The weak reference is replaced only when the target actually differs.
        if (this.parentImageRef.get() != parentImage) {
            this.parentImageRef = new WeakReference<DjvuImage>(parentImage);
        }
    }

    @Override
    public int getWidth() {
        PageInfo info = getPageInfo();
        // A page without a PageInfo element reports a size of 0 by 0.
        if (info != null) {
            return info.getWidth();
        }

        return 0;
    }

    @Override
    public int getHeight() {
        PageInfo info = getPageInfo();
        if (info != null) {
            return info.getHeight();
        }

        return 0;
    }

    public DocumentInfo getHeader() {
        return this.header;
    }

    public DjvuRaster getImage() {
        // Renders the full bounds at scale 1 on the first call. clearImage only drops this field,
        // so the old raster stays in disposables until release and the next call renders and
        // registers a new one.
        if (this.rasterImage == null) {
            this.rasterImage = renderBounds();
            this.disposables.add(rasterImage);
        }

        return this.rasterImage;
    }


    public DjvuRaster getThumbnailImage() {
        if (this.thumbnailImage == null && this.thumbnailProvider != null) {
            this.thumbnailImage = thumbnailProvider.getThumbnail();
        }

        return this.thumbnailImage;
    }

    public void setThumbnailImage( DjvuRaster value) {
        // The replaced thumbnail is queued in disposables and disposed on the next release.
        // PropertyChanged fires only when the reference actually changes.
        if (this.thumbnailImage != value) {
            if (this.thumbnailImage != null) {
                this.disposables.add(thumbnailImage);
            }

            this.thumbnailImage = value;

            if (this.propertyChangedHandler != null) {
                this.propertyChangedHandler.invoke(this, new PropertyChangedEventArgs("ThumbnailImage"));
            }
        }
    }


    public  int getPageNumber() {
        return this.pageNumber;
    }

    private void setPageNumber( int value) {
        // No event is raised when the number is unchanged.
        if (this.pageNumber != value) {
            this.pageNumber = value;
            if (this.propertyChangedHandler != null) {
                this.propertyChangedHandler.invoke(this, new PropertyChangedEventArgs("PageNumber"));
            }
        }
    }

    public boolean isColor() {
        // A page counts as colour if either ImageUtils check finds colour data; this choice
        // selects the rendering branch in renderPixels.
        return ImageUtils.hasColorLayer(this) || ImageUtils.hasColorBitmap(this);
    }

    public ImageLayer getImageLayer() {
        // Searched by type id plus an instanceof filter on first use. A missing layer leaves the
        // field null, so every later call searches again. pageStructure must be set.
        if (this.imageLayer == null) {
            imageLayer = (ImageLayer) ElementFinder.findByTypeId(ElementCollections.toElements(pageStructure.getElements() ), ElementTypes.IMAGE_LAYER_TYPE.intValue(),
                    new ElementFilters.ElementFilter() {
                        public Boolean accept( PageElement type) {
                            return type instanceof ImageLayer;
                        }

                        @Override
                        public Object invoke(Object o) {
                            return accept((PageElement) o);
                        }
                    });
        }

        return this.imageLayer;
    }

    public TextLayer getTextLayer() {
        // Caches the TextLayer held by the TextLayerElement. When no such element exists the field
        // stays null and the search repeats on each call.
        if (this.textLayer == null) {
            TextLayerElement layer = (TextLayerElement) ElementFinder.findByType(ElementCollections.toElements(pageStructure.getElements()), ElementTypes.TEXT_LAYER_TYPE,
                    new ElementFilters.ElementFilter() {
                        public Boolean accept(PageElement type) {
                            return FontSizeConversion.isInstance(type, TextLayerElement.class);
                        }

                        @Override
                        public Object invoke(Object o) {
                            return accept((PageElement) o);
                        }
                    });
            if (layer != null) {
                this.textLayer = layer.getTextLayer();
            }
        }

        return this.textLayer;
    }

    public LayerData getForegroundLayer() {
        // Caches the foreground element's LayerData; with no foreground element this stays null
        // and the search repeats.
        if (this.foregroundLayer == null) {
            ForegroundLayerElement fgElement = (ForegroundLayerElement) ElementFinder.findByType(ElementCollections.toElements(pageStructure.getElements() ),
                    ElementTypes.FOREGROUND_LAYER_TYPE,
                    new ElementFilters.ElementFilter() {
                        public Boolean accept(PageElement type) {
                            return type instanceof ForegroundLayerElement;
                        }

                        @Override
                        public Object invoke(Object o) {
                            return accept((PageElement) o);
                        }
                    });

            if (fgElement != null) {
                this.foregroundLayer = fgElement.getLayer();
            }
        }

        return this.foregroundLayer;
    }

    public LayerData getBackgroundLayer() {
        if (this.backgroundLayer == null) {
            // loadBackgroundLayer also links the remaining background elements to the same layer.
            loadBackgroundLayer();
        }

        return this.backgroundLayer;
    }

    public AnnotationSet getAnnotations() {
        if (this.annotations == null) {
            // There is no break, so when several annotation elements exist the last one's set is
            // kept.
            for (PageElement element : pageStructure.getElements() ) {
                if (FontSizeConversion.isInstance(element, AnnotationElement.class)) {
                    this.annotations = ((AnnotationElement) element).getAnnotations();
                }
            }
        }

        return this.annotations;
    }

    public RenderedBitmap getForegroundBitmap() {
        if (this.foregroundBitmap == null) {
            // Requires a foreground layer. getForegroundLayer returns null for a page without one,
            // and this call then throws NullPointerException.
            this.foregroundBitmap = this.getForegroundLayer().getBitmap();
        }

        return this.foregroundBitmap;
    }

    public ThumbnailProvider getThumbnailProvider() {
        return this.thumbnailProvider;
    }

    private void setThumbnailProvider( ThumbnailProvider value) {
        if (this.thumbnailProvider != value) {
            this.thumbnailProvider = value;
        }
    }


    public  PageLayer[] getLayers() {
        return this.layers;
    }

    private void setLayers( PageLayer[] value) {
        if (this.getLayers() != value) {
            this.layers = value;
        }
    }

    public PageStructure getPageStructure() {
        return this.pageStructure;
    }

    private void setPageStructure( PageStructure value) {
        if (this.pageStructure != value) {
            this.pageStructure = value;
        }
    }

    public  PageInfo getPageInfo() {
        // setPageInfo can preset this value and skip the search; otherwise a missing element
        // leaves null and the search repeats.
        if (this.pageInfo == null) {
            this.pageInfo = (PageInfo) ElementFinder.findByTypeId(ElementCollections.toElements(pageStructure.getElements() ), ElementTypes.PAGE_INFO_TYPE.intValue(),
                    new ElementFilters.ElementFilter() {
                        public Boolean accept( PageElement type) {

                            return FontSizeConversion.isInstance(type, PageInfo.class);
                        }

                        @Override
                        public Object invoke(Object o) {
                            return accept((PageElement) o);
                        }
                    });
        }

        return this.pageInfo;
    }

    public  void setPageInfo( PageInfo value) {
        this.pageInfo = value;
    }

    @Override
    public ImageDataSource getDataSource() {
        // Returns null once the parent has been collected or when none was set.
        DjvuImage image = this.parentImageRef.get();
        return (image == null) ? null : image.getDataSource();
    }

    public String getTextForLocation( Rectangle rectangle) {
        return ImageUtils.extractText(rectangle, this);
    }

    public DjvuRaster getForegroundImage() {
        return this.getForegroundImage(1);
    }

    public DjvuRaster getForegroundImage( int scaleDivider) {
        synchronized (this.lock) {
            // scaleDivider matters only on the first call and only without a foreground layer. A
            // 2550 by 3300 page with divider 2 gives a 1275 by 1650 raster, and later calls return
            // that same raster whatever divider they pass. A divider of 0 throws
            // ArithmeticException.
            if (this.foregroundRaster == null) {
                LayerData layer = this.getForegroundLayer();
                PageInfo pageInfo = this.getPageInfo();

                DjvuRaster image = (layer == null) ? (ImageUtils.createRaster(this, RasterKind.foreground(), pageInfo.getWidth() / scaleDivider, pageInfo.getHeight() / scaleDivider)) : layer.getBitmap().toRaster();
                this.foregroundRaster = image;
                this.disposables.add(foregroundRaster);
            }

            return this.foregroundRaster;
        }
    }

    public DjvuRaster getTextImage() {
        return this.getTextImage(1);
    }

    public DjvuRaster getTextImage( int scaleDivider) {
        synchronized (this.lock) {
            // Without a text layer, an empty raster of the divided page size is built; with one,
            // the layer is scaled by the divider. The result is cached, so only the first divider
            // counts.
            if (this.textRaster == null) {
                TextLayer layer = this.getTextLayer();
                if (layer == null) {
                    PageInfo pageInfo = this.getPageInfo();
                    this.textRaster = new DjvuRaster(pageInfo.getWidth() / scaleDivider, pageInfo.getHeight() / scaleDivider, new RasterPixelLoader(this, 0) );
                } else {
                    this.textRaster = layer.scaled(scaleDivider, 4).toRaster();
                }

                this.disposables.add(textRaster);
            }

            return this.textRaster;
        }
    }

    public DjvuRaster getBackgroundImage() {
        synchronized (this.lock) {
            // Always page-sized. The layer comes from loadBackgroundLayer, which shares it across
            // the background elements.
            if (this.backgroundRaster == null) {
                LayerData layer = this.getBackgroundLayer();
                if (layer == null) {
                    PageInfo pageInfo = this.getPageInfo();
                    this.backgroundRaster = ImageUtils.createRaster(this, RasterKind.background(), pageInfo.getWidth(), pageInfo.getHeight());
                } else {
                    this.backgroundRaster = layer.getBitmap().toRaster();
                }

                this.disposables.add(backgroundRaster);
            }

            return this.backgroundRaster;
        }
    }

    public DjvuRaster extractThumbnailImage() {
        synchronized (this.lock) {
            if (this.extractedThumbnail == null) {
                // Renders afresh rather than reusing getImage, so rasterImage is left untouched.
                DjvuRaster temp = this.renderBounds();
                // Scales the width to 128 pixels and the height by the same ratio: a 1024 by 768
                // render gives ratio 0.125 and targets from 128.0 and 96.0. A render of width 0
                // makes the ratio infinite.
                double ratio = 128.0 / temp.getWidth();
                this.extractedThumbnail = resizeRaster(temp,
                        FontSizeConversion.toPixels(temp.getWidth() * ratio),
                        FontSizeConversion.toPixels(temp.getHeight() * ratio));
                this.disposables.add(extractedThumbnail);
            }

            return this.extractedThumbnail;
        }
    }

    public void clearImage() {
        // Only drops the reference. Disposal waits for releaseResources or
        // releaseManagedResources.
        this.rasterImage = null;
    }

    public final void releaseResources() {
        // Drops each cached layer both here and on its owning page element, so the next accessor
        // reloads it from the structure.
        this.clearImage();
        this.foregroundBitmap = null;
        // The annotation set is cleared on every AnnotationElement, not only on the one whose set
        // was cached.
        if (this.annotations != null) {
            this.annotations = null;
            for (PageElement e : this.pageStructure.getElements() ) {
                if (FontSizeConversion.isInstance(e, AnnotationElement.class)) {
                    ((AnnotationElement) e).setAnnotations((AnnotationSet) null);
                }
            }
        }

        this.backgroundLayer = null;
        // Resetting the flag lets loadBackgroundLayer share the background layer again on the next
        // access.
        this.annotationsLoaded = false;
        if (this.foregroundLayer != null) {
            this.foregroundLayer = null;
            ForegroundLayerElement layer = (ForegroundLayerElement) ElementFinder.findByType(ElementCollections.toElements(pageStructure.getElements()), ElementTypes.FOREGROUND_LAYER_TYPE
                    , new ElementFilters.ElementFilter() {
                        public Boolean accept(PageElement type) {
                            return FontSizeConversion.isInstance(type, ForegroundLayerElement.class);
                        }

                        @Override
                        public Object invoke(Object o) {
                            return accept((PageElement) o);
                        }
                    });

            if (layer != null) {
                layer.setLayer((LayerData) null);
            }
        }

        if (this.textLayer != null) {
            this.textLayer = null;
            TextLayerElement layer = (TextLayerElement) ElementFinder.findByType(ElementCollections.toElements(pageStructure.getElements()), ElementTypes.TEXT_LAYER_TYPE
                    , new ElementFilters.ElementFilter() {
                        public Boolean accept(PageElement type) {
                            return FontSizeConversion.isInstance(type, TextLayerElement.class);
                        }

                        @Override
                        public Object invoke(Object o) {
                            return accept((PageElement) o);
                        }
                    });

            if (layer != null) {
                layer.setTextLayer((TextLayer) null);
            }
        }

        // Must run before the disposal loop: it queues the current thumbnail in disposables, so
        // the loop disposes it too.
        this.setThumbnailImage(null);
        for (IDisposable disposable : this.disposables) {
            disposable.dispose();
        }

        this.disposables.clear();
        // With the provider gone and the thumbnail cleared, getThumbnailImage returns null until a
        // thumbnail is set again.
        if (this.thumbnailProvider != null) {
            this.thumbnailProvider.dispose();
            this.thumbnailProvider = null;
        }
    }

    private DjvuRaster renderBounds() {
        // Renders the page bounds at scale 1 through ImageUtils; both getImage and
        // extractThumbnailImage rely on it.
        return ImageUtils.renderRegion(this.getBounds(), this, 1);
    }

    @Override
    protected void releaseManagedResources() {
        // Disposes the queued rasters, then nulls every raster field so none refers to a disposed
        // object, before the base class releases its own resources.
        for (IDisposable disposable : this.disposables) {
            disposable.dispose();
        }

        this.disposables.clear();
        if (this.thumbnailProvider != null) {
            this.thumbnailProvider.dispose();
            this.thumbnailProvider = null;
        }

        this.thumbnailImage = null;
        this.rasterImage = null;
        this.foregroundRaster = null;
        this.backgroundRaster = null;
        this.textRaster = null;
        this.extractedThumbnail = null;

        super.releaseManagedResources();
    }

    @Override
    protected void updateDimensions(int width, int height) {
        // Requires a PageInfo element. The new size is stored there, so getWidth and getHeight
        // report it afterwards.
        PageInfo pageInfo = this.getPageInfo();
        pageInfo.setWidth(width);
        pageInfo.setHeight(height);
    }

    @Override
    protected void writeData(OutputStream outputStream) {
        // A page cannot be written on its own; both output paths throw.
        throw new NotImplementedException();
    }

    @Override
    protected void saveData( Stream stream) {
        throw new NotImplementedException();
    }

    // Shares the first background layer with the remaining background elements.
    private void loadBackgroundLayer() {
        // When already loaded, backgroundLayer holds the shared layer. When no background elements
        // exist the flag stays false, so each call scans again.
        if (annotationsLoaded) {
            return;
        }

        BackgroundLayerElement[] backgroundLayerElements = (BackgroundLayerElement[]) pageStructure.getElementsOfType(BackgroundLayerElement.class);
        if (backgroundLayerElements == null || backgroundLayerElements.length == 0) {
            return;
        }

        LayerData first = null;
        synchronized (this.lock) {
            // Example: with elements A, B and C, A's layer becomes first and is set on B and C.
            // The flag is checked again inside the lock, so a caller that waited for it does not
            // relink the elements.
            for (BackgroundLayerElement bgElement : backgroundLayerElements) {
                if (first == null) {
                    first = bgElement.getLayer();
                } else if (!annotationsLoaded) {
                    bgElement.setLayer(first);
                }
            }

            this.annotationsLoaded = true;
        }

        this.backgroundLayer = first;
    }

    PropertyChangedEventHandler propertyChangedHandler;
    /**
     * The instance initializer wires propertyChangedHandler to a relay around this event. Field
     * initializers run before any constructor body, so setPageNumber in the constructor already
     * sees the handler.
     */
    public final Event<PropertyChangedEventHandler> PropertyChanged = new Event<PropertyChangedEventHandler>() {
        {
            propertyChangedHandler = new PropertyChangeRelay(this);
        }
    };

    public RenderResult render(RenderRegion region, int cols, int rows, RenderOptions options) {
        // An empty region yields an empty result rather than null.
        if (region.isEmpty()) {
            return new RenderResult();
        }


        PageInfo pageInfo = this.getPageInfo();
        if (pageInfo != null) {
            int width = pageInfo.getWidth();
            int height = pageInfo.getHeight();
            TextLayer layer = this.getTextLayer();
            // Renders only when a text layer exists and matches the nonzero page size. A 100 by
            // 200 page with a 100 by 200 text layer renders; a 50 by 100 layer returns null, as
            // does a page without PageInfo.
            if (width != 0 && height != 0 && layer != null && layer.getWidth() == width
                    &&  layer.getHeight() == height) {
                return layer.renderRegion(region, cols, rows, 0, options);
            }
        }

        return null;
    }

    public RenderResult render( RenderRegion region, int cols, int rows,  RenderResult result) {
        return this.render(region, 1, 1, (RenderOptions) null);
    }

    public RenderResult render( RenderRegion region, int cols, int rows) {
        return this.render(region, cols, rows, (RenderResult) null);
    }

    public RenderResult render( RenderRegion region) {
        return this.render(region, 1, 1, (RenderResult) null);
    }

    public PixelBuffer renderPixels(RenderRegion region, int scale,  PixelBuffer buffer) {
        // Colour pages go through ImageUtils colour rendering with gamma 0.0, and other pages
        // through render. The supplied buffer is cast to whichever type that branch takes.
        return this.isColor() ? ImageUtils.renderColorRegion(region, scale, 0.0, FontSizeConversion.cast(buffer, RenderedBitmap.class), this) : this.render(region, scale, 1, FontSizeConversion.cast(buffer, RenderResult.class));
    }

    public RenderedBitmap renderScaled(RenderRegion region, int scale, double gamma, RenderedBitmap bitmap) {
        // Delegates scaling and gamma to ImageUtils, with this page as the source.
        return ImageUtils.renderScaledRegion(region, scale, gamma, bitmap, this);
    }

     /**
      * Builds a page at scale 1. The parent is held weakly and is also passed to setContainer as
      * its Image.
      */
     DjvuPage( int pageNumber,  DjvuImage parentImage,  DocumentInfo header,  ThumbnailProvider thumbnails,  PageLayer[] pageLayers,  PageStructure pageStructure) {
        this.setPageNumber(pageNumber);
        this.setParentImage(parentImage);
        this.header = header;
        this.setThumbnailProvider(thumbnails);
        this.setLayers(pageLayers);
        this.setPageStructure(pageStructure);
        this.setThumbnailProvider(new DefaultThumbnailProvider(this, 1));
        this.scale = 1;
        this.setContainer((Image) parentImage);
    }

     /**
      * Same as the constructor above, except that the scale used by getBitsPerPixel is supplied by
      * the caller.
      */
     DjvuPage( int pageNumber,  DjvuImage parentImage,  DocumentInfo header,  ThumbnailProvider thumbnails,  PageLayer[] pageLayers,  PageStructure pageStructure, int scale) {
        this.setPageNumber(pageNumber);
        this.setParentImage(parentImage);
        this.header = header;
        this.setThumbnailProvider(thumbnails);
        this.setLayers(pageLayers);
        this.setPageStructure(pageStructure);
        this.setThumbnailProvider(new DefaultThumbnailProvider(this, 1));
        this.scale = scale;
        this.setContainer((Image) parentImage);
    }

    private static DjvuRaster resizeRaster( DjvuRaster originalImage, int targetWidth, int targetHeight) {
        // Returns the input unchanged when it already has the target size; otherwise both resizes
        // are applied to the same object, which is then returned.
        if (originalImage.getWidth() == targetWidth && originalImage.getHeight() == targetHeight) {
            return originalImage;
        }

        originalImage.resizeHeightProportionally(targetWidth, 6);
        originalImage.resizeHeightProportionally(targetHeight, 6);
        return originalImage;
    }
}
