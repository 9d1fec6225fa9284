/*
 * Loads a WMF stream into a record container and serves size, resolution and rendering through one
 * of two delegates chosen after loading. When the stream has an embedded extended image but no
 * placeable header, calls are forwarded to that EmfImage2. Otherwise WmfDelegate renders with an
 * EmfPlusRenderer configured from the page rectangle and resolution. That delegate computes bounds
 * lazily, from the placeable header, from the container's cached record, or by playing the records
 * into a BoundsCollector, and keeps metafile-unit and pixel rectangles side by side. Stepwise
 * rendering follows begin, playRecord, end, sharing a renderer and iterator held in fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile4;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.iteration.ContainerNode;
import com.belvovio.signature.internal.c.a.s.internal.iteration.ElementIterator;
import com.belvovio.signature.internal.c.a.s.internal.iteration.ExceptionalIterator;
import com.belvovio.signature.internal.c.a.s.internal.bounds.BoundsCollector;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.c.a.s.internal.wmfrecords.SizeRecord;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.util.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;
import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfHeader;
import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfPlaceableHeader;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.records4.SizeRecord9;
import com.belvovio.signature.internal.rendering6.EmfPlusRenderer;
import com.belvovio.signature.internal.wmf.reader.WmfReader;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.Iterator;

public final class WmfImage2 extends Metafile {
    /**
     * Header pair plus the records read by load2; every iterator and every WmfDelegate query goes
     * through it.
     */
    private ContainerNode metafile;
    /**
     * Image extent in metafile units, with dpi units per inch; the inherited bounds holds the same
     * area in pixels at dpiX, and computeBounds rebuilds both together.
     */
    private Rectangle bounds7;
    private float dpi;
    /**
     * Page rectangle, the screen size at first. It seeds the clip and window of each WmfDelegate
     * renderer, and clipBoundsToPage may shift its origin.
     */
    private Rectangle pageBounds;
    /**
     * Both are set to 96 by initDefaults, and no code in this class changes them afterwards.
     */
    private float dpiX;
    private float dpiY;
    private AffineTransform transform;
    private ElementIterator renderRecords;
    private EmfPlusRenderer renderContext;
    /**
     * Chosen once by initDelegate; the size, bounds and rendering overrides all forward to it.
     */
    private ImageRenderer delegate;
    /**
     * Pixel bounds measured by playing into a BoundsCollector; null until first needed and cleared
     * again by clipBoundsToPage.
     */
    private Rectangle cachedBounds = null;

    private WmfImage2() {
        // Must run before loading, because the bounds computation reads dpiX and pageBounds.
        initDefaults();
    }

    public WmfImage2(InputStream stream) throws ChainedException {
        this();
        load2(stream);
    }

    private void load2(InputStream stream) throws ChainedException {
        WmfReader reader = new WmfReader();
        reader.open(stream);
        // A stream without a window header is rejected before any records are read.
        if (reader.getWindowHeader() == null)
            throw new ChainedException("Not WMF metafile");
        metafile = new ContainerNode(reader.getWindowHeader(), reader.getPlaceableHeader());
        PayloadBase r = null;
        // Records are added until the end of the stream or until a record of type 0, which is kept
        // as the last node.
        do {
            r = reader.readRecord();
            if (r != null) {
                metafile.addNode(r);
            }
        } while (r != null && r.getType() != 0);
        // initDelegate comes last because it inspects getFirst and, for an embedded extended
        // image, hands that image to EmfDelegate.
        metafile.initFirstElement();
        initDelegate();
    }

    private void initDelegate() {
        if (isEmfOnly()) {
            delegate = new EmfDelegate(metafile.getFirst());
        } else {
            delegate = new WmfDelegate();
        }
    }

    /**
     * Recomputes when either rectangle is missing, so clearing one of them is enough to force a
     * rebuild.
     */
    private void ensureBounds() {
        if (bounds7 == null || bounds == null)
            computeBounds();
    }

    private static byte[] buffer = null;

    /**
     * Picks the metafile rectangle and units per inch in this order: placeable header, then the
     * cached record, then the records' own extent clipped to the page. The pixel rectangle is then
     * derived from it; in the last case the conversion runs the other way. Example: 1440 units per
     * inch and width 2880 give a pixel width of 2880 / 1440 * 96 = 192.
     */
    private void computeBounds() {
        dpi = dpiX;
        bounds7 = null;
        bounds = null;
        if (isPlaceable()) {
            // pageBounds becomes the header's own rectangle, so renderers clip to the header area.
            bounds7 = getPlaceableHeader().bounds;
            dpi = getPlaceableHeader().unitsPerInch;
            pageBounds = bounds7;
        } else if (metafile.getCache() != null) {
            // units per inch for the map mode
            switch (metafile.getCache().getType()) {
                // Example: type 6 gives 1440 units per inch. Unlisted types keep the 96 from dpiX,
                // and the rectangle takes the absolute cached width and height.
                case 2:
                    dpi = 254;
                    break;
                case 3:
                case 7:
                case 8:
                    dpi = 2540;
                    break;
                case 4:
                    dpi = 100;
                    break;
                case 5:
                    dpi = 1000;
                    break;
                case 6:
                    dpi = 1440;
                    break;
                default:
                    dpi = dpiX;
                    break;
            }
            bounds7 = new Rectangle(0, 0, Math.abs(metafile.getCache().getWidth()),
                    Math.abs(metafile.getCache().getHeight()));
        }
        // The records are measured only when no header supplied a rectangle.
        if (bounds7 == null)
            clipBoundsToPage();
        // Last resort: the pixel bounds come straight from getBounds29 and are scaled by dpi /
        // dpiX into metafile units; the ratio is 1 when neither header applied.
        if (bounds7 == null) {
            Rectangle rect = new Rectangle(getBounds29().getX(), getBounds29().getY(),
                    getBounds29().getWidth(), getBounds29().getHeight());
            bounds = new Rectangle2D.Float(rect.x, rect.y, rect.width, rect.height);
            bounds7 = new Rectangle(Math.round(bounds.x / dpiX * dpi), Math.round(bounds.y / dpiX * dpi),
                    Math.round(bounds.width / dpiX * dpi), Math.round(bounds.height / dpiX * dpi));
        } else {
            bounds = new Rectangle2D.Float(bounds7.x / dpi * dpiX, bounds7.y / dpi * dpiX,
                    bounds7.width / dpi * dpiX, bounds7.height / dpi * dpiX);
        }
    }

    /**
     * Measures the drawn extent and shrinks it to the page unless a size record exceeds the page;
     * the last matching size record in the sequence wins. Example: a 1200-wide extent on a
     * 1000-wide page moves the page origin left by 100 and cuts the width to 1000.
     */
    private void clipBoundsToPage() {
        Rectangle2 bnds = getBounds29();
        // A failed measurement (null) becomes a 1x1 rectangle at the origin.
        bounds7 = (bnds == null) ? new Rectangle(0, 0, 1, 1)
                : new Rectangle(bnds.getX(), bnds.getY(), bnds.getWidth(), bnds.getHeight());
        // Cleared so that the next getBounds29 plays the records again instead of reusing this
        // measurement.
        cachedBounds = null;

        // shrink the bounds to the page unless a size record is larger than the page
        Dimension sizeRecord = null;
        for (Iterator<MetafileRecord> iterator = getRecords(); iterator.hasNext(); ) {
            MetafileRecord r = iterator.next();
            // Two record types carry a size, and each is read through its own class.
            if (r.getType() == 0x020c) {
                sizeRecord = ((SizeRecord) r).getSize();
            } else if (r.getType() == 0x9) {
                sizeRecord = ((SizeRecord9) r).getSize();
            }
        }

        if (sizeRecord == null || (sizeRecord.width <= pageBounds.width
                && sizeRecord.height <= pageBounds.height)) {
            if (bounds7.width > pageBounds.width) {
                pageBounds.x = (int) (pageBounds.x - (bounds7.width - pageBounds.width) / 2.0F);
                bounds7.width = pageBounds.width;
            }
            if (bounds7.height > pageBounds.height) {
                pageBounds.y = (int) (pageBounds.y - (bounds7.height - pageBounds.height) / 2.0F);
                bounds7.height = pageBounds.height;
            }
        }
        // A zero width or height is dropped, so computeBounds falls through to its last path.
        if (bounds7.width == 0 || bounds7.height == 0)
            bounds7 = null;
    }

    private void initDefaults() {
        dpiY = dpiX = 96f;
        Size2 size = GraphicsUtils.getScreenSize2();
        pageBounds = new Rectangle(size.getWidth(), size.getHeight());
    }

    public WmfHeader getHeader() {
        return metafile.getOwner();
    }

    private WmfPlaceableHeader getPlaceableHeader() {
        return metafile.getSource();
    }

    public boolean isPlaceable() {
        return getPlaceableHeader() != null;
    }

    public boolean hasExtendedHeader() {
        return metafile.getFirst() != null;
    }

    public boolean isLegacyWmf() {
        // True when the file has neither header kind; only this form may be reported at the fixed
        // resolution.
        return !isPlaceable() && !hasExtendedHeader();
    }

    private boolean isEmfOnly() {
        return !isPlaceable() && hasExtendedHeader();
    }

    @Override
    public boolean isEmpty6() {
        return true;
    }

    @Override
    public int getType() {
        return isPlaceable() ? 2 : 1;
    }

    @Override
    public float getDpiX() {
        return delegate.getHorizontalResolution();
    }

    @Override
    public float getDpiY() {
        return delegate.getVerticalResolution();
    }

    @Override
    public float getX() {
        return delegate.getLeft();
    }

    @Override
    public float getY() {
        return delegate.getTop();
    }

    @Override
    public int getWidth39() {
        return delegate.getWidth40();
    }

    @Override
    public int getHeight35() {
        return delegate.getHeight36();
    }

    public Rectangle2 getBounds29() {
        return delegate.getBounds();
    }

    @Override
    public Rectangle2D.Float getBounds() {
        return delegate.getRectangle();
    }

    @Override
    public Iterator<MetafileRecord> begin(GraphicsContext ctx) {
        return delegate.begin(ctx);
    }

    @Override
    public void end(GraphicsContext ctx) {
        delegate.end(ctx);
    }

    @Override
    public void playRecord(int idx, MetafileRecord r, GraphicsContext ctx) {
        delegate.playRecord(idx, r, ctx);
    }

    @Override
    public void play(GraphicsContext ctx, AffineTransform tfm) throws ChainedException {
        delegate.play(ctx, tfm);
    }

    public Iterator<MetafileRecord> getRecords() {
        return metafile.createIterator();
    }

    @Override
    public void addRecord(MetafileRecord record) {
        // The new record is placed ahead of the last node, which stays last.
        metafile.insertBeforeLast(record);
    }

    /**
     * Both rectangle accessors first run the lazy bounds computation.
     */
    private Rectangle getBoundsRect() {
        ensureBounds();
        return bounds7;
    }

    private Rectangle2D.Float getRectangleF() {
        ensureBounds();
        return bounds;
    }

    /**
     * Returns the raw field, fixed at 96, whereas getDpiX asks the delegate.
     */
    public float getDpiX2() {
        return dpiX;
    }

    public float getDpi() {
        ensureBounds();
        return dpi;
    }

    /**
     * The operations that differ between an embedded extended image and plain WMF playback; each
     * WmfImage2 override forwards to exactly one of them.
     */
    private interface ImageRenderer {
        float getHorizontalResolution();

        float getVerticalResolution();

        int getWidth40();

        int getHeight36();

        float getLeft();

        float getTop();

        Rectangle2 getBounds();

        Rectangle2D.Float getRectangle();

        Iterator<MetafileRecord> begin(GraphicsContext ctx);

        void end(GraphicsContext ctx);

        void playRecord(int idx, MetafileRecord r, GraphicsContext ctx);

        void play(GraphicsContext ctx, AffineTransform tfm) throws ChainedException;
    }

    /**
     * Forwards each call unchanged to the embedded EmfImage2, so sizes, bounds and rendering all
     * come from that image's header and records.
     */
    private class EmfDelegate implements ImageRenderer {
        private EmfImage2 image;

        public EmfDelegate(EmfImage2 img) {
            image = img;
        }

        @Override
        public float getHorizontalResolution() {
            return image.getDpiX();
        }

        @Override
        public float getVerticalResolution() {
            return image.getDpiY();
        }

        @Override
        public int getWidth40() {
            return image.getWidth39();
        }

        @Override
        public int getHeight36() {
            return image.getHeight35();
        }

        @Override
        public float getLeft() {
            return image.getX();
        }

        @Override
        public float getTop() {
            return image.getY();
        }

        @Override
        public Rectangle2 getBounds() {
            return image.getBounds29();
        }

        @Override
        public Rectangle2D.Float getRectangle() {
            return image.getBounds();
        }

        @Override
        public Iterator<MetafileRecord> begin(GraphicsContext ctx) {
            return image.begin(ctx);
        }

        @Override
        public void end(GraphicsContext ctx) {
            image.end(ctx);
        }

        @Override
        public void playRecord(int idx, MetafileRecord r, GraphicsContext ctx) {
            image.playRecord(idx, r, ctx);
        }

        @Override
        public void play(GraphicsContext ctx, AffineTransform tfm) throws ChainedException {
            image.play(ctx, tfm);
        }
    }

    private class WmfDelegate implements ImageRenderer {
        /**
         * Without the fixed-resolution option, or for placeable or extended files, this returns
         * getDpi, which first runs the lazy bounds computation.
         */
        @Override
        public float getHorizontalResolution() {
            // legacy WMFs report a fixed 72 dpi when the option is set
            return (RenderOptions.fixedDpi && isLegacyWmf()) ? 72 : getDpi();
        }

        @Override
        public float getVerticalResolution() {
            return (RenderOptions.fixedDpi && isLegacyWmf()) ? 72 : getDpi();
        }

        @Override
        public int getWidth40() {
            // Sizes and origin come from the metafile-unit rectangle, not the pixel one; getLeft
            // and getTop truncate to whole units before widening back to float.
            return (int) getBoundsRect().getWidth();
        }

        @Override
        public int getHeight36() {
            return (int) getBoundsRect().getHeight();
        }

        @Override
        public float getLeft() {
            return (int) getBoundsRect().getMinX();
        }

        @Override
        public float getTop() {
            return (int) getBoundsRect().getMinY();
        }

        @Override
        public Rectangle2 getBounds() {
            // Plays each record into a BoundsCollector once and caches the result. Each value is
            // rounded by adding 0.5 and truncating, so 10.6 gives 11. An empty collection becomes
            // a 1x1 rectangle at the origin, and a playback error returns null.
            try {
                if (cachedBounds == null) {
                    BoundsCollector collector = new BoundsCollector();
                    play(GraphicsContext.wrap(collector), null);
                    Rectangle2D rc = collector.getBounds();
                    if (rc == null)
                        rc = new Rectangle2D.Float(0, 0, 1, 1);
                    cachedBounds = new Rectangle((int) (rc.getX() + 0.5), (int) (rc.getY() + 0.5),
                            (int) (rc.getWidth() + 0.5), (int) (rc.getHeight() + 0.5));
                }
                return new Rectangle2(cachedBounds.x, cachedBounds.y, cachedBounds.width, cachedBounds.height);
            } catch (ChainedException e) {
                return null;
            }
        }

        @Override
        public Rectangle2D.Float getRectangle() {
            return getRectangleF();
        }

        @Override
        public Iterator<MetafileRecord> begin(GraphicsContext ctx) {
            // Starts stepwise playback; playRecord uses the renderer and iterator stored here, and
            // end must follow to finish the renderer.
            renderContext = createRenderContext(ctx, null);
            renderRecords = (ElementIterator) metafile.createIterator();
            return renderRecords;
        }

        @Override
        public void end(GraphicsContext ctx) {
            renderContext.finish();
            renderContext = null;
            renderRecords = null;
            // Also puts a stored transform back on the context when the transform field holds one.
            if (transform != null)
                ctx.setTransform(Matrix2.wrap(transform));
        }

        @Override
        public void playRecord(int idx, MetafileRecord r, GraphicsContext ctx) {
            // The index and context passed in are ignored; record number 0 is always passed.
            WmfImage2.this.playRecord(r, renderContext, renderRecords, 0);
        }

        @Override
        public void play(GraphicsContext ctx, AffineTransform tfm)
                throws ChainedException {
            // Unlike begin, the caller's transform reaches the renderer, and the renderer receives
            // the full node list before playback.
            EmfPlusRenderer renderer = createRenderContext(ctx, Matrix2.wrap(tfm));
            ExceptionalIterator iter = metafile.createIterator();
            renderer.setNodes(metafile.getNodes());
            int index = 0;
            try {
                while (iter.hasNext()) {
                    MetafileRecord r = iter.next();
                    WmfImage2.this.playRecord(r, renderer, iter, index++);
                }
            } catch (ChainedException e) {
                // The inner message carries the running counter; the finally block finishes the
                // renderer on both paths.
                throw new ChainedException("Error playing metafile",
                        new ChainedException("Error rendering record number " + index, e));
            } finally {
                renderer.finish();
            }
        }

        /**
         * Configures each WmfDelegate renderer from the page. Clip and window start as copies of
         * pageBounds, so renderer changes do not move the page. Example: a 1000-pixel page at 96
         * gives a device width of round(1000 * 25 / 96) = 260, and 1440 units per inch gives a dpi
         * scale of 1440 / 96 = 15.
         */
        private EmfPlusRenderer createRenderContext(GraphicsContext ctx, Matrix2 tfm) {
            EmfPlusRenderer renderer = new EmfPlusRenderer(ctx, tfm);
            // When the target is a BoundsCollector, bounds are not computed here: computeBounds
            // may itself be measuring through getBounds29 and would otherwise be entered again.
            if (!(ctx.getGraphics2D() instanceof BoundsCollector)) // avoid double-boundscollected
                ensureBounds();
            renderer.getState().mapMode = 8;
            renderer.getState().clipBounds = (Rectangle) pageBounds.clone();
            renderer.getState().windowBounds = (Rectangle) pageBounds.clone();
            renderer.setRecording(true);
            renderer.setSize(pageBounds.getSize());
            renderer.setDeviceSize(new Dimension(
                    (int) Math.round(pageBounds.getWidth() * 25 / dpiX),
                    (int) Math.round(pageBounds.getHeight() * 25 / dpiY)));
            // Each scale is the renderer's window size over its device size, so it is set only
            // after both are assigned.
            renderer.setScaleX(renderer.getWindowBounds().getWidth() / renderer.getDeviceBounds().getWidth());
            renderer.setScaleY(renderer.getWindowBounds().getHeight() / renderer.getDeviceBounds().getHeight());
            renderer.setDpiScale(dpi / dpiX);
            return renderer;
        }
    }
}
