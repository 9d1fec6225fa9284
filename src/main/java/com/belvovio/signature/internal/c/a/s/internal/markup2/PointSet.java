/*
 * Maps a point-set element with an optional ptCount child, any number of "lvl" children and an
 * optional extLst child. Child elements are matched by local name, so a namespace prefix does not
 * affect matching. initialize() must create the level list before reading or adding levels.
 * write() emits the parts in a fixed order, ptCount, levels, then extLst, all under the "c"
 * prefix, whatever order they were read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class PointSet extends XmlElementBase {
   /**
    * At most one; a repeated ptCount child while reading replaces the earlier one, while
    * addPtCount() refuses to add a second.
    */
   private LongValue ptCount;
   private List<PointCollection> levels;
   private ExtensionList3 extLst;
   private static final KeywordTable attributeKeys = new KeywordTable("ptCount", "lvl", "extLst");

   public PointSet(XmlReader reader) {
      this.initialize();
      this.readChild(reader, new XmlElementBase.ChildHandler() {
         @Override
         public boolean handle(XmlReader childReader) {
            // Matching on the local name lets "c:lvl" and "lvl" both select case 1.
            switch(PointSet.attributeKeys.indexOf(reader.getLocalName())) {
            case 0:
               PointSet.this.ptCount = new LongValue(reader);
               break;
            case 1:
               PointCollection sets = new PointCollection(reader);
               PointSet.this.levels.addItem(sets);
               break;
            case 2:
               PointSet.this.extLst = new ExtensionList3(reader);
               break;
            default:
               return false;
            }

            return true;
         }
      });
   }

   public PointSet() {
      this.initialize();
   }

   private void initialize() {
      this.levels = new List<>();
   }

   @Override
   public void write(String prefix, XmlWriter writer, String name) {
      writer.writeStartElement(prefix, name, null);
      if(this.ptCount != null) {
         this.ptCount.write("c", writer, "ptCount");
      }

      Iterator level = this.levels.iterator();
      try {
         while(level.hasNext()) {
            PointCollection points = (PointCollection)level.next();
            points.write("c", writer, "lvl");
         }
      } finally {
         // Disposes the iterator in finally when it implements IDisposable, even if writing a
         // level throws.
         if(TypeHelper.isInstanceOf(level, IDisposable.class)) {
            ((IDisposable)level).dispose();
         }

      }

      if(this.extLst != null) {
         this.extLst.write("c", writer, "extLst");
      }

      writer.writeEndElement();
   }

   /**
    * Throws if ptCount already exists, for example after reading an element that had a ptCount
    * child; otherwise creates, stores and returns an empty one for the caller to fill.
    */
   public final LongValue addPtCount() {
      if(this.ptCount != null) {
         throw new Exception("Only one <ptCount> element can be added.");
      } else {
         this.ptCount = new LongValue();
         return this.ptCount;
      }
   }

   /**
    * The new level is added to the list before being returned, so filling the returned object
    * changes what write() outputs.
    */
   public final PointCollection addLevel() {
      PointCollection point = new PointCollection();
      this.levels.addItem(point);
      return point;
   }

   public final LongValue getPtCount() {
      return this.ptCount;
   }

   /**
    * Returns the levels as an array in the order they were read or added.
    */
   public final PointCollection[] getLevels() {
      return this.levels.toArray(new PointCollection[0]);
   }
}
