/*
 * Forwards rendered int pixel strips to a target visitor, shifted by the offset between the image
 * bounds and the writer's clip. With interlacing on, strips must arrive top to bottom at one
 * width. Row gaps are filled with zero pixels, narrower strips are widened to the clip width, and
 * processedRows holds the next row the target expects. Calling flush after the last strip pads the
 * target out to the full clip height. When the image bounds equal the clip, strips pass straight
 * through.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.LongFunction;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

/**
 * Applies interlacing.
 */
public class InterlacedIntWriter  extends DisposableBase implements IntArrayVisitor, LongFunction 
{

    /**
     * Copy of the constructor's clip; its width and height bound every widened strip, gap fill and
     * flush.
     */
    private final Rectangle2 bounds = new Rectangle2();
    private Point3 offset = new Point3();
    private boolean needsInterlace = false;
    private IntArrayVisitor target;
	private int processedRows = 0;
	private int expectedWidth = -1;
    
    /**
     * Initializes a new instance of the {@link InterlacedIntWriter} class.
     */
    public InterlacedIntWriter(RasterImage2 image, Rectangle2 clip, IntArrayVisitor visitor, PathData stream, boolean needsInterlace) 
    {
        Rectangle2 boundingBox = image.getBounds().copy();
        
        int deltaX = boundingBox.getX() - clip.getX();
    	int deltaY = boundingBox.getY() - clip.getY();
        // Added to each incoming strip position. For example, image bounds at y 0 and a clip at y
        // 4 give -4, so a strip at y 4 becomes row 0.
        this.offset = new Point3(deltaX, deltaY);
        
        clip.copyTo(this.bounds);
        boolean interlace = boundingBox.equals(clip.copy()) ? false : needsInterlace;

        this.needsInterlace = interlace;
        this.initialize(image, clip.copy(), visitor, stream);
    }

    /**
     * Initializes a new instance of the {@link InterlacedIntWriter} class.
     */
    public InterlacedIntWriter(RasterImage2 image, Rectangle2 clip, IntArrayVisitor visitor, PathData stream) 
    {
        this(image, clip.copy(), visitor, stream, false);
    }

    @Override
    public final void apply(Rectangle2 clip, int[] pixels, Point3 topLeft, Point3 bottomRight) 
    {
        // Shifts the received rectangle itself, not a copy.
        clip.setX( clip.getX() + this.offset.getX());
        clip.setY( clip.getY() + this.offset.getY() );

        if (this.needsInterlace) 
        {
            this.validateRect(clip.copy());
            this.writeRows(clip.copy(), pixels, topLeft.copy(), bottomRight.copy());
        } else 
        {
            this.target.apply(clip.copy(), pixels, topLeft.copy(), bottomRight.copy());
        }
    }

    /**
     * Writes empty rows for the part of the bounds not yet processed.
     */
    public final void flush() 
    {
    	if (this.needsInterlace)
        {
            // For a 100-row clip with 60 rows written, one zero strip covering rows 60 to 99 is
            // sent. Nothing is sent when interlacing is off.
            if (this.processedRows < this.bounds.getHeight()) 
            {
                this.writeEmptyRows(new Rectangle2(0, this.processedRows, this.bounds.getWidth(), this.bounds.getHeight() - this.processedRows).copy());
            }
        }
    }

	@Override
	public final long apply(long token) 
	{
		long result = 0;
		// Forwards the token only when the target also implements LongFunction; otherwise the
		// result is 0.
		LongFunction lFunction = TypeHelper.castOrNull(this.target, LongFunction.class);
		if (lFunction != null) 
		{
            result += lFunction.apply(token);
        }
        return result;
	}
	
    @Override
    protected void onDisposed() 
    {
        // Only a DelegatingPixelWriter target is flushed and released here; any other target stays
        // referenced.
        if (TypeHelper.isInstanceOf(this.target, DelegatingPixelWriter.class)) 
        {
        	DelegatingPixelWriter pixelWriter = (DelegatingPixelWriter)this.target;
        	pixelWriter.flush();
        	this.target = null;
        }

        super.onDisposed();
    }

    private void validateRect(Rectangle2 clip) 
    {
        if (this.expectedWidth < 0) 
        {
            // The first interlaced strip fixes the width that every later strip must match.
            this.expectedWidth = clip.getWidth();
        } else if (this.expectedWidth != clip.getWidth()) 
        {
            throw new XmpRuntimeException("Support only interlaced processing.");
        }

        // Zero-filled full-width rows fill any gap above this strip, leaving processedRows equal
        // to clip.getY() for writeRows.
        if (this.processedRows < clip.getY()) 
        {
            this.writeEmptyRows(new Rectangle2(0, this.processedRows, this.bounds.getWidth(), clip.getY() - this.processedRows).copy());
        }
    }

    private void writeRows(Rectangle2 clip, int[] pixels, Point3 topLeft, Point3 bottomRight) 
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
            int[] newPixels = new int[newClip.getWidth() * newClip.getHeight()];
            int srcOffset = 0;
            int dstOffset = clip.getX();
            int rowSize = clip.getWidth();
            // Each output row is dstOffset leading pixels, then the strip row, then padding. With
            // a 10-pixel clip at x 0, zero offset and a 5-wide strip at x 2, that is 2 + 5 + 3 =
            // 10 pixels.
            int padding = this.bounds.getRight() - (clip.getRight() - this.offset.getX());
            int offset = 0;
            for(int y = 0; y < clip.getHeight(); y++) 
            {
                offset += dstOffset;
                System.arraycopy(pixels, srcOffset, newPixels, offset, rowSize);
                srcOffset += rowSize;                    
                offset += rowSize + padding;                            
            }

            // The widened strip starts at column 0, and its leading and trailing pixels stay 0.
            this.target.apply(newClip.copy(), newPixels, newClip.getLocation().copy(), new Point3( newClip.getRight(), newClip.getBottom()));
        } else 
        {
            this.target.apply(clip.copy(), pixels, topLeft.copy(), bottomRight.copy());
        }

        this.processedRows += clip.getHeight();
    }

    private void writeEmptyRows(Rectangle2 clip) 
    {
        int[] pixels = new int[clip.getWidth() * clip.getHeight()];
        this.target.apply(clip.copy(), pixels, clip.getLocation().copy(), new Point3( clip.getRight(), clip.getBottom()));
        this.processedRows += clip.getHeight();
    }

    private void initialize(RasterImage2 image, Rectangle2 clip, IntArrayVisitor visitor, PathData stream) 
    {
        this.target = visitor;
    }
}
