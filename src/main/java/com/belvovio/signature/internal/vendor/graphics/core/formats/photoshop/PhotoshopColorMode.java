/*
 * Registers color mode names with EnumBase as Short-backed constants keyed by numeric code. The
 * codes are not contiguous: 5 and 6 have no name.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.photoshop;

import com.belvovio.signature.internal.vendor.graphics.core.common.EnumBase;

/**
 * Specifies the color mode of the image.
 */
public final class PhotoshopColorMode extends EnumBase {
  static {
    EnumBase.register(new EnumDefinition(PhotoshopColorMode.class, Short.class) {
      {
        addConstant("Bitmap", 0L);
        addConstant("Grayscale", 1L);
        addConstant("Indexed", 2L);
        addConstant("Rgb", 3L);
        addConstant("Cmyk", 4L);
        addConstant("Multichannel", 7L);
        addConstant("Duotone", 8L);
        addConstant("Lab", 9L);
      }
    });
  }

  /**
   * The class is never instantiated, and its constants live only in the EnumBase registration.
   */
  private PhotoshopColorMode() {
  }
}
