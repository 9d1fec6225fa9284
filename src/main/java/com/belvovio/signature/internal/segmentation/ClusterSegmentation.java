/*
 * Shared base for clustering-based masking operations that may hold one membership value per
 * pixel. The buffer is written by writeTo and read back by the reader constructor in the same
 * layout. loadAll fills it lazily from computeValue when the auto flag is set, getMembership reads
 * it, and releaseManagedResources frees it. getValidatedArgs gives subclasses auto-masking
 * arguments checked against the limits they rely on.
 */
package com.belvovio.signature.internal.segmentation;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.ext.lib.imaging.internal.buffers.Searcher;
import com.belvovio.signature.internal.c.a.i.internal.masking.MaskingOperation;
import com.belvovio.signature.internal.ext.lib.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.ext.lib.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.c.a.i.internal.regions.PointEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.regions.RectangleScanner;
import com.belvovio.signature.internal.ext.lib.imaging.masking.exceptions.ImageMaskingException;
import com.belvovio.signature.internal.ext.lib.imaging.masking.options.AutoMaskingArgs;
import com.belvovio.signature.internal.ext.lib.imaging.masking.options.MaskingOptions;

public abstract class ClusterSegmentation extends MaskingOperation
{
    /**
     * When true, loadAll fills the membership buffer if neither the reader constructor nor an
     * earlier call created it.
     */
    private final boolean autoFill;
    private Searcher memberships;

    protected ClusterSegmentation(RasterImage image, MaskingOptions options, boolean autoMethod)
    {
        super(image, options);
        this.autoFill = autoMethod;
    }

    /**
     * Reads, after the base state, a presence flag, an int count and that many doubles, the same
     * order writeTo produces. The stream must be positioned right after the base fields.
     */
    protected ClusterSegmentation(RasterImage image, MaskingOptions options, boolean autoMethod, BinaryReader reader)
    {
        super(image, options, reader);
        this.autoFill = autoMethod;
        if (reader.readBoolean())
        {
            int memberships = reader.readInt32();
            this.memberships = createBuffer(memberships);
            for (int i = 0; i < memberships; i++)
                this.memberships.setValue(i, reader.readDouble());
        }
    }

    /// <summary>
    /// Saves data to the specified data stream.
    /// </summary>
    /// <param name="writer">A data stream in which data will be saved.</param>
    @Override
	public void writeTo(BinaryWriter writer)
    {
        super.writeTo(writer);
        // The presence flag lets an operation with no buffer round-trip, so the reader constructor
        // leaves memberships null.
        writer.writeBoolean(memberships != null);
        if (memberships != null)
        {
            int memberships = this.memberships.getLength();
            writer.writeInt32(memberships);
            for (int i = 0; i < memberships; i++)
                writer.writeDouble(this.memberships.getValue(i));
        }
    }

    @Override
	public void loadAll()
    {
        super.loadAll();
        if (this.autoFill && memberships == null)
        {
            int bufferWidth = getSize().getWidth();
            // One slot per pixel, width × height, laid out row-major to match the index computed
            // below.
            memberships = createBuffer(bufferWidth * getSize().getHeight());
            PointEnumerator enumerator = new RectangleScanner(new Rectangle(Point.getEmpty(), getSize()));
            try
            {
                while (enumerator.hasNext())
                {
                    // row-major buffer index: y * width + x
                    memberships.setValue(enumerator.getY() * bufferWidth + enumerator.getX(), computeValue(enumerator.getX(), enumerator.getY()));
                }
            }
            finally
            {
                // The scanner is disposed even if computeValue throws part way through.
                enumerator.dispose();
            }
        }
    }

    /**
     * Default value stored for every pixel during loadAll; subclasses override it to supply real
     * memberships.
     */
    protected double computeValue(int x, int y)
    {
        return 0;
    }

    protected final AutoMaskingArgs getValidatedArgs()
    {
        // The cast throws ClassCastException if the operation was built with other argument types,
        // which SegmentationFactory.create prevents for the automatic methods.
        AutoMaskingArgs args = (AutoMaskingArgs)getArgs();
        if (args.getNumberOfObjects() < 2)
            throw new ImageMaskingException("Number of objects must be greater than one.");
        if (args.getMaxIterationNumber() <= 0)
            throw new ImageMaskingException("Maximum number of iterations must be greater than zero.");
        return args;
    }

    /// <summary>
    /// Releases managed resources previously used by the object.
    /// </summary>
    @Override
	protected void releaseManagedResources()
    {
        // Frees this class's buffer before the base releases its own resources; a null buffer is
        // also passed through.
        BufferHelper.disposeBuffer(memberships);
        super.releaseManagedResources();
    }

    /**
     * Requires a populated buffer, either restored by the reader constructor or filled by loadAll
     * with the auto flag set.
     */
    protected final double getMembership(int x, int y)
    {
        return memberships.getValue(getIndex(x, y));
    }
}
