/*
 * Integer constants for duplex modes, each paired with a display name and registered with EnumBase
 * when the class is loaded.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public final class DuplexMode extends EnumBase
{
  public static final int DEFAULT = -1;
  public static final int HORIZONTAL = 3;
  public static final int SIMPLEX = 1;
  public static final int VERTICAL = 2;

  static
  {
    // The registered numbers must match the constants above; they are passed as long values.
    EnumBase.register(new EnumBase.ValueEnumInfo(DuplexMode.class, Integer.class)
    {
      {
        addValue("Default", -1L);
        addValue("Horizontal", 3L);
        addValue("Simplex", 1L);
        addValue("Vertical", 2L);
      }
    });
  }
}
