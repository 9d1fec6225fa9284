/*
 * Declares codec capability bits as int constants and registers the same values by name as a
 * flagged enum. Every value is a single bit, so capabilities combine with |: decoder |
 * supportBitmap = 2 | 4 = 6.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.lib.dotnet.imaging.system.Enum;

@FlagsAttribute
public final class CodecCapabilities extends Enum {
    public static final int blockingDecode = 32;
    public static final int builtin = 65536;
    public static final int decoder = 2;
    public static final int encoder = 1;
    public static final int seekableEncode = 16;
    public static final int supportBitmap = 4;
    public static final int supportVector = 8;
    public static final int system = 131072;
    public static final int user = 262144;

    static {
        Enum.register(new Enum.FlaggedEnum(CodecCapabilities.class, Integer.class) {
            {
                // The hex literals equal the fields (0x20 is 32, 0x10 is 16); a literal changed
                // here but not in its field would register a different value under that name.
                this.addConstant("BlockingDecode", 0x20);
                this.addConstant("Builtin", 65536);
                this.addConstant("Decoder", 0x2);
                this.addConstant("Encoder", 1);
                this.addConstant("SeekableEncode", 0x10);
                this.addConstant("SupportBitmap", 0x4);
                this.addConstant("SupportVector", 0x8);
                this.addConstant("System", 131072);
                this.addConstant("User", 262144);
            }
        });
    }
}
