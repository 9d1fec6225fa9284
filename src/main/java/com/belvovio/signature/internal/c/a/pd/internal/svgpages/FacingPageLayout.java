/*
 * Chooses which configured page setup applies to a page number when pages are laid out as facing
 * pairs, reading every setup from the rendering options held by the base layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgpages;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.PageLayer;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.TextRoot;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Facing page layout.
 */
public class FacingPageLayout extends PageLayout {

    public FacingPageLayout(RenderingOptions options, TextRoot root) {
        super(options, root);
    }

    @Override
    public PageLayer[] getPageLayers(Rectangle2 clip) {
        GenericList<PageLayer> nodes = new GenericList<PageLayer>();
        return nodes.toArray(new PageLayer[0]);
    }

    @Override
    protected Page getPage(int pageNumber) {
        // Index 0 takes the dedicated first page only when one is configured; otherwise page 0
        // falls through to the parity test and, as an even number, gets the right page.
        if (options.getPageSetup().getFirstPage() != null && pageNumber == 0) {
            return options.getPageSetup().getFirstPage();
        } else if (CommonUtils.isEven(pageNumber)) {
            return options.getPageSetup().getRightPage();
        } else {
            return options.getPageSetup().getLeftPage();
        }
    }
}
