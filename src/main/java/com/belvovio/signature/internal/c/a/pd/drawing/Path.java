/*
 * Groups child shapes into one shape. Drawing emits each child's operators in list order, XML
 * output nests each child's element after the path's own content, and reading builds children from
 * nested elements by name. The bounds it reports are null.
 */
package com.belvovio.signature.internal.c.a.pd.drawing;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;
import java.util.List;

public final class Path extends Shape {
	/**
	 * Initializes a new instance of the Path class.
	 * 
	 * @param shapes
	 *            The shapes.
	 */
	public Path(Shape[] shapes) {
		// The field initializer has already created the list when this body runs; a null array
		// throws NullPointerException.
		for (Shape shape : shapes) {
			getShapesInternal().addItem(shape);
		}
	}

	public Path() {
	}

	private GenericList<Shape> privateShapes = new GenericList<Shape>();

	/**
	 * Returns the live list, so items added through it change what the path draws and writes.
	 */
	public GenericList<Shape> getShapesInternal() {
		return privateShapes;
	}

	/**
	 * Get or sets the shapes collection.
	 */
	public List<Shape> getShapes() {
		return GenericList.<Shape>toJava(getShapesInternal());
	}

	@Override
	void appendOperators(GenericList<Operator> operators) {
		Iterator iterator = getShapesInternal().iterator();
		while (iterator.hasNext()) {
			((Shape) iterator.next()).appendOperators(operators);
		}
	}

	@Override
	com.belvovio.signature.internal.c.a.pd.Rectangle getBounds() {
		return null;
	}

	private static final ElementTagIndex attributeNames = new ElementTagIndex("GraphInfo");

	@Override
	void writeContent(XmlWriter xmlWriter) {
		xmlWriter.writeStartElement("Path");
		super.writeContent(xmlWriter);

		Iterator iterator = getShapesInternal().iterator();
		while (iterator.hasNext()) {
			((Shape) iterator.next()).writeContent(xmlWriter);
		}

		xmlWriter.writeEndElement();
	}

	@Override
	void readContent(DictReader reader) {
		// when a nested shape reader already moved to the next node, that node is handled without advancing
		boolean hasNewTag = false;
		// Path reads no attributes of its own. A GraphInfo child fills the inherited GraphInfo in
		// place, and any other child element becomes a shape.
		while (true) {
			if (!hasNewTag && !reader.hasNextElement()) {
				return;
			}
			hasNewTag = false;
			switch (reader.getNodeType()) {
			case 1: // element start
				switch (attributeNames.getIndex(reader.getName())) {
				// hasNewTag stays false, so the reader advances before the next check.
				case 0:
					InternalHelper.readContent(getGraphInfo(), reader);
					continue;
				default:
					Shape shape = InternalHelper.createShape(reader.getName());
					shape.readContent(reader);
					getShapesInternal().addItem(shape);
					hasNewTag = true;
					continue;
				}
			case 15: // element end
				// The path's own end tag stops reading.
				return;
			default:
				continue;
			}
		}
	}
}
