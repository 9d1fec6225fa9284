/*
 * Reads one drawing entry from a tagged binary stream and, when the entry names a known image,
 * adds that image to the worksheet as a free-floating shape. readDrawing loops over the fields:
 * field 1 fills the placement, field 11 sets the image index, and other fields are skipped. Tag 0
 * ends the entry and calls addShape.
 */
package com.belvovio.signature.internal.shapes4;

class DrawingObjectReader2 
{
	private ShapeInfo2 placement = new ShapeInfo2();
	private int imageIndex = -1;
	private NumbersDocumentContext images;
	private Worksheet sheet;
	
	DrawingObjectReader2(NumbersDocumentContext images, Worksheet sheet) {
		this.images = images;
		this.sheet  = sheet;
	}
	
	private void addShape() throws Exception {
		
		// No field 11 was read, or the index is not in formatsById (the check below), so nothing
		// is added.
		if (this.imageIndex == -1) return;
		
		ImageEntry image = (ImageEntry) this.images.formatsById.get(this.imageIndex);
		
		if (image == null) return;
		
		ShapeAnchor2 anchor = this.placement.anchor;
		
		byte[] data = this.images.readDataBlob(image);
		
		// Anchor pixels become EMU at the helper's DPI; y is passed before x and height before
		// width.
		sheet.getShapes().addFreeFloatingShape(
			8, 
			UnitConverter.pixelsToEmu(anchor.position.y, CellsHelper.getDPI()), 
			UnitConverter.pixelsToEmu(anchor.position.x, CellsHelper.getDPI()), 
			UnitConverter.pixelsToEmu(anchor.size.height, CellsHelper.getDPI()), 
			UnitConverter.pixelsToEmu(anchor.size.width, CellsHelper.getDPI()), data, false);
	}
	
	void readDrawing(final BinaryReader reader) throws Exception {
		while (true) {
			ParseState2 parseState = reader.readTag();
			switch (parseState.fieldNumber) {
				case 0:
					// The shape is added only when the entry ends, so fields 1 and 11 may come in
					// any order, and a repeated field 11 overwrites the earlier index.
					addShape();
					return;
				case 1:
					this.placement.read(reader);
					break;
				case 11:
					ReaderState state = ReaderState.parse(reader);
					this.imageIndex = state.type;
					break;
				default:
					reader.skipField(parseState.wireType);
					break;
			}
		}
	}
}
