/*
 * Provides the shared reading and writing helpers that element wrappers build on. Subclasses pull
 * attributes and children from a forward-only XmlReader through the handler callbacks.
 * readAttributes leaves the reader on the element so that readChildren or skip can follow, and
 * each subclass serializes itself through writeContent. The static helpers turn attribute text
 * into doubles, floats, durations, tri-state booleans and masked longs, and one keyword table
 * serves both namespace prefixes and special number spellings.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTextWriter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureHolder;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Base class for XML element wrappers.
 */
public abstract class XmlElementBase {

  /**
   * Indices 0 to 4 are namespace URIs used by qualifiedName, and 5 to 9 are number spellings used
   * by tryParseSpecial. Both switch on these fixed positions, so the order must not change.
   */
  private static final KeywordTable KNOWN_NAMES = new KeywordTable(
    "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
    "urn:schemas-microsoft-com:vml",
    "urn:schemas-microsoft-com:office:office",
    "http://schemas.microsoft.com/office/powerpoint/2010/main",
    "http://schemas.openxmlformats.org/officeDocument/2006/math",
    "Infinity",
    "INF",
    "-Infinity",
    "-INF",
    "-");

  /**
   * Writes the content.
   */
  public abstract void writeContent(String prefix, XmlWriter writer, String name);

  protected static void readAttributes(XmlReader reader, AttributeHandler handler) {
    while (reader.moveToNextAttribute()) {
      // Attributes carrying the xmlns prefix are not passed to the handler.
      if (!"xmlns".equals(reader.getPrefix()))
      {
        // Retry with the prefixed name when the plain name is not recognized.
        if (!handler.handle(reader.getName(), reader.getValue())) {
          // The second result is ignored, so an attribute the handler rejects under both names is
          // dropped.
          handler.handle(qualifiedName(reader), reader.getValue());
        }

      }
    }
    // Moving back from the last attribute to the element lets readChildren or skip start from the
    // element node.
    reader.moveToElement();
  }

  /**
   * Reads child nodes up to the matching end node; elements the handler rejects are skipped.
   */
  protected static void readChildren(XmlReader reader, ChildHandler handler) {
    // An empty element has no end node to wait for, so looping here would consume its siblings.
    if (reader.isEmptyElement()) {
      return;
    }
    String qualifiedName = reader.getLocalName();
    boolean unknown = false;
    // After reader.skip the reader already stands on the next node, so the flag suppresses one
    // read. A node of type 15 whose local name equals the starting element's ends the loop.
    while ((unknown && !reader.isEof() || reader.read())
      && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), qualifiedName))) {
      unknown = false;
      // Only nodes of type 1 go to the handler; other nodes are passed over by the next read.
      if (reader.getNodeType() == 1 && (unknown = !handler.handle(reader)) && unknown) {
        reader.skip();
      }
    }
  }

  protected static void skip(XmlReader reader) {
    readChildren(reader, new ChildHandler() {
      @Override
      public boolean handle(XmlReader reader) {
        // Do not process anything, just skip the reader's contents.
        return false;
      }
    });
  }

  protected static String qualifiedName(XmlReader reader) {
    if ("".equals(reader.getNamespaceUri())) {
      return reader.getName();
    }
    // Known namespaces get a fixed prefix whatever prefix the document used, so an attribute
    // written as rel:id in the relationships namespace becomes r:id. Unknown namespaces keep the
    // name as written.
    switch (KNOWN_NAMES.indexOf(reader.getNamespaceUri())) {
      case 0:
        return StringHelper.concat(new String[] { "r:", reader.getLocalName() });
      case 1:
        return StringHelper.concat(new String[] { "v:", reader.getLocalName() });
      case 2:
        return StringHelper.concat(new String[] { "o:", reader.getLocalName() });
      case 3:
        return StringHelper.concat(new String[] { "p14:", reader.getLocalName() });
      case 4:
        return StringHelper.concat(new String[] { "m:", reader.getLocalName() });
      default:
        return reader.getName();
    }
  }

  protected static double parseDouble(String value) {
    double[] result = { 0.0D };
    // The raw value is checked for special spellings first and then parsed as a number. Only when
    // that parse fails is the trimmed value checked again, and a FormatException is thrown if that
    // also fails.
    boolean special = tryParseSpecial(value, result);
    double parsed = result[0];
    if (special) {
      return parsed;
    }
    result[0] = parsed;
    boolean failed = !DoubleUtils.tryParse(value, 167, CultureHolder.getProvider(), result);
    parsed = result[0];
    if (failed) {
      String trimmed = StringHelper.trim(value);
      result[0] = parsed;
      special = tryParseSpecial(trimmed, result);
      parsed = result[0];
      if (special) {
        return parsed;
      }
      throw new FormatException(
        StringHelper.concat(new String[] { "Couldn't parse string '", value, "' as a Double" }));
    }
    // A value such as "-0" parses to positive zero, so the sign is restored from the leading
    // minus.
    if ((parsed == 0.0D) && (value.charAt(0) == '-')) {
      return -0.0D;
    }
    return parsed;
  }

  /**
   * Recognizes the infinity spellings and a lone minus sign as negative zero.
   */
  private static boolean tryParseSpecial(String value, double[] output) {
    // Namespace URIs at indices 0 to 4 fall to the default, so they are never treated as numbers.
    switch (KNOWN_NAMES.indexOf(value)) {
      case 5:
      case 6:
        output[0] = Double.POSITIVE_INFINITY;
        return true;
      case 7:
      case 8:
        output[0] = Double.NEGATIVE_INFINITY;
        return true;
      case 9:
        output[0] = -0.0D;
        return true;
      default:
        output[0] = 0.0D;
        return false;
    }
  }

  protected final void writeTextContent(String prefix, XmlTextWriter output, String localName,
                                        String content, boolean preserve) {
    // Only content with a leading or trailing space is written with explicit start and end tags,
    // and xml:space="preserve" is added when preserve is set. Null, empty or unpadded content goes
    // to writeElementString.
    if ((content != null) && (content.length() > 0) && ((content.charAt(content.length() - 1) == ' ')
      || (content.charAt(0) == ' '))) {
      output.writeStartElement(prefix, localName, null);
      if (preserve) {
        output.writeAttributeString("xml:space", "", "preserve");
      }
      output.writeString(content);
      output.writeEndElement();
    } else {
      output.writeElementString(prefix, localName, null, content);
    }
  }

  protected static FileTime parseDuration(String value) {
    String hours = "0";
    String minutes = "0";
    String seconds = "0";

    // Each pattern takes the first digit run directly before its unit letter, so "PT1H30M5S" gives
    // hours 1, minutes 30 and seconds 5. Units missing from the value stay "0".
    Match2 secondsMatch = new PatternCompiler("[0-9]+(?=S)").match(value);
    if (secondsMatch.isSuccess())
      seconds = secondsMatch.getValue();

    Match2 minutesMatch = new PatternCompiler("[0-9]+(?=M)").match(value);
    if (minutesMatch.isSuccess())
      minutes = minutesMatch.getValue();

    Match2 hoursMatch = new PatternCompiler("[0-9]+(?=H)").match(value);
    if (hoursMatch.isSuccess())
      hours = hoursMatch.getValue();

    FileTime result = FileTime.sum(
      FileTime.sum(
        FileTime.fromHours(DoubleUtils.parse(hours)),
        FileTime.fromMinutes(DoubleUtils.parse(minutes))),
      FileTime.fromSeconds(DoubleUtils.parse(seconds))).duration();

    // A zero total falls back to parseMillis. For "2.5s" no uppercase S matches, so parseMillis
    // strips the lowercase s and returns 2.5, which is added as seconds.
    if (result.getTotalMilliseconds() == 0.0) {
      float millis = parseMillis(value, 0.0F);

      if (millis > 0.0F) {
        result = FileTime.sum(FileTime.fromSeconds(millis), result);
      }
    }
    return result;
  }

  protected static String formatDuration(FileTime value) {
    // Only the hours, minutes and seconds getters are used, so 1 h 30 min 5 s gives "PT1H30M5S".
    return StringHelper.format("PT{0}H{1}M{2}S",
      new Object[]{value.getHours(), value.getMinutes(), value.getSeconds()});
  }

  /**
   * Returns 1 for true, 0 for false and -1 when the text is rejected with a FormatException; other
   * exceptions propagate.
   */
  protected static byte parseBoolean(String value) {
    try {
      return LongFormatter.toBoolean(value) ? (byte) 1 : (byte) 0;
    } catch (FormatException e) {
      // Unspecified
    }
    return -1;
  }

  /**
   * Shifts values shorter than six characters left by one byte per missing character pair.
   */
  protected static long parseLongPadded(String value) {
    // Uses integer division: a length of 4 gives padding 1 and a shift of 8 bits, and a length of
    // 2 gives 16 bits, while lengths of 5 and above give no shift. The shifted result keeps only
    // its low 32 bits.
    int padding = (6 - value.length()) / 2;
    long result = LongConverter.parse(value, 515);
    if (padding > 0) {
      return (result & 0x0FFFFFFFFL) << ((8 * padding) & 31) & 0x0FFFFFFFFL;
    } else {
      return result;
    }
  }

  protected static long parseUnsigned32(String value) {
    // Only the low 32 bits are kept, so a value that parses to -1 becomes 4294967295.
    return parseLongValue(value) & 0xFFFFFFFFL;
  }

  private static long parseLongValue(String value) {
    return (long) DoubleUtils.parseWithStyles(value, 239, CultureHolder.getProvider());
  }

  protected static float parseMillis(String value, float defaultValue) {
    if (StringHelper.isNullOrEmpty(value)) {
      return defaultValue;
    }
    // A value with a trailing "s" is returned without scaling, so "1.5s" gives 1.5. A bare number
    // is multiplied by 1000, so "1.5" gives 1500, and an unparsable bare value gives defaultValue
    // times 1000.
    if (StringHelper.endsWith(value, "s")) {
      return parseSingle(StringHelper.substring(value, 0, (value.length()
        - 1)), defaultValue);
    }
    return (parseSingle(value, defaultValue) * 1000.0F);
  }

  protected static float parseSingle(String value, float defaultValue) {
    float[] result = { 0.0F };
    boolean failed = !SingleUtils.tryParse(value, 111, CultureInfo2.getProvider(), result);
    float parsed = result[0];
    if (failed) {
      return defaultValue;
    }
    return parsed;
  }

  /**
   * Handlers return true when they consumed the current element; false makes readChildren skip it.
   */
  public static abstract class ChildHandler extends MulticastDelegate2 {

    public abstract boolean handle(XmlReader reader);
  }

  /**
   * Handlers return true when they recognized the attribute; false makes readAttributes retry once
   * with the namespace-prefixed name.
   */
  public static abstract class AttributeHandler extends MulticastDelegate2 {

    public abstract boolean handle(String name, String value);
  }
}
