/*
 * Lays out all text on one fixed-size page: the constructor creates that page layer and registers
 * it with the root, and every clip query returns that same layer. No rendering options reach the
 * base layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgpages;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Size;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.PageLayer;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.TextRoot;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

public class SinglePageLayout extends PageLayout {

    private final PageLayer page;

    public SinglePageLayout(Size pageSize, TextRoot root) {
        super(null, root);
        page = new PageLayer(pageSize);
        root.addPage(page);
    }

    @Override
    public PageLayer[] getPageLayers(Rectangle2 clip) {
        return new PageLayer[]{page};
    }

    @Override
    protected Page getPage(int pageNumber) {
        // Only index 0 is valid and it yields null, as no page setups exist here; any other index
        // throws ArgumentException3.
        if (pageNumber == 0) {
            return null;
        } else {
            throw new ArgumentException3("Invalid page numbers");
        }
    }
}
