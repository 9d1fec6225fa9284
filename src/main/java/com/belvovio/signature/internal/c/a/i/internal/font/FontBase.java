package com.belvovio.signature.internal.c.a.i.internal.font;

import com.belvovio.signature.internal.collections6.HashTable;

import java.util.Arrays;
import java.util.List;

/**
 Represents native base font.
*/
public class FontBase {

	/**
	 * Fixed-size list shared by all callers of getDefaultFamilies. add and remove throw, and set
	 * changes it for everyone.
	 */
	private static final List<String> DEFAULT_FAMILIES;

	/**
	 Gets default families.
	 
	 @return The families.
	*/
	public static List<String> getDefaultFamilies() {
		return DEFAULT_FAMILIES;
	}

	/**
	 Defines basic metrics info.
	*/
	protected HashTable metrics;

	/**
	 Returns basic metrics info.
	 
	 @return HashTable of basic metrics info.
	*/
	public final HashTable getMetrics() {
		return metrics;
	}

	/**
	 Sets basic metrics info.
	 
	 @param value HashTable of basic metrics info.
	*/
	public final void setMetrics(HashTable value) {
		metrics = value;
	}

	/**
	 Ascent.
	**/
	protected float ascent;

	/**
	 Gets ascent.
	 
	 @return Ascent.
	*/
	public final float getAscent() {
		return ascent;
	}

	/**
	 Sets ascent.
	 
	 @param value Ascent.
	*/
	public final void setAscent(float value) {
		ascent = value;
	}

	/**
	 Descent.
	*/
	protected float descent;

	/**
	 Line gap.
	*/
	protected float lineGap;

	/**
	 CapHeight.
	*/
	protected float capHeight;

	/**
	 Initializes a new instance of the {@link FontBase} class.
	*/
	public FontBase() {
		// Each new instance starts with one key per default family, each mapped to null.
		metrics = new HashTable();
		for (String family : DEFAULT_FAMILIES) {
			metrics.add(family, null);
		}
	}

	static {
		DEFAULT_FAMILIES = Arrays.asList("Arial", "Times", "Courier");
	}
}
