/*
 * Parses one tagged element. create picks a subclass instance for a numeric kind, or returns null
 * for any kind it does not list. parse reads tags until tag number 0: fields 1 and 3 fill id and
 * name, and field 4 fills payload through ReaderState.parse. Fields 5, 6, 9, 10 and 11 go to hook
 * methods that skip the field here, so subclasses can override them to read it. Any other field is
 * skipped by its raw tag.
 */
package com.belvovio.signature.internal.shapes4;

class ChartElement
{
  int id;
  ReaderState payload;
  String name;
  
  static ChartElement create(int kind)
  {
    switch (kind)
    {
    case 1: 
      return new WorksheetRefLoader();
    case 2: 
      return new SeriesElement();
    case 3: 
      return new ShapeRecord4();
    case 4: 
      return new AxisElement();
    case 8: 
      return new LegendElement();
    case 10: 
      return new TitleElement();
    case 11: 
      return new StyleTableRecord();
    }
    return null;
  }
  
  void parse(BinaryReader paramBinaryReader, NumbersDocumentContext paramNumbersDocumentContext, WriterContext paramWriterContext)
  {
    // Called once before any tag is read; tag 0 then marks the end of the element.
    paramBinaryReader.readAndPushLimit();
    ParseState2 localParseState2;
    do
    {
      localParseState2 = paramBinaryReader.readTag();
      switch (localParseState2.fieldNumber)
      {
      case 1: 
        this.id = paramBinaryReader.readInt32();
        break;
      case 3: 
        this.name = paramBinaryReader.readString();
        break;
      case 4: 
        readPayload(paramBinaryReader, localParseState2);
        break;
      case 5: 
        readNested(paramBinaryReader, localParseState2, paramNumbersDocumentContext, paramWriterContext);
        break;
      case 10: 
        readEntry(paramBinaryReader, localParseState2);
        break;
      case 6: 
        readReference(paramBinaryReader, localParseState2, paramNumbersDocumentContext);
        break;
      case 9: 
        readMarker(paramBinaryReader, localParseState2);
        break;
      case 11: 
        readTail(paramBinaryReader, localParseState2);
        break;
      case 0: 
        // finish runs only here, after every field has been consumed, so subclasses can build from
        // the collected values.
        finish(paramNumbersDocumentContext, paramWriterContext);
        return;
      default: 
        paramBinaryReader.skipField(localParseState2.rawTag);
      }
    } while (localParseState2.fieldNumber != 0);
  }
  
  private void readPayload(BinaryReader paramBinaryReader, ParseState2 paramParseState2)
  {
    this.payload = ReaderState.parse(paramBinaryReader);
  }
  
  /**
   * Default hooks consume the field unread so the following tags stay aligned.
   */
  void readNested(BinaryReader paramBinaryReader, ParseState2 paramParseState2, NumbersDocumentContext paramNumbersDocumentContext, WriterContext paramWriterContext)
  {
    paramBinaryReader.skipField(paramParseState2.rawTag);
  }
  
  void readEntry(BinaryReader paramBinaryReader, ParseState2 paramParseState2)
  {
    paramBinaryReader.skipField(paramParseState2.rawTag);
  }
  
  void readReference(BinaryReader paramBinaryReader, ParseState2 paramParseState2, NumbersDocumentContext paramNumbersDocumentContext)
  {
    paramBinaryReader.skipField(paramParseState2.rawTag);
  }
  
  void readMarker(BinaryReader paramBinaryReader, ParseState2 paramParseState2)
  {
    paramBinaryReader.skipField(paramParseState2.rawTag);
  }
  
  void readTail(BinaryReader paramBinaryReader, ParseState2 paramParseState2)
  {
    paramBinaryReader.skipField(paramParseState2.rawTag);
  }
  
  /**
   * Empty by default; runs once when tag 0 is reached.
   */
  void finish(NumbersDocumentContext paramNumbersDocumentContext, WriterContext paramWriterContext) {}
}
