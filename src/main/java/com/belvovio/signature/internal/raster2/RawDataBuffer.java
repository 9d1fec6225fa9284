package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;

/** 
 Collects the raw data parts written to it into a single buffer covering the configured area.
*/
public class RawDataBuffer implements ResultSink
{
	/** 
	 The settings
	
	*/
	Rect2 settings = new Rect2();
	/** 
	 The data
	
	*/
	private byte[] data;
	/**
	 * Stays null until a part overlapping the area has been written.
	 */
	public final byte[] getData()
	{
		return data;
	}
	
	/** 
	 The raw data settings
	
	*/
	private final ContextState rawDataSettings;
	
	/** 
	 Initializes a new instance of the RawDataBuffer class.
	 
	 @param settings The settings.
	 @param rawDataSettings The raw data settings.
	
	*/
	public RawDataBuffer(Rect2 settings, ContextState rawDataSettings)
	{
		if (rawDataSettings == null)
		{
			throw new ArgumentNullException2("rawDataSettings");
		}
		
		settings.copyTo(this.settings);
		this.rawDataSettings = rawDataSettings;
	}
	
	/** 
	 Writes the data.
	 
	 @param boundings The bounds.
	 @param data The data.
	 @param topLeft The top left point of area.
	 @param bottomRight The bottom right point of area.
	
	*/
	public final void write(Rect2 boundings, byte[] data, IntPoint topLeft, IntPoint bottomRight)
	{
		// A part covering exactly the configured area is taken by reference, without a copy.
		if (boundings.equals(this.settings.getBounds()))
		{
			this.data = data;
		}
		else
		{
			Rect2 intersection = Rect2.intersect(settings.getBounds(), boundings.getBounds());
			intersection = intersection.getBounds();
			// Parts that do not overlap the area are ignored.
			if (intersection.getWidth() <= 0 || intersection.getHeight() <= 0)
			{
				return;
			}
			
			if (this.data == null)
			{
				try
				{
					// getOpacity is used as the number of bytes per line throughout, so the buffer
					// holds that many bytes for each line of the area.
					this.data = new byte[rawDataSettings.getOpacity() * this.settings.getHeight()];
				}
				catch (OutOfMemoryError e)
				{
					throw new XmpBaseException("Cannot allocate so many bytes. Use LoadPartialRawData instead.");
				}
				catch (ArithmeticOverflowException e)
				{
					throw new XmpBaseException("Cannot allocate so many bytes. Use LoadPartialRawData instead.");
				}
			}
			
			// same horizontal span, whole lines are copied
			if (boundings.getLeft() == this.settings.getLeft() && boundings.getRight() == this.settings.getRight())
			{
				int sourceIndex = 0;
				// Example: part top 5, area top 3, 100 bytes per line gives 200. A part starting
				// above the area instead skips that many leading bytes in its own data.
				int destIndex = (boundings.getTop() - this.settings.getTop()) * rawDataSettings.getOpacity();
				if (destIndex < 0)
				{
					sourceIndex = -1 * destIndex;
					destIndex = 0;
				}
				
				System.arraycopy(data, sourceIndex, this.data, destIndex, Math.min(rawDataSettings.getOpacity() * intersection.getHeight(), data.length - sourceIndex));
			}
			else
			{
				// otherwise the overlapping bytes of each line are copied
				int bitsPerPixel = rawDataSettings.getClipper().getBitsPerPixel();
				int rightEndMask = 0xFF;
				if (boundings.getLeft() % 8 != 0)
				{
					rightEndMask = rightEndMask >> (boundings.getLeft() % 8);
				}
				
				int leftEndMask = 0xFF;
				if (boundings.getRight() % 8 != 0 && boundings.getRight() < settings.getRight())
				{
					leftEndMask = leftEndMask << (8 - (boundings.getRight() % 8));
				}
				
				// i - input
				int iLineBytesFrom = (boundings.getLeft() * bitsPerPixel) / 8;
				int iLineBytesUntil = ((boundings.getRight() * bitsPerPixel) - 1) / 8;
				int iLineBytesTotal = iLineBytesUntil - iLineBytesFrom + 1;
				// o - output
				int oLineBytesFrom = (this.settings.getLeft() * bitsPerPixel) / 8;
				int oLineBytesUntil = ((intersection.getRight() * bitsPerPixel) - 1) / 8;
				int oLineBytesTotal = oLineBytesUntil - ((intersection.getLeft() * bitsPerPixel) / 8) + 1;
				int iLineFrom = 0;
				int oLineFrom = boundings.getTop() - this.settings.getTop();
				if (oLineFrom < 0)
				{
					// Rows of the part above the area's top are skipped in the input,
					// iLineBytesTotal bytes each.
					iLineFrom = (this.settings.getTop() - boundings.getTop()) * iLineBytesTotal;
					oLineFrom = 0;
				}
				
				// Byte offset of the part within an output line. When the part starts left of the
				// area, the extra input bytes are skipped instead.
				int oLineShiftTo = iLineBytesFrom - oLineBytesFrom;
				if (oLineShiftTo < 0)
				{
					iLineFrom += ((-1) * oLineShiftTo);
					oLineShiftTo = 0;
				}
				
				for (int i = 0; i < intersection.getHeight(); i++)
				{
					int iOffset = iLineFrom + (i * iLineBytesTotal);
					// Each row advances one full output line, getOpacity bytes.
					int oOffset = oLineShiftTo + ((oLineFrom++) * rawDataSettings.getOpacity());
					System.arraycopy(data, iOffset, this.data, oOffset, oLineBytesTotal);
				}
			}
		}
	}
	
	/** 
	 Writes the specified boundings.
	 
	 @param boundings The bounds.
	 @param data The data.
	 @param topLeft The top left point.
	 @param bottomRight The bottom right point.
	 @param fillSettings The filling.
	
	*/
	public final void write(Rect2 boundings, byte[] data, IntPoint topLeft, IntPoint bottomRight, FillSettings fillSettings)
	{
		// fillSettings is ignored; the part is written like any other part.
		write(boundings.getBounds(), data, topLeft.copy(), bottomRight.copy());
	}
}
