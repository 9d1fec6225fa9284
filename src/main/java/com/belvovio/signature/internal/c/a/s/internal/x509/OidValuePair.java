/*
 * Holds an OID string together with its DER value node; both are set once in the constructor, with
 * no null checks.
 */
package com.belvovio.signature.internal.c.a.s.internal.x509;

import com.belvovio.signature.internal.c.a.s.internal.der.DerNode;

public class OidValuePair
{
    private String oid;
    private DerNode value;

    public OidValuePair(String oid, DerNode value) {
        this.oid = oid;
        this.value = value;
    }

    public String getOid() {
        return oid;
    }

    public DerNode getValue() {
        return value;
    }
}
