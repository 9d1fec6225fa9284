/*
 * Builds GroupShape nodes for group, canvas and graphic-frame containers read from a document
 * reader. The static entry points check the current element name, and then createGroupShape
 * attaches a Canvas or GroupShapeNode format and runs a new parser over the element's children.
 * parseChildren dispatches each child by its index in ELEMENT_NAMES. It recurses for nested
 * containers and hands shapes, pictures and properties to other readers, skipping children that do
 * not suit the parent's tag type.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class GroupShapeParser extends ShapeXmlHelper {
	private WordmlDocumentReader reader;
	/**
	 * Each switch case in this class is a position in this table, so inserting or reordering names
	 * changes which branch handles which element.
	 */
	private static final KeywordTable ELEMENT_NAMES = new KeywordTable("grpSpPr", "sp", "cxnSp", "wsp", "grpSp",
			"wgp", "pic", "txSp", "nvGrpSpPr", "cNvPr", "cNvFrPr", "cNvGrpSpPr", "bg", "whole", "graphicFrame",
			"contentPart", "xfrm", "graphic", "extLst", "nvGraphicFramePr", "ln", "blipFill", "gradFill", "grpFill",
			"noFill", "pattFill", "solidFill");

	private GroupShapeParser(WordmlDocumentReader reader) {
		this.reader = reader;
	}

	/**
	 * Returns null without reading unless the current element is lockedCanvas or wpc.
	 */
	static GroupShape parseLockedCanvas(WordmlDocumentReader reader) throws Exception {
		String nodeName = reader.getOptions().getLocalName();
		if (!"lockedCanvas".equals(nodeName) && !"wpc".equals(nodeName)) {
			return null;
		}

		return createGroupShape(reader, nodeName);
	}

	static GroupShape parseGroup(WordmlDocumentReader reader) throws Exception {
		String nodeName = reader.getOptions().getLocalName();
		if (!"grpSp".equals(nodeName) && !"wgp".equals(nodeName) && !"spTree".equals(nodeName)) {
			return null;
		}

		GroupShape shape = createGroupShape(reader, nodeName);
		// Tag type 9 containers also set the field options flag for group shapes.
		if (shape.zzL().getTagType() == 9) {
			reader.getFieldOptions().setHasGroupShapes(true);
		}

		return shape;
	}

	/**
	 * Reads child elements until the reader leaves the parent named on entry, with the parent's
	 * tag type fixed at the start.
	 */
	private void parseChildren(GroupShape parent) throws Exception {
		String parentName = this.reader.getOptions().getLocalName();
		int parentType = parent.zzL().getTagType();
		while (this.reader.getOptions().moveToNextChild(parentName)) {
			switch (ELEMENT_NAMES.indexOf(this.reader.getOptions().getLocalName())) {
			case 0:
				ShapeReader2.readGroupProperties(this.reader, (ContainerShapeSearch) parent.zzL());
				continue;
			case 1:
			case 2:
			// Entries 1 to 3 are read by ShapeReader and then registered with the reader as shape
			// links.
			case 3: {
				Shape shape = ShapeReader.create(this.reader);
				this.reader.registerShapeLink(shape);
				break;
			}
			case 4:
			case 5: {
				parseGroup(this.reader);
				break;
			}
			case 6: {
				PictureReader.read(this.reader);
				break;
			}
			// Only a GroupShapeNode format takes the text shape; any other format skips the
			// element.
			case 7: {
				if (parent.zzL() instanceof GroupShapeNode) {
					((GroupShapeNode) parent.zzL()).setTextBox(ChartTextReader.readTextShape(this.reader));
				} else {
					skipUnexpectedTag(this.reader.getOptions());
				}

				break;
			}
			case 8: {
				if (parent.zzL().getDocProperties() == null) {
					parent.zzL().setDocProperties(new ConstantTwoProperty());
				}

				ShapeReader2.readNonVisualGroup(parent.zzL().getDocProperties(), this.reader);
				break;
			}
			case 9: {
				this.parseShapeProperties(parent.zzL());
				break;
			}
			case 10:
			case 11: {
				this.parseTextBody(parent.zzL());
				break;
			}
			// Background and outline are read only for tag type 10, the type createGroupShape
			// gives a Canvas.
			case 12: {
				if (parentType == 10) {
					((Canvas) parent.zzL()).setFill(this.parseBackground());
				} else {
					skipUnexpectedTag(this.reader.getOptions());
				}

				break;
			}
			case 13: {
				if (parentType == 10) {
					((Canvas) parent.zzL()).setOutline(this.parseOutline());
				} else {
					skipUnexpectedTag(this.reader.getOptions());
				}

				break;
			}
			case 14: {
				createGroupShape(this.reader, this.reader.getOptions().getLocalName());
				break;
			}
			case 15: {
				BlipFillParser.read(this.reader);
				break;
			}
			// Transform, graphic and extension list are read only for tag type 12; other parents
			// skip them.
			case 16: {
				if (parentType == 12) {
					parent.zzL().setTransform(TransformParser.read(this.reader.getOptions(), this.reader.getFieldOptions()));
				} else {
					skipUnexpectedTag(this.reader.getOptions());
				}

				break;
			}
			case 17: {
				if (parentType == 12) {
					PatternParser.read(this.reader);
				} else {
					skipUnexpectedTag(this.reader.getOptions());
				}

				break;
			}
			case 18: {
				if (parentType == 12) {
					((GroupShapeNode) parent.zzL()).setExtensions(ExtensionListReader.read(this.reader));
				} else {
					skipUnexpectedTag(this.reader.getOptions());
				}

				break;
			}
			// Unlike case 8, this always replaces any existing doc properties with a new TextBody
			// before reading.
			case 19: {
				parent.zzL().setDocProperties(new TextBody());
				ShapeReader2.readNonVisualGroup(parent.zzL().getDocProperties(), this.reader);
				break;
			}
			// Names matching no case are skipped, including ln and the fill names that the helper
			// loops below read.
			default:
				skipUnexpectedTag(this.reader.getOptions());
				break;
			}
		}
	}

	private void parseShapeProperties(ShapeFormatBase parent) throws Exception {
		ensureProperties(parent);
		parent.getDocProperties().setLine(ShapeReader2.readNonVisualProperties(reader));
	}

	private void parseTextBody(ShapeFormatBase parent) throws Exception {
		ensureProperties(parent);
		parent.getDocProperties().setFill(ShapeReader2.readConnector(reader));
	}

	/**
	 * Tag type 12 parents get a TextBody and others a ConstantTwoProperty; existing properties are
	 * kept, so only the first call picks the type.
	 */
	private static void ensureProperties(ShapeFormatBase parent) {
		boolean isTextBox = parent.getTagType() == 12;
		if (parent.getDocProperties() == null) {
			parent.setDocProperties(isTextBox ? new TextBody() : new ConstantTwoProperty());
		}
	}

	private static GroupShape createGroupShape(WordmlDocumentReader reader, String nodeName) throws Exception {
		GroupShape groupShape = new GroupShape(reader.getDocument(), (byte) 0);
		int shapeType = getShapeTagType(nodeName);
		// Canvas-like containers (tag types 10 and 5) get a canvas format, everything else a group format.
		boolean isLockedCanvas = shapeType == 10 || shapeType == 5;

		// The enter call comes before the format is set and the children are read, and
		// leaveNode(17) closes it afterward.
		reader.enterCompositeNode(groupShape);

		if (isLockedCanvas) {
			groupShape.zzws(new Canvas(shapeType));
		} else {
			groupShape.zzws(new GroupShapeNode(shapeType));
		}

		new GroupShapeParser(reader).parseChildren(groupShape);

		reader.leaveNode(17);
		return groupShape;
	}

	/**
	 * Returns the outline from the last ln child of a whole element, or null if there is none.
	 */
	private LineFormat3 parseOutline() throws Exception {
		LineFormat3 modifyOwner = null;
		while (reader.getOptions().moveToNextChild("whole")) {
			switch (ELEMENT_NAMES.indexOf(reader.getOptions().getLocalName())) {
			case 20: {
				modifyOwner = OutlineParser.read(reader);
				break;
			}
			default:
				skipUnexpectedTag(reader.getOptions());
				break;
			}
		}

		return modifyOwner;
	}

	/**
	 * Returns the fill from the last of the six fill elements under bg, or null if none appears.
	 */
	private FillFormat2 parseBackground() throws Exception {
		FillFormat2 background = null;
		while (reader.getOptions().moveToNextChild("bg")) {
			switch (ELEMENT_NAMES.indexOf(reader.getOptions().getLocalName())) {
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
				background = ColorFillParser.read(reader);
				break;
			default:
				skipUnexpectedTag(reader.getOptions());
				break;
			}
		}

		return background;
	}
}
