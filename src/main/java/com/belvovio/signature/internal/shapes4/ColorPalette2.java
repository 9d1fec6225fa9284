/*
 * Keeps a 64-entry RGB colour table per instance: entries 0 to 7 are system colours and 8 to 63 a
 * palette that can be changed, copied or searched. Values are stored without alpha, and lookups
 * mask the alpha off an incoming Color before comparing. A lazily built array of Color objects
 * mirrors entries 8 to 63. setColor keeps that array in step, and copyFrom drops it so it is
 * rebuilt on next use.
 */
package com.belvovio.signature.internal.shapes4;

class ColorPalette2 {

    /**
     * Shared default table; the constructor copies it into colors, so setColor writes only to the
     * instance copy.
     */
    static int[] PALETTE = new int[]
            {
                    // system colors
                    0x000000, // Black     0
                    0xFFFFFF, // White     1
                    0xFF0000, // Red       2
                    0x00FF00, // Lime      3
                    0x0000FF, // Blue      4
                    0xFFFF00, // Yellow    5
                    0xFF00FF, // Magenta   6
                    0x00FFFF, // Cyan      7 

                    // palette colors
                    0x000000, //8
                    0xFFFFFF, //9
                    0xFF0000, //10
                    0x00FF00, //11
                    0x0000FF, //12
                    0xFFFF00, //13
                    0xFF00FF, //14
                    0x00FFFF, //15
                    0x800000, //16
                    0x008000, //17
                    0x000080, //18
                    0x808000, //19
                    0x800080, //20
                    0x008080, //21
                    0xC0C0C0, //22
                    0x808080, //23
                    0x9999FF, //24
                    0x993366, //25
                    0xFFFFCC, //26
                    0xCCFFFF, //27
                    0x660066, //28
                    0xFF8080, //29
                    0x0066CC, //30
                    0xCCCCFF, //31
                    0x000080, //32
                    0xFF00FF, //33
                    0xFFFF00, //34
                    0x00FFFF, //35
                    0x800080, //36
                    0x800000, //37
                    0x008080, //38
                    0x0000FF, //39
                    0x00CCFF, //40
                    0xCCFFFF, //41
                    0xCCFFCC, //42
                    0xFFFF99, //43
                    0x99CCFF, //44
                    0xFF99CC, //45
                    0xCC99FF, //46
                    0xFFCC99, //47
                    0x3366FF, //48
                    0x33CCCC, //49
                    0x99CC00, //50
                    0xFFCC00, //51
                    0xFF9900, //52
                    0xFF6600, //53
                    0x666699, //54
                    0x969696, //55
                    0x003366, //56
                    0x339966, //57
                    0x003300, //58
                    0x333300, //59
                    0x993300, //60
                    0x993366, //61
                    0x333399, //62
                    0x333333  //63
            };

    int[] colors;
    /**
     * Cache slot i holds palette index i + 8; it stays null until getCachedColors first runs.
     */
    private Color[] colorCache;

    ColorPalette2() {
        colors = new int[PALETTE.length];
        System.arraycopy(
                PALETTE, 0,
                colors, 0,
                colors.length);
    }

    /**
     * Swaps the red and blue bytes of the color value.
     *
     * @param color Color in RGB
     * @return Color in BGR format
     */
    static int toBgr(int color) {
        // For example 0x112233 becomes 0x332211; bits above the low 24 are dropped.
        return ((color & 0xFF) << 16) | (color & 0xFF00) | ((color & 0xFF0000) >> 16);
    }

    int indexOf(Color color) {
        int argb = color.toArgb() & 0xFFFFFF;
        // Palette entries are searched first, from the top down, so a colour listed twice, such as
        // 0x000080 at 18 and 32, returns 32. A system index is returned only when no palette entry
        // matches, and -1 means no match.
        for (int i = 63; i >= 8; i--) {
            if (argb == colors[i]) {
                return i;
            }
        }
        for (int i = 0; i < 8; i++) {
            if (argb == colors[i]) {
                return i;
            }
        }
        return -1;
    }

    void setColor(int index, Color color) {
        // Indexes at or past the table end are ignored, and the stored value keeps only the RGB
        // bits.
        if (index >= colors.length) return;

        int argb = color.toArgb() & 0xFFFFFF;
        colors[index] = argb;
        // Only palette indexes have a cache slot, and the cache is updated only if it has already
        // been built.
        if (colorCache != null && index > 7) {
            colorCache[index - 8] = color;
        }
    }

    Color getColor(int index) {
        // These indexes map to special values rather than table entries: most give an empty Color,
        // and 0x50 gives the fixed colour (255, 255, 225).
        switch (index) {
            case 0x40:
            case 0x41:
            case 0x43:
            case 0x4D:
            case 0x4E:
            case 0x4F:
            case 0x51:
            case 0x7FFF:
                return Color.getEmpty();
            case 0x50:
                return Color.fromArgb(255, 255, 225);
        }
        if (index > colors.length) {
            return Color.getEmpty();
        }
        // Alpha is forced to 0xFF, so table colours come back opaque.
        return Color.fromArgb(0xFF000000 | colors[index]);
    }

    boolean containsColor(Color color) {
        int argb = color.toArgb() & 0xFFFFFF;
        // Unlike indexOf, this scans all 64 entries, system colours included.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == argb)
                return true;
        }
        return false;
    }

    /**
     * Returns index of nearest color in this palette.
     */
    int nearestIndex(Color color) {
        int r = color.getR() & 0xFF;
        int g = color.getG() & 0xFF;
        int b = color.getB() & 0xFF;

        // Uses squared RGB distance with a strict comparison, so the first closest entry wins,
        // scanning 8 to 63 and then 0 to 7. While entries 8 to 15 still equal 0 to 7, a system
        // index is never chosen. An exact match gives distance 0.
        int matchIndex = -1;
        int minDistance = Integer.MAX_VALUE;
        int pb = 0, pg = 0, pr = 0;
        for (int i = 8; i <= 63; i++) {
            int pc = colors[i];
            pb = pc & 0xFF;
            pg = (pc & 0xFF00) >> 8;
            pr = (pc & 0xFF0000) >> 16;
            int distance = (r - pr) * (r - pr) + (b - pb) * (b - pb) + (g - pg) * (g - pg);
            if (minDistance > distance) {
                minDistance = distance;
                matchIndex = i;
            }
        }
        for (int i = 0; i < 8; i++) {
            int pc = colors[i];
            pb = pc & 0xFF;
            pg = (pc & 0xFF00) >> 8;
            pr = (pc & 0xFF0000) >> 16;
            int distance = (r - pr) * (r - pr) + (b - pb) * (b - pb) + (g - pg) * (g - pg);
            if (minDistance > distance) {
                minDistance = distance;
                matchIndex = i;
            }
        }
        return matchIndex;
    }

    Color[] getCachedColors() {
        // Built once and then returned as the same array, so callers share it and see later
        // setColor updates.
        if (colorCache == null) {
            colorCache = new Color[56];
            for (int i = 0; i < 56; i++) {
                int argb = colors[i + 8];
                colorCache[i] = Color.fromArgb(0xFF000000 | argb);
            }
        }
        return colorCache;
    }

    void copyFrom(ColorPalette2 source) {
        // Only palette entries 8 to 63 are copied, and the system colours keep their values. The
        // cache is cleared because its Color objects no longer match the table.
        for (int i = 8; i < 64; i++) {
            colors[i] = source.colors[i];
        }
        colorCache = null;
    }
}
