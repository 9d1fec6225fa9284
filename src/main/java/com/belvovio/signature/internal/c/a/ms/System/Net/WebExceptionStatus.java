/*
 * Defines the status codes of WebException as plain int constants, so they can be stored, compared
 * and passed as ints; the private constructor means no instance is ever made. A static block
 * registers each name with its value through Enum.register, as an enum backed by Integer.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

public final class WebExceptionStatus extends Enum {
    public static final int Success = 0;
    public static final int NameResolutionFailure = 1;
    public static final int ConnectFailure = 2;
    public static final int ReceiveFailure = 3;
    public static final int SendFailure = 4;
    public static final int PipelineFailure = 5;
    /**
     * This is the code WebConnectionData reports once a read has been aborted.
     */
    public static final int RequestCanceled = 6;
    public static final int ProtocolError = 7;
    public static final int ConnectionClosed = 8;
    public static final int TrustFailure = 9;
    public static final int SecureChannelFailure = 10;
    public static final int ServerProtocolViolation = 11;
    public static final int KeepAliveFailure = 12;
    public static final int Pending = 13;
    public static final int Timeout = 14;
    public static final int ProxyNameResolutionFailure = 15;
    /**
     * Default status of a WebException built without one.
     */
    public static final int UnknownError = 16;
    public static final int MessageLengthLimitExceeded = 17;
    public static final int CacheEntryNotFound = 18;
    public static final int RequestProhibitedByCachePolicy = 19;
    public static final int RequestProhibitedByProxy = 20;

    private WebExceptionStatus() {
    }

    static {
        // Each name and value here must match the field of the same name, so a new code needs both
        // a field and a registration line.
        Enum.register(new SimpleEnum(WebExceptionStatus.class, Integer.class){
            void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
            {
                this.addConstant("Success", 0L);
                this.addConstant("NameResolutionFailure", 1L);
                this.addConstant("ConnectFailure", 2L);
                this.addConstant("ReceiveFailure", 3L);
                this.addConstant("SendFailure", 4L);
                this.addConstant("PipelineFailure", 5L);
                this.addConstant("RequestCanceled", 6L);
                this.addConstant("ProtocolError", 7L);
                this.addConstant("ConnectionClosed", 8L);
                this.addConstant("TrustFailure", 9L);
                this.addConstant("SecureChannelFailure", 10L);
                this.addConstant("ServerProtocolViolation", 11L);
                this.addConstant("KeepAliveFailure", 12L);
                this.addConstant("Pending", 13L);
                this.addConstant("Timeout", 14L);
                this.addConstant("ProxyNameResolutionFailure", 15L);
                this.addConstant("UnknownError", 16L);
                this.addConstant("MessageLengthLimitExceeded", 17L);
                this.addConstant("CacheEntryNotFound", 18L);
                this.addConstant("RequestProhibitedByCachePolicy", 19L);
                this.addConstant("RequestProhibitedByProxy", 20L);
            }
        });
    }
}
