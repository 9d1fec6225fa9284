/*
 * Applies chart text read from markup to an IOverridableText, and writes it back on export. Both
 * reading methods switch on the content element's name. A string reference copies the first cached
 * string into the override text frame. Rich text, and for run content also txData, is deserialized
 * into a frame that is created empty if absent, and any other name throws. Each reading method
 * ends by applying the text format from textElementData unless it returned early.
 * applyDeferredText emits rich text only for frames with paragraphs and always writes the format.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FormulaSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunContent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class OverridableTextHelper {

    /**
     * Indices 0, 1 and 2 of this table are the case labels used by both switches.
     */
    private static final KeywordTable REF_KEYWORDS = new KeywordTable("strRef", "rich", "txData");

    public static void applyRunContent(IOverridableText overridableText, RunContent runContentElementData, TextBody textElementData, PresentationContext4 context) {
        // Only when both inputs are null is nothing done, including the text format.
        if (runContentElementData == null && textElementData == null) {
            return;
        }
        if (runContentElementData != null) {
            switch (REF_KEYWORDS.indexOf(runContentElementData.getContent().getName())) {
                case 0:
                    //strRef
                    FormulaSource formulaSource = ((FormulaSource) runContentElementData.getContent().getValue());
                    // The count is read as an unsigned 32-bit value, so a stored -1 counts as
                    // 4294967295 and passes. Both a positive count and a non-empty item array are
                    // required, and only item 0 is used.
                    if (formulaSource != null && formulaSource.getStringCache() != null &&
                            formulaSource.getStringCache().getItems() != null && (formulaSource.getStringCache().getCount().getValue() & 0xffffffffL) > 0L &&
                            formulaSource.getStringCache().getItems().length > 0) {

                        // An existing override frame keeps its object and only has its text
                        // replaced.
                        if (overridableText.getTextFrameForOverriding() != null) {
                            overridableText.getTextFrameForOverriding().setText(formulaSource.getStringCache().getItems()[0].getText());
                        } else {
                            overridableText.addTextFrameForOverriding(formulaSource.getStringCache().getItems()[0].getText());
                        }
                    }
                    break;
                case 1:
                    //rich
                    TextBody body = (TextBody) runContentElementData.getContent().getValue();
                    // A new frame is created with empty text and its paragraphs cleared, so
                    // applyTextFrame starts from no paragraphs.
                    if (overridableText.getTextFrameForOverriding() == null) {
                        overridableText.addTextFrameForOverriding("");
                        overridableText.getTextFrameForOverriding().getParagraphs().clear();
                    }
                    TextFrameSerializer.applyTextFrame(overridableText.getTextFrameForOverriding(), body, context);
                    break;
                case 2:
                    // txData
                    if (overridableText.getTextFrameForOverriding() == null) {
                        overridableText.addTextFrameForOverriding("");
                        overridableText.getTextFrameForOverriding().getParagraphs().clear();
                    }

                    // Unlike the rich case, txData takes its text from textElementData, not from
                    // the content value.
                    TextFrameSerializer.applyTextFrame(overridableText.getTextFrameForOverriding(), textElementData, context);
                    break;
                default:
                    throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Unknown element \"", runContentElementData.getContent().getName(), "\""}));
            }
        }

        // textElementData may be null here when only run content was given.
        ChartTextFormatConverter.applyTextFormat(overridableText.getTextFormat(), textElementData, context);
    }

    public static void applyChartText(final IOverridableText overridableText, com.belvovio.signature.internal.c.a.s.internal.markup2.ChartText chartText,
                                      final com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody textElementData, PresentationContext4 context) {
        if (chartText == null && textElementData == null) {
            return;
        }

        if (chartText != null) {

            // Only strRef and rich are accepted here; txData, index 2, falls to default and
            // throws.
            switch (REF_KEYWORDS.indexOf(chartText.getText().getName())) {
                case 0:
                    //strRef
                    FormulaSource formulaSource = ((FormulaSource) chartText.getText().getValue());
                    // Unlike applyRunContent, an empty item array is allowed here once the count
                    // is positive, and the frame then gets empty text.
                    if (formulaSource != null && formulaSource.getStringCache() != null &&
                            formulaSource.getStringCache().getItems() != null && (formulaSource.getStringCache().getCount().getValue() & 0xffffffffL) > 0L) {
                        String text = formulaSource.getStringCache().getItems().length > 0 ?
                                formulaSource.getStringCache().getItems()[0].getText() :
                                StringHelper.EMPTY;
                        if (overridableText.getTextFrameForOverriding() != null) {
                            overridableText.getTextFrameForOverriding().setText(text);
                        } else {
                            overridableText.addTextFrameForOverriding(text);
                        }
                    }
                    break;
                case 1:
                    //rich
                    TextBody body = (TextBody) chartText.getText().getValue();
                    if (overridableText.getTextFrameForOverriding() == null) {
                        overridableText.addTextFrameForOverriding("");
                        overridableText.getTextFrameForOverriding().getParagraphs().clear();
                    }

                    TextFrameSerializer.applyTextFrame(overridableText.getTextFrameForOverriding(), body, context);
                    break;
                default:
                    throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Unknown element \"", chartText.getText().getName(), "\""}));
            }
        }

        ChartTextFormatConverter.applyTextFormat(overridableText.getTextFormat(), textElementData, context);
    }

    public static void applyDeferredText(IOverridableText overridableText,
                                         ValueProvider<com.belvovio.signature.internal.c.a.s.internal.markup2.ChartText> chartTextProvider,
                                         ValueProvider<TextBody> rootTextProvider,
                                         PptxExportContext exportContext) {
        // The chart text element is requested from chartTextProvider only when there are
        // paragraphs to write, so a null or empty frame writes no rich element.
        final ITextFrame textFrame = overridableText.getTextFrameForOverriding();
        if (hasParagraphs(textFrame)) {
            TextBody richElement = (TextBody) chartTextProvider.invoke().createText("rich").getValue();
            TextFrameSerializer.captureTextFrame(textFrame, richElement, exportContext);
        }

        // The format is written whatever the frame held.
        ChartTextFormatConverter.applyOverridableTextFormat(overridableText.getTextFormat(), rootTextProvider, exportContext, overridableText);
    }

    static boolean hasParagraphs(ITextFrame tf) {
        // A null frame counts as having no paragraphs.
        return tf != null && tf.getParagraphs().getCount() != 0;
    }
}
