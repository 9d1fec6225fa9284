package com.belvovio.signature.internal.c.a.i.internal.font4;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the faces of one font family, keyed by style.
 *
 */
public class FontFamily {
  private final String name;

  private final Map<Integer, FontFace> faces;

  private int flagBits;

  public FontFamily(String name) {
    this.name = name;
    faces = new TreeMap<Integer, FontFace>(new Comparator<Integer>() {
      // Compares in reverse order of the normalized key, so the faces are ordered as:
      // both style bits, bit 1, bit 2, no bits.
      public int compare(Integer x, Integer y) {
        return normalizeKey(y).compareTo(normalizeKey(x));
      }

      // Swaps style bits 1 and 2 when only one of them is set.
      private Integer normalizeKey(Integer style) {
        if (style == 0)
          return 0;
        if ((style & 3) == 3)
          return style;
        if ((style & 2) == 2) {
          return (style & ~2) | 1;
        }
        if ((style & 1) == 1) {
          return (style & ~1) | 2;
        }
        return style;
      }
    });
  }

  public final String getName() {
    return name;
  }

  public final int getFaceCount() {
    return faces.size();
  }

  public final void addFace(FontFace face) {
    // Keyed by face index, which findFace matches as style bits. A repeated index replaces the
    // earlier face, yet flagBits keep its flags.
    faces.put(face.getIndex(), face);
    flagBits |= face.getFlags();
  }

  public final FontFace findFace(int styleId, boolean isEqual) {
    FontFace face = faces.get(styleId);
    if (face != null) {
      return face;
    }

    if (!isEqual) {
      for (Map.Entry<Integer, FontFace> keyValuePair : faces.entrySet()) {
        // Takes the first key whose bits all lie within styleId, in comparator order: asking for 3
        // with keys 1 and 0 returns key 1. Key 0 always matches.
        if ((styleId | keyValuePair.getKey()) == styleId) {
          return keyValuePair.getValue();
        }
      }
    }

    return null;
  }

  public int getFlagBits() {
    return flagBits;
  }

  public void setFlagBits(int value) {
    flagBits = value;
  }
}
