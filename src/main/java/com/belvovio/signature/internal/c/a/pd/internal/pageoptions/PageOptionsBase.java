/*
 * Collects CSS margin values for the first, left and right pages into three MarginOverride records
 * and converts each value to a Length. Type-2 values are scaled by the size of the page they apply
 * to. Subclasses decide which Page objects stand for left and right and how the collected values
 * reach the page setup. They do this with the protected helpers, either by filling only auto sides
 * or by replacing lengths. The expected order is applyPageProperty for each value first, then a
 * single call to applyMarginsAutoFill or applyMarginsOverride.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Length;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.LengthOrAuto;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Margin;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public abstract class PageOptionsBase {
    /**
     * Page names map to indexes: "first" is 0, "left" is 1 and "right" is 2. Any index other than
     * these matches no case in applyPageProperty, so the value is dropped.
     */
    private static final ElementTagIndex pageNames = new ElementTagIndex("first", "left", "right");

    /**
     * The helpers change this object in place, and the apply methods return the same reference.
     */
    protected RenderingOptions renderingOptions;

    private MarginOverride firstMargins;
    private MarginOverride leftMargins;
    private MarginOverride rightMargins;

    /**
     * All three overrides start as new empty records, so their getters never return null.
     */
    protected PageOptionsBase(RenderingOptions renderingOptions) {
        this.renderingOptions = renderingOptions;
        setFirstMargins(new MarginOverride());
        setLeftMargins(new MarginOverride());
        setRightMargins(new MarginOverride());
    }

    public MarginOverride getFirstMargins() {
        return firstMargins;
    }

    private void setFirstMargins(MarginOverride value) {
        firstMargins = value;
    }
    public MarginOverride getLeftMargins() {
        return leftMargins;
    }

    private void setLeftMargins(MarginOverride value) {
        leftMargins = value;
    }
    public MarginOverride getRightMargins() {
        return rightMargins;
    }

    private void setRightMargins(MarginOverride value) {
        rightMargins = value;
    }

    public abstract RenderingOptions applyMarginsAutoFill();
    public abstract RenderingOptions applyMarginsOverride();
    protected abstract Page getRightPage2();
    protected abstract Page getLeftPage2();

    /**
     * When no first page exists yet, the right page (or any page, in SharedPageOptions) serves as
     * the page whose size scales type-2 values for the first page.
     */
    public void applyPageProperty(PropertyId id, CSSPrimitiveValue value, String pageName) {
        switch (pageNames.indexOf(pageName))  {
            case 0:
                Page firstPage = renderingOptions.getPageSetup().getFirstPage();

                if (firstPage == null)
                {
                    firstPage = getRightPage2();
                }

                applyPageValue(id, value, getFirstMargins(), firstPage);
                break;
            case 1:
                applyPageValue(id, value, getLeftMargins(), getLeftPage2());
                break;
            case 2:
                applyPageValue(id, value, getRightMargins(), getRightPage2());
                break;
        }
    }

    /**
     * The record is marked active before the switch, so it counts as set even when the id matches
     * no case. Bottom and top use the page height for type-2 values, and left and right use the
     * width.
     */
    private void applyPageValue(PropertyId id, CSSPrimitiveValue value, MarginOverride margins, Page page) {
        margins.setActive(true);
        switch (id.getValue()) {
            case 161:
                margins.setBottom(toPageLength(value, page, true));
                break;
            case 162:
                margins.setLeft(toPageLength(value, page, false));
                break;
            case 163:
                margins.setRight(toPageLength(value, page, false));
                break;
            case 164:
                margins.setTop(toPageLength(value, page, true));
                break;
        }
    }

    /**
     * For example, if getFloatValue(2) returns 10 and the page height is 792pt, height=true gives
     * 0.1 × 792, which is 79.2pt.
     */
    private Length toPageLength(CSSPrimitiveValue value, Page page, boolean height) {
        if (value.getPrimitiveType() == 2)
        {
            float percentage = value.getFloatValue(2) / 100f;

            return Unit.fromPoints((height ? page.getSize().getHeight().getValue(UnitType.PT) :
                    page.getSize().getWidth().getValue(UnitType.PT)) * percentage);
        }
        else
        {
            return toLength(value);
        }
    }

    /**
     * This uses the same type-to-unit mapping as PageOptionsApplier.toUnitLength, with pixels as
     * the fallback.
     */
    private Length toLength(CSSPrimitiveValue value) {
        float floatValue = value.getFloatValue(value.getPrimitiveType());

        switch (value.getPrimitiveType())
        {
            case 5:
                return Unit.fromPixels(floatValue);
            case 6:
                return Unit.fromCentimeters(floatValue);
            case 7:
                return Unit.fromMillimeters(floatValue);
            case 8:
                return Unit.fromInches(floatValue);
            case 9:
                return Unit.fromPoints(floatValue);
        }

        return Unit.fromPixels(floatValue);
    }

    /**
     * Changes the given margin in place and returns it, so callers can either keep the result or
     * ignore it.
     */
    protected Margin fillAutoMargins(Margin margin, MarginOverride overrides) {
        margin.setLeft(fillAutoLength(margin.getLeft(), overrides.getLeft()));
        margin.setTop(fillAutoLength(margin.getTop(), overrides.getTop()));
        margin.setRight(fillAutoLength(margin.getRight(), overrides.getRight()));
        margin.setBottom(fillAutoLength(margin.getBottom(), overrides.getBottom()));
        return margin;
    }

    /**
     * The current value is replaced only when it is auto and a resolved length exists. For
     * example, a current 20px with a resolved 1cm stays 20px, while a current auto with a resolved
     * 1cm becomes 1cm.
     */
    protected LengthOrAuto fillAutoLength(LengthOrAuto current, Length resolved)    {
        if (resolved != null && current.isAuto()) {
            return LengthOrAuto.to_LengthOrAuto(resolved);
        }
        return current;
    }

    /**
     * Compares the collected left and right values side by side, not the margins already on the
     * pages.
     */
    protected boolean marginsEqual() {
        return Length.op_Equality(getLeftMargins().getBottom(), getRightMargins().getBottom()) &&
                Length.op_Equality(getLeftMargins().getTop(), getRightMargins().getTop()) &&
                Length.op_Equality(getLeftMargins().getLeft(), getRightMargins().getLeft()) &&
                Length.op_Equality(getLeftMargins().getRight(), getRightMargins().getRight());
    }

    /**
     * Sets lengths on the margin's existing side objects, and only for sides that have a collected
     * value. Sides without a value keep their length.
     */
    protected Margin overrideMargins(Margin margin, MarginOverride marginOverride) {
        if (marginOverride.getLeft() != null)
            margin.getLeft().setLength(marginOverride.getLeft());

        if (marginOverride.getRight() != null)
            margin.getRight().setLength(marginOverride.getRight());

        if (marginOverride.getTop() != null)
            margin.getTop().setLength(marginOverride.getTop());

        if (marginOverride.getBottom() != null)
            margin.getBottom().setLength(marginOverride.getBottom());

        return margin;
    }

    /**
     * Without an existing first page, nothing changes, so the auto-fill path never creates a first
     * page.
     */
    protected RenderingOptions  applyFirstPageMargins() {
        if (renderingOptions.getPageSetup().getFirstPage() == null || !getFirstMargins().isSet())
            return renderingOptions;

        fillAutoMargins(renderingOptions.getPageSetup().getFirstPage().getMargin(), getFirstMargins());
        return renderingOptions;
    }

    /**
     * When a first page exists, its margin is overridden in place. Otherwise the any page, or
     * failing that the right page, serves as the default page. A first page is created only when a
     * collected side differs from the default page, and it is built from deepClone results of the
     * default page's margin and size.
     */
    protected RenderingOptions applyFirstPageOverride()  {
        if (getFirstMargins().isSet())
        {
            if (renderingOptions.getPageSetup().getFirstPage() == null)
            {
                Page defaultPage = renderingOptions.getPageSetup().getAnyPage();

                if (defaultPage == null)
                    defaultPage = renderingOptions.getPageSetup().getRightPage();

                // For example, a first-page top of 2cm against a default top of 1cm makes this
                // test true and adds a first page. If all four sides match, no page is added.
                if (Length.op_Inequality(getFirstMargins().getRight(), defaultPage.getMargin().getRight().getLength()) ||
                        Length.op_Inequality(getFirstMargins().getLeft(), defaultPage.getMargin().getLeft().getLength()) ||
                        Length.op_Inequality(getFirstMargins().getTop(), defaultPage.getMargin().getTop().getLength()) ||
                        Length.op_Inequality(getFirstMargins().getBottom(), defaultPage.getMargin().getBottom().getLength()))
                {
                    Margin margins = overrideMargins(defaultPage.getMargin().deepClone(), getFirstMargins());
                    renderingOptions.getPageSetup().setFirstPage(new Page(defaultPage.getSize().deepClone(), margins));
                }
            }
            else
            {
                overrideMargins(renderingOptions.getPageSetup().getFirstPage().getMargin(), getFirstMargins());
            }
        }

        return renderingOptions;
    }
}
