/*
 * Builds the DOM element object for a parsed tag. createNode upper-cases the local name, looks it
 * up in a fixed keyword table, and switches on the returned index to pick which element class to
 * construct with the name and the owning document. Unresolved names, and indexes with no case, get
 * a BlockElement. The tags from EM through BLOCKQUOTE share this package's generic HtmlElement.
 * The index-to-class mapping exists only as the order of BLOCK_TAGS, so the table and the switch
 * must change together, while isIdAttribute separately tells whether an attribute's local name is
 * id.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmldom;

import com.belvovio.signature.internal.c.a.s.internal.html5.TimeElement;
import com.belvovio.signature.internal.c.a.s.internal.html.AddressElement;
import com.belvovio.signature.internal.c.a.s.internal.html.AnchorElement;
import com.belvovio.signature.internal.c.a.s.internal.html.AreaElement;
import com.belvovio.signature.internal.c.a.s.internal.html.CaptionElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.ConnectionSite;
import com.belvovio.signature.internal.c.a.s.internal.html.DivisionElement;
import com.belvovio.signature.internal.c.a.s.internal.html.DListElement;
import com.belvovio.signature.internal.c.a.s.internal.html.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html.EmptyElement;
import com.belvovio.signature.internal.c.a.s.internal.html.EventNameSet;
import com.belvovio.signature.internal.c.a.s.internal.html.FormElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.FrameSetElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HeadElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlAnchorElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlAppletElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlBaseFontElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlBodyElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlBrElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlDListElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFontElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFrameElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlHeadElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlHrElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlIsIndexElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlLabelElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlLegendElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlMapElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlMenuElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlMetaElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlModElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlObjectElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlParamElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlParamElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlPreElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlRootElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlScriptElement;
import com.belvovio.signature.internal.c.a.s.internal.html.IFrameElement;
import com.belvovio.signature.internal.c.a.s.internal.html.ImageElement;
import com.belvovio.signature.internal.c.a.s.internal.html.LabelElement;
import com.belvovio.signature.internal.c.a.s.internal.html.LinkElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.ListElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.OListElement;
import com.belvovio.signature.internal.c.a.s.internal.html.ObjectElement;
import com.belvovio.signature.internal.c.a.s.internal.html.OptionElement;
import com.belvovio.signature.internal.c.a.s.internal.html.ParagraphElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.SelectElement;
import com.belvovio.signature.internal.c.a.s.internal.html.StyleElement;
import com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.TableCellElement3;
import com.belvovio.signature.internal.c.a.s.internal.html.TableElement2;
import com.belvovio.signature.internal.c.a.s.internal.html.TableRowElement;
import com.belvovio.signature.internal.c.a.s.internal.html.TableSectionElement;
import com.belvovio.signature.internal.c.a.s.internal.html.TemplateElement;
import com.belvovio.signature.internal.c.a.s.internal.html.BlockElement;
import com.belvovio.signature.internal.c.a.s.internal.html.header;
import com.belvovio.signature.internal.c.a.s.internal.svgnodes.ContainerNode;
import com.belvovio.signature.internal.c.a.s.internal.svgnodes.EmbedNode;
import com.belvovio.signature.internal.c.a.s.internal.svgnodes.SimpleNode;
import com.belvovio.signature.internal.c.a.s.internal.svgnodes.SvgRootNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Named;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * The only field is the static keyword table, so instances carry no state of their own and one
 * factory can serve any number of documents.
 */
public class ElementFactory {
    /**
     * Positions in this list are the case labels of createNode: A is 0, ADDRESS is 1, H1 through
     * H6 are 18 to 23, and BLOCKQUOTE, the last of 88 names, is 87. Inserting, removing or
     * reordering a name shifts every later index and silently changes which class later tags get,
     * so any edit here needs the matching edit to the switch. Entries are upper-case because
     * lookups are made with upper-cased names.
     */
    private static final KeywordTable BLOCK_TAGS = new KeywordTable("A", "ADDRESS", "APPLET", "AREA", "BASE", "BASEFONT", "BODY", "BR",
            "BUTTON", "DIR", "DIV", "DL", "FIELDSET", "FONT", "FORM", "FRAME", "FRAMESET", "HEAD", "H1", "H2", "H3", "H4", "H5",
            "H6", "HR", "HTML", "IFRAME", "IMG", "INPUT", "ISINDEX", "LABEL", "LEGEND", "LI", "LINK", "MAP", "MENU", "META", "INS",
            "DEL", "OBJECT", "OL", "OPTGROUP", "OPTION", "P", "PARAM", "PRE", "Q", "SCRIPT", "NOSCRIPT", "SELECT", "STYLE",
            "CAPTION", "TH", "TD", "COL", "TABLE", "TR", "TBODY", "THEAD", "TFOOT", "TEXTAREA", "UL", "TIME", "AUDIO", "VIDEO",
            "SVG", "EMBED", "TITLE", "TEMPLATE", "EM", "STRONG", "DFN", "CODE", "SAMP", "KBD", "VAR", "CITE", "ABBR", "ACRONYM",
            "WBR", "DD", "DT", "NOFRAMESET", "SPAN", "B", "I", "U", "BLOCKQUOTE");

    /**
     * Adapter overload for callers holding the nodes-package types. It casts straight to
     * QualifiedName and XmlDocument2, so any other implementation of Named or Document2 throws
     * ClassCastException here instead of falling back.
     */
    public final Element2 createNode(Named node, Document2 document) {
        return createNode((QualifiedName) node, (XmlDocument2) document);
    }

    /**
     * Each call constructs a new element and nothing is cached, so two calls with the same name
     * give two distinct objects.
     */
    public final Element2 createNode(QualifiedName node, XmlDocument2 document) {
        // An unresolved name skips the table lookup entirely and yields a BlockElement, the same
        // class as the default case below.
        if (!node.isResolved())
            return new BlockElement(node, document);

        // Upper-casing makes the lookup case-insensitive: div, Div and DIV all become DIV, reach
        // index 10 and build a DivisionElement.
        String tagName = StringHelper.toUpper(node.getLocalName());
        // The case numbers follow the table order above; any index without a case here drops to
        // the default BlockElement.
        switch (BLOCK_TAGS.indexOf(tagName)) {
            case 0:
                return new AreaElement(node, document);
            case 1:
                return new AddressElement(node, document);
            case 2:
                return new ObjectElement(node, document);
            case 3:
                return new AnchorElement(node, document);
            case 4:
                return new HtmlAnchorElement(node, document);
            case 5:
                return new HtmlBaseFontElement(node, document);
            case 6:
                return new HtmlBodyElement(node, document);
            case 7:
                return new HtmlBrElement(node, document);
            case 8:
                return new FormElement2(node, document);
            case 9:
                return new HtmlMenuElement(node, document);
            case 10:
                return new DivisionElement(node, document);
            case 11:
                return new DListElement(node, document);
            case 12:
                return new HtmlObjectElement(node, document);
            case 13:
                return new HtmlFontElement(node, document);
            case 14:
                return new ElementNode(node, document);
            case 15:
                return new HtmlFrameElement(node, document);
            case 16:
                return new FrameSetElement(node, document);
            case 17:
                return new HeadElement(node, document);
            // H1 to H6, indices 18 to 23, fall through to one class, so the six heading levels are
            // not told apart by element type here.
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                return new ParagraphElement2(node, document);
            case 24:
                return new HtmlHrElement(node, document);
            case 25:
                return new HtmlRootElement(node, document);
            case 26:
                return new IFrameElement(node, document);
            case 27:
                return new ImageElement(node, document);
            case 28:
                return new HtmlInputElement(node, document);
            case 29:
                return new HtmlIsIndexElement(node, document);
            case 30:
                return new LabelElement(node, document);
            case 31:
                return new HtmlLegendElement(node, document);
            case 32:
                return new ConnectionSite(node, document);
            case 33:
                return new LinkElement2(node, document);
            case 34:
                return new HtmlMapElement(node, document);
            case 35:
                return new HtmlDListElement(node, document);
            case 36:
                return new HtmlMetaElement(node, document);
            // INS and DEL, indices 37 and 38, build the same class.
            case 37:
            case 38:
                return new HtmlModElement(node, document);
            case 39:
                return new HtmlAppletElement(node, document);
            case 40:
                return new OListElement(node, document);
            case 41:
                return new HtmlLabelElement(node, document);
            case 42:
                return new OptionElement(node, document);
            case 43:
                return new HtmlParamElement2(node, document);
            case 44:
                return new HtmlParamElement(node, document);
            case 45:
                return new HtmlPreElement(node, document);
            case 46:
                return new header(node, document);
            case 47:
                return new HtmlScriptElement(node, document);
            case 48:
                return new EmptyElement(node, document);
            case 49:
                return new SelectElement(node, document);
            case 50:
                return new StyleElement(node, document);
            case 51:
                return new CaptionElement2(node, document);
            // TH and TD, indices 52 and 53, share one cell class, while COL at index 54 gets a
            // separate one.
            case 52:
            case 53:
                return new TableCellElement2(node, document);
            case 54:
                return new TableCellElement3(node, document);
            case 55:
                return new TableElement2(node, document);
            case 56:
                return new TableRowElement(node, document);
            // TBODY, THEAD and TFOOT, indices 57 to 59, all build the same section class.
            case 57:
            case 58:
            case 59:
                return new TableSectionElement(node, document);
            case 60:
                return new EventNameSet(node, document);
            case 61:
                return new ListElement2(node, document);
            case 62:
                return new TimeElement(node, document);
            case 63:
                return new ContainerNode(node, document);
            case 64:
                return new SimpleNode(node, document);
            case 65:
                return new SvgRootNode(node, document);
            case 66:
                return new EmbedNode(node, document);
            case 67:
                return new HtmlHeadElement(node, document);
            case 68:
                return new TemplateElement(node, document);
            // Indices 69 to 87 cover the tags from EM to BLOCKQUOTE, including SPAN, B, I, U, DD
            // and DT. None of them gets a dedicated class; each is built as a plain element of
            // this package.
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
                // The qualified name selects the htmldom HtmlElement. Its two-argument constructor
                // sets the document-element flag, so a NodeVisitor receives visitRootStart and
                // visitRootEnd for every element created on this line.
                return new com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement(node, document);
            default:
                return new BlockElement(node, document);
        }
    }

    /**
     * Only the local name is compared with id, so the attribute's prefix and namespace play no
     * part in the answer.
     */
    public final boolean isIdAttribute(Named node) {
        return StringHelper.compareEqual(node.getLocalName(), "id", (short) 5);
    }
}
