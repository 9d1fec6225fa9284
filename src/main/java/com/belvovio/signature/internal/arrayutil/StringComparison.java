/*
 * Defines six short constants, 0 to 5, for string comparison modes and registers each with
 * EnumBase under a capitalized name, with Short as the underlying type.
 */
package com.belvovio.signature.internal.arrayutil;

/**
 * Specifies culture, case, and sort rules to be used with certain string
 * methods.
 */
public final class StringComparison extends EnumBase {
  public static final short currentCulture = 0;           // 0x00000000
  public static final short currentCultureIgnoreCase = 1;  // 0x00000001
  public static final short invariantCulture = 2;         // 0x00000002
  public static final short invariantCultureIgnoreCase = 3;  // 0x00000003
  public static final short ordinal = 4;                  // 0x00000004
  public static final short ordinalIgnoreCase = 5;        // 0x00000005

  static 
  {
    // Runs only when the class is initialized; reading the constants alone does not trigger it,
    // since compile-time constants are inlined where they are used.
    EnumBase.register(new EnumBase.ValueEnumInfo(StringComparison.class, Short.class) 
    {
      {
        addValue("CurrentCulture", (long) currentCulture);
        addValue("CurrentCultureIgnoreCase", (long) currentCultureIgnoreCase);
        addValue("InvariantCulture", (long) invariantCulture);
        addValue("InvariantCultureIgnoreCase", (long) invariantCultureIgnoreCase);
        addValue("Ordinal", (long) ordinal);
        addValue("OrdinalIgnoreCase", (long) ordinalIgnoreCase);
      }
    });
  }
}
