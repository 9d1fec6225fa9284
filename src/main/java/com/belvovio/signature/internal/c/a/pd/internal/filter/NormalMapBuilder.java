/*
 * Turns the alpha channel of a canvas region into a grid of surface normals. Alpha is first read
 * into a flat height array; each cell then gets a Sobel-style gradient whose kernel depends on
 * whether the cell is a corner, an edge or an interior cell, scaled by scale times sigma. Each
 * result holds a unit vector (x, y, z) in slots 0 to 2 and the cell's height times scale in slot
 * 3. The passes run top row, interior rows, then bottom row, each sweeping left to right with a
 * sliding window over values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class NormalMapBuilder {

    /**
     * Holds the heights from the latest buildNormals call, row by row, with a stride equal to the
     * rectangle width. Every valueAt call reads this array.
     */
    private float[] values;
    private float scale;
    private float sigmaX;
    private float sigmaY;
    /**
     * Every x-gradient uses scaledX and every y-gradient uses scaledY, so a sigma of 0 flattens
     * that axis to a zero component.
     */
    private float scaledX;
    private float scaledY;

    public NormalMapBuilder(float scale, float sigmaX, float sigmaY) {
        this.scaledX = scale * sigmaX;
        this.scaledY = scale * sigmaY;
        this.scale = scale;

        this.sigmaX = sigmaX;
        this.sigmaY = sigmaY;
    }

    /**
     * The index is a flat offset into values: row times width plus column.
     */
    private float valueAt(int index) {
        return values[index];
    }

    /**
     * Returns normals[row][column], each a float[4], with inputRect.getHeight() rows and
     * getWidth() columns.
     */
    public float[][][] buildNormals(PixelCanvas inputCanvas, Rectangle2 inputRect) {
        float[][][] normals;

        int width = inputRect.getWidth();
        int height = inputRect.getHeight();

        values = new float[inputRect.getWidth() * inputRect.getHeight()];

        // collect the alpha channel as the height map
        float r = 0, g = 0, b = 0;
        // yy walks getLeft..getRight with local column y, and xx walks getTop..getBottom with
        // local row x, so values[y + x * width] is row-major. Red, green and blue are read but
        // discarded.
        for (int yy = inputRect.getLeft(), y = 0; yy < inputRect.getRight(); ++yy, ++y) {
            for (int xx = inputRect.getTop(), x = 0; xx < inputRect.getBottom(); ++xx, ++x) {
                {
                    float[] rTempVar = new float[]{r};
                    float[] gTempVar = new float[]{g};
                    float[] bTempVar = new float[]{b};
                    float[] aTempVar = new float[]{values[y + x * inputRect.getWidth()]};
                    {
                        inputCanvas.readColor(yy, xx, rTempVar, gTempVar, bTempVar, aTempVar);
                    }
                    r = rTempVar[0];
                    g = gTempVar[0];
                    b = bTempVar[0];
                    values[y + x * inputRect.getWidth()] = aTempVar[0];
                }
            }
        }

        // The grid origin is fixed at (0, 0), so bounds covers exactly the normals array and the
        // clamps against bounds.getX or getY leave start and current unchanged.
        int x = 0;
        int y = 0;
        normals = new float[height][][];
        for (int i = 0; i < height; i++) {
            normals[i] = new float[width][];
            for (int j = 0; j < width; j++) {
                normals[i][j] = new float[4];
            }
        }
        Rectangle3 bounds = new Rectangle3(x, y, width, height);

        // Neighbour offsets from index are: index - stride is above, index + stride below, index -
        // offsetWPlus1 above-left, index - offsetWMinus1 above-right, index + offsetWMinus1
        // below-left and index + offsetWPlus1 below-right. With width 4 and index 5, these are 1,
        // 9, 0, 2, 8 and 10.
        int stride = width;
        int offsetWPlus1 = stride + 1;
        int offsetWMinus1 = stride - 1;

        int rows = height;

        // Interior cells divide by 4, edge cells by 3 or 2 depending on the axis, and corners use
        // 2/3. With scale 2 and sigmaX 1, mulSx4 is 0.5, mulSx2 is 1, mulSx3 is about 0.667 and
        // mulSx23 is about 1.333.
        float mulSx4 = scaledX / 4.0f;
        float mulSy4 = scaledY / 4.0f;
        float mulSx2 = scaledX / 2.0f;
        float mulSy2 = scaledY / 2.0f;
        float mulSx3 = scaledX / 3.0f;
        float mulSy3 = scaledY / 3.0f;
        float mulSx23 = (2.0f * scaledX) / 3.0f;
        float mulSy23 = (2.0f * scaledY) / 3.0f;

        // An empty rectangle skips every pass and returns the allocated array untouched.
        if (width > 0 && rows > 0) {
            // bottomBound is the last column index (width - 1) and rightBound the last row index
            // (height - 1). The loops stop before these, so the last column and the last row get
            // their own one-sided kernels.
            int bottomBound = MathHelper.min(bounds.getX() + bounds.getWidth() - 1, x + width);
            int rightBound = MathHelper.min(bounds.getY() + bounds.getHeight() - 1, y + height);

            int offset, current;

            offset = 0;

            current = y;
            if (current < bounds.getY()) {
                current = bounds.getY();
            }

            // The first row is handled apart because it has no row above. When the grid has one
            // row, current equals rightBound and the single-row branch returns early.
            if (current == bounds.getY()) {

                // single row: only horizontal differences
                if (current == rightBound) {
                    // A single row has only x-gradients: the first column uses
                    // 2*scaledX*(center-right), middle columns use scaledX*(left-right), and the
                    // last column uses 2*scaledX*(left-center). normal[1] stays 0 from allocation.
                    float[][] row = normals[current - y];

                    int indexOffset = offset + stride * (current - bounds.getY());
                    int start = x;
                    if (start < bounds.getX()) {
                        start = bounds.getX();
                    }
                    int index = indexOffset + (start - bounds.getX());

                    float center = valueAt(index);
                    float left;
                    if (start != bounds.getX()) {
                        left = valueAt(index - 1);
                    } else if (start < bottomBound) {
                        float right = valueAt(index + 1);
                        float[] normal = row[start - x];
                        normal[0] = 2.0f * scaledX * (center - right);
                        // Dividing by the length of (nx, 1) gives a unit vector. For example nx =
                        // 1 gives invLength ≈ 0.7071 and the normal (0.7071, 0, 0.7071).
                        float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + 1.0f));
                        normal[0] *= invLength;
                        normal[1] = 0.0f;
                        normal[2] = invLength;
                        normal[3] = center * scale;
                        // After each cell the window slides right: left takes center and center
                        // takes right, so each value is fetched once per cell.
                        ++index;
                        ++start;
                        left = center;
                        center = right;
                    } else {
                        // With width 1, start equals bottomBound (0), so the first-column kernel
                        // and the loop are skipped. left copies center, and the last-column kernel
                        // then gives a zero x-gradient.
                        left = center;
                    }

                    for (; start < bottomBound; ++start) {
                        float right = valueAt(index + 1);
                        float[] normal = row[start - x];
                        normal[0] = scaledX * (left - right);
                        float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + 1.0f));
                        normal[0] *= invLength;
                        normal[1] = 0.0f;
                        normal[2] = invLength;
                        normal[3] = center * scale;
                        ++index;
                        left = center;
                        center = right;
                    }

                    // The last column is written when it lies inside the rectangle and is the
                    // grid's last column. With bounds equal to the grid this holds for any width
                    // above 0.
                    if (start < x + width) {
                        if (start == bounds.getX() + bounds.getWidth() - 1) {
                            float[] normal = row[start - x];
                            normal[0] = 2.0f * scaledX * (left - center);
                            float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + 1.0f));
                            normal[0] *= invLength;
                            normal[1] *= invLength;
                            normal[2] = invLength;
                            normal[3] = center * scale;
                        }
                    }
                    // Returning here keeps the passes that read rows above or below from running
                    // on a one-row grid.
                    return normals;
                }

                // top row
                float[][] row = normals[current - y];

                int indexOffset = offset + stride * (current - bounds.getY());
                int start = x;
                if (start < bounds.getX()) {
                    start = bounds.getX();
                }
                int index = indexOffset + (start - bounds.getX());

                float center = valueAt(index);
                float below = valueAt(index + stride);
                float left;
                float belowLeft;

                if (start != bounds.getX()) {
                    left = valueAt(index - 1);
                    belowLeft = valueAt(index + offsetWMinus1);
                } else if (start < bottomBound) {
                    float right = valueAt(index + 1);
                    float belowRight = valueAt(index + offsetWPlus1);
                    float[] normal = row[start - x];
                    // The top-left corner kernel uses only center, right, below and below-right,
                    // each axis weighted 2/3.
                    normal[0] = -mulSx23 * (2.0f * right + belowRight - 2.0f * center - below);
                    normal[1] = -mulSy23 * (2.0f * below + belowRight - 2.0f * center - right);
                    float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + 1.0f));
                    normal[0] *= invLength;
                    normal[1] *= invLength;
                    normal[2] = invLength;
                    normal[3] = center * scale;
                    ++index;
                    ++start;
                    left = center;
                    belowLeft = below;
                    center = right;
                    below = belowRight;
                } else {
                    left = center;
                    belowLeft = below;
                }

                for (; start < bottomBound; ++start) {
                    float right = valueAt(index + 1);
                    float belowRight = valueAt(index + offsetWPlus1);
                    float[] normal = row[start - x];
                    // On the top edge, x compares the left and right columns over this row and the
                    // one below at 1/3, and y takes the 1-2-1 sum of the row below minus this row
                    // at 1/2.
                    normal[0] = -mulSx3 * (2.0f * right + belowRight - (2.0f * left + belowLeft));
                    normal[1] = -mulSy2 * (belowLeft + 2.0f * below + belowRight - (left + 2.0f * center + right));
                    float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + 1.0f));
                    normal[0] *= invLength;
                    normal[1] *= invLength;
                    normal[2] = invLength;
                    normal[3] = center * scale;
                    ++index;
                    left = center;
                    belowLeft = below;
                    center = right;
                    below = belowRight;
                }

                if (start < x + width) {
                    if (start == bounds.getX() + bounds.getWidth() - 1) {
                        float[] normal = row[start - x];
                        // The top-right corner mirrors the top-left kernel, using left and
                        // below-left in place of right and below-right.
                        normal[0] = -mulSx23 * (2.0f * center + below - (2.0f * left + belowLeft));
                        normal[1] = -mulSy23 * (2.0f * below + belowLeft - (2.0f * center + left));
                        float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + 1.0f));
                        normal[0] *= invLength;
                        normal[1] *= invLength;
                        normal[2] = invLength;
                        normal[3] = center * scale;
                    }
                }

                // Moves on to row 1, where the interior pass starts.
                ++current;
            }

            // interior rows
            for (; current < rightBound; ++current) {
                float[][] row = normals[current - y];

                int indexOffset = offset + stride * (current - bounds.getY());
                int start = x;
                if (start < bounds.getX()) {
                    start = bounds.getX();
                }
                int index = indexOffset + (start - bounds.getX());

                float above = valueAt(index - stride);
                float center = valueAt(index);
                float below = valueAt(index + stride);
                float aboveLeft;
                float left;
                float belowLeft;

                if (start != bounds.getX()) {
                    aboveLeft = valueAt(index - offsetWPlus1);
                    left = valueAt(index - 1);
                    belowLeft = valueAt(index + offsetWMinus1);
                } else if (start < bottomBound) {
                    float right = valueAt(index + 1);
                    float aboveRight = valueAt(index - offsetWMinus1);
                    float belowRight = valueAt(index + offsetWPlus1);
                    float[] normal = row[start - x];
                    // The left-edge kernel compares the right column with the centre column,
                    // weighted 1-2-1, at 1/2 for x. For y it compares below and below-right with
                    // above and above-right at 1/3.
                    normal[0] = -mulSx2 * (aboveRight + 2.0f * right + belowRight - (above + 2.0f * center + below));
                    normal[1] = -mulSy3 * (2.0f * below + belowRight - (2.0f * above + aboveRight));
                    float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + 1.0f));
                    normal[0] *= invLength;
                    normal[1] *= invLength;
                    normal[2] = invLength;
                    normal[3] = center * scale;
                    ++index;
                    ++start;
                    aboveLeft = above;
                    left = center;
                    belowLeft = below;
                    above = aboveRight;
                    center = right;
                    below = belowRight;
                } else {
                    aboveLeft = above;
                    left = center;
                    belowLeft = below;
                }

                for (; start < bottomBound; ++start) {
                    float aboveRight = valueAt(index - offsetWMinus1);
                    float right = valueAt(index + 1);
                    float belowRight = valueAt(index + offsetWPlus1);
                    float[] normal = row[start - x];
                    // This is the full 3x3 Sobel kernel at 1/4 weight. With scale and sigmas 1,
                    // left and centre columns 0 and the right column 1, the x sum is 4, so nx = -1
                    // and ny = 0, and invLength ≈ 0.7071 gives (-0.7071, 0, 0.7071).
                    normal[0] = -mulSx4 * (aboveRight + 2.0f * right + belowRight - (aboveLeft + 2.0f * left + belowLeft));
                    normal[1] = -mulSy4 * (belowLeft + 2.0f * below + belowRight - (aboveLeft + 2.0f * above + aboveRight));
                    float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + 1.0f));
                    normal[0] *= invLength;
                    normal[1] *= invLength;
                    normal[2] = invLength;
                    normal[3] = center * scale;
                    ++index;
                    aboveLeft = above;
                    left = center;
                    belowLeft = below;
                    above = aboveRight;
                    center = right;
                    below = belowRight;
                }

                if (start < x + width) {
                    if (start == bounds.getX() + bounds.getWidth() - 1) {
                        float[] normal = row[start - x];
                        // The right-edge kernel mirrors the left-edge one, comparing the centre
                        // column with the left column.
                        normal[0] = -mulSx2 * (above + 2.0f * center + below - (aboveLeft + 2.0f * left + belowLeft));
                        normal[1] = -mulSy3 * (belowLeft + 2.0f * below - (aboveLeft + 2.0f * above));
                        float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + 1.0f));
                        normal[0] *= invLength;
                        normal[1] *= invLength;
                        normal[2] = invLength;
                        normal[3] = center * scale;
                    }
                }
            }

            // bottom row
            if (current < y + height) {
                if (current == bounds.getY() + bounds.getHeight() - 1) {
                    float[][] row = normals[current - y];

                    int indexOffset = offset + stride * (current - bounds.getY());
                    int start = x;
                    if (start < bounds.getX()) {
                        start = bounds.getX();
                    }
                    int index = indexOffset + (start - bounds.getX());

                    float center = valueAt(index);
                    float above = valueAt(index - stride);
                    float aboveLeft;
                    float left;

                    if (start != bounds.getX()) {
                        aboveLeft = valueAt(index - offsetWPlus1);
                        left = valueAt(index - 1);
                    } else if (start < bottomBound) {
                        float right = valueAt(index + 1);
                        float aboveRight = valueAt(index - offsetWMinus1);
                        float[] normal = row[start - x];
                        // The bottom-left corner kernel uses center, right, above and above-right,
                        // each axis weighted 2/3.
                        normal[0] = -mulSx23 * (2.0f * right + aboveRight - 2.0f * center - above);
                        normal[1] = -mulSy23 * (2.0f * center + right - 2.0f * above - aboveRight);
                        float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + 1.0f));
                        normal[0] *= invLength;
                        normal[1] *= invLength;
                        normal[2] = invLength;
                        normal[3] = center * scale;
                        ++index;
                        ++start;
                        left = center;
                        aboveLeft = above;
                        center = right;
                        above = aboveRight;
                    } else {
                        left = center;
                        aboveLeft = above;
                    }

                    for (; start < bottomBound; ++start) {
                        float right = valueAt(index + 1);
                        float aboveRight = valueAt(index - offsetWMinus1);
                        float[] normal = row[start - x];
                        // On the bottom edge, x compares the left and right columns over this row
                        // and the one above at 1/3, and y takes this row's 1-2-1 sum minus the row
                        // above's at 1/2.
                        normal[0] = -mulSx3 * (2.0f * right + aboveRight - (2.0f * left + aboveLeft));
                        normal[1] = -mulSy2 * (left + 2.0f * center + right - (aboveLeft + 2.0f * above + aboveRight));
                        float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + 1.0f));
                        normal[0] *= invLength;
                        normal[1] *= invLength;
                        normal[2] = invLength;
                        normal[3] = center * scale;
                        ++index;
                        left = center;
                        aboveLeft = above;
                        center = right;
                        above = aboveRight;
                    }

                    if (start < x + width) {
                        if (start == bounds.getX() + bounds.getWidth() - 1) {
                            float[] normal = row[start - x];
                            // The bottom-right corner mirrors bottom-left, using left and
                            // above-left.
                            normal[0] = -mulSx23 * (2.0f * center + above - (2.0f * left + aboveLeft));
                            normal[1] = -mulSy23 * (2.0f * center + left - (2.0f * above + aboveLeft));
                            float invLength = (float) (1.0 / MathHelper.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + 1.0f));
                            normal[0] *= invLength;
                            normal[1] *= invLength;
                            normal[2] = invLength;
                            normal[3] = center * scale;
                        }
                    }

                }
            }
        }

        return normals;
    }
}
