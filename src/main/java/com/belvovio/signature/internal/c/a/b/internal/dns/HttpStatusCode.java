/*
 * Holds HTTP status codes as int constants and registers the same name/value pairs with EnumBase,
 * so they can be handled as an enum-like type. Several names are aliases that share one code, so a
 * number alone does not identify a single name. The static block mirrors the constant list entry
 * by entry, so adding or changing a code means editing both places.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class HttpStatusCode extends EnumBase
{
	public static final int Continue = 100;
	public static final int SwitchingProtocols = 101;
	public static final int OK = 200;
	public static final int Created = 201;
	public static final int Accepted = 202;
	public static final int NonAuthoritativeInformation = 203;
	public static final int NoContent = 204;
	public static final int ResetContent = 205;
	public static final int PartialContent = 206;
	public static final int MultipleChoices = 300;
	/**
	 * Ambiguous reuses 300; in the same way, Moved, Redirect, RedirectMethod and RedirectKeepVerb
	 * below repeat 301, 302, 303 and 307.
	 */
	public static final int Ambiguous = 300;
	public static final int MovedPermanently = 301;
	public static final int Moved = 301;
	public static final int Found = 302;
	public static final int Redirect = 302;
	public static final int SeeOther = 303;
	public static final int RedirectMethod = 303;
	public static final int NotModified = 304;
	public static final int UseProxy = 305;
	public static final int Unused = 306;
	public static final int TemporaryRedirect = 307;
	public static final int RedirectKeepVerb = 307;
	public static final int BadRequest = 400;
	public static final int Unauthorized = 401;
	public static final int PaymentRequired = 402;
	public static final int Forbidden = 403;
	public static final int NotFound = 404;
	public static final int MethodNotAllowed = 405;
	public static final int NotAcceptable = 406;
	public static final int ProxyAuthenticationRequired = 407;
	public static final int RequestTimeout = 408;
	public static final int Conflict = 409;
	public static final int Gone = 410;
	public static final int LengthRequired = 411;
	public static final int PreconditionFailed = 412;
	public static final int RequestEntityTooLarge = 413;
	public static final int RequestUriTooLong = 414;
	public static final int UnsupportedMediaType = 415;
	public static final int RequestedRangeNotSatisfiable = 416;
	public static final int ExpectationFailed = 417;
	public static final int InternalServerError = 500;
	public static final int NotImplemented = 501;
	public static final int BadGateway = 502;
	public static final int ServiceUnavailable = 503;
	public static final int GatewayTimeout = 504;
	public static final int HttpVersionNotSupported = 505;
	
	/**
	 * Private, so no instances are ever created; the class is used only for its constants and its
	 * registration.
	 */
	private HttpStatusCode()
	{
	}
	
	static
	{
		// Registration runs once at class load with Integer as the value type; each addValue pairs
		// a name with its code, given as a long literal.
		EnumBase.register(new ValueEnumInfo(com.belvovio.signature.internal.c.a.b.internal.dns.HttpStatusCode.class, Integer.class) {
			{
				// Each name is spelled exactly like its field, so the registered names line up
				// with the constants above.
				addValue("Continue", 100L);
				addValue("SwitchingProtocols", 101L);
				addValue("OK", 200L);
				addValue("Created", 201L);
				addValue("Accepted", 202L);
				addValue("NonAuthoritativeInformation", 203L);
				addValue("NoContent", 204L);
				addValue("ResetContent", 205L);
				addValue("PartialContent", 206L);
				addValue("MultipleChoices", 300L);
				// Aliases are registered as separate names with the same value, so two names map
				// to 300 here.
				addValue("Ambiguous", 300L);
				addValue("MovedPermanently", 301L);
				addValue("Moved", 301L);
				addValue("Found", 302L);
				addValue("Redirect", 302L);
				addValue("SeeOther", 303L);
				addValue("RedirectMethod", 303L);
				addValue("NotModified", 304L);
				addValue("UseProxy", 305L);
				addValue("Unused", 306L);
				addValue("TemporaryRedirect", 307L);
				addValue("RedirectKeepVerb", 307L);
				addValue("BadRequest", 400L);
				addValue("Unauthorized", 401L);
				addValue("PaymentRequired", 402L);
				addValue("Forbidden", 403L);
				addValue("NotFound", 404L);
				addValue("MethodNotAllowed", 405L);
				addValue("NotAcceptable", 406L);
				addValue("ProxyAuthenticationRequired", 407L);
				addValue("RequestTimeout", 408L);
				addValue("Conflict", 409L);
				addValue("Gone", 410L);
				addValue("LengthRequired", 411L);
				addValue("PreconditionFailed", 412L);
				addValue("RequestEntityTooLarge", 413L);
				addValue("RequestUriTooLong", 414L);
				addValue("UnsupportedMediaType", 415L);
				addValue("RequestedRangeNotSatisfiable", 416L);
				addValue("ExpectationFailed", 417L);
				addValue("InternalServerError", 500L);
				addValue("NotImplemented", 501L);
				addValue("BadGateway", 502L);
				addValue("ServiceUnavailable", 503L);
				addValue("GatewayTimeout", 504L);
				// Last entry; the list ends at 505, as the constants above do.
				addValue("HttpVersionNotSupported", 505L);
			}
		});
	}
}
