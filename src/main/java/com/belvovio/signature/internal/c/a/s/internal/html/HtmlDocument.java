/*
 * Wraps an XmlDocument2 as an HTML document that finds parts of the tree under the HTML element
 * and serves CSS data to a styled renderer. Tree helpers walk HTML, then HEAD or BODY or FRAMESET,
 * then the wanted child, and return null at the first missing level. Collection getters build a
 * tag-to-attribute filter or a tag query and wrap the matched nodes in an HtmlOptionCollection.
 * The styling members share a scope map keyed by normalized names, and a CssParserFactory given
 * through setContext3 that resolveRenderer needs before it can parse a box.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.dom2.DocumentLoader;
import com.belvovio.signature.internal.c.a.s.internal.dom2.ElementNode;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssParserFactory;
import com.belvovio.signature.internal.c.a.s.internal.elements.RendererFactory;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.DelegatingResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IStyledDocument;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IStyleSheetCollection;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeSet;
import com.belvovio.signature.internal.c.a.s.internal.stylesheets.StyleSheetList;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.css.values.ArgumentChecks;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class HtmlDocument extends XmlDocument2 implements IStyledDocument {

	/**
	 * Initializes a new instance of <see cref="HtmlDocument"/>.
	 * 
	 * @param loader
	 *            The document loader.
	 */
	public HtmlDocument(DocumentLoader loader) {
		super(loader);
	}

	/**
	 * Reads the text of the TITLE element in the tree, so the result follows edits to that
	 * element; null means the element path is absent.
	 */
	public final String getHeadTitle() {
		HtmlElement title = findTitleElement();
		return title == null ? null : title.getTextContent();
	}

	public final void setHeadTitle(String value) {
		HtmlElement title = findTitleElement();

		// With no TITLE element the value is dropped without error; no element is created.
		if (title == null) {
			return;
		}

		title.setTextContent(value);
	}

	/**
	 * Searches only HTML, then HEAD under it, then TITLE under that, so a TITLE outside HEAD is
	 * not found.
	 */
	private HtmlElement findTitleElement() {
		ElementNode htmlElement = findElement("HTML");

		if (htmlElement == null) {
			return null;
		}

		ElementNode head = htmlElement.findDescendant("HEAD");

		if (head == null) {
			return null;
		}

		return TypeHelper.tryCast(head.findDescendant("TITLE"), HtmlElement.class);
	}

	public final String getBaseHref() {
		return null;
	}

	public final String getCookie() {
		return null;
	}

	public final String getDomain() {
		return null;
	}

	/// <summary>
	/// Gets the current body element.
	/// </summary>
	public final HtmlBodyElement getBody() {
		ElementNode htmlElement = findElement("HTML");

		if (htmlElement == null) {
			return null;
		}

		return TypeHelper.tryCast(htmlElement.findDescendant("BODY"), HtmlBodyElement.class);
	}

	public final void setBody(HtmlBodyElement value) {
		ArgumentChecks.requireNonNull(value, "value");

		HtmlHtmlElement htmlElement = (HtmlHtmlElement) findElement("HTML");
		HtmlBodyElement bodyElement = getBody();

		// Replacing the found BODY keeps one body in place; appending is used only when
		// findDescendant found none.
		if (bodyElement != null) {
			htmlElement.replaceChild(value, bodyElement);
		} else {
			htmlElement.appendChild(value);
		}
	}

	/// <summary>
	/// Gets the current frameset element.
	/// </summary>
	public final FrameSetElement getFrameset() {
		ElementNode htmlElement = findElement("HTML");

		if (htmlElement == null) {
			return null;
		}

		return TypeHelper.tryCast(htmlElement.findDescendant("FRAMESET"), FrameSetElement.class);
	}

	/// <summary>
	/// Gets a collection of all img elements in the document.
	/// </summary>
	public final HtmlFormControlsBase getImages() {
		return new HtmlOptionCollection(selectNodes("IMG"));
	}

	/// <summary>
	/// Gets a collection of all object elements that include applets and
	/// embed elements in the document.
	/// </summary>
	public final HtmlFormControlsBase getApplets() {
		// Each tag name maps to a list of attribute name/value pairs, or to null for APPLET;
		// createNamedNodeMap applies these entries to pick matching elements.
		Dictionary<String, List<KeyValuePair<String, String>>> directory = new Dictionary<String, List<KeyValuePair<String, String>>>(
				2);
		directory.addItem("APPLET", null);

		List<KeyValuePair<String, String>> types = new List<KeyValuePair<String, String>>(2);
		types.addItem(new KeyValuePair<String, String>("classid", "clsid:CAFEEFAC-00"));
		types.addItem(new KeyValuePair<String, String>("classid", "clsid:8AD9C840-044E-11D1-B3E9-00805F499D93"));
		directory.addItem("OBJECT", types);

		List<KeyValuePair<String, String>> objects = new List<KeyValuePair<String, String>>(3);
		objects.addItem(new KeyValuePair<String, String>("type", "application/x-java-applet"));
		objects.addItem(new KeyValuePair<String, String>("type", "application/x-java-bean"));
		objects.addItem(new KeyValuePair<String, String>("type", "application/x-java-vm"));
		directory.addItem("EMBED", objects);

		return new HtmlOptionCollection(createNamedNodeMap(directory));
	}

	/// <summary>
	/// Gets a collection of all the area elements and anchor elements in
	/// the document with a value for the href attribute.
	/// </summary>
	public final HtmlFormControlsBase getAreas() {
		// A is paired with an href entry whose value is null, while AREA has no list, so the
		// filtered map treats the two tags differently.
		Dictionary<String, List<KeyValuePair<String, String>>> directory = new Dictionary<String, List<KeyValuePair<String, String>>>(
				2);
		KeyValuePair<String, String> pair = new KeyValuePair<String, String>("href", null);
		List<KeyValuePair<String, String>> list = new List<KeyValuePair<String, String>>();
		list.addItem(pair);
		directory.addItem("A", list);
		directory.addItem("AREA", null);
		return new HtmlOptionCollection(createFilteredNamedNodeMap(directory));
	}

	/// <summary>
	/// Gets the collection of all form elements in the document.
	/// </summary>
	public final HtmlFormControlsBase getForms() {
		return new HtmlOptionCollection(selectNodes("FORM"));
	}

	/// <summary>
	/// Gets a collection of elements with anchors.
	/// </summary>
	public final HtmlFormControlsBase getAnchors() {
		// Same shape as getAreas, but only A elements with a name entry are listed.
		Dictionary<String, List<KeyValuePair<String, String>>> directory = new Dictionary<String, List<KeyValuePair<String, String>>>(
				1);
		KeyValuePair<String, String> pair = new KeyValuePair<String, String>("name", null);
		List<KeyValuePair<String, String>> list = new List<KeyValuePair<String, String>>();
		list.addItem(pair);
		directory.addItem("A", list);
		return new HtmlOptionCollection(createFilteredNamedNodeMap(directory));
	}

	/// <summary>
	/// Returns a dynamic HTML collection of all elements with the given local name.
	/// </summary>
	/// <param name="localName">The local name to match.</param>
	/// <returns>The new node list.</returns>
	public final NodeSet getElementsByTagName(String localName) {
		return selectNodes(localName);
	}

	/**
	 * Held apart from the tree: getTitle and setTitle never read or write the TITLE element used
	 * by getHeadTitle.
	 */
	private String title;

	/// <summary>
	/// Gets or sets the title.
	/// </summary>
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String value) {
		title = value;
	}

	/// <summary>
	/// Accepts a visitor to transverse and transform the element and all its descendants.
	/// </summary>
	/// <param name="visitor">The visitor.</param>
	public final void accept(NodeVisitor visitor) {
		// Only the root element is visited; when getHtmlElement gives nothing usable as an
		// HtmlElement, the visitor sees no call at all.
		HtmlElement html = TypeHelper.tryCast(getHtmlElement(), HtmlElement.class);

		if (html != null) {
			html.accept(visitor);
		}
	}

	private static final KeywordTable SUPPORTED_HEAD_ELEMENTS = new KeywordTable("HEAD", "BASE", "COMMAND", "LINK",
			"META", "STYLE", "TITLE");

	/**
	 * Created on first request and cached, so every later call returns the same StyleSheetList.
	 */
	private IStyleSheetCollection childNodes;
	
	@Override
	public final IStyleSheetCollection getChildNodes() {
		if (childNodes == null)
			childNodes = new StyleSheetList(this);
		return childNodes;
	}

	private IResourceResolver styleSheet;
	
	/**
	 * Lazily built and cached like getChildNodes, wrapping this document in a DelegatingResolver.
	 */
	public final IResourceResolver getStyleSheet() {
		if (styleSheet == null)
			styleSheet = new DelegatingResolver(this);
		return styleSheet;
	}
	
	/**
	 * Returns the renderer already stored on the box without resolving styles; the element must be
	 * a CssBoxValue or the cast fails.
	 */
	@Override
	public final Renderer getRenderer(Element2 element, String scope) {
		return ((CssBoxValue) element).getRenderer();
	}

	private CssParserFactory context3;
	
	@Override
	public final CssParserFactory getContext3() {
		return context3;
	}

	/**
	 * Must be set before resolveRenderer meets a box with no scope, since that path calls parse on
	 * this factory.
	 */
	public final void setContext3(CssParserFactory value) {
		context3 = value;
	}
	
	/**
	 * Keys are lowercased scope names, plus one key for the default scope.
	 */
	private Dictionary<String, CssScope> attributes4 = new Dictionary<String, CssScope>();
	/**
	 * This key is never lowercased, so setScope("DEFAULT_ELEMENT", v) stores under
	 * "default_element" and does not touch the default entry.
	 */
	private String defaultElementName = "DEFAULT_ELEMENT";
	
	@Override
	public final CssScope getScope(String scope) {	
		String name = scope;

		// Null and empty scopes share the default entry; other names are lowercased invariantly,
		// so "Print" and "print" read the same entry.
		if (StringHelper.isNullOrEmpty(name)) {
			name = defaultElementName;
		} else {
			name = StringHelper.toLowerInvariant(scope);
		}
		
		if (attributes4.containsKey(name)) {			
			return attributes4.get_Item(name);
		}

		// An unknown scope gives null, not an exception.
		return null;
	}

	@Override
	public final void setScope(String scope, CssScope value) {
		String name = scope;

		if (StringHelper.isNullOrEmpty(name)) {
			name = defaultElementName;
		} else {
			name = StringHelper.toLowerInvariant(scope);
		}

		// An existing key is overwritten with set_Item; only a new key goes through addItem, so
		// each name holds one entry.
		if (attributes4.containsKey(name)) {
			attributes4.set_Item(name, value);
		} else {
			attributes4.addItem(name, value);
		}
	}
	
	
	/**
	 * One factory per document, used by every resolveRenderer call.
	 */
	private RendererFactory styleResolver = new RendererFactory();
	
	@Override
	public final Renderer resolveRenderer(Element2 element, String scope) {
		CssBoxValue box = (CssBoxValue) element;
		CssScope style = box.getScope(scope);

		// A box with no style yet for this scope is parsed by the factory on demand, and the scope
		// is read again afterwards.
		if (style == null) {
			getContext3().parse(box);
			style = box.getScope(scope);
		}

		// The style is handed on as found, even if parsing left it null, together with the same
		// factory that parsed it.
		return styleResolver.createRenderer(style, context3);
	}	
}
