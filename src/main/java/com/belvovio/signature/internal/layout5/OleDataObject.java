/*
 * Base for objects read from a property record: create reads one record and picks the subclass
 * from its type, and each subclass reports its OLE type and writes itself to an ObjectWriter.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ObjectWriter;
import com.belvovio.signature.internal.document.layout.internal.BaseReader;

abstract class OleDataObject {
  protected String firstValue;
  
  static OleDataObject create(BaseReader baseReader) throws Exception {
    PropertyRecord record;
    // A null record gives null; type 1 gives BinaryPart, type 2 gives OleLinkObject, and any other
    // type throws.
    if ((record = PropertyRecord.read(baseReader)) == null)
      return null; 
    switch (record.getType()) {
      case 1:
        return new BinaryPart(record, baseReader);
      case 2:
        return new OleLinkObject(record, baseReader);
    } 
    throw new IllegalStateException("Unexpected OleObjectType value.");
  }
  
  abstract int getOleType();
  
  abstract void write(ObjectWriter writer) throws Exception;
  
  final String getFirstValue() {
    return this.firstValue;
  }
}
