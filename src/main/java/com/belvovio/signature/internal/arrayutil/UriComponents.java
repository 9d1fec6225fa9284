package com.belvovio.signature.internal.arrayutil;

/**
 * Flag values for the components of a URI.
 */
@Flags
public final class UriComponents extends EnumBase {

    /**
     * No instances; only the int constants and the registered names are used.
     */
    private UriComponents() {
    }

    static {
        // Registers each name with its numeric value. These numbers must match the constants
        // below, e.g. HostAndPort 132 = HOST 4 | STRONG_PORT 128.
        EnumBase.register(
                new EnumBase.FlagsEnumInfo(UriComponents.class, Integer.class) {
                    {
                        addValue("Scheme", 1L);
                        addValue("UserInfo", 2L);
                        addValue("Host", 4L);
                        addValue("Port", 8L);
                        addValue("Path", 16L);
                        addValue("Query", 32L);
                        addValue("Fragment", 64L);
                        addValue("StrongPort", 128L);
                        addValue("KeepDelimiter", 1073741824L);
                        addValue("HostAndPort", 132L);
                        addValue("StrongAuthority", 134L);
                        addValue("AbsoluteUri", 127L);
                        addValue("PathAndQuery", 48L);
                        addValue("HttpRequestUrl", 61L);
                        addValue("SchemeAndServer", 13L);
                        // As an int this is 0x80000000, the sign bit, matching
                        // SERIALIZATION_INFO_STRING.
                        addValue("SerializationInfoString", -2147483648L);
                    }
                }
        );
    }

    /**
     * A scheme component.
     */
    public static final int SCHEME = 1;


    /**
     * A user info component.
     */
    public static final int USER_INFO = 2;


    /**
     * A host component.
     */
    public static final int HOST = 4;


    /**
     * A port component.
     */
    public static final int PORT = 8;


    /**
     * A path component.
     */
    public static final int PATH = 16;


    /**
     * A query string component.
     */
    public static final int QUERY = 32;


    /**
     * A fragment component.
     */
    public static final int FRAGMENT = 64;


    /**
     * The strong port component.
     */
    public static final int STRONG_PORT = 128;


    /**
     * Bit 30, above all component bits 1 to 128, so it can be combined with any of them.
     */
    public static final int KEEP_DELIMITER = 0x40000000;


    /**
     * The host and strong port components.
     */
    public static final int HOST_AND_PORT = HOST | STRONG_PORT;


    /**
     * The user info, host and strong port components.
     */
    public static final int STRONG_AUTHORITY = USER_INFO | HOST_AND_PORT;


    /**
     * The scheme, user info, host, port, path, query and fragment components.
     */
    public static final int ABSOLUTE_URI =
            SCHEME
                    | USER_INFO
                    | HOST
                    | PORT
                    | PATH
                    | QUERY
                    | FRAGMENT;


    /**
     * The path and query components.
     */
    public static final int PATH_AND_QUERY = PATH | QUERY;


    /**
     * The scheme, host, port, path and query components.
     */
    public static final int HTTP_REQUEST_URL =
            SCHEME
                    | HOST
                    | PORT
                    | PATH
                    | QUERY;


    /**
     * The scheme, host and port components.
     */
    public static final int SCHEME_AND_SERVER = SCHEME | HOST | PORT;


    /**
     * Bit 31; as an int this is negative, equal to Integer.MIN_VALUE.
     */
    public static final int SERIALIZATION_INFO_STRING = 0x80000000;
}
