/*
 * Models a diagram shape element with a modelId attribute and up to six child parts, read from XML
 * and written back under the "dsp" prefix. The reading constructor takes attributes first, then
 * children, looking both up in one shared name table. Attributes match only index 0, and children
 * match only indices 1 to 6. save always writes modelId, nvSpPr and spPr, and writes the optional
 * parts only when they are set. The overridden accessors expose each part under the base class's
 * names. Two of them create the style or the text body once and throw on a second call.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DiagramShape extends AbstractShapeNode {
  private String modelId;
  private NonVisualDrawingPropsHolder nvSpPr;
  private ShapeProperties5 spPr;
  private StyleRefs style;
  private TextBody txBody;
  private Transform2D txXfrm;
  private ExtensionList4 extLst;

  public DiagramShape(final XmlReader reader) {
    this.readAttributes(reader, new AttributeHandler() {
      @Override
      public boolean handle(String attrName, String attrValue) {
        switch (DiagramShape.attributeNames.indexOf(attrName)) {
          case 0:
            DiagramShape.this.modelId = attrValue;
            return true;

          default:
            return false;
        }
      }
    });
    this.readChildren(reader, new XmlElementBase.ChildHandler() {
      @Override
      public boolean handle(XmlReader node) {
        // Children share attributeNames with the attribute pass. A child element named modelId
        // therefore hits index 0, which has no case here, and returns false.
        switch (DiagramShape.attributeNames.indexOf(reader.getName())) {
          case 1:
            DiagramShape.this.nvSpPr = new NonVisualDrawingPropsHolder(reader);
            return true;

          case 2:
            DiagramShape.this.spPr = new ShapeProperties5(reader);
            return true;

          case 3:
            DiagramShape.this.style = new StyleRefs(reader);
            return true;

          case 4:
            DiagramShape.this.txBody = new TextBody(reader);
            return true;

          case 5:
            DiagramShape.this.txXfrm = new Transform2D(reader);
            return true;

          case 6:
            DiagramShape.this.extLst = new ExtensionList4(reader);
            return true;

          default:
            return false;
        }
      }
    });
  }

  /**
   * save writes nvSpPr and spPr without null checks, so this constructor creates both. style,
   * txBody, txXfrm and extLst stay null and are skipped by save.
   */
  public DiagramShape() {
    this.nvSpPr = new NonVisualDrawingPropsHolder();
    this.spPr = new ShapeProperties5();
  }

  @Override
  public void save(String prefix, XmlWriter writer, String localName) {
    writer.writeStartElement(prefix, localName, null);
    writer.writeAttribute("modelId", this.modelId);
    this.nvSpPr.save("dsp", writer, "nvSpPr");
    this.spPr.save("dsp", writer, "spPr");
    if (this.style != null) {
      this.style.save("dsp", writer, "style");
    }

    if (this.txBody != null) {
      this.txBody.save("dsp", writer, "txBody");
    }

    if (this.txXfrm != null) {
      this.txXfrm.save("dsp", writer, "txXfrm");
    }

    if (this.extLst != null) {
      this.extLst.save("dsp", writer, "extLst");
    }

    writer.writeEndElement();
  }

  /**
   * Creates the style part and returns it for filling. If one already exists, whether from reading
   * or from an earlier call, it throws instead of replacing it.
   */
  @Override
  public StyleRefs getEffect() {
    if (this.style != null) {
      throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <style> element can be added.");
    } else {
      this.style = new StyleRefs();
      return this.style;
    }
  }

  /**
   * Follows the same create-once rule for the text body: the first call makes an empty TextBody,
   * and any later call throws.
   */
  @Override
  public TextBody getBottomShape() {
    if (this.txBody != null) {
      throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <txBody> element can be added.");
    } else {
      this.txBody = new TextBody();
      return this.txBody;
    }
  }

  @Override
  public void setSpacing(Transform2D value) {
    this.txXfrm = value;
  }

  /**
   * The value must be an ExtensionList4 or null; any other CopyableElement fails the cast with a
   * ClassCastException.
   */
  @Override
  public void setOwner(CopyableElement value) {
    this.extLst = (ExtensionList4)value;
  }

  @Override
  public String getDescription() {
    return this.modelId;
  }

  @Override
  public void setDescription(String value) {
    this.modelId = value;
  }

  @Override
  public AbstractStyleNode getTextBody() {
    return this.nvSpPr;
  }

  @Override
  public ShapeProperties5 getFill() {
    return this.spPr;
  }

  @Override
  public StyleRefs getLine() {
    return this.style;
  }

  @Override
  public TextBody getTopShape() {
    return this.txBody;
  }

  @Override
  public Transform2D getSpacing() {
    return this.txXfrm;
  }

  @Override
  public CopyableElement getOwner() {
    return this.extLst;
  }

  private static final KeywordTable attributeNames = new KeywordTable(new String[]{"modelId", "nvSpPr", "spPr", "style", "txBody", "txXfrm", "extLst"});
}
