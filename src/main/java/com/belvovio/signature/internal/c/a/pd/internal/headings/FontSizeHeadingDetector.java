/*
 * Decides whether a paragraph is a heading by comparing its font size with the document's most
 * common font size. The constructor scans every page once. It weights each selected font size by
 * the number of characters shown while that size is active, and keeps the heaviest size as the
 * body size. detectLevel then requires every non-blank fragment to share one font style and one
 * size. That size must be at least the body size, and for style 0 at least 1.8 times it. The level
 * comes from the optional HeadingLevels mapping when one is set, and otherwise from a leading
 * section number in the text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.headings;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.MarkupParagraph;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.markdownoptions.HeadingLevels;
import com.belvovio.signature.internal.c.a.pd.operators.SelectFont;
import com.belvovio.signature.internal.c.a.pd.operators.TextShowOperator;

import java.util.Iterator;

public class FontSizeHeadingDetector implements HeadingStrategy {

    private final SectionNumberDetector sectionNumberDetector;

    /**
     * Null when the one-argument constructor is used; detectLevel then takes the level from
     * section numbering instead of from the size.
     */
    private HeadingLevels headingLevels;

    private boolean hasHeadingLevels() {
        return headingLevels != null;
    }

    public FontSizeHeadingDetector(IDocument document) {
        fontStatistics = createStatistics(document);
        sectionNumberDetector = new SectionNumberDetector();
    }

    public FontSizeHeadingDetector(IDocument document, HeadingLevels headingLevels_) {
        this(document);
        headingLevels = headingLevels_;
    }

    /**
     * Computed once in the constructor and shared by every detectLevel call, so the page contents
     * are scanned only once per detector.
     */
    private FontStatistics fontStatistics;

    private FontStatistics createStatistics(IDocument document) {
        FontStatistics stats = new FontStatistics(document);
        stats.computeMostCommonSize();
        return stats;
    }

    /**
     * Applied only to text whose font style is 0; with a 10 pt body size, such text needs at least
     * 18 pt.
     */
    private static final double HEADING_SIZE_RATIO = 1.8;

    /**
     * Largest difference in points allowed between the first non-blank fragment's size and any
     * later fragment's size.
     */
    private static final double SIZE_TOLERANCE = 0.01;

    /**
     * All three outputs are reset first, so a rejected paragraph reports -1, 0 and 0. With
     * HeadingLevels, the result of the size lookup is returned. Without it, true is returned even
     * when no section number is found, which leaves Level at -1.
     */
    @Override
    public final boolean detectLevel(MarkupParagraph paragraph, int[] Level, double[] Size, int[] FontStyle) {
        Level[0] = -1;
        Size[0] = 0;
        FontStyle[0] = 0;
        if (!isUniformHeading(paragraph, Size, FontStyle)) {
            return false;
        }

        if (hasHeadingLevels()) {
            return headingLevels.findLevel(Size[0], Level);

        } else {
            sectionNumberDetector.parseLevel(paragraph.getText(), Level);
            return true;
        }
    }

    /**
     * The reference style is taken from the first fragment even when that fragment is blank, so
     * every non-blank fragment must match it.
     */
    private boolean isUniformHeading(MarkupParagraph paragraph, double[] size, int[] style) {
        size[0] = -1;
        style[0] = 0;
        float prev = -1;
        int fontStyle = 0;
        if (paragraph.getFragments().size() > 0) {
            fontStyle = paragraph.getFragments().get(0).getTextState().getFontStyle();
        }

        Iterator<TextFragment> iterator = paragraph.getFragments().iterator();
        try {
            while (iterator.hasNext()) {
                TextFragment fr = iterator.next();
                // Blank fragments are skipped without checking their style or size.
                if (DoubleComparer.isBlank(fr.getText())) {
                    continue;
                }

                if (fontStyle != fr.getTextState().getFontStyle()) {
                    return false;
                }

                // A negative prev means no size has been seen yet. The first non-blank size
                // becomes the reference, and each later fragment is compared with it rather than
                // with its neighbour.
                if (prev < 0) {
                    prev = fr.getTextState().getFontSize();
                } else {
                    if (MathHelper.abs(prev - fr.getTextState().getFontSize()) > SIZE_TOLERANCE) {
                        return false;
                    }

                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // An empty paragraph, or one with only blank fragments, never counts as a heading.
        if (prev < 0) {
            return false;
        }

        if (prev < fontStatistics.getMostCommonSize()) {
            return false;
        }


        // Styled text only needs to reach the body size, but style 0 needs the ratio. With a 10 pt
        // body, styled 10 pt passes, plain 17.9 pt fails and plain 18 pt passes.
        if (fontStyle == 0) {
            if (prev < HEADING_SIZE_RATIO * fontStatistics.getMostCommonSize()) {
                return false;
            }

        }


        // The outputs are written only on success; every earlier return leaves size at -1 and
        // style at 0.
        size[0] = prev;
        style[0] = fontStyle;
        return true;
    }

    /**
     * Represents some document statistics, namely the most common font size.
     */
    private static class FontStatistics {
        private final IDocument document;
        private Dictionary2<Integer, Double> fractionBySize;

        private double mostCommonSize;

        public final double getMostCommonSize() {
            return mostCommonSize;
        }

        public final void setMostCommonSize(double value) {
            mostCommonSize = value;
        }

        public FontStatistics(IDocument document_) {
            document = document_;
        }

        /**
         * Picks the key with the highest fraction. The strict comparison keeps the first of equal
         * fractions in iteration order, and the key is converted back to points, so 1200 becomes
         * 12.0. A document with no shown text leaves the size at 0.
         */
        public final void computeMostCommonSize() {
            fractionBySize = measureFontFractions(document);
            int size = 0;
            double highest = -1;
            Iterator<KeyValuePair2<Integer, Double>> iterator = fractionBySize.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair2<Integer, Double> kv = iterator.next();
                    if (kv.getValue() > highest) {
                        highest = kv.getValue();
                        size = kv.getKey();
                    }
                }
            } finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            setMostCommonSize(size / 100.0);
        }

        /**
         * Walks every operator of every page, adding the text length of each text-show operator to
         * the size that was last selected on that page.
         */
        private Dictionary2<Integer, Double> measureFontFractions(IDocument document) {
            Dictionary2 bySize = new Dictionary2();
            int totalChars = 0;
            Iterator<Page> pageIterator = document.getPages().iterator();
            try {
                while (pageIterator.hasNext()) {
                    Page page = pageIterator.next();
                    // Reset for each page, so text shown before the page's first font selection is
                    // counted under key -1.
                    int selectedFontSizeKey = -1;
                    // Content operators are read with indices from 1 up to and including the size.
                    for (int i = 1; i <= page.getContents().size(); i++) {
                        Operator op = page.getContents().getUnrestricted(i);
                        if (TypeConverter.isInstance(op, SelectFont.class)) {
                            // font size in hundredths of a point, used as key
                            selectedFontSizeKey = TypeConverter.toIndex(((SelectFont) op).getSize() * 100.0, 14);
                        } else {
                            if (TypeConverter.isInstance(op, TextShowOperator.class)) {
                                Integer numChars = ((TextShowOperator) op).getText().length();
                                if (!bySize.containsKey(selectedFontSizeKey)) {
                                    bySize.set_Item(selectedFontSizeKey, (double) numChars.floatValue());
                                } else {
                                    bySize.set_Item(selectedFontSizeKey, (Double) bySize.get_Item(selectedFontSizeKey) + numChars.intValue());
                                }

                                totalChars += numChars.intValue();
                            }
                        }
                    }
                }
            } finally {
                if (TypeConverter.isInstance(pageIterator, Disposable.class)) {
                    ((Disposable) pageIterator).dispose();
                }
            }


            // Converts the character counts into shares of the total. For example, 300 characters
            // at 10 pt and 100 at 14 pt give 0.75 and 0.25.
            Dictionary2 res = new Dictionary2();
            Iterator<KeyValuePair2<Integer, Double>> iterator = bySize.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair2<Integer, Double> kv = iterator.next();
                    res.set_Item(kv.getKey(), (double) kv.getValue() / totalChars);
                }
            } finally {
                if (TypeConverter.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            return res;
        }
    }
}
