/*
 * Turns a create-pattern-brush record into a pattern entry in the path's object table. It fills a
 * new bitmap info header from the record's 16-bit bitmap description and marks the bitmap
 * uncompressed. The record's pattern bytes become the pixel data. The result is wrapped in
 * PatternData and stored at the record's index on every pass, since dryRun is not read.
 */
package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfBitmap16;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfBitmapInfoHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePatternBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.brushes.PatternData;
import com.belvovio.signature.internal.wmf.internal.io.WmfDibStreams;
import com.belvovio.signature.internal.c.a.i.internal.lang.Operators;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

public class CreatePatternBrushRenderer extends WmfObjectRenderer
{
    @Override
    public void render(WmfObject wmfObject, boolean dryRun, RenderContext2 renderContext)
    {
        WmfCreatePatternBrush wmfBrush = Operators.as(wmfObject, WmfCreatePatternBrush.class);
        if (wmfBrush == null)
            throw new ArgumentException(StringFormatter.concat(new String[]{ TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(wmfObject).getName() }));

        WmfDeviceIndependentBitmap source = new WmfDeviceIndependentBitmap();
        WmfBitmapInfoHeader header = new WmfBitmapInfoHeader();

        source.setHeader(header);

        WmfBitmap16 wmfBitmap16 = wmfBrush.getBitmap();

        // The mask keeps only the low 8 bits as an unsigned value, so a stored byte of -1 becomes
        // 255 rather than a negative plane count.
        header.setPlanes((short)(wmfBitmap16.getPlanes() & 0xFF));
        header.setWidth(wmfBitmap16.getWidth());
        header.setHeight(wmfBitmap16.getHeight());

        // The bits-per-pixel value is masked to 0..255 in the same way before normalizeBitCount
        // maps it to the bit count the header uses.
        source.getHeader().setBitCount(WmfDibStreams.normalizeBitCount(wmfBrush.getBitmap().getBitsPixel() & 0xFF));

        header.setColorImportant(0);
        header.setColorUsed(0);
        header.setCompression(0);
        // 40 is the byte size of a standard BITMAPINFOHEADER. With compression 0 (uncompressed
        // RGB) and zero colors used, the palette size follows from the bit count.
        header.setHeaderSize(40);
        header.setImageSize(wmfBrush.getPattern().length);

        source.setAData(wmfBrush.getPattern());
        PatternData patternData = new PatternData();
        patternData.setStyle(0);
        patternData.setBitmap(source);

        renderContext.getPath().getObjectTable().addObject(
                wmfBrush.getIndex(), patternData);
    }
}
