/*
 * Holds a list of custom sheet view elements. It reads each customSheetView child from XML and
 * writes them back in the same order under the "ssml" prefix. Both constructors create the list
 * through initList. The reading constructor must do so before readChildren, because the handler
 * appends to that list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class CustomSheetViews extends XmlElementBase {
  private List<CustomSheetView> customSheetViews;

  public CustomSheetViews(final XmlReader reader) {
    this.initList();
    this.readChildren(reader, new XmlElementBase.ChildHandler() {
      @Override
      public boolean handle(XmlReader node) {
        // The lookup uses the local name, so the child's prefix does not affect it. Only index 0,
        // customSheetView, is kept; any other child returns false.
        switch (CustomSheetViews.elementName.indexOf(reader.getLocalName())) {
          case 0:
            CustomSheetView sheetView = new CustomSheetView(reader);
            CustomSheetViews.this.customSheetViews.addItem(sheetView);
            return true;

          default:
            return false;
        }
      }
    });
  }

  public CustomSheetViews() {
    this.initList();
  }

  private void initList() {
    this.customSheetViews = new List();
  }

  @Override
  public void save(String prefix, XmlWriter writer, String localName) {
    writer.writeStartElement(prefix, localName, null);
    // The iterator is disposed in the finally block when it implements IDisposable, so it is
    // released even if a child's save throws.
    Iterator iterator = this.customSheetViews.iterator();

    try {
      while(iterator.hasNext()) {
        CustomSheetView sheetView = (CustomSheetView)iterator.next();
        sheetView.save("ssml", writer, "customSheetView");
      }
    } finally {
      if (TypeHelper.isInstance(iterator, IDisposable.class)) {
        ((IDisposable)iterator).dispose();
      }

    }

    writer.writeEndElement();
  }

  private static final KeywordTable elementName = new KeywordTable(new String[]{"customSheetView"});
}
