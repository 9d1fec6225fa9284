/*
 * Static helpers that turn colors and lengths into CSS text using a fixed en-US culture. They also
 * derive output paths for an HTML file: its companion "_files" folder, and its parent directory,
 * which is created on demand.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.attributes;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.NamedColors;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class HtmlFormatter {

  private HtmlFormatter() {
  }

  /**
   * Filled on the first getDefaultCulture call and reused after that.
   */
  static CultureInfo2 defaultCulture;

  public static CultureInfo2 getDefaultCulture() {
    if (defaultCulture == null) {
      defaultCulture = new CultureInfo2("en-US");
    }
    return defaultCulture;
  }

  public static String toCssColor(Color3 color) {
    // Non-opaque colors are written as rgba(), opaque ones by name or hex
    if (TypeConverter.convertTo(color.getAlpha(), 6) != 255) {
      // Worked example: alpha 128 gives 128 / 255 = 0.50196..., written as 0.502 under the "0.###"
      // pattern.
      return StringHelper.format("rgba({0}, {1}, {2}, {3})",
              new Object[]{TypeConverter.toStringValue(color.getRed()),
              TypeConverter.toStringValue(color.getGreen()),
              TypeConverter.toStringValue(color.getBlue()),
              FloatUtil.format(TypeConverter.convertToSingle(color.getAlpha(), 6) / 255F, "0.###", getDefaultCulture())});
    }

    return NamedColors.fromRgbInt(color.toArgb());
  }

  public static String toPoints(float value) {
    // The fixed culture keeps the number format independent of the machine locale.
    return StringHelper.concat(new String[]{FloatUtil.format(value, getDefaultCulture()), "pt"});
  }

  public static String toIntegerString(float value) {
    // The cast truncates toward zero, so 3.9 gives "3" and -3.9 gives "-3".
    return IntParser.toString((int) value);
  }

  public static String getResourcesFolderName(String filePath) {
    String dir = PathHelper.getDirectoryName(filePath);
    String fileNameWithoutExt = PathHelper.getFileNameWithoutExtension(filePath);
    // For "out/report.html" this yields the folder report_files inside out, joined with the path
    // separator.
    return PathHelper.combine(dir, StringHelper.concat(new String[]{fileNameWithoutExt, "_files"}));
  }

  public static String ensureDirectory(String filePath) {
    String dir = PathHelper.getDirectoryName(filePath);
    // A bare file name has no directory part, so nothing is created. The path is returned
    // unchanged so the call can wrap a constructor argument.
    if (!StringHelper.isNullOrEmpty(dir)) {
      if (!FileSystemHelper.directoryExists(dir)) {
        FileSystemHelper.createDirectory(dir);
      }
    }
    return filePath;
  }
}
