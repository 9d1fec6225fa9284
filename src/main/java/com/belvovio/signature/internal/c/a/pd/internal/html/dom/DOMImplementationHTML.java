/*
 * Builds HTML documents, element objects and event listeners for one HTML browsing context. Both
 * document factories create an HtmlDocument on the context passed to the constructor.
 * createElement uppercases the element's local name, finds its position in the fixed elementNames
 * table and switches on that position to pick an element class; unlisted names fall through to an
 * unknown-element class. The two listener factories get their browsing context from the target: a
 * node's owner document, or the window object itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAddressElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAnchorElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAppletElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAudioElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBRElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBaseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBaseFontElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBodyElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLButtonElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLCanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDataListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDirectoryElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLDivElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFieldSetElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFontElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFormElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFrameElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLFrameSetElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHRElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHeadElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHeadingElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHtmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLIFrameElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLIElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLabelElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLegendElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLinkElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLMapElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLMetaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLModElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLNoScriptElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptGroupElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLParagraphElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLParamElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLPreElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLQuoteElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLScriptElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLStyleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableCaptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableCellElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableColElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableRowElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableSectionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTemplateElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTextAreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTimeElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTitleElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLUListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLUnknownElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLUnknownTagElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLVideoElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.listeners.ElementEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.listeners.ScriptEvalEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.htmlwindowimpl.WindowImpl;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "DOMImplementationHTML")
public class DOMImplementationHTML extends DOMImplementationBase {

	/**
	 * Ordered tag table shared by every instance; createElement switches on the position a name
	 * has here, so every case number must match its place in this list. For example, "DIV" is the
	 * thirteenth entry and so is case 12. Adding a name at the end keeps earlier cases valid, but
	 * inserting or removing one shifts every later position and breaks the switch.
	 */
	private final static ElementTagIndex elementNames = new ElementTagIndex("A", "ADDRESS", "APPLET", "AREA", "BASE", "BASEFONT", "BODY",
			"BR", "BUTTON", "CANVAS", "DATALIST", "DIR", "DIV", "DL", "FIELDSET", "FONT", "FORM", "FRAME", "FRAMESET", "HEAD", "H1", "H2",
			"H3", "H4", "H5", "H6", "HR", "HTML", "IFRAME", "IMG", "INPUT", "LABEL", "LEGEND", "LI", "LINK", "MAP", "META", "INS", "DEL",
			"OBJECT", "OL", "OPTGROUP", "OPTION", "P", "PARAM", "PRE", "Q", "SCRIPT", "NOSCRIPT", "SELECT", "STYLE", "CAPTION", "TH", "TD",
			"COL", "TABLE", "TR", "TBODY", "THEAD", "TFOOT", "TEXTAREA", "UL", "EMBED"
			, "TITLE", "TEMPLATE", "ARTICLE", "SECTION", "NAV", "ASIDE", "HEADER", "FOOTER", "EM", "STRONG", "DFN", "CODE", "SAMP",
			"KBD", "VAR", "CITE", "ABBR", "ACRONYM", "WBR", "DD", "DT", "NOFRAMESET", "SPAN", "B", "I", "U", "BLOCKQUOTE", "TIME", "AUDIO",
			"VIDEO");

	/**
	 * Public constructor.
	 *
	 * @param context
	 *            The associated DOM context.
	 */
	public DOMImplementationHTML(HtmlBrowsingContext context) {
		// Hands the browsing context to the base class; the document factories below read it back
		// through getContext().
		super(context);
	}

	/**
	 * Creates an HtmlDocument on this implementation's context and appends the doctype as its
	 * first child when one is given; with a null doctype the document is returned with no
	 * children.
	 */
	@Override
	public Document2 createDocument(String namespaceUri, String qualifiedName, DocumentType doctype) {
		Document2 document = new HtmlDocument(getContext());
		if (doctype != null) {
			document.appendChild(doctype);
		}

		return document;
	}

	/**
	 * Returns a new HtmlDocument on the same context as createDocument, with no doctype appended.
	 */
	@Override
	public Document2 createHTMLDocument(String title) {
		Document2 document = new HtmlDocument(getContext());
		return document;
	}

	/**
	 * Wraps source text as a listener bound to the browsing context of the target's owner
	 * document; the cast requires the target to be a Node, and any other target raises
	 * ClassCastException.
	 */
	@Override
	public IEventListener createEventListener(EventTarget target, String code) {
		return new ScriptEvalEventListener(((Node) target).nodeDocument.getBrowsingContext(), target, code);
	}

	@Override
	public IEventListener createEventListener(EventTarget target, ScriptValue scriptValue) {
		// Node targets take the context of their owner document; every other target is cast to
		// WindowImpl, so a target that is neither a node nor a window raises ClassCastException.
		HtmlBrowsingContext browsingContext = TypeConverter.isInstanceOf(target, Node.class) ? ((Node) target).nodeDocument.getBrowsingContext()
				: ((WindowImpl) target).getBrowsingContext();
		return new ElementEventListener(browsingContext, target, scriptValue);
	}

	/**
	 * Creates an element with the given tag name.
	 *
	 * @param nodeName
	 *            The node name.
	 * @param document
	 *            The document to create the node for.
	 * @return The element with the given tag name.
	 */
	@Override
	public Element createElement(NodeName nodeName, Document2 document) {
		// Only the local name is matched, and it is uppercased first, so the prefix and namespace
		// never affect the choice. For example, "h3" becomes "H3", which sits at position 22 and
		// yields an HTMLHeadingElement. Any result outside 0 to 92 reaches the default branch.
		switch (elementNames.indexOf(StringHelper.toUpperInvariant(nodeName.getLocalName()))) {
		case 0: // A
			return new HTMLAnchorElement(nodeName, document);
		case 1: // ADDRESS
			return new HTMLAddressElement(nodeName, document);
		case 2: // APPLET
			return new HTMLAppletElement(nodeName, document);
		case 3: // AREA
			return new HTMLAreaElement(nodeName, document);
		case 4: // BASE
			return new HTMLBaseElement(nodeName, document);
		case 5: // BASEFONT
			return new HTMLBaseFontElement(nodeName, document);
		case 6: // BODY
			return new HTMLBodyElement(nodeName, document);
		case 7: // BR
			return new HTMLBRElement(nodeName, document);
		case 8: // BUTTON
			return new HTMLButtonElement(nodeName, document);
		case 9: // CANVAS
			return new HTMLCanvasElement(nodeName, document);
		case 10: // DATALIST
			return new HTMLDataListElement(nodeName, document);
		case 11: // DIR
			return new HTMLDirectoryElement(nodeName, document);
		case 12: // DIV
			return new HTMLDivElement(nodeName, document);
		case 13: // DL
			return new HTMLDListElement(nodeName, document);
		case 14: // FIELDSET
			return new HTMLFieldSetElement(nodeName, document);
		case 15: // FONT
			return new HTMLFontElement(nodeName, document);
		case 16: // FORM
			return new HTMLFormElement(nodeName, document);
		case 17: // FRAME
			return new HTMLFrameElement(nodeName, document);
		case 18: // FRAMESET
			return new HTMLFrameSetElement(nodeName, document);
		case 19: // HEAD
			return new HTMLHeadElement(nodeName, document);
		// All six heading levels share one element class, and the tag's level is carried only by
		// nodeName.
		case 20: // H1
		case 21: // H2
		case 22: // H3
		case 23: // H4
		case 24: // H5
		case 25: // H6
			return new HTMLHeadingElement(nodeName, document);
		case 26: // HR
			return new HTMLHRElement(nodeName, document);
		case 27: // HTML
			return new HTMLHtmlElement(nodeName, document);
		case 28: // IFRAME
			return new HTMLIFrameElement(nodeName, document);
		case 29: // IMG
			return new HTMLImageElement(nodeName, document);
		case 30: // INPUT
			return new HTMLInputElement(nodeName, document);
		case 31: // LABEL
			return new HTMLLabelElement(nodeName, document);
		case 32: // LEGEND
			return new HTMLLegendElement(nodeName, document);
		case 33: // LI
			return new HTMLLIElement(nodeName, document);
		case 34: // LINK
			return new HTMLLinkElement(nodeName, document);
		case 35: // MAP
			return new HTMLMapElement(nodeName, document);
		case 36: // META
			return new HTMLMetaElement(nodeName, document);
		// INS and DEL both map to the same modification-element class.
		case 37: // INS
		case 38: // DEL
			return new HTMLModElement(nodeName, document);
		case 39: // OBJECT
			return new HTMLObjectElement(nodeName, document);
		case 40: // OL
			return new HTMLOListElement(nodeName, document);
		case 41: // OPTGROUP
			return new HTMLOptGroupElement(nodeName, document);
		case 42: // OPTION
			return new HTMLOptionElement(nodeName, document);
		case 43: // P
			return new HTMLParagraphElement(nodeName, document);
		case 44: // PARAM
			return new HTMLParamElement(nodeName, document);
		case 45: // PRE
			return new HTMLPreElement(nodeName, document);
		case 46: // Q
			return new HTMLQuoteElement(nodeName, document);
		case 47: // SCRIPT
			return new HTMLScriptElement(nodeName, document);
		case 48: // NOSCRIPT
			return new HTMLNoScriptElement(nodeName, document);
		case 49: // SELECT
			return new HTMLSelectElement(nodeName, document);
		case 50: // STYLE
			return new HTMLStyleElement(nodeName, document);
		case 51: // CAPTION
			return new HTMLTableCaptionElement(nodeName, document);
		// TH and TD share the cell class, and TBODY, THEAD and TFOOT below share the section
		// class.
		case 52: // TH
		case 53: // TD
			return new HTMLTableCellElement(nodeName, document);
		case 54: // COL
			return new HTMLTableColElement(nodeName, document);
		case 55: // TABLE
			return new HTMLTableElement(nodeName, document);
		case 56: // TR
			return new HTMLTableRowElement(nodeName, document);
		case 57: // TBODY
		case 58: // THEAD
		case 59: // TFOOT
			return new HTMLTableSectionElement(nodeName, document);
		case 60: // TEXTAREA
			return new HTMLTextAreaElement(nodeName, document);
		case 61: // UL
			return new HTMLUListElement(nodeName, document);
		// EMBED is listed in the table but maps to HTMLUnknownTagElement, which is a different
		// class from the HTMLUnknownElement used by the default branch.
		case 62: // EMBED
			return new HTMLUnknownTagElement(nodeName, document);
		case 63: // TITLE
			return new HTMLTitleElement(nodeName, document);
		case 64: // TEMPLATE
			return new HTMLTemplateElement(nodeName, document);
		// These tags, from ARTICLE to BLOCKQUOTE, get the plain HTMLElement base class with no
		// tag-specific behaviour, unlike names absent from the table.
		case 65: // ARTICLE
		case 66: // SECTION
		case 67: // NAV
		case 68: // ASIDE
		case 69: // HEADER
		case 70: // FOOTER
		case 71: // EM
		case 72: // STRONG
		case 73: // DFN
		case 74: // CODE
		case 75: // SAMP
		case 76: // KBD
		case 77: // VAR
		case 78: // CITE
		case 79: // ABBR
		case 80: // ACRONYM
		case 81: // WBR
		case 82: // DD
		case 83: // DT
		case 84: // NOFRAMESET
		case 85: // SPAN
		case 86: // B
		case 87: // I
		case 88: // U
		case 89: // BLOCKQUOTE
			return new HTMLElement(nodeName, document);
		case 90: // TIME
			return new HTMLTimeElement(nodeName, document);
		case 91: // AUDIO
			return new HTMLAudioElement(nodeName, document);
		case 92: // VIDEO
			return new HTMLVideoElement(nodeName, document);
		// Reached for any name not in elementNames, for example "custom-tag", which then becomes
		// an HTMLUnknownElement.
		default:
			return new HTMLUnknownElement(nodeName, document);
		}
	}
}
