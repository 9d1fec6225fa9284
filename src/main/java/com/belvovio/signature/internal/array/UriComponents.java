package com.belvovio.signature.internal.array;

/**
 * <p>UriComponents class.</p>
 *
 */
@FlagsAttribute
public final class UriComponents extends com.belvovio.signature.internal.common.api.interop.system.Enum {

	// #region Public Static Fields

    /**
     * Field Scheme.
     */
    public static final int SCHEME = 0x00000001;

	/**
	 * User name, password, and other user-specific information associated with
	 * the specified Uri2 instance.
	 */
    public static final int USER_INFO = 0x00000002;
	/**
	 * The host component of this instance.
	 */
    public static final int HOST = 0x00000004;

	/**
	 * The port component of this instance.
	 */
    public static final int PORT = 0x00000008;

	/**
	 * The path component of this instance.
	 */
    public static final int PATH = 0x00000010;

	/**
	 * The query information contained in this instance.
	 */
    public static final int QUERY = 0x00000020;

	/**
	 * The fragment component of this instance.
	 */
    public static final int FRAGMENT = 0x00000040;

	/**
	 * Field StrongPort.
	 */
    public static final int STRONG_PORT = 0x00000080;

	/**
	 * Field KeepDelimiter.
	 */
    public static final int KEEP_DELIMITER = 0x40000000;

	/**
	 * Host and strong port of this instance.
	 */
    public static final int HOST_AND_PORT = HOST | STRONG_PORT;

	/**
	 * User info, host and strong port of this instance.
	 */
    public static final int STRONG_AUTHORITY = USER_INFO | HOST_AND_PORT;

	/**
	 * Canonical representation of this instance.
	 */
    public static final int ABSOLUTE_URI = SCHEME | USER_INFO | HOST | PORT | PATH | QUERY | FRAGMENT;

	/**
	 * Path and query portions of this instance.
	 */
    public static final int PATH_AND_QUERY = PATH | QUERY;

	/**
	 * Scheme, host, port, path and query of this instance.
	 */
    public static final int HTTP_REQUEST_URL = SCHEME | HOST | PORT | PATH_AND_QUERY;

	/**
	 * Scheme, host and port portions of this instance.
	 */
    public static final int SCHEME_AND_SERVER = SCHEME | HOST | PORT;

	/**
	 * Field SerializationInfoString.
	 */
    public static final int SERIALIZATION_INFO_STRING = 0x80000000;
	// #endregion

	// #region Constructors

	
	static {
		// The names are registered for the Enum lookup. FlaggedEnum allows values that combine
		// several bits.
		com.belvovio.signature.internal.common.api.interop.system.Enum.register(new FlaggedEnum(UriComponents.class, Integer.class) {
			{
				addConstant("Scheme", (long) SCHEME);
				addConstant("UserInfo", (long) USER_INFO);
				addConstant("Host", (long) HOST);
				addConstant("Port", (long) PORT);
				addConstant("Path", (long) PATH);
				addConstant("Query", (long) QUERY);
				addConstant("Fragment", (long) FRAGMENT);
				addConstant("StrongPort", (long) STRONG_PORT);
				addConstant("KeepDelimiter", (long) KEEP_DELIMITER);
				// HOST_AND_PORT and STRONG_AUTHORITY use STRONG_PORT, while ABSOLUTE_URI and
				// SCHEME_AND_SERVER use PORT.
				addConstant("HostAndPort", (long) HOST_AND_PORT);
				addConstant("StrongAuthority", (long) STRONG_AUTHORITY);
				addConstant("AbsoluteUri", (long) ABSOLUTE_URI);
				addConstant("PathAndQuery", (long) PATH_AND_QUERY);
				addConstant("HttpRequestUrl", (long) HTTP_REQUEST_URL);
				addConstant("SchemeAndServer", (long) SCHEME_AND_SERVER);
				// 0x80000000 is a negative int, and the cast to long sign-extends it, so it is
				// registered as a negative number.
				addConstant("SerializationInfoString", (long) SERIALIZATION_INFO_STRING);
			}
		});
	}

	/**
	 * Constants only; never instantiated.
	 */
	private UriComponents() {
	}

	// #endregion
}
