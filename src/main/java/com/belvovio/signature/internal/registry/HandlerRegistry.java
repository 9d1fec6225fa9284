/*
 * Builds, once at class initialisation, a fixed table that pairs record runtime types with handler
 * types, and uses it to produce a renderer for any given record. The static block fills handlerMap
 * with seventy pairs in which no key and no handler type repeats. resolveHandler takes the
 * record's runtime type, checks it against the table, passes the matching handler type to
 * Activator2.invokeWithArgs with an empty argument array, and casts the result to ObjectRenderer.
 * A record whose type has no entry gets a new NoOpRenderer2 instead. Because the map is public and
 * static, every caller shares one table, and entries added from elsewhere are seen by later
 * lookups.
 */
package com.belvovio.signature.internal.registry;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Activator2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.shaded.common.core.graphics.records6.AxisContext;
import com.belvovio.signature.internal.c.a.a.g.records6.Bounds;
import com.belvovio.signature.internal.c.a.a.g.records6.BoundsRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.BinaryRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.BitmapObject;
import com.belvovio.signature.internal.shaded.common.core.graphics.records6.CffCharStringTable;
import com.belvovio.signature.internal.shaded.common.core.graphics.records6.CffHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ContextRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.CountRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.DepthHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.Dimension2;
import com.belvovio.signature.internal.c.a.a.g.records6.Dimensions;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.DrawContext;
import com.belvovio.signature.internal.c.a.a.g.records6.DualRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.ElementHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.EmptyRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.EmptyUnit;
import com.belvovio.signature.internal.c.a.a.g.records6.ExtendedDimensions;
import com.belvovio.signature.internal.c.a.a.g.records6.ExtendedRect;
import com.belvovio.signature.internal.c.a.a.g.records6.ExtendedRegion;
import com.belvovio.signature.internal.c.a.a.g.records6.FillRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.FlagRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.FontObject;
import com.belvovio.signature.internal.shaded.common.core.graphics.records6.FormResource;
import com.belvovio.signature.internal.c.a.a.g.records6.FrameHeader;
import com.belvovio.signature.internal.shaded.common.core.graphics.records6.GradientFormatEffectiveData;
import com.belvovio.signature.internal.c.a.a.g.records6.HeightHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.IdRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.ImageDescriptor;
import com.belvovio.signature.internal.c.a.a.g.records6.ImageRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.IndexHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.IndexRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.IndexedObject;
import com.belvovio.signature.internal.c.a.a.g.records6.ItemListObject;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValue;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValueAlt;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValueB;
import com.belvovio.signature.internal.c.a.a.g.records6.LinkRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MatrixPair;
import com.belvovio.signature.internal.c.a.a.g.records6.MatrixRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.PageLayout;
import com.belvovio.signature.internal.c.a.a.g.records6.PaletteObject;
import com.belvovio.signature.internal.c.a.a.g.records6.PenObject;
import com.belvovio.signature.internal.c.a.a.g.records6.PixelInfo;
import com.belvovio.signature.internal.c.a.a.g.records6.PlaceholderObject;
import com.belvovio.signature.internal.c.a.a.g.records6.PointInt;
import com.belvovio.signature.internal.c.a.a.g.records6.PointListRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.PointRecordA;
import com.belvovio.signature.internal.c.a.a.g.records6.PolyPolygonObject;
import com.belvovio.signature.internal.c.a.a.g.records6.RasterState;
import com.belvovio.signature.internal.shaded.common.core.graphics.records6.RectScaleRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.RectSource;
import com.belvovio.signature.internal.c.a.a.g.records6.Rect2;
import com.belvovio.signature.internal.c.a.a.g.records6.RefRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.RegionHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.ReservedRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.ShapeObject;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortIntPair;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortItemListObject;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortQuad;
import com.belvovio.signature.internal.c.a.a.g.records6.SizedMetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.Size2;
import com.belvovio.signature.internal.c.a.a.g.records6.SpacerRecord;
import com.belvovio.signature.internal.shaded.common.core.graphics.records6.StateRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.StrokeRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.TileContainer;
import com.belvovio.signature.internal.c.a.a.g.records6.WeightRecord;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.shaded.common.core.graphics.handlers.ActionPlaceholder;
import com.belvovio.signature.internal.render.handlers.BitmapRenderer;
import com.belvovio.signature.internal.render.handlers.BoundsRenderer;
import com.belvovio.signature.internal.render.handlers.BrushRenderer;
import com.belvovio.signature.internal.render.handlers.BrushRenderer2;
import com.belvovio.signature.internal.render.handlers.CircleRenderer;
import com.belvovio.signature.internal.render.handlers.ClipCheckRenderer;
import com.belvovio.signature.internal.render.handlers.ClipPathRenderer;
import com.belvovio.signature.internal.render.handlers.ClipRenderer;
import com.belvovio.signature.internal.render.handlers.ClipRenderer2;
import com.belvovio.signature.internal.render.handlers.ColorRenderer;
import com.belvovio.signature.internal.render.handlers.ColorRenderer2;
import com.belvovio.signature.internal.render.handlers.ComplexPathRenderer;
import com.belvovio.signature.internal.render.handlers.CurveRenderer;
import com.belvovio.signature.internal.render.handlers.CurveRenderer2;
import com.belvovio.signature.internal.render.handlers.DashRenderer;
import com.belvovio.signature.internal.render.handlers.DefaultRenderer;
import com.belvovio.signature.internal.render.handlers.EllipseRenderer;
import com.belvovio.signature.internal.render.handlers.EllipseRenderer2;
import com.belvovio.signature.internal.render.handlers.FillColorRenderer;
import com.belvovio.signature.internal.render.handlers.FillRenderer;
import com.belvovio.signature.internal.render.handlers.FontRenderer;
import com.belvovio.signature.internal.render.handlers.FontRenderer2;
import com.belvovio.signature.internal.render.handlers.FontRenderer3;
import com.belvovio.signature.internal.render.handlers.GradientRenderer;
import com.belvovio.signature.internal.render.handlers.GradientRenderer2;
import com.belvovio.signature.internal.render.handlers.GroupRenderer;
import com.belvovio.signature.internal.render.handlers.ImageDataRenderer;
import com.belvovio.signature.internal.shaded.common.core.graphics.handlers.ImageDescriptorRenderer;
import com.belvovio.signature.internal.render.handlers.ImageRenderer;
import com.belvovio.signature.internal.render.handlers.LineCapRenderer;
import com.belvovio.signature.internal.render.handlers.LineDashRenderer;
import com.belvovio.signature.internal.render.handlers.LineJoinRenderer;
import com.belvovio.signature.internal.render.handlers.LineRenderer;
import com.belvovio.signature.internal.render.handlers.LineRenderer2;
import com.belvovio.signature.internal.render.handlers.LineWidthRenderer;
import com.belvovio.signature.internal.render.handlers.MarkerRenderer;
import com.belvovio.signature.internal.render.handlers.MultiPointRenderer;
import com.belvovio.signature.internal.render.handlers.NoOpRenderer;
import com.belvovio.signature.internal.render.handlers.NoOpRenderer2;
import com.belvovio.signature.internal.render.handlers.NullRenderer;
import com.belvovio.signature.internal.render.handlers.ObjectRenderer;
import com.belvovio.signature.internal.render.handlers.OpacityRenderer;
import com.belvovio.signature.internal.render.handlers.OpacityRenderer2;
import com.belvovio.signature.internal.render.handlers.PathRenderer;
import com.belvovio.signature.internal.render.handlers.PatternRenderer;
import com.belvovio.signature.internal.render.handlers.PatternRenderer2;
import com.belvovio.signature.internal.render.handlers.PenRenderer;
import com.belvovio.signature.internal.render.handlers.PixelBufferRenderer;
import com.belvovio.signature.internal.render.handlers.PointRenderer;
import com.belvovio.signature.internal.render.handlers.PointRenderer2;
import com.belvovio.signature.internal.render.handlers.PolyPathRenderer;
import com.belvovio.signature.internal.render.handlers.PolygonRenderer;
import com.belvovio.signature.internal.render.handlers.PolygonRenderer2;
import com.belvovio.signature.internal.render.handlers.PolylineRenderer;
import com.belvovio.signature.internal.render.handlers.PositionRenderer;
import com.belvovio.signature.internal.render.handlers.RectangleRenderer;
import com.belvovio.signature.internal.render.handlers.RectScaleRenderer;
import com.belvovio.signature.internal.render.handlers.ResetRenderer;
import com.belvovio.signature.internal.render.handlers.ShapeDataRenderer;
import com.belvovio.signature.internal.render.handlers.ShapeRenderer;
import com.belvovio.signature.internal.render.handlers.ShapeRenderer2;
import com.belvovio.signature.internal.render.handlers.SizeScaleRenderer;
import com.belvovio.signature.internal.render.handlers.StateResetRenderer;
import com.belvovio.signature.internal.render.handlers.StrokeColorRenderer;
import com.belvovio.signature.internal.render.handlers.StrokeRenderer;
import com.belvovio.signature.internal.render.handlers.StrokeRenderer2;
import com.belvovio.signature.internal.render.handlers.SurfaceRenderer;
import com.belvovio.signature.internal.render.handlers.TextRenderer;
import com.belvovio.signature.internal.render.handlers.TextureRenderer;
import com.belvovio.signature.internal.render.handlers.TransformRenderer;
import com.belvovio.signature.internal.render.handlers.ValidatingRenderer;

/**
 * The class is final and has only static members, so it is never instantiated. Java runs the
 * static block below once, when the class is first used, so the table is filled before any call to
 * resolveHandler can read it.
 */
public final class HandlerRegistry {
    // Maps each record type to the handler type instantiated for it.
    public static final Dictionary2<RuntimeType, RuntimeType>
            handlerMap = new Dictionary2<>();

    static {
        // Keys and values are both RuntimeType objects built by TypeUtils.typeOf from class
        // literals. resolveHandler looks them up with ObjectUtil.getRuntimeType, so both sides
        // must produce the same kind of RuntimeType for a match. Names do not predict the pairing:
        // RectSource gets PolygonRenderer2 and Bounds gets ShapeRenderer. When tracing which
        // handler a record receives, read it from this table rather than inferring it from similar
        // names.
        handlerMap.addItem(TypeUtils.typeOf(RectSource.class), TypeUtils.typeOf(PolygonRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(Bounds.class), TypeUtils.typeOf(ShapeRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(Dimension2.class), TypeUtils.typeOf(StrokeRenderer.class));
        // FlagRecord pairs with StrokeColorRenderer, while StrokeRecord at 169 pairs with
        // PenRenderer. The handler depends only on the exact key written here.
        handlerMap.addItem(TypeUtils.typeOf(FlagRecord.class), TypeUtils.typeOf(StrokeColorRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(ShortIntPair.class), TypeUtils.typeOf(OpacityRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(WeightRecord.class), TypeUtils.typeOf(FontRenderer.class));
        // CffHeader here, AxisContext at 167 and CffCharStringTable at 203 are imported from the
        // shaded graphics records6 package, whereas most keys come from the c.a.a.g records6
        // package. Classes with the same simple name in the two packages would be different keys.
        handlerMap.addItem(TypeUtils.typeOf(CffHeader.class), TypeUtils.typeOf(DashRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(PixelInfo.class), TypeUtils.typeOf(OpacityRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(AxisContext.class), TypeUtils.typeOf(LineCapRenderer.class));
        // FillRecord resolves to ValidatingRenderer and not to FillRenderer. FillRenderer is
        // registered for LazyValue at 189.
        handlerMap.addItem(TypeUtils.typeOf(FillRecord.class), TypeUtils.typeOf(ValidatingRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(StrokeRecord.class), TypeUtils.typeOf(PenRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(ContextRecord.class), TypeUtils.typeOf(FontRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(BinaryRecord.class), TypeUtils.typeOf(PatternRenderer2.class));
        // ShortItemListObject and ItemListObject at 174 are separate keys with separate handlers,
        // MultiPointRenderer and PathRenderer. Registering one does not cover the other.
        handlerMap.addItem(TypeUtils.typeOf(ShortItemListObject.class), TypeUtils.typeOf(MultiPointRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(PolyPolygonObject.class), TypeUtils.typeOf(PolyPathRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(ItemListObject.class), TypeUtils.typeOf(PathRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(PaletteObject.class), TypeUtils.typeOf(PointRenderer.class));
        // EmptyUnit is registered explicitly with PointRenderer2, so it takes the table branch in
        // resolveHandler rather than the NoOpRenderer2 fallback.
        handlerMap.addItem(TypeUtils.typeOf(EmptyUnit.class), TypeUtils.typeOf(PointRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(StateRecord.class), TypeUtils.typeOf(StateResetRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(ShortHolder.class), TypeUtils.typeOf(ClipPathRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(DocumentRecord.class), TypeUtils.typeOf(FontRenderer3.class));
        // LazyValueAlt, LazyValueB at 181 and LazyValue at 189 have related names but are three
        // distinct keys. They map to LineWidthRenderer, ClipRenderer2 and FillRenderer
        // respectively.
        handlerMap.addItem(TypeUtils.typeOf(LazyValueAlt.class), TypeUtils.typeOf(LineWidthRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(LazyValueB.class), TypeUtils.typeOf(ClipRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(PointRecordA.class), TypeUtils.typeOf(BrushRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(DepthHolder.class), TypeUtils.typeOf(LineDashRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(HeightHolder.class), TypeUtils.typeOf(ColorRenderer2.class));
        // FormResource comes from the shaded graphics records6 package and pairs with
        // LineJoinRenderer, a handler from the render handlers package. Keys and handlers from
        // different packages can be mixed freely in one table.
        handlerMap.addItem(TypeUtils.typeOf(FormResource.class), TypeUtils.typeOf(LineJoinRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(RegionHolder.class), TypeUtils.typeOf(CircleRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(ReservedRecord.class), TypeUtils.typeOf(TextureRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(PageLayout.class), TypeUtils.typeOf(CurveRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(LazyValue.class), TypeUtils.typeOf(FillRenderer.class));
        // Because every key in this block is distinct, the order of the addItem calls does not
        // change which handler a lookup returns. An entry can be moved within the block without
        // changing behaviour.
        handlerMap.addItem(TypeUtils.typeOf(IdRecord.class), TypeUtils.typeOf(TransformRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(IndexHolder.class), TypeUtils.typeOf(PixelBufferRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(ElementHeader.class), TypeUtils.typeOf(PolygonRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(OffsetRecord.class), TypeUtils.typeOf(StrokeRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(PenObject.class), TypeUtils.typeOf(SurfaceRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(FontObject.class), TypeUtils.typeOf(PositionRenderer.class));
        // DualRecord gets LineRenderer2, while MatrixPair at 217 gets LineRenderer. These are two
        // distinct handler types, so swapping them would change which code handles each record.
        handlerMap.addItem(TypeUtils.typeOf(DualRecord.class), TypeUtils.typeOf(LineRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(CountRecord.class), TypeUtils.typeOf(FillColorRenderer.class));
        // Size2 maps to GradientRenderer and Rect2 at 199 to PatternRenderer. GradientRenderer2
        // and PatternRenderer2 belong to CffCharStringTable at 203 and BinaryRecord at 171.
        handlerMap.addItem(TypeUtils.typeOf(Size2.class), TypeUtils.typeOf(GradientRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(Rect2.class), TypeUtils.typeOf(PatternRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(BitmapObject.class), TypeUtils.typeOf(BrushRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(ShortQuad.class), TypeUtils.typeOf(SizeScaleRenderer.class));
        // RectScaleRecord, from the shaded graphics records6 package, pairs with RectScaleRenderer
        // from the render handlers package.
        handlerMap.addItem(TypeUtils.typeOf(RectScaleRecord.class), TypeUtils.typeOf(RectScaleRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(CffCharStringTable.class), TypeUtils.typeOf(GradientRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(Dimensions.class), TypeUtils.typeOf(GroupRenderer.class));
        // ExtendedDimensions maps to EllipseRenderer2, and the plain Dimensions key just above
        // maps to GroupRenderer. Each of the Extended* keys at 205, 207 and 210 resolves
        // independently of its shorter-named counterpart.
        handlerMap.addItem(TypeUtils.typeOf(ExtendedDimensions.class), TypeUtils.typeOf(EllipseRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(RasterState.class), TypeUtils.typeOf(ImageDataRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(ExtendedRect.class), TypeUtils.typeOf(DefaultRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(IndexRecord.class), TypeUtils.typeOf(ClipCheckRenderer.class));
        // GradientFormatEffectiveData resolves to ClipRenderer, not to either gradient handler.
        // Look the pairing up here rather than going by the key's name.
        handlerMap.addItem(TypeUtils.typeOf(GradientFormatEffectiveData.class), TypeUtils.typeOf(ClipRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(ExtendedRegion.class), TypeUtils.typeOf(TextRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(IndexedObject.class), TypeUtils.typeOf(RectangleRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(ShapeObject.class), TypeUtils.typeOf(PolylineRenderer.class));
        // ImageDescriptorRenderer, like ActionPlaceholder at 227, is imported from the shaded
        // graphics handlers package, unlike the other handler types. Its instances still reach
        // callers through the ObjectRenderer cast in resolveHandler.
        handlerMap.addItem(TypeUtils.typeOf(ImageDescriptor.class), TypeUtils.typeOf(ImageDescriptorRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(RefRecord.class), TypeUtils.typeOf(MarkerRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(SizedMetaObject.class), TypeUtils.typeOf(CurveRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(MatrixRecord.class), TypeUtils.typeOf(ShapeRenderer2.class));
        handlerMap.addItem(TypeUtils.typeOf(MatrixPair.class), TypeUtils.typeOf(LineRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(SpacerRecord.class), TypeUtils.typeOf(ImageRenderer.class));
        // BoundsRecord and Bounds at 160 are different keys. BoundsRecord gets BoundsRenderer and
        // Bounds gets ShapeRenderer.
        handlerMap.addItem(TypeUtils.typeOf(BoundsRecord.class), TypeUtils.typeOf(BoundsRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(DrawContext.class), TypeUtils.typeOf(EllipseRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(FrameHeader.class), TypeUtils.typeOf(ComplexPathRenderer.class));
        // ImageRecord resolves to BitmapRenderer, SpacerRecord at 218 to ImageRenderer and
        // RasterState at 206 to ImageDataRenderer. Three image-sounding handlers are reached from
        // three unrelated keys.
        handlerMap.addItem(TypeUtils.typeOf(ImageRecord.class), TypeUtils.typeOf(BitmapRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(TileContainer.class), TypeUtils.typeOf(ColorRenderer.class));
        // PointListRecord is registered with NoOpRenderer, which is a different type from the
        // NoOpRenderer2 that resolveHandler returns for unregistered records. Keep the two apart
        // when editing either entry.
        handlerMap.addItem(TypeUtils.typeOf(PointListRecord.class), TypeUtils.typeOf(NoOpRenderer.class));
        // EmptyRecord has its own entry with NullRenderer, so it is handled through the table
        // rather than by the fallback.
        handlerMap.addItem(TypeUtils.typeOf(EmptyRecord.class), TypeUtils.typeOf(NullRenderer.class));
        handlerMap.addItem(TypeUtils.typeOf(LinkRecord.class), TypeUtils.typeOf(ResetRenderer.class));
        // PlaceholderObject maps to ActionPlaceholder from the shaded handlers package. The cast
        // in resolveHandler requires each registered handler type to produce an ObjectRenderer.
        handlerMap.addItem(TypeUtils.typeOf(PlaceholderObject.class), TypeUtils.typeOf(ActionPlaceholder.class));
        // PointInt is the last of the seventy pairs. Any new record type must be added here to get
        // its own handler, otherwise resolveHandler gives it NoOpRenderer2.
        handlerMap.addItem(TypeUtils.typeOf(PointInt.class), TypeUtils.typeOf(ShapeDataRenderer.class));
    }

    // Creates the handler registered for the record's runtime type, or the default handler if none is registered.
    public static ObjectRenderer resolveHandler(MetaObject2 record) {
        // The key is the record's runtime type, not the declared MetaObject2 parameter type. For
        // example, an ImageRecord passes this check and leads to BitmapRenderer. A record whose
        // runtime type is none of the seventy keys, such as MetaObject2 itself, skips the branch.
        // Because the check happens first, get_Item below is only called with a key the table
        // contains.
        if (handlerMap.containsKey(ObjectUtil.getRuntimeType(record))) {
            // The registered handler type is handed to Activator2 with an empty argument array,
            // and the result is cast to ObjectRenderer. If a registered type yields something that
            // is not an ObjectRenderer, the cast throws ClassCastException here at run time.
            return (ObjectRenderer) Activator2.invokeWithArgs(
                    handlerMap.get_Item(ObjectUtil.getRuntimeType(record)),
                    new Object[]{});
        }
        // This fallback is built with new on every call, so callers never share one instance. Code
        // that checks for NoOpRenderer to detect unhandled records would miss it, because the
        // fallback type is NoOpRenderer2.
        return new NoOpRenderer2();
    }
}
