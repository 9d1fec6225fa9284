/*
 * Registers the PNG color type names with EnumBase as Integer-backed constants. The codes 0, 2, 3,
 * 4 and 6 are the PNG color type values, so 1 and 5 have no name.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.colortype;

import com.belvovio.signature.internal.vendor.graphics.core.common.EnumBase;

/**
 * Specifies the mode that PNG uses for colors in the image.
 */
public final class PngColorType2 extends EnumBase {
  static {
    EnumBase.register(new EnumDefinition(PngColorType2.class, Integer.class) {
      {
        addConstant("Grayscale", 0L);
        addConstant("Truecolor", 2L);
        addConstant("IndexedColor", 3L);
        addConstant("GrayscaleWithAlpha", 4L);
        addConstant("TruecolorWithAlpha", 6L);
      }
    });
  }

  /**
   * The class is never instantiated, and its constants exist only through the registration above.
   */
  private PngColorType2() {
  }
}
