/*
 * Models a diagram layout node made of a few string attributes, a child-order value and an ordered
 * mix of child elements of ten kinds. Reading fills the attributes first. It then wraps each
 * recognised child in a NamedValue tagged with its element name and appends it to one list, so the
 * original order and interleaving survive. writeElement reverses this: it writes the non-default
 * attributes, then dispatches on each tag to the matching child's write method under the dgm
 * prefix. Nested layoutNode children are parsed and written recursively by this same class.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class LayoutNode2 extends ElementBase
{
  private String name;
  private String styleLabel;
  private int chOrder;
  private String moveWith;
  private List<NamedValue> children;
  /**
   * Default child order, the value parseAlignment gives for "b"; chOrder is written only when it
   * differs from this.
   */
  public static final int defaultChOrder = VerticalAlignValues.parseAlignment("b");
  /**
   * One table serves both handlers: indexes 0 to 3 are attribute names and 4 to 13 are child
   * element names, so the case numbers below must stay in step with this order.
   */
  private static final KeywordTable childNames = new KeywordTable(new String[] { "name", "styleLbl", "chOrder", "moveWith", "alg", "shape", "presOf", "constrLst", "ruleLst", "varLst", "forEach", "layoutNode", "choose", "extLst" });

  public LayoutNode2(XmlReader reader)
  {
    // Defaults are set before attributes are read, so attributes absent from the document keep
    // empty strings and the default child order.
    resetFields();
    readAttributes(reader, new ElementBase.AttributeHandler()
    {
      @Override
      public boolean handle(String name, String value)
      {
        // An attribute whose name matches a child entry, such as shape, gets an index above 3 and
        // falls through to return false.
        switch (LayoutNode2.childNames.indexOf(name))
        {
        case 0:
          LayoutNode2.this.name = value;
          return true;
        case 1:
          LayoutNode2.this.styleLabel = value;
          return true;
        case 2:
          LayoutNode2.this.chOrder = VerticalAlignValues.parseAlignment(value);
          return true;
        case 3:
          LayoutNode2.this.moveWith = value;
          return true;
        }
        return false;
      }
    });
    readChildren(reader, new ElementBase.ChildHandler()
    {
      @Override
      public boolean handle(XmlReader current)
      {
        // Children whose names are not in the table, or that match an attribute entry at indexes 0
        // to 3, return false and are left to readChildren.
        switch (LayoutNode2.childNames.indexOf(reader.getLocalName()))
        {
        case 4:
          LayoutDefinition2 layoutDef = new LayoutDefinition2(reader);
          LayoutNode2.this.children.addItem(new NamedValue("alg", layoutDef));
          break;
        case 5:
          ShapeProperties2 shape = new ShapeProperties2(reader);
          LayoutNode2.this.children.addItem(new NamedValue("shape", shape));
          break;
        case 6:
          PresOfNode presOf = new PresOfNode(reader);
          LayoutNode2.this.children.addItem(new NamedValue("presOf", presOf));
          break;
        case 7:
          ConstraintList constraints = new ConstraintList(reader);
          LayoutNode2.this.children.addItem(new NamedValue("constrLst", constraints));
          break;
        case 8:
          RuleListElement rules = new RuleListElement(reader);
          LayoutNode2.this.children.addItem(new NamedValue("ruleLst", rules));
          break;
        case 9:
          SmartArtProperties varList = new SmartArtProperties(reader);
          LayoutNode2.this.children.addItem(new NamedValue("varLst", varList));
          break;
        case 10:
          DiagramLayoutNode forEach = new DiagramLayoutNode(reader);
          LayoutNode2.this.children.addItem(new NamedValue("forEach", forEach));
          break;
        case 11:
          LayoutNode2 layoutNode = new LayoutNode2(reader);
          LayoutNode2.this.children.addItem(new NamedValue("layoutNode", layoutNode));
          break;
        case 12:
          ConditionalBlock choose = new ConditionalBlock(reader);
          LayoutNode2.this.children.addItem(new NamedValue("choose", choose));
          break;
        case 13:
          ExtensionList4 extLst = new ExtensionList4(reader);
          LayoutNode2.this.children.addItem(new NamedValue("extLst", extLst));
          break;
        default:
          return false;
        }
        return true;
      }
    });
  }

  public LayoutNode2()
  {
    resetFields();
  }

  private void resetFields()
  {
    this.name = "";
    this.styleLabel = "";
    this.chOrder = defaultChOrder;
    this.moveWith = "";
    this.children = new List();
  }

  @Override
  public void writeElement(String namespacePrefix, XmlWriter writer, String elementName)
  {
    writer.writeStartElement(namespacePrefix, elementName, null);

    // An empty string means the attribute was absent, so it is omitted rather than written as an
    // empty value.
    if (!"".equals(this.name))
      writer.writeAttribute("name", this.name);
    if (!"".equals(this.styleLabel))
      writer.writeAttribute("styleLbl", this.styleLabel);
    if (this.chOrder != defaultChOrder)
      writer.writeAttribute("chOrder", VerticalAlignValues.formatAlignment(this.chOrder));
    if (!"".equals(this.moveWith)) {
      writer.writeAttribute("moveWith", this.moveWith);
    }

    Iterator iterator = this.children.iterator(); try {
      while (iterator.hasNext())
      {
        NamedValue child = (NamedValue)iterator.next();
        // The tag stored with each child chooses the cast. A NamedValue added through getChildren
        // must pair a name from indexes 4 to 13 with the matching type, or the cast throws
        // ClassCastException. Any other name is skipped silently.
        switch (childNames.indexOf(child.getName()))
        {
        case 4:
          ((LayoutDefinition2)child.getValue()).writeElement("dgm", writer, child.getName());
          break;
        case 5:
          ((ShapeProperties2)child.getValue()).writeTo("dgm", writer, child.getName());
          break;
        case 6:
          ((PresOfNode)child.getValue()).writeElement("dgm", writer, child.getName());
          break;
        case 7:
          ((ConstraintList)child.getValue()).writeTo("dgm", writer, child.getName());
          break;
        case 8:
          ((RuleListElement)child.getValue()).writeElement("dgm", writer, child.getName());
          break;
        case 9:
          ((SmartArtProperties)child.getValue()).writeElement("dgm", writer, child.getName());
          break;
        case 10:
          ((DiagramLayoutNode)child.getValue()).writeContents("dgm", writer, child.getName());
          break;
        case 11:
          ((LayoutNode2)child.getValue()).writeElement("dgm", writer, child.getName());
          break;
        case 12:
          ((ConditionalBlock)child.getValue()).writeElement("dgm", writer, child.getName());
          break;
        case 13:
          ((ExtensionList4)child.getValue()).writeElement("dgm", writer, child.getName());
        }
      }
    }
    finally
    {
      if (TypeHelper.isInstance(iterator, IDisposable.class))
        ((IDisposable)iterator).dispose();
    }
    writer.writeEndElement();
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getStyleLabel()
  {
    return this.styleLabel;
  }

  public final int getChOrder()
  {
    return this.chOrder;
  }

  public final String getMoveWith()
  {
    return this.moveWith;
  }

  /**
   * Returns the live list, not a copy, so items added or removed through it change what
   * writeElement emits.
   */
  public final List<NamedValue> getChildren()
  {
    return this.children;
  }
}
