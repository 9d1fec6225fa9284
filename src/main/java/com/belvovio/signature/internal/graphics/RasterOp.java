/*
 * Defines named raster operation codes as int constants and registers each one with Enum under its
 * name. The registration uses SimpleEnum rather than the FlaggedEnum used by FontStyle2. Every
 * literal in the static block must equal its field when that field is widened to long.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.core.shared.runtime.system.Enum;

public final class RasterOp extends Enum {
	public final static int blackness = 66;
	public final static int captureBlt = 1073741824;// 0x40000000;
	public final static int destinationInvert = 5570569;
	public final static int mergeCopy = 12583114;
	public final static int mergePaint = 12255782;
	/**
	 * This value is Integer.MIN_VALUE, the only negative constant here. Like captureBlt, it
	 * occupies a single high bit.
	 */
	public final static int noMirrorBitmap = -2147483648;// 0x80000000;
	public final static int notSourceCopy = 3342344;
	public final static int notSourceErase = 1114278;
	public final static int patCopy = 15728673;
	public final static int patInvert = 5898313;
	public final static int patPaint = 16452105;
	public final static int sourceAnd = 8913094;
	public final static int sourceCopy = 13369376;
	public final static int sourceErase = 4457256;
	public final static int sourceInvert = 6684742;
	public final static int sourcePaint = 15597702;
	public final static int whiteness = 16711778;

  static {
    // Each addConstant call pairs a display name with the long form of the field's value. Lookups
    // by name and by value rely on the two lists matching.
    Enum.register(new SimpleEnum(RasterOp.class, Integer.class) {
      {
        addConstant("Blackness", 66L);
        addConstant("CaptureBlt", 1073741824L);
        addConstant("DestinationInvert", 5570569L);
        addConstant("MergeCopy", 12583114L);
        addConstant("MergePaint", 12255782L);
        // The long literal is negative, so it equals the int field sign-extended. Writing
        // 2147483648L would register a different value.
        addConstant("NoMirrorBitmap", -2147483648L);
        addConstant("NotSourceCopy", 3342344L);
        addConstant("NotSourceErase", 1114278L);
        addConstant("PatCopy", 15728673L);
        addConstant("PatInvert", 5898313L);
        addConstant("PatPaint", 16452105L);
        addConstant("SourceAnd", 8913094L);
        addConstant("SourceCopy", 13369376L);
        addConstant("SourceErase", 4457256L);
        addConstant("SourceInvert", 6684742L);
        addConstant("SourcePaint", 15597702L);
        addConstant("Whiteness", 16711778L);
      }
    });
	}
}
