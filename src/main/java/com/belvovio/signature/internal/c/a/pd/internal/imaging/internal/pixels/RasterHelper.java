/*
 * Static helpers that turn a Page2 into pixels and text. drawPage and renderScaled compose a
 * region either from descriptor-grouped image items tinted with per-group colors or from palette
 * tiles. renderRegion renders from the page's raw data, picking a tile level from the requested
 * level and the subsample factor between the header size and the raw-data size. extractRegion and
 * renderThumbnail produce BitmapImage results, and extractText gathers the text of offset entries
 * inside a rectangle. Several entry points read the size from the header's getVersion and getWidth
 * values and return false or null when the header is missing or either value is not positive.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.HeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ResourceBlock2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DescriptorData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.offsets.OffsetBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.offsets.OffsetEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.IntRect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.PixelBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RgbBitmap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.TileBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.TileGrid;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageData2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawdata.RawData2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.errors.RenderException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.raster3.BitmapImage;
import com.belvovio.signature.internal.c.a.pd.internal.raster3.Page2;

public final class RasterHelper {

    /**
     * Draws region s at level i into b. With a descriptor, the page's tiles are rendered into
     * attrs, the descriptor colors are written into a colors bitmap, and drawTiles runs while
     * attrs still holds entries. Without a descriptor but with a palette, the palette bitmap's
     * subsample factor against the page size must lie in 1..16 before the palette tiles are drawn.
     * Any other case, or missing input, returns false.
     */
    public static boolean drawPage(RgbBitmap b, IntRect s, int i,
                                   double z, Page2 p) {
        HeaderBlock header = p.getHeader();
        if (header == null) {
            return false;
        }
        int w = header.getVersion();
        int h = header.getWidth();
        if (w <= 0 || h <= 0) {
            return false;
        }
        double zoom = computeZoom(z, p);
        ImageData2 d = p.getImageData();
        if (d == null) {
            return false;
        }
        DescriptorData desc = p.getDescriptor();
        if (desc != null) {
            AttributeInfo attrs = new AttributeInfo();
            TileBuffer tiles = p.renderTiles(s, i, 1, attrs);
            PixelBuffer[] colorsOut = new PixelBuffer[]{null};
            boolean err = !fillBitmap(desc, d, tiles, zoom, colorsOut);
            PixelBuffer colors = colorsOut[0];
            if (err) {
                return false;
            }
            // Each pass removes from attrs the entries it collects, which are those sharing the
            // group of the first remaining entry.
            while (attrs.getCount() > 0) {
                drawTiles(b, s, i, desc, attrs, d, colors);
            }
            return true;
        } else {
            if (p.getPalette() != null) {
                TileBuffer tiles = p.renderTileBuffer(s, i, 1, null);
                if (tiles == null || b == null) {
                    return false;
                }
                RgbBitmap pb = p.getPaletteBitmap();
                int factor = computeSubsampleFactor(w, h, pb.getWidth(),
                        pb.getHeight());
                if (factor < 1 || factor > 16) {
                    return false;
                }
                b.drawPaletteTiles(tiles, pb, factor, i, s, zoom);
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the attrs entries whose group matches the first entry's group and unions their
     * image bounds. It then converts that union to level-i pixels, with left and top rounded down
     * and right and bottom rounded up, and clips it to s. The collected items are rasterized into
     * a TileBuffer, which is drawn into b with the group's color.
     */
    private static void drawTiles(RgbBitmap b, IntRect s, int i,
                                  DescriptorData desc,
                                  AttributeInfo attrs, ImageData2 d,
                                  PixelBuffer colors) {
        int x = 0;
        int v0 = desc.getGroupIndexes()[attrs.getValue(0)];
        int g = v0 * colors.getStride();
        IntRect xy = new IntRect();
        AttributeInfo idx = new AttributeInfo();
        for (int j = 0; j < attrs.getCount(); j++) {
            int v = attrs.getValue(j);
            ImageDataItem item = (ImageDataItem) d.getItems().get_Item(v);
            // Items are read in order of x. The first decrease stops the scan and leaves the later
            // entries in attrs for a following call.
            if (item.getX() < x) {
                break;
            }
            x = item.getX();
            if (desc.getGroupIndexes()[v] != v0) {
                continue;
            }
            ImageEntry e = d.getEntry(item.getEntryIndex());
            xy.union(xy, new IntRect(item.getX(), item.getY(),
                    e.getImage().getWidth(), e.getImage().getHeight()));
            idx.add(attrs.getValue(j));
            // Removing an entry shifts the later ones down, so j is stepped back to revisit the
            // same index.
            attrs.removeAt(j);
            --j;
        }
        xy.setLeft(xy.getLeft() / i);
        xy.setTop(xy.getTop() / i);
        // Example with i = 3: a union spanning 4..10 becomes 1..4, since 4/3 = 1 and (10+2)/3 = 4,
        // so partly covered pixels at both edges are kept.
        xy.setRight((xy.getRight() + i - 1) / i);
        xy.setBottom((xy.getBottom() + i - 1) / i);
        xy.intersect(xy, s);
        if (xy.isEmpty()) {
            return;
        }
        TileBuffer buf = new TileBuffer();
        buf.init(xy.getWidth(), xy.getHeight(), 0);
        buf.setCapacity(1 + i * i);
        // x and y now hold the clipped area's origin in full-resolution units, and each item is
        // drawn at its offset from that origin.
        x = xy.getLeft() * i;
        int y = xy.getTop() * i;
        for (int j = 0; j < idx.getCount(); ++j) {
            int v = idx.getAt(j);
            ImageDataItem item = (ImageDataItem) d.getItems().get_Item(v);
            ImageEntry e = d.getEntry(item.getEntryIndex());
            buf.drawRaster(e.getImage(), item.getX() - x,
                    item.getY() - y, i);
        }
        // Packs the group's color as opaque ARGB from row v0 of colors. The masks stop
        // sign-extended bytes from spilling: green is limited to 16 bits and blue to 8, while
        // red's upper bits fall into the alpha bits, which are already set.
        int c0 = 0xFF000000
                | colors.getData()[g + colors.getRedOffset()] << 16
                | colors.getData()[g + colors.getGreenOffset()] << 8
                & 0xFFFF | colors.getData()[g + colors.getBlueOffset()]
                & 0xFF;
        b.drawTileBuffer(buf, xy.getLeft() - s.getLeft(),
                xy.getTop() - s.getTop(), c0);
    }

    /**
     * Fails unless the descriptor has group indexes and their count equals the number of image
     * items. On success, a bitmap built from the descriptor's color count is placed in
     * colorsOut[0]. Row k receives the red, green and blue bytes of desc.getColor(k) at its
     * channel offsets, and the bitmap's zoom is then set to z.
     */
    private static boolean fillBitmap(DescriptorData desc,
                                      ImageData2 d,
                                      TileBuffer tiles, double z,
                                      PixelBuffer[] colorsOut) {
        // Cleared first, so a failed check leaves the caller's slot null.
        colorsOut[0] = null;
        if (desc.getGroupIndexes() == null
                || d.getItems().size() != desc.getGroupIndexes().length) {
            return false;
        }
        RgbBitmap b = new RgbBitmap().init(1,
                desc.getColors().length, null);
        colorsOut[0] = b;
        int j = 0;
        byte[] data = colorsOut[0].getData();
        int ro = colorsOut[0].getRedOffset();
        int go = colorsOut[0].getGreenOffset();
        int bo = colorsOut[0].getBlueOffset();
        int st = colorsOut[0].getStride();
        for (int k = 0, n = b.getHeight(); k < n; ++k) {
            int c = desc.getColor(k);
            // Example: color 0x336699 stores 0x33 at the red offset, 0x66 at green and 0x99 at
            // blue.
            data[j + ro] = (byte) (c >> 16 & 0xFF);
            data[j + go] = (byte) (c >> 8 & 0xFF);
            data[j + bo] = (byte) (c & 0xFF);
            j += st;
        }
        b.setZoom(z);
        return true;
    }

    /**
     * Renders only from raw data. It returns null when the header is missing, when its size is not
     * positive, or when the page has no raw data.
     */
    public static RgbBitmap renderRegion(IntRect rect, int level,
                                         double z, RgbBitmap bm,
                                         Page2 page) {
        HeaderBlock header = page.getHeader();
        int w = header == null ? 0 : header.getVersion();
        int h = header == null ? 0 : header.getWidth();
        if (w <= 0 || h <= 0) {
            return null;
        }
        double zoom = computeZoom(z, page);
        RawData2 rd = page.getRawData();
        if (rd != null) {
            return renderTiled(rect, level, bm, rd, w, h, zoom);
        }
        return null;
    }

    /**
     * Requires raw data whose subsample factor against the page size lies in 1..12; without raw
     * data the factor stays 0 and the check fails. If the page has a palette, the palette bitmap's
     * factor must also lie in 1..12.
     */
    public static boolean hasValidScale(Page2 page) {
        HeaderBlock header = page.getHeader();
        if (header == null) {
            return false;
        }
        int w = header.getVersion();
        int h = header.getWidth();
        if (w <= 0 || h <= 0) {
            return false;
        }
        int factor = 0;
        RawData2 rd = page.getRawData();
        if (rd != null) {
            factor = computeSubsampleFactor(w, h, rd.getWidth(), rd.getHeight());
        }
        if (factor < 1 || factor > 12) {
            return false;
        }
        if (page.getPalette() != null) {
            RgbBitmap pb = page.getPaletteBitmap();
            factor = computeSubsampleFactor(w, h, pb.getWidth(), pb.getHeight());
            if (factor < 1 || factor > 12) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires image data whose size equals the header size, plus at least one of raw data, a
     * palette or a descriptor.
     */
    public static boolean hasRenderableContent(Page2 page) {
        HeaderBlock header = page.getHeader();
        if (header == null) {
            return false;
        }

        int w = header.getVersion();
        int h = header.getWidth();
        if ((w <= 0) || (h <= 0)) {
            return false;
        }
        ImageData2 data = page.getImageData();
        if ((data == null) || (data.getWidth() != w)
                || (data.getHeight() != h)) {
            return false;
        }
        return (page.getRawData() != null) || (page.getPalette() != null)
                || (page.getDescriptor() != null);
    }

    public static BitmapImage extractRegion(Rectangle2 bounds, Page2 page,
                                            int scale) {

        // Recover a missing page header from the container's resource blocks
        ResourceBlock2[] resourceBlocks = page.getContainer().getResources()
                .getBlocks();
        // resourceBlocks[0] is read whenever this condition is evaluated, so an empty block array
        // throws here. The second block is adopted as the header only when the header is missing,
        // the first block is named "DJVU" and the second is a HeaderBlock.
        if (page.getHeader() == null
                && "DJVU".equals(resourceBlocks[0].getName())
                && TypeHelper.isOfType(resourceBlocks[1], HeaderBlock.class)) {
            page.setHeader((HeaderBlock) resourceBlocks[1]);
        }

        int w = page.getWidth() / scale;
        int h = page.getHeight() / scale;
        // The whole page is rendered at the given scale. When that yields null, a fallback image
        // of the scaled page size is returned before the bounds are checked.
        PixelBuffer bg = page.renderPixels(new IntRect(0, 0, w, h), scale, null);
        if (bg == null) {
            return ImageUtils.createImage(page, w, h);
        }
        // Bounds are checked in full-page units, and each message reports the largest width or
        // height that would still fit. Example: page width 1000, x = 800 and width 300 give
        // "Maximum expected width: 200".
        if (bounds.getX() < 0 || bounds.getY() < 0) {
            throw new RenderException("Rectangle coordinates are invalid");
        }
        if (bounds.getX() + bounds.getWidth() > page.getWidth()) {
            throw new RenderException(StringUtils.format(
                    "Rectangle width exceeds page width. "
                            + "Maximum expected width: {0}",
                    new Object[]{Integer.valueOf(page.getWidth() - bounds.getX())}));
        }
        if (bounds.getY() + bounds.getHeight() > page.getHeight()) {
            throw new RenderException(StringUtils.format(
                    "Rectangle height exceeds page height. "
                            + "Maximum expected height: {0}",
                    new Object[]{Integer.valueOf(page.getHeight() - bounds.getY())}));
        }

        // Integer division converts to scaled units and truncates: with scale 3, x = 10 and width
        // 20 give x = 3 and width = 6.
        w = bounds.getWidth() / scale;
        h = bounds.getHeight() / scale;
        int x = bounds.getX() / scale;
        int y = bounds.getY() / scale;

        int[] pixels = new int[w * h];
        int offset = 0;
        int stride = w;
        // Copies the region into a tightly packed array whose stride equals the region width.
        bg.readPixels(x, y, w, h, pixels, offset, stride);
        RasterSource source = new RasterSource(w, h, pixels, page);
        return new BitmapImage(w, h, source);
    }

    /**
     * Finds the smallest i in 1..15 for which the size, divided by i and rounded up, equals the
     * target. Example: 1000x750 against 334x250 gives i = 3, since (1000+2)/3 = 334 and (750+2)/3
     * = 250. Returns 16 when nothing matches; hasValidScale and renderTiled reject 16, while the
     * 1..16 check in drawPage admits it.
     */
    public static int computeSubsampleFactor(int width, int height, int targetWidth,
                                             int targetHeight) {
        for (int i = 1; i < 16; ++i) {
            if (((width + i - 1) / i) == targetWidth
                    && ((height + i - 1) / i) == targetHeight) {
                return i;
            }
        }
        return 16;
    }

    /**
     * Returns an empty string when there is no offset table. Entries inside bounds are joined with
     * trailing spaces, and the builder is cleared whenever an entry's group differs from the
     * previous one, so the trimmed result holds only the last run of same-group entries.
     */
    public static String extractText(Rectangle2 bounds, Page2 page) {
        OffsetBlock ob = page.getOffsetBlock();
        if (ob == null || ob.getTable() == null) {
            return StringUtils.EMPTY;
        }

        TextBuilder2 sb = new TextBuilder2();
        OffsetEntry[] entries = ob.getTable().getEntries(bounds,
                page.getHeight());
        OffsetEntry prevGroup = null;
        for (OffsetEntry e : entries) {
            if (prevGroup != e.getGroup()) {
                sb.clear();
                prevGroup = e.getGroup();
            }
            if (e.getGroup() == prevGroup) {
                sb.append(StringUtils.concat(new String[]{e.getText(), " "}));
            }
        }
        return StringUtils.trim(sb.toString());
    }

    public static BitmapImage renderThumbnail(Page2 page, int scale, int width,
                                              int height) {
        return ImageUtils.createImageWithRowSource(page, width, height, scale);
    }

    /**
     * An empty rect yields an empty bitmap, reusing bm when one is given. Otherwise the page
     * renders its own bitmap, and if the page has image data drawPage paints over it. When the
     * page returned no bitmap, one of rect's size is first created or reinitialized with -1.
     * drawPage's result is not checked.
     */
    public static RgbBitmap renderScaled(IntRect rect, int level,
                                         double z, RgbBitmap bm,
                                         Page2 page) {
        if (rect.isEmpty()) {
            return bm == null ? new RgbBitmap()
                    : bm.init(0, 0, null);
        }
        RgbBitmap m = page.renderBitmap(rect, level, z, bm);
        if (page.getImageData() != null) {
            if (m == null) {
                m = bm == null ? new RgbBitmap() : bm;
                m.init(rect.getWidth(), rect.getHeight(),
                        Integer.valueOf(-1));
            }
            drawPage(m, rect, level, z, page);
        }
        return m;
    }

    /**
     * Needs non-zero raw and page sizes and a subsample factor s in 1..12. renderTileByLevel then
     * builds the bitmap and applyScale sets its zoom.
     */
    private static RgbBitmap renderTiled(IntRect rect, int i,
                                         RgbBitmap b,
                                         RawData2 rd, int w, int h,
                                         double z) {
        int rw = rd.getWidth();
        int rh = rd.getHeight();
        if (rw == 0 || rh == 0 || w == 0 || h == 0) {
            return null;
        }
        int s = computeSubsampleFactor(w, h, rw, rh);
        if (s < 1 || s > 12) {
            return null;
        }
        RgbBitmap[] m = new RgbBitmap[]{null};
        renderTileByLevel(rect, i, b, rd,
                new Rectangle2(w, h, rw, rh), m, s);
        RgbBitmap result = m[0];
        applyScale(z, result);
        return result;
    }

    private static void renderTileByLevel(IntRect rect, int i,
                                          RgbBitmap b,
                                          RawData2 rd, Rectangle2 vp,
                                          RgbBitmap[] m, int s) {
        // When level i is s times 1, 2, 4 or 8, the raw data renders directly at that multiple.
        // Example: s = 3 and i = 6 render at 2.
        if (i == s) {
            m[0] = rd.renderTile(1, rect, b);
            return;
        }
        if (i == 2 * s) {
            m[0] = rd.renderTile(2, rect, b);
            return;
        }
        if (i == 4 * s) {
            m[0] = rd.renderTile(4, rect, b);
            return;
        }
        if (i == 8 * s) {
            m[0] = rd.renderTile(8, rect, b);
            return;
        }
        // Any other level goes through the grid resampling path.
        renderTileSubsampled(rect, i, b, rd, vp.Clone(), m, s);
    }

    private static void renderTileSubsampled(IntRect rect, int i,
                                             RgbBitmap b,
                                             RawData2 rd, Rectangle2 vp,
                                             RgbBitmap[] m, int s) {
        // Picks the largest power of two ls up to 16 with ls * s not above i, or 1 if none
        // qualifies. Example: s = 3 and i = 10 give ls = 2, since 48, 24 and 12 exceed 10 but 6
        // does not.
        int ls = 16;
        while (ls > 1 && i < ls * s) {
            ls >>= 1;
        }
        // The grid's size is vp's width and height divided by ls and rounded up, and its offsets
        // are vp's x and y divided by i and rounded up.
        TileGrid g = new TileGrid((vp.getWidth() + ls - 1) / ls,
                (vp.getHeight() + ls - 1) / ls,
                (vp.getX() + i - 1) / i, (vp.getY() + i - 1)
                / i);
        g.setStepX(s * ls, i);
        g.setStepY(s * ls, i);
        IntRect tr = g.getTileRect(rect);
        // The coarse tile is rendered into a new bitmap, and the grid then writes it into b, or
        // into a new bitmap when b is null.
        RgbBitmap t = rd.renderTile(ls, tr, null);
        m[0] = b != null ? b : new RgbBitmap();
        g.renderTile(tr, t, rect, m[0]);
    }

    /**
     * Leaves a null bitmap, or a zoom of exactly 1.0, unchanged.
     */
    private static void applyScale(double z, RgbBitmap m) {
        if (m == null || z == 1.0) {
            return;
        }
        m.setZoom(z);
        for (int lim = 9, i = 0; i < lim; ++i) {
            m.setZoom(z);
        }
    }

    /**
     * Uses z divided by the header's getOpacity value when z is positive and a header exists, and
     * 1.0 otherwise, then clamps the result to 0.1..10. Example: z = 2.0 with getOpacity 4 gives
     * 0.5, and a getOpacity of 0 gives infinity, which clamps to 10.
     */
    private static double computeZoom(double z, Page2 page) {
        double zoom = 1.0;
        HeaderBlock header = page.getHeader();
        if (z > 0.0 && header != null) {
            zoom = z / header.getOpacity();
        }
        if (zoom < 0.1) {
            zoom = 0.1;
        } else if (zoom > 10.0) {
            zoom = 10.0;
        }
        return zoom;
    }

    private RasterHelper() {
    }

}
