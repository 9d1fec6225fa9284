/*
 * Reads border entries from a tag-numbered binary record and applies each as an outline border on
 * a cell range of the workbook. `readShapes` resolves the list record (type 6305) and sorts its
 * entries by field number 4 to 7 into four lists. It then processes those lists with edge codes 4,
 * 8, 1 and 2, in that order. Each entry resolves its own record (type 6306), whose property blocks
 * give a start row, a start column and a border.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;

class DrawingObjectReader {
	private WriterContext context; 
	private NumbersDocumentContext recordReader;

    DrawingObjectReader(WriterContext context){
    	this.context = context;
    	this.recordReader = context.documentContext;
    	this.primaryShapes = new ArrayList();
    	this.secondaryShapes = new ArrayList();
    	this.shadowShapes = new ArrayList();
    	this.borderShapes = new ArrayList();
    }
    ArrayList primaryShapes;
    ArrayList secondaryShapes;
    ArrayList shadowShapes;
    ArrayList borderShapes;

    /**
     * Throws when the list record cannot be resolved. The four lists are created only in the
     * constructor, so each call adds to them.
     */
    void readShapes(ReaderState value, SheetRecord source) throws Exception {
        BinaryReader reader = recordReader.resolveStyleRecord(value.type, 6305, source, true);
        if (reader == null) {
			throw new CellsException(18, "Corrupted file.");
		}
		SheetRecord sheet = this.recordReader.currentSheetRef;
        readShapeRecords(reader);
		this.processList(4, this.shadowShapes, sheet);
		this.processList(8, this.borderShapes, sheet);
		this.processList(1, this.primaryShapes, sheet);
		this.processList(2, this.secondaryShapes, sheet);
    }

    /**
     * Field 0 ends the stream; fields 4, 5, 6 and 7 each parse one entry into their list; any
     * other field is skipped by its raw tag.
     */
    private void readShapeRecords(BinaryReader reader) {
        boolean eof = false;
        while (!eof)
		{
			ParseState2 tag = reader.readTag();
			switch (tag.fieldNumber)
			{
                case 0: {
                    eof = true;
                    break;
                }
                case 4: {
                    ReaderState item = ReaderState.parse(reader);
                    this.primaryShapes.add(item);
                    break;
                }

                case 5: {
                    ReaderState item = ReaderState.parse(reader);
                    this.secondaryShapes.add(item);
                    break;
                }

                case 6: {
                    ReaderState item = ReaderState.parse(reader);
                    this.shadowShapes.add(item);
                    break;
                }

                case 7: {
                    ReaderState item = ReaderState.parse(reader);
                    this.borderShapes.add(item);
                    break;
                }

                default:
                    reader.skipField(tag.raw);

                    break;
            }
		}

    }
    /**
     * Passes the same edge code to every entry of the list, in list order.
     */
    private void processList(int value, ArrayList list, SheetRecord source) throws Exception {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            ReaderState item = (ReaderState) iterator.next();
            processShape(value, item, source);
        }
    }
    /**
     * Field 1 sets the index given to every later field-2 block; blocks that come before any field
     * 1 use index 0.
     */
    private void processShape(int edge, ReaderState value, SheetRecord source) throws Exception {
        BinaryReader reader = recordReader.resolveStyleRecord(value.type, 6306, source, true);
        if (reader == null) {
			throw new CellsException(18, "Corrupted file.");
		}
		SheetRecord sheet = this.recordReader.currentSheetRef;
		int index = 0;
		boolean eof = false;
		while (!eof)
		{
			ParseState2 tag = reader.readTag();
			switch (tag.fieldNumber)
			{
                case 0: {
                    eof = true;
                    break;
                }
                case 1: {
                    index = reader.readInt32();
                    break;
                }
                case 2: {
                    this.processShapeProperties(reader, edge, index);
                    break;
                }
                default: {
                    reader.skipField(tag.raw);
                    break;
                }
			}
		}
    }
    /**
     * Collects start row, start column and border from one property block; missing fields stay 0
     * or null.
     */
    private void processShapeProperties(BinaryReader reader, int x, int y){
        int startRow = 0;
        int startColumn = 0;
        OutlineBorder outlineBorder = null;
        reader.readAndPushLimit();
        boolean eof = false;
        while (!eof)
		{
			ParseState2 tag = reader.readTag();
			switch (tag.fieldNumber) {
				case 0: {
					eof = true;
					break;
				}
				case 1: {
					startRow = reader.readInt32();
					break;
				}
				case 2: {
					startColumn = reader.readInt32();
					break;
				}
				case 3: {
					outlineBorder = OutlineBorder.parse(reader);
					break;
				}
				default: {
					reader.skipField(tag.raw);
					break;
				}
			}
		}
		this.applyOutlineBorder(x, y, startRow, startColumn, outlineBorder);
    }

    /**
     * Nothing is applied when the border is absent or its weight is 0. Edge codes 4 and 8 pass the
     * index first, with 1 as the third argument; codes 1 and 2 pass `startRow` first, the index
     * second and 1 last. Any other code builds no range.
     */
    private void applyOutlineBorder(int x, int y, int startRow, int startColumn, OutlineBorder border){
        if (border == null) {
			return;
		}
		int weight = border.getWeight();
		if (weight == 0) {
			return;
		}
		Cells cells = this.context.workbook.getCells();
		Range range = null;
		switch (x)
		{
			case 4:
			case 8:
			{
				range = new Range(y, startRow, 1, startColumn, cells);
				break;
			}
			case 1:
			case 2:
			{
				range = new Range(startRow, y, startColumn, 1, cells);
				break;
			}
		}
		if (range != null)
		{
			range.setOutlineBorder(x, weight, border.lineStyle);
		}
    }


    
}
