/*
 * Exposes font configuration as static methods that read and write the shared FontFactory2
 * instance returned by getInstance, so every change is seen by all callers in the process.
 * updateFonts instead asks FontCache to update its cache. addFontsFolder and removeFontsFolder
 * read the current folder list, build a new array and write it back with recursive set to true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;

public final class FontSettings {
    private FontSettings() {
    }

    public static boolean getGetSystemAlternativeFont() {
        boolean result;

        result = FontFactory2.getInstance().getSystemAlternativeFont();
        return result;
    }

    public static void setGetSystemAlternativeFont(boolean getSystemAlternativeFont) {
        FontFactory2.getInstance().setSystemAlternativeFont(getSystemAlternativeFont);
    }

    public static String getDefaultFontName() {
        String result;

        result = FontFactory2.getInstance().getDefaultFontName();
        return result;
    }

    public static void setDefaultFontName(String defaultFontName) {
        FontFactory2.getInstance().setDefaultFontName(defaultFontName);
    }

    public static String[] getFontsFolders() {
        String[] result;

        result = FontFactory2.getInstance().getFontsFolders();
        return result;
    }

    public static String[] getDefaultFontsFolders() {
        String[] result;

        result = FontFactory2.getInstance().getDefaultFontsFolders();
        return result;
    }

    public static void setFontsFolder(String directoryPath) {
        FontFactory2.getInstance().setFontsFolder(directoryPath);
    }

    /**
     * Defaults to recursive scanning, the same value that addFontsFolder and removeFontsFolder
     * pass.
     */
    public static void setFontsFolders(String[] fontsFolders) {
        setFontsFolders(fontsFolders, true);
    }

    public static void setFontsFolders(String[] fontsFolders, boolean recursive) {
        FontFactory2.getInstance().setFontsFolders(fontsFolders, recursive);
    }


    public static void reset() {
        FontFactory2.getInstance().reset();
    }

    public static void updateFonts() {
        com.belvovio.signature.internal.c.a.pd.internal.drawing5.FontCache.updateCache();
    }


    /**
     * Appends without checking for duplicates. For example, folders {A, B} plus C gives {A, B, C},
     * and adding B again gives {A, B, C, B}.
     */
    public static void addFontsFolder(String fontsFolder) {
        FontFactory2 settings = FontFactory2.getInstance();
        String[] folders = settings.getFontsFolders();
        String[] tmp;
        int i;
        tmp = new String[folders.length + 1];
        i = 0;
        while (i < folders.length) {
            tmp[i] = folders[i];
            i = i + 1;
        }
        tmp[folders.length] = fontsFolder;
        settings.setFontsFolders(tmp, true);
    }

    /**
     * Removes only the first entry equal to fontsFolder, and a folder that is not in the list
     * leaves the settings untouched. For {A, B, C}, removing B finds index 1, copies A into slot 0
     * of a two-slot array, then copies C into slot 1.
     */
    public static void removeFontsFolder(String fontsFolder) {
        String[] array, newArray;
        int foundIndex;
        array = com.belvovio.signature.internal.c.a.pd.internal.drawing5.FontSettings.getFontsFolders();

        foundIndex = -1;
        for (int k = 0; k < array.length; k++) {
            if (array[k].equals(fontsFolder)) {
                foundIndex = k;
                break;
            }
        }
        if (foundIndex < 0)
            return;

        newArray = new String[array.length - 1];

        // copy the folders before and after the removed one
        if (foundIndex > 0)
            System.arraycopy(array, 0, newArray, 0, foundIndex);
        // Skipped when the last folder was the one removed, since nothing follows it.
        if (foundIndex < newArray.length)
            System.arraycopy(array, foundIndex + 1, newArray, foundIndex, newArray.length - foundIndex);

        FontFactory2.getInstance().setFontsFolders(newArray, true);
    }

}
