/*
 * Holds a chart element with up to four optional children: thickness, spPr, pictureOptions and
 * extLst. Unlike the handler-based classes here, the reading constructor walks the child nodes
 * itself until the end element with the starting name. It builds each known child and skips
 * unknown ones. writeTo emits the children that are present in a fixed order under prefix "c".
 * Each add method creates its child only once, and the setters replace a child through a cast.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class OutlineProperties2 extends ElementBase {
	private LongValue thickness;
	private ShapeProperties5 shapeProperties;
	private GenericElement3 pictureOptions;
	private ExtensionList3 extLst;
	/**
	 * The indices select the cases in the constructor's loop, so this order must stay in step with
	 * them.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("thickness", "spPr", "pictureOptions", "extLst");

	public OutlineProperties2(XmlReader reader) {
		super();

		// An empty element has no children and no separate end tag, so the constructor returns
		// with every child null.
		if (reader.isEmpty()) {
			return;
		}
		// Saved so the loop can stop at the end element that carries the same name.
		String elementName = reader.getName();

		// When true, the last step already left the reader on the next node, so the loop condition
		// only checks isEof instead of calling read() and passing over that node.
		boolean needRead = false;
		// Node type 15 is an end element, node type 1 an element.
		while ((needRead && !reader.isEof() || reader.read())
				&& (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), elementName))) {
			needRead = false;

			if (reader.getNodeType() == 1)
				switch (OutlineProperties2.attributeNames.indexOf(reader.getName())) {
				case 0:
					this.thickness = new LongValue(reader);
					break;
				case 1:
					this.shapeProperties = new ShapeProperties5(reader);
					break;
				case 2:
					this.pictureOptions = new GenericElement3(reader);
					// Set after pictureOptions so that the node the reader rests on next is
					// examined without a further read().
					needRead = true;
					break;
				case 3:
					this.extLst = new ExtensionList3(reader);
					break;
				default:
					// Unknown elements are skipped.
					reader.skip();
					needRead = true;
					break;
				}
		}
	}

	public OutlineProperties2() {
		super();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		// The order is always thickness, spPr, pictureOptions, extLst, whatever order the children
		// had when read.
		if (this.thickness != null)
			this.thickness.writeTo("c", writer, "thickness");
		if (this.shapeProperties != null)
			this.shapeProperties.writeTo("c", writer, "spPr");
		if (this.pictureOptions != null)
			this.pictureOptions.writeTo("c", writer, "pictureOptions");
		if (this.extLst != null)
			this.extLst.writeTo("c", writer, "extLst");

		writer.writeEndElement();
	}

	public final LongValue addThickness() {
		// Throws when thickness already exists from reading or an earlier call.
		if (this.thickness != null) {
			throw new Exception("Only one <thickness> element can be added.");
		}
		this.thickness = new LongValue();
		return this.thickness;
	}

	public final ShapeProperties5 addShapeProperties() {
		if (this.shapeProperties != null) {
			throw new Exception("Only one <spPr> element can be added.");
		}
		this.shapeProperties = new ShapeProperties5();
		return this.shapeProperties;
	}

	public final XmlContentWrapper addPictureOptions() {
		if (this.pictureOptions != null) {
			throw new Exception("Only one <pictureOptions> element can be added.");
		}
		this.pictureOptions = new GenericElement3();
		return this.pictureOptions;
	}

	public final void setPictureOptions(XmlContentWrapper value) {
		// The value must be a GenericElement3, or the cast throws; null clears the child, and it
		// is then not written.
		this.pictureOptions = (GenericElement3) value;
	}

	public final void setExtLst(CopyableElement value) {
		// The value must be an ExtensionList3, or the cast throws; null removes extLst from the
		// output.
		this.extLst = (ExtensionList3) value;
	}

	public final LongValue getThickness() {
		return this.thickness;
	}

	public final ShapeProperties5 getShapeProperties() {
		return this.shapeProperties;
	}

	public final GenericElement3 getPictureOptions() {
		return this.pictureOptions;
	}

	public final CopyableElement getExtLst() {
		return this.extLst;
	}
}
