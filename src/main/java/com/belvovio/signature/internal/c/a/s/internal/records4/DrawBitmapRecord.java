/*
 * Parses one image record that carries an alpha mode and flags, and replays it through an
 * EmfRenderer. readFrom must run first: it reads a 100-byte fixed layout, checks that the bitmap
 * header and pixel ranges lie inside the buffer, decodes them into a BmpImage2 and may widen the
 * image to ARGB. processRecord then draws the image under an AlphaBlendComposite built from this
 * record, using a source-to-destination transform that it computes once and caches.
 */
package com.belvovio.signature.internal.c.a.s.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.compositing2.AlphaBlendComposite;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;

public final class DrawBitmapRecord extends RecordBase
{
	Rectangle bounds;
	Rectangle destination;
	byte reserved1;
	byte reserved2;
	byte alphaMode;
	byte flags;
	
	Rectangle source;
	AffineTransform transform;
	Color color;
    int usage;
	BmpImage2 bitmap;
	
    /**
     * Built on the first processRecord call and reused afterwards; it depends only on fields set
     * by readFrom.
     */
    private AffineTransform cachedTransform;
    
	@Override
	public int getType()
	{
		return 114;
	}
	
	@Override
	public void readFrom(byte[] bytes, int startIndex, int length) throws ChainedException, IOException
	{
		int origIndex = startIndex;
		
		// Bounds
		this.bounds = ByteReader.readRectangle(bytes, startIndex);
		startIndex += 16;
		
		// Dest
		this.destination = new Rectangle(ByteReader.readPoint(bytes, startIndex),
				ByteReader.readSize(bytes, startIndex + 8));
		startIndex += 16;
		
		this.reserved1 = bytes[startIndex++];
		this.reserved2 = bytes[startIndex++];
		this.alphaMode = bytes[startIndex++];
		this.flags = bytes[startIndex++];
		
		Point srcLoc = ByteReader.readPoint(bytes, startIndex);
		startIndex += 8;
		this.transform = ByteReader.readTransform(bytes, startIndex);
		startIndex += 24;
		this.color = ByteReader.readColor(bytes, startIndex);
		startIndex += 4;
		this.usage = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		// Stored offsets count from 8 bytes before startIndex; subtracting 8 here and adding
		// origIndex later gives that same base.
		int offBmi = ByteReader.readInt(bytes, startIndex) - 8;
		startIndex += 4;
		int cbBmi = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		int offBits = ByteReader.readInt(bytes, startIndex) - 8;
		startIndex += 4;
		int cbBits = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		Dimension srcSize = ByteReader.readSize(bytes, startIndex);
		startIndex += 8;
		this.source = new Rectangle(srcLoc, srcSize);
		// The checks use long arithmetic, so offset plus size cannot overflow; once they pass, the
		// int sums handed to parseDib stay inside the array.
		checkRange(bytes, (long) origIndex + offBmi, cbBmi);
		checkRange(bytes, (long) origIndex + offBits, cbBits);
		int o = origIndex + offBmi;
		bitmap = new BmpImage2();
		bitmap.parseDib(bytes, o, cbBmi, origIndex + offBits, cbBits);
		
		normalizeBitmap();
	}
	
	private static void checkRange(byte[] bytes, long offset, int size) throws IOException
	{
		// Example: with a 100-byte buffer, offset 90 and size 20 fail because 90 > 80, while
		// offset 80 and size 20 pass.
		if (offset < 0 || size < 0 || offset > (long) bytes.length - size)
			throw new IOException("Bitmap data exceeds the record buffer");
	}
	
	@Override
	public void processRecord(EmfRenderer player, Metafile metafile, int offset)
			throws ChainedException
	{
		if (cachedTransform == null)
		{
			Rectangle rect = new Rectangle(source);
			rect = transform.createTransformedShape(rect).getBounds();
			// Maps the transformed source bounds onto the destination. Example: bounds (0, 0, 100,
			// 50) and destination (10, 20, 200, 100) give a scale of 2 on both axes and a
			// translation of (10, 20), so the top-left of the bounds lands on the top-left of the
			// destination.
			cachedTransform = new AffineTransform(destination.getWidth() / rect.width, 0d, 0d,
					destination.getHeight() / rect.height, destination.x - rect.x * destination.getWidth() / rect.width,
					destination.y - rect.y * destination.getHeight() / rect.height);
		}
		// The composite is set before the draw call and ended right after it, so the blend wraps
		// this single draw.
		player.setComposite(new AlphaBlendComposite(this));
		player.drawImageTransform(bitmap.getImage(), cachedTransform);
		player.endComposite(-1);
	}
	
	// An image without alpha channel is copied into an ARGB image when the flags byte is 1,
	// so the upper byte of each pixel is used as alpha
	private void normalizeBitmap()
	{
		if (bitmap.getImage().getColorModel().hasAlpha() || flags != 0x01)
            return;

		// Copy pixels into the new 32bit image with alpha channel
		bitmap.setImage(copyToArgb(bitmap.getImage()));
	}
	
	private BufferedImage copyToArgb(BufferedImage image)
	{
		BufferedImage argbImg = new BufferedImage(image.getWidth(), image.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		
		// pixelsSrc holds the new ARGB image's ints and pixelsDst the input image's; this cast
		// requires the input raster to use an int data buffer.
		int[] pixelsSrc = ((DataBufferInt) argbImg.getRaster().getDataBuffer()).getData();
		int[] pixelsDst = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		
		// Each packed int is copied with its bits unchanged, so there is no per-pixel conversion.
		System.arraycopy(pixelsDst, 0, pixelsSrc, 0, pixelsDst.length);
		return argbImg;
	}
	
	public byte getAlphaMode()
	{
		return alphaMode;
	}
	
	public byte getFlags()
	{
		return flags;
	}
	
}
