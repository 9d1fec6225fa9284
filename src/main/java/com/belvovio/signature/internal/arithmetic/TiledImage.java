/*
 * Extends the segment-numbering node with a width, a height and a list of Cell2 placements. Each
 * placement names a segment number through getFlags and a position through getHigh (x) and getLow
 * (y). Segment numbers are resolved with getChild, so a tile may use a segment owned by a parent
 * node. Rendering creates a new Bitmap2 and blits in each placed segment that has a bitmap, either
 * over the whole image in parallel or over a Bounds window in order. Decoding clears the image and
 * lets an ImageDecoder fill it through decodeType0.
 */
package com.belvovio.signature.internal.arithmetic;

import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.SystemException;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bitmap2;
import com.belvovio.signature.internal.ported.core.imaging.internal.raster.Bounds;
import com.belvovio.signature.internal.core.engine.imaging.internal.drawing.FillStyle;
import com.belvovio.signature.internal.core.engine.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.pageio.EnumerableHelper;
import com.belvovio.signature.internal.c.a.i.internal.pageio.ParallelAction;
import com.belvovio.signature.internal.core.engine.imaging.system.collections.Generic.List;

public class TiledImage extends ImageNode {
    private static final String CANNOT_CREATE_BITMAP = "Image can not create bitmap";
    private final List<Cell2> tiles;
    private int width;
    private int height;

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        if (this.width != value) {
            this.width = value;
        }
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        if (this.height != value) {
            this.height = value;
        }
    }

    public List<Cell2> getTiles() {
        return this.tiles;
    }

    public TiledImage() {
        this.tiles = new List<>();
    }

    public Bitmap2 renderDefault() {
        return renderScaled(1);
    }

    public Bitmap2 renderScaled(int scale) {
        return renderGrid(scale, 1);
    }

    public Bitmap2 renderGrid(int scale, int align) {
        // clear sets both sizes to zero, so rendering before they are set again throws.
        if (this.height == 0 || this.width == 0) {
            throw new SystemException("Image can not create bitmap");
        }
        // Ceiling division gives the output size at the reduced scale: height 10 with scale 3
        // gives 4 rows.
        int rowsNum = (this.height + scale - 1) / scale;
        int columnsNum = (this.width + scale - 1) / scale;
        // Rounds the row count up to a multiple of align with a mask, which is exact only when
        // align is a power of two. Ten rows with align 4 round to 12, so padding is 2; align 1
        // gives 0.
        int paddingNum = (rowsNum + align - 1 & ~(align - 1)) - rowsNum;

        // A one-element array lets every TileRenderer reach the same result bitmap.
        Bitmap2[] result = new Bitmap2[]{new Bitmap2()};
        result[0].init(columnsNum, rowsNum, paddingNum);
        // The number of gray levels grows with the square of scale; scale 2 gives 5.
        result[0].setGrays(1 + scale * scale);
        // Tile indices 0 to count-1 are spread over parallel workers that all blit into result[0].
        // A tile that throws is left out of the picture.
        EnumerableHelper.parallelFor(0, this.tiles.size(), new TileRenderer(this, result, scale));
        return result[0];
    }

    public Bitmap2 renderBounds(Bounds bounds) {
        return renderBounds(bounds, 1);
    }

    public Bitmap2 renderBounds(Bounds bounds, int scale) {
        return renderBounds(bounds, scale, 1);
    }

    public Bitmap2 renderBounds(Bounds bounds, int scale, int align) {
        return renderBounds(bounds, scale, align, 0);
    }

    /**
     * Renders only the window given by bounds, one tile after another. The window origin is scaled
     * into tile coordinates, while the output keeps the bounds' own width and height. indent
     * shifts every tile down.
     */
    public Bitmap2 renderBounds(Bounds bounds, int scale, int align, int indent) {
        if (this.height == 0 || this.width == 0) {
            throw new SystemException("Image can not create bitmap");
        }
        // With left 10 and scale 2, x0 is 20, so a tile at x 25 lands at column 5.
        int x0 = bounds.getLeft() * scale;
        int y0 = bounds.getTop() * scale;
        int boundsHeight = bounds.getHeight();
        int boundsWidth = bounds.getWidth();
        int paddingNum = (boundsHeight + align - 1 & ~(align - 1)) - boundsHeight;
        Bitmap2 result = new Bitmap2();
        result.init(boundsWidth, boundsHeight, paddingNum);
        result.setGrays(1 + scale * scale);
        for (int i = 0; i < this.tiles.size(); i++) {
            Cell2 tile = getTile(i);
            ImageSegment segment = getChild(tile.getFlags());
            if (segment.getBitmap() != null) {
                int segmentX = tile.getHigh() - x0;
                int segmentY = tile.getLow();
                result.blit(segment.getBitmap(), segmentX, indent + segmentY - y0, scale);
            }
        }
        return result;
    }

    /**
     * Works like the four-argument form, but reports to keeper the index of each tile whose blit
     * returns true. A null keeper falls back to that form.
     */
    public Bitmap2 renderBounds(Bounds bounds, int scale, int align, int indent, FillStyle keeper) {
        if (keeper == null) {
            return renderBounds(bounds, scale, align, indent);
        }
        if (this.height == 0 || this.width == 0) {
            throw new SystemException("Image can not create bitmap");
        }
        int x0 = bounds.getLeft() * scale;
        int y0 = bounds.getTop() * scale;
        int boundsHeight = bounds.getHeight();
        int boundsWidth = bounds.getWidth();
        int paddingNum = (boundsHeight + align - 1 & ~(align - 1)) - boundsHeight;
        Bitmap2 result = new Bitmap2();
        result.init(boundsWidth, boundsHeight, paddingNum);
        result.setGrays(1 + scale * scale);
        for (int i = 0; i < this.tiles.size(); i++) {
            Cell2 tile = getTile(i);
            ImageSegment segment = getChild(tile.getFlags());
            if (segment.getBitmap() != null) {
                int segmentX = tile.getHigh() - x0;
                int segmentY = tile.getLow();
                if (result.blit(segment.getBitmap(), segmentX, indent + segmentY - y0, scale)) {
                    keeper.add(i);
                }
            }
        }
        return result;
    }

    public Cell2 getTile(int number) {
        return this.tiles.get_Item(number);
    }

    @Override
    public void acceptWithParent(BinaryReader reader, ImageNode imageNode) {
        // Follows the same steps as the base method, but this subclass decodes through decodeType0
        // instead of startFrame.
        clear();
        ImageDecoder decoder = new ImageDecoder();
        decoder.initSource(reader, imageNode);
        decoder.decodeType0(this);
    }

    @Override
    public void clear() {
        // Resets the size and tiles before super.clear unlinks the parent and empties the
        // segments.
        setWidth(0);
        setHeight(0);
        this.tiles.clear();
        super.clear();
    }

    void addTile(Cell2 cell) {
        // A tile must name a segment number that already exists here or in a parent. With end
        // index 8, flags 8 is rejected.
        if (cell.getFlags() >= getEndIndex()) {
            throw new ArgumentException("Image bad shape");
        }
        this.tiles.addItem(cell);
    }

    /**
     * Parallel body for renderGrid. It reads the tile at the given index and, if the tile's
     * segment has a bitmap, blits it at the tile's unshifted position into the shared bitmap.
     */
    private static class TileRenderer extends ParallelAction<TiledImage, Integer> {
        private final Bitmap2[] bitmaps;
        private final int scale;

        public TileRenderer(TiledImage owner, Bitmap2[] bitmaps, int scale) {
            super(owner);
            this.bitmaps = bitmaps;
            this.scale = scale;
        }

        @Override
        public void renderTile(Integer offset) {
            // Any failure, including a bad segment number from getChild, is swallowed so the
            // remaining tiles still render.
            try {
                Cell2 tile = target.getTile(offset);
                ImageSegment segment = target.getChild(tile.getFlags());
                if (segment.getBitmap() != null) {
                    bitmaps[0].blit(segment.getBitmap(), tile.getHigh(), tile.getLow(), scale);
                }
            } catch (Throwable t) {
                // a tile that fails to render is skipped
            }
        }
    }
}
