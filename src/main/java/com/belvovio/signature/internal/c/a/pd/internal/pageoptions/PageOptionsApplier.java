/*
 * Reads CSS page rules for the "first", "left" and "right" pages from a document's computed styles
 * and writes them into a RenderingOptions object. The at-page priority picks one of two paths. The
 * first path only fills margin sides that are still auto. The second path first sets page sizes
 * from the size property, then overrides margins. Both paths pick SeparatePageOptions or
 * SharedPageOptions depending on whether the page setup has an any page. They feed it each margin
 * value and finish with one of its apply methods. The paperSizes map, filled once at class load,
 * turns named paper sizes into dimensions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Length;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Size;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.scopes.RenderingOptionsScope;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeCheck;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

import java.util.Iterator;

public class PageOptionsApplier {
    // Named paper sizes as (width, height) in portrait orientation
    private static final Dictionary2<CSSValue, Pair<Length, Length>> paperSizes = new Dictionary2<CSSValue, Pair<Length, Length>>();

    /**
     * Each of these keys must be present in the dictionary returned by getComputedStyles, because
     * the loops call getProperty on the looked-up style without checking it for null.
     */
    private static final String[] pageKeys = {
        "first",
        "left",
        "right"
    };

    /**
     * Each of these ids reaches PageOptionsBase.applyPageValue, which chooses the margin side by
     * the id's numeric value.
     */
    private static final PropertyId[] pageProperties = {
        PropertyId.MARGIN_BOTTOM,
        PropertyId.MARGIN_LEFT,
        PropertyId.MARGIN_RIGHT,
        PropertyId.MARGIN_TOP
    };

    /**
     * All later steps change the object returned by deepClone, while the priority is read from the
     * renderingOptions argument.
     */
    public static RenderingOptions applyPageSetup(RenderingOptions renderingOptions, Document2 document) {
        RenderingOptions result = renderingOptions.deepClone();

        // Priority 0 fills only auto margins, and priority 1 also applies sizes and lets CSS
        // margins replace existing ones. For any other value no CSS is applied, and only the
        // left/right step below runs.
        switch (renderingOptions.getPageSetup().getAtPagePriority())  {
            case 0:
                result = applyCssPages(result, document);
                break;

            case 1:
                result = applyCssPagesWithSizes(result, document);
                break;
        }

        // Left and right pages are swapped in the result
        if (result.getPageSetup().getLeftPage() != null)  {
            // This step runs only when a left page is set, so a setup that has only an any page
            // passes through unchanged. The current right page is passed as the first argument and
            // the current left page as the second.
            result.getPageSetup().setLeftRightPage(result.getPageSetup().getRightPage(), result.getPageSetup().getLeftPage());
        }

        return result;
    }

    /**
     * Used when priority is 0. Margin values from the rules are collected per page name and then
     * written only into sides that are still auto, so margins that are already set win over CSS.
     */
    private static RenderingOptions applyCssPages(RenderingOptions renderingOptions, Document2 document) {
        PageOptionsBase pageOptions;

        // With no any page, the options object edits the separate left and right pages. Otherwise
        // it edits the single any page and may split it later.
        if (renderingOptions.getPageSetup().getAnyPage() == null)   {
            pageOptions = new SeparatePageOptions(renderingOptions);
        } else  {
            pageOptions = new SharedPageOptions(renderingOptions);
        }

        StyleResolver styleResolver = document.getBrowsingContext().getStyleResolver();
        Dictionary2<String, ComputedStyle> styles = styleResolver.getComputedStyles(document);

        for (String key : pageKeys) {
            for (PropertyId id: pageProperties) {
                int propertyIndex = styleResolver.getPropertyIndexFor(id);
                StyleProperty property = styles.get_Item(key).getProperty(propertyIndex);

                // Only properties whose isShorthand flag is true are applied. The cast assumes
                // that such a property's value is a CSSPrimitiveValue.
                if (property != null && property.isShorthand()) {
                    pageOptions.applyPageProperty(id, (CSSPrimitiveValue) property.getValue(), key);
                }
            }
        }

        return pageOptions.applyMarginsAutoFill();
    }

    /**
     * Returns null when the size property's isShorthand flag is false, and otherwise the result of
     * parseSizeValue, which is also null for auto or unusable values. getProperty(id) must not
     * return null here.
     */
    private static Size getPageSize(ComputedStyle style, int id) {
        CSSValue value = style.getValue(id);

        if (!style.getProperty(id).isShorthand())  {
            return null;
        }

        return parseSizeValue(value);
    }

    /**
     * Used when priority is 1. The work runs inside a RenderingOptionsScope that is disposed in
     * the finally block even if a step throws. Left and right sizes are set first, then the
     * first-page size, and then the margins are collected and applied as overrides.
     */
    private static RenderingOptions applyCssPagesWithSizes(RenderingOptions renderingOptions, Document2 document) {
        Disposable state = new RenderingOptionsScope(document.getBrowsingContext(), renderingOptions);

        try {
            StyleResolver styleResolver = document.getBrowsingContext().getStyleResolver();
            Dictionary2<String, ComputedStyle> styles = styleResolver.getComputedStyles(document);

            int sizeId = styleResolver.getPropertyIndexFor(PropertyId.SIZE);

            ComputedStyle leftStyle = styles.get_Item("left");
            ComputedStyle rightStyle = styles.get_Item("right");

            Size leftSize = getPageSize(leftStyle, sizeId);
            Size rightSize = getPageSize(rightStyle, sizeId);

            // If neither page has a size, nothing changes. If only one has a size, only that side
            // is set. Equal sizes are written in place, and different sizes go through
            // setLeftRightSize.
            if (leftSize == null)
            {
                if (rightSize != null) {
                    setRightSize(renderingOptions, rightSize);
                }
            }
            else if (rightSize == null)
            {
                setLeftSize(renderingOptions, leftSize);
            }
            else if (Length.op_Equality(leftSize.getWidth(), rightSize.getWidth()) && Length.op_Equality(leftSize.getHeight(), rightSize.getHeight()))
            {
                // When the sizes are equal and an any page exists, only the any page is resized,
                // so it is not split into left and right pages.
                if (renderingOptions.getPageSetup().getAnyPage() == null)   {
                    renderingOptions.getPageSetup().getLeftPage().setSize(leftSize);
                    renderingOptions.getPageSetup().getRightPage().setSize(rightSize);
                } else  {
                    renderingOptions.getPageSetup().getAnyPage().setSize(rightSize);
                }
            }
            else
            {
                setLeftRightSize(renderingOptions, leftSize, rightSize);
            }

            // Without a :first rule, the first page is cleared below and the "first" key is
            // skipped when margins are collected.
            boolean firstPageSize = styleResolver.hasPageRule("first");

            if (firstPageSize)
            {
                ComputedStyle firstStyle = styles.get_Item("first");

                Size firstSize = getPageSize(firstStyle, sizeId);

                if (firstSize != null)
                {
                    // A first page is created only when its size differs from the right page's
                    // size, or from the any page's size if one exists. The new page takes that
                    // page's margin. For example, if first resolves to 210mm × 297mm and the right
                    // page is already that size, no first page is added.
                    if (renderingOptions.getPageSetup().getFirstPage() == null)  {
                        if (renderingOptions.getPageSetup().getAnyPage() == null) {
                            if (Length.op_Inequality(firstSize.getWidth(), renderingOptions.getPageSetup().getRightPage().getSize().getWidth())
                                    || Length.op_Inequality(firstSize.getHeight(), renderingOptions.getPageSetup().getRightPage().getSize().getHeight())) {
                                renderingOptions.getPageSetup().setFirstPage(new Page(firstSize, renderingOptions.getPageSetup().getRightPage().getMargin()));
                            }
                        } else if (Length.op_Inequality(firstSize.getWidth(), renderingOptions.getPageSetup().getAnyPage().getSize().getWidth())
                                || Length.op_Inequality(firstSize.getHeight(), renderingOptions.getPageSetup().getAnyPage().getSize().getHeight())) {
                            renderingOptions.getPageSetup().setFirstPage(new Page(firstSize, renderingOptions.getPageSetup().getAnyPage().getMargin()));
                        }
                    }
                    else {
                        renderingOptions.getPageSetup().getFirstPage().setSize(firstSize);
                    }
                }
            } else  {
                // This also removes a first page that was present in the options before this call.
                renderingOptions.getPageSetup().setFirstPage(null);
            }

            // The options class is chosen only now, after the size steps, so it sees the any page
            // as those steps left it.
            PageOptionsBase options;
            if (renderingOptions.getPageSetup().getAnyPage() == null)   {
                options = new SeparatePageOptions(renderingOptions);
            } else  {
                options = new SharedPageOptions(renderingOptions);
            }

            for (String key: pageKeys)  {
                // The "first" key is processed only when firstPageSize is true, and the "left" and
                // "right" keys always are.
                if (!("first".equals(key)) || firstPageSize)
                {
                    for (PropertyId id: pageProperties) {
                        int propertyIndex = styleResolver.getPropertyIndexFor(id);
                        StyleProperty property = styles.get_Item(key).getProperty(propertyIndex);

                        if (property != null && property.isShorthand())   {
                            options.applyPageProperty(id, (CSSPrimitiveValue) property.getValue(), key);
                        }
                    }
                }
            }

            // Collected CSS margins replace the pages' existing margin lengths instead of filling
            // only auto sides.
            return options.applyMarginsOverride();
        } finally {
            if (state != null) {
                state.dispose();
            }
        }
    }

    /**
     * With separate pages, both existing pages are resized. With an any page, two new pages are
     * built that both take the any page's margin, and the any page itself keeps its size.
     */
    private static void setLeftRightSize(RenderingOptions renderingOptions, Size leftSize, Size rightSize)   {
        if (renderingOptions.getPageSetup().getAnyPage() == null) {
            renderingOptions.getPageSetup().getLeftPage().setSize(leftSize);
            renderingOptions.getPageSetup().getRightPage().setSize(rightSize);
        } else {
            renderingOptions.getPageSetup().setLeftRightPage(
                    new Page(leftSize, renderingOptions.getPageSetup().getAnyPage().getMargin()),
                    new Page(rightSize, renderingOptions.getPageSetup().getAnyPage().getMargin()));
        }
    }

    /**
     * In the any-page case, a new left page takes the any page's margin, and the any page object
     * itself is passed as the right page.
     */
    private static void setLeftSize(RenderingOptions renderingOptions, Size leftSize)    {
        if (renderingOptions.getPageSetup().getAnyPage() == null) {
            renderingOptions.getPageSetup().getLeftPage().setSize(leftSize);
        } else  {
            renderingOptions.getPageSetup().setLeftRightPage(
                    new Page(leftSize, renderingOptions.getPageSetup().getAnyPage().getMargin()),
                    renderingOptions.getPageSetup().getAnyPage());
        }
    }

    /**
     * This mirrors setLeftSize: the any page object is passed as the left page, and a new page
     * with rightSize becomes the right page.
     */
    private static void setRightSize(RenderingOptions renderingOptions, Size rightSize)    {
        if (renderingOptions.getPageSetup().getAnyPage() == null) {
            renderingOptions.getPageSetup().getRightPage().setSize(rightSize);
        } else  {
            renderingOptions.getPageSetup().setLeftRightPage(
                    renderingOptions.getPageSetup().getAnyPage(),
                    new Page(rightSize, renderingOptions.getPageSetup().getAnyPage().getMargin()));
        }
    }

    /**
     * Returns null for auto. Any other value must be a CSSValueList. If the first item's primitive
     * type is 23, the list is read as a paper name and orientation keywords. Otherwise it is read
     * as a width followed by a height.
     */
    private static Size parseSizeValue(CSSValue value) {
        if (CSSValue.op_Equality(value, CssKeywords.AUTO))  {
            return null;
        }

        CSSValueList list = (CSSValueList)value;

        if (((CSSPrimitiveValue) list.get_Item(0)).getPrimitiveType() == 23)
        {
            boolean isPortrait = true;
            Pair<Length, Length> size = null;

            Iterator iterator = list.iterator();
            try {
                // The last orientation keyword wins. Every other item is looked up in paperSizes,
                // and a later one replaces the result of an earlier one.
                while (iterator.hasNext())
                {
                    CSSValue item = (CSSValue) iterator.next();
                    if (CSSValue.op_Equality(item, CssKeywords.LANDSCAPE))  {
                        isPortrait = false;
                    }
                    else if (CSSValue.op_Equality(item, CssKeywords.PORTRAIT))  {
                        isPortrait = true;
                    }
                    else    {
                        size = paperSizes.get_Item(item);
                    }
                }
            } finally {
                // The iterator is disposed only if it implements Disposable, and this happens even
                // when a cast inside the loop throws.
                if (TypeCheck.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            if (size == null) {
                return null;
            }

            // Stored pairs are in portrait order. For example, "A4 landscape" finds (210mm,
            // 297mm), sets isPortrait to false, and so yields Size(297mm, 210mm).
            if (isPortrait) {
                return new Size(size.getFirst(), size.getSecond());
            }

            return new Size(size.getSecond(), size.getFirst());
        }

        // The code reads items 0 and 1 without checking the list length. If either length parses
        // to null, the whole size is null.
        Length width = parseLength((CSSPrimitiveValue)list.get_Item(0));

        if (width == null) {
            return null;
        }

        Length height = parseLength((CSSPrimitiveValue)list.get_Item(1));

        if (height == null) {
            return null;
        }

        return new Size(width, height);
    }

    /**
     * Type 2 yields null, so a size that contains it is dropped. PageOptionsBase.toPageLength
     * instead scales type 2 by the page size.
     */
    private static Length parseLength(CSSPrimitiveValue value) {
        if (value.getPrimitiveType() == 2) {
            return null;
        }

        return toUnitLength(value);
    }

    /**
     * The number is read in the value's own type, so no conversion happens before the switch.
     * Types 5 to 9 map to pixels, centimeters, millimeters, inches and points, and any other type
     * falls back to pixels. For example, 2 with type 8 becomes Unit.fromInches(2).
     */
    private static Length toUnitLength(CSSPrimitiveValue value)    {
        float floatValue = value.getFloatValue(value.getPrimitiveType());

        switch (value.getPrimitiveType())   {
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
     * This runs once at class load. Because parseSizeValue looks up every non-orientation keyword
     * here, adding an entry makes that keyword accepted as a size name.
     */
    static
    {
        paperSizes.addItem(CssKeywords.A5, new Pair(Unit.fromMillimeters(148.0), Unit.fromMillimeters(210.0)));
        paperSizes.addItem(CssKeywords.A4, new Pair(Unit.fromMillimeters(210.0), Unit.fromMillimeters(297.0)));
        paperSizes.addItem(CssKeywords.A3, new Pair(Unit.fromMillimeters(297.0), Unit.fromMillimeters(420.0)));
        paperSizes.addItem(CssKeywords.B5, new Pair(Unit.fromMillimeters(176.0), Unit.fromMillimeters(250.0)));
        paperSizes.addItem(CssKeywords.B4, new Pair(Unit.fromMillimeters(250.0), Unit.fromMillimeters(353.0)));
        paperSizes.addItem(CssKeywords.LETTER, new Pair(Unit.fromInches(8.5), Unit.fromInches(11.0)));
        paperSizes.addItem(CssKeywords.LEGAL, new Pair(Unit.fromInches(8.5), Unit.fromInches(14.0)));
        paperSizes.addItem(CssKeywords.LEDGER, new Pair(Unit.fromInches(11.0), Unit.fromInches(17.0)));
    }
}
