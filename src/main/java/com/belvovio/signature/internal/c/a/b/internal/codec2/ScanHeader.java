/*
 * Models a JPEG start-of-scan segment: the components taking part, the spectral range and a packed
 * byte with two table ids in its nibbles. readScanHeader parses the body after the marker,
 * resolving each scan component against the frame header and storing its selector byte on that
 * frame component. writeScanHeader emits the 0xFF 0xDA marker, the length and the body, building
 * each selector byte from the component's high and low nibbles.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.imaging.engine.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;

/**
 * Represents scanning data header
 * */
public class ScanHeader {
	/**
	 * The high nibble holds the DC table id and the low nibble the AC table id, per the accessors
	 * below; 0x21 reads as DC 2 and AC 1.
	 */
	public byte tableIds;
	public byte spectralEnd = 63;
	public byte spectralStart;
    private int[] coefficients = new int[10];
	public int[] componentIndices;
	private int xOffset;
	private int yOffset;
	private int stride;

	public ScanHeader(byte spectralStart, byte spectralEnd, int ac, int dc, int numComponents) {
        this(spectralStart, spectralEnd, ac, dc, new int[numComponents]);
	}

    /**
     * The array passed as coefficients is stored as componentIndices, while the coefficients field
     * keeps its 10-element default.
     */
    public ScanHeader(byte spectralStart, byte spectralEnd, int ac, int dc, int[] coefficients) {
        setDcTableId(ac);
        setAcTableId(dc);
        this.spectralStart = spectralStart;
        this.spectralEnd = spectralEnd;
        this.componentIndices = coefficients;
    }

	public ScanHeader() {
    }

    public final int getDcTableId() {
        return (byte)(((tableIds & 0xff) >> 4)) & 0xff;
    }

    public final void setDcTableId(int value) {
        // ORs the shifted value in without clearing the high nibble first, so it yields the plain
        // id only while that nibble is still zero, as it is in the constructors.
        this.tableIds = (byte)((this.tableIds & 0xff) | (value << 4));
    }

    public final int getAcTableId() {
        return (byte)((this.tableIds & 0xff) & 0xf) & 0xff;
    }

    public final void setAcTableId(int value) {
        // Clears only the low nibble, so a value above 15 would spill into the high nibble.
        this.tableIds = (byte)((this.tableIds & 0xff & 0xf0) | value);
    }

    public final int[] getCoefficients() {
        return coefficients;
    }

    public final void setCoefficients(int[] value) {
        coefficients = value;
    }

    public final int getXOffset() {
		return xOffset;
	}

	public final void setXOffset(int value) {
		xOffset = value;
	}

	public final int getYOffset() {
		return yOffset;
	}

	public final void setYOffset(int value) {
		yOffset = value;
	}

	public final int getStride() {
		return stride;
	}

	public final void setStride(int value) {
		stride = value;
	}

    /**
     * Reads the ScanHeader object from source stream.
     *
     * @param header the source stream.
     * @param frameHeadersj the frame header holding the components.
     * @return The read scan header.
     */
	public static ScanHeader readScanHeader(BufferedByteReader header, FrameHeader2 frameHeadersj) {
		ScanHeader scanHeader = new ScanHeader();
        // Skips the two segment length bytes without checking them against the component count.
        header.skipBytes(2);
		int[] valueWrapper = new int[] {0};
        header.readByte(valueWrapper);
		int compsCount = valueWrapper[0];
		scanHeader.componentIndices = new int[compsCount];

		for (int i = 0; i < compsCount; i++) {
        	valueWrapper = new int[] {0};
        	header.readByte(valueWrapper);
			int scanCompId = valueWrapper[0];
			int componentIndex = 0;
			boolean found = false;
			for (int j = 0; j < frameHeadersj.getComponents().length; j++) {
				// Scan components are matched by identifier, the byte readFrameHeader kept via
				// setGuardBits; the first match wins.
				if ((frameHeadersj.getComponents()[j].getGuardBits() & 0xff) == scanCompId) {
					found = true;
					componentIndex = j;
					break;
				}
			}

			if (!found) {
				throw new XmpBaseException(ErrorText.EMPTY, new XmpIoException("Corrupted Jpeg scan component id definition. Cannot load image."));
			}

			scanHeader.componentIndices[i] = scanCompId;

        	valueWrapper = new int[] {0};
        	header.readByte(valueWrapper);
			// The selector byte is stored on the matched frame component, not on this header.
			byte huffmanIds = (byte) valueWrapper[0];

			frameHeadersj.getComponents()[componentIndex].setHuffmanTableIds(huffmanIds & 0xff);
		}

		byte Ss;
		byte Se;
		byte Ah;

        // The final three bytes are read in order into spectralStart, spectralEnd and tableIds.
        valueWrapper = new int[] { 0 };
        header.readByte(valueWrapper);
        int sstmp = valueWrapper[0];

        valueWrapper = new int[] { 0 };
        header.readByte(valueWrapper);
        int setmp = valueWrapper[0];

        valueWrapper = new int[] { 0 };
        header.readByte(valueWrapper);
        int ahtmp = valueWrapper[0];

        Ss = (byte) (sstmp);
        Se = (byte) (setmp);
        Ah = (byte) (ahtmp & 0xff);

		scanHeader.spectralStart = Ss;
		scanHeader.spectralEnd = Se;
		scanHeader.tableIds = Ah;

		return (scanHeader);
	}

    /**
     * Write the ScanHeader object to output stream.
     *
     * @param output The output stream for ScanHeader object.
     * @param frameHeader The FrameHeader2 object.
     * @param scanHeader The ScanHeader object to write.
     */
	public static void writeScanHeader(WordWriter output, FrameHeader2 frameHeader, ScanHeader scanHeader) {
		output.writeByte((byte) 0xFF);
		output.writeByte((byte) 0xDA);
		// The length covers two length bytes, the count byte and the three closing bytes (6), plus
		// two bytes per component, so three components give 12.
		output.writeShort(6 + 2 * scanHeader.componentIndices.length & 0xFFFF);
		output.writeByte((byte) scanHeader.componentIndices.length);
		for (int i = 0; i < scanHeader.componentIndices.length; i++) {
			// Here componentIndices entries serve as positions in the frame's component array.
			AlternateScan component = frameHeader.getComponents()[scanHeader.componentIndices[i]];

			byte haltbyte = (byte) (((component.getHighNibble() & 0xff) << 4) | (component.getLowNibble() & 0xff));

			output.writeByte(component.getGuardBits());
			output.writeByte(haltbyte);
		}

		output.writeByte(scanHeader.spectralStart);
		output.writeByte(scanHeader.spectralEnd);
		output.writeByte(scanHeader.tableIds);
	}
}
