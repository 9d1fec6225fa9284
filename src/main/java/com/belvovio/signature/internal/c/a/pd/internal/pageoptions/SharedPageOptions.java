/*
 * Maps both left and right to the page setup's single any page. When the collected left and right
 * values are equal, that page's margin is edited directly. When they differ, the setup gets new
 * left and right pages built from the any page's size with separate margins. The first page is
 * handled last through the base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Margin;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;

public class SharedPageOptions extends PageOptionsBase {
    public SharedPageOptions(RenderingOptions renderingOptions) {
        super(renderingOptions);
    }

    @Override
    protected Page getRightPage2() {
        return renderingOptions.getPageSetup().getAnyPage();
    }

    @Override
    protected Page getLeftPage2() {
        return renderingOptions.getPageSetup().getAnyPage();
    }

    @Override
    public RenderingOptions applyMarginsAutoFill() {
        if (this.getLeftMargins().isSet() || this.getRightMargins().isSet())
        {
            // The values are equal, so the right-side record stands for both pages and the any
            // page stays shared.
            if (marginsEqual())
                fillAutoMargins(renderingOptions.getPageSetup().getAnyPage().getMargin(), this.getRightMargins());
            else
            {
                // The left page works on a deepClone of the margin and the right page on the any
                // page's own margin object. Only the right page's size is passed through
                // deepClone.
                Margin leftMargin = renderingOptions.getPageSetup().getAnyPage().getMargin().deepClone();
                Margin rightMargin = renderingOptions.getPageSetup().getAnyPage().getMargin();

                // A page whose record is unset keeps the any page's margin values unchanged.
                if (this.getLeftMargins().isSet())
                    leftMargin = fillAutoMargins(leftMargin, this.getLeftMargins());

                if (this.getRightMargins().isSet())
                    rightMargin = fillAutoMargins(rightMargin, this.getRightMargins());

                renderingOptions.getPageSetup().setLeftRightPage(
                        new Page(renderingOptions.getPageSetup().getAnyPage().getSize(), leftMargin),
                        new Page(renderingOptions.getPageSetup().getAnyPage().getSize().deepClone(), rightMargin));
            }
        }

        return applyFirstPageMargins();
    }

    /**
     * Uses the same structure as applyMarginsAutoFill, but with overrideMargins. Collected values
     * therefore replace the any page's margin lengths, or those of the new split pages, instead of
     * filling only auto sides.
     */
    @Override
    public RenderingOptions applyMarginsOverride() {
        if (this.getLeftMargins().isSet() || this.getRightMargins().isSet()) {
            // The values are equal, so the right-side record stands for both pages and the any
            // page stays shared.
            if (marginsEqual())
                overrideMargins(renderingOptions.getPageSetup().getAnyPage().getMargin(), this.getRightMargins());
            else {
                // The left margin is a deepClone and the right reuses the any page's own margin
                // object, as in applyMarginsAutoFill.
                Margin leftMargin = renderingOptions.getPageSetup().getAnyPage().getMargin().deepClone();
                Margin rightMargin = renderingOptions.getPageSetup().getAnyPage().getMargin();

                if (this.getLeftMargins().isSet())
                    leftMargin = overrideMargins(leftMargin, this.getLeftMargins());

                if (this.getRightMargins().isSet())
                    rightMargin = overrideMargins(rightMargin, this.getRightMargins());

                renderingOptions.getPageSetup().setLeftRightPage(
                        new Page(renderingOptions.getPageSetup().getAnyPage().getSize(), leftMargin),
                        new Page(renderingOptions.getPageSetup().getAnyPage().getSize().deepClone(), rightMargin));
            }
        }

        return applyFirstPageOverride();
    }
}
