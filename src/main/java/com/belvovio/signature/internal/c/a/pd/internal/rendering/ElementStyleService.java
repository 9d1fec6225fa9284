package com.belvovio.signature.internal.c.a.pd.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.html.services.FilterCollection;
import com.belvovio.signature.internal.html.services.IElementStyleService;
import com.belvovio.signature.internal.html.services.ServiceBase;

/**
 * Holds the inline and computed style hook collections and resets style containers across a
 * document tree.
 */
public class ElementStyleService extends ServiceBase implements IElementStyleService {
    private FilterCollection inlineStyles;
    private FilterCollection computedStyles;

    /**
     * Initializes a new instance of the {@link ElementStyleService} class.
     */
    public ElementStyleService() {
        // Both collections are created once and have no public setters. Callers register hooks
        // into the live collections returned by the getters.
        setInlineStyles(new FilterCollection());
        setComputedStyles(new FilterCollection());
    }

    /**
     * Gets the hooks for inline styles.
     */
    @Override
    public FilterCollection getInlineStyles() {
        return this.inlineStyles;
    }

    private void setInlineStyles(FilterCollection value) {
        this.inlineStyles = value;
    }

    /**
     * Gets the hooks for computed styles.
     */
    @Override
    public FilterCollection getComputedStyles() {
        return this.computedStyles;
    }

    private void setComputedStyles(FilterCollection value) {
        this.computedStyles = value;
    }

    /**
     * Creates a style resolver.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver createBoxBuilder(com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2 doc, com.belvovio.signature.internal.c.a.pd.internal.cascade.BaseUrlContext resolver) {
        return new com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver(doc, resolver);
    }

    /**
     * Resets the styles of the document and its elements.
     *
     * @param document The document to be styled.
     */
    @Override
    public void applyDocumentStyles(com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2 document) {
        // The document's own container is reset first. Only top-level element children are walked
        // here; the recursion covers their descendants.
        document.getStyleContainer().reset();

        // Sibling traversal only visits elements, so text and comment nodes are skipped.
        for (Element element = document.getFirstElementChild(); element != null; element = element.getNextElementSibling()) {
            applyElementStyles(element);
        }
    }

    /**
     * Resets the styles of the element and its descendants.
     *
     * @param element The element to be styled.
     */
    @Override
    public void applyElementStyles(Element element) {
        element.getStyleContainer().reset();

        // Each nesting level adds one stack frame, so recursion depth equals element depth.
        for (Element child = element.getFirstElementChild(); child != null; child = child.getNextElementSibling()) {
            child.getStyleContainer().reset();
            applyElementStyles(child);
        }
    }
}
