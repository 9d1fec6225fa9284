package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;

public class DisplayHelper {

    /**
     * Loads actual screen size or loads default size {@code Size2(1024, 768)} when security manager do not allow to access to screen
     * resolution.
     *
     * @return {@link Size2} with screen width and screen height or default size {@code 1024x768}
     */
    public static Size2 getDefaultDisplaySize() {
        // This fallback is used only when reading the screen throws SecurityException. Any other
        // failure propagates to the caller.
        Size2 defaultSize = new Size2(1024, 768);
        try {
            return GraphicsUtils.getScreenSize2();
        } catch (SecurityException e) {
            return defaultSize;
        }
    }

}
