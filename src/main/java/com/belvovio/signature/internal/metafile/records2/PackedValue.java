/*
 * Holds a version and a fixed signature, which onUpdate decodes from one packed int. The signature
 * starts at 0x000DBC01 and must stay equal to it, and the version starts at 2.
 */
package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.common.base.platform.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class PackedValue extends ObjectBase
{
    private int version;
    private int signature = 0x000DBC01;

    public final int getSignature()
    {
        return this.signature;
    }

    private void setSignature(int value)
    {
        if (value != 0x000DBC01)
        {
            throw new ArgumentOutOfRangeException2("value");
        }
        this.signature = value;
    }

    public final int getVersion()
    {
        return this.version;
    }

    private void setVersion(int value)
    {
        this.version = value;
    }

    public PackedValue()
    {
        this.version = 0x0002;
    }

    // Upper 20 bits hold the signature, lower 12 bits the version.
    @Override
    public void onUpdate(Object value)
    {
        int arg = TypeUtils.unbox(value, int.class).intValue();
        // The long mask drops the sign extension of a negative int before the shift. For example,
        // 0xDBC01002 gives signature 0xDBC01, which passes, and then version 2. A mismatch throws
        // before the version changes.
        this.setSignature((int) ((arg & 0xfffff000L) >> 12));
        this.setVersion(arg & 0x00000FFF);
    }
}
