/*
 * Marks a paragraph as a heading when a document outline entry points into the paragraph's page at
 * a height that crosses the paragraph. The constructor walks the whole outline tree once. It keeps
 * entries whose destination is FitBH, FitH or XYZ, grouped by page number. detectLevel looks up
 * the entries for the page of the paragraph's first fragment and reports the outline level of the
 * first entry that passes isNearParagraph. The size reported is the first fragment's font size,
 * and the style stays 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.headings;

import com.belvovio.signature.internal.c.a.pd.FitBHExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.FitHExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.MarkupParagraph;
import com.belvovio.signature.internal.c.a.pd.OutlineItemCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.XYZExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.PolygonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class OutlineHeadingDetector implements HeadingStrategy {

    @Override
    public final boolean detectLevel(MarkupParagraph paragraph, int[] level, double[] size, int[] style) {
        level[0] = -1;
        size[0] = 0;
        style[0] = 0;
        boolean bRes = false;
        // The guard is needed because the page is read from fragment 0.
        if (paragraph.getFragmentsInternal().size() == 0) {
            return false;
        }
        Page page = paragraph.getFragmentsInternal().get_Item(0).getPage();
        Iterator<OutlineHeadingDetector.OutlineEntry> iterator = entriesForPage(pageNumber(page)).iterator();
        try {
            while (iterator.hasNext()) {
                OutlineHeadingDetector.OutlineEntry od = iterator.next();
                if (isNearParagraph(page, od, paragraph)) {
                    bRes = true;
                    level[0] = od.getLevel();
                    if (paragraph.getFragmentsInternal().size() > 0) {
                        size[0] = paragraph.getFragmentsInternal().get_Item(0).getTextState().getfontSize();
                    }

                    return bRes;
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return bRes;
    }

    /**
     * Only the vertical position decides the match; the left coordinate can only reject an entry.
     * The checks run from strict to lenient, and the first straddle found returns true.
     */
    private boolean isNearParagraph(Page page, OutlineEntry entry, MarkupParagraph p) {
        // 1) is it in the correct vertical range?
        if (entry.getTop3() < 0 || entry.getTop3() > page.getPageInfo().getHeight()) {
            return false;
        }

        // 2) if we have left X, we can also test it
        if (!DoubleHelper.isNaN(entry.getLeft3())) {
            if (entry.getLeft3() < 0) {
                return false;
            }
        }

        // 3) does the Top straddle the paragraph's points?
        if (PolygonUtils.isStraddlingLine(entry.getTop3(), p.getPoints())) {
            return true;
        }


        // The tolerance tests need the height of the first item of the first line; without one,
        // only the exact test at Top applies.
        if (p.getLinesInternal().size() == 0) {
            return false;
        }


        if (p.getLinesInternal().get_Item(0).size() == 0) {
            return false;
        }


        // 4): as 3), but at Top +/- 10% of height.
        double height = p.getLinesInternal().get_Item(0).get_Item(0).getRectangle().getHeight();
        // For example, a first-line item 12 high gives a tolerance of 1.2, so Top + 1.2 and then
        // Top - 1.2 are tried.
        double tolerance = height * HEIGHT_TOLERANCE_RATIO;

        if (PolygonUtils.isStraddlingLine(entry.getTop3() + tolerance, p.getPoints())) {
            return true;
        }


        return PolygonUtils.isStraddlingLine(entry.getTop3() - tolerance, p.getPoints());
    }

    /**
     * The index is built eagerly, so outline changes made after construction are not seen.
     */
    public OutlineHeadingDetector(IDocument document) {
        entriesByPage = indexOutlines(document);
        emptyList = new GenericList<OutlineHeadingDetector.OutlineEntry>();
    }

    private static final double HEIGHT_TOLERANCE_RATIO = 0.1;

    /**
     * Empty list returned for pages without outline entries.
     */
    private final GenericList<OutlineEntry> emptyList;
    /**
     * Outline entries grouped by page number.
     */
    private final Dictionary2<Integer, GenericList<OutlineEntry>> entriesByPage;

    private Dictionary2<Integer, GenericList<OutlineEntry>> indexOutlines(IDocument document) {
        Dictionary2<Integer, GenericList<OutlineEntry>> res = new Dictionary2<Integer, GenericList<OutlineEntry>>();
        if (document.getOutlines() == null || document.getOutlines().size() == 0) {
            return res;
        }

        for (OutlineItemCollection oic : document.getOutlines()) {
            indexOutline(oic, res);
        }

        return res;
    }

    /**
     * Only the three listed destination types produce an entry. Left stays NaN except for XYZ,
     * which makes isNearParagraph skip its left check. Items with any other destination add
     * nothing, but their children are still visited.
     */
    private void indexOutline(OutlineItemCollection oic,
                              Dictionary2<Integer, GenericList<OutlineEntry>> entries) {
        Page fxdPage = null;
        double top = -1;
        double left = Double.NaN;
        if (TypeConverter.isInstance(oic.getDestination(), FitBHExplicitDestination.class)) {
            fxdPage = ((FitBHExplicitDestination) oic.getDestination()).getPage();
            top = ((FitBHExplicitDestination) oic.getDestination()).getTop();
        } else if (TypeConverter.isInstance(oic.getDestination(), FitHExplicitDestination.class)) {
            fxdPage = ((FitHExplicitDestination) oic.getDestination()).getPage();
            top = ((FitHExplicitDestination) oic.getDestination()).getTop();
        } else if (TypeConverter.isInstance(oic.getDestination(), XYZExplicitDestination.class)) {
            fxdPage = ((XYZExplicitDestination) oic.getDestination()).getPage();
            top = ((XYZExplicitDestination) oic.getDestination()).getTop();
            left = ((XYZExplicitDestination) oic.getDestination()).getLeft();
        }

        if (fxdPage != null) {
            int pg = pageNumber(fxdPage);
            // A page's list is created the first time an entry points to that page.
            if (!entries.containsKey(pg)) {
                entries.set_Item(pg, new GenericList<OutlineHeadingDetector.OutlineEntry>());
            }

            entries.get_Item(pg).addItem(new OutlineEntry(oic.getTitle(), left, top, oic.getLevel()));
        }

        for (OutlineItemCollection kid : oic) {
            indexOutline(kid, entries);
        }
    }

    private GenericList<OutlineEntry> entriesForPage(int pageNo) {
        if (entriesByPage.containsKey(pageNo)) {
            return entriesByPage.get_Item(pageNo);

        } else {
            return emptyList;
        }
    }

    /**
     * The same conversion is used both for building the index and for looking it up, so the keys
     * agree; it requires the engine page to be a PageNode.
     */
    private int pageNumber(Page page_) {
        return ((PageNode) page_.getEnginePage()).getNumber();
    }

    /**
     * Holds an entry's title, position and level as captured at indexing; detection reads only the
     * position and the level.
     */
    private static class OutlineEntry {
        private double Top;

        public final double getTop3() {
            return Top;
        }

        private double Left;

        public final double getLeft3() {
            return Left;
        }

        private String Title;

        public final String getTitle() {
            return Title;
        }

        private int Level;

        public final int getLevel() {
            return Level;
        }

        public OutlineEntry(String title, double left, double top, int level) {
            this.Title = title;
            this.Left = left;
            this.Top = top;
            this.Level = level;
        }
    }
}
