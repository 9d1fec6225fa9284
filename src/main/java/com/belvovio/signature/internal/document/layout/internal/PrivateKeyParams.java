/*
 * Private key parameters that hold a single value x and pass true together with the domain spec to
 * the base constructor.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.math.BigInteger;

public final class PrivateKeyParams extends AsymmetricKeyParams {

    private BigInteger value;

    public PrivateKeyParams(BigInteger x, DomainSpec params) {
        super(true, params);
        this.value = x;
    }

    public final BigInteger getX() {
        return this.value;
    }

}
