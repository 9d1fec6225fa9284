/*
 * Lists the integer type codes for the chunks this package encodes, plus UNKNOWN_TYPE as zero, and
 * registers each code with EnumBase under a four-character name so it can be looked up by name.
 * The class only carries constants and this static registration.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Chunk type identifiers
 */

public final class ChunkType extends EnumBase {
	/**
	 * Header
	 */
	public static final int HEADER_TYPE = 1229472850;
	/**
	 * Palette
	 */
	public static final int PALETTE_TYPE = 1347179589;
	/**
	 * Data
	 */
	public static final int DATA_TYPE = 1229209940;
	/**
	 * End
	 */
	public static final int END_TYPE = 1229278788;
	/**
	 * Histogram
	 */
	public static final int HISTOGRAM_TYPE = 1749635924;
	/**
	 * Background
	 */
	public static final int BACKGROUND_TYPE = 1649100612;
	/**
	 * Transparency
	 */
	public static final int TRANSPARENCY_TYPE = 1951551059;
	/**
	 * Gamma
	 */
	public static final int GAMMA_TYPE = 1732332865;
	/**
	 * Chromaticity
	 */
	public static final int CHROMATICITY_TYPE = 1665684045;
	/**
	 * Significant bits
	 */
	public static final int SIGNIFICANT_BITS_TYPE = 1933723988;
	/**
	 * Text
	 */
	public static final int TEXT_TYPE = 1950701684;
	/**
	 * Compressed text
	 */
	public static final int COMPRESSED_TEXT_TYPE = 2052348020;
	/**
	 * Time
	 */
	public static final int TIME_TYPE = 1950960965;
	/**
	 * Physical dimensions
	 */
	public static final int PHYSICAL_TYPE = 1883789683;
	/**
	 * Unknown type
	 */
	public static final int UNKNOWN_TYPE = 0;
	static {
	    // The registered values repeat the constants as literals rather than referring to them. A
	    // code changed above must also be changed here, or the name lookup and the int constant
	    // will disagree.
	    EnumBase.register(new EnumBase.EnumDefinition(ChunkType.class, Integer.class) {
	        {
	            this.addValue("IHDR", (long) 1229472850L);
	            this.addValue("PLTE", (long) 1347179589L);
	            this.addValue("IDAT", (long) 1229209940L);
	            this.addValue("IEND", (long) 1229278788L);
	            this.addValue("hIST", (long) 1749635924L);
	            this.addValue("bKGD", (long) 1649100612L);
	            this.addValue("tRNS", (long) 1951551059L);
	            this.addValue("gAMA", (long) 1732332865L);
	            this.addValue("cHRM", (long) 1665684045L);
	            this.addValue("sBIT", (long) 1933723988L);
	            this.addValue("tEXt", (long) 1950701684L);
	            this.addValue("zTXt", (long) 2052348020L);
	            this.addValue("tIME", (long) 1950960965L);
	            this.addValue("pHYs", (long) 1883789683L);
	            // Zero is registered as Unknown to match UNKNOWN_TYPE.
	            this.addValue("Unknown", (long) 0L);
	        }
	    });
	}

	/**
	 * Private, so the class is used only through its static constants and registration.
	 */
	private ChunkType() {
	}
}
