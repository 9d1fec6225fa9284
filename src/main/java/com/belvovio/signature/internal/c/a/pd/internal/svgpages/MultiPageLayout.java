package com.belvovio.signature.internal.c.a.pd.internal.svgpages;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.PageLayer;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.TextRoot;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Stacks pages vertically in pixel space. An optional first page sits at the top, and every page
 * after it has the height of the "any page" setup.
 */
public class MultiPageLayout extends PageLayout {

    public MultiPageLayout(RenderingOptions options, TextRoot root) {
        super(options, root);
    }

    @Override
    public PageLayer[] getPageLayers(Rectangle2 clip) {
        GenericList<PageLayer> nodes = new GenericList<PageLayer>();
        double pageHeight = 0;
        // Index 0 belongs to the first page when one is configured, so regular pages start at 1.
        int pageOffset = 0;
        // When there is no first page, pageHeight stays 0 and the regular pages start at the very
        // top.
        if (options.getPageSetup().getFirstPage() != null) {
            // The first page is included only while the clip begins at or above its bottom edge.
            if (options.getPageSetup().getFirstPage().getSize().getHeight().getValue(UnitType.PX) >= clip.getTop()) {
                nodes.addItem(getPageLayer(0));
            }
            pageHeight = options.getPageSetup().getFirstPage().getSize().getHeight().getValue(UnitType.PX);
            pageOffset = 1;
        }
        // pages overlapping the vertical range of the clip area
        int firstPageNumber = Math.max(0, TypeConverter.castToInt((clip.getTop() - pageHeight) / options.getPageSetup().getAnyPage().getSize().getHeight().getValue(UnitType.PX), 14)) + pageOffset;
        // Example: first page 1000px, other pages 500px, clip 1500–2500. This gives
        // (1500−1000)/500 = 1 and (2500−1000)/500 = 3, shifted past the first page to 2 and 4.
        int lastPageNumber = (pageOffset == 1 && clip.getBottom() < pageHeight) ? 0 : TypeConverter.castToInt((clip.getBottom() - pageHeight) / options.getPageSetup().getAnyPage().getSize().getHeight().getValue(UnitType.PX), 14) + pageOffset;
        // The range is inclusive of lastPageNumber, so the example yields pages 2, 3 and 4.
        for (int num = firstPageNumber; num < lastPageNumber + 1; num++) {
            nodes.addItem(getPageLayer(num));
        }
        return nodes.toArray(new PageLayer[nodes.size()]);
    }

    @Override
    protected Page getPage(int pageNumber) {
        // Page 0 maps to the first-page setup only when one is configured. Otherwise it uses the
        // regular page size like every other number.
        if (options.getPageSetup().getFirstPage() != null && pageNumber == 0) {
            return options.getPageSetup().getFirstPage();
        } else {
            return options.getPageSetup().getAnyPage();
        }
    }
}
