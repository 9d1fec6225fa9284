/*
 * Maps lowercase color names to Color2 constants in both directions through one static ValueMap,
 * which is filled once when the class loads. An unknown name gives Color2.EMPTY, and an unmapped
 * color gives the empty string.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ValueMap;

final class NamedColors {
  /**
   * It is written only in the static initializer below, so both lookups read a table that is
   * already filled.
   */
  private static ValueMap<Color2> colorMap;

  static Color2 parseColor(String colorName) {
    return colorMap.getValue(colorName, Color2.EMPTY);
  }

  static String getColorName(Color2 color) {
    return colorMap.getKey(color, "");
  }

  static {
    (colorMap = new ValueMap()).add("none", Color2.NONE);
    colorMap.add("maroon", Color2.MAROON);
    colorMap.add("red", Color2.RED);
    colorMap.add("yellow", Color2.YELLOW);
    colorMap.add("olive", Color2.OLIVE);
    colorMap.add("purple", Color2.PURPLE);
    colorMap.add("fuchsia", Color2.FUCHSIA);
    colorMap.add("white", Color2.WHITE);
    colorMap.add("lime", Color2.LIME);
    colorMap.add("green", Color2.GREEN);
    colorMap.add("navy", Color2.NAVY);
    colorMap.add("blue", Color2.BLUE);
    colorMap.add("aqua", Color2.AQUA);
    colorMap.add("teal", Color2.TEAL);
    colorMap.add("black", Color2.BLACK);
    colorMap.add("silver", Color2.SILVER);
    colorMap.add("gray", Color2.GRAY);
  }
}
