package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.collections.ListUtil;
import java.util.HashMap;

/**
 * Collection of fonts
 */
class FontCollection2 extends CollectionBase {

    /**
     * Adds a font to the collection
     *
     * @param font The font to be added
     */
    public void addFont(Font font) {
        ListUtil.add(InnerList, font);
    }

    /**
     * Gets the font.
     *
     * @param index Index of the current font that is to be accessed.
     * @return the font.
     */
    public Font getFont(int index) {
        return (Font) InnerList.get(index);
    }

    /**
     * Sets the font.
     *
     * @param index Index of the current font that is to be accessed.
     */
    public void setFont(int index, Font value) {
        InnerList.set(index, value);
    }

    /**
     * Gets the font at the given position.
     *
     * @param index Index of the font.
     * @return the font.
     */
    @Override
    public Object get(int index) {
        return (Object) getFont(index);
    }

    /**
     * Font id 4 is never used, so ids above 4 map to list index id - 1. For example, id 6 reads
     * list entry 5.
     */
    Font findFontAt(int i) {
        if (i >= 0 && i <= getCount()) {
            //the font is added after the 4th font.. skip for id 4
            return getFont(i > 4 ? i - 1 : i);
        } else {
            return null;
        }

    }

    void applyStyle(Style style) {
        Font font = style.getFont();
        registerFont(font);
    }

    /**
     * Registers the font
     *
     * @param font The font to be registered
     */
    void registerFont(Font font) {
        int xi = findOrAddFont(font, null);
        font.setIndex(xi);
    }

    /**
     * Checks the presence of a certain font in the collection. Reuses same
     * fontindex if the font is already existing
     *
     * @param font The font to be checked
     * @return position of the new or existing font in the collection
     */
    int findOrAddFont(Font font, CopyOptions options) {
        for (int i = 0; i < getCount(); i++) {
            Font tempFont = getFont(i);
            if (font.matches(tempFont)) {
                // List index to font id: indexes 0-3 keep their value, and index 4 becomes id 5.
                return (i < 4) ? i : (i + 1);
            }
        }

        // index 4 is not used, so it is skipped when adding
        int index = getCount();
        // The next id skips 4. With 4 fonts in the list, the new font gets id 5.
        index = index >= 4 ? index + 1 : index;

        // A font from another workbook is copied into a new Font bound to the target workbook.
        // Otherwise the caller's own instance is stored.
        if (options != null) {
            if (!options.isSameWorkbook()) {
                Font fnt = new Font(options.targetWorkbook.getWorksheets(), null, false);
                fnt.copyFrom(font, options);
                fnt.setIndex(index);
                ListUtil.add(InnerList, fnt);

                return index;
            }
        }

        ListUtil.add(InnerList, font);
        return index;
    }

    /**
     * The first four fonts are compared with matches, the rest with matchesAcrossWorkbooks using
     * wb and arr1. The result is a font id, not a list index.
     */
    int findOrAddFontWithMap(Font font, Workbook wb, HashMap arr1) {
        int arrLast = getCount() > 4 ? 4 : getCount();

        for (int i = 0; i < arrLast; i++) {
            Font tempFont = getFont(i);
            if (font.matches(tempFont)) {
                return i;
            }
        }

        for (int i = 4; i < getCount(); i++) {
            Font tempFont = getFont(i);
            if (font.matchesAcrossWorkbooks(tempFont, wb, arr1)) {
                return i + 1;
            }
        }

        // The id is taken from the count before the add, then shifted past 4.
        int index = getCount();
        ListUtil.add(InnerList, font);

        if (index >= 4) {
            index += 1;
        }

        return index;
    }

    /**
     * Each source font is deep-copied and keeps its source id. TextOptions entries stay
     * TextOptions.
     */
    void copyFonts(WorksheetCollection destSheets, FontCollection2 srcColl, CopyOptions opts) {
        //copy all fonts
        for (int i = 0; i < srcColl.getCount(); i++) {
            Font srcFnt = srcColl.getFont(i);
            Font destFnt = srcFnt instanceof TextOptions ? new TextOptions(destSheets, null) : new Font(destSheets, null, false);
            destFnt.copyFrom(srcFnt, null);
            destFnt.setIndex(srcFnt.getIndex());
            addFont(destFnt);
        }
    }

    /**
     * A null collection is a no-op. Refresh runs before iterating so the loop sees current
     * entries.
     */
    static void updateFontSettings(WorksheetCollection sheets, FontSettingCollection fontSettings, int fontIndex) {
        if (fontSettings == null) {
            return;
        }

        fontSettings.refresh();

        for (FontSetting fontSet : (Iterable<FontSetting>) fontSettings) {
            if (fontSet.getAppliedFont() != null) {
                //put the new font element, reuse if similar
                Font fnt = fontSet.getAppliedFont();
                boolean f = true;

                int pos = fontSet.fontIndex;
                Font oldFnt = sheets.getFontList().findFontAt(pos);

                // If the font already stored at the setting's id is equal, that id is reused;
                // otherwise the font is found or added.
                if (oldFnt != null) {
                    if (fnt.matches(oldFnt)) {
                        f = false;
                        fnt.setIndex(fontSet.fontIndex);
                    }
                }

                if (f) {
                    sheets.getFontList().registerFont(fnt);
                }
            } else {
                // Settings without an applied font just take the given fontIndex.
                fontSet.fontIndex = fontIndex;
            }
        }
    }
}
