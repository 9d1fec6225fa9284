/*
 * Holds one choice out of four line-sketch style elements, stored as a NamedValue. The
 * NamedValue's name records which style was chosen and its value is a PlainElement4. It is filled
 * either by reading child elements or, only once, through initLineSketch. writeElement writes the
 * chosen element, if there is one, inside the wrapper.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class LineSketchChoice extends ElementBase
{
  /**
   * Null until a choice is read or initialised; the order of names in the table fixes the case
   * numbers used in every switch below.
   */
  private NamedValue lineSketch;
  private static final KeywordTable lineSketchNames = new KeywordTable(new String[] { "lineSketchNone", "lineSketchCurved", "lineSketchFreehand", "lineSketchScribble" });

  public LineSketchChoice(XmlReader reader)
  {
    readChildren(reader, new ElementBase.ChildHandler()
    {
      @Override
      public boolean handle(XmlReader current)
      {
        // Each matching child overwrites lineSketch, so if several are present only the last one
        // read is kept.
        switch (LineSketchChoice.lineSketchNames.indexOf(reader.getLocalName()))
        {
        case 0:
          LineSketchChoice.this.lineSketch = new NamedValue("lineSketchNone", new PlainElement4(reader));
          break;
        case 1:
          LineSketchChoice.this.lineSketch = new NamedValue("lineSketchCurved", new PlainElement4(reader));
          break;
        case 2:
          LineSketchChoice.this.lineSketch = new NamedValue("lineSketchFreehand", new PlainElement4(reader));
          break;
        case 3:
          LineSketchChoice.this.lineSketch = new NamedValue("lineSketchScribble", new PlainElement4(reader));
          break;
        default:
          return false;
        }
        return true;
      }
    });
  }

  public LineSketchChoice()
  {
  }

  @Override
  public void writeElement(String namespacePrefix, XmlWriter writer, String elementName)
  {
    writer.writeStartElement(namespacePrefix, elementName, null);
    // With no choice set, the wrapper is written empty.
    if (this.lineSketch != null)
    {
      switch (lineSketchNames.indexOf(this.lineSketch.getName()))
      {
      case 0:
        ((PlainElement4)this.lineSketch.getValue()).writeElement("ask", writer, this.lineSketch.getName());
        break;
      case 1:
        ((PlainElement4)this.lineSketch.getValue()).writeElement("ask", writer, this.lineSketch.getName());
        break;
      case 2:
        ((PlainElement4)this.lineSketch.getValue()).writeElement("ask", writer, this.lineSketch.getName());
        break;
      case 3:
        ((PlainElement4)this.lineSketch.getValue()).writeElement("ask", writer, this.lineSketch.getName());
      }
    }

    writer.writeEndElement();
  }

  public final NamedValue getLineSketch()
  {
    return this.lineSketch;
  }

  public final NamedValue initLineSketch(String name)
  {
    // A second call fails even with the same name, so a choice made by reading cannot be replaced
    // here.
    if (this.lineSketch != null)
      throw new Exception("LineSketchType already is initialized.");
    switch (lineSketchNames.indexOf(name))
    {
    case 0:
      this.lineSketch = new NamedValue("lineSketchNone", new PlainElement4());
      break;
    case 1:
      this.lineSketch = new NamedValue("lineSketchCurved", new PlainElement4());
      break;
    case 2:
      this.lineSketch = new NamedValue("lineSketchFreehand", new PlainElement4());
      break;
    case 3:
      this.lineSketch = new NamedValue("lineSketchScribble", new PlainElement4());
      break;
    default:
      // Names outside the four styles are rejected: initLineSketch("lineSketchCurved") succeeds
      // and returns the new NamedValue, while "curved" throws.
      throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", name }));
    }
    return this.lineSketch;
  }
}
