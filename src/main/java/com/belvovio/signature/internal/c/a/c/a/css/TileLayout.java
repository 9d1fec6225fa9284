/*
 * Describes a rectangle to be tiled, together with a right-to-left flag, a tile count, offsets, an
 * index and a point. Two constructors set the tile count to 1, and the third takes it as given.
 * countTiles walks a grid of tiles sized like another layout's bounds. It counts those that
 * overlap this one by more than half a unit in both dimensions.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.rendering.core.drawing.system.base.model.RectangleF2;

public class TileLayout {
   private RectangleF2 bounds;
   private boolean rightToLeft = false;
   private int tileCount = 0;
   private int offsetX = 0;
   private int offsetY = 0;
   private int index = -1;
   private PointF2 font;

   public RectangleF2 getBounds() {
      return this.bounds;
   }

   public boolean isRightToLeft() {
      return this.rightToLeft;
   }

   public int getTileCount() {
      return this.tileCount;
   }

   public void setTileCount(int tileCount) {
      this.tileCount = tileCount;
   }

   public PointF2 getFont() {
      return this.font;
   }

   public TileLayout(float x, float y, float width, float height, boolean rightToLeft, PointF2 font) {
      this.bounds = new RectangleF2();
      this.bounds.setX(x);
      this.bounds.setY(y);
      this.bounds.setWidth(width);
      this.bounds.setHeight(height);
      this.rightToLeft = rightToLeft;
      this.tileCount = 1;
      this.font = font;
   }

   public TileLayout(RectangleF2 bounds, boolean rightToLeft, PointF2 font) {
      this.bounds = bounds;
      this.rightToLeft = rightToLeft;
      this.tileCount = 1;
      this.font = font;
   }

   public TileLayout(RectangleF2 bounds, boolean rightToLeft, int tileCount, PointF2 font) {
      this.bounds = bounds;
      this.rightToLeft = rightToLeft;
      this.tileCount = tileCount;
      this.font = font;
   }

   /**
    * Tests whether this layout's bounds lie inside other's bounds, touching edges included, and
    * not the reverse.
    */
   public boolean contains(TileLayout other) {
      RectangleF2 otherBounds = other.bounds;
      return this.bounds.getX() >= otherBounds.getX() && this.bounds.getY() >= otherBounds.getY() && this.bounds.getRight() <= otherBounds.getRight() && this.bounds.getBottom() <= otherBounds.getBottom();
   }

   // Counts how many tiles of the other layout's size, laid out from its position, cover this layout's bounds.
   public int countTiles(TileLayout other) {
      RectangleF2 tileBounds = other.bounds;
      RectangleF2 tile = new RectangleF2();
      int count = 0;

      // Each loop bound is the size ratio plus two, which allows tiles that start partway outside.
      // For example, bounds (0,0,10,10) with 4 by 4 tiles at the origin give 10/4+2 = 4.5, so
      // columns and rows 0 to 4 are tried.
      for(int column = 0; (float)column < this.bounds.getWidth() / tileBounds.getWidth() + 2.0F; ++column) {
         for(int row = 0; (float)row < this.bounds.getHeight() / tileBounds.getHeight() + 2.0F; ++row) {
            if (this.isRightToLeft()) {
               tile.setX(tileBounds.getX() - tileBounds.getWidth() * (float)column);
            } else {
               tile.setX(tileBounds.getX() + tileBounds.getWidth() * (float)column);
            }

            tile.setY(tileBounds.getY() + tileBounds.getHeight() * (float)row);
            tile.setWidth(tileBounds.getWidth());
            tile.setHeight(tileBounds.getHeight());
            if (hasOverlap(tile, this.bounds)) {
               ++count;
            }

            // Rows advance innermost, so the exit fires once a tile lies past the far side
            // horizontally and below the bottom. In the example, column 3 at x 12 with row 3 at y
            // 12 returns nine, three columns of three tiles.
            if (this.isRightToLeft()) {
               if (tile.getRight() < this.bounds.getLeft() && tile.getTop() > this.bounds.getBottom()) {
                  return count;
               }
            } else if (tile.getLeft() > this.bounds.getRight() && tile.getTop() > this.bounds.getBottom()) {
               return count;
            }
         }
      }

      // Reached only when the grid runs out without meeting the exit test; the result is then 1,
      // not the running count.
      return 1;
   }

   // True when the intersection is more than half a unit in both dimensions.
   static boolean hasOverlap(RectangleF2 first, RectangleF2 second) {
      // Intersects a rectangle built from the first one's location and size with the second. An
      // intersection exactly 0.5 wide or high counts as no overlap.
      RectangleF2 intersection = new RectangleF2(first.getLocation(), first.getSize());
      intersection.intersect(second);
      return intersection.getSize().getHeight() > 0.5 && intersection.getSize().getWidth() > 0.5;
   }

   public boolean overlaps(TileLayout other) {
      // The same threshold test as hasOverlap, starting from other's bounds and intersecting with
      // this layout's bounds.
      RectangleF2 intersection = new RectangleF2(other.bounds.getLocation(), other.bounds.getSize());
      intersection.intersect(this.bounds);
      return intersection.getSize().getHeight() > 0.5 && intersection.getSize().getWidth() > 0.5;
   }

   public int getOffsetX() {
      return this.offsetX;
   }

   public void setOffsetX(int offsetX) {
      this.offsetX = offsetX;
   }

   public int getOffsetY() {
      return this.offsetY;
   }

   public void setOffsetY(int offsetY) {
      this.offsetY = offsetY;
   }

   public int getIndex() {
      return this.index;
   }

   public void setIndex(int index) {
      this.index = index;
   }
}
