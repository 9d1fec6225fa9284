/*
 * Parses an EMF header record body from a byte array into public fields, then applies its pixel
 * and logical sizes to a renderer when the record is processed. readFrom walks fixed-width fields
 * in order and advances pos after each one. It takes an optional UTF-16LE description from an
 * offset measured from p2. Bytes between the fixed fields and the description, and bytes after the
 * description, are kept as raw arrays. processRecord reads pixelSize and logicalSize, so readFrom
 * must run first.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf6;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;

public class EmfHeaderRecord extends RecordBase
{
	public Rectangle bounds;
	public Rectangle frame;
	public int version;
	public int headerBytes;
	public int unitCount;
	public short flags;
	public String description;
	public int deviceCount;
	public Dimension pixelSize;
	public Dimension logicalSize;
	
	byte[] recordData = null;
	byte[] trailingData = null;
	String[] textFields = new String[3];
	
	@Override
	public void readFrom(byte[] data, int pos, int size) throws ChainedException, IOException
	{
		// Description offsets are relative to p2, 8 bytes before pos
		int p2 = pos-8;
		// Records shorter than 80 bytes are rejected before any field is read.
		if (size < 80) throw new ChainedException("This is not EMF file");

		bounds = ByteReader.readRectangle(data, pos);
		pos+=16;
		frame = ByteReader.readRectangle(data, pos);
		pos+=16;
		
		int sign = ByteReader.readInt(data, pos);
		pos +=4;
		if (sign != 1179469088) throw new ChainedException("This is not EMF file");

		version = ByteReader.readInt(data, pos);
		pos +=4;
		headerBytes = ByteReader.readInt(data, pos);
		pos +=4;
		unitCount = ByteReader.readInt(data, pos);
		pos +=4;
		flags = ByteReader.readShort(data, pos);
		// flags is read as a short but takes four bytes in the record, so pos still advances by 4.
		pos +=4;
		
		int nlen = ByteReader.readInt(data, pos);
		pos +=4;
		int np = ByteReader.readInt(data, pos);
		pos +=4;
		int exsize = size;
		int exend = size;
		// The description is taken only when its length is positive, its offset is at least 88,
		// and offset plus p2 plus two bytes per character stays within size; long arithmetic keeps
		// the sum from overflowing. Example: np 100, p2 0 and nlen 10 need size of at least 120.
		if ((nlen > 0) && (np >= 88) && ((long) np + p2 + (long) nlen * 2L <= size))
		{			
			description = new String(data,np+p2,nlen*2,"UTF-16LE");
			// exsize marks where recordData stops and exend where trailingData starts; without a
			// description both stay at size and no trailing data is kept.
			exsize = np + p2;
			exend = np + p2 + nlen * 2;
		}
		deviceCount = ByteReader.readInt(data, pos);
		pos +=4;
		pixelSize = ByteReader.readDimension(data, pos);
		pos +=8;
		logicalSize = ByteReader.readDimension(data, pos);
		pos +=8;
		
		if (pos < exsize)
		{
			recordData = new byte[exsize - pos];
			System.arraycopy(data, pos,recordData,0,recordData.length);
		}
		if (exend < size)
		{
			trailingData = new byte[size - exend];
			System.arraycopy(data, exend,trailingData,0,trailingData.length);
		}
		
	}	
	
	@Override
	public int getType()
	{
		return 1;
	}
	
	@Override
	protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags)	throws ChainedException 
	{
		// The window spans the pixel size from the origin, and the viewport gets a clone so the
		// two rectangles are separate objects.
		Rectangle bounds = new Rectangle(0, 0, pixelSize.width, pixelSize.height);
		renderer.getDeviceContext().setWindowBounds(bounds);	
		renderer.getDeviceContext().setViewportBounds((Rectangle)renderer.getDeviceContext().getWindowBounds().clone());        
		// Scale is pixels per logical unit on each axis; for example, 800 pixels over 200 logical
		// units gives 4.
		renderer.setScaleX(pixelSize.getWidth() / logicalSize.getWidth());
        renderer.setScaleY(pixelSize.getHeight() / logicalSize.getHeight());
        renderer.setPixelSize(pixelSize);
        renderer.setLogicalSize(logicalSize);
	}
	
}
