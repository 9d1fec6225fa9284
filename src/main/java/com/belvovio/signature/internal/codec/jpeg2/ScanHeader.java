/*
 * Holds the fields of a JPEG start-of-scan segment and reads or writes that segment. read skips
 * the two length bytes, then for each component reads an id and a table selector byte, matches the
 * id against the segment tags in the coding parameters, and stores the selector on the matched
 * segment. It then reads the spectral start, spectral end and approximation bytes. write emits the
 * 0xFF 0xDA marker, a length, the component count, a tag and selector byte per component, and the
 * same three trailing bytes.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.xmpexceptions.XmpConversionException;
import com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException;

public class ScanHeader
{
	public byte spectralEnd = 63;
    public byte spectralStart;
    /**
     * Packs two four-bit values: the high value in bits 4 to 7 and the low value in bits 0 to 3.
     */
    public byte approximation;
	public int[] componentIds;
	public ScanHeader(byte spectralStart, byte spectralEnd, int approxHigh, int approxLow, int componentsCount)
	{
		// The ids start as a zero-filled array of the given length.
		this(spectralStart, spectralEnd, approxHigh, approxLow, new int[componentsCount]);
	}
	public ScanHeader(byte spectralStart, byte spectralEnd, int approxHigh, int approxLow, int[] componentIds)
	{

		this.setApproxHigh(approxHigh);
		this.setApproxLow(approxLow);
		this.spectralStart = spectralStart;
		this.spectralEnd = spectralEnd;
		this.componentIds = componentIds;
	}
	public final int getApproxHigh()
	{
		// Shifts the high nibble down, so 0x21 gives 2.
		return (byte)((this.approximation & 0xff) >> 4) & 0xff;
	}
	public final void setApproxHigh(int value)
	{
		approximation = (byte)((approximation & 0xff) | (value << 4));
	}
	public final int getApproxLow()
	{
		return (byte)((approximation & 0xff) & 0xF) & 0xff;
	}
	public final void setApproxLow(int value)
	{
		// Keeps the high nibble and replaces the low one, so 0x20 with value 1 gives 0x21.
		approximation = (byte)((approximation & 0xff) & 0xF0 | value);
	}
	private int[] coefficients = new int[10];
	public final int[] getCoefficients()
	{
		return this.coefficients;
	}
	public final void setCoefficients(int[] value)
	{
		this.coefficients = value;
	}

	
	private int prevDc;
	public final int getPrevDc()
	{
		return this.prevDc;
	}
	public final void setPrevDc(int value)
	{
		this.prevDc = value;
	}

	
	private int prevAc;
	public final int getPrevAc()
	{
		return this.prevAc;
	}
	public final void setPrevAc(int value)
	{
		this.prevAc = value;
	}

	private int eobRun;
	public final int getEobRun()
	{
		return this.eobRun;
	}
	public final void setEobRun(int value)
	{
		this.eobRun = value;
	}

	/** 
	 Initializes a new instance of the ScanHeader class.
	*/
	public ScanHeader()
	{
	}

	/** 
	 Read scan header from a stream.
	 
	 @param reader Input stream.
	 @param parameters The image coding parameters.
	 @return The scan header that was read.
	*/
	public static ScanHeader read(BufferedStreamReader reader, CodingParameters parameters)
	{
        ScanHeader header = new ScanHeader();
		// The two length bytes are skipped, so the loop count comes only from the component count
		// byte.
		reader.skip(2);
		int componentCount;
		{
			int[] componentCount_out = new int[] { 0 };
			reader.readUInt8(componentCount_out);
			componentCount = componentCount_out[0];
		}
		header.componentIds = new int[componentCount];
		for (int i = 0; i < componentCount; i++)
		{
			int componentId;
			{
				int[] componentId_out = new int[] { 0 };
				reader.readUInt8(componentId_out);
				componentId = componentId_out[0];
			}
			int componentIndex = 0;
			boolean found = false;
			// The first segment whose tag equals the id wins, and its index receives the selector
			// byte.
			for (int j = 0; j < parameters.getSegments().length; j++)
			{
					if ((parameters.getSegments()[j].getTag() & 0xff) == componentId)
					{
						found = true;
						componentIndex = j;
						break;
					}
			}

			if (!found)
			{
				throw new XmpRuntimeException(StringHelper.EMPTY, 
					new XmpConversionException("Corrupted Jpeg scan component id definition. Cannot load image."));
			}

			header.componentIds[i] = componentId;
			int bitsAandD;
			{
				int[] bitsAandD_out = new int[] { 0 };
				reader.readUInt8(bitsAandD_out);
				bitsAandD = bitsAandD_out[0];
			}
			// The whole selector byte is stored as a value from 0 to 255, not split into nibbles.
			parameters.getSegments()[componentIndex].setBitsA((byte)bitsAandD & 0xff);
		}

			int ss;
			{
				int[] ss_out = new int[] { 0 };
				reader.readUInt8(ss_out);
				ss = ss_out[0];
			}
			int se;
			{
				int[] se_out = new int[] { 0 };
				reader.readUInt8(se_out);
				se = se_out[0];
			}
			int a;
			{
				int[] a_out = new int[] { 0 };
				reader.readUInt8(a_out);
				a = a_out[0];
			}

			header.spectralStart = (byte)ss;
			header.spectralEnd = (byte)se;
			header.approximation = (byte)a;
			return header;
	}

	/** 
	 Writes a scan header to the specified writer.
	 
	 @param writer The writer.
	 @param parameters The image coding parameters.
	 @param header The scan header.
	*/
	public static void write(JpegOutputWriter writer, CodingParameters parameters, ScanHeader header)
	{
			writer.writeByte((byte)0xFF);
			writer.writeByte((byte)0xda);
			// The length counts 2 length bytes, 1 count byte, 2 bytes per component and 3 trailing
			// bytes, so three components give 6 + 6 = 12.
			writer.writeUInt16((6 + 2 * header.componentIds.length) & 0xffff);
			writer.writeByte((byte)header.componentIds.length);
			for (int i = 0; i < header.componentIds.length; i++)
			{
				// Each entry of componentIds is used here as an index into the segments array.
				JpegScanComponent segment = parameters.getSegments()[header.componentIds[i]];
				// Joins the segment's two nibbles into one selector byte, so 1 and 0 give 0x10.
				byte bitsAandD = (byte)(((segment.getHighNibble() & 0xff) << 4) | (segment.getLowNibble() & 0xff));
                writer.writeByte(segment.getTag());
				writer.writeByte(bitsAandD);
			}

			writer.writeByte(header.spectralStart);
			writer.writeByte(header.spectralEnd);
			writer.writeByte(header.approximation);
	}

}
