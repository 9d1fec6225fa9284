/*
 * Stores per-pixel responses for four orientations (horizontal, 45, vertical, 135) plus derived
 * maps, and classifies each pixel by its strongest response. Callers fill the four direction maps
 * and then call computeOrientations, which fills maxResponse, orientedStrength and the primary and
 * secondary orientation arrays. orientationAt and secondaryOrientationAt give meaningful values
 * only after that call. mapFor and mapByIndex reach the direction maps by enum or by index, and
 * clearAt zeroes the float maps at one pixel.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.FloatBitmap;

public class OrientationMaps {
    private int width;
    private int height;
    /**
     * depth is stored and returned but plays no part in the sizes of the maps.
     */
    private int depth;
    private FloatBitmap horizontalMap;
    private FloatBitmap verticalMap;
    private FloatBitmap diagonal45Map;
    private FloatBitmap diagonal135Map;
    /**
     * Holds the winning value per pixel from computeOrientations; a pixel with a tie keeps
     * whatever value it had.
     */
    private FloatBitmap maxResponse;
    /**
     * Holds the secondary direction's value: the larger diagonal for horizontal or vertical
     * pixels, the larger of horizontal and vertical for diagonal pixels.
     */
    private FloatBitmap orientedStrength;
    private ByteBitmap2 mask;
    /**
     * Flat row-major arrays indexed y * width + x; entries stay null until computeOrientations
     * runs.
     */
    private Orientation[] orientations;
    private Orientation[] secondaryOrientations;

    public int getWidth() {
        return width;
    }
    private void setWidth(int width) {
        this.width = width;
    }
    public int getDepth() {
        return depth;
    }
    private void setDepth(int depth) {
        this.depth = depth;
    }
    public int getHeight() {
        return height;
    }
    private void setHeight(int height) {
        this.height = height;
    }
    public FloatBitmap getHorizontalMap() {
        return horizontalMap;
    }
    public void setHorizontalMap(FloatBitmap horizontalMap) {
        this.horizontalMap = horizontalMap;
    }
    public FloatBitmap getVerticalMap() {
        return verticalMap;
    }
    public void setVerticalMap(FloatBitmap verticalMap) {
        this.verticalMap = verticalMap;
    }
    public FloatBitmap getDiagonal45Map() {
        return diagonal45Map;
    }
    public void setDiagonal45Map(FloatBitmap diagonal45Map) {
        this.diagonal45Map = diagonal45Map;
    }
    public FloatBitmap getDiagonal135Map() {
        return diagonal135Map;
    }
    public void setDiagonal135Map(FloatBitmap diagonal135Map) {
        this.diagonal135Map = diagonal135Map;
    }
    public FloatBitmap getMaxResponse() {
        return maxResponse;
    }
    public void setMaxResponse(FloatBitmap maxResponse) {
        this.maxResponse = maxResponse;
    }
    public FloatBitmap getOrientedStrength() {
        return orientedStrength;
    }
    public void setOrientedStrength(FloatBitmap orientedStrength) {
        this.orientedStrength = orientedStrength;
    }
    public ByteBitmap2 getMask() {
        return mask;
    }
    public void setMask(ByteBitmap2 mask) {
        this.mask = mask;
    }
    public Orientation[] getOrientations() {
        return orientations;
    }
    private void setOrientations(Orientation[] orientations) {
        this.orientations = orientations;
    }
    public Orientation[] getSecondaryOrientations() {
        return secondaryOrientations;
    }
    private void setSecondaryOrientations(Orientation[] secondaryOrientations) {
        this.secondaryOrientations = secondaryOrientations;
    }

    public OrientationMaps(int width, int height, int depth)
    {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.horizontalMap = new FloatBitmap(width, height);
        this.verticalMap = new FloatBitmap(width, height);
        this.diagonal45Map = new FloatBitmap(width, height);
        this.diagonal135Map = new FloatBitmap(width, height);
        this.maxResponse = new FloatBitmap(width, height);
        this.orientedStrength = new FloatBitmap(width, height);
        this.mask = new ByteBitmap2(width, height);
        this.orientations = new Orientation[width * height];
        this.secondaryOrientations = new Orientation[width * height];
    }

    public void clearAt(int x, int y)
    {
        // Zeroes the six float maps at one pixel; the mask and both orientation arrays are left as
        // they are, so the pixel keeps its old classification.
        horizontalMap.setValue(x,y, 0);
        verticalMap.setValue(x,y, 0);
        diagonal45Map.setValue(x,y, 0);
        diagonal135Map.setValue(x,y, 0);
        maxResponse.setValue(x,y, 0);
        orientedStrength.setValue(x,y, 0);
    }

    public FloatBitmap mapFor(Orientation o)
    {
        switch (o)
        {
            case Horizontal:
                return horizontalMap;
            case Angle45:
                return diagonal45Map;
            case Vertical:
                return verticalMap;
            case Angle135:
                return diagonal135Map;
            default:
                // Unknown and any constant not listed get null, and a null argument throws
                // NullPointerException from the switch.
                return null;
        }
    }

    public FloatBitmap mapByIndex(int index)
    {
        // The index order 0 horizontal, 1 45, 2 vertical, 3 135 matches the slots of
        // OrientedFilter.computeResponses; other indices give null.
        switch (index)
        {
            case 0:
                return horizontalMap;
            case 1:
                return diagonal45Map;
            case 2:
                return verticalMap;
            case 3:
                return diagonal135Map;
            default:
                return null;
        }
    }

    public Orientation orientationAt(int x, int y)
    {
        // Only the array's own bounds are checked, so x must lie in 0..width-1; an x of -1 reads
        // the last pixel of the previous row instead of failing.
        return orientations[y * width + x];
    }

    public Orientation secondaryOrientationAt(int x, int y)
    {
        return secondaryOrientations[y * width + x];
    }

    public void computeOrientations()
    {
        // One flat index serves the four maps' data arrays and the orientation arrays, so each
        // data array must hold at least width * height values.
        for(int i = 0; i < width * height; i++)
        {
            float h = horizontalMap.data[i];
            float d45 = diagonal45Map.data[i];
            float v = verticalMap.data[i];
            float d135 = diagonal135Map.data[i];

            // A direction wins only if it is strictly greater than the other three; e.g. h 5, d45
            // 3, v 2, d135 4 gives Horizontal with secondary Angle135 and orientedStrength 4.
            if (h > d45 && h > v && h > d135)
            {
                maxResponse.data[i] = h;
                orientations[i] = Orientation.Horizontal;

                // For a horizontal or vertical winner the secondary is the stronger diagonal; when
                // the two diagonals are equal the else branch picks Angle135.
                if (d45 > d135)
                {
                    secondaryOrientations[i] = Orientation.Angle45;
                    orientedStrength.data[i] = d45;
                }
                else
                {
                    secondaryOrientations[i] = Orientation.Angle135;
                    orientedStrength.data[i] = d135;
                }
            }
            else if (v > d45 && v > h && v > d135)
            {
                maxResponse.data[i] = v;
                orientations[i] = Orientation.Vertical;

                if (d45 > d135)
                {
                    secondaryOrientations[i] = Orientation.Angle45;
                    orientedStrength.data[i] = d45;
                }
                else
                {
                    secondaryOrientations[i] = Orientation.Angle135;
                    orientedStrength.data[i] = d135;
                }
            }
            else if (d45 > h && d45 > v && d45 > d135)
            {
                maxResponse.data[i] = d45;
                orientations[i] = Orientation.Angle45;

                // For a diagonal winner the secondary is the stronger of vertical and horizontal;
                // equal values fall to Horizontal.
                if (v > h)
                {
                    secondaryOrientations[i] = Orientation.Vertical;
                    orientedStrength.data[i] = v;
                }
                else
                {
                    secondaryOrientations[i] = Orientation.Horizontal;
                    orientedStrength.data[i] = h;
                }
            }
            else if (d135 > d45 && d135 > v && d135 > h)
            {
                maxResponse.data[i] = d135;
                orientations[i] = Orientation.Angle135;

                if (v > h)
                {
                    secondaryOrientations[i] = Orientation.Vertical;
                    orientedStrength.data[i] = v;
                }
                else
                {
                    secondaryOrientations[i] = Orientation.Horizontal;
                    orientedStrength.data[i] = h;
                }
            }
            else
            {
                // Reached on any tie for the top value, e.g. h 5 and v 5; maxResponse and
                // orientedStrength are not written here, so they keep their earlier contents, zero
                // after construction.
                orientations[i] = Orientation.Unknown;
                secondaryOrientations[i] = Orientation.Unknown;
            }
        }
    }
}
