/*
 * Loads and saves SmartArt graphic frames. createSmartArt reads the colors, data model, layout and
 * quick style parts named by the frame into the SmartArt's format settings. It optionally reads a
 * drawing part named by a dataModelExt extension, then reads style fill, effects and line
 * properties. populateSmartArt works in reverse: it picks an unused numbered set of part names,
 * writes an optional drawing part and then the four diagram parts, and records each relationship
 * id on the frame. Both temporarily swap the context's relationship collection for the data model
 * part's and then put back the old one.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramRelations;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingExtensions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DiagramColorsPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DiagramDataPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DiagramDrawingPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DiagramLayoutPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DiagramQuickStylePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;

class SmartArtBuilder
{
	public static SmartArt createSmartArt(IShapeCollection shapes, GraphicFrame frame, SlideComponentRegistry shapeCollection)
	{
		// A null frame returns null before any part is read.
		if (frame == null)
		{
			return null;
		}

		// A one-element array lets the anonymous effect-format source further down reach the
		// SmartArt through a final reference.
		final SmartArt holder[] = { ((ShapeCollection) shapes).getSmartArt() };
		final ShapeFormatSettings data = holder[0].getFormatSettings();
		// The frame's shape formatting is applied before any diagram part is read.
		ShapeStyleApplier2.applyFormat(holder[0], frame, shapeCollection);

		ConversionContext2 converter = shapeCollection.getOptions();
		DiagramRelations rels = frame.getTarget().getReference().getDiagramRelations();

		// The four parts are read in the order colors, data model, layout, quick style, and all of
		// them fill the same format settings object.
		final RelationshipPart colorsPart = converter.getRelationships().getById(rels.getColors()).getPart();
		ColorsDefSerializer colorsDef = new ColorsDefSerializer(colorsPart, converter);
		colorsDef.readColorsDef(data);

		final RelationshipPart dataModelPart = converter.getRelationships().getById(rels.getDataModel()).getPart();
		DataModelXmlHandler dataModel = new DataModelXmlHandler(dataModelPart, converter);
		dataModel.readDataModel(data);

		// The data model part's own relationships are kept so they can be swapped in further down.
		RelationshipCollection dataModelRelations = dataModelPart.getRelationships();

		final RelationshipPart layoutPart = converter.getRelationships().getById(rels.getLayout()).getPart();
		DiagramLayoutSerializer layoutDef = new DiagramLayoutSerializer(layoutPart, converter);
		layoutDef.readLayout(data);

		final RelationshipPart quickStylePart = converter.getRelationships().getById(rels.getQuickStyle()).getPart();
		StyleDefinitionPart styleDef = new StyleDefinitionPart(quickStylePart, converter);
		styleDef.readStyleDefs(data);

		XmlElement ext = null;
		// extLst is looked up from the line's extension, and ext stays null when it is absent.
		DefaultElement extLst = DrawingExtensions.getDataModelExt(data.getLine().getExtension());
		if (extLst != null)
		{
			ext = (XmlElement) XmlChildLookup.getChildElement(extLst.getXmlDocument().getDocumentElement(),
					"dataModelExt", "http://schemas.microsoft.com/office/drawing/2008/diagram");
		}
		if (ext != null)
		{
			String drawRel = ext.getAttribute("relId");
			// relId is resolved against the relationships still in effect at this point, because
			// the swap to the data model's relationships happens later.
			PackageRelationship dataModelRelation = converter.getRelationships().getById(drawRel);
			if (dataModelRelation != null)
			{
				RelationshipPart drawingPart = dataModelRelation.getPart();
				if (drawingPart != null)
				{
					// Drawing shapes are read only when the part's data is a DiagramDrawingPart.
					if (TypeHelper.isInstanceOf(drawingPart.ensureData(), DiagramDrawingPart.class))
					{
						final DrawingShapesLoader modelShapes = new DrawingShapesLoader(drawingPart, converter);
						modelShapes.readDrawingShapes(data, shapeCollection);
					}
				}
			}

			((GroupShape) data.getGroupShape()).onSketchFormatChanged().addItem(holder[0]);
		}

		//	Bind ConversionContext of presentation + SmartArt.DataModel
		RelationshipCollection oldRels = converter.getRelationships();
		// While fill, effects and line are read, relationship ids resolve against the data model
		// part.
		converter.setRelationships(dataModelRelations);

		if (data.getLine().getStyle() != null)
		{
			if (data.getLine().getStyle().getFill() != null)
			{
				FillFormatHelper.readFill(holder[0].getFillFormat(), data.getLine().getStyle().getFill(), converter);
			}
			if (data.getLine().getStyle().getEffectList() != null)
			{
				EffectFormatter.applyEffectList(new EffectFormatter.EffectFormatSource()
				{
					@Override
					public IEffectFormat getEffectFormat()
					{
						return holder[0].obtainEffectFormat();
					}
				}, data.getLine().getStyle().getEffectList(), converter);
			}
		}

		if (data.getLine().getLineProperties() != null && data.getLine().getLineProperties().getProperties() != null)
		{
			LineFormatter.readLineProperties(holder[0].getLineFormatInternal(), data.getLine().getLineProperties().getProperties());
		}

		// The conversion context is attached while the data model's relationships are still
		// active.
		holder[0].attachConversionContext(converter);

		//	Restore relationships
		converter.setRelationships(oldRels);

		return holder[0];
	}

	public static void populateSmartArt(final SmartArt smartArt, GraphicFrame frame, SlideRenderContext shapeCollection)
	{
		ShapeFormatSettings data = smartArt.getFormatSettings();
		ExportContext exportContext = shapeCollection.getSlideContext();
		// A fresh conversion context with no interruption token is used only to convert the
		// shadow.
		ConversionContext2 converter = new ConversionContext2(smartArt.getPresentation(), InterruptionToken.getNone());
		converter.applyShadow(data.getShadow());

		ShapeStyleApplier2.applyFormatLocked(smartArt, frame, exportContext);

		// The prefix is drs when links are suppressed, otherwise ppt. For example, media number 3
		// with ppt gives /ppt/diagrams/drawing3.xml.
		String prefix = shapeCollection.getSlideContext().getSuppressLinks() ? "drs" : "ppt";

		String drawing;
		String dataModel;
		String layout;
		String quickStyle;
		String colors;
		int nextNumber;

		do //	First, construct and compare names; if we find match - then
		//	generate new number.
		{
			// All five names share one number. The loop keeps drawing new numbers until none of
			// the five names is already a part.
			nextNumber = exportContext.nextMediaNumber();

			drawing = StringHelper.concat(new String[] { "/", prefix, "/diagrams/drawing", Int32Helper.format(nextNumber), ".xml" });
			dataModel = StringHelper.concat(new String[] { "/", prefix, "/diagrams/data", Int32Helper.format(nextNumber), ".xml" });
			layout = StringHelper.concat(new String[] { "/", prefix, "/diagrams/layout", Int32Helper.format(nextNumber), ".xml" });
			quickStyle = StringHelper.concat(new String[] { "/", prefix, "/diagrams/quickStyle", Int32Helper.format(nextNumber), ".xml" });
			colors = StringHelper.concat(new String[] { "/", prefix, "/diagrams/colors", Int32Helper.format(nextNumber), ".xml" });
		}
		while (exportContext.getDocumentContext().findPart(drawing) != null || exportContext.getDocumentContext().findPart(dataModel) != null ||
				exportContext.getDocumentContext().findPart(layout) != null || exportContext.getDocumentContext().findPart(quickStyle) != null ||
				exportContext.getDocumentContext().findPart(colors) != null);

		PackageRelationship drawingRelation = null;
		// A drawing part is written only when soft edges are set. Otherwise drawingRelation stays
		// null and is passed to writeDataModel as null.
		if (data.getSoftEdges() != null)
		{
			//	Generate Drawing stuff for ModelShapes
			final RelationshipPart drawingPart = exportContext.getDocumentContext().addPart(drawing, null, new DiagramDrawingPart());
			DrawingShapesLoader modelShapes = new DrawingShapesLoader(drawingPart, exportContext);
			modelShapes.writeDrawing(data, shapeCollection);

			// The drawing relationship is added to the export context's current, slide-level
			// relationships.
			drawingRelation = exportContext.getRelationships().addPartRelationship(drawingPart);
		}

		DiagramRelations rels = frame.getTarget().getReference().createDiagramRelations();

		//	create Data Model part and relation

		final RelationshipPart dataModelPart = exportContext.getDocumentContext().addPart(dataModel, null, new DiagramDataPart());

		// bind export context to SmartArt data model
		RelationshipCollection oldRels = exportContext.getRelationships();
		// The SmartArt is attached while the data model part's relationships are in effect, and
		// the previous collection is restored immediately after.
		exportContext.setRelationships(dataModelPart.getRelationships());
		smartArt.attachExportContext(exportContext);
		exportContext.setRelationships(oldRels);

		DataModelXmlHandler dataModelXmlHandler = new DataModelXmlHandler(dataModelPart, exportContext);

		// The data model is written after the restore and receives the drawing relation, if any,
		// so it can refer to it.
		dataModelXmlHandler.writeDataModel(data, drawingRelation);

		// Each part's relationship is added to the restored relationships, and its id is stored on
		// the frame's diagram relations. The layout, quick style and colors parts below follow the
		// same pattern.
		rels.setDataModel(exportContext.getRelationships().addPartRelationship(dataModelPart).getRelationshipId());

		//	create Layout part and relation

		final RelationshipPart layoutPart = exportContext.getDocumentContext().addPart(layout, null, new DiagramLayoutPart());
		DiagramLayoutSerializer layoutSerializer = new DiagramLayoutSerializer(layoutPart, exportContext);

		layoutSerializer.writeLayout(data);

		rels.setLayout(exportContext.getRelationships().addPartRelationship(layoutPart).getRelationshipId());

		//  create QuickStyle part and relation

		final RelationshipPart quickStylePart = exportContext.getDocumentContext().addPart(quickStyle, null, new DiagramQuickStylePart());
		StyleDefinitionPart styleSerializer = new StyleDefinitionPart(quickStylePart, exportContext);

		styleSerializer.writeStyleDefs(data);

		rels.setQuickStyle(exportContext.getRelationships().addPartRelationship(quickStylePart).getRelationshipId());

		//  create ColorsDef part and relation

		final RelationshipPart colorsPart = exportContext.getDocumentContext().addPart(colors, null, new DiagramColorsPart());
		ColorsDefSerializer colorsSerializer = new ColorsDefSerializer(colorsPart, exportContext);

		colorsSerializer.writeColorsDef(data);

		rels.setColors(exportContext.getRelationships().addPartRelationship(colorsPart).getRelationshipId());
	}
}
