/*
 * Abstract base whose subclasses report a gateway address as an AsyncPredicate.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.embedded.common.runtime.internal.dns.AsyncPredicate;

public abstract class GatewayHolder {
    protected GatewayHolder() {
    }

    public abstract AsyncPredicate getGatewayAddress();
}
