/*
 * Holds a graphic frame made of non-visual properties, a 2D transform, the graphic data and an
 * optional extension list. It reads each of these from the matching child element and writes them
 * back in a fixed order under the presentation namespace. The getters and setExtension let shared
 * chart-element code reach these parts through ChartElementBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class GraphicFrame extends ChartElementBase {

	// Child elements.
	private DrawingProperties2 nonVisualProps;
	private Transform2D transform;
	private GraphicFrameData graphic;
	private ColorList2 extList;

	// Attribute names.
	private static final KeywordTable attributeNames = new KeywordTable(
			// Child elements.
			"nvGraphicFramePr",
			"xfrm",
			"graphic",
			"extLst");

	// Reading constructor.
	public GraphicFrame(final XmlReader reader) {
		// If a known child appears more than once, each occurrence replaces the field, so the last
		// one is kept; any other child name returns false.
		this.readChildren(reader, new ChildHandler() {

			@Override
			public boolean handle(XmlReader current) {
				switch (attributeNames.indexOf(reader.getLocalName())) {
				case 0: //  nvGraphicFramePr
					nonVisualProps = new DrawingProperties2(reader);
					break;
				case 1: //  xfrm
					transform = new Transform2D(reader);
					break;
				case 2: //  graphic
					graphic = new GraphicFrameData(reader);
					break;
				case 3: //  extLst
					extList = new ColorList2(reader);
					break;
				default:
					return false;
				}

				return true;
			}
		});
	}

	// Builder constructor
	public GraphicFrame() {
		// Builds the three parts that writeContent writes without a null check; extList stays null
		// and is written only after setExtension sets it.
		this.nonVisualProps = new DrawingProperties2();
		this.transform = new Transform2D();
		this.graphic = new GraphicFrameData();
	}

	@Override
	public void writeContent(String nsPrefix, XmlWriter writer, String elementName) {
		// Declares the presentation namespace unless "p" is already bound to it.
		if (!"p".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main"))) {
			writer.writeStartElement(nsPrefix, elementName, "http://schemas.openxmlformats.org/presentationml/2006/main");
		} else {
			writer.writeStartElement(nsPrefix, elementName, null);
		}

		// Child elements.
		this.nonVisualProps.writeContent("p", writer, "nvGraphicFramePr");
		this.transform.writeContent("p", writer, "xfrm");
		this.graphic.writeContent("a", writer, "graphic");

		if (this.extList != null) {
			this.extList.writeContent("p", writer, "extLst");
		}

		writer.writeEndElement();
	}

	@Override
	public void setExtension(CopyableElement element) {
		// Because of the cast, any CopyableElement that is not a ColorList2 causes a
		// ClassCastException here.
		this.extList = (ColorList2)element;
	}

	@Override
	public DrawingPropertiesBase getNonVisualProperties() {
		return this.nonVisualProps;
	}

	@Override
	public Transform2D getTransform() {
		return this.transform;
	}

	@Override
	public GraphicFrameData getGraphic() {
		return this.graphic;
	}

	@Override
	public CopyableElement getExtension() {
		return this.extList;
	}

}
