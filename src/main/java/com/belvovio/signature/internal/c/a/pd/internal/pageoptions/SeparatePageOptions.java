/*
 * Applies collected margins to the distinct left and right Page objects of the page setup, then
 * handles the first page through the base class and returns its result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;

public class SeparatePageOptions extends PageOptionsBase {
    public SeparatePageOptions(RenderingOptions renderingOptions) {
        super(renderingOptions);
    }

    @Override
    protected Page getRightPage2() {
        return renderingOptions.getPageSetup().getRightPage();
    }

    @Override
    protected Page getLeftPage2() {
        return renderingOptions.getPageSetup().getLeftPage();
    }

    /**
     * Each side is filled only if its record is set, and the left and right pages must exist. The
     * first-page step runs last.
     */
    @Override
    public RenderingOptions applyMarginsAutoFill() {
        if (getLeftMargins().isSet())
            fillAutoMargins(renderingOptions.getPageSetup().getLeftPage().getMargin(), getLeftMargins());

        if (getRightMargins().isSet())
            fillAutoMargins(renderingOptions.getPageSetup().getRightPage().getMargin(), getRightMargins());

        return applyFirstPageMargins();
    }

    /**
     * Follows the same order as applyMarginsAutoFill, but replaces lengths instead of filling only
     * auto sides.
     */
    @Override
    public RenderingOptions applyMarginsOverride()   {
        if (getLeftMargins().isSet())
            overrideMargins(renderingOptions.getPageSetup().getLeftPage().getMargin(), getLeftMargins());

        if (getRightMargins().isSet())
            overrideMargins(renderingOptions.getPageSetup().getRightPage().getMargin(), getRightMargins());

        return applyFirstPageOverride();
    }
}
