/*
 * Turns XML elements into XPS nodes under a given parent. Canvas, Path and Glyphs elements become
 * Canvas, Path2 and Glyphs nodes. Any other element is checked as markup-compatibility
 * AlternateContent, where a Choice requiring "xps" wins over a Fallback. The children of the
 * chosen branch are fed back through handleNode, so nested alternate content is resolved
 * recursively with the same parent.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Alternate content handler
 */
class AlternateContentHandler extends NodeHandler {
    
    // #region Fields
    
    /**
     * Flag given at construction.
     * Initial value is true.
     */
    private boolean enabled = true;
    private int depth = 0;
    
    // supported VS elements
    private static final ElementTagIndex KNOWN_ELEMENTS = new ElementTagIndex(
            "Canvas", "Path", "Glyphs", "Choice", "Fallback"); 
    
    // #endregion

    /**
     * Initializes a new instance of the {AlternateContentHandler} class.
     */
    AlternateContentHandler() {
        this(true);
    }

    /**
     * Initializes a new instance of the {AlternateContentHandler} class.
     * 
     * @param enabled the value of the flag
     */
    AlternateContentHandler(boolean enabled) {
        
        this.enabled = enabled;
    }

    @Override
    void handleNode(XpsNode parent, XmlNode node) {

        // The null check drops nodes that are not XmlElement, such as text or comments, before any
        // name lookup.
        XmlElement element = TypeConverter.asType(node, XmlElement.class);
        if (element == null) {

            return;
        }

        XpsNode subElement = null;

        // The qualified name is matched here, while handleAlternateContent matches local names.
        // Indices 0 to 2 build nodes. Choice (3), Fallback (4) and unlisted names all reach the
        // default branch.
        switch (KNOWN_ELEMENTS.indexOf(element.getName())) {
            case 0: {
                subElement = new Canvas(element, parent, -1);
                break;
            }
            case 1: {
                subElement = new Path2(element, parent, -1);
                break;
            }
            case 2: {
                subElement = new Glyphs(element, parent, -1);
                break;
            }
            default: {
                
                // Choice and Fallback are not XPS elements,
                // handle it in specific way
                handleAlternateContent(parent, element);
                break;
            }
        }

        if (subElement != null) {

            // Only a node whose parse mode is 1 has its children walked, and it uses this same
            // handler, so alternate content inside it is also resolved.
            if (subElement.getParseMode() == 1) {

                subElement.parseChildren(this, element);
            }
        }
    }

    private void handleAlternateContent(XpsNode parent, XmlElement element) {

        // A default-branch element whose local name is not AlternateContent, including a stray
        // Choice or Fallback, is dropped without a node.
        if (!"AlternateContent".equals(element.getLocalName())) { 
            
            // unexpected element
            return; 
        }

        XmlNode choice = null;
        XmlNode fallback = null;

        // find Choice and Fallback elements
        for (XmlNode e : (Iterable<XmlNode>) element.getChildNodes()) {

            switch (KNOWN_ELEMENTS.indexOf(e.getLocalName())) {
                case 3: {
                    // Only a Choice whose Requires value is exactly "xps" qualifies. If several
                    // qualify, the last one seen wins, and the same holds for several Fallback
                    // elements.
                    if (e.getAttributes().getNamedItem("Requires") != null) {

                        if (e.getAttributes().getNamedItem("Requires").getValue().equals("xps")) {

                            choice = e; // found xps alternative
                        }
                    }
                    break;
                }
                case 4: {
                    fallback = e;
                    break;
                }
            }
        }

        // Choice is preferred. Fallback is used only without a qualifying Choice, and with neither
        // nothing is added.
        XmlElement alternative = null;

        // prefers xps alternative
        if (choice != null) {
            alternative = (XmlElement)choice;
        } else {
            if (fallback != null) {
                alternative = (XmlElement)fallback;
            } else {
                return;
            }
        }

        // Each child of the branch is attached to the original parent rather than to
        // AlternateContent. For example, a Canvas inside Choice becomes a direct child of parent.
        for (XmlNode el : (Iterable<XmlNode>) alternative) {
            handleNode(parent, el);
        }
    }
}
