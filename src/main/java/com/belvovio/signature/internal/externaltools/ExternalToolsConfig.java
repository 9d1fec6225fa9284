/*
 * Holds the two static settings that ExternalTools reads when it builds its caller, the caller
 * type and the remote endpoint URL. Both are set once in the static initializer: type 0 on
 * Windows, 3 on any other system.
 */
package com.belvovio.signature.internal.externaltools;

import com.belvovio.signature.internal.paths.PathResolver;

public class ExternalToolsConfig {
    private static String endpointUrl;
    private static int callerType;

    public static int getCallerType() {
        return ExternalToolsConfig.callerType;
    }

    public static String getEndpointUrl() {
        return ExternalToolsConfig.endpointUrl;
    }

    static {
        ExternalToolsConfig.endpointUrl = "http://203.0.113.10/ExternaltoolsProxy/ExternalToolsProxyService.asmx";
        // 0 selects the local caller, 3 the remote proxy caller
        ExternalToolsConfig.callerType = (PathResolver.IsWindows ? 0 : 3);
    }
}
