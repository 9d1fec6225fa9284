/*
 * Reads and writes the workbook part of a chart's embedded data. readWorkbook finds the depth-1
 * workbook element, registers its defined names as aliases, and loads each sheet through the part
 * its relationship id names. It then copies the element's remaining properties into the workbook's
 * format table. writeWorkbook reverses this: for each worksheet it creates a part, writes the
 * sheet and links it by relationship, then copies the format table onto a new element. Each pass
 * is bracketed by its matching start and end calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ChartWorkbookSerializer extends ChartPartBase {
	/**
	 Deserializes workbook.
	 
	 @param wb chart data workbook.
	*/
	final void readWorkbook(ChartDataWorkbook wb) {
		readStart(new String[0]);
		while (getReader().readNext()) {
			// Only a workbook element at depth 1 is processed; every other node is passed over.
			if (getReader().getDepth() == 1 && "workbook".equals(getReader().getLocalName())) {
				com.belvovio.signature.internal.c.a.s.internal.markup2.WorkbookElement element = new com.belvovio.signature.internal.c.a.s.internal.markup2.WorkbookElement(
						getReader());

				if (element.getDefinedNames() != null) {
					for (com.belvovio.signature.internal.c.a.s.internal.markup2.DefinedName definedName : element.getDefinedNames().getItems()) {
						wb.addAlias(definedName.getName(), definedName.getText());
					}
				}

				com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection relationships = getDeserializationContext().getRelationships();
				for (com.belvovio.signature.internal.c.a.s.internal.markup2.SheetElement sheet : element.getSheets().getSheets()) {
					// The sheet's relationship id locates its part, whose data is filled from the
					// workbook parts of the same source before the sheet is read.
					com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart worksheetPart = relationships.getById(sheet.getRelId()).getPart();
					worksheetPart.setData(getDeserializationContext().getWorkbook().getPartsByType(worksheetPart.getSource()));
					WorksheetSerializer wdh = new WorksheetSerializer(worksheetPart, getDeserializationContext());
					// The finally block disposes the worksheet reader even when reading throws.
					try {
						ChartDataWorksheet worksheet = ((ChartDataWorksheetCollection) wb.getWorksheets())
								.getOrAddWorksheet();
						worksheet.setName(sheet.getName());
						worksheet.setId(sheet.getSheetId());
						wdh.readWorksheet(worksheet);
						// The worksheet is registered under its part, so later lookups by part
						// resolve to it.
						getDeserializationContext().getWorksheets().addItem(worksheetPart.getPart(), worksheet);
					} finally {
						if (wdh != null) {
							wdh.dispose();
						}

					}
				}

				// Every remaining property of the element is stored on the format table so that
				// writeWorkbook can copy it back.
				DrawingContext context = wb.getFormatTable();

				context.setTable(element.getFormatTable());
				context.setComments(element.getComments());
				context.setSoftEdges(element.getSoftEdges());
				context.setDefinedNames(element.getDefinedNames());
				context.setChart(element.getChart());
				context.setPicture(element.getPicture());
				context.setLine(element.getLine());
				context.setFill(element.getFill());
				context.setOutline(element.getOutline());
				context.setBevel(element.getBevel());
				context.setGeometry(element.getGeometry());
				context.setEffects(element.getEffects());
				context.setTextBody(element.getTextBody());
				context.setItems(element.getItems());
				context.setTags(element.getTags());
				context.setShadow(element.getShadow());
				context.setNotes(element.getNotes());
				context.setProperties(element.getProperties());
			}
		}

		readEnd();
	}

	/**
	 Serializes workbook.
	 
	 @param wb chart data workbook.
	*/
	final void writeWorkbook(ChartDataWorkbook wb) {
		writeStart();

		com.belvovio.signature.internal.c.a.s.internal.markup2.WorkbookElement element = new com.belvovio.signature.internal.c.a.s.internal.markup2.WorkbookElement();

		// Sheet ids start at 1 and rise by one per worksheet, so the third worksheet gets id 3.
		long sheetId = 1;
		Iterator iterator = wb.getWorksheets().iterator();
		try {
			while (iterator.hasNext()) {
				ChartDataWorksheet worksheet = (ChartDataWorksheet) iterator.next();
				com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart worksheetPart = getSerializationContext().getPackage()
						.getPartsBySource("/xl/worksheets/sheet{0}.xml", new com.belvovio.signature.internal.c.a.s.internal.packaging.PartNameFormatter.FormatInfo() {
							@Override
							public String getDelegateId() {
								// The key combines the identity hash of the serialization context
								// with a fixed string.
								return System.identityHashCode(ChartWorkbookSerializer.this.getSerializationContext())
										+ "Aspose.Slides.XlsxSerialization.XlsxSerializationContext.GetNextSheetFileNumber()";
							}

							@Override
							public int getNextSheetNumber() {
								// The next sheet number is the context's current sheet count.
								return ChartWorkbookSerializer.this.getSerializationContext().getSheetCount();
							}
						}, new com.belvovio.signature.internal.c.a.s.internal.openxml.WorksheetType());

				WorksheetSerializer wdh = new WorksheetSerializer(worksheetPart, getSerializationContext(), worksheet);

				wdh.writeWorksheet(worksheet);

				// The relationship id from the document part to the sheet part is stored on the
				// sheet entry, which is the id readWorkbook later resolves.
				com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship relSheet = getDocumentPart().getRelationships()
						.addRelationship(worksheetPart);

				com.belvovio.signature.internal.c.a.s.internal.markup2.SheetElement sheet = element.getSheets().getSheet();
				sheet.setRelId(relSheet.getRelationshipId());

				long sheetId2 = sheetId;
				sheetId++;
				sheet.setSheetId(sheetId2);
				sheet.setName(worksheet.getName());
			}
		} finally {
			// The iterator is disposed only if it implements IDisposable.
			if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		DrawingContext context = wb.getFormatTable();
		element.setTable(context.getTable());
		element.setBevel(context.getBevel());
		element.setSoftEdges(context.getSoftEdges());
		element.setComments(context.getComments());
		element.setEffects(context.getEffects());

		// Tags may be null; each present tag becomes a file recovery entry on the element.
		if (context.getTags() != null) {
			for (com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationRecovery tag : context.getTags()) {
				element.addFileRecoveryPr(tag);
			}
		}

		element.setProperties(context.getProperties());
		element.setGeometry(context.getGeometry());
		element.setPicture(context.getPicture());
		element.setLine(context.getLine());
		element.setFill(context.getFill());
		element.setOutline(context.getOutline());
		element.setTextBody(context.getTextBody());
		element.setChart(context.getChart());
		element.setItems(context.getItems());
		element.setShadow(context.getShadow());
		element.setNotes(context.getNotes());
		element.setDefinedNames(context.getDefinedNames());

		// The element body is written under the serializer's namespace with the local name
		// "workbook".
		element.setWorkbookBody(null, getNamespace(), "workbook");

		writeEnd();
	}

	/**
	 * Accepts a presentation context; the other constructor takes a chart workbook context
	 * instead.
	 */
	public ChartWorkbookSerializer(com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart part, PresentationContext context) {
		super(part, context);
	}

	public ChartWorkbookSerializer(com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart part,
			ChartWorkbookContext context) {
		super(part, context);
	}

}
