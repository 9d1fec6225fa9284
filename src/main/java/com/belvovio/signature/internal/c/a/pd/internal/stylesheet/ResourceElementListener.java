/*
 * Reacts to DOM mutations by starting or tearing down resource loading for script, style, link and
 * img elements. Each handled callback first bumps the owning document's revision counter, then
 * dispatches on the element's tag. Scripts go to ScriptLoader.load, and style elements get a
 * StyleSheetLoader attached or disposed through its static helpers. Link elements have updateLink
 * called with their rel value, and images have updateImageData called with their src; null is
 * passed on removal. Child-list and subtree changes are ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stylesheet;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLinkElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.HtmlNames;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.MutationListener;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ILinkStyle;

/**
 * Element listener for handling DOM events related to resources loading.
 */
public class ResourceElementListener implements MutationListener {

    /**
     * An element is connected to the DOM.
     *
     * @param node The element.
     */
    @Override
    public void nodeConnected(Node node) {
        // The revision is bumped before the node-type check, so connecting any node, element or
        // not, counts as a document change.
        node.nodeDocument.revision++;

        // 1 is the element node type
        if ((node.getNodeType() & 0xffff) != 1)
            return;

        Element element = (Element) node;

        if (HtmlNames.TagNames.SCRIPT.matches(element._Tag)) {
            // A script is loaded here only if it is connected, not yet started and not
            // parser-inserted; skipping started scripts keeps a second connection from calling
            // load again.
            if (element.flags.isSet(Node.NodeFlags.CONNECTED_FLAG) &&
                    !element.flags.isSet(ScriptLoader.Flags.ALREADY_STARTED) &&
                    !element.flags.isSet(ScriptLoader.Flags.PARSER_INSERTED)) {
                ScriptLoader.load((HTMLScriptElement) element);
            }
        } else if (HtmlNames.TagNames.STYLE.matches(element._Tag)) {
            // attachLoader disposes any loader already stored on the element before creating a new
            // one, so reconnecting does not stack loaders.
            if (element.flags.isSet(Node.NodeFlags.CONNECTED_FLAG))
                StyleSheetLoader.attachLoader((ILinkStyle) element);
        }
    }

    /**
     * An element is disconnected from the DOM.
     *
     * @param node The element.
     * @param previousSibling The previous sibling of the element.
     */
    @Override
    public void nodeRemoved(Node node, Node previousSibling) {
        // Removal bumps the revision the same way, then releases per-tag state; scripts get no
        // handling on removal.
        node.nodeDocument.revision++;

        if ((node.getNodeType() & 0xffff) != 1)
            return;

        Element element = (Element) node;

        // Disposing the style loader takes its sheet out of the document's list and clears the
        // delay-load flag if it is still pending.
        if (HtmlNames.TagNames.STYLE.matches(element._Tag))
            StyleSheetLoader.disposeLoader((ILinkStyle) element);
        else if (HtmlNames.TagNames.LINK.matches(element._Tag))
            ((HTMLLinkElement) element).updateLink(null);
        else if (HtmlNames.TagNames.IMG.matches(element._Tag))
            ((HTMLImageElement) element).updateImageData(null);
    }

    /**
     * Changes of a node's children are not handled.
     */
    @Override
    public void childrenChanged(Node parent, Document2 doc) {
    }

    /**
     * A node has been inserted into the DOM.
     *
     * @param referenceNode The inserted node.
     */
    @Override
    public void nodeInserted(Node referenceNode) {
        referenceNode.nodeDocument.revision++;

        if ((referenceNode.getNodeType() & 0xffff) != 1)
            return;

        Element element = (Element) referenceNode;

        // Unlike nodeConnected, insertion checks only the already-started flag, so it does not
        // check the connected or parser-inserted flags.
        if (HtmlNames.TagNames.SCRIPT.matches(element._Tag)) {
            if (!element.flags.isSet(ScriptLoader.Flags.ALREADY_STARTED))
                ScriptLoader.load((HTMLScriptElement) referenceNode);
        } else if (HtmlNames.TagNames.STYLE.matches(element._Tag)) {
            // Style insertion attaches a loader without checking the connected flag, unlike
            // nodeConnected.
            StyleSheetLoader.attachLoader((ILinkStyle) element);
        } else if (HtmlNames.TagNames.LINK.matches(element._Tag)) {
            ((HTMLLinkElement) element).updateLink(element.getAttribute("rel"));
        } else if (HtmlNames.TagNames.IMG.matches(element._Tag)) {
            ((HTMLImageElement) element).updateImageData(element.getAttribute("src"));
        }
    }

    /**
     * An attribute of an element has changed.
     */
    @Override
    public void attributeChanged(Element target, String attributeName, String oldValue, String newValue,
                                 String attributeNamespace) {
        // No node-type check is needed here because the target is already typed as an Element.
        target.nodeDocument.revision++;

        if (HtmlNames.TagNames.SCRIPT.matches(target._Tag)) {
            // Only a change to src on a connected, unstarted, non-parser-inserted script triggers
            // a load; other attribute changes on scripts are ignored.
            if (target.flags.isSet(Node.NodeFlags.CONNECTED_FLAG) &&
                    !target.flags.isSet(ScriptLoader.Flags.ALREADY_STARTED) &&
                    "src".equals(attributeName)
                    && !target.flags.isSet(ScriptLoader.Flags.PARSER_INSERTED))
                ScriptLoader.load((HTMLScriptElement) target);
        } else if (HtmlNames.TagNames.LINK.matches(target._Tag)) {
            // Only rel changes reach the link; newValue is passed through as given.
            if ("rel".equals(attributeName))
                ((HTMLLinkElement) target).updateLink(newValue);
        } else if (HtmlNames.TagNames.IMG.matches(target._Tag)) {
            if ("src".equals(attributeName))
                ((HTMLImageElement) target).updateImageData(newValue);
        }
    }

    /**
     * Left empty: subtree changes start or stop no loading.
     */
    @Override
    public void subtreeChanged(Node entryNode, Node leavingNode, Document2 doc, boolean subtreeRemoving) {
    }
}
