/*
 * Fills every masked pixel of the origin image with a weighted average of nearby known pixels,
 * visiting masked pixels in the order a heap yields them by their distance-map level. The
 * constructor takes the image and mask and allocates per-pixel state. apply then builds the
 * distance map from the mask's border points and a grayscale copy of the image, and queues each
 * masked pixel. Each popped pixel is filled by fillPixel, marked known, and its grayscale
 * refreshed, so pixels filled later can draw on it. The known, levels and grayscale arrays are
 * indexed [x][y], while the mask is indexed [row][column].
 */
package com.belvovio.signature.internal.inpainting;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.masking2.MaskedImage;
import com.belvovio.signature.internal.c.a.i.internal.paths.GraphicsPathHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.utilities.BinaryHeap;
import com.belvovio.signature.internal.utilities.RasterImage2;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;
import com.belvovio.signature.internal.c.a.i.watermark.options.TeleaWatermarkOptions;
import com.belvovio.signature.internal.c.a.i.watermark.options.WatermarkOptions;

/// <summary>
/// Telea method inpainter.
/// </summary>
public class TeleaInpainter extends MaskedImage {
    /**
     * Heap entry for one masked pixel; its ordering rests only on priority, while equality also
     * compares x and y.
     */
    private static class PixelNode extends CloneableBase implements Comparable {
        public int x;
		public int y;
		public double priority;
        /**
         * Returns the sign of the priority difference, e.g. priorities 2.5 and 3.0 give -1, and
         * equal priorities give 0.
         */
        public final int compareByValue(PixelNode other) {
            return this.priority - other.priority < 0.0 ? -1 : this.priority - other.priority > 0.0 ? 1 : 0;
		}
		
        public void CopyTo(PixelNode other) {
            other.x = this.x;
            other.y = this.y;
            other.priority = this.priority;
		}
		
        public PixelNode Copy() {
            PixelNode dest = new PixelNode();
            this.CopyTo(dest);
            return dest;
		}
		
        private boolean same(PixelNode other) {
            return other.x == this.x && other.y == this.y && other.priority == this.priority;
		}
		
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!(obj instanceof PixelNode))
                return false;
            return this.same((PixelNode) obj);
		}
		
        @Override
        public int hashCode() {
            return super.hashCode();
		}
		
        @Override
        public Object Clone() {
            return this.Copy();
		}
		
        @Override
        public void CloneTo(Object clone) {
            this.CopyTo((PixelNode) clone);
		}
		
        @Override
        public int compareTo(Object obj) {
            return this.compareByValue((PixelNode) obj);
		}
	}
	
    /// <summary>
    /// The queue.
    /// </summary>
    private final BinaryHeap<PixelNode> queue = new BinaryHeap<PixelNode>();

    /// <summary>
    /// The known.
    /// </summary>
    private final boolean[][] known;

    /// <summary>
    /// Distance map built from the mask border.
    /// </summary>
    private double[][] levels;

    /// <summary>
    /// Image in grayscale.
    /// </summary>
    private byte[][] grayscale;

    /// <summary>
    /// The width.
    /// </summary>
    private final int width;

    /// <summary>
    /// The height.
    /// </summary>
    private final int height;

    /// <summary>
    /// Options
    /// </summary>
    private final TeleaWatermarkOptions options;

    /// <summary>
    /// Initializes a new instance of the <see cref="TeleaInpainter" /> class.
    /// </summary>
    /// <param name="origin">The origin.</param>
    /// <param name="mask">The mask.</param>
    public TeleaInpainter(RasterImage2 origin, byte[][] mask, WatermarkOptions options) {
        // Options must be a TeleaWatermarkOptions, since fillPixel reads its half patch size; any
        // other type fails the tryCast and throws.
        super(origin, mask);
        if (TypeHelper.tryCast(options, TeleaWatermarkOptions.class) == null)
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Options mast be instance of TeleaWatermarkOptions");
        this.options = (TeleaWatermarkOptions) options;
        this.width = origin.getWidth();
        this.height = origin.getHeight();
        // All three arrays are indexed [x][y]; apply replaces levels and grayscale with freshly
        // built maps, so these first allocations only fix their shape.
        this.levels = new double[this.width][this.height];
        this.known = new boolean[this.width][this.height];
        this.grayscale = new byte[this.width][this.height];
	}
	
    /// <summary>
    /// Applies telea inpainting algorithm.
    /// </summary>
    /// <returns>
    /// Source image with inpainted target positions
    /// </returns>
    @Override
    public RasterImage2 apply(ProgressEventHandlerInfo info) {
        // Reserves one progress step for each of the three stage events raised below:
        // PreProcessing, Processing and Finalization.
        ProgressHelper.advance(info, 3);

        // The border points seed the distance map, so each masked pixel's level reflects how far
        // it lies inside the mask.
        Point[] points = GraphicsPathHelper.getBorderPoints(this.getMask()).toArray(new Point[0]);

        // find boundary
        this.levels = GraphicsPathHelper.buildDistanceMap(this.getMask(),points);

        // extract grayscale
        this.grayscale = extractGrayscale(this.getOrigin());

        ProgressHelper.raiseEvent(info, EventType.PreProcessing);

        // find all pixels containing mask
        for (int y = 0; y < this.height; y++) {
            // mask points on the several row
            byte[] rowMask = this.getMask()[y];
            for (int x = 0; x < this.width; x++) {
                // A nonzero mask byte marks a pixel to fill; it starts unknown and is queued,
                // while every other pixel is known from the start.
                if ((rowMask[x] & 0xFF) > 0) {
                    this.known[x][y] = false;
                    PixelNode node = new PixelNode();
                    node.x = x;
                    node.y = y;
                    node.priority = this.levels[x][y];
                    this.queue.push(node);
                } else {
                    this.known[x][y] = true;
                }
            }
        }
        ProgressHelper.raiseEvent(info, EventType.Processing);
        // One step per queued pixel, matching the single RelativeProgress event raised for each
        // pop.
        ProgressHelper.advance(info, this.queue.size());

        // for each pixel in narrowBand compute the intensity
        while (this.queue.size() > 0) {
            ProgressHelper.raiseEvent(info, EventType.RelativeProgress);

            // Only x and y of the popped node are used; its priority was needed only to order the
            // heap.
            PixelNode pixelNode = this.queue.pop().Copy();
            // x,y values of the point to be copyed
            int x = pixelNode.x;
            int y = pixelNode.y;
            this.fillPixel(x, y);
            // Marking the pixel known after filling lets later pixels use it as a neighbour and in
            // their gradients.
            this.known[x][y] = true;

            // The grayscale entry is refreshed from the new colour so that later gradient reads
            // see the filled value, not the original one.
            this.grayscale[x][y] = luminance(this.getOrigin().getColor(x, y).Clone());
        }
        ProgressHelper.raiseEvent(info, EventType.Finalization);
        return this.getOrigin();
    }

    /**
     * Averages the RGB of known pixels within a circle of radius halfPatchSize and writes the
     * result into the origin image.
     */
    private void fillPixel(int x, int y) {
        double gradY = this.getGradientY(x, y), gradX = this.getGradientX(x, y);

        // scan neighbor pixels
        double wSum = 0, rSum = 0, gSum = 0, bSum = 0;

        int patchSize = this.options.getHalfPatchSize();
        for (int ny = y - patchSize; ny <= y + patchSize; ny++) {
            if (ny < 0 || ny >= this.height)
                continue;

            for (int nx = x - patchSize; nx <= x + patchSize; nx++) {
                if (nx < 0 || nx >= this.width)
                    continue;
                // The centre pixel is excluded, which keeps dst above zero in the weight's
                // divisions.
                if (this.known[nx][ny] && (x != nx || y != ny)) {
                    int dstX = y - ny;
                    int dstY = x - nx;

                    int distSqr = dstX * dstX + dstY * dstY;
                    double dst = MathUtils.sqrt(distSqr);
                    // Squares the window into a circle: with patchSize 2, a corner neighbour at
                    // offset (2,2) has dst ≈ 2.83 and is skipped.
                    if (dst > patchSize)
                        continue;

                    // calculate pixel weight
                    double w = MathUtils.abs(MathUtils.max(0.1, 5.0 - MathUtils.abs((this.getGradientY(nx, ny) - gradY + (this.getGradientY(nx, ny) - gradX)))) * (1.0 / (dst * distSqr)) * (1.0 / (1.0 + MathUtils.abs(this.levels[nx][ny] - dst))));

                    // Example weight for an adjacent neighbour (dst 1, distSqr 1) with level 0 and
                    // a zero gradient term: max(0.1, 5) * 1 * 1/(1+1) = 2.5.
                    Color c = this.getOrigin().getColor(nx, ny).Clone();
                    rSum += w * (c.getR() & 0xFF);
                    gSum += w * (c.getG() & 0xFF);
                    bSum += w * (c.getB() & 0xFF);
                    wSum += w;
                }
            }
        }

        // set pixel value
        Color color = Color.fromArgb(TypeHelper.roundToInt(rSum / wSum), TypeHelper.roundToInt(gSum / wSum), TypeHelper.roundToInt(bSum / wSum)).Clone();
        // Only R, G and B were averaged; the colour is built from those three values alone.
        this.getOrigin().setColor(x, y, color.Clone());
    }

    /**
     * Vertical grayscale difference: central when both neighbours are known, e.g. 100 above and
     * 120 below give 10; one-sided when only one is known; 0 when neither is. At the edges the
     * clamped index is the pixel itself.
     */
    private double getGradientY(int x, int y) {
        byte value = this.grayscale[x][y];
        int y0 = MathUtils.max(y - 1, 0);
        int y1 = MathUtils.min(y + 1, this.height - 1);
        boolean known0 = this.known[x][y0];
        boolean known1 = this.known[x][y1];

        if (known0 && known1) {
            return ((this.grayscale[x][y1] & 0xFF) - (this.grayscale[x][y0] & 0xFF)) / 2.0;
        } else if (known0) {
            return (value & 0xFF) - (this.grayscale[x][y0] & 0xFF);
        } else if (known1) {
            return (this.grayscale[x][y1] & 0xFF) - (value & 0xFF);
        } else {
            return 0;
        }
    }

    /**
     * Horizontal counterpart of getGradientY, using the same known-neighbour cases and edge
     * clamping along x.
     */
    private double getGradientX(int x, int y) {
        byte value = this.grayscale[x][y];
        int x0 = MathUtils.max(x - 1, 0);
        int x1 = MathUtils.min(x + 1, this.width - 1);
        boolean known0 = this.known[x0][y];
        boolean known1 = this.known[x1][y];

        if (known0 && known1) {
            return ((this.grayscale[x1][y] & 0xFF) - (this.grayscale[x0][y] & 0xFF)) / 2.0;
        } else if (known0) {
            return (value & 0xFF) - (this.grayscale[x0][y] & 0xFF);
        } else if (known1) {
            return (this.grayscale[x1][y] & 0xFF) - (value & 0xFF);
        } else {
            return 0;
        }
    }

    /**
     * Builds an [x][y] grayscale map of the whole image, using the same luminance as the per-pixel
     * refresh in apply.
     */
    private static byte[][] extractGrayscale(RasterImage2 input) {
        int width = input.getWidth(), height = input.getHeight();
        byte[][] output = new byte[width][height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                output[x][y] = luminance(input.getColor(x, y).Clone());
            }
        }

        return output;
    }

    /**
     * Weighted sum of the unsigned R, G and B channels, e.g. R=G=B=100 gives 29.9+58.7+11 = 99.6
     * before TypeHelper.toByte converts it.
     */
    private static byte luminance(Color color) {
        return TypeHelper.toByte((color.getR() & 0xFF) * 0.299 + (color.getG() & 0xFF) * 0.587 + (color.getB() & 0xFF) * 0.11);
    }
}
