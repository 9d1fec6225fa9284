/*
 * Holds a category cache element, read from XML and written back: an optional point count, any
 * number of points and an optional extension list. The reading constructor hands each child
 * element to a handler that picks the slot by the element's name. A repeated ptCount or extLst
 * replaces the earlier one, while each pt is appended. save writes the children in a fixed order
 * (ptCount, then points, then extLst) with the "c" prefix, whatever order they were read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public final class CategoryCache extends XmlElementBase {
  private PtCountElement ptCount;
  /**
   * Created at declaration so that the reading constructor, which chains to the no-arg
   * constructor, already has a list to append to.
   */
  private List<IndexedValue3> points = new List();
  private ExtensionList3 extLst;

  public CategoryCache(final XmlReader reader) {
    this();
    this.readChildren(reader, new XmlElementBase.ChildHandler() {
      @Override
      public boolean handle(XmlReader node) {
        // Positions in elementNames are 0 for ptCount, 1 for pt and 2 for extLst. Any other name
        // returns false, so nothing is stored for it.
        switch (CategoryCache.elementNames.indexOf(reader.getName())) {
          case 0:
            CategoryCache.this.ptCount = new PtCountElement(reader);
            return true;

          case 1:
            IndexedValue3 indexedValue3 = new IndexedValue3(reader);
            CategoryCache.this.points.addItem(indexedValue3);
            return true;

          case 2:
            CategoryCache.this.extLst = new ExtensionList3(reader);
            return true;

          default:
            return false;
        }
      }
    });
  }

  public CategoryCache() {
  }

  @Override
  public void save(String prefix, XmlWriter writer, String localName) {
    writer.writeStartElement(prefix, localName, null);
    if (this.ptCount != null) {
      this.ptCount.save("c", writer, "ptCount");
    }

    Iterator iterator = this.points.iterator();

    try {
      while(iterator.hasNext()) {
        IndexedValue3 point = (IndexedValue3)iterator.next();
        point.save("c", writer, "pt");
      }
    } finally {
      if (TypeHelper.isInstance(iterator, IDisposable.class)) {
        ((IDisposable)iterator).dispose();
      }

    }

    if (this.extLst != null) {
      this.extLst.save("c", writer, "extLst");
    }

    writer.writeEndElement();
  }

  public final IndexedValue3[] getPoints() {
    return this.points.toArray(new IndexedValue3[0]);
  }

  private static final KeywordTable elementNames = new KeywordTable(new String[]{"ptCount", "pt", "extLst"});
}
