/*
 * Renders DjVu page content into pixmaps and rasters: background images at a requested
 * subsampling, foreground tiles colored from a palette, stencilled foreground, and page text.
 * renderScaled is the main path: it asks the page for its background, then calls renderPage to
 * draw tiled foreground on top. Both paths use findSubsampleFactor to relate layer sizes to page
 * size, and take a gamma ratio from computeScale. canDownsample and hasMatchingBitmap test whether
 * a page's layers suit these paths, while createRegionRaster and extractText cut a rectangle of
 * pixels or text out of a page.
 */
package com.belvovio.signature.internal.c.a.i.internal.pageio;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.DjvuImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuPage;
import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuRaster;
import com.belvovio.signature.internal.arithmetic.ImageSegment;
import com.belvovio.signature.internal.arithmetic.TiledImage;
import com.belvovio.signature.internal.c.a.i.internal.arithmetic.TiledImageCell;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.djvu.chunks.Chunk;
import com.belvovio.signature.internal.djvu.chunks.DjvuPageInfoNode;
import com.belvovio.signature.internal.c.a.i.internal.collections.FillStyle;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.palette.Palette;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bitmap2;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.BitmapScaler;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bounds;
import com.belvovio.signature.internal.c.a.i.internal.raster.PixelBuffer;
import com.belvovio.signature.internal.c.a.i.internal.raster.Pixmap;
import com.belvovio.signature.internal.c.a.i.internal.text.DjvuTextLayer;
import com.belvovio.signature.internal.c.a.i.internal.text.TextZone;
import com.belvovio.signature.internal.c.a.i.internal.wavelet.BackgroundImage;

public final class DjvuPageRenderer {
    private DjvuPageRenderer() {
    }

    // Returns the smallest factor that reduces the source size to the destination size, or 16 if none does.
    public static int findSubsampleFactor(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        // Example: a 1000x700 page with a 334x234 layer gives 3, since 1002/3 is 334 and 702/3 is
        // 234; the loop stops at 15, so the 16 returned at the end also stands for no match.
        final int maxScale = 16;
        for (int i = 1; i < maxScale; i++)
            if ((srcWidth + i - 1) / i == dstWidth && (srcHeight + i - 1) / i == dstHeight)
                return i;

        return maxScale;
    }

    private static boolean fillPixels(Palette palette, TiledImage tiledImage, double gamma,
                                      PixelBuffer[] rpixels) {
        rpixels[0] = null;
        // Succeeds only when there is one color index per tile; otherwise false is returned and
        // renderPage gives up.
        if (palette.getColorIndices() != null) {
            // Palette and corresponding data blocks
            if (tiledImage.getTiles().size() == palette.getColorIndices().length) {
                // Fill rpixels with colors
                Pixmap pixmap = new Pixmap().resizeAndFill(1, palette.getColors().length, null);
                rpixels[0] = pixmap;
                int firstrow = 0;
                byte[] data = rpixels[0].getData();
                int redOffset = rpixels[0].getRedOffset();
                int greenOffset = rpixels[0].getGreenOffset();
                int blueOffset = rpixels[0].getBlueOffset();
                int rowsize = rpixels[0].getBytesPerPixel();
                int rowcount = pixmap.getWidth();
                // Each pass writes one pixel, taking red, green and blue from bits 16-23, 8-15 and
                // 0-7 of the palette color, then advances by the pixel size.
                for (int y = 0; y < rowcount; y++) {
                    int C = palette.getColor(y);
                    data[firstrow + redOffset] = (byte) ((C >> 16) & 0xff);
                    data[firstrow + greenOffset] = (byte) ((C >> 8) & 0xff);
                    data[firstrow + blueOffset] = (byte) (C & 0xff);
                    firstrow += rowsize;
                }
                pixmap.applyGammaCorrection(gamma);
                return true;
            }
        }
        return false;
    }

    private static void applyScale(double scaleValue, Pixmap pixmap) {
        // A value of exactly 1 skips the correction. Otherwise the correction runs once.
        if (pixmap != null && scaleValue != 1) {
            pixmap.applyGammaCorrection(scaleValue);
        }
    }

    /**
     * Ratio of the requested gamma to the page's own, clamped to 0.1..10; a missing info chunk or
     * a non-positive request gives 1. Example: 2.2 requested on a page whose gamma is 2.2 gives 1,
     * so applyScale leaves the pixmap untouched.
     */
    private static double computeScale(double scale, DjvuPage page) {
        double scaleValue = 1;
        DjvuPageInfoNode info = page.getInfoChunk();
        if (scale > 0 && info != null)
            scaleValue = scale / info.getGamma();

        if (scaleValue < 0.1)
            scaleValue = 0.1;
        else if (scaleValue > 10)
            scaleValue = 10;
        return scaleValue;
    }

    public static boolean renderPage(Pixmap tile, Bounds rect, int subsample, double gamma, DjvuPage page) {

        DjvuPageInfoNode info = page.getInfoChunk();
        if (info == null)
            return false;

        int width = info.getWidth();
        int height = info.getHeight();

        if (width <= 0 || height <= 0)
            return false;

        double ddpi = computeScale(gamma, page);

        TiledImage tiledImage = page.getTiledImage();
        if (tiledImage != null) {
            Palette palette = page.getPalette();
            if (palette != null) {
                FillStyle tiles = new FillStyle();
                // tiles ends up holding indices that are used both into the tiled image's cells
                // and into the palette's color indices.
                page.collectCells(rect, subsample, 1, tiles);

                PixelBuffer[] rpixels = new PixelBuffer[1];
                // retval is true on failure, so a palette that does not match the tile count makes
                // renderPage return false.
                boolean retval = !fillPixels(palette, tiledImage, ddpi, rpixels);
                PixelBuffer pixmap = rpixels[0];
                if (retval)
                    return false;

                // iterate over tiles
                while (tiles.size() > 0)
                    renderTiles(tile, rect, subsample, palette, tiles, tiledImage, pixmap);
                
                // Reached once renderTiles has emptied tiles, each call having drawn and removed
                // one run of cells that share a color.
                return true;
            }

            // Without a palette, the foreground bitmap for rect is stencilled with the foreground
            // pixmap, scaled by that pixmap's size factor relative to the page.
            if (page.getForegroundLayer() != null) {
                Bitmap2 fgbm = page.getBitmap(rect);
                if (fgbm != null && tile != null) {
                    Pixmap bgpm = page.getForegroundPixmap();
                    int sub = findSubsampleFactor(width, height, bgpm.getWidth(), bgpm.getHeight());
                    if (sub >= 1 && sub <= 16) {
                        tile.applyStencil(fgbm, bgpm, sub, subsample, rect, ddpi);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static void renderTiles(Pixmap tile, Bounds rect, int subsample, Palette palette, FillStyle tiles, TiledImage tiledImage, PixelBuffer pixmap) {
        // Compute common color
        int prevbottom = 0;
        // The color of the first listed tile becomes this call's color; shortpixel is that color's
        // byte offset in the palette pixmap.
        int shortindex = palette.getColorIndices()[tiles.get(0)];
        int shortpixel = shortindex * pixmap.getBytesPerPixel();
        // Collect the tiles of the same color in rplacelist
        Bounds r = new Bounds();
        FillStyle rplacelist = new FillStyle();
        for (int i = 0; i < tiles.size(); i++) {
            int mapIndex = tiles.get(i);
            TiledImageCell cell = (TiledImageCell) tiledImage.getTiles().get_Item(mapIndex);
            // Stops at the first cell whose getHigh is smaller than the last value seen (starting
            // from 0), so only a run ordered by getHigh is handled here; later cells wait for
            // later calls.
            if (cell.getHigh() < prevbottom)
                break;

            prevbottom = cell.getHigh();
            if (palette.getColorIndices()[mapIndex] == shortindex) {
                // Merge the tile into r and move it to rplacelist
                ImageSegment segment = tiledImage.getSegment(cell.getFlags());
                // The cell's position uses getHigh as x and getLow as y, and its size comes from
                // its segment bitmap; r grows to cover every merged cell.
                Bounds r2 = new Bounds(cell.getHigh(), cell.getLow(),
                        segment.getBitmap().getWidth(),
                        segment.getBitmap().getHeight());
                r.unite(r, r2);
                rplacelist.add(tiles.get(i));
                // Removing at i and then stepping i back keeps the next entry from being skipped.
                tiles.removeAt(i);
                --i;
            }
        }

        // Convert to subsampled coordinates
        r.setLeftEdge(r.getLeftEdge() / subsample);
        // Left and top round down while right and bottom round up, so partly covered pixels are
        // kept; with subsample 3, edges 7 and 10 become 2 and 4.
        r.setTopEdge(r.getTopEdge() / subsample);
        r.setRightEdge((r.getRightEdge() + subsample - 1) / subsample);
        r.setBottomEdge((r.getBottomEdge() + subsample - 1) / subsample);

        // intersect r with rect
        r.intersect(r, rect);

        if (r.isEmpty())
            return;

        // accumulating Bitmap2 for the tile
        Bitmap2 bm = new Bitmap2();
        bm.init(r.getHeight(), r.getWidth(), 0);

        // Levels run from 0 to subsample squared, e.g. 0..4 for subsample 2, which is the number
        // of source pixels in one subsample-by-subsample cell.
        bm.setGrayLevels(1 + subsample * subsample);

        // Render
        int tmp = r.getLeftEdge() * subsample;
        // xmin and ymin are r's origin in full-resolution units, so each cell is blitted relative
        // to r's corner.
        final int xmin = tmp;
        tmp = r.getTopEdge() * subsample;
        final int ymin = tmp;
        for (int i = 0; i < rplacelist.size(); i++) {
            tmp = rplacelist.getItem(i);
            TiledImageCell tc = (TiledImageCell) tiledImage.getTiles().get_Item(tmp);
            bm.blit(tiledImage.getSegment(tc.getFlags()).getBitmap(), tc.getHigh() - xmin,
                    tc.getLow() - ymin, subsample);
        }

        // Opaque ARGB value built from the palette pixmap bytes at shortpixel; the coverage bitmap
        // is drawn in this color.
        final int Acom = 0xff000000 | pixmap.getData()[shortpixel + pixmap.getRedOffset()] << 16 | pixmap.getData()[shortpixel + pixmap.getGreenOffset()] << 8 & 0xffff | pixmap.getData()[shortpixel + pixmap.getBlueOffset()] & 0xff;

        // Output coordinates are relative to rect
        tile.blit(bm, r.getLeftEdge() - rect.getLeftEdge(), r.getTopEdge() - rect.getTopEdge(), Acom);
    }

    /**
     * Returns null when the page size is unknown or not positive, there is no background image, or
     * the background's size does not map to the page by a factor from 1 to 12.
     */
    public static Pixmap scaleRegion(Bounds requestRect, int subsample, double gamma, Pixmap targetPixmap, DjvuPage page) {
        DjvuPageInfoNode info = page.getInfoChunk();
        int width = info == null ? 0 : info.getWidth();
        int height = info == null ? 0 : info.getHeight();

        if (width <= 0 || height <= 0)
            return null;

        double ddpi = computeScale(gamma, page);

        BackgroundImage pm = page.getBackgroundImage();
        if (pm != null)
            return renderFromSource(requestRect, subsample, targetPixmap, pm, width, height, ddpi);

        return null;
    }

    private static Pixmap renderFromSource(Bounds requestRect, int subsample, Pixmap targetPixmap, BackgroundImage pm, int width, int height, double ddpi) {
        int prescale = pm.getWidth();
        int precision = pm.getHeight();
        if (prescale != 0 && precision != 0 && width != 0 && height != 0) {
            int deltasize = findSubsampleFactor(width, height, prescale, precision);
            if (deltasize >= 1 && deltasize <= 12) {
                Pixmap[] xrpixmap = new Pixmap[1];
                // Holds the page size in the x and y slots and the background size in width and
                // height; renderBlocks reads it back in that layout.
                Rectangle brect = new Rectangle(width, height, prescale, precision);
                dispatchRender(requestRect, subsample, targetPixmap, pm, brect, xrpixmap, deltasize);
                applyScale(ddpi, xrpixmap[0]);
                return xrpixmap[0];
            } else
                return null;
        } else
            return null;
    }

    private static void dispatchRender(Bounds requestRect, int subsample, Pixmap targetPixmap, BackgroundImage pm, Rectangle brect, Pixmap[] xrpixmap, int deltasize) {
        // deltasize page pixels map to one background pixel, so when subsample is deltasize times
        // 1, 2, 4 or 8 the background renders directly at that factor. Example: deltasize 3 with
        // subsample 6 calls render(2); subsample 4 falls through to renderBlocks.
        if (subsample == deltasize)
            xrpixmap[0] = pm.render(1, requestRect, targetPixmap);
        else if (subsample == deltasize * 2)
            xrpixmap[0] = pm.render(2, requestRect, targetPixmap);
        else if (subsample == deltasize * 4)
            xrpixmap[0] = pm.render(4, requestRect, targetPixmap);
        else if (subsample == deltasize * 8)
            xrpixmap[0] = pm.render(8, requestRect, targetPixmap);
        else
            // no power of 2 common subsample -> render at a coarser subsample and rescale
            renderBlocks(requestRect, subsample, targetPixmap, pm, brect.Clone(), xrpixmap, deltasize);
    }

    private static void renderBlocks(Bounds requestRect, int subsample, Pixmap targetPixmap, BackgroundImage pm, Rectangle brect, Pixmap[] xrpixmap, int deltasize) {
        final int limit = 16;
        // Picks the largest power of two up to 16 for which sub times deltasize does not exceed
        // subsample, else 1. Example: deltasize 3 with subsample 4 gives 1; with subsample 13 it
        // gives 4.
        int sub = limit;
        while (sub > 1)
            if (subsample >= sub * deltasize)
                break;
            else sub >>= 1;

        // input size at the chosen subsample and output size at the requested one
        int tmpW = (brect.getWidth() + sub - 1) / sub;
        // tmpW and tmpH are the background size reduced by sub, rounded up.
        int tmpH = (brect.getHeight() + sub - 1) / sub;
        // tmpX and tmpY are the page size at the requested subsample, rounded up; a
        // 1000-pixel-wide page at subsample 4 gives tmpX 250.
        int tmpX = (brect.getX() + subsample - 1) / subsample;
        int tmpY = (brect.getY() + subsample - 1) / subsample;
        BitmapScaler scaler = new BitmapScaler(tmpW, tmpH, tmpX, tmpY);
        // One background pixel at sub covers deltasize times sub page pixels, and one output pixel
        // covers subsample, so the scaler converts between the two.
        scaler.setHorizontalRatio(deltasize * sub, subsample);

        scaler.setVerticalRatio(deltasize * sub, subsample);

        // retrieve the source region required for the request
        Bounds rplace2 = scaler.getRequiredRect(requestRect);
        // Only the source area that the scaler reports as needed is rendered, at the coarser
        // factor sub.
        Pixmap tmpPixmap = pm.render(sub, rplace2, null);

        xrpixmap[0] = targetPixmap == null ? new Pixmap() : targetPixmap;

        scaler.scale(rplace2, tmpPixmap, requestRect, xrpixmap[0]);
    }


    /**
     * True when the background maps to the page by a factor from 1 to 12 and, if a foreground
     * layer exists, the foreground pixmap does too; a page without a background keeps subsample at
     * 0 and returns false.
     */
    public static boolean canDownsample(DjvuPage page) {
        DjvuPageInfoNode info = page.getInfoChunk();
        if (info == null)
            return false;

        int width = info.getWidth();
        int height = info.getHeight();
        if (width <= 0 || height <= 0)
            return false;
        int subsample = 0;
        BackgroundImage pm = page.getBackgroundImage();
        if (pm != null)
            subsample = findSubsampleFactor(width, height, pm.getWidth(), pm.getHeight());

        if (subsample >= 1 && subsample <= 12) {
            if (page.getForegroundLayer() != null) {
                Pixmap bgpm = page.getForegroundPixmap();
                int sub = findSubsampleFactor(width, height, bgpm.getWidth(), bgpm.getHeight());
                return sub >= 1 && sub <= 12;
            }
            return true;
        }
        return false;
    }

    /**
     * True only when the page has a positive size, a tiled image whose dimensions pass the
     * comparison below, and at least one of a background, a foreground or a palette.
     */
    public static boolean hasMatchingBitmap(DjvuPage page) {
        DjvuPageInfoNode info = page.getInfoChunk();
        if (info == null)
            return false;

        int width = info.getWidth();
        int height = info.getHeight();
        if (width <= 0 || height <= 0)
            return false;

        TiledImage tiledImage = page.getTiledImage();
        if (tiledImage == null || tiledImage.getHeight() != width || tiledImage.getWidth() != height)
            return false;
        // MUST have ONE of:
        return page.getBackgroundImage() != null || page.getForegroundLayer() != null
                || page.getPalette() != null;
    }

    public static DjvuRaster createRegionRaster(Rectangle rect, DjvuPage page, int subsample) {
        Chunk[] toplevel = page.getParentImage().getChunkTree().getTopLevelChunks();
        // Adopts the second top-level chunk as the info chunk when the page has none, the first
        // chunk is named DJVU and the second is an info node.
        if (page.getInfoChunk() == null && "DJVU".equals(toplevel[0].getName()) &&
                TypeHelper.isOfType(toplevel[1], DjvuPageInfoNode.class))
            page.setInfoChunk((DjvuPageInfoNode) toplevel[1]);

        // Integer division drops any remainder, so a 1001-pixel-wide page at subsample 2 yields a
        // 500-pixel-wide buffer request.
        int width = page.getWidth() / subsample;
        int height = page.getHeight() / subsample;
        PixelBuffer xbuffer = page.getPixels(new Bounds(0, 0, width, height), subsample, null);
        // Without rendered pixels, the result is a fill raster covering the whole subsampled page
        // size.
        if (xbuffer == null)
            return DjvuRasters.createRaster(page, width, height);

        // The bounds checks use full-resolution page size. Below, the rectangle is divided by
        // subsample to address the subsampled buffer.
        if (rect.getX() < 0 || rect.getY() < 0)
            throw new DjvuImageException("Rectangle coordinates are invalid");
        if (rect.getX() + rect.getWidth() > page.getWidth())
            throw new DjvuImageException(StringFormatter.format("Rectangle width exceeds page width. Maximum expected width: {0}",
                    new Object[]{Integer.valueOf(page.getWidth() - rect.getX())}));
        if (rect.getY() + rect.getHeight() > page.getHeight())
            throw new DjvuImageException((StringFormatter.format("Rectangle height exceeds page height. Maximum expected height: {0}",
                    new Object[]{Integer.valueOf(page.getHeight() - rect.getY())})));

        // Example: a rect with x 10 and width 25 at subsample 4 reads 6 columns starting at column
        // 2.
        width = rect.getWidth() / subsample;
        height = rect.getHeight() / subsample;
        int x = rect.getX() / subsample;
        int y = rect.getY() / subsample;
        int[] data = new int[width * height];
        xbuffer.getArgbPixels(x, y, width, height, data, 0, width);
        DjvuIntArrayPixelLoader pixelloader = new DjvuIntArrayPixelLoader(width, height, data, page);
        return new DjvuRaster(width, height, pixelloader);
    }

    public static DjvuRaster createRaster(DjvuPage page, int color, int width, int height) {
        return DjvuRasters.createRaster(page, width, height, color);
    }

    public static Pixmap renderScaled(Bounds bounds, int subsample, double gamma, Pixmap targetPixmap, DjvuPage page) {
        // An empty request returns an empty pixmap: either the target resized to zero or a new
        // pixmap.
        if (bounds.isEmpty())
            return targetPixmap == null ? new Pixmap() : targetPixmap.resizeAndFill(0, 0, null);

        Pixmap pixmap = page.renderBackground(bounds, subsample, gamma, targetPixmap);
        if (page.getTiledImage() != null) {
            // With foreground tiles but no background, the pixmap is first sized to bounds and
            // filled with -1, so the tiles have something to draw on.
            if (pixmap == null) {
                pixmap = targetPixmap == null ? new Pixmap() : targetPixmap;
                pixmap.resizeAndFill(bounds.getHeight(), bounds.getWidth(), -1);
            }
            renderPage(pixmap, bounds, subsample, gamma, page);
        }
        return pixmap;
    }

    /**
     * Joins the text of the zones found in rect, one line per parent zone and words separated by
     * spaces; returns an empty string when the page has no text layer or root zone.
     */
    public static String extractText(Rectangle rect, DjvuPage page) {
        DjvuTextLayer txt2 = page.getTextLayer();
        if (txt2 != null && txt2.getRootZone() != null) {
            TextBuilder2 textBuilder = new TextBuilder2();
            TextZone[] textRect = txt2.getRootZone().findZones(rect, page.getHeight());
            TextZone prevText = null;
            for (TextZone item : textRect) {
                // A line break is added whenever an item's parent differs from the previous one,
                // and the final trim strips surrounding whitespace such as the trailing space.
                if (prevText != item.getParent()) {
                    textBuilder.appendLine();
                    prevText = item.getParent();
                }

                if (item.getParent() == prevText)
                    textBuilder.append(StringFormatter.concat(new String[]{item.getText(), " "}));
            }
            return StringFormatter.trim(textBuilder.toString());
        }
        return StringFormatter.EMPTY;
    }
}
