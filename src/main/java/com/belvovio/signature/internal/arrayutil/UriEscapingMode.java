/*
 * Integer constants choosing how UriParser output is escaped, registered by name in EnumBase when
 * the class loads so values map back to names.
 */
package com.belvovio.signature.internal.arrayutil;

/**
 Represents the escaping mode for URI output.
 */
public final class UriEscapingMode extends EnumBase {
    /**
     URI-escaped output.
     */
    public static final int UriEscaped = 1;

    /**
     Unescaped output.
     */
    public static final int Unescaped = 2;

    /**
     Safely unescaped output.
     */
    public static final int SafeUnescaped = 3;

    static {
        // UriParser.getComponents rejects formats outside 1 to 3, matching these three constants.
        EnumBase.register(new ValueEnumInfo(UriEscapingMode.class, Integer.class) {
            {
                this.addValue("UriEscaped", UriEscaped);
                this.addValue("Unescaped", Unescaped);
                this.addValue("SafeUnescaped", SafeUnescaped);
            }
        });
    }

    private UriEscapingMode() {
    }
}
