/*
 * Moves animation build settings between binary document records and the slide's timing markup.
 * writeAnimationBuilds reads: it walks the child entries of the document container and, by record
 * type, fills the paragraph, diagram or OLE chart build element in the slide's build spec, passing
 * the stored build codes through the three map methods. writeBuildList writes: it appends a
 * ShapeCollection2 to a shape container and hands each named build-list entry to a
 * ShapeRecordWriter method chosen by the entry's name. The keyword table ties the names to the
 * switch cases used for that choice.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingBuildProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillSpec;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.slides.internal.markup.OleChartBuildProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeMetadata;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNodeContainer;
import com.belvovio.signature.internal.ppt.records.ChildAccessRecord;
import com.belvovio.signature.internal.ppt.records.ContainerRecord2;
import com.belvovio.signature.internal.ppt.records.DocumentContainer8;
import com.belvovio.signature.internal.ppt.records.FormatHolder;
import com.belvovio.signature.internal.ppt.records.PptStorageRoot;
import com.belvovio.signature.internal.ppt.records.ShapeCollection2;
import com.belvovio.signature.internal.ppt.records.ShapeContainerBase;
import com.belvovio.signature.internal.ppt.records.UserEditAtom;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter;

import java.util.Iterator;

class BuildListWriter {
   /**
    * The order must match the switch in writeBuildList, which treats cases 0, 1 and 2 as
    * paragraph, diagram and OLE chart builds.
    */
   private static final KeywordTable buildTypeNames =
         new KeywordTable("bldP", "bldDgm", "bldOleChart");

   /**
    * Returns with no change when the loader has no common data, the document container or its
    * children are missing or empty, or the first child is a UserEditAtom.
    */
   public static void writeAnimationBuilds(SlideElement2 slide, SlideLoader loader) {
      if (loader.getCommonData() == null) {
         return;
      }

      // The common data is cast to PptStorageRoot without a type check.
      PptStorageRoot storageRoot = (PptStorageRoot) loader.getCommonData();
      if (storageRoot.getPptDocumentAtom() == null
            || storageRoot.getPptDocumentAtom().getDocumentContainer() == null
            || storageRoot.getPptDocumentAtom().getDocumentContainer().getChildren() == null
            || storageRoot.getPptDocumentAtom().getDocumentContainer().getChildren().size() == 0) {
         return;
      }

      if (TypeHelper.isInstance(storageRoot.getPptDocumentAtom().getDocumentContainer().getChildren().get_Item(0),
            UserEditAtom.class)) {
         return;
      }

      // Every matching entry writes into the same build element of the spec, so when several
      // entries of one type match, the last one's values remain.
      FillSpec buildSpec = slide.getTiming().getBuildSpec();
      for (FormatHolder entry : storageRoot.getPptDocumentAtom().getDocumentContainer()
            .getChildEntries()) {
         // Paragraph builds are taken only for shapes the loader already knows by id.
         ContainerRecord2 container = TypeHelper.tryCast(entry, ContainerRecord2.class);
         if (container != null && loader.getShapesById().containsKey(container.getHeader().getShapeId())) {
            DrawingBuildProperties paragraphBuild = (DrawingBuildProperties) buildSpec.getEntry("bldP").getElement();
            paragraphBuild.setBuild(mapBuildParagraphType(container.getChild().getBuildType()));
            paragraphBuild.setShapeId(LongFormatter.format(container.getHeader().getShapeId()));
            // Only the low byte of each flag is tested, and only a value of 1 counts as true, so a
            // stored 2 or 255 reads as false.
            paragraphBuild.setAnimateBackground((container.getChild().getAnimateBackgroundFlag() & 255) == 1);
            paragraphBuild.setAdvanceAuto(container.getChild().getAdvanceAuto());
            paragraphBuild.setRevision((container.getChild().getRevisionFlag() & 255) == 1);
            paragraphBuild.setGroupId(container.getHeader().getGroupId());
         }

         // Each entry is tested against all three record types, not just the first that matches.
         ChildAccessRecord childAccess = TypeHelper.tryCast(entry, ChildAccessRecord.class);
         if (childAccess != null) {
            ShapeMetadata diagramBuild = (ShapeMetadata) buildSpec.getEntry("bldDgm").getElement();
            diagramBuild.setShapeId(LongFormatter.format(childAccess.getHeader().getShapeId()));
            diagramBuild.setBuild(mapBuildDiagramType(childAccess.getChildRecord().getBuildType()));
         }

         DocumentContainer8 oleContainer = TypeHelper.tryCast(entry, DocumentContainer8.class);
         if (oleContainer != null) {
            OleChartBuildProperties oleBuild = (OleChartBuildProperties) buildSpec.getEntry("bldOleChart")
                  .getElement();
            oleBuild.setShapeId(LongFormatter.format(oleContainer.getHeader().getShapeId()));
            oleBuild.setBuild(mapBuildOleChartType(oleContainer.getChild().getBuildType()));
         }
      }
   }

   /**
    * The long is cast to int, keeping its low 32 bits. Stored codes 0 to 3 become 1 to 4, and
    * anything else becomes 0.
    */
   private static int mapBuildParagraphType(long value) {
      switch ((int) value) {
         case 0:
            return 1;
         case 1:
            return 2;
         case 2:
            return 3;
         case 3:
            return 4;
         default:
            return 0;
      }
   }

   /**
    * Codes 0 to 16 shift up by one, for example 5 becomes 6; any other code becomes 0.
    */
   private static int mapBuildDiagramType(long value) {
      switch ((int) value) {
         case 0:
            return 1;
         case 1:
            return 2;
         case 2:
            return 3;
         case 3:
            return 4;
         case 4:
            return 5;
         case 5:
            return 6;
         case 6:
            return 7;
         case 7:
            return 8;
         case 8:
            return 9;
         case 9:
            return 10;
         case 10:
            return 11;
         case 11:
            return 12;
         case 12:
            return 13;
         case 13:
            return 14;
         case 14:
            return 15;
         case 15:
            return 16;
         case 16:
            return 17;
         default:
            return 0;
      }
   }

   /**
    * Codes 0 to 4 become 1 to 5; any other code becomes 0.
    */
   private static int mapBuildOleChartType(long value) {
      switch ((int) value) {
         case 0:
            return 1;
         case 1:
            return 2;
         case 2:
            return 3;
         case 3:
            return 4;
         case 4:
            return 5;
         default:
            return 0;
      }
   }

   /**
    * Writes nothing when timing is null or its build list is missing or empty; otherwise container
    * must be non-null.
    */
   public static void writeBuildList(TimingNodeContainer timing,
                                     ShapeContainerBase container, ShapeCollectionWrapper warnings) {
      if (timing == null) {
         return;
      }

      if (timing.getBuildList() == null || timing.getBuildList().getEntries().size() == 0) {
         return;
      }

      ShapeCollection2 records = new ShapeCollection2();
      container.getChildren().addItem(records);

      // The counter goes through a one-element array so writeFillRecords can advance it, and the
      // new value carries into the next paragraph build.
      long buildCounter = 0L;
      Iterator iterator = timing.getBuildList().getEntries().iterator();
      try {
         while (iterator.hasNext()) {
            NamedValue namedValue = (NamedValue) iterator.next();
            switch (buildTypeNames.lookup(namedValue.getName())) {
               case 0:
                  DrawingBuildProperties paragraphBuild = (DrawingBuildProperties) namedValue.getElement();
                  long[] counter = new long[1];
                  counter[0] = buildCounter;
                  ShapeRecordWriter.writeFillRecords(paragraphBuild, records, counter, warnings);
                  buildCounter = counter[0];
                  break;
               case 1:
                  ShapeMetadata diagramBuild = (ShapeMetadata) namedValue.getElement();
                  ShapeRecordWriter.writeTextRecords(diagramBuild, records, warnings);
                  break;
               case 2:
                  OleChartBuildProperties oleBuild = (OleChartBuildProperties) namedValue.getElement();
                  ShapeRecordWriter.writeLineRecords(oleBuild, records, warnings);
                  break;
               default:
                  // An entry with an unknown name is skipped with a warning, and later entries are
                  // still written.
                  warnings.setDataValue("Writing of the animation build list failed.", 1);
                  break;
            }
         }
      } finally {
         // Runs in finally, so an iterator that implements IDisposable is disposed even if a cast
         // inside the loop throws.
         if (TypeHelper.tryCast(iterator, IDisposable.class) != null) {
            ((IDisposable) iterator).dispose();
         }
      }
   }

}
