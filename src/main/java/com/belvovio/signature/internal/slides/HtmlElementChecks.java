/*
 * Static predicates that classify a DOM element, either by its tag name or by the layout kind code
 * in its style context's layout info. The tag checks compare the tag name with fixed strings
 * through equalsWithComparison in mode 3, except isHeading, which lower-cases the tag and looks it
 * up in a fixed list. The kind checks cast the element to HtmlElement, so they need an element of
 * that type with a style context and layout info already attached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

class HtmlElementChecks
{
    /**
     * The six heading names, all lower case, to match the lower-cased tag that isHeading looks up.
     */
    private static final List<String> headingTags;

    static
    {
        headingTags = new List<String>();
        headingTags.addItem("h1");
        headingTags.addItem("h2");
        headingTags.addItem("h3");
        headingTags.addItem("h4");
        headingTags.addItem("h5");
        headingTags.addItem("h6");
    }

    public static boolean isReplacedElement(Element element)
    {
        // True for img, svg or canvas; the tag name is fetched again for each comparison.
        return StringExtensions.equalsWithComparison(element.getTagName(), "img", (short)3) || StringExtensions.equalsWithComparison(element.getTagName(), "svg", (short)3) || StringExtensions.equalsWithComparison(element.getTagName(), "canvas", (short)3);
    }

    public static boolean isKindSix(Element element)
    {
        // The cast throws ClassCastException for an element that is not an HtmlElement; the same
        // holds for every kind check below.
        return ((com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement) element).getStyleContext().getLayoutInfo().getKind() == 6;
    }

    public static boolean isKindFourteen(Element element)
    {
        return ((com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement) element).getStyleContext().getLayoutInfo().getKind() == 14;
    }

    public static boolean isKindZero(Element element)
    {
        return ((com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement) element).getStyleContext().getLayoutInfo().getKind() == 0;
    }

    public static boolean isInlineKind(Element element)
    {
        int kind = ((com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement) element).getStyleContext().getLayoutInfo().getKind();
        // Kinds 1, 2 and 14 count as inline; isKindOneOrTwo is the same test without 14.
        return kind == 1 || kind == 14 || kind == 2;
    }

    public static boolean isBody(Element element)
    {
        return StringExtensions.equalsWithComparison(element.getTagName(), "body", (short)3);
    }

    public static boolean isCenter(Element element)
    {
        return StringExtensions.equalsWithComparison(element.getTagName(), "center", (short)3);
    }

    public static boolean isHeading(Element element)
    {
        // Lower-casing with invariant rules lets "H2" match "h2"; a tag such as "h7" is not in the
        // list and yields false.
        String name = StringExtensions.toLowerInvariant(element.getTagName());
        return headingTags.containsItem(name);
    }

    public static boolean isKindOneOrTwo(Element element)
    {
        int kind = ((com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement) element).getStyleContext().getLayoutInfo().getKind();
        return kind == 1 || kind == 2;
    }
}
