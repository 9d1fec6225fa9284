/*
 * Maps six system font keywords to platform fonts from SystemFonts, each wrapped in a Lazy whose
 * supplier calls SystemFonts only when invoked, not at construction. containsFont checks for a
 * keyword and getFont returns the font stored for it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SystemFonts;
import com.belvovio.signature.internal.c.a.pd.internal.functional.Lazy;
import com.belvovio.signature.internal.c.a.pd.internal.functional.Supplier;

public class SystemFontRegistry {
    private ValueMap<Lazy<GdiFont>> fonts;

    public SystemFontRegistry() {
        fonts = new ValueMap<Lazy<GdiFont>>(Lazy.class);
        fonts.put("caption", new Lazy<GdiFont>(new Supplier() {
            @Override
            public GdiFont invoke() {
                return SystemFonts.getCaptionFont();
            }
        }));
        // The icon keyword maps to the icon title font, not to a font named icon.
        fonts.put("icon", new Lazy<GdiFont>(new Supplier() {
            @Override
            public GdiFont invoke() {
                return SystemFonts.getIconTitleFont();
            }
        }));
        fonts.put("menu", new Lazy<GdiFont>(new Supplier() {
            @Override
            public GdiFont invoke() {
                return SystemFonts.getMenuFont();
            }
        }));
        fonts.put("message-box", new Lazy<GdiFont>(new Supplier() {
            @Override
            public GdiFont invoke() {
                return SystemFonts.getMessageBoxFont();
            }
        }));
        fonts.put("small-caption", new Lazy<GdiFont>(new Supplier() {
            @Override
            public GdiFont invoke() {
                return SystemFonts.getSmallCaptionFont();
            }
        }));
        fonts.put("status-bar", new Lazy<GdiFont>(new Supplier() {
            @Override
            public GdiFont invoke() {
                return SystemFonts.getStatusFont();
            }
        }));
    }

    /**
     * Only the six keywords put in the constructor are present.
     */
    public boolean containsFont(String fontName) {
        return fonts.containsKey(fontName);
    }

    /**
     * getFont calls get on whatever the map holds for the name, so a name not among the six
     * keywords should be checked with containsFont first; each call goes through the Lazy rather
     * than straight to SystemFonts.
     */
    public GdiFont getFont(String fontName) {
        return fonts.get(fontName).get();
    }
}
