/*
 * Models a sheet view settings element. It has five flag and bar-state attributes, plus
 * restoredLeft, restoredTop and an optional extension list as children, all saved under the "p"
 * prefix. One name table serves both passes, with attributes at indices 0 to 4 and children at 5
 * to 7. Defaults are set before reading, so missing attributes keep them, and save writes an
 * attribute only when it differs from its default. save writes restoredLeft and restoredTop
 * without null checks. The no-arg constructor creates both, while the reading constructor sets
 * them only if the input has them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SheetViewSettings extends XmlElementBase {
  private boolean showOutlineIcons;
  private boolean snapVertSplitter;
  private int vertBarState;
  private int horzBarState;
  private boolean preferSingleView;
  private FontScaleElement restoredLeft;
  private FontScaleElement restoredTop;
  private ExtensionListNode extLst;
  /**
   * Both bar-state defaults are the code for "restored", computed through the same parser that
   * reads the attributes.
   */
  public static final int DEFAULT_VERT_BAR_STATE = WindowStateValues.parse("restored");
  public static final int DEFAULT_HORZ_BAR_STATE = WindowStateValues.parse("restored");

  public SheetViewSettings(final XmlReader reader) {
    this.initDefaults();
    this.readAttributes(reader, new AttributeHandler() {
      @Override
      public boolean handle(String attrName, String attrValue) {
        switch (SheetViewSettings.attributeNames.indexOf(attrName)) {
          case 0:
            SheetViewSettings.this.showOutlineIcons = LongFormatter.parseBoolean(attrValue);
            return true;

          case 1:
            SheetViewSettings.this.snapVertSplitter = LongFormatter.parseBoolean(attrValue);
            return true;

          case 2:
            SheetViewSettings.this.vertBarState = WindowStateValues.parse(attrValue);
            return true;

          case 3:
            SheetViewSettings.this.horzBarState = WindowStateValues.parse(attrValue);
            return true;

          case 4:
            SheetViewSettings.this.preferSingleView = LongFormatter.parseBoolean(attrValue);
            return true;

          default:
            return false;
        }
      }
    });
    this.readChildren(reader, new XmlElementBase.ChildHandler() {
      @Override
      public boolean handle(XmlReader node) {
        // A child named like one of the attributes hits an index from 0 to 4, which has no case
        // here, and returns false.
        switch (SheetViewSettings.attributeNames.indexOf(reader.getName())) {
          case 5:
            SheetViewSettings.this.restoredLeft = new FontScaleElement(reader);
            return true;

          case 6:
            SheetViewSettings.this.restoredTop = new FontScaleElement(reader);
            return true;

          case 7:
            SheetViewSettings.this.extLst = new ExtensionListNode(reader);
            return true;

          default:
            return false;
        }
      }
    });
  }

  public SheetViewSettings() {
    this.initDefaults();
    this.restoredLeft = new FontScaleElement();
    this.restoredTop = new FontScaleElement();
  }

  private void initDefaults() {
    this.showOutlineIcons = true;
    this.snapVertSplitter = false;
    this.vertBarState = DEFAULT_VERT_BAR_STATE;
    this.horzBarState = DEFAULT_HORZ_BAR_STATE;
    this.preferSingleView = false;
  }

  @Override
  public void save(String prefix, XmlWriter writer, String localName) {
    writer.writeStartElement(prefix, localName, null);
    // Each flag is written only when it differs from its default, so the written value is fixed:
    // showOutlineIcons is always "0" here, and snapVertSplitter and preferSingleView are always
    // "1".
    if (!this.showOutlineIcons) {
      writer.writeAttribute("showOutlineIcons", this.showOutlineIcons ? "1" : "0");
    }

    if (this.snapVertSplitter) {
      writer.writeAttribute("snapVertSplitter", this.snapVertSplitter ? "1" : "0");
    }

    // For example, a vertBarState read as "restored" equals the default and is not written back.
    // Any other state is formatted back through WindowStateValues.format.
    if (this.vertBarState != DEFAULT_VERT_BAR_STATE) {
      writer.writeAttribute("vertBarState", WindowStateValues.format(this.vertBarState));
    }

    if (this.horzBarState != DEFAULT_HORZ_BAR_STATE) {
      writer.writeAttribute("horzBarState", WindowStateValues.format(this.horzBarState));
    }

    if (this.preferSingleView) {
      writer.writeAttribute("preferSingleView", this.preferSingleView ? "1" : "0");
    }

    this.restoredLeft.save("p", writer, "restoredLeft");
    this.restoredTop.save("p", writer, "restoredTop");
    if (this.extLst != null) {
      this.extLst.save("p", writer, "extLst");
    }

    writer.writeEndElement();
  }

  public final boolean getShowOutlineIcons() {
    return this.showOutlineIcons;
  }

  /**
   * false makes save write showOutlineIcons="0"; true, the default, leaves the attribute out.
   */
  public final void setShowOutlineIcons(boolean value) {
    this.showOutlineIcons = value;
  }

  public final boolean getSnapVertSplitter() {
    return this.snapVertSplitter;
  }

  public final void setSnapVertSplitter(boolean value) {
    this.snapVertSplitter = value;
  }

  public final int getVertBarState() {
    return this.vertBarState;
  }

  /**
   * The value is stored as given; save compares it with DEFAULT_VERT_BAR_STATE to decide whether
   * to write it.
   */
  public final void setVertBarState(int value) {
    this.vertBarState = value;
  }

  public final int getHorzBarState() {
    return this.horzBarState;
  }

  public final void setHorzBarState(int value) {
    this.horzBarState = value;
  }

  public final boolean getPreferSingleView() {
    return this.preferSingleView;
  }

  public final void setPreferSingleView(boolean value) {
    this.preferSingleView = value;
  }

  /**
   * Returns the live child object, so changes made through it show up in the next save. It is null
   * after reading if the input lacked restoredLeft.
   */
  public final FontScaleElement getRestoredLeft() {
    return this.restoredLeft;
  }

  public final FontScaleElement getRestoredTop() {
    return this.restoredTop;
  }

  private static final KeywordTable attributeNames = new KeywordTable(new String[]{"showOutlineIcons", "snapVertSplitter", "vertBarState", "horzBarState", "preferSingleView", "restoredLeft", "restoredTop", "extLst"});
}
