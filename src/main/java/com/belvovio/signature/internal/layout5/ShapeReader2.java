/*
 * Reads DrawingML shape property markup into model objects: group properties, shape properties,
 * non-visual property groups, connector and drawing-element properties, the cNvPr descriptor and
 * lock flags. Each reader loops over child elements and switches on the child's position in
 * NAME_TABLE. Fill, effect, 3D, extension, geometry and outline children go to dedicated parsers
 * through the shared WordmlDocumentReader, and anything else is skipped. readShapeProperties and
 * readLockFlags first walk the current element's attributes with hasNextElement. readConnector and
 * readLockFlagsWithExtensions call advance after their attributes and only then loop over
 * children.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class ShapeReader2 extends ShapeXmlHelper {
	// Element and attribute names; the switch cases below refer to their positions in this table.
	private static final KeywordTable NAME_TABLE = new KeywordTable("xfrm", "blipFill", "gradFill", "grpFill", "noFill",
			"pattFill", "solidFill", "effectLst", "effectDag", "scene3d", "extLst", "bwMode", "custGeom", "prstGeom",
			"ln", "sp3d", "cNvCxnSpPr", "cNvGraphicFramePr", "cNvGrpSpPr", "cNvPicPr", "cNvSpPr", "cNvContentPartPr",
			"cNvPr", "cxnSpLocks", "graphicFrameLocks", "grpSpLocks", "picLocks", "spLocks", "cpLocks", "stCxn",
			"endCxn", "cNvCnPr", "cNvFrPr", "hlinkClick", "hlinkHover", "noAdjustHandles", "noChangeArrowheads",
			"noChangeAspect", "noChangeShapeType", "noEditPoints", "noGrp", "noUngrp", "noMove", "noResize", "noRot",
			"noSelect", "noCrop", "noTextEdit", "noDrilldown");

	/**
	 * Indices 1 to 6 are the six fill element names. All of them go to ColorFillParser.parse with
	 * the whole document reader. effectLst and effectDag use the same effect reader and differ
	 * only in its last flag.
	 */
	static void readGroupProperties(WordmlDocumentReader documentReader, ContainerShapeSearch container) throws Exception {
		OoxmlAttributeReader attributes = documentReader.getOptions();
		ComplianceSettings settings = documentReader.getFieldOptions();
		// The cast is guarded by the kind check, so only kinds 9 and 3 are treated as
		// GroupShapeNode.
		if (container.getShapeKind() == 9 || container.getShapeKind() == 3) {
			((GroupShapeNode) container)
					.setOpacity(DrawingEnumConverter.parseBwMode(attributes.getStringAttribute("bwMode", "auto")));
		}
		// Expects the reader to be on grpSpPr, because the loop condition names that element
		// directly instead of a captured start name.
		while (attributes.isAtElement("grpSpPr")) {
			switch (NAME_TABLE.indexOf(attributes.getLocalName())) {
			case 0:
				container.setTransform(TransformParser.parseXfrm(attributes, settings));
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				container.setFill(ColorFillParser.parse(documentReader));
				break;
			case 7:
				container.setEffects(EffectReader.readEffects(documentReader, false, false));
				break;
			case 8:
				container.setEffects(EffectReader.readEffects(documentReader, false, true));
				break;
			case 9:
				container.setScene3D(Scene3DReader.readScene3D(documentReader, settings));
				break;
			case 10:
				container.setExtensions(ExtensionListReader.read(documentReader));
				break;
			default:
				skipUnexpectedTag(attributes);
				break;
			}
		}
	}

	static void readShapeProperties(WordmlDocumentReader documentReader, ShapeFormat2 shape) throws Exception {
		OoxmlAttributeReader attributes = documentReader.getOptions();
		ComplianceSettings settings = documentReader.getFieldOptions();
		// First pass over the spPr attributes, where only bwMode is known. The second loop then
		// handles child elements.
		while (attributes.hasNextElement()) {
			switch (NAME_TABLE.indexOf(attributes.getLocalName())) {
			case 11:
				shape.setStrokeWidth(DrawingEnumConverter.parseBwMode(attributes.getValue()));
				break;
			default:
				// Unknown attributes are reported, whereas unknown child elements in the next loop
				// are skipped.
				reportUnexpectedTag(attributes);
				break;
			}
		}
		while (attributes.isAtElement("spPr")) {
			switch (NAME_TABLE.indexOf(attributes.getLocalName())) {
			case 0:
				// Shapes use parseTextXfrm, while groups use parseXfrm.
				shape.setTransform(TransformParser.parseTextXfrm(attributes, settings));
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				((ShapeEffects) shape).setFill(ColorFillParser.parse(documentReader));
				break;
			case 7:
				shape.setEffects(EffectReader.readEffects(documentReader, false, false));
				break;
			case 8:
				shape.setEffects(EffectReader.readEffects(documentReader, false, true));
				break;
			case 9:
				shape.setScene3D(Scene3DReader.readScene3D(documentReader, settings));
				break;
			case 10:
				shape.setChildren(ExtensionListReader.read(documentReader));
				break;
			// custGeom and prstGeom both go through the same ShapeGeometryReader.read call.
			case 12:
				shape.setGeometry(ShapeGeometryReader.read(attributes, settings));
				break;
			case 13:
				shape.setGeometry(ShapeGeometryReader.read(attributes, settings));
				break;
			case 14:
				((ShapeEffects) shape).setOutline(OutlineParser.parse(documentReader));
				break;
			case 15:
				shape.setShape3D(Scene3DReader.readShape3D(documentReader, settings));
				break;
			default:
				skipUnexpectedTag(attributes);
				break;
			}
		}
	}

	/**
	 * Any of the six cNv*Pr children becomes the format's fill through readConnector, and cNvPr
	 * becomes its line through readNonVisualProperties. The loop runs while the reader is within
	 * the element it started on.
	 */
	static void readNonVisualGroup(CopyableFormat format, WordmlDocumentReader documentReader) throws Exception {
		OoxmlAttributeReader attributes;
		for (String entryQName = (attributes = documentReader.getOptions()).getLocalName(); attributes
				.isAtElement(entryQName);) {
			switch (NAME_TABLE.indexOf(attributes.getLocalName())) {
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
				format.setFill(readConnector(documentReader));
				break;
			case 22:
				format.setLine(readNonVisualProperties(documentReader));
				break;
			default:
				skipUnexpectedTag(attributes);
				break;
			}
		}
	}

	/**
	 * Builds the object type from the current element name, reads its type-specific attributes,
	 * then advances before walking the children.
	 */
	static ElementBase readConnector(WordmlDocumentReader documentReader) throws Exception {
		OoxmlAttributeReader attributes;
		ElementBase props = createConnector((attributes = documentReader.getOptions()).getLocalName());
		// Each cast is guarded by getKind, so only the matching created type is cast.
		if (props.getKind() == 4) {
			((FlaggedRecord) props).setEnabled(attributes.getBooleanAttribute("txBox", false));
		}
		if (props.getKind() == 3) {
			attributes.getBooleanAttribute("preferRelativeResize", true);
		}
		// isComment defaults to true when absent, unlike txBox, which defaults to false.
		if (props.getKind() == 5) {
			((ToggleProperty) props).setEnabled(attributes.getBooleanAttribute("isComment", true));
		}
		attributes.advance();
		for (String entryQName = attributes.getLocalName(); attributes.isAtElement(entryQName);) {
			switch (NAME_TABLE.indexOf(attributes.getLocalName())) {
			case 10:
				props.setExtensions(ExtensionListReader.read(documentReader));
				break;
			// All six lock element names share one reader that fills the object's LockSettings.
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
				readLockFlagsWithExtensions(props.getProperties(), documentReader);
				break;
			// These casts rely on the object having been created as an EndpointHolder, which
			// createConnector does for cNvCxnSpPr and cNvCnPr.
			case 29:
				((EndpointHolder) props).setStartPoint(readConnectionSite(attributes));
				break;
			case 30:
				((EndpointHolder) props).setEndPoint(readConnectionSite(attributes));
				break;
			default:
				skipUnexpectedTag(attributes);
				break;
			}
		}
		return props;
	}

	/**
	 * id and idx default to 0. After reading them, the reader advances and skips the rest of the
	 * element.
	 */
	private static ConnectionSite readConnectionSite(OoxmlAttributeReader attributes) {
		ConnectionSite site;
		(site = new ConnectionSite()).setId(attributes.getIntAttribute("id", 0));
		site.setIndex(attributes.getIntAttribute("idx", 0));
		attributes.advance();
		attributes.skipElement();
		return site;
	}

	/**
	 * cNvCnPr and cNvFrPr map to the same types as cNvCxnSpPr and cNvGraphicFramePr. Any other
	 * name throws IllegalArgumentException, so callers must pass only the names handled here, as
	 * readNonVisualGroup does.
	 */
	private static ElementBase createConnector(String localName) {
		switch (NAME_TABLE.indexOf(localName)) {
		case 16:
		case 31:
			return new EndpointHolder();
		case 17:
		case 32:
			return new FixedOneLevel();
		case 18:
			return new AbstractKindTwo();
		case 19:
			return new ArcConnector();
		case 20:
			return new FlaggedRecord();
		case 21:
			return new ToggleProperty();
		default:
			throw new IllegalArgumentException("Unexpected connector properties type.");
		}
	}

	/**
	 * Attributes are read before the child loop. Missing strings default to empty, hidden defaults
	 * to false and id defaults to 0.
	 */
	static PropertyDescriptor2 readNonVisualProperties(WordmlDocumentReader documentReader) throws Exception {
		PropertyDescriptor2 descriptor = new PropertyDescriptor2();
		OoxmlAttributeReader attributes = documentReader.getOptions();
		descriptor.setDescription(attributes.getStringAttribute("descr", ""));
		descriptor.setName(attributes.getStringAttribute("name", ""));
		descriptor.setTitle(attributes.getStringAttribute("title", ""));
		descriptor.setHidden(attributes.getBooleanAttribute("hidden", false));
		descriptor.setId(attributes.getIntAttributeValue("id", 0));
		while (attributes.isAtElement("cNvPr")) {
			switch (NAME_TABLE.indexOf(attributes.getLocalName())) {
			case 10:
				descriptor.setExtensions(ExtensionListReader.read(documentReader));
				break;
			// hlinkClick is parsed into the descriptor, while hlinkHover is skipped as
			// unsupported.
			case 33:
				descriptor.setFirstVariant(HyperlinkAttributeReader.read(documentReader));
				break;
			case 34:
				skipUnsupportedTag(attributes);
				break;
			default:
				skipUnexpectedTag(attributes);
				break;
			}
		}
		return descriptor;
	}

	/**
	 * Reads the lock attributes, then advances into the child elements, where only extLst is read.
	 */
	private static void readLockFlagsWithExtensions(LockSettings lock, WordmlDocumentReader documentReader)
			throws Exception {
		OoxmlAttributeReader attributes;
		readLockFlags(lock, attributes = documentReader.getOptions());
		attributes.advance();
		for (String entryQName = attributes.getLocalName(); attributes.isAtElement(entryQName);) {
			switch (NAME_TABLE.indexOf(attributes.getLocalName())) {
			case 10:
				lock.setExtensions(ExtensionListReader.read(documentReader));
				break;
			default:
				skipUnexpectedTag(attributes);
				break;
			}
		}
	}

	/**
	 * Maps each lock attribute to a flag index in LockSettings, and the indices do not follow
	 * table order. For example, noGrp (table entry 40) sets flag 0 and noAdjustHandles (entry 35)
	 * sets flag 7. Unknown attributes are reported, not skipped.
	 */
	private static void readLockFlags(LockSettings lock, OoxmlAttributeReader attributes) {
		while (attributes.hasNextElement()) {
			switch (NAME_TABLE.indexOf(attributes.getLocalName())) {
			case 35:
				lock.setFlag(7, attributes.isOn());
				break;
			case 36:
				lock.setFlag(8, attributes.isOn());
				break;
			case 37:
				lock.setFlag(3, attributes.isOn());
				break;
			case 38:
				lock.setFlag(9, attributes.isOn());
				break;
			case 39:
				lock.setFlag(6, attributes.isOn());
				break;
			case 40:
				lock.setFlag(0, attributes.isOn());
				break;
			case 41:
				lock.setFlag(11, attributes.isOn());
				break;
			case 42:
				lock.setFlag(4, attributes.isOn());
				break;
			case 43:
				lock.setFlag(5, attributes.isOn());
				break;
			case 44:
				lock.setFlag(2, attributes.isOn());
				break;
			case 45:
				lock.setFlag(1, attributes.isOn());
				break;
			case 46:
				lock.setFlag(12, attributes.isOn());
				break;
			case 47:
				lock.setFlag(13, attributes.isOn());
				break;
			case 48:
				lock.setFlag(10, attributes.isOn());
				break;
			default:
				reportUnexpectedTag(attributes);
				break;
			}
		}
	}
}
