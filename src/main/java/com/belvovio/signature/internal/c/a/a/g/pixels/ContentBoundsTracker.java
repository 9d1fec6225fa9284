package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.raster.exceptions.ArithmeticException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;

/// <summary>
/// Calculates generic bounds of the image content stored in the source raster image.
/// </summary>
class ContentBoundsTracker extends BaseBoundsTracker {
    /**
     * -1 means that no bound has been found yet. Both fields are set in the same step, so isFound
     * checks both.
     */
    private int bottom = -1;
    private int right = -1;


    ContentBoundsTracker(RasterImage3 rasterImage, int fillColor) {
        super(rasterImage, fillColor);
    }

    /// <summary>
    /// Gets a value indicated whether right and bottom bounds was found.
    /// </summary>
    @Override
    boolean isFound() {
        return this.bottom != -1 && this.right != -1;
    }

    /// <summary>
    /// Gets bottom content bound
    /// </summary>
    int getBottom() {
        return this.bottom;
    }

    /// <summary>
    /// Gets previous calculated right bound
    /// </summary>
    int getRight() {
        return this.right;
    }

    @Override
    /// <summary>
    ///     Extend image inner bounds using new tiled interval
    /// </summary>
    public void extendBounds(Rectangle2 tile) {
        // A tile lying completely inside the already found bounds cannot extend them
        if (isFound() && (tile.getRight() <= this.right && tile.getBottom() <= this.bottom))
            return;

        // The pixels are row-major, with tileWidth per row, so a pixel sits at xId + yId *
        // tileWidth.
        int[] sourceColors = this.source.loadArgb32Pixels(tile);
        int currentBottomValue = -1;
        int currentRightValue = -1;
        int maxYId = tile.getHeight() - 1;
        int minYId = 0;
        int maxXId = tile.getWidth() - 1;
        int tileWidth = tile.getWidth();

        if (!isFound() || tile.getBottom() > this.bottom) {
            int fixedMaxYId = maxYId;

            // Rows above the already found bottom bound need no search
            if (isFound() && (tile.getTop() < this.bottom)) {
                // The search starts at the row that matches the known bottom. For example, with
                // bottom 50 and tile top 40, rows 0 to 9 of the tile are skipped.
                minYId += this.bottom - tile.getTop();
            }

            // Searching bottom
            for (int yId = fixedMaxYId; yId >= minYId; yId--) {
                int rowOffset = yId * tileWidth;
                for (int xId = maxXId; xId >= 0; xId--) {
                    // first non fill color from the bottom right
                    if (sourceColors[xId + rowOffset] != this.fillColor) {
                        currentBottomValue = yId;
                        currentRightValue = xId;
                        break;
                    }
                }

                if (currentBottomValue != -1 || currentRightValue != -1)
                    break;
            }
        }

        // Both values are found together, so only one of them being set is invalid
        if (currentRightValue == -1 || currentBottomValue == -1) {
            if (currentBottomValue != currentRightValue)
            {
                throw new ArithmeticException("Result is not valid, algorithm must be corrected");
            }
        } else if (currentBottomValue > 0 && (!isFound() || this.right < tile.getRight())) {
            int localRightValue = currentRightValue + tile.getX();

            // Right lines searching
            // columns left of the already found right bound need no search
            if (isFound() && localRightValue < this.right) {
                // The start column moves to the known right bound. For example, with right 120,
                // tile x 100 and a local hit at 10, local columns up to 20 are skipped.
                currentRightValue += this.right - localRightValue;
            }

            boolean foundCandidate = false;
            for (int col = maxXId; col > currentRightValue; col--) {
                for (int row = currentBottomValue; row >= 0; row--) {
                    if (sourceColors[col + (row * tileWidth)] != this.fillColor) {
                        currentRightValue = col;
                        foundCandidate = true;
                        break;
                    }
                }

                if (foundCandidate)
                    break;
            }
        }

        // Tile-local results become image coordinates, and the stored bounds only ever grow. When
        // nothing is found, both values stay -1 and nothing changes.
        if (currentRightValue >= 0 && currentBottomValue >= 0) {
            // Results
            currentBottomValue += tile.getY();
            if (this.bottom == -1 || this.bottom < currentBottomValue)
                this.bottom = currentBottomValue;
            currentRightValue += tile.getX();
            if (this.right == -1 || this.right < currentRightValue)
                this.right = currentRightValue;
        }
    }
}
