/*
 * Holds the recognised layout attribute values and maps any other string to "Layout" through
 * normalizeValue, which uses isKnownValue for the exact-match test.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structure;

/**
 * Known attribute values; unknown values fall back to Layout.
 */
public class LayoutAttributes {
  public static final String LAYOUT = "Layout";
  public static final String LIST = "List";
  public static final String PRINT_FIELD = "PrintField";
  public static final String TABLE = "Table";
  public static final String XML_1_00 = "XML-1.00";
  public static final String HTML_3_20 = "HTML-3.20";
  public static final String HTML_4_01 = "HTML-4.01";
  public static final String OEB_1_00 = "OEB-1.00";
  public static final String RTF_1_05 = "RTF-1.05";
  public static final String CSS_1_00 = "CSS-1.00";
  public static final String CSS_2_00 = "CSS-2.00";

  /**
   * Exact, case-sensitive match; null and "table" both give false.
   */
  public static boolean isKnownValue(String value) {
    return LAYOUT.equals(value) ||
        LIST.equals(value) ||
        PRINT_FIELD.equals(value) ||
        TABLE.equals(value) ||
        XML_1_00.equals(value) ||
        HTML_3_20.equals(value) ||
        HTML_4_01.equals(value) ||
        OEB_1_00.equals(value) ||
        RTF_1_05.equals(value) ||
        CSS_1_00.equals(value) ||
        CSS_2_00.equals(value);
  }

  /**
   * Starts from the fallback and swaps in the input only when it matches a known value. "CSS-2.00"
   * comes back unchanged, while "css-2.00" or null becomes "Layout".
   */
  public static String normalizeValue(String name) {
    String attributeValue = LAYOUT;
    if (isKnownValue(name)) {
      attributeValue = name;
    }
    return attributeValue;
  }
}
