/*
 * Reads a stream of typed binary records into XmlMapEntry objects on the worksheet, stopping at
 * type 342. Type 343 starts a new entry and adds it to worksheet.f(). Types 347 and 349 fill the
 * style reference of the latest entry, creating it on demand, and any other type is skipped by its
 * length. currentSeries starts null, so a 347 or 349 record needs a 343 before it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;

class RecordParser {
  private Worksheet worksheet;
  private BinaryRecordReader stream;
  private int recordType;
  private int recordLength;
  private byte[] recordData;
  private XmlMapEntry currentSeries = null;

  RecordParser(Worksheet worksheet) {
    this.worksheet = worksheet;
  }

  void parseRecords(BinaryRecordReader stream) throws Exception {
    this.stream = stream;

    while (true) {
      this.recordType = stream.readCompactInt();

      switch (this.recordType) {
        case 342:
          return;
        case 343:
          readSeriesRecord();
          break;
        case 347:
          readDataRecord();
          break;
        case 349:
          readTextRecord();
          break;
        default:
          // Unknown records carry a variable-length size followed by that many bytes, all skipped.
          this.recordLength = stream.readVarInt();
          stream.skip(this.recordLength);
      }
    }
  }

  private void readDataRecord()
      throws Exception {
    this.recordData = this.stream.readSizedBytes();

    if (this.currentSeries.getStyleRef() == null) {
      this.currentSeries.setStyleRef(new XmlColumnInfo());
    }

    XmlColumnInfo style = this.currentSeries.getStyleRef();
    int offset = 0;

    // The map id is read from bytes 0 to 3. The XPath string starts at byte 24, so bytes 4 to 23
    // are not read.
    style.setMapId(ByteConverter.toInt32(this.recordData, offset));
    offset += 24;
    style.setXPath(SpreadsheetBinaryHelper.readUnicodeString(this.recordData, offset));
  }

  private void readSeriesRecord()
      throws Exception {
    this.recordData = this.stream.readSizedBytes();
    this.currentSeries = new XmlMapEntry(this.worksheet);
    this.worksheet.f().add(this.currentSeries);

    int offset = 0;

    // Layout: the cell area fills bytes 0 to 15, four bytes are skipped, the row index is at 20,
    // and the column index is at 60 (20 + 40).
    this.currentSeries.area = SpreadsheetBinaryHelper.readCellArea(this.recordData, offset);
    offset += 16;
    offset += 4;
    this.currentSeries.setRowIndex(ByteConverter.toInt32(this.recordData, offset));

    offset += 40;
    this.currentSeries.setColumnIndex(ByteConverter.toInt32(this.recordData, offset));
  }

  private void readTextRecord()
      throws Exception {
    this.recordData = this.stream.readSizedBytes();

    if (this.currentSeries.getStyleRef() == null) {
      this.currentSeries.setStyleRef(new XmlColumnInfo());
    }

    this.currentSeries.getStyleRef().setProperty(ListObjectReader.parseXmlColumnProperty(this.recordData));
  }
}
