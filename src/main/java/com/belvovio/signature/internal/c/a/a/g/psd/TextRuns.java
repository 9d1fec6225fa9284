/*
 * Converts between the text engine data in a ResourcesDictionary and arrays of TextParagraphInfo
 * runs. The engine side is one string plus two run-length arrays: RunData lengths paired with
 * ParagraphContainer entries, and RunProperties lengths paired with StyleSheetNode entries whose
 * font properties name fonts by index into a FontSetCollection. getRuns cuts the text wherever
 * either array starts a new run, via buildRuns. setRuns rebuilds both arrays, the text and the
 * font set from runs, and adds unknown fonts through findOrAddFont. The other helpers split, join
 * and measure run arrays without touching the dictionary.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.fontdescriptors.FontDescriptor;
import com.belvovio.signature.internal.fontdescriptors.FontSetCollection;
import com.belvovio.signature.internal.c.a.a.g.formats2.TextWrapper;
import com.belvovio.signature.internal.c.a.a.g.layout.FontReference;
import com.belvovio.signature.internal.c.a.a.g.layout.ParagraphLayoutTarget;
import com.belvovio.signature.internal.c.a.a.g.layout.ReadOnlyParagraphLayout;
import com.belvovio.signature.internal.c.a.a.g.layout.TextParagraphInfo;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataTreeSerializer;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.PathNormalizer;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectList;
import com.belvovio.signature.internal.pdf.syntax.ResourceDictionary;
import com.belvovio.signature.internal.pdf.syntax.ResourcesDictionary;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.textstyle.FontProperties;
import com.belvovio.signature.internal.textstyle.ParagraphContainer;
import com.belvovio.signature.internal.textstyle.ParagraphProperties;
import com.belvovio.signature.internal.textstyle.RunData;
import com.belvovio.signature.internal.textstyle.StyleSheetNode;
import com.belvovio.signature.internal.textstyle.TextRunProperties;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class TextRuns {
    /**
     * Returns an empty array when the dictionary, its engine dict or that dict's run properties is
     * null. The font set is deserialized afresh from the resource dictionary on each call.
     */
    public static TextParagraphInfo[] getRuns(ResourcesDictionary resDict) {
        if (resDict == null) return new TextParagraphInfo[0];
        if (resDict.getEngineDict() == null) return new TextParagraphInfo[0];
        if (resDict.getEngineDict().getRunProperties() == null) return new TextParagraphInfo[0];
        RunData engineData = resDict.getEngineDict().getRunData();
        TextRunProperties engineProps = resDict.getEngineDict().getRunProperties();
        FontSetCollection fontSet = DataTreeSerializer.createNode(FontSetCollection.class, resDict.getResourceDict().getDict());
        return buildRuns(resDict.getEngineDict().getTextElement().getText(),
                engineData.getRunLengthArray(), engineData.getRunArray(),
                engineProps.getRunLengthArray(), engineProps.getRunArray(),
                fontSet.getFonts());
    }

    /**
     * runs needs at least one element, because the last run is read at runs[count - 1]. Example:
     * runs "Hi\r" and "there" with matching layouts give RunData lengths [3, 5], RunProperties
     * lengths [8] and text "Hi\rthere", which buildRuns cuts back at offset 3.
     */
    public static void setRuns(ResourcesDictionary resDict, TextParagraphInfo[] runs) {
        FontSetCollection fontSet = DataTreeSerializer.createNode(FontSetCollection.class, resDict.getResourceDict().getDict());
        CharBuffer buffer = new CharBuffer();
        // run array with style properties
        ItemList2<Integer> engineDataRunLengths = new ItemList2<Integer>();
        // run array with paragraph properties
        ItemList2<Integer> engineStylesRunLengths = new ItemList2<Integer>();
        int currentStyleRunLength = 0;
        int currentEngineDataRunLength = 0;
        PdfObjectList<ParagraphContainer> engineStyles = new PdfObjectList<ParagraphContainer>();
        PdfObjectList<StyleSheetNode> engineData = new PdfObjectList<StyleSheetNode>();
        int count = runs.length;
        for (int i = 0; i < count - 1; i++) {
            // Every run except the last is handled here because it is compared with runs[i + 1].
            // The font lookup below stores the run font's font-set index through setColorIndex.
            TextParagraphInfo run = runs[i];
            TextParagraphInfo nextRun = runs[i + 1];
            ((ParagraphLayoutTarget) run.getLayout()).setColorIndex(findOrAddFont(run.getLayout().getFontName(), fontSet.getFonts()));
            currentStyleRunLength += run.getText().length();
            currentEngineDataRunLength += run.getText().length();
            buffer.append(run.getText());
            // A paragraph entry closes when the run text ends in \r after the second TextWrapper
            // separator is replaced by the first. Its length and a ParagraphContainer carrying the
            // run's font reference go to RunData.
            if (StringUtils.endsWith(StringUtils.replace(run.getText(), TextWrapper.getSeparators()[1], TextWrapper.getSeparators()[0]), "\r")) {
                engineStylesRunLengths.addItem(currentEngineDataRunLength);
                ParagraphContainer style = new ParagraphContainer();
                style.getParagraphSheet().getParagraphProperties().setFontReference(run.getFontReference());
                engineStyles.add(style);
                currentEngineDataRunLength = 0;
            }
            ReadOnlyParagraphLayout layout = run.getLayout();
            // A character entry closes only when the next run's layout differs, so consecutive
            // matching runs merge into one StyleSheetNode copied from this layout.
            if (!layout.matchesRun(nextRun.getLayout())) {
                engineDataRunLengths.addItem(currentStyleRunLength);
                StyleSheetNode data = new StyleSheetNode();
                data.getStyleSheet().getFontProperties().copyFrom(layout);
                engineData.add(data);
                currentStyleRunLength = 0;
            }
        }
        // The last run always closes one entry of each kind, but a length is recorded only when
        // its pending total is positive.
        TextParagraphInfo run = runs[count - 1];
        ((ParagraphLayoutTarget) run.getLayout()).setColorIndex(findOrAddFont(run.getLayout().getFontName(), fontSet.getFonts()));
        ParagraphContainer style = new ParagraphContainer();
        style.getParagraphSheet().getParagraphProperties().setFontReference(run.getFontReference());
        engineStyles.add(style);
        StyleSheetNode data = new StyleSheetNode();
        data.getStyleSheet().getFontProperties().copyFrom(run.getLayout());
        engineData.add(data);
        buffer.append(run.getText());
        if (currentEngineDataRunLength + run.getText().length() > 0) {
            engineStylesRunLengths.addItem(currentEngineDataRunLength + run.getText().length());
        }
        if (currentStyleRunLength + run.getText().length() > 0) {
            engineDataRunLengths.addItem(currentStyleRunLength + run.getText().length());
        }
        // The font set is written back as a new resource dictionary so fonts appended by
        // findOrAddFont are kept.
        resDict.setResourceDict(new ResourceDictionary(DataTreeSerializer.serializeValue(fontSet)));
        resDict.getEngineDict().getRunProperties().setRunArray(engineData);
        resDict.getEngineDict().getRunData().setRunArray(engineStyles);
        resDict.getEngineDict().getRunData().setRunLengthArray(engineStylesRunLengths);
        resDict.getEngineDict().getRunProperties().setRunLengthArray(engineDataRunLengths);
        resDict.getEngineDict().getTextElement().setText(buffer.toString());
    }

    /**
     * Blank pieces are dropped, and each kept piece becomes a TextParagraph2 whose text gains a
     * trailing \r.
     */
    public static ItemList2<TextParagraphInfo> splitText(String text) {
        String[] separated = StringUtils.split(text, TextWrapper.getSeparators());
        int count = separated.length;
        ItemList2<TextParagraphInfo> result = new ItemList2<TextParagraphInfo>();
        for (int i = 0; i < count; i++) {
            if (StringUtils.isNullOrWhitespace(separated[i])) {
                continue;
            }
            TextParagraph2 run = new TextParagraph2();
            run.setText(StringUtils.join(new java.lang.String[]{separated[i], "\r"}));
            result.addItem(run);
        }
        return result;
    }

    public static java.lang.String joinRuns(TextParagraphInfo[] runs) {
        CharBuffer buffer = new CharBuffer();
        for (TextParagraphInfo run : runs) {
            buffer.append(run.getText());
        }
        return buffer.toString();
    }

    /**
     * Groups consecutive runs with matching layouts and pairs each group's total length with the
     * layout of its last run. Example: layouts A, A, B with lengths 2, 3, 4 give (A, 5), (B, 4).
     * The final entry is skipped if the previous entry's layout already matches it.
     */
    public static Pair<ReadOnlyParagraphLayout, java.lang.Integer>[] getRunBoundaries(TextParagraphInfo[] runs) {
        ItemList2<Pair<ReadOnlyParagraphLayout, java.lang.Integer>> result = new ItemList2<Pair<ReadOnlyParagraphLayout, java.lang.Integer>>();
        if (runs.length == 0) {
            return result.toArray(new Pair[0]);
        }
        else if (runs.length == 1) {
            result.addItem(new Pair<ReadOnlyParagraphLayout, java.lang.Integer>(runs[0].getLayout(), runs[0].getText().length()));
        }
        else {
            int count = runs.length;
            int currentRunLength = 0;
            for (int i = 0; i < count - 1; i++) {
                currentRunLength += runs[i].getText().length();
                if (!runs[i].getLayout().matchesRun(runs[i + 1].getLayout())) {
                    result.addItem(new Pair<ReadOnlyParagraphLayout, java.lang.Integer>(runs[i].getLayout(), currentRunLength));
                    currentRunLength = 0;
                }
            }
            TextParagraphInfo run = runs[count - 1];
            Pair<ReadOnlyParagraphLayout, java.lang.Integer> entry = new Pair<ReadOnlyParagraphLayout, java.lang.Integer>(run.getLayout(), currentRunLength + run.getText().length());
            if (result.size() == 0 || !result.get_Item(result.size() - 1).getFirst().matchesRun(entry.getFirst())) {
                result.addItem(entry);
            }
        }
        return result.toArray(new Pair[0]);
    }

    /**
     * Each run ending in \r closes a line, summing all runs since the previous close and pairing
     * the sum with that run's font reference. Text after the last \r, or all the text if no run
     * ends in \r, forms a final entry with the last run's reference. Example: "a\r", "b" give
     * (ref0, 2), (ref1, 1).
     */
    public static Pair<FontReference, java.lang.Integer>[] getLineBoundaries(TextParagraphInfo[] runs) {
        ItemList2<Pair<FontReference, java.lang.Integer>> boundaries = new ItemList2<Pair<FontReference, java.lang.Integer>>();
        if (runs.length == 0) {
            return boundaries.toArray(new Pair[0]);
        }
        int count = runs.length;
        boolean addLastEntry = true;
        int lineLength = 0;
        for (int i = 0; i < count; i++) {
            lineLength += runs[i].getText().length();
            if (StringUtils.endsWith(runs[i].getText(), "\r")) {
                FontReference fontReference = runs[i].getFontReference();
                boundaries.addItem(new Pair<FontReference, java.lang.Integer>(fontReference, lineLength));
                // Cleared only when the closing run is the last one, so a trailing unterminated
                // stretch still gets an entry.
                addLastEntry = (i != count - 1);
                lineLength = 0;
            }
        }
        if (addLastEntry) {
            FontReference fontReference = runs[count - 1].getFontReference();
            boundaries.addItem(new Pair<FontReference, java.lang.Integer>(fontReference, lineLength));
        }
        return boundaries.toArray(new Pair[0]);
    }

    /**
     * Walks positions 0 through the text length inclusive and tracks how far each array's current
     * run has advanced. A piece is cut when either run reaches its recorded length or the text
     * ends. With "Hi\rthere", RunData [3, 5] and RunProperties [8], cuts at 3 and 8 give "Hi\r"
     * and "there".
     */
    private static TextParagraphInfo[] buildRuns(String text, ItemList2<Integer> engineStyleRunLengths, PdfObjectList<ParagraphContainer> engineStyles, ItemList2<Integer> engineDataRunLengths, PdfObjectList<StyleSheetNode> engineData, ItemList2<FontDescriptor> fonts) {
        ItemList2<TextParagraphInfo> runs = new ItemList2<TextParagraphInfo>();
        int currentEngineDataRun = 0;
        int currentEngineStyleRun = 0;
        int currentEngineDataTextRunLength = 0;
        int currentEngineStyleTextRunLength = 0;
        int charPos = 0;
        int textLen = text.length();
        for (int i = 0; i <= textLen; i++) {
            int currentEngineStyleRunLength = i - currentEngineStyleTextRunLength;
            int currentEngineDataRunLength = i - currentEngineDataTextRunLength;
            boolean engineStyleChanged = currentEngineStyleRunLength >= engineStyleRunLengths.get_Item(currentEngineStyleRun);
            boolean engineDataChanged = currentEngineDataRunLength >= engineDataRunLengths.get_Item(currentEngineDataRun);
            if (engineDataChanged || engineStyleChanged || i == textLen) {
                TextParagraph2 run = new TextParagraph2();
                java.lang.String runText = StringUtils.substring(text, charPos, i - charPos);
                // A whitespace-only piece is not emitted. continue also skips the index updates
                // below, so charPos and both run indices stay where they were.
                if (StringUtils.isNullOrWhitespace(runText)) {
                    continue;
                }
                run.setText(runText);
                FontProperties properties = engineData.get(currentEngineDataRun).getStyleSheet().getFontProperties();
                // The font name comes from the font-set label at the properties' font id, trimmed
                // of rootPrefix characters, and is written back into the engine properties before
                // they are applied.
                properties.setFontName(StringUtils.trimChars(fonts.get_Item(properties.getFontId()).getLabel(), StringUtils.toCharArray(PathNormalizer.rootPrefix)));
                run.getLayout().applyStyle(properties);
                ParagraphProperties paragraphProperties = engineStyles.get(currentEngineStyleRun).getParagraphSheet().getParagraphProperties();
                run.getFontReference().setParagraphProperties(paragraphProperties);
                runs.addItem(run);
                charPos = i;
            }
            // Indices advance only after the piece is built, so the piece takes the formatting of
            // the run that just ended.
            if (engineStyleChanged) {
                currentEngineStyleRun++;
                currentEngineStyleTextRunLength = i;
            }
            if (engineDataChanged) {
                currentEngineDataRun++;
                currentEngineDataTextRunLength = i;
            }
        }
        return runs.toArray(new TextParagraphInfo[0]);
    }

    /**
     * Searches linearly, comparing fontName with each label trimmed of rootPrefix characters. On a
     * miss it appends a descriptor with type 1, script 0, synthetic 0 and the fallbacks of index
     * 0, so with three fonts the new one gets index 3.
     */
    private static int findOrAddFont(String fontName, ItemList2<FontDescriptor> fonts) {
        for (int i = 0; i < fonts.size(); i++) {
            java.lang.String item = StringUtils.trimChars(fonts.get_Item(i).getLabel(), StringUtils.toCharArray(PathNormalizer.rootPrefix));
            if (StringUtils.equalsString(fontName, item)) {
                return i;
            }
        }
        FontDescriptor fontDescriptor = new FontDescriptor();
        fontDescriptor.setLabel(fontName);
        fontDescriptor.setFontType(1);
        fontDescriptor.setScript(0);
        fontDescriptor.setSynthetic(0);
        fontDescriptor.setFallbacks(fonts.get_Item(0).getFallbacks());
        fonts.addItem(fontDescriptor);
        return fonts.size() - 1;
    }
}
