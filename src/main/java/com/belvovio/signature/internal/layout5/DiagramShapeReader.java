package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Reads a diagram shape from the element that holds the diagram part relation ids.
 */
final class DiagramShapeReader extends ShapeXmlHelper {
	private WordmlDocumentReader reader;

	private DiagramShapeReader(WordmlDocumentReader reader) {
		super();
		this.reader = reader;
	}

	/**
	 * Positions 0 to 3 are the case labels in readShape, so reordering these names changes which
	 * reader handles each part.
	 */
	private static final KeywordTable PART_NAMES = new KeywordTable("cs",
			"dm",
			"lo",
			"qs"

	);

	/**
	 * Reads the diagram shape from the specified reader.
	 *
	 * @param documentReader Reader source.
	 * @return Instance, or null if the current element is not "relIds".
	 */
	static Shape readShape(WordmlDocumentReader documentReader)
			throws Exception {
		OoxmlAttributeReader options = documentReader.getOptions();
		// Returns before anything is created, so no shape is entered for other elements.
		if (!"relIds".equals(options.getLocalName())) {
			return null;
		}

		final DiagramShapeReader parser = new DiagramShapeReader(documentReader);
		Shape shape = new Shape(documentReader.getDocument(), (byte) 0);
		// This is paired with leaveNode(18) at the end of the method.
		documentReader.enterShape(shape);

		ShapeWrapper wrapper = new ShapeWrapper();
		shape.setWrapper(wrapper);


		while (options.moveNext()) {
			switch (PART_NAMES.indexOf(options.getLocalName())) {
			case 0:
				wrapper.setTextStyle(parser.readTextStyle(options.getValue()));
				break;

			case 1:

				wrapper.setFormat(parser.readFormat(options.getValue()));
				break;

			case 2:

				wrapper.setTextFrame(parser.readTextFrame(options.getValue()));
				break;

			case 3:

				wrapper.setTextBody(parser.readTextBody(options.getValue()));
				break;

			default:

				// Unknown attributes are reported and the loop goes on with the next one.
				reportUnexpectedTag(options);
				break;
			}
		}

		if (wrapper.getFormat().getFrame() != null) {
			wrapper.getFormat().getFrame().attachTo(shape);
		}

		documentReader.leaveNode(18);
		return shape;
	}

	/**
	 * Reads a {@link StyleRule} from the part with the specified relation identifier.
	 *
	 * @param id Relation identifier.
	 * @return Style rule instance.
	 */
	private StyleRule readTextFrame(String id)
			throws Exception {
		// Push and pop bracket each part read, so the outer reader resumes on the relIds element.
		reader.pushReader(id);
		StyleRule layoutDef = LayoutDefReader.readLayoutDef(reader, id);
		reader.popReader();

		return layoutDef;
	}

	/**
	 * Reads a {@link CssBoxSide} from the part with the specified relation identifier
	 * and resolves its diagram drawing target.
	 *
	 * @param id Identifier.
	 * @return Read instance.
	 */
	private CssBoxSide readFormat(String id)
			throws Exception    {
		reader.pushReader(id);
		CssBoxSide shapeColor = FormatReader.read(reader);
		reader.popReader();
		String rawId = resolveDrawingId(shapeColor);

		shapeColor.setTarget(resolveDiagramShape(rawId));

		return shapeColor;
	}

	/**
	 * Resolves identifier of the diagram drawing.
	 *
	 * @param color Read format instance.
	 * @return Drawing id.
	 */
	private static String resolveDrawingId(CssBoxSide color) {
		String id = color.getRawId();
		XmlNodeInfo drawingId;
		if (color.hasExtensions() &&
				(drawingId = (XmlNodeInfo) color.getExtensions().
						get("http://schemas.microsoft.com/office/drawing/2008/diagram")) != null) {
			id = drawingId.getTitle();
		}

		return id;
	}

	/**
	 * Resolves the content of the diagram drawing from another package part.
	 *
	 * @param id Identifier.
	 * @return Shape instance.
	 */
	private ShapeBase resolveDiagramShape(String id)
			throws Exception {
		if (!StringUtil2.hasText(id)) {
			return null;
		}

		String target;
		// Only ids that resolve to a name and point inside the package are read; otherwise null is
		// returned.
		if (StringUtil2.hasText(target = reader.resolveName(id)) && !reader.isExternalTarget(id)) {
			ShapeBase diagramDrawing;
			if ((diagramDrawing = readDiagramDrawing(id)) != null) {
				// Detaches the drawing from where the read placed it, so it is held only as the
				// format's target.
				diagramDrawing.remove();
			}

			return diagramDrawing;
		}

		return null;
	}

	/**
	 * Reads diagram drawing from the specified target.
	 *
	 * @param target Diagram drawing target.
	 * @return ShapeBase instance.
	 */
	private ShapeBase readDiagramDrawing(String target)
			throws Exception {
		GroupShape result = null;
		try {
			reader.pushReader(target);
			result = GroupShapeReader2.readGroupShape(reader);
		}
		catch (IllegalStateException ex) {
			String message = StringUtil.format(
					"Can not parse content some of diagram drawing object from specified path. {0}: {1}",
					"Detail message", ex.getMessage());
			reader.emitWarning(65536, 2, message);
		}

		reader.popReader();

		return result;
	}

	/**
	 * Reads the part with the specified identifier.
	 *
	 * @param id Identifier.
	 * @return SchemaEntry instance.
	 */
	private SchemaEntry readTextStyle(String id)
			throws Exception {
		SchemaEntry textStyle;
		reader.pushReader(id);
		textStyle = ColorsDefReader.read(reader, reader.getNodeOptions());
		reader.popReader();

		return textStyle;
	}

	/**
	 * Reads the part with the specified identifier.
	 *
	 * @param id Identifier.
	 * @return DocumentSchema instance.
	 */
	private DocumentSchema readTextBody(String id)
			throws Exception {
		reader.pushReader(id);
		DocumentSchema textBody = DocumentSchemaReader.read(reader, reader.getNodeOptions());
		reader.popReader();

		return textBody;
	}
}
