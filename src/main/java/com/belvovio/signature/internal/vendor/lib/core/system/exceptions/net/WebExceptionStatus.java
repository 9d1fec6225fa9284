/*
 * Status codes held as a registered enumeration. A static initializer registers 21 named constants
 * with EnumBase, numbered 0 through 20 without gaps, under this class with an Integer underlying
 * type. The private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.vendor.lib.core.system.exceptions.net;

import com.belvovio.signature.internal.vendor.lib.core.enums.EnumBase;

public final class WebExceptionStatus extends EnumBase
{
    // Registers the named values of this enumeration
    static
    {
    	// Double-brace initialization: an anonymous EnumInfo subclass adds each constant in its
    	// instance initializer before the info is passed to register, so registration happens
    	// once, when the class is first initialized.
    	EnumBase.register(new EnumInfo(WebExceptionStatus.class, Integer.class) 
    	{{
    		addConstant("Success", (long)0);
    		addConstant("NameResolutionFailure", (long)1);
    		addConstant("ConnectFailure", (long)2);
    		addConstant("ReceiveFailure", (long)3);
    		addConstant("SendFailure", (long)4);
    		addConstant("PipelineFailure", (long)5);
    		addConstant("RequestCanceled", (long)6);
    		addConstant("ProtocolError", (long)7);
    		addConstant("ConnectionClosed", (long)8);
    		addConstant("TrustFailure", (long)9);
    		addConstant("SecureChannelFailure", (long)10);
    		addConstant("ServerProtocolViolation", (long)11);
    		addConstant("KeepAliveFailure", (long)12);
    		addConstant("Pending", (long)13);
    		addConstant("Timeout", (long)14);
    		addConstant("ProxyNameResolutionFailure", (long)15);
    		addConstant("UnknownError", (long)16);
    		addConstant("MessageLengthLimitExceeded", (long)17);
    		addConstant("CacheEntryNotFound", (long)18);
    		addConstant("RequestProhibitedByCachePolicy", (long)19);
    		addConstant("RequestProhibitedByProxy", (long)20);
    	}});
	}
    
    private WebExceptionStatus()
    {
    }
}
