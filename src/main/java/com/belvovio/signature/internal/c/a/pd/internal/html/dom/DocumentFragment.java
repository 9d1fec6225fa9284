/*
 * Represents a parentless container of nodes that offers the parent-node API. Markup is serialized
 * and parsed through services on the owning document's context, text is gathered by walking text
 * descendants, and element queries use tree walkers, sibling scans or the browsing context's
 * selector storage. The child collection is rebuilt on every call, so its count reflects the
 * current tree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.ChildElementFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.ChildNodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.html.services.MarkupSerializer;

@DOMObjectAttribute
@DOMNameAttribute(name = "DocumentFragment")
public class DocumentFragment extends Node implements IParentNode {
	public DocumentFragment(Document document) {
		super(document);
	}

	@Override
	public String getNodeName() {
		return nodeDocument.strDocumentFragmentName;
	}

	@Override
	public int getNodeType() {
		// document fragment node
		return 11;
	}

	public String getInnerHTML() {
		// The child-node filter restricts what is serialized, whereas getOuterHTML passes no
		// filter.
		return nodeDocument.getContext().getService(MarkupSerializer.class).getSerializer().serialize(this, new ChildNodeFilter(this),
				true);
	}

	public void setInnerHTML(String value) {
		Node node = getFirstChild();
		while (node != null) {
			// The next sibling is read before removal so that the loop does not depend on the
			// links of a node already removed.
			Node next = node.getNextSibling();
			removeChild(node);
			node = next;
		}

		((HtmlBrowsingContext) getOwnerDocument().getContext()).applyTransform(this, value);
	}

	public String getOuterHTML() {
		return nodeDocument.getContext().getService(MarkupSerializer.class).getSerializer().serialize(this, true);
	}

	public void setOuterHTML(String value) {
	}

	@Override
	public String getTextContent() {
		// 4 selects text nodes only
		ITreeWalker walker = nodeDocument.createTreeWalker(this, 4L, null);
		TextBuilder builder = new TextBuilder();
		// Text nodes are appended in walk order, so an empty fragment yields an empty string.
		while (walker.nextNode() != null) {
			builder.append(walker.getCurrentNode());
		}
		return builder.toString();
	}

	@Override
	public void setTextContent(String value) {
		Text txt = null;
		// For null or empty text, replaceAll gets null instead of an empty Text node.
		if (!StringHelper.isNullOrEmpty(value)) {
			txt = new Text(value, nodeDocument);
		}
		replaceAll(txt, this);
	}

	@Override
	public HTMLCollection getChildren() {
		return new ElementCollection(this, new ChildElementFilter(this));
	}

	@Override
	public Element getFirstElementChild() {
		// 1 selects element nodes only
		ITreeWalker walker = getOwnerDocument().createTreeWalker(this, 1L, null);
		try {
			return TypeConverter.cast(walker.firstChild(), Element.class);
		} finally {
			if (walker != null) {
				walker.dispose();
			}
		}
	}

	@Override
	public Element getLastElementChild() {
		ITreeWalker walker = getOwnerDocument().createTreeWalker(this, 1L, null);
		try {
			return TypeConverter.cast(walker.lastChild(), Element.class);
		} finally {
			if (walker != null) {
				walker.dispose();
			}
		}
	}

	@Override
	public Element getPreviousElementSibling() {
		Node previous = this.getPreviousSibling();
		while (previous != null) {
			// Type 1 is element; other sibling kinds, such as text or comments, are skipped.
			if (previous.getNodeType() == 1) {
				return (Element) previous;
			}
			previous = previous.getPreviousSibling();
		}
		return null;
	}

	@Override
	public Element getNextElementSibling() {
		Node next = this.getNextSibling();
		while (next != null) {
			if (next.getNodeType() == 1) {
				return (Element) next;
			}
			next = next.getNextSibling();
		}
		return null;
	}


	@Override
	public int getChildElementCount() {
		// Builds a fresh collection each time just to read its length.
		return this.getChildren().getLength();
	}


	@Override
	public Element querySelector(String selectors) {
		// The fragment itself is passed as the search scope.
		return nodeDocument.getBrowsingContext().getStorage().querySelector(selectors, this);
	}


	@Override
	public NodeList querySelectorAll(String selectors) {
		return nodeDocument.getBrowsingContext().getStorage().querySelectorAll(selectors, this);
	}
}
