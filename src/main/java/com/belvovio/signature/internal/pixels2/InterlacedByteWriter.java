/*
 * Forwards rendered byte pixel strips to a target visitor, shifted by the offset between the image
 * bounds and the writer's clip. With interlacing on, strips must arrive top to bottom at one
 * constant width. Row gaps are filled with zero bytes, narrower strips are widened to the clip
 * width, and processedRows holds the next row the target expects. When the image bounds equal the
 * clip, strips pass straight through. Disposal resets a WrappedRegionWriter target and drops it.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

/**
 * Applies interlacing.
 */
public class InterlacedByteWriter extends DisposableBase implements ByteArrayVisitor 
{
    /**
     * Copy of the constructor's clip; its width sets the row width of every widened or empty
     * output strip.
     */
    private final Rectangle2 bounds = new Rectangle2();
    private Point3 offset = new Point3();
    private boolean needsInterlace = false;
    private int bytesPerPixel = 0;
    private int processedRows = 0;
    private int expectedWidth = -1;
    private ByteArrayVisitor target;

    /**
     * Initializes a new instance of the {@link InterlacedByteWriter} class.
     */
    public InterlacedByteWriter(RasterImage2 image, RenderParams renderParams, Rectangle2 clip, ByteArrayVisitor visitor,
			boolean needsInterlace) 
    {
    	Rectangle2 boundingBox = image.getBounds().copy();
    	
        	int deltaX = boundingBox.getX() - clip.getX();
        	int deltaY = boundingBox.getY() - clip.getY();
            // Added to each incoming strip position. For example, image bounds at x 0 and a clip
            // at x 3 give -3, so a strip at x 3 becomes x 0.
            this.offset = new Point3(deltaX, deltaY);
            
            clip.copyTo(this.bounds);
            boolean interlace = boundingBox.equals(clip.copy()) ? false : needsInterlace;

            this.needsInterlace = interlace;
            this.initialize(image, clip.copy(), visitor, renderParams);
	}
    
    /**
     * Initializes a new instance of the {@link InterlacedByteWriter} class.
     */
    public InterlacedByteWriter(RasterImage2 clipImage, RenderParams renderParams, Rectangle2 clip, ByteArrayVisitor target) 
    {
    	this(clipImage, renderParams, clip.copy(), target, false);
    }

    @Override
    public final void apply(Rectangle2 clip, byte[] pixels, Point3 topLeft, Point3 bottomRight) 
    {

        // Shifts the received rectangle itself, not a copy.
        clip.setX( clip.getX() + this.offset.getX());
        clip.setY( clip.getY() + this.offset.getY() );

        if (this.needsInterlace) 
        {
            // Computed before validateRect because writeEmptyRows sizes its zero buffer from it;
            // for example, 60 bytes for a 5 by 4 strip gives 3 bytes per pixel.
            this.bytesPerPixel = pixels.length / (clip.getWidth() * clip.getHeight());
            this.validateRect(clip.copy());
            this.writeRows(clip.copy(), pixels, topLeft.copy(), bottomRight.copy());
        } else 
        {
            this.target.apply(clip.copy(), pixels, topLeft.copy(), bottomRight.copy());
        }
    }

    @Override
    protected void onDisposed() 
    {
        if (TypeHelper.isInstanceOf(this.target, WrappedRegionWriter.class)) 
        {
        	WrappedRegionWriter region = (WrappedRegionWriter)this.target;
        	region.reset();
        	this.target = null;
        }

        super.onDisposed();
    }

    private void validateRect(Rectangle2 clip) 
    {
        if (this.expectedWidth < 0) 
        {
            this.expectedWidth = clip.getWidth();
        } else if (this.expectedWidth != clip.getWidth()) 
        {
            throw new XmpRuntimeException("Support only interlaced processing.");
        }

        if (this.processedRows < clip.getY()) 
        {
            // Rows between the last written row and this strip's top are sent as one zero-filled
            // full-width strip. This advances processedRows to clip.getY().
            this.writeEmptyRows(new Rectangle2(0, this.processedRows, this.bounds.getWidth(), clip.getY() - this.processedRows).copy());
        }
    }

    private void writeRows(Rectangle2 clip, byte[] pixels, Point3 topLeft, Point3 bottomRight) 
    {
        // A strip starting above processedRows, such as a repeated or overlapping one, throws
        // here.
        if (this.processedRows != clip.getY()) 
        {
            throw new XmpRuntimeException("Incorrect current bottom.");
        }

        if (clip.getWidth() < this.bounds.getWidth()) 
        {
        	Rectangle2 newClip = new Rectangle2(0, this.processedRows, this.bounds.getWidth(), clip.getHeight());
        	
            byte[] newPixels = new byte[newClip.getWidth() * newClip.getHeight() * this.bytesPerPixel];

            int srcOffset = 0;
            int dstOffset = clip.getX() * bytesPerPixel;
            int rowSize = clip.getWidth() * bytesPerPixel;
            // Each output row is dstOffset leading bytes, then the strip row, then padding. With a
            // 10-pixel clip at x 0, zero offset and a 5-wide strip at x 2, that is 2 + 5 + 3 = 10
            // pixels, times bytesPerPixel.
            int padding = (this.bounds.getRight() - (clip.getRight() - this.offset.getX())) * this.bytesPerPixel;
            int offset = 0;
            for (int y = 0; y < clip.getHeight(); y++)
            {
                offset += dstOffset;
                System.arraycopy(pixels, srcOffset, newPixels, offset, rowSize);
                srcOffset += rowSize;
                offset += rowSize + padding;

            }

            // The widened strip starts at column 0, and its leading and trailing bytes stay zero.
            this.target.apply(newClip.copy(), newPixels, newClip.getLocation().copy(), new Point3( newClip.getRight(), newClip.getBottom()));
        } else 
        {
            this.target.apply(clip.copy(), pixels, topLeft.copy(), bottomRight.copy());
        }

        this.processedRows += clip.getHeight();
    }

    private void writeEmptyRows(Rectangle2 clip) 
    {
        byte[] emptyPixels = new byte[clip.getWidth() * clip.getHeight() * this.bytesPerPixel];
        this.target.apply(clip.copy(), emptyPixels, clip.getLocation().copy(), new Point3( clip.getRight(), clip.getBottom()));
        this.processedRows += clip.getHeight();
    }

    private void initialize(RasterImage2 clipImage, Rectangle2 clip, ByteArrayVisitor target, RenderParams renderParams) 
    {
        this.target = target;
    }
}
