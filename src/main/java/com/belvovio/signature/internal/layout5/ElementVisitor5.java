/*
 * Callback interface through which content is handed to a writer. It covers text, characters,
 * named elements, fields, styles, flags, shapes, tables and rows, revisions, editable ranges, sub
 * documents and key-value pairs, plus counters and lifecycle calls such as begin, end, flush and
 * close. Several members come in start and end pairs, for example startBlock and endBlock,
 * writeTable and endTable, startRow and endRow, writeRangeStart and writeRangeEnd. The interface
 * itself does not enforce their order; that is left to callers and implementations.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

interface ElementVisitor5 {
	public void finish() throws Exception;
	
	public void setFlag(boolean bValue) throws Exception;
	
	public void addItem(PropertyCollection item);
	
	public void flush();
	
	public void close();
	
	public void begin() throws Exception;
	
	public void setIndex(int value);
	
	public void end() throws Exception;
	
	public void setLevel(int value);
	
	public void startBlock() throws Exception;
	
	public void endBlock();
	
	/**
	 * Only some members declare throws Exception; implementations of the others, such as
	 * writeNamedElement, writeText or writeShape, cannot throw checked exceptions, and callers
	 * need no handler for them.
	 */
	public void writeElement(ElementRecord element, AttrSet flags)  throws Exception;
	
	public void writeNamedElement(String text, AttrSet flags);
	
	public void writeChar(char text, AttrSet flags) throws Exception;
	
	public void writeFragment(FormFieldData formField, AttrSet flags);
	
	public void writeBytes(byte[] text);
	
	public void writeAttribute(AttrSet flags, int format, String text) throws Exception;
	
	public void writeStyle(AttrSet flags, OleObjectImpl style) throws Exception;
	
	public void writeFlags(AttrSet flags, boolean isKerningAllowed, boolean isSpelling, boolean isGrammar) throws Exception;
	
	public void writeShapeBase(ShapeBase shape) throws Exception;
	
	public void writeShape(Shape shape);
	
	public void writeShapeElement(Shape shape) throws Exception;
	
	public void writeIntAttribute(String tag, int value);
	
	public void writeText(String text);
	
	public void writeTagged(int id, boolean hasValue, String tag, AttrSet attr);
	
	public void writeEndTag() throws Exception;
	
	/**
	 * Takes the same tag and attribute set as writeTagged, adding an author and a RevisionDate.
	 */
	public void writeTaggedRevision(int width, int flags, String tag, String author,
	    RevisionDate date, AttrSet attr);
	
	public void clear();
	
	public void setCount(int value);
	
	public void setSize(int value);
	
	public void reset();
	
	public void finishWriting() throws Exception;
	
	public void flushBuffer();
	
	public void writeTable(RowProperties table) throws Exception;
	
	public void endTable();
	
	public void startRow();
	
	public SmartTag getSmartTag();
	
	public void endRow();
	
	public void writeSubDocument(SubDocument subDocument);
	
	public int getCount();
	
	public void writeNumbered(int id, String uri) throws Exception;
	
	public void writeRangeStart(EditableRangeStart val);
	
	public void writeRangeEnd(EditableRangeEnd val);
	
	public void writeKeyValue(String text, String text2);
}
