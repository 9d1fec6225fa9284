/*
 * Declares native entry points backed by the system GDI+ and GDI libraries, which the static
 * initializer loads when the class is first initialized. Also declares a bit-flag set that is
 * registered with EnumBase under names and values matching its constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics4;

import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

public class GdiPlusInterop {
    @ObfuscatedAttribute
    private static final class EmfToWmfBitsFlags extends EnumBase {
        public final static int flagDefault = 0;
        /**
         * Each flag is a distinct bit (1, 2 or 4), so flags can be OR-ed together: 1 | 2 = 3. The
         * default, 0, has no bits set.
         */
        public final static int flagEmbedEmf = 0x00000001;
        public final static int flagIncludePlaceable = 0x00000002;
        public final static int flagNoXorClip = 0x00000004;

        static {
            EnumBase.register(new EnumBase.EnumRegistration(EmfToWmfBitsFlags.class, Integer.class) {
                {
                    addMember("EmfToWmfBitsFlagsDefault", 0L);
                    addMember("EmfToWmfBitsFlagsEmbedEmf", 1L);
                    addMember("EmfToWmfBitsFlagsIncludePlaceable", 2L);
                    addMember("EmfToWmfBitsFlagsNoXORClip", 4L);
                }
            });
        }
    }

    static {
        // System.loadLibrary throws UnsatisfiedLinkError when a library cannot be found on the
        // library path. That makes class initialization fail and leaves every native method
        // unusable.
        System.loadLibrary("gdiplus");
        System.loadLibrary("gdi32");
    }

    // Native entry points; their names are bound to the native library and must not change.
    private static native boolean lI(byte[] bytes);

    private static native boolean lf(byte[] bytes);

    private static native NativeHandle lI(NativeHandle nativeHandle, String str);

    private static native long[] lI(long handle, byte[] bytes);

    private static native long lI(NativeHandle nativeHandle, long size, byte[] bytes, int mapMode, int flags);

    private static int defaultLevel = 7;
    private static int fallbackLevel = 8;

    public void render(final Page2 page, final String imagePath, int renderMode) {
        throw new UnsupportedOperationException();
    }
}
