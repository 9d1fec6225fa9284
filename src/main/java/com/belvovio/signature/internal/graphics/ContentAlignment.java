/*
 * Defines the nine alignment positions as distinct powers of two: top row 1, 2, 4; middle row 16,
 * 32, 64; bottom row 256, 512, 1024. The static block registers the same names and values with
 * Enum as a SimpleEnum. The literals there must stay equal to the fields, or name lookups and int
 * values will disagree.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.core.shared.runtime.system.Enum;

public final class ContentAlignment extends Enum {
	public final static int bottomCenter = 512;
	public final static int bottomLeft = 256;
	public final static int bottomRight = 1024;
	public final static int middleCenter = 32;
	public final static int middleLeft = 16;
	public final static int middleRight = 64;
	public final static int topCenter = 2;
	public final static int topLeft = 1;
	public final static int topRight = 4;

  static {
    Enum.register(new SimpleEnum(ContentAlignment.class, Integer.class) {
      {
        addConstant("BottomCenter", 512L);
        addConstant("BottomLeft", 256L);
        addConstant("BottomRight", 1024L);
        addConstant("MiddleCenter", 32L);
        addConstant("MiddleLeft", 16L);
        addConstant("MiddleRight", 64L);
        addConstant("TopCenter", 2L);
        addConstant("TopLeft", 1L);
        addConstant("TopRight", 4L);
      }
    });
	}
}
