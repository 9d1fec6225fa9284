/*
 * Reads and writes an element whose only allowed child is graphicData, held as a
 * PresentationGraphic. The reading constructor walks the children itself and rejects any other
 * element. The default constructor starts with an empty graphic. writeElement emits the wrapper
 * and then the graphic as a:graphicData.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public final class GraphicFrameData extends ElementBase
{
  private PresentationGraphic graphicData;
  private static final KeywordTable childNames = new KeywordTable(new String[] { "graphicData" });

  GraphicFrameData(XmlReader reader)
  {
    String startName = reader.getLocalName();
    // An empty element has no children to read, so graphicData stays null.
    if (reader.isEmptyElement())
      return;
    boolean skipRead = false;
    // Walk the child elements (node type 1) until the end element (node type 15) of this element
    while (((skipRead && !reader.isEOF()) || (reader.read())) && ((reader.getNodeType() != 15) || (!StringHelper.equals(reader.getLocalName(), startName)))) {
      skipRead = false;
      if (reader.getNodeType() != 1)
        continue;
      switch (childNames.indexOf(reader.getLocalName()))
      {
      case 0:
        this.graphicData = new PresentationGraphic(reader);
        // If the child parser stopped on a node named like this element, the next loop pass tests
        // that node without reading again, so this element's closing tag is not read past.
        skipRead = StringHelper.equals(reader.getLocalName(), startName);
        break;
      default:
        // Any child other than graphicData aborts parsing with an exception that names the
        // element.
        throw new Exception(StringHelper.concat(new String[] { "Unknown element \"", reader.getLocalName(), "\"" }));
      }
    }
  }

  GraphicFrameData()
  {
    this.graphicData = new PresentationGraphic();
  }

  @Override
  public void writeElement(String namespacePrefix, XmlWriter writer, String elementName)
  {
    // When the a prefix is not already bound to the drawingml namespace, the namespace URI is
    // passed along; otherwise null is passed and the existing binding is used.
    if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
      writer.writeStartElement(namespacePrefix, elementName, "http://schemas.openxmlformats.org/drawingml/2006/main");
    else {
      writer.writeStartElement(namespacePrefix, elementName, null);
    }

    this.graphicData.writeElement("a", writer, "graphicData");
    writer.writeEndElement();
  }

  public final PresentationGraphic getGraphicData()
  {
    return this.graphicData;
  }
}
