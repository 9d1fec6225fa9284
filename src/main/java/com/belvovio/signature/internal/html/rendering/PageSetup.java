package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Size;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;

/**
 * Page configuration of a rendered document.
 */
public class PageSetup implements Cloneable {
    private Page firstPage;
    private Page lastPage;
    /**
     * By default any page is A4, 210 by 297 mm.
     */
    private Page anyPage = PageSetup.getA4();
    private Page leftPage;
    private Page rightPage;
    private int atPagePriority;
    private boolean adjustToWidestPage;

    public PageSetup() {
        setAtPagePriority(0);
    }

    public static Page getA4() {
        // Returns a new Page on every call, so callers can modify it without affecting other
        // setups.
        return new Page(new Size(Unit.fromMillimeters(210.0), Unit.fromMillimeters(297.0)));
    }

    public int getAtPagePriority() {
        return atPagePriority;
    }

    /**
     Gets or sets a {@code <page>} selector priority.
     <p/>
     By default value is 0.
     */
    public void setAtPagePriority(int value) {
        atPagePriority = value;
    }

    public boolean getAdjustToWidestPage() {
        return adjustToWidestPage;
    }

    /**
     Getting a value that enables or disables the automatic adjustment of page sizes to the widest page
     */
    public void setAdjustToWidestPage(boolean value) {
        adjustToWidestPage = value;
    }

    /**
     Gets a page size and margins for first document page if {@link #getFirstPage} is set,
     otherwise returns right page or any page.
     */
    public Page getFirstPage_Rename_Namesake() {
        // The fallback order is firstPage, then rightPage, then anyPage. After setLeftRightPage
        // anyPage is null, so rightPage is used.
        if (firstPage != null)
            return firstPage;
        else if (rightPage != null)
            return rightPage;
        else
            return anyPage;
    }

    /**
     * The left/right pair and anyPage are mutually exclusive: setting the pair clears anyPage, and
     * setAnyPage clears the pair. Both arguments must be non-null.
     */
    public void setLeftRightPage(Page leftPage, Page rightPage) {
        ArgumentValidator.checkNotNull(leftPage, "leftPage");
        ArgumentValidator.checkNotNull(rightPage, "rightPage");
        this.leftPage = leftPage;
        this.rightPage = rightPage;
        this.anyPage = null;
    }

    /**
     Gets a page size and margins for left-wards document pages.
     */
    public Page getLeftPage() {
        return leftPage;
    }

    /**
     Gets a page size and margins for right-wards document pages.
     */
    public Page getRightPage() {
        return rightPage;
    }

    /**
     Gets a page size and margins for any page.
     */
    public Page getAnyPage() {
        return anyPage;
    }

    public void setAnyPage(Page value) {
        ArgumentValidator.checkNotNull(value, "value");
        anyPage = value;
        leftPage = null;
        rightPage = null;
    }

    /**
     Gets a page size and margins override for first document page.
     */
    public Page getFirstPage() {
        return firstPage;
    }

    /**
     * Null is accepted here and drops the first-page override, unlike anyPage and lastPage, which
     * reject null.
     */
    public void setFirstPage(Page value) {
        this.firstPage = value;
    }

    /**
     Gets a page size and margins override for last document page.
     */
    public Page getLastPage() {
        return lastPage;
    }

    public void setLastPage(Page value) {
        ArgumentValidator.checkNotNull(value, "value");
        lastPage = value;
    }

    /**
     Creates a copy of current page setup object.
     */
    public PageSetup deepClone() {
        // After the shallow copy, each non-null page is deep-cloned, so the copy shares no Page
        // with the original. Null pages stay null.
        PageSetup copy = ((PageSetup) this.memberwiseClone());
        if (this.firstPage != null)
            copy.firstPage = this.firstPage.deepClone();
        if (this.anyPage != null)
            copy.anyPage = this.anyPage.deepClone();
        if (this.lastPage != null)
            copy.lastPage = this.lastPage.deepClone();
        if (this.leftPage != null)
            copy.leftPage = this.leftPage.deepClone();
        if (this.rightPage != null)
            copy.rightPage = this.rightPage.deepClone();
        return copy;
    }

    protected Object memberwiseClone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
