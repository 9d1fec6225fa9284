/*
 * Chooses and builds the handler object for a parsed record. It looks up the record's runtime
 * class in a static class-to-class table and creates an instance of the mapped handler class by
 * reflection. The static initializer fills the table once, when the class is first initialized, so
 * callers need no setup step before calling createHandler. Every call creates a new handler
 * instance, so this code never shares a handler between records. A record class missing from the
 * table gets a RecordPayloadHandler instead of an error.
 */
package com.belvovio.signature.internal.imaging.internal.structio;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Reflection.TargetInvocationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.DibRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.SingleIntRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.SingleIndexRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfPointArrayHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ImageNameBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfShortQuadHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfIntQuadHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfIntValueHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfWordValueHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfArrayRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfOffsetHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfFloatValueHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.BrushRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.PenRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ShortRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.StyleRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ByteRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.PaletteRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.RegionRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.PatternRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.RawDataRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.BitmapRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.VariableIntHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.VariableLongHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.IntHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ByteHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.IntPairHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ByteArrayHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ShortArrayHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.IntArrayHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.LongArrayHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.DibBitmapRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.StretchDibRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.EscapeRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.RecordPayloadHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.TextOutRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.DibRecordHandler2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.PointRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WindowRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.PsdHeaderHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ColorModePaletteHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ThumbnailHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ResolutionInfoHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.LayerRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.AlphaChannelHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfStretchDibHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfDibBitmapHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfBitBltHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfSetBkColorHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ExtTextRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfEscapeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfSetTextAlignHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ShortPairRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.VariableLengthRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.TwoIntRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ThreeShortRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.FourIntRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ClipRectRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.CountedStringRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.PolyPolygonRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.CountedBytesRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.DataBlockHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfLongValueHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.ChordRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfSelectObjectHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.SimpleValueHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.OneIntRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.PolygonRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.PolyPolylineRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfRecordRefHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.OneShortRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2.WmfRecordHandler;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SetTextAlignRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ImageHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PixelData;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.EscapeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.ResolutionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.records.ExtTextObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.LayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LayerInfo;
import com.belvovio.signature.internal.c.a.pd.internal.records.AlphaChannel;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SetBkColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PointObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.records.SingleEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.records.ClipRectObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RegionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RangePair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.OffsetPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.ThreeShortObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PolylineObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.PolyPolylineObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PathObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.SimpleValueObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.CountedBytesObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SelectObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.PolygonObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.OneIntObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BrushObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.ImageNameObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.ChordObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BoundsObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ShortRect;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ColorTableObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RectangleObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.StrokeWidthObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.MatrixScaleObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.RawDataObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.ByteObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.OpacityObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.StyleObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.PatternObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.AlphaObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.RegionObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LayerInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.MiterLimitObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.ShortObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LineCapObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.PaletteObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ExtendedBitmapHeader;
import com.belvovio.signature.internal.c.a.pd.internal.records.ShortArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.BitmapObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.ByteArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.AnimationHeader;
import com.belvovio.signature.internal.c.a.pd.internal.records.VariableIntObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.LongArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.ByteValueObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.VariableLongObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.IntPairObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.IntObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.IntArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.EscapeObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.records.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.records.TextOutObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.records.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.records.ColorModePaletteObject;
import com.belvovio.signature.internal.c.a.pd.internal.records.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

/**
 * Holds only static members. The private constructor keeps it from being instantiated and final
 * stops subclassing, so there is one table and one lookup path per loaded class.
 */
public final class HandlerFactory {
    
    // Maps each record type to the handler type created for it
    public static final Dictionary2<Class, Class> typeHandlers = new Dictionary2<>();
    
    /**
     * Private so no instance can be created from outside. Everything here is reached through the
     * static method and the static table.
     */
    private HandlerFactory() {}
    
    /**
     * Resolves a handler with two outcomes: a registered record class yields a fresh instance of
     * its mapped handler class, and anything else yields a fresh RecordPayloadHandler. For
     * example, a record whose runtime class is IntObject finds the key IntObject.class, gets
     * IntHandler.class back and returns a new IntHandler. A record whose class is not listed in
     * the static block returns a new RecordPayloadHandler. A null record fails with
     * NullPointerException at getClass, before any lookup.
     */
    public static WmfRecordHandler createHandler(RecordBase record) {
        // The key is the runtime class, not the declared RecordBase type. A subclass of a
        // registered record is therefore looked up under its own Class object, not its parent's.
        Class recType = record.getClass();
        // Checking containsKey before get_Item sends an unregistered class to the fallback path
        // below instead of asking the table for a missing key.
        if (typeHandlers.containsKey(recType)) {
            // The table uses raw Class types, so the compiler checks neither keys nor values. A
            // registered value that is not a WmfRecordHandler only shows up as a
            // ClassCastException at the cast below.
            Class handlerType = typeHandlers.get_Item(recType);
            try {
                // Class.newInstance calls the handler's no-argument constructor, so every
                // registered handler class needs an accessible one, and this is checked only at
                // run time. Exceptions thrown by that constructor itself are not wrapped here.
                // newInstance rethrows them directly, including checked ones, so they reach the
                // caller as they are.
                return (WmfRecordHandler) handlerType.newInstance();
            } catch (InstantiationException ex) {
                // Raised when the handler class is abstract, is an interface or has no no-argument
                // constructor. The message and cause are kept, and because createHandler declares
                // no checked exceptions, the failure reaches callers as an unchecked
                // TargetInvocationException.
                throw new TargetInvocationException(ex.getMessage(), ex);
            } catch (IllegalAccessException ex) {
                // Raised when the handler class or its constructor is not accessible from this
                // package, for example a package-private class elsewhere. It is wrapped the same
                // way as the case above.
                throw new TargetInvocationException(ex.getMessage(), ex);
            }
        }
        
        // Record types without a registered handler
        return new RecordPayloadHandler();
    }
    
    static {
        // Runs once, during class initialization, after the typeHandlers initializer above,
        // because static initializers run in textual order. The JVM holds its class-initialization
        // lock meanwhile, so another thread calling createHandler waits until every entry below
        // has been added.
        typeHandlers.addItem(RegionInfo.class, VariableLengthRecordHandler.class);
        typeHandlers.addItem(IntArrayObject.class, IntArrayHandler.class);
        typeHandlers.addItem(LongArrayObject.class, LongArrayHandler.class);
        typeHandlers.addItem(StyleObject.class, StyleRecordHandler.class);
        typeHandlers.addItem(LineCapObject.class, BrushRecordHandler.class);
        typeHandlers.addItem(PatternObject.class, PatternRecordHandler.class);
        typeHandlers.addItem(VariableLongObject.class, VariableLongHandler.class);
        typeHandlers.addItem(ByteValueObject.class, ByteHandler.class);
        // Each entry is pure data: adding or removing one changes only which class createHandler
        // instantiates for that record type. Nothing else in this class reads the table.
        typeHandlers.addItem(BitmapObject.class, BitmapRecordHandler.class);
        typeHandlers.addItem(EscapeRecord.class, WmfEscapeHandler.class);
        typeHandlers.addItem(ResolutionInfo.class, ResolutionInfoHandler.class);
        typeHandlers.addItem(PdfDocument.class, WindowRecordHandler.class);
        typeHandlers.addItem(IDoubleTimeline.class, PsdHeaderHandler.class);
        typeHandlers.addItem(PolylineObject.class, CountedStringRecordHandler.class);
        typeHandlers.addItem(PathObject.class, PolyPolygonRecordHandler.class);
        // Every record class appears only once in this block, so no entry replaces another.
        // Reordering these lines therefore changes no lookup result.
        typeHandlers.addItem(CountedBytesObject.class, CountedBytesRecordHandler.class);
        typeHandlers.addItem(PointObject.class, DataBlockHandler.class);
        typeHandlers.addItem(ResourceTypes.class, WmfLongValueHandler.class);
        typeHandlers.addItem(ImageNameObject.class, ImageNameBlock.class);
        typeHandlers.addItem(StrokeWidthObject.class, SingleIndexRecordHandler.class);
        typeHandlers.addItem(ClipRectObject.class, ClipRectRecordHandler.class);
        typeHandlers.addItem(OpacityObject.class, WmfWordValueHandler.class);
        typeHandlers.addItem(AlphaChannel.class, AlphaChannelHandler.class);
        typeHandlers.addItem(ColorModePaletteObject.class, ColorModePaletteHandler.class);
        typeHandlers.addItem(AlphaObject.class, WmfOffsetHandler.class);
        typeHandlers.addItem(ChordObject.class, ChordRecordHandler.class);
        typeHandlers.addItem(PaletteObject.class, PaletteRecordHandler.class);
        typeHandlers.addItem(IntPairObject.class, IntPairHandler.class);
        typeHandlers.addItem(MiterLimitObject.class, WmfFloatValueHandler.class);
        typeHandlers.addItem(VariableIntObject.class, VariableIntHandler.class);
        // Class literals load the named classes but do not initialize them, so a handler's static
        // initializer runs only at its first newInstance. If a class named here cannot be found at
        // run time, this block fails and the first use of HandlerFactory throws an error. Later
        // uses then fail with NoClassDefFoundError, so one missing handler disables every lookup,
        // not just its own.
        typeHandlers.addItem(RectangleObject.class, DibRecordHandler.class);
        typeHandlers.addItem(SetBkColorRecord.class, WmfSetBkColorHandler.class);
        typeHandlers.addItem(ImageHeader.class, WmfBitBltHandler.class);
        typeHandlers.addItem(BrushObject.class, WmfIntValueHandler.class);
        typeHandlers.addItem(IntObject.class, IntHandler.class);
        typeHandlers.addItem(ColorTableObject.class, SingleIntRecordHandler.class);
        typeHandlers.addItem(DibRecord.class, WmfDibBitmapHandler.class);
        typeHandlers.addItem(ShortObject.class, ShortRecordHandler.class);
        typeHandlers.addItem(SelectObjectRecord.class, WmfSelectObjectHandler.class);
        typeHandlers.addItem(SimpleValueObject.class, SimpleValueHandler.class);
        // No handler class is registered twice, so the mapping is one-to-one. RecordPayloadHandler
        // is not registered at all, so it is reached only through the fallback in createHandler.
        typeHandlers.addItem(OffsetPair.class, TwoIntRecordHandler.class);
        typeHandlers.addItem(ByteObject.class, ByteRecordHandler.class);
        typeHandlers.addItem(ShortArrayObject.class, ShortArrayHandler.class);
        typeHandlers.addItem(ByteArrayObject.class, ByteArrayHandler.class);
        typeHandlers.addItem(OneIntObject.class, OneIntRecordHandler.class);
        typeHandlers.addItem(ShortRect.class, WmfIntQuadHandler.class);
        typeHandlers.addItem(MatrixScaleObject.class, WmfShortQuadHandler.class);
        typeHandlers.addItem(SetTextAlignRecord.class, WmfSetTextAlignHandler.class);
        typeHandlers.addItem(ThreeShortObject.class, ThreeShortRecordHandler.class);
        typeHandlers.addItem(RangePair.class, FourIntRecordHandler.class);
        typeHandlers.addItem(BitmapException.class, WmfArrayRecordHandler.class);
        typeHandlers.addItem(EscapeObject.class, EscapeRecordHandler.class);
        typeHandlers.addItem(SingleEraCalendar.class, ShortPairRecordHandler.class);
        typeHandlers.addItem(RegionObject.class, RegionRecordHandler.class);
        // For a BoundsObject record, createHandler finds this key and returns a new
        // WmfPointArrayHandler. A subclass of BoundsObject has a different Class, so it does not
        // match this entry and goes to the fallback unless it is added itself.
        typeHandlers.addItem(BoundsObject.class, WmfPointArrayHandler.class);
        typeHandlers.addItem(PolygonObject.class, PolygonRecordHandler.class);
        typeHandlers.addItem(PolyPolylineObject.class, PolyPolylineRecordHandler.class);
        typeHandlers.addItem(AnimationHeader.class, DibBitmapRecordHandler.class);
        typeHandlers.addItem(GraphemeString.class, WmfRecordRefHandler.class);
        typeHandlers.addItem(ImageRenderer.class, OneShortRecordHandler.class);
        typeHandlers.addItem(TextOutObject.class, TextOutRecordHandler.class);
        typeHandlers.addItem(ShapeContext.class, PointRecordHandler.class);
        typeHandlers.addItem(DibHeader.class, DibRecordHandler2.class);
        typeHandlers.addItem(LayerInfo2.class, PenRecordHandler.class);
        typeHandlers.addItem(LayerInfo.class, WmfStretchDibHandler.class);
        // A new record type needs one line here keyed by its exact runtime class. Without it,
        // createHandler does not fail: it returns a RecordPayloadHandler, so a forgotten entry
        // shows up only in how the record is handled.
        typeHandlers.addItem(ExtendedBitmapHeader.class, StretchDibRecordHandler.class);
        typeHandlers.addItem(PixelData.class, ThumbnailHandler.class);
        typeHandlers.addItem(LayerRecord.class, LayerRecordHandler.class);
        typeHandlers.addItem(RawDataObject.class, RawDataRecordHandler.class);
        // Last entry added at class initialization. The field is public and its dictionary accepts
        // addItem, so code elsewhere can still add pairs after this block, and createHandler sees
        // them on its next lookup.
        typeHandlers.addItem(ExtTextObject.class, ExtTextRecordHandler.class);
    }
}
