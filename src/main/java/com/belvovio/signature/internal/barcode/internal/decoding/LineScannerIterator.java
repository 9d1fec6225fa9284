/*
 * Cuts a grayscale bitmap into full-width horizontal scan lines, one every step rows from row 1
 * down, and hands each out as a barcode image source. All lines are built eagerly in the
 * constructor. hasNext moves a shared cursor forward, and nextEntry reads the line at that cursor,
 * so the two are meant to be called in pairs.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

public class LineScannerIterator implements EntryIterator
{
    private final int step;
    private final GenericList<LineThresholdScanner> lines;
    private int index = -1;

    public LineScannerIterator(ByteBitmap2 bitmap, int step)
    {
        // A step outside the range minStep to maxStep inclusive is replaced by defaultStep rather
        // than rejected.
        this.step = step >= com.belvovio.signature.internal.shaded.vendor.barcode.internal.settings.ScanStepLimits.minStep
                && step <= com.belvovio.signature.internal.shaded.vendor.barcode.internal.settings.ScanStepLimits.maxStep ? step :
                com.belvovio.signature.internal.shaded.vendor.barcode.internal.settings.ScanStepLimits.defaultStep;
        lines = new GenericList<LineThresholdScanner>();
        // Row 0 is never scanned. For example, height 10 with step 3 yields lines at rows 1, 4 and
        // 7, because row 10 fails y < height.
        int y = 1;

        // One horizontal scan line every step rows
        while (y < bitmap.height)
        {
            lines.append(new LineThresholdScanner(0, y, bitmap.width, y, bitmap));
            y += this.step;
        }

        index = 0;
    }

    public LineScannerIterator(ByteBitmap2 bitmap)
    {
        this(bitmap, com.belvovio.signature.internal.shaded.vendor.barcode.internal.settings.ScanStepLimits.defaultStep);
    }

    @Override
    public BarcodeImageSource nextEntry()
    {
        try
        {
            // Any RuntimeException from the lookup is turned into a null result instead of
            // propagating.
            return lines.getItem(index);
        }
        catch (RuntimeException runtimeException)
        {
            return null;
        }
    }

    @Override
    public void remove()
    {
        throw new NotImplementedException2();
    }

    @Override
    public boolean hasNext()
    {
        // The pre-increment means each call advances the cursor by one, so calling hasNext twice
        // without nextEntry skips a line.
        return ++index < lines.size();
    }

    @Override
    public void reset()
    {
        // Restores the cursor to the value the constructor leaves it at.
        index = 0;
    }

    @Override
    public void close()
    {
    }

    @Override
    public Object next() {
        return nextEntry();
    }

}
