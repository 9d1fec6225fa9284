/*
 * Packs and unpacks a 16-bit path descriptor: bits 13 to 15 hold the command type, bits 8 to 12 an
 * escape code and bits 0 to 7 the segment count. The parse method validates both codes against the
 * PathCommands and PathEscapes registries and returns an EscapePathInfoStructure for types 5 and
 * 6, and a plain instance otherwise. The encode method writes back the type and segments only.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.core.office.presentation.ms.System.Enum;
import com.belvovio.signature.internal.core.office.presentation.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import lombok.Getter;

public class PathInfoStructure {
    public static PathInfoStructure parse(int value) {
        // Only the low 16 bits of the argument are used. For 0x2503, type is 0x2503 >> 13 = 1,
        // escape is 0x25 & 0x1f = 5, and segments is 3.
        int type = (value & 0xffff) >> 13;
        int escape = ((value & 0xffff) >> 8) & 0x1f;
        if (!Enum.isDefined(TypeHelper.asEnumType(PathCommands.class), type)) {
            throw new ArgumentException("Unknown path type.", "data");
        }

        // The escape code is validated even when the type is not an escape type, so an undefined
        // escape rejects the whole value.
        if (!Enum.isDefined(TypeHelper.asEnumType(PathEscapes.class), escape)) {
            throw new ArgumentException("Unknown path escape", "data");
        }

        int typeEnum = type;
        int escapeEnum = escape;
        byte segments = (byte) (value & 0xff);
        // 5 = Escape, 6 = ClientEscape
        if (typeEnum == 5 || typeEnum == 6) {
            return new EscapePathInfoStructure(typeEnum, escapeEnum, segments);
        }

        return new PathInfoStructure(typeEnum, segments);
    }

    private final int type;

    /**
     * Rejects types 5 and 6, so escape descriptors can only come from parse or from the protected
     * constructor.
     */
    public PathInfoStructure(int type, byte segments) {
        if (type == 5 || type == 6) {
            throw new ArgumentException(
                    "Path type can't be Escape (0x5) and ClientEscape (0x6) in MSPATHINFO structure.", "type");
        }

        this.type = type;
        this.segments = segments;
    }

    @Getter
    private final byte segments;

    public final int getType() {
        return type;
    }

    /**
     * The type is reduced to 3 bits, and segments is masked with 0xFF so a negative byte does not
     * sign-extend. Type 1 with 3 segments encodes to 0x2003, so escape bits read by parse are not
     * reproduced.
     */
    public int encode() {
        return PptHelper
                .toUInt16(PptHelper.toUInt16(((getType() & 7) << 13)) & 0xFFFF | getSegments() & 0xFF & 0xFF);
    }

    @Override
    public String toString() {
        return StringHelper.format("EsPathInfoStructure: Type: {0}, Segments: {1}.",
                new Object[] { Enum.getName(TypeHelper.asEnumType(PathCommands.class), Integer.valueOf(getType())),
                        Byte.valueOf(getSegments()) });
    }

    /**
     * Skips the escape-type check so that subclasses can hold types 5 and 6; the boolean argument
     * is not used.
     */
    protected PathInfoStructure(int type, byte segments, boolean defaultTrue) {
        this.type = type;
        this.segments = segments;

    }
}
