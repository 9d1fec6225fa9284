/*
 * Supplies screen size and resolution figures. Width and height come from the AWT toolkit when a
 * display is available and from shared defaults otherwise. Every per-unit density is derived from
 * getDpi.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.drawing.Graphics2;
import com.belvovio.signature.internal.core.shared.rendering.graphics.styling.ScreenDefaults;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;

final class ScreenMetrics {
    public static float getScreenWidth() {
        float width = ScreenDefaults.getWidth();
        // The toolkit is queried only outside headless mode, and a HeadlessException still keeps
        // the default.
        if (Toolkit.getDefaultToolkit() != null && (!GraphicsEnvironment.isHeadless() && !GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance())) {
            try {
                width = (float) Toolkit.getDefaultToolkit().getScreenSize().width;
            } catch (HeadlessException e) {
                // no screen available: keep the default width
            }
        }
        return width;
    }

    public static float getScreenHeight() {
        float height = ScreenDefaults.getHeight();
        if (Toolkit.getDefaultToolkit() != null && (!GraphicsEnvironment.isHeadless() && !GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance())) {
            try {
                height = (float) Toolkit.getDefaultToolkit().getScreenSize().height;
            } catch (HeadlessException e) {
                // no screen available: keep the default height
            }
        }
        return height;
    }

    public static float getDefaultScale() {
        return 1.0f;
    }

    public static float getDpi() {
        // A temporary graphics object supplies the vertical DPI and is disposed afterwards; each
        // call, including every derived density, creates one.
        Graphics2 graphics = Graphics2.create();
        try {
            float dpiY = graphics.getDpiY();
            return dpiY;
        } finally {
            graphics.dispose();
        }
    }

    public static float getDpcm() {
        // 2.54 cm per inch: 96 DPI gives about 37.8 per centimetre and 3.78 per millimetre.
        return getDpi() / 2.54f;
    }

    public static float getDpmm() {
        return getDpcm() / 10.0f;
    }

    public static float getDpPica() {
        // There are 6 picas and 72 points per inch: 96 DPI gives 16 per pica and about 1.33 per
        // point.
        return getDpi() / 6.0f;
    }

    public static float getDpPoint() {
        return getDpi() / 72.0f;
    }
}
