package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Represents an adjacent sibling combination, e.g. "div + span".
/// </summary>
public class AdjacentSiblingSelector extends BinarySelector {
    /// <summary>
    /// Initializes a new instance of the AdjacentSiblingSelector class.
    /// </summary>
    /// <param name="first">The first selector.</param>
    /// <param name="second">The second selector.</param>
    public AdjacentSiblingSelector(Selector2 first, Selector2 second) {
        super(first, second);
    }

    /// <summary>
    /// Gets the order associated with the selector.
    /// </summary>
    @Override
    public int getOrder() {
        // Order 12 keeps adjacent-sibling combinations distinct from child (11) and the combined
        // default (10).
        return 12;
    }

    /// <summary>
    /// Gets the text of the selector.
    /// </summary>
    @Override
    public String getSelectorText() {
        return StringHelper
                .concatStrings(new String[]{getFirst().getSelectorText(), " + ",
                        getSecond().getSelectorText()});
    }

    /// <summary>
    /// Checks if all selectors can be matched.
    /// </summary>
    /// <param name="element">The element to check for.</param>
    /// <param name="pseudoElement">The pseudo element to check for.</param>
    /// <returns>True on success, otherwise false.</returns>
    @Override
    public boolean matches(Element element, String pseudoElement) {
        // The subject element is checked first so non-matching elements skip the sibling walk.
        if (!getSecond().matches(element, pseudoElement)) {
            return false;
        }

        Node anSibling = element.getPreviousSibling();

        // Non-element siblings such as text are skipped; only the nearest preceding element
        // sibling is tested.
        while (anSibling != null) {
            // node type 1 is an element node
            if (anSibling.getNodeType() == 1) {
                // The first element sibling decides the result; earlier siblings are never tried.
                return getFirst().matches((Element) anSibling, null);
            }

            anSibling = anSibling.getPreviousSibling();
        }
        // No preceding element sibling means no match.
        return false;
    }

    /// <summary>
    /// Checkes if the second selector belongs to a pseudo-element.
    /// </summary>
    @Override
    public boolean isPseudoElement() {
        // Only the right-hand selector can carry the pseudo-element, so the left one is ignored.
        return ((AbstractSelector) getSecond()).isPseudoElement();
    }
}
