package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Represents a child combination, e.g. "div > span".
/// </summary>
public class ChildSelector extends CombinedSelector {
    /// <summary>
    /// Initializes a new instance of the ChildSelector class.
    /// </summary>
    /// <param name="first">The first selector.</param>
    /// <param name="second">The second selector.</param>
    public ChildSelector(Selector2 first, Selector2 second) {
        super(first, second);
    }

    /// <summary>
    /// Gets the order associated with the selector.
    /// </summary>
    @Override
    public int getOrder() {
        // Overrides the combined default of 10 so child combinations order separately.
        return 11;
    }

    /// <summary>
    /// Gets the text of the selectors.
    /// </summary>
    @Override
    public String getSelectorText() {
        return StringHelper
                .concatStrings(new String[]{getFirst().getSelectorText(), " > ",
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
        // tryCast yields null when the parent is missing or not an Element, so such elements never
        // match.
        Element parent = TypeConverter.tryCast(element.getParentNode(), Element.class);

        // node type 1 is an element node
        if (parent == null || parent.getNodeType() != 1) {
            return false;
        }

        // Only the immediate parent is tested, with no pseudo-element; no further ancestors are
        // tried.
        return getFirst().matches(parent, null)
                && getSecond().matches(element, pseudoElement);
    }
}
