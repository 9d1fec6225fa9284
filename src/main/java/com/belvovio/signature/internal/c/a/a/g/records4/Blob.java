/*
 * BaseRecord holding four byte arrays that can only be written here; each setter keeps the
 * caller's array reference, so later changes to that array show through.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Blob extends BaseRecord {
    private byte[] bytes0;
    private byte[] bytes1;
    private byte[] bytes2;
    private byte[] bytes3;

    public void setBytes0(byte[] value) {
        bytes0 = value;
    }

    public void setBytes1(byte[] value) {
        bytes1 = value;
    }

    public void setBytes2(byte[] value) {
        bytes2 = value;
    }

    public void setBytes3(byte[] value) {
        bytes3 = value;
    }
}
