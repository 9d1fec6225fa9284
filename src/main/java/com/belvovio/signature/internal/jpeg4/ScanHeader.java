package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.core.imaging.lib.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.core.imaging.lib.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * The ScanHeader represents the Jpeg scan header segment and contains all the 
 * required information for a coded scan.
 */
public class ScanHeader
{
	
	/**
	 * The component Ids.
	 */
	public int[] componentIds;
	
	/**
	 * For a sequential scan, this is 0. For a progressive scan, this is the first
	 * zigzag index from which data will be encoded.
	 */
	public byte spectralStart;
	
	/**
	 * For a sequential scan, this is always 63. For a progressive scan, this is the last
	 * zigzag index from which data will be encoded.
	 */
	public byte spectralEnd = 63;
	
	/**
	 * Specifies the successive highest and lowest bit position at which the DC data at
	 * the current sampling point is encoded.
	 */
	private byte successiveApproximation;
	
	/**
	 * Specifies the successive highest and lowest bit position at which the DC data at
	 * the current sampling point is encoded.
	 * @param value The value containing the successive highest and low approximation bits.
	 */
	public void setSuccessiveApproximation(byte value)
	{
		successiveApproximation = value;
	}
	
	/**
	 * Initializes a new instance of the ScanHeader class.
	 * @param spectralStart The spectral start index.
	 * @param spectralEnd The spectral end index.
	 * @param high The successive approximation high.
	 * @param low The successive approximation low.
	 * @param componentCount The total number of components.
	 */
	public ScanHeader(byte spectralStart, byte spectralEnd, int high, int low, int componentCount)
	{
		// The id array is zero-filled with the given length; each slot is meant to be set by index
		// afterwards.
		this(spectralStart, spectralEnd, high, low, new int[componentCount]);
	}
	
	/**
	 * Initializes a new instance of the ScanHeader class.
	 * @param spectralStart The spectral start index.
	 * @param spectralEnd The spectral end index.
	 * @param high The 4 bits high successive approximation component.
	 * @param low The 4 bits low approximation component.
	 * @param componentIds Array containing all the component Ids.
	 */
	public ScanHeader(byte spectralStart, byte spectralEnd, int high, int low, int[] componentIds)
	{
		// The packed byte starts at zero here, so the two setters give (high << 4) | low. For
		// example, high 1 and low 0 give 0x10.
		setSuccessiveHigh(high);
		setSuccessiveLow(low);
		this.spectralStart = spectralStart;
		this.spectralEnd = spectralEnd;
		this.componentIds = componentIds;
	}

	/**
	 * Initializes a new instance of the ScanHeader class.
	 */
	public ScanHeader()
	{
	}
	
	/**
	 * Gets the 4 higher bits containing the successive approximation high.
	 * @return The successive high.
	 */
	public int getSuccessiveHigh()
	{
		// Unsigned high nibble of the packed byte. For example, 0x21 gives 2 here and 1 from
		// getSuccessiveLow.
		return (successiveApproximation & 0xFF) >> 4;
	}
	
	/**
	 * Sets the 4 higher bits containing the successive approximation high.
	 * @param value The successive high.
	 */
	public void setSuccessiveHigh(int value)
	{
		// Shifts value into bits 4-7. Only 0..15 fits, because the byte cast drops anything above
		// bit 7.
		successiveApproximation = (byte)((successiveApproximation & 0xFF) | (value << 4));
	}
	
	/**
	 * Gets the 4 lower bits containing the successive approximation low. 
	 * @return The successive low.
	 */
	public int getSuccessiveLow()
	{
		return (successiveApproximation & 0xFF & 0x0F);
	}
	
	/**
	 * Sets the 4 lower bits containing the successive approximation low. 
	 * @param value The successive low.
	 */
	public void setSuccessiveLow(int value)
	{
		// Keeps bits 4-7 and ORs value into the low nibble. Value must be 0..15, or it also sets
		// high-nibble bits.
		successiveApproximation = (byte)(((successiveApproximation & 0xFF) & 0xF0) | value);
	}

	/**
	 * The dc predictors. Used for differentially encoding the DC coefficients.
	 */
	private int[] dcPredictors = new int[10];
	
	/**
	 * Gets the dc predictors. Used for differentially encoding the DC coefficients.
	 * @return The dc predictors array.
	 */
	public int[] getDcPredictors()
	{
		// Returns the live array, not a copy, so writes through it change this header.
		return dcPredictors;
	}
	
	/**
	 * Sets the dc predictors. Used for differentially encoding the DC coefficients.
	 * @param value The dc predictors array.
	 */
	public void setDcPredictors(int[] value)
	{
		dcPredictors = value;
	}

	/**
	 * The dc predictor y.
	 */
	private int dcPredictorY;
	
	/**
	 * The dc predictor y.
	 * @return The dc predictor y.
	 */
	public int getDcPredictorY()
	{
		return dcPredictorY;
	}
	
	/**
	 * The dc predictor y.
	 * @param value The dc predictor y.
	 */
	public void setDcPredictorY(int value)
	{
		dcPredictorY = value;
	}
	
	/**
	 * The dc predictor Cb.
	 */
	private int dcPredictorCb;

	/**
	 * The dc predictor Cb.
	 * @return The dc predictor.
	 */
	public int getDcPredictorCb()
	{
		return dcPredictorCb;
	}
	
	/**
	 * The dc predictor Cb.
	 * @param value The dc predictor.
	 */
	public void setDcPredictorCb(int value)
	{
		dcPredictorCb = value;
	}

	/**
	 * The dc predictor Cr.
	 */
	private int dcPredictorCr;
	
	/**
	 * The dc predictor Cr.
	 * @return The dc predictor.
	 */
	public int getDcPredictorCr()
	{
		return dcPredictorCr;
	}
	
	/**
	 * The dc predictor Cr.
	 * @param value The dc predictor.
	 */
	public void setDcPredictorCr(int value)
	{
		dcPredictorCr = value;
	}

	/**
	 * Reads the scan header from the specified Jpeg segment data.
	 * @param reader The reader.
	 * @param frame The frame header for the current image.
	 * @return The ScanHeader.
	 */
	public static ScanHeader readScanHeader(JpegStreamReader reader, JpegFrameHeader frame)
	{
		ScanHeader scanHeader = new ScanHeader();

		// Skip header length.
		reader.skip(2);

		// Number of components.
		final int[] componentCount = new int[] { 0 };
        // Component count byte. A count of zero gives an empty id array, and no component entries
        // are read.
        reader.readUInt8(componentCount);
		scanHeader.componentIds = new int[componentCount[0]];
		int[] tmp = new int[] { 0 };
		for (int nc = 0; nc < componentCount[0]; nc++)
		{
			int componentId;
            tmp[0] = 0;
            reader.readUInt8(tmp);
            componentId = tmp[0];
			
			// Find reference to component for the current scan.
			boolean found = false;
			int referenceIndex = 0;
			FrameComponent[] refcomp = frame.getComponents();
			// The id is matched against what each frame component returns from getPrecision(). If
			// several match, the first one wins.
			for (int index = 0; index < refcomp.length; index++)
			{
				if ((int)(refcomp[index].getPrecision() & 0xFF) == componentId)
				{
					found = true;
					referenceIndex = index;
					break;
				}
			}

			// A scan id with no matching frame component stops the load.
			if (!found)
			{
				throw new FrameworkException(StringFormatter.EMPTY, new ImageLoadException("Corrupted Jpeg scan component id definition. Cannot load image."));
			}

			scanHeader.componentIds[nc] = componentId;
            tmp[0] = 0;
            // The byte after the id is stored whole on the matched frame component as its table
            // indices.
            reader.readUInt8(tmp);
            refcomp[referenceIndex].setTableIndices(tmp[0]);
		}

		// Spectral start, spectral end and the approximation byte follow the component list, in
		// that order.
		int[] aux = new int[] { 0 };
        reader.readUInt8(aux);
        int spectralStart = aux[0];
        aux[0] = 0;
        reader.readUInt8(aux);
        int spectralEnd = aux[0];
        aux[0] = 0;
        reader.readUInt8(aux);
        int ah = aux[0];
		scanHeader.spectralStart = (byte)spectralStart;
		scanHeader.spectralEnd = (byte)spectralEnd;
		// Stored as read, bypassing the nibble setters, so both nibbles come through unchanged.
		scanHeader.successiveApproximation = (byte)ah;

		return scanHeader;
	}

	/**
	 * Writes the scan header to the specified data writer.
	 * @param writer The output jpeg data writer.
	 * @param frame The frame header with the frame components.
	 * @param header The current scan header.
	 */
	public static void writeScanHeader(DataWriter writer, JpegFrameHeader frame, ScanHeader header)
	{
		// Start-of-scan marker.
		writer.writeByte((byte)0xFF);
		writer.writeByte((byte)0xDA);

		// Counts the length field itself, the component count, spectral start, spectral end and
		// the approximation byte (6 bytes), plus 2 bytes per component. For example, 3 components
		// give 12.
		writer.writeShort((int)(6 + (2 * header.componentIds.length)) & 0xFFFF);
		writer.writeByte((byte)header.componentIds.length);

		for (int i = 0; i < header.componentIds.length; ++i)
		{
			// Each componentIds value is used directly as an index into the frame components, so
			// it must be below that array's length.
			FrameComponent refcomp = frame.getComponents()[header.componentIds[i]];

			// AC table index goes in the high nibble and DC in the low. For example, AC 1 and DC 0
			// give 0x10.
			byte compSelector = (byte)((((int)(refcomp.getAcTableIndex() & 0xFF)) << 4) | ((int)(refcomp.getDcTableIndex() & 0xFF)));
			writer.writeByte(refcomp.getPrecision());
			writer.writeByte(compSelector);
		}

		writer.writeByte(header.spectralStart);
		writer.writeByte(header.spectralEnd);
		writer.writeByte(header.successiveApproximation);
	}
}
