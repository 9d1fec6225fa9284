/*
 * Models a theme made of a name attribute, a themeElements part and four optional parts. The
 * reading constructor takes the name, then walks the child elements itself, building each known
 * part and skipping unknown ones. The default constructor gives only an empty name and an empty
 * themeElements. writeElement always uses the drawingml a prefix and declares the relationships r
 * prefix when the writer lacks it. It writes the parts in a fixed order and leaves out optional
 * parts that are null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ThemeRoot extends ElementBase
{
  private String name;
  private ThemeElements3 themeElements;
  private GenericElement7 objectDefaults;
  private ExtraColorSchemeList extraClrSchemeLst;
  private CustomColorList custClrLst;
  private ExtensionList4 extLst;
  /**
   * Index 0 is the attribute name and the rest are child element names; a child element called
   * name reaches the default branch and is skipped.
   */
  private static final KeywordTable childNames = new KeywordTable(new String[] { "name", "themeElements", "objectDefaults", "extraClrSchemeLst", "custClrLst", "extLst" });

  public ThemeRoot(XmlReader reader)
  {
    resetName();
    readAttributes(reader, new ElementBase.AttributeHandler()
    {
      @Override
      public boolean handle(String name, String value)
      {
        switch (ThemeRoot.childNames.indexOf(name))
        {
        case 0:
          ThemeRoot.this.name = value;
          return true;
        }

        return false;
      }
    });
    // An empty theme element ends parsing here and leaves every part, including themeElements,
    // null.
    if (reader.isEmptyElement())
      return;
    String startName = reader.getLocalName();
    boolean skipRead = false;
    // Walk the child elements (node type 1) until the end element (node type 15) of this element
    while (((skipRead && !reader.isEOF()) || (reader.read())) && ((reader.getNodeType() != 15) || (!StringHelper.equals(reader.getLocalName(), startName)))) {
      skipRead = false;
      if (reader.getNodeType() != 1)
        continue;
      switch (childNames.indexOf(reader.getLocalName()))
      {
      case 1:
        this.themeElements = new ThemeElements3(reader);
        break;
      case 2:
        this.objectDefaults = new GenericElement7(reader);
        // The reader is not advanced before the next check, so the node where GenericElement7
        // stopped is examined as it is.
        skipRead = true;
        break;
      case 3:
        this.extraClrSchemeLst = new ExtraColorSchemeList(reader);
        break;
      case 4:
        this.custClrLst = new CustomColorList(reader);
        break;
      case 5:
        this.extLst = new ExtensionList4(reader);
        break;
      default:
        // Unknown children are skipped whole. skip already moves the reader onward, so the next
        // pass must not read again, or a sibling would be lost.
        reader.skip();
        skipRead = true;
      }
    }
  }

  public ThemeRoot()
  {
    resetName();
    this.themeElements = new ThemeElements3();
  }

  private void resetName()
  {
    this.name = "";
  }

  @Override
  public void writeElement(String namespacePrefix, XmlWriter writer, String elementName)
  {
    // The passed prefix is ignored; the root is always written with the a prefix in the drawingml
    // namespace.
    writer.writeStartElement("a", elementName, "http://schemas.openxmlformats.org/drawingml/2006/main");

    String r = writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships");
    if (r == null) {
      writer.writeNamespaceAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
    }

    if (!"".equals(this.name)) {
      writer.writeAttribute("name", this.name);
    }

    // Parts are written in this order whatever their order in the source, so a document with
    // extLst before custClrLst comes out reordered.
    this.themeElements.writeElement("a", writer, "themeElements");
    if (this.objectDefaults != null)
    {
      this.objectDefaults.writeElement("a", writer, "objectDefaults");
    }
    if (this.extraClrSchemeLst != null)
    {
      this.extraClrSchemeLst.writeContent("a", writer, "extraClrSchemeLst");
    }
    if (this.custClrLst != null)
    {
      this.custClrLst.writeTo("a", writer, "custClrLst");
    }
    if (this.extLst != null)
    {
      this.extLst.writeElement("a", writer, "extLst");
    }
    writer.writeEndElement();
  }

  /**
   * The argument must be a GenericElement7 or the cast throws ClassCastException; setExtLst has
   * the same rule for ExtensionList4.
   */
  public final void setObjectDefaults(NamespaceDeclarations value)
  {
    this.objectDefaults = ((GenericElement7)value);
  }

  /**
   * At most one list is allowed; a second call throws instead of replacing the first.
   */
  public final ExtraColorSchemeList createExtraClrSchemeLst()
  {
    if (this.extraClrSchemeLst != null) {
      throw new Exception("Only one <extraClrSchemeLst> element can be added.");
    }
    this.extraClrSchemeLst = new ExtraColorSchemeList();
    return this.extraClrSchemeLst;
  }

  public final void setCustClrLst(CustomColorList value)
  {
    this.custClrLst = value;
  }

  public final void setExtLst(CopyableElement value)
  {
    this.extLst = ((ExtensionList4)value);
  }

  public final String getName()
  {
    return this.name;
  }

  public final void setName(String value)
  {
    this.name = value;
  }

  public final ThemeElements3 getThemeElements()
  {
    return this.themeElements;
  }

  public final GenericElement7 getObjectDefaults()
  {
    return this.objectDefaults;
  }

  public final ExtraColorSchemeList getExtraClrSchemeLst()
  {
    return this.extraClrSchemeLst;
  }

  public final CustomColorList getCustClrLst()
  {
    return this.custClrLst;
  }

  public final CopyableElement getExtLst()
  {
    return this.extLst;
  }
}
