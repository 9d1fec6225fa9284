/*
 * Copies raw pixel bytes from the Buffer behind a Path2 into an ARGB PngImage2 sized from a
 * FloatRectangle, one rectangular region per decode call. The value of source.getStartY() picks
 * one of three byte layouts: three bytes read as red, green and blue; four bytes whose first three
 * are blue, green and red; or four bytes read as blue, green, red and alpha. Any other value
 * returns without writing. The sink belongs to this object and is released by dispose, after which
 * getSink returns null and decode must not be called.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImage2;
import com.belvovio.signature.internal.c.a.a.g.records4.Buffer;
import com.belvovio.signature.internal.c.a.a.g.records4.Path2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class RasterDecoder implements RegionHandler, Disposable
{

	private RasterImage3 sink;
	private final Path2 source;
        /**
         * Private copy of the constructor's rectangle; its rounded width is used as the row length
         * of the source data.
         */
        private final FloatRectangle rect = new FloatRectangle();

	public RasterDecoder(Path2 source, FloatRectangle rect)
	{
		this.sink = new PngImage2(TypeUtils.convertToInt(Float.valueOf(rect.getWidth()), 13), TypeUtils.convertToInt(Float.valueOf(rect.getHeight()), 13), 6);
                rect.copyTo(this.rect);
                this.source = source;
	}

	public RasterImage3 getSink()
	{
		return this.sink;
	}

	@Override
	public void decode(Rectangle2 rect)
	{
            int index = 0;
            int[] newPixels = new int[rect.getWidth() * rect.getHeight()];
            // Starts at 255 so the first two layouts produce opaque pixels; only the third layout
            // overwrites it for each pixel.
            int a = 255;
            int b = 0;
            float width = this.rect.getWidth();
            // Reading starts at the region's first row times the rounded full width; each row then
            // skips rect.x, reads the region's pixels and adds toSkip. For a full width of 100 and
            // a region at x 10 that is 20 wide, toSkip is 70.
            int offset = rect.getY() * TypeUtils.roundToInt(width);
            int toSkip = TypeUtils.roundToInt(width) - rect.getWidth() - rect.getX();

            // The cast fails with ClassCastException if the source does not hold a Buffer.
            byte[] rData = ((Buffer) source.getSource()).getBytes();
            switch (source.getStartY())
		{
		case 137224:
			for (int i = 0; i < rect.getHeight(); i++)
                        {
                            offset += rect.getX();
                            for (int j = 0; j < rect.getWidth(); j++)
                            {
                                // Masking with 0xff turns Java's signed bytes into 0 to 255, so a
                                // byte of -1 reads as 255 instead of sign-extending into the other
                                // channels.
                                int r = ((int) rData[offset++]) & 0xff;
                                int g = ((int) rData[offset++]) & 0xff;
                                b = ((int) rData[offset++]) & 0xff;
                                int color = (a << 24) | (r << 16) | (g << 8) | b;
                                newPixels[index++] = color;
                            }
                            offset += toSkip;
                        }
                        break;
                    case 139273:
                        for (int i = 0; i < rect.getHeight(); i++)
                        {
                            offset += rect.getX();
                            for (int j = 0; j < rect.getWidth(); j++)
                            {
                                b = ((int) rData[offset++]) & 0xff;
                                int g = ((int) rData[offset++]) & 0xff;
                                int r = ((int) rData[offset++]) & 0xff;
                                // fourth byte of the pixel is ignored, the result is opaque
                                offset++;
                                int color = (a << 24) | (r << 16) | (g << 8) | b;
                                newPixels[index++] = color;
                            }
                            offset += toSkip;
                        }
                        break;
                    case 2498570:
                        for (int i = 0; i < rect.getHeight(); i++)
                        {
                            offset += rect.getX();
                            for (int j = 0; j < rect.getWidth(); j++)
                            {
                                b = ((int) rData[offset++]) & 0xff;
                                int g = ((int) rData[offset++]) & 0xff;
                                int r = ((int) rData[offset++]) & 0xff;
                                a = ((int) rData[offset++]) & 0xff;
                                int color = (a << 24) | (r << 16) | (g << 8) | b;
                                newPixels[index++] = color;
                            }
                            offset += toSkip;
                        }
                        break;
                    // Unknown layouts stop here, before anything is written to the sink.
                    default:
                        return;
                }
                // The decoded block is written into the sink at the same region it was read for.
                this.sink.setPixels(rect, newPixels);
	}
	
	@Override
	public void dispose()
	{
		// The null check makes repeated dispose calls do nothing.
		if (this.sink != null)
		{
			this.sink.dispose();
			this.sink = null;
		}
	}
}
