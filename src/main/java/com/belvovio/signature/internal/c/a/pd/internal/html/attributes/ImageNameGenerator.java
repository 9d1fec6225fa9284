/*
 * Produces sequential image file names and maps image data plus a requested type to an extension
 * index for ImageTypes.getExtension. getImageFileName checks the type first, so the counter
 * advances only when a name is actually produced.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.imaging6.ImageTypes;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ImageNameGenerator {
  /**
   * Starts at 1 and grows by one per generated name; each instance counts on its own.
   */
  private int imageCounter = 1;

  public String nextImageName() {
    // The counter is formatted with the "00" pattern after "img_"; the post-increment means the
    // first name uses 1.
    return StringHelper.concat(new String[]{"img_", IntParser.format(imageCounter++, "00")});
  }

  public static final class ImageType2 extends EnumBase
  {
    private ImageType2()
    {
    }

    static
    {
      EnumBase.register(new EnumDefinition(ImageType2.class, Integer.class)
      {
        {
          add("Image", ImageType2.IMAGE);
          add("Svg", ImageType2.SVG);
          add("Svgz", ImageType2.SVGZ);
        }
      });
    }

    public static final int IMAGE = 0;

    public static final int SVG = 1;

    public static final int SVGZ = 2;
  }

  public int getImageTypeIndex(byte[] blob, int imageType) {
    switch (imageType) {
      case ImageType2.IMAGE:
        // For plain images the blob itself is inspected. Detected types 4 to 8 map to indices 0 to
        // 4, and any other result falls through to the exception.
        switch (new PageOutput(blob).getImageType()) {
          case 4:
            return 0;
          case 5:
            return 1;
          case 6:
            return 2;
          case 7:
            return 3;
          case 8:
            return 4;
          default:
            break;
        }
        break;
      case ImageType2.SVG:
        // SVG and SVGZ take fixed indices 5 and 6 without looking at the data.
        return 5;
      case ImageType2.SVGZ:
        return 6;
      default:
        break;
    }

    throw new InvalidOperationException2("Unsupported image type");
  }

  public String getImageFileName(byte[] data, int imageType, int[] imageTypeIndex2) {
    int imageTypeIndex = getImageTypeIndex(data, imageType);
    // The index is handed back through a one-element array, which the caller must supply.
    imageTypeIndex2[0] = imageTypeIndex;

    return nextImageName() + ImageTypes.getExtension(imageTypeIndex);
  }
}
