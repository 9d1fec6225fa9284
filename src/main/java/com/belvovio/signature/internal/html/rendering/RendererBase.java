package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;

/**
 * @hide
 * 
 *       Base class of all renderers
 */
public class RendererBase implements Disposable {

    @Override
    public void dispose() {
        // Subclasses release their resources via releaseResources(true); finalization is then
        // suppressed.
        releaseResources(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * @hide
     * 
     *       Releases the disposable resources used by the renderer.
     * @param disposing         If set to true the method was invoked manually by the user.

     */
    protected void releaseResources(boolean disposing) {
    }

    /**
     * @hide
     * 
     *       Checks that every defined page of the setup has a positive width and height.
     */
    public void validatePageSetup(PageSetup pageSetup) {
        // Pages that are not defined are skipped; every defined page is checked the same way.
        validatePage(pageSetup.getAnyPage(), "'Any page'");
        validatePage(pageSetup.getFirstPage(), "'First page'");
        validatePage(pageSetup.getRightPage(), "'Right page'");
        validatePage(pageSetup.getLeftPage(), "'Left page'");
    }

    private void validatePage(Page page, String pageView) {
        // A null page is allowed, which means that page kind is not set.
        if (page == null) {
            return;
        }
        // Zero counts as invalid. The raw value is narrowed to float, and only its sign matters,
        // so no unit conversion is needed.
        ArgumentValidator.requirePositive((float) (page.getSize().getWidth().getValue()), StringHelper.format("The {0} width must be greater than zero.", new Object[]{pageView}));
        ArgumentValidator.requirePositive((float) (page.getSize().getHeight().getValue()), StringHelper.format("The {0} height must be greater than zero.", new Object[]{pageView}));
    }

}
