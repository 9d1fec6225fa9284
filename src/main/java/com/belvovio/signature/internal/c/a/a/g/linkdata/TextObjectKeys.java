/*
 * Supplies the StringTable lookups as named dotted paths, such as Model.Text for the text, which
 * LegacyTextKeys expresses as numeric paths. Key numbers become constant names through ClassNames,
 * using CffGlyphMap for general keys and TextStyleKeys for style keys, and the default style,
 * paragraph and colour data load from the resources whose names end in Full.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.iO.ResourceLoader;
import com.belvovio.signature.internal.drawing.text.enums.ClassNames;

public class TextObjectKeys implements StringTable {

    @Override
    public final String getTextObjectsPath() {
        return "DocumentObjects.TextObjects";
    }

    @Override
    public final String getFrameResourcePath() {
        return "View.Frames[0].Resource";
    }

    @Override
    public final String getTextFrameResourcesPath() {
        return "DocumentResources.TextFrameSet.Resources";
    }

    @Override
    public final String getResourcePath() {
        return "Resource";
    }

    @Override
    public final String getBezierPointsPath() {
        return "Bezier.Points";
    }

    @Override
    public final String getTextPath() {
        return "Model.Text";
    }

    @Override
    public final String getStyleRunArrayPath() {
        return "Model.StyleRun.RunArray";
    }

    @Override
    public final String getStyleRunLengthPath() {
        // Style and paragraph runs both use Length, just as both numeric counterparts return 1.
        return "Length";
    }

    @Override
    public final String getStyleSheetFeaturesPath() {
        return "RunData.StyleSheet.Features";
    }

    @Override
    public final String getParagraphRunArrayPath() {
        return "Model.ParagraphRun.RunArray";
    }

    @Override
    public final String getParagraphRunLengthPath() {
        return "Length";
    }

    @Override
    public final String getParagraphSheetPath() {
        return "RunData.ParagraphSheet";
    }

    /**
     * Identical to getParagraphSheetPath, whereas the numeric table gives the properties their own
     * deeper path, 0.0.5.
     */
    @Override
    public final String getParagraphSheetPropertiesPath() {
        return "RunData.ParagraphSheet";
    }

    @Override
    public final String getColorPath() {
        return "Color";
    }

    @Override
    public final String getColorValuesPath() {
        return "Values";
    }

    @Override
    public final String getKeyName(int key) {
        return ClassNames.toString(CffGlyphMap.class, key);
    }

    @Override
    public final String getStyleKeyName(int key) {
        // Looks up the name TextStyleKeys registers for the key, for example FillColor for 53.
        return ClassNames.toString(TextStyleKeys.class, key);
    }

    @Override
    public final byte[] getDefaultStyleSheetData() {
        // The Full resources pair with these named paths; LegacyTextKeys loads the Compressed ones
        // instead.
        return ResourceLoader.readBytes("DefaultStyleSheetDataFull");
    }

    @Override
    public final byte[] getDefaultParagraphSheetData() {
        return ResourceLoader.readBytes("DefaultParagraphSheetDataFull");
    }

    @Override
    public final byte[] getDefaultColorData() {
        return ResourceLoader.readBytes("DefaultColorDataFull");
    }
}
