/*
 * Defines five integer codes classifying a host name, from 0 for unknown to 4 for IPv6, and
 * registers them with their display names as a simple non-flag enum in the shared Enum registry.
 */
package com.belvovio.signature.internal.array;

/**
 * <p>UriHostNameType class.</p>
 *
 */
public final class UriHostNameType extends com.belvovio.signature.internal.common.api.interop.system.Enum {

	/**
	 * Field Unknown.
	 */
    public static final int UNKNOWN = 0;

	/**
	 * Field Basic.
	 */
    public static final int BASIC = 1;

	/**
	 * Field Dns.
	 */
    public static final int DNS = 2;

	/**
	 * Field IPv4.
	 */
    public static final int IPV4 = 3;

	/**
	 * Field IPv6.
	 */
    public static final int IPV6 = 4;

	
	static {
		// Runs once at class initialization; using the constant fields alone does not trigger it,
		// because they are compile-time constants.
		com.belvovio.signature.internal.common.api.interop.system.Enum.register(new SimpleEnum(UriHostNameType.class, Integer.class) {
			{
				addConstant("Unknown", (long) UNKNOWN);
				addConstant("Basic", (long) BASIC);
				addConstant("Dns", (long) DNS);
				addConstant("IPv4", (long) IPV4);
				addConstant("IPv6", (long) IPV6);
			}
		});
	}
}
