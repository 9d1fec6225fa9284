/*
 * Dispatches two named keywords while reading paragraphs. "annotation" and "defaultFonts" are
 * looked up in one shared KeywordTable. The builder-based overload sends "annotation" to the style
 * handler and "defaultFonts" to DefaultFontsReader. The attribute-reader overload handles only
 * "annotation", through the static BodyHandler.readAnnotation. Both return true when they handled
 * the keyword and false for anything else.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class RtfKeywordDispatcher extends ParagraphReader {

    RtfKeywordDispatcher(RunPropertyParser runParser, ParagraphPropertyParser paraParser) {
        super(runParser, paraParser);
    }

    @Override
    protected final boolean handleKeyword(String info, DocumentBuilderBase opaqueInfo, ParagraphProperties report,
                                    PropertyCollection3 context) throws Exception {
        // Table position 0 is "annotation" and 1 is "defaultFonts", so styleIndex and
        // defaultPatternIndex select those names; any other index leaves the switch and returns
        // false.
        switch (keywordIndex.indexOf(info)) {
            case styleIndex:
                styleHandler.handleAnnotation(opaqueInfo, report, context);
                return true;

            case defaultPatternIndex:
                DefaultFontsReader.read(opaqueInfo.getNodeWriter(),
                        opaqueInfo.getDocument());
                return true;
        }
        return false;
    }

    @Override
    protected final boolean handleKeyword(String keyphrase, OoxmlAttributeReader info,
                                    ParagraphProperties context) {
        switch (keywordIndex.indexOf(keyphrase)) {
            case annotationIndex:
                BodyHandler.readAnnotation(context, info);
                return true;

            default:
                return false;
        }
    }

    /**
     * Must be called before an "annotation" keyword reaches the builder-based overload, which
     * calls styleHandler without a null check.
     */
    final void setStyleHandler(BodyHandler styles) {
        styleHandler = styles;
    }

    private static final byte styleIndex = 0;
    private static final byte defaultPatternIndex = 1;
    private BodyHandler styleHandler;
    /**
     * Shares position 0 with styleIndex, so this overload reacts to "annotation" only.
     */
    private static final byte annotationIndex = 0;

    private static final KeywordTable keywordIndex = new KeywordTable("annotation",
            "defaultFonts");
}
