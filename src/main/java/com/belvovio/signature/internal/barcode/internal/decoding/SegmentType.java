/*
 * Lists four segmentation modes, each with a fixed integer code from 0 to 3. getAll returns a
 * fresh copy of the values, and fromName looks a mode up by its exact constant name.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

/// <summary>
/// Image segmentation type.
/// </summary>
public enum SegmentType
{
    Gray(0),

	ColorQuantization(1),

	MedianSmoothing(2),

	ARGBImage(3);

	private final int code;
	
	public static SegmentType[] getAll() { return values().clone(); }

	public static SegmentType fromName(String name) {return valueOf(SegmentType.class, name); }

	private SegmentType(int code) { this.code = code; }

	public int getCode() { return code; }
}
