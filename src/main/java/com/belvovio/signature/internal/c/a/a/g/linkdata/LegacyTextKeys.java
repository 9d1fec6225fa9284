/*
 * Supplies the StringTable lookups as numeric dotted paths, where TextObjectKeys uses named
 * segments for the same lookups, and turns keys into their number text rather than constant names.
 * The default style, paragraph and colour data are loaded as bytes from the resources whose names
 * end in Compressed.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.iO.ResourceLoader;

public class LegacyTextKeys implements StringTable {

    @Override
    public final String getTextObjectsPath() {
        return "1.1";
    }

    @Override
    public final String getFrameResourcePath() {
        // The [0] sits at the same place as in the named frame path View.Frames[0].Resource, the
        // only indexed segment among these paths.
        return "1.0[0].0";
    }

    @Override
    public final String getTextFrameResourcesPath() {
        return "0.8.0";
    }

    @Override
    public final String getResourcePath() {
        return "0";
    }

    @Override
    public final String getBezierPointsPath() {
        return "1.0";
    }

    @Override
    public final String getTextPath() {
        return "0.0";
    }

    @Override
    public final String getStyleRunArrayPath() {
        return "0.6.0";
    }

    @Override
    public final String getStyleSheetFeaturesPath() {
        return "0.0.6";
    }

    @Override
    public final String getParagraphSheetPath() {
        // Same string as getTextPath, and getParagraphSheetPropertiesPath extends it as 0.0.5.
        return "0.0";
    }

    @Override
    public final String getParagraphSheetPropertiesPath() {
        return "0.0.5";
    }

    @Override
    public final String getParagraphRunLengthPath() {
        return "1";
    }

    @Override
    public final String getStyleRunLengthPath() {
        return "1";
    }

    @Override
    public final String getParagraphRunArrayPath() {
        return "0.5.0";
    }

    @Override
    public final String getColorPath() {
        return "0";
    }

    @Override
    public final String getColorValuesPath() {
        return "1";
    }

    @Override
    public final String getKeyName(int key) {
        // Key 5, for example, yields the text NumberFormatter gives for 5, with no lookup in a
        // name table; getStyleKeyName does the same.
        return NumberFormatter.format(key);
    }

    @Override
    public final String getStyleKeyName(int key) {
        return NumberFormatter.format(key);
    }

    @Override
    public final byte[] getDefaultStyleSheetData() {
        return ResourceLoader.readBytes("DefaultStyleSheetDataCompressed");
    }

    @Override
    public final byte[] getDefaultParagraphSheetData() {
        return ResourceLoader.readBytes("DefaultParagraphSheetDataCompressed");
    }

    @Override
    public final byte[] getDefaultColorData() {
        return ResourceLoader.readBytes("DefaultColorDataCompressed");
    }
}
