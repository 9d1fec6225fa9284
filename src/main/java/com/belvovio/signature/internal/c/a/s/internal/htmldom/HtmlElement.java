/*
 * Element node that carries styling and drives tree walks for a NodeVisitor. accept reports the
 * element to the visitor and recurses through visitChildren into element children, handing text
 * children over directly. Both steps consult the display value from the element's lazily created
 * style context. Inline style, computed style, node info and the style collection are each built
 * on first request through the parser factory held by the owner document, then kept. Named CSS
 * scopes live in a per-element dictionary keyed by lower-cased name.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmldom;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssParserFactory;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.PropertyMember;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleCollection;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleCollectionImpl;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleFactoryOwner;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;
import com.belvovio.signature.internal.dom2.AttributeNode;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.TextNode2;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.html2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class HtmlElement extends ElementBase implements CssBoxValue {
    public String localName = null;
    /**
     * Cached parser factory from the owner document, filled on the first getStyleFactory call;
     * every other lazy getter in the class goes through it.
     */
    private CssParserFactory styleFactory;
    /**
     * Decides whether accept uses the root callbacks or the ordinary start and end callbacks.
     */
    private boolean isDocumentElement;
    private PropertyMember nodeInfo;
    private Renderer computedStyle;
    private Renderer inlineStyle;
    /**
     * Backing store for getScope and setScope; keys are lower-cased scope names or the default
     * key.
     */
    private Dictionary<String, CssScope> attributes3 = new Dictionary<String, CssScope>();
    /**
     * Key used for a null or empty scope name. Other names are lower-cased before use, and
     * lower-casing can never produce this upper-case text, so no named scope can land in the
     * default slot.
     */
    private String defaultStyleKey = "DEFAULT_STYLE";
    private StyleCollectionImpl styleCollection;
    private ElementContext styleContext = null;

    /**
     * An element made with this constructor, which is how ElementFactory makes it, is always a
     * document element for accept.
     */
    public HtmlElement(QualifiedName name, XmlDocument2 document) {
        this(name, document, true);
        this.isDocumentElement = true;
    }

    /**
     * Pass false to have accept report the element through visitStart and visitEnd instead of the
     * root callbacks.
     */
    public HtmlElement(QualifiedName name, XmlDocument2 document, boolean isDocumentElement) {
        super(name, document);
        this.isDocumentElement = isDocumentElement;
    }

    public void accept(NodeVisitor visitor) {
        // Without a style context nothing is reported, not even the start call, so neither this
        // element nor any descendant reaches the visitor.
        if (getStyleContext() == null) {
            return;
        }

        // A display code of 21 likewise drops the element and its entire subtree. Both checks run
        // before any callback, so a start call is always followed by its end call.
        if (getStyleContext().getComputedValues().getDisplay() == 21) {
            return;
        }

        if (this.isDocumentElement) {
            visitor.visitRootStart(this);
        } else {
            visitor.visitStart(this);
        }

        // Children are visited between the start and end calls, which gives the visitor a
        // depth-first walk in document order.
        visitChildren(visitor);

        if (this.isDocumentElement) {
            visitor.visitRootEnd(this);
        } else {
            visitor.visitEnd(this);
        }
    }

    /**
     * Relies on getStyleContext returning a context, which accept has already checked when it
     * calls this.
     */
    public final void visitChildren(NodeVisitor visitor) {
        // When this element's display code is 6 or 7 and its parent's is 8 to 15, the children are
        // skipped, while accept still sends this element's own start and end calls. The parent is
        // cast to HtmlElement, so this test expects the parent element to be one.
        if (((getStyleContext().getComputedValues().getDisplay() == 6) || (getStyleContext().getComputedValues().getDisplay() == 7)) && getParentElementNode() != null) {
            switch (((HtmlElement) getParentElementNode()).getStyleContext().getComputedValues().getDisplay()) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    return;
            }
        }

        // Siblings are read in order through getNextSibling. Element children recurse through
        // their own accept, so each applies its own display checks.
        for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
            HtmlElement element = (HtmlElement) TypeHelper.tryCast((Object) child, HtmlElement.class);
            if (element != null) {
                element.accept(visitor);
            } else {
                // A text child gets a single visitStart with no matching end call; a child of any
                // other node type is passed over.
                TextNode2 text = (TextNode2) TypeHelper.tryCast((Object) child, TextNode2.class);
                if (text != null) {
                    visitor.visitStart(text);
                }
            }
        }
    }

    /**
     * Created on first use and reused afterwards; the assignment inside the return stores the new
     * context and returns it in one step.
     */
    public final ElementContext getStyleContext() {
        if (styleContext == null) {
            return styleContext = ElementContext.create(this);
        } else {
            return styleContext;
        }
    }

    /**
     * Null when there is no parent or when the parent is not an HtmlElement.
     */
    public final HtmlElement getParentElement() {
        return (HtmlElement) TypeHelper.tryCast((Object) getParentNode(), HtmlElement.class);
    }

    /**
     * Starts at the parent, never at this element. It stops at the first ancestor that is not an
     * HtmlElement, so a match above such a node is not found, and it returns null when nothing
     * matches.
     */
    public final <T> T findAncestor(Class<T> type) {
        for (HtmlElement ancestor = getParentElement(); ancestor != null; ancestor = ancestor.getParentElement()) {
            T found = TypeHelper.tryCast((Object) ancestor, type);
            if (found != null) {
                return found;
            }
        }

        return null;
    }

    /**
     * Unlike findAncestor, this walks Element2 nodes through getParent, so it can pass through
     * ancestors that are not HtmlElement.
     */
    public final <T> T findAncestorNode(Class<T> type) {
        for (Element2 node = getParentElementNode(); node != null; node = node.getParent()) {
            T found = TypeHelper.tryCast((Object) node, type);
            if (found != null) {
                return found;
            }
        }

        return null;
    }

    /**
     * Gives this element's zero-based position in the sequence, matched with equals. For [x, this,
     * y] the index becomes 0 at x and 1 at this, so 1 is returned. The result is -1 when the
     * element is absent or when a null entry comes before it.
     */
    protected final int indexIn(IGenericEnumerable<Node2> enumerable) {
        IGenericEnumerator enumerator = enumerable.iterator();
        int index = -1;

        while (enumerator.hasNext()) {
            Object current = enumerator.next();
            if (current == null) {
                return -1;
            }

            index++;

            if (((Node2) current).equals(this)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Treats styleClass as an attribute name. Adding creates the attribute only if it is absent
     * and removing happens only if it is present, so repeated calls leave the same result; the new
     * attribute gets no value here.
     */
    protected final void setStyleClass(String styleClass, boolean add) {
        if (add && !getAttributes().contains(styleClass)) {
            getAttributes().add(TypeHelper.tryCast(getOwnerDocument().createAttribute(styleClass), AttributeNode.class));
        }
        else if (!add && getAttributes().contains(styleClass)) {
            getAttributes().remove(styleClass);
        }
    }

    public final CssParserFactory getStyleFactory() {
        if (styleFactory == null) {
            // The owner document must implement StyleFactoryOwner, otherwise this cast throws
            // ClassCastException on first use.
            styleFactory = ((StyleFactoryOwner) getOwnerDocument()).getParserFactory();
        }

        return styleFactory;
    }

    @Override
    public final Renderer getInlineStyle() {
        // Parsed once, so a change to the style attribute after the first call does not reach the
        // cached result.
        if (inlineStyle == null) {
            if (!hasAttribute("style")) {
                // With no style attribute, the empty string is parsed, the same input that a null
                // attribute value gets below.
                inlineStyle = getStyleFactory().parseInlineStyle(StringHelper.EMPTY, this);
            } else {
                String value = getAttribute("style");
                if (value == null) {
                    value = StringHelper.EMPTY;
                }
                String text = value;
                // Only &quot; is decoded; other entities reach the parser unchanged. For example,
                // font-family:&quot;Arial&quot; becomes font-family:"Arial". The '&' test avoids
                // the replace when there is nothing to decode.
                if (StringHelper.indexOf(text, '&') != -1) {
                    text = StringHelper.replace(text, "&quot;", "\"");
                }

                inlineStyle = getStyleFactory().parseInlineStyle(text, this);
            }
        }

        return inlineStyle;
    }

    @Override
    public final CssScope getScope(String name) {
        String key;
        // Null and empty names share the default slot, and other names are lower-cased, so Hover
        // and hover read the same scope; a key with nothing stored gives null.
        if (StringHelper.isNullOrEmpty(name)) {
            key = defaultStyleKey;
        } else {
            key = StringHelper.toLower(name);
        }

        if (attributes3.containsKey(key)) {
            return attributes3.get_Item(key);
        } else {
            return null;
        }
    }

    @Override
    public final void setScope(String name, CssScope scope) {
        String key;
        if (StringHelper.isNullOrEmpty(name)) {
            key = defaultStyleKey;
        } else {
            key = StringHelper.toLower(name);
        }

        // An existing scope under the same key is replaced rather than stored twice.
        if (attributes3.containsKey(key)) {
            attributes3.set_Item(key, scope);
        } else {
            attributes3.addItem(key, scope);
        }
    }

    @Override
    public final Renderer getComputedStyle() {
        // Built once from this element by the factory; getStyleCollection also triggers this
        // build.
        if (computedStyle == null) {
            computedStyle = getStyleFactory().createComputedStyle((CssBoxValue) this);
        }

        return computedStyle;
    }

    @Override
    public final PropertyMember getNodeInfo() {
        if (nodeInfo == null) {
            nodeInfo = getStyleFactory().createNodeInfo(this);
        }

        return nodeInfo;
    }

    public final StyleCollection getStyleCollection() {
        // The collection wraps the computed style, so the first call here creates the computed
        // style if needed, and both are then kept.
        return styleCollection != null ? styleCollection : (styleCollection = new StyleCollectionImpl(getComputedStyle()));
    }
}
