/*
 * Models a presentation shape element: a background-fill flag, required non-visual and shape
 * property children, and optional style, text body and extension list. It implements the
 * AbstractShapeNode accessors by mapping them onto these fields. getEffect and getBottomShape each
 * create the style or text body once and throw if it is already set. getLine, getTopShape and
 * getTextBody return the style, the text body and the non-visual properties. The empty constructor
 * creates the two required children because writeTo writes them without null checks, using the "p"
 * prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SlideShape extends AbstractShapeNode {
	private boolean useBgFill;
	private NonVisualShapeProps nonVisualProps;
	private ShapeProperties5 shapeProps;
	private ChartModel style;
	private TextBody textBody;
	private ColorList2 extensionList;
	/**
	 * Index 0 is the only attribute. Indexes 1 to 5 are matched against child element names.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "useBgFill", "nvSpPr", "spPr", "style", "txBody", "extLst" });

	public SlideShape(XmlReader reader) {
		reset();
		readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (ATTRIBUTE_NAMES.indexOf(localName)) {
				case 0:
					useBgFill = LongFormatter.parseBoolean(value);
					return true;
				}
				return false;
			}
		});
		readChildren(reader, new XmlElementBase.ChildHandler() {
			@Override
			public boolean handle(XmlReader current) {
				// A repeated child replaces the earlier value. Unknown names return false to the
				// base class.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
				case 1:
					nonVisualProps = new NonVisualShapeProps(reader);
					break;
				case 2:
					shapeProps = new ShapeProperties5(reader);
					break;
				case 3:
					style = new ChartModel(reader);
					break;
				case 4:
					textBody = new TextBody(reader);
					break;
				case 5:
					extensionList = new ColorList2(reader);
					break;
				default:
					return false;
				}
				return true;
			}
		});
	}

	public SlideShape() {
		reset();
		nonVisualProps = new NonVisualShapeProps();
		shapeProps = new ShapeProperties5();
	}

	private void reset() {
		useBgFill = false;
	}

	@Override
	public void writeTo(String localName, XmlWriter w, String ns) {
		// bind the presentationml namespace unless "p" already maps to it
		if (!("p".equals(w.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main")))) {
			// Passing the namespace URI here lets the writer declare it. When "p" already maps to
			// it, passing null avoids declaring it a second time.
			w.writeStartElement(localName, ns, "http://schemas.openxmlformats.org/presentationml/2006/main");
		} else {
			w.writeStartElement(localName, ns, null);
		}
		if (useBgFill) {
			// Inside this branch useBgFill is true, so "1" is written; false is the default and is
			// left out.
			w.writeAttribute("useBgFill", useBgFill ? "1" : "0");
		}
		// These two are always written first, before the optional children. The empty constructor
		// makes sure both are non-null.
		nonVisualProps.writeTo("p", w, "nvSpPr");
		shapeProps.writeTo("p", w, "spPr");
		if (style != null) {
			style.writeTo("p", w, "style");
		}
		if (textBody != null) {
			textBody.writeTo("p", w, "txBody");
		}
		if (extensionList != null) {
			extensionList.writeTo("p", w, "extLst");
		}
		w.writeEndElement();
	}

	@Override
	public ChartModel getEffect() {
		if (style != null) {
			// An existing style is never replaced; getLine returns it instead.
			throw new Exception("Only one <style> element can be added.");
		}
		style = new ChartModel();
		return style;
	}

	@Override
	public TextBody getBottomShape() {
		if (textBody != null) {
			// The same once-only rule applies to the text body, which getTopShape returns.
			throw new Exception("Only one <txBody> element can be added.");
		}
		textBody = new TextBody();
		return textBody;
	}

	@Override
	public void setOwner(ExtensionBase extension) {
		// Throws ClassCastException unless the extension is a ColorList2. Null clears it.
		extensionList = (ColorList2) extension;
	}

	@Override
	public boolean isVisible() {
		// Reports the useBgFill flag, the same field that setVisible writes.
		return useBgFill;
	}

	@Override
	public void setVisible(boolean value) {
		useBgFill = value;
	}

	@Override
	public AbstractStyleNode getTextBody() {
		return nonVisualProps;
	}

	@Override
	public ShapeProperties5 getFill() {
		return shapeProps;
	}

	@Override
	public ChartModel getLine() {
		return style;
	}

	@Override
	public TextBody getTopShape() {
		return textBody;
	}

	@Override
	public ExtensionBase getOwner() {
		return extensionList;
	}
}
