package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the selector matching elements of the same name.
 */
public class TypeSelector extends NamespacedSelector {
    /**
     * Initializes a new instance of the TypeSelector class.
     *
     * @param name
     *            The name of the element.
     * @param prefix
     *            The prefix for the namespace.
     */
    public TypeSelector(String name, String prefix) {
        // The name is later used as a namespace prefix and the prefix as the local name; see
        // matches.
        super(name, prefix);
    }

    /**
     * Gets the priority of this selector.
     */
    @Override
    public int getPriority() {
        // Fixed priority value shared by every type selector.
        return 4;
    }

    /**
     * Translates the type name to its string representation.
     */
    @Override
    public String toCssString() {
        // Example: name "svg" and namespace "rect" give "svg|rect". Without a name only the
        // namespace part is printed.
        if (this.getName() != null) {
            return StringHelper.format("{0}|{1}", new Object[]{this.getName(), this.getNamespace()});
        }

        return this.getNamespace();
    }

    /**
     * Checks if the current element matches this selector.
     *
     * @param element
     *            The element to examine.
     * @param pseudoElement
     *            If set the selector will match pseudo elements (no regular
     *            matching if specified).
     * @return True in case the current element core matches this selector.
     */
    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (element == null) {
            return false;
        }

        // Here getName() holds a namespace prefix, resolved through the owner sheet, and
        // getNamespace() holds the local name compared against the element.
        if (this.getName() != null) {
            // An empty prefix matches elements without a namespace URI that have the given
            // local name.
            if (this.getName().length() == 0) {
                return StringHelper.isNullOrEmpty(element.getNamespaceUri()) &&
                        StringHelper.equalsWithComparison(
                                element.getLocalName(), this.getNamespace(),
                                (short) 3
                        );
            } else if ("*".equals(this.getName())) {
                return StringHelper.equalsWithComparison(
                        element.getLocalName(), this.getNamespace(),
                        (short) 3
                );
            } else if (this.getContext() != null) {
                // Without a context or an owner sheet the prefix cannot be resolved and the
                // selector falls through to false. An unknown prefix does the same.
                if (this.getContext().getOwnerSheet() != null) {
                    String name = this.getContext().getOwnerSheet().getNamespaces().lookupNamespace(this.getName());

                    return (name != null && StringHelper.areEqual(name,
                            element.getNamespaceUri()) &&
                            StringHelper.equalsWithComparison(
                                    element.getLocalName(), this.getNamespace(),
                                    (short) 3
                            ));
                }
            }

            return false;
        }

        // Unprefixed elements are compared by node name; prefixed ones by local name.
        return StringHelper.equalsWithComparison(element.getPrefix() == null ? element.getNodeName() :
                element.getLocalName(), this.getNamespace(),
                (short) 3
        );
    }

    @Override
    public int getSpecificity() {
        return 1;
    }
}
