/*
 * Reads a packed 32-bit header into a fixed magic value and a version number. Construction sets
 * the magic and sets the version to 2. bind then replaces both from an int derived from its
 * packet, checking the magic first.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public final class PackedVersionHeader extends Node2 {
    private int magic = 900097;
    private int version;

    {
        final int supportedVersion = 2;
        setVersion(supportedVersion);
    }

    public final int getMagic() {
        return magic;
    }

    private void setMagic(int value) {
        if (value != 900097) {
            throw new ArgumentOutOfRangeException2("value");
        }
        magic = value;
    }

    public final int getVersion() {
        return version;
    }

    private void setVersion(int value) {
        version = value;
    }

    // The upper 20 bits carry the magic value, the lower 12 bits the version.
    @Override
    public void bind(Object packet) {
        int packedInt = TypeHelper.castTo(packet, int.class);
        // The long mask keeps sign extension from reaching the shift when the packed int is
        // negative, so the result is always the unsigned upper 20 bits. A mismatch throws before
        // setVersion runs, which leaves the version unchanged.
        setMagic((int) ((packedInt & 0xFFFFF000L) >> 12));
        // Keeps the low 12 bits, so the version ranges from 0 to 4095.
        setVersion(packedInt & 0x00000FFF);
    }
}
