/*
 * Matches a network request by its URI scheme: the constructor stores a colon-terminated copy of
 * each protocol, and match compares the request's protocol with them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.net.messagefilters;

import com.belvovio.signature.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents a protocol message filter.
 */
public class ProtocolMessageFilter extends MessageFilter {
    private final String[] protocols;

    public ProtocolMessageFilter(String... protocols) {
        this.protocols = new String[protocols.length];
        for (int i = 0; i < protocols.length; i++) {
            // Adds the colon only when it is missing, so "http" and "http:" both become "http:".
            this.protocols[i] = StringHelper.endsWith(protocols[i], ":") ? protocols[i] : StringHelper.concat(protocols[i], ':');
        }
    }

    @Override
    public boolean match(INetworkOperationContext context) {
        // Any stored protocol that passes StringHelper.startsWith makes a match, and with no
        // protocols this returns false.
        for (String protocol : this.protocols) {
            if (StringHelper.startsWith(protocol, context.getRequest().getRequestUri().getProtocol(), (short) 5)) {
                return true;
            }
        }
        return false;
    }
}
