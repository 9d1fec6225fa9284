/*
 * Declares integer flags describing an image codec and registers each with EnumBase under a name.
 * Every value is a distinct power of two, so flags combine with bitwise OR; ENCODER | DECODER, for
 * instance, is 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class ImageCodecFlags {
    public static final int BLOCKING_DECODE = 32;
    public static final int BUILTIN = 65536;
    public static final int DECODER = 2;
    public static final int ENCODER = 1;
    public static final int SEEKABLE_ENCODE = 16;
    public static final int SUPPORT_BITMAP = 4;
    public static final int SUPPORT_VECTOR = 8;
    public static final int SYSTEM = 131072;
    public static final int USER = 262144;

    static {
        // Names and numbers here mirror the constants above and must be changed together with
        // them.
        EnumBase.register(new EnumBase.EnumRegistration(ImageCodecFlags.class, Integer.class) {
            {
                this.addValue("BlockingDecode", Long.valueOf(32));
                this.addValue("Builtin", Long.valueOf(65536));
                this.addValue("Decoder", Long.valueOf(2));
                this.addValue("Encoder", Long.valueOf(1));
                this.addValue("SeekableEncode", Long.valueOf(16));
                this.addValue("SupportBitmap", Long.valueOf(4));
                this.addValue("SupportVector", Long.valueOf(8));
                this.addValue("System", Long.valueOf(131072));
                this.addValue("User", Long.valueOf(262144));
            }
        });
    }

}
