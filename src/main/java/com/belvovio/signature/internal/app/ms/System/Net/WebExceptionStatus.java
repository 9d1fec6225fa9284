/*
 * Status codes for web request failures, kept as int constants from 0 to 20 and registered with
 * EnumBase so each number can be paired with its name. WebRequestException defaults to
 * UnknownError, and RequestState throws with RequestCanceled when an aborted request is moved to
 * another state. The class is only a holder of values and is never instantiated.
 */
package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class WebExceptionStatus extends EnumBase {
    /**
     * Private so no instances can be created; callers pass the statuses around as plain ints.
     */
    private WebExceptionStatus() {
    }

    public static final int Success = 0;

    public static final int NameResolutionFailure = 1;

    public static final int ConnectFailure = 2;

    public static final int ReceiveFailure = 3;

    public static final int SendFailure = 4;

    public static final int PipelineFailure = 5;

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

    public static final int UnknownError = 16;

    public static final int MessageLengthLimitExceeded = 17;

    public static final int CacheEntryNotFound = 18;

    public static final int RequestProhibitedByCachePolicy = 19;

    public static final int RequestProhibitedByProxy = 20;

    static {
        // Each add pairs a name with the same number as the matching constant above, so adding or
        // renumbering a status needs both a constant and an add call kept in step.
        register(new EnumBase.EnumDefinition(WebExceptionStatus.class, Integer.class) {{
            add("Success", 0L);

            add("NameResolutionFailure", 1L);

            add("ConnectFailure", 2L);

            add("ReceiveFailure", 3L);

            add("SendFailure", 4L);

            add("PipelineFailure", 5L);

            add("RequestCanceled", 6L);

            add("ProtocolError", 7L);

            add("ConnectionClosed", 8L);

            add("TrustFailure", 9L);

            add("SecureChannelFailure", 10L);


            add("ServerProtocolViolation", 11L);

            add("KeepAliveFailure", 12L);

            add("Pending", 13L);

            add("Timeout", 14L);

            add("ProxyNameResolutionFailure", 15L);

            add("UnknownError", 16L);

            add("MessageLengthLimitExceeded", 17L);

            add("CacheEntryNotFound", 18L);

            add("RequestProhibitedByCachePolicy", 19L);

            add("RequestProhibitedByProxy", 20L);
        }});
    }

}
