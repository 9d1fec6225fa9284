package com.belvovio.signature.internal.c.a.pd.internal.font5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringComparers;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.TreeMap;

/**
 * Family lookup over the fonts of the local graphics environment. For families not listed, it
 * falls back to creating a Font by name.
 */
public final class SystemFontCache
        extends FontBase {

    static TreeMap<String, Font> fontsByFamily = new TreeMap<String, Font>(StringComparers.ordinal());

    static {
        for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            String family = f.getFamily();
            // Only the first font seen for a family is kept, and later faces of the same family do
            // not replace it.
            if (!fontsByFamily.containsKey(family))
                fontsByFamily.put(family, f);
        }
        // const preloaded non-existing font for trying to check if a particular font exists in the system
        probeFont = new Font("", Font.PLAIN, 1);
    }

    /**
     * Builds a new map rather than clearing the old one, so instances created earlier were handed
     * the previous map reference.
     */
    public static void reload() {
        fontsByFamily = new TreeMap<String, Font>(StringComparers.ordinal());
        for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            String family = f.getFamily();
            if (!fontsByFamily.containsKey(family))
                fontsByFamily.put(family, f);
        }
        // const preloaded non-existing font for trying to check if a particular font exists in the system
        probeFont = new Font("", Font.PLAIN, 1);

    }

    private static Font probeFont;

    public SystemFontCache() {
        super(fontsByFamily);
    }


    // It is possible to add a font into fontsInUse that does not exist in fonts
    @Override
    public Font getFont(String fontFamilyName) {
        Font result = super.getFont(fontFamilyName);
        return result != null ? result : loadFont(fontFamilyName);
    }

    @Override
    public boolean hasFont(String fontFamilyName) {
        boolean result = super.hasFont(fontFamilyName);
        // A successful probe here also adds the font to fontsInUse.
        return result ? result : loadFont(fontFamilyName) != null;
    }

    /**
     * Java's Font constructor substitutes a default family for an unknown name. A family equal to
     * the probe's empty-name family therefore means the font is absent, and null is returned.
     */
    private Font loadFont(String fontFamilyName) {
        Font result;
        result = new Font(fontFamilyName, Font.PLAIN, 1);
        if (!ObjectHelper.areEqual(result.getFamily(), probeFont.getFamily())) {
            // the font is added to fontsInUse only, not to fontsByFamily
            fontsInUse.put(fontFamilyName, result);
            return result;
        }
        return null;
    }
}
