/*
 * Represents a container for up to three text list styles (title, body and other) plus an optional
 * extension list, all read as child elements with no attributes. The reader constructor assigns
 * whichever known children appear, and a repeated child replaces the earlier one. Code that builds
 * the element uses the add methods, each of which creates its style once, and setExtensionList.
 * writeTo always emits the present children in the fixed order title, body, other, extLst under
 * the "p" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SlideMasterTextStyles extends XmlElementBase {
	private TextListStyle titleStyle;
	private TextListStyle bodyStyle;
	private TextListStyle otherStyle;
	private ExtensionListNode extensionList;
	/**
	 * These are child element names only; the class reads no attributes.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "titleStyle", "bodyStyle", "otherStyle", "extLst" });

	public SlideMasterTextStyles(XmlReader reader) {
		readChildren(reader, new XmlElementBase.ChildHandler() {
			@Override
			public boolean handle(XmlReader current) {
				// Each recognised case breaks out to the shared return true. Unknown names return
				// false so the base class deals with them.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
				case 0:
					titleStyle = new TextListStyle(reader);
					break;
				case 1:
					bodyStyle = new TextListStyle(reader);
					break;
				case 2:
					otherStyle = new TextListStyle(reader);
					break;
				case 3:
					extensionList = new ExtensionListNode(reader);
					break;
				default:
					return false;
				}
				return true;
			}
		});
	}

	public SlideMasterTextStyles() {
	}

	@Override
	public void writeTo(String localName, XmlWriter w, String ns) {
		w.writeStartElement(localName, ns, null);
		if (titleStyle != null) {
			titleStyle.writeTo("p", w, "titleStyle");
		}
		if (bodyStyle != null) {
			bodyStyle.writeTo("p", w, "bodyStyle");
		}
		if (otherStyle != null) {
			otherStyle.writeTo("p", w, "otherStyle");
		}
		if (extensionList != null) {
			extensionList.writeTo("p", w, "extLst");
		}
		w.writeEndElement();
	}

	public final TextListStyle addTitleStyle() {
		if (titleStyle != null) {
			// A second call is refused, so an existing style, possibly one read from XML, is never
			// silently replaced; getTitleStyle returns it for editing.
			throw new Exception("Only one <titleStyle> element can be added.");
		}
		titleStyle = new TextListStyle();
		return titleStyle;
	}

	public final TextListStyle addBodyStyle() {
		if (bodyStyle != null) {
			// The same once-only rule applies to the body style, which getBodyStyle returns.
			throw new Exception("Only one <bodyStyle> element can be added.");
		}
		bodyStyle = new TextListStyle();
		return bodyStyle;
	}

	public final TextListStyle addOtherStyle() {
		if (otherStyle != null) {
			// The same once-only rule applies to the other style, which getOtherStyle returns.
			throw new Exception("Only one <otherStyle> element can be added.");
		}
		otherStyle = new TextListStyle();
		return otherStyle;
	}

	public final void setExtensionList(ExtensionBase value) {
		// The cast throws ClassCastException for any ExtensionBase that is not an
		// ExtensionListNode. Null is accepted and clears the list, so writeTo then skips extLst.
		extensionList = (ExtensionListNode) value;
	}

	public final TextListStyle getTitleStyle() {
		return titleStyle;
	}

	public final TextListStyle getBodyStyle() {
		return bodyStyle;
	}

	public final TextListStyle getOtherStyle() {
		return otherStyle;
	}

	public final ExtensionBase getExtensionList() {
		return extensionList;
	}
}
