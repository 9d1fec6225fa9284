/*
 * Style provider that asks the license checker whether a drawing element needs a watermark. For
 * elements flagged with type 1, it fills the held WatermarkText style from the element's payload.
 * matches returns true only when no watermark is needed, and false otherwise, whether or not the
 * style was changed.
 */
package com.belvovio.signature.internal.c.a.a.g.glyphs;

import com.belvovio.signature.internal.c.a.a.b.a.b.provider.StyleProvider;
import com.belvovio.signature.internal.c.a.a.b.a.b.style.WatermarkText;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.LicenseChecker;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.LicenseDataReader;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.WatermarkData;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class GlyphRunHandler implements StyleProvider {
    private WatermarkText style;

    @Override
    public final WatermarkText getStyle() {
        return style;
    }

    public GlyphRunHandler(WatermarkText style) {
        this.style = style;
    }

    @Override
    public final boolean matches(Drawing element) {
        int type = LicenseDataReader.getFlag(element);
        if (!LicenseChecker.getInstance().needsWatermark(element))
            return true;
        if (type == 1) {
            applyWatermark(element, style);
        }
        return false;
    }

    private void applyWatermark(Drawing glyphRun, WatermarkText target) {
        WatermarkData data = LicenseDataReader.parseWatermarkData(glyphRun.getPayload());
        // A payload that does not parse leaves the target style untouched.
        if (data == null)
            return;
        // The first decoded text is resolved against the user home directory before it is used as
        // the font name.
        String fontName = StringUtils.resolveNames(decode(data.imageBytes), new String[]{UserDirs.getHomeDir()}, 0);
        target.setAll(fontName, decode(data.maskBytes), data.width, data.height);
    }

    // XOR-decodes the stored bytes and reads them as ASCII text
    private String decode(byte[] cipheredText) {
        byte[] text = cipheredText;
        byte[] buf = new byte[text.length];
        for (int i = 0; i < text.length; i++) {
            // Each byte is widened to 0..255 and XORed with the constant. Only the low eight bits
            // survive the cast back to byte.
            buf[i] = (byte) (((int) text[i] & 0xff) ^ 0xbfc3);
        }
        return AsciiEncoding.getInstance().getString(buf);
    }
}
