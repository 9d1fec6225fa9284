/*
 * Implements :dir() by resolving an element's direction from its own dir attribute or from the
 * nearest element ancestor, then comparing it with the direction given at construction. Only
 * "ltr", "rtl" and "auto" are accepted, and any other value makes the constructor throw
 * InvalidDirectionException. A resolved "auto" also counts as "ltr", so :dir(ltr) matches elements
 * that have no valid direction anywhere above them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.css2.InvalidDirectionException;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * DirectionSelector.
 */
public class DirectionSelector extends HtmlElementSelector {

    private String direction;

    public DirectionSelector(String direction) {
        super(Attributes.DIR);
        if (!"ltr".equals(direction) && !"rtl".equals(direction) && !"auto".equals(direction)) {
            throw new InvalidDirectionException(direction);
        }
        this.direction = direction;
    }

    /**
     * Recurses up the parent chain, and the comparison is case-sensitive, so a value like "RTL" is
     * treated as invalid and passed over. Example: a span with no dir inside a div with dir="rtl"
     * resolves to "rtl".
     */
    private static String resolveDirection(Element element) {
        if (element.hasAttribute(Attributes.DIR)) {
            final String dir = element.getAttribute(Attributes.DIR);
            if ("ltr".equals(dir) || "rtl".equals(dir) || "auto".equals(dir)) {
                return dir;
            }
        }
        // an unset or invalid direction is inherited from the parent element
        if (element.getParentNode() != null && element.getParentNode().getNodeType() == Node.ELEMENT_NODE) {
            return resolveDirection(TypeConverter.convert(element.getParentNode(), Element.class));
        }
        // Reached once the chain runs out of element parents, for example at the root element.
        return "auto";
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        String resDir = resolveDirection(element);
        if (StringHelper.equals(resDir, direction)) return true;
        if (StringHelper.equals(resDir, "auto") && StringHelper.equals(direction, "ltr")) return true;
        return false;
    }

    @Override
    public String getSelectorText() {
        return StringHelper.format(":{0}({1})", new Object[]{"dir", direction});
    }
}
