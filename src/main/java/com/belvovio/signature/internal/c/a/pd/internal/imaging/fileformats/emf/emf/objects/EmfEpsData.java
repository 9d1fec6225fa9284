package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

/**
 * Represents the record structure for the EmrEpsData structure
 */
final public class EmfEpsData extends EmfObject {

	/**
	 * Stored as given and not checked against the PostScript data length.
	 */
	private int sizeData;  // UINT_32

	public int getSizeData() {
		return sizeData;
	}

	public void setSizeData(int value) {
		sizeData = value;
	}

	// Specifies the version of the record.
	// This field MUST be set to 0x00000001.
	private int version;  // INT_32

	/**
	 * Reads 0 until setVersion succeeds, since only 1 passes the setter.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int value) {
		// Rejects before assigning, so a failed call leaves the previous version in place.
		if (value != 0x00000001)
			throw new ArgumentOutOfRangeException("value");
		version = value;
	}

	private EmfPoint28To4 [] points;

	public EmfPoint28To4 [] getPoints() {
		return points;
	}

	/**
	 * Arrays are kept by reference, not copied.
	 */
	public void setPoints(EmfPoint28To4 [] value) {
		points = value;
	}

	private byte[] postScriptData;

	public byte[] getPostScriptData() {
		return postScriptData;
	}

	public void setPostScriptData(byte[] value) {
		postScriptData = value;
	}
}
