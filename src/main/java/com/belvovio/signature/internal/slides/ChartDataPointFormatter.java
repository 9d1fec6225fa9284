/*
 * Copies chart data-point fill and line formatting between format objects and series shape items,
 * in both directions. applyFormat reads a parsed shape item into a point's format and keeps the
 * item's extension list on the point. The three lazy methods work the other way. They return early
 * unless there is formatting to write. Otherwise they take a shape item from the provider, set its
 * index, and give ShapeFormatSerializer a provider that creates the item's shape properties only
 * when the serializer calls it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SeriesShapeItem;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;

class ChartDataPointFormatter {
    public static void applyFormat(IChartDataPoint point, SeriesShapeItem shapeItem, ConversionContext2 context) {
        // A missing shape item leaves the point's format untouched.
        if (shapeItem == null) return;

        ShapeFormatSerializer.writeFormat(point.getFormat(), shapeItem.getShapeProperties(),context);
        // Precondition: point must be a ChartDataPoint, or the cast throws ClassCastException.
        var pointImpl = ((ChartDataPoint) point);
        // Stores the extension list on the point, where applyFormatLazy later reads it back onto
        // the outgoing shape item.
        pointImpl.getExtensionData().setExtensionList(shapeItem.getExtensionList());

    }


    public static void applyFormatLazy(IChartDataPoint point,  ValueProvider<SeriesShapeItem> provider, long index, ExportContext context){
        // The provider is invoked only when a provider exists and the point's format has something
        // to write, so points without formatting never get a shape item.
        if (provider == null || !ShapeFormatSerializer.hasFormat(point.getFormat(), null)) {return;}
        var pointImpl = (ChartDataPoint)point;
        SeriesShapeItem shapeItem = provider.invoke();
        shapeItem.setIndex(index);
        // Restores the extensions saved by applyFormat, so they survive a read-then-write round
        // trip.
        shapeItem.setExtensionList(pointImpl.getExtensionData().getExtensionList());
        ShapeFormatSerializer.applyFormat(point.getFormat(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                // The id pairs the shape item's identity hash with a fixed suffix, so it differs
                // between shape item instances.
                return System.identityHashCode(shapeItem) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_DataPointElementData.AddSpPr()";
            }

            @Override
            @SuppressWarnings("unchecked")
            public ShapeProperties5 invoke(){
               // Creation of the shape properties is deferred until the serializer invokes this
               // provider.
               return shapeItem.createShapeProperties();
            }
        }, context, null, false);
    }

    public static void applyDataPointFormat(DataPoint2 point, ValueProvider<SeriesShapeItem> provider, long index, ExportContext context) {
        // The shape format is checked for null before hasFormat is asked about it.
        if (provider == null || point.getShapeFormat() == null || !ShapeFormatSerializer.hasFormat(point.getShapeFormat(), null)) {
            return;
        }
        SeriesShapeItem shapeItem = provider.invoke();
        shapeItem.setIndex(index);
        ShapeFormatSerializer.applyFormat(point.getShapeFormat(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(shapeItem) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_DataPointElementData.AddSpPr()";
            }

            @Override
            @SuppressWarnings("unchecked")
            public ShapeProperties5 invoke(){
                return shapeItem.createShapeProperties();
            }
        }, context, null, false);

    }


    public static void applyLevelFormat(ChartDataPointLevel level, ValueProvider<SeriesShapeItem> provider, ExportContext context) {
        if (provider == null || level.getFormat()==null || !ShapeFormatSerializer.hasFormat(level.getFormat(), null)) return;

        SeriesShapeItem shapeItem = provider.invoke();
        // Masking with 0xFFFFFFFFL reads the level index as an unsigned 32-bit value, so -1
        // becomes 4294967295 rather than a negative long.
        shapeItem.setIndex(level.getLevelIndex() & 0xFFFFFFFFL);
        ShapeFormatSerializer.applyFormat(level.getFormat(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(shapeItem) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_DataPointElementData.AddSpPr()";
            }

            @Override
            @SuppressWarnings("unchecked")
            public ShapeProperties5 invoke(){
               return shapeItem.createShapeProperties();
            }
        }, context, null, false);

    }
}
