package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.errors.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition.AbstractDecomposer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iteration.PixelIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iteration.RectangleIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utilities.ObjectDisposer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.DoubleCollection;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ClusteringOptions;

/**
 * The image segmentation methods with automatic segmentation.
 */
public abstract class AutoSegmentationMethod extends AbstractDecomposer {
    /**
     * Set once by the subclass; if false, the base class never fills weightMatrix itself.
     */
    private final boolean autoInit;
    private DoubleCollection weightMatrix;

    /**
     * @param image         The source image.
     * @param options       The segmentation options.
     * @param autoSegmenter Indicates whether the pixel weights are computed on initialization.
     */
    protected AutoSegmentationMethod(RasterImage3 image, SegmentationSettings options, boolean autoSegmenter) {
        super(image, options);
        this.autoInit = autoSegmenter;
    }

    /**
     * Initializes a new instance of the {@link AutoSegmentationMethod} class.
     *
     * @param image         The source image.
     * @param options       The segmentation options.
     * @param autoSegmenter Indicates whether the pixel weights are computed on initialization.
     * @param reader        The reader of the saved state.
     */
    protected AutoSegmentationMethod(RasterImage3 image, SegmentationSettings options, boolean autoSegmenter, DataReader reader) {
        super(image, options, reader);
        this.autoInit = autoSegmenter;
        // Saved layout after the base state: a presence flag, then the entry count, then that many
        // doubles. It must match the write order in renderTo.
        if (reader.readBoolean()) {
            int size = reader.readInt();
            this.weightMatrix = createBuffer(size);
            for (int i = 0; i < size; i++) {
                this.weightMatrix.set(i, reader.readDouble());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void renderTo(DataWriter writer) {
        super.renderTo(writer);
        // The flag lets the reader tell whether a count and values follow. Keep this order in step
        // with the reading constructor.
        writer.writeBoolean(weightMatrix != null);
        if (weightMatrix != null) {
            int size = weightMatrix.size();
            writer.writeInt(size);
            for (int i = 0; i < size; i++) {
                writer.write(weightMatrix.get(i));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        super.initialize();
        // Skipped when the matrix was already loaded from saved state, so a restored instance does
        // not recompute the weights.
        if (autoInit && weightMatrix == null) {
            // initialize weight matrix
            int width = getImage().getWidth();
            // One weight per pixel in row-major order, so a 10 x 4 image gets 40 entries.
            weightMatrix = createBuffer(width * getImage().getHeight());
            PixelIterator iterator = new RectangleIterator(new Rectangle2(Point2.getEmpty(), getImage()));
            try {
                while (iterator.hasNext()) {
                    // The index is y * width + x, so with width 10 the pixel (3, 2) is stored at
                    // 23.
                    weightMatrix.set(iterator.getY() * width + iterator.getX(), getPixelWeight(iterator.getX(), iterator.getY()));
                }
            } finally {
                // Disposed in finally so the iterator is released even if getPixelWeight throws.
                iterator.dispose();
            }
        }
    }

    /**
     * Gets weight for specified pixel.
     *
     * @param x The pixel X-coordinate.
     * @param y The pixel Y-coordinate.
     * @return The pixel weight.
     */
    protected double getPixelWeight(int x, int y) {
        // Default weight is zero; subclasses that need real weights override this.
        return 0d;
    }

    /**
     * Extracts segmentation arguments from {@link SegmentationSettings}.
     *
     * @return The segmentation args.
     */
    protected final ClusteringOptions getArgs() {
        // Throws ClassCastException if the stream is not a ClusteringOptions.
        ClusteringOptions options = (ClusteringOptions) getStream();
        // Fuzziness is the cluster count here, so at least two are required.
        if (options.getFuzziness() < 2) {
            throw new BitmapException("Number of objects must be greater than one.");
        }
        if (options.getMaxIterations() <= 0) {
            throw new BitmapException("Maximum number of iterations must be greater than zero.");
        }
        return options;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void releaseManagedResources() {
        ObjectDisposer.dispose(weightMatrix);
        super.releaseManagedResources();
    }

    /**
     * Gets the stored weight of the specified pixel.
     */
    protected final double getWeight(int x, int y) {
        // Needs weightMatrix to be filled, either by initialize with autoInit set or from saved
        // state; otherwise it is null.
        return this.weightMatrix.get(this.getIndex(x, y));
    }
}
