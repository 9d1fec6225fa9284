/*
 * Buffers pixel blocks passed to process. When a block whose right and bottom edges match the
 * bounds arrives, all buffered blocks are handed to processRows, which subclasses implement.
 * saveAllRows writes every buffered block back to the output image unchanged. flushIfIncomplete
 * does that only while the finished flag, set through setFinished, is false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public abstract class RowBufferingProcessor implements PixelProcessor
{
    private final Rectangle2 bounds = new Rectangle2();
    private final ObjectList<PixelBlock> rows = new ObjectList<PixelBlock>();
    private final RasterImage3 output;
    private boolean finished;

    protected RowBufferingProcessor(RasterImage3 output, Rectangle2 bounds)
    {
        bounds.CloneTo(this.bounds);
        this.output = output;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public void setFinished(boolean value)
    {
        finished = value;
    }

    protected final Rectangle2 getBounds()
    {
        return bounds;
    }

    @Override
    public void process(Rectangle2 rectangle, int[] pixels, Point2 sourcePoint, Point2 destinationPoint)
    {
        PixelBlock row = new PixelBlock();
        row.setRectangle(rectangle);
        row.setPixels(pixels);
        // Blocks are never removed from the list here, so they stay buffered after processRows has
        // run.
        rows.addItem(row);
        // Once the last part of the bounds has arrived, process everything buffered so far
        if (rectangle.getRight() == bounds.getRight() && rectangle.getBottom() == bounds.getBottom())
            processRows(output, rows);
    }

    public void saveAllRows()
    {
        Iterator iterator = rows.iterator();
        while (iterator.hasNext())
        {
            PixelBlock row = (PixelBlock) iterator.next();
            output.saveArgb32Pixels(row.getRectangle(), row.getPixels());
        }
    }

    protected abstract void processRows(RasterImage3 image, ObjectList<PixelBlock> rows);

    protected final void flushIfIncomplete()
    {
        // Whether blocks get written back unchanged depends on subclasses calling
        // setFinished(true) after they save their own output.
        if (!finished)
            saveAllRows();
    }
}
