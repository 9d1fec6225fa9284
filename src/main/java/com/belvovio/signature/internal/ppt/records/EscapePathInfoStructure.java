/*
 * A path info structure with a five-bit escape code. encode packs the type, escape and segment
 * count into one 16-bit word. The constructor accepts only path types 5 and 6.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class EscapePathInfoStructure extends PathInfoStructure {
    private final int escape;

    public EscapePathInfoStructure(int type, int escape, byte segments) {
        super(type, segments, true);
        this.escape = escape;
        // The super constructor has already run when any other type makes this throw
        // ArgumentException.
        if (type != 5 && type != 6)
            throw new ArgumentException("Path type can be Escape (0x5) or ClientEscape (0x6).", "type");
    }

    public final int getEscape() {
        return this.escape;
    }

    @Override
    public int encode() {
        // Bits 13–15 take the low three bits of type, bits 8–12 the low five bits of escape, and
        // bits 0–7 the segment byte. For example, type 5, escape 3 and segments 2 give 0xA000 |
        // 0x0300 | 0x02 = 0xA302.
        int on = (PptHelper.unsignedInt((this.getType() & 7) << 13) & 0xFFFF);
        on |= ((this.getEscape() & 31) << 8) & 0xFFFF;
        on &= 0xFFFF;
        // The mask stops a negative segment byte from sign-extending into the high bits, so
        // (byte)-1 becomes 0xFF.
        on |= this.getSegments() & 0xFF;
        on &= 0xFFFF;
        return on;
    }

    @Override
    public String toString() {
        // The type is named through PathCommands and the escape through PathEscapes.
        return StringHelper.format("EsPathEscapeInfoStructure: Type: {0}, Segments: {1}, Escape: {2}.", Enum.getName(TypeHelper.typeOf(PathCommands.class), this.getType()), this.getSegments(), Enum.getName(TypeHelper.typeOf(PathEscapes.class), this.getEscape()));
    }
}
