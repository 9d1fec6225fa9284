/*
 * Chooses and builds the renderer for a drawing record from a fixed table of record types to
 * renderer types. The static initializer fills typeMap with 70 pairs when the class is first
 * initialized, one pair per distinct key type, so the table is complete before resolve can run.
 * resolve asks TypeNameProvider for the record's type and looks that type up. It then has
 * Activator2 create the mapped renderer from an empty argument list and casts the result to
 * ObjectRenderer. A type without an entry gets a new DefaultObjectRenderer instead. typeMap is
 * public shared static state: every resolve call reads it, and other code can reach it too.
 */
package com.belvovio.signature.internal.imaging.internal.typemap;

import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ObjectPointRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.ObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.PointRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.TransformRenderer;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.PathFigureRenderer;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.PolylineObjectRenderer;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ImageLayerBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.PaletteBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.TransformBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ChannelBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ByteArrayDataBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ImageMetaBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ImageDescriptorBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ImageHeaderBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ImageStringBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ImageNameBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ImageDataBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ImageSizeBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.ImageOffsetBlock;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.LineWidthRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.BufferRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.DashRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.LineCapRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.BufferCopyRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.PathRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.FontRenderer;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.PixelRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.MiterLimitRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.LineJoinRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.FlatnessRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.ClipRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.RenderingIntentRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.GraphicsStateRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.ShapeFillRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.ColorSpaceRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.PointObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.RectangleObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.EllipseObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.PolygonObjectRenderer;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.MetaRecordRenderer;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.DefaultObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.PathObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.ArcObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.TextObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.LineObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.ImageObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.ClipObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.GradientObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.BitmapObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.StretchObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.TileObjectRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfSetBkColorHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfRectangleHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfSetFontHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfSelectBrushHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfPolyPolygonHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfSetClipRectHandler;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.renderers.WmfRecordRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfEscapeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfSetPolyFillModeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfExtFloodFillHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfTextOutHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfSelectPaletteHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfFloodFillHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfBitBltHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.WmfPatBltHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.TransformRecordRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.InvertRegionRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.PathPointRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.DrawRecordRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render3.PolylineRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Activator2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.typeutil.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SetTextAlignRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ImageHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PixelData;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.EscapeRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.StretchRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.WmfRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.TileObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LayerInfo;
import com.belvovio.signature.internal.core.engine.pd.internal.records.SetBkModeRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SetBkColorRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PointObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.GraphemeString;
import com.belvovio.signature.internal.core.engine.pd.internal.records.SingleEraCalendar;
import com.belvovio.signature.internal.core.engine.pd.internal.records.TransformRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RegionInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RangePair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.OffsetPair;
import com.belvovio.signature.internal.core.engine.pd.internal.records.FloodFillRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PolylineObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.core.engine.pd.internal.records.DrawRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PathObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.PointRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.PolylineRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SelectObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ComponentRef;
import com.belvovio.signature.internal.core.engine.pd.internal.records.TextObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BrushObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.ImageMeta;
import com.belvovio.signature.internal.core.engine.pd.internal.records.ImageLayer;
import com.belvovio.signature.internal.c.a.pd.internal.dib.BoundsObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ShortRect;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ColorTableObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RectangleObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.StrokeWidthObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.MatrixScaleObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.PixelRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.LineCapRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.OpacityObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.DashObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.AlphaObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.PathRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LayerInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dib.MiterLimitObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.LineWidthObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.LineCapObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.BufferCopyObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ExtendedBitmapHeader;
import com.belvovio.signature.internal.core.engine.pd.internal.records.ColorSpaceObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.MiterLimitRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.ShapeFillObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.AnimationHeader;
import com.belvovio.signature.internal.core.engine.pd.internal.records.LineJoinObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.RectangleRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.RenderingIntentObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.FlatnessObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.GraphicsStateObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.ClipObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.PointObjectRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.MetaRecord;
import com.belvovio.signature.internal.core.engine.pd.internal.records.IDoubleTimeline;
import com.belvovio.signature.internal.core.engine.pd.internal.records.ShapeContext;
import com.belvovio.signature.internal.core.engine.pd.internal.records.StringFormatObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.DibHeader;
import com.belvovio.signature.internal.core.engine.pd.internal.records.PdfDocument;
import com.belvovio.signature.internal.core.engine.pd.internal.records.GradientObject;
import com.belvovio.signature.internal.core.engine.pd.internal.records.BitmapException;
import com.belvovio.signature.internal.core.engine.pd.internal.collections.Dictionary2;

/**
 * Final, and every member is static, so callers use TypeMapping.resolve directly and can read or
 * add to TypeMapping.typeMap without an instance.
 */
public final class TypeMapping {

    // Record types mapped to the renderer types that handle them.
    public static final Dictionary2<TypeInfo2, TypeInfo2> typeMap = new Dictionary2<TypeInfo2, TypeInfo2>();

    static {
        // Runs once, when the class is initialized, after typeMap above has been created. The
        // field must stay declared before this block, because Java runs static initializers in
        // textual order and addItem on a still-null field would throw a NullPointerException. Each
        // line pairs the TypeHelper type of a record class with that of a renderer class. All 70
        // keys differ, so the order of these lines does not decide which renderer a key receives.
        // To register a new record type, add one line here; resolve later builds the value type
        // with no arguments and casts it to ObjectRenderer.
        typeMap.addItem(TypeHelper.typeOf(RegionInfo.class), TypeHelper.typeOf(WmfTextOutHandler.class));
        // PointObjectRenderer comes from the render3 package and is a different class from the
        // ObjectPointRenderer in the renderers package, which is the value for the PointObject key
        // further down.
        typeMap.addItem(TypeHelper.typeOf(PointObjectRecord.class), TypeHelper.typeOf(PointObjectRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(RectangleRecord.class), TypeHelper.typeOf(RectangleObjectRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(DashObject.class), TypeHelper.typeOf(DashRenderer.class));
        // LineCapObject and LineCapRecord are separate key types. This one resolves to
        // ImageOffsetBlock, while LineCapRecord resolves to LineCapRenderer below, so changing one
        // entry leaves the other record type's renderer as it is.
        typeMap.addItem(TypeHelper.typeOf(LineCapObject.class), TypeHelper.typeOf(ImageOffsetBlock.class));
        typeMap.addItem(TypeHelper.typeOf(FontObject.class), TypeHelper.typeOf(FontRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(FlatnessObject.class), TypeHelper.typeOf(FlatnessRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(RenderingIntentObject.class), TypeHelper.typeOf(RenderingIntentRenderer.class));
        // Keyed on MiterLimitRecord. The similarly named MiterLimitObject has its own entry
        // further down, and that entry yields ImageSizeBlock rather than MiterLimitRenderer.
        typeMap.addItem(TypeHelper.typeOf(MiterLimitRecord.class), TypeHelper.typeOf(MiterLimitRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(EscapeRecord.class), TypeHelper.typeOf(WmfEscapeHandler.class));
        typeMap.addItem(TypeHelper.typeOf(StretchRecord.class), TypeHelper.typeOf(StretchObjectRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(PdfDocument.class), TypeHelper.typeOf(ImageObjectRenderer.class));
        // IDoubleTimeline yields ClipObjectRenderer, while ClipObject yields the separate
        // ClipRenderer further down. Each key keeps its own value.
        typeMap.addItem(TypeHelper.typeOf(IDoubleTimeline.class), TypeHelper.typeOf(ClipObjectRenderer.class));
        // PolylineObject and PolylineRecord are separate keys with separate renderers. Here it is
        // PolylineObjectRenderer from the renderers package; two entries on, it is
        // PolylineRenderer from render3.
        typeMap.addItem(TypeHelper.typeOf(PolylineObject.class), TypeHelper.typeOf(PolylineObjectRenderer.class));
        // Keys are matched to values by these lines alone, not by name. PathObject yields
        // PathFigureRenderer, PathObjectRenderer is the value for StringFormatObject, and
        // PathRecord yields PathRenderer. Look an entry up by its key type before editing it.
        typeMap.addItem(TypeHelper.typeOf(PathObject.class), TypeHelper.typeOf(PathFigureRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(PolylineRecord.class), TypeHelper.typeOf(PolylineRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(PointObject.class), TypeHelper.typeOf(ObjectPointRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(ResourceTypes.class), TypeHelper.typeOf(PathPointRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(ImageMeta.class), TypeHelper.typeOf(ImageMetaBlock.class));
        // The value types come from two packages, the renderers package and the render3 package,
        // as the imports show; ChannelBlock here is from the former. resolve treats both alike,
        // reaching them only through Activator2 and the ObjectRenderer cast.
        typeMap.addItem(TypeHelper.typeOf(StrokeWidthObject.class), TypeHelper.typeOf(ChannelBlock.class));
        typeMap.addItem(TypeHelper.typeOf(TransformRecord.class), TypeHelper.typeOf(TransformRecordRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(OpacityObject.class), TypeHelper.typeOf(ImageNameBlock.class));
        // SetBkModeRecord yields WmfSetBkColorHandler, while SetBkColorRecord further down yields
        // WmfSetClipRectHandler. These are two separate keys, and each can be changed without
        // touching the other.
        typeMap.addItem(TypeHelper.typeOf(SetBkModeRecord.class), TypeHelper.typeOf(WmfSetBkColorHandler.class));
        typeMap.addItem(TypeHelper.typeOf(GradientObject.class), TypeHelper.typeOf(GradientObjectRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(AlphaObject.class), TypeHelper.typeOf(ImageDataBlock.class));
        typeMap.addItem(TypeHelper.typeOf(ImageLayer.class), TypeHelper.typeOf(ImageLayerBlock.class));
        typeMap.addItem(TypeHelper.typeOf(BufferCopyObject.class), TypeHelper.typeOf(BufferCopyRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(GraphicsStateObject.class), TypeHelper.typeOf(GraphicsStateRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(MiterLimitObject.class), TypeHelper.typeOf(ImageSizeBlock.class));
        typeMap.addItem(TypeHelper.typeOf(LineJoinObject.class), TypeHelper.typeOf(LineJoinRenderer.class));
        // RectangleObject resolves to PaletteBlock. RectangleRecord, a separate key above,
        // resolves to RectangleObjectRenderer.
        typeMap.addItem(TypeHelper.typeOf(RectangleObject.class), TypeHelper.typeOf(PaletteBlock.class));
        typeMap.addItem(TypeHelper.typeOf(SetBkColorRecord.class), TypeHelper.typeOf(WmfSetClipRectHandler.class));
        typeMap.addItem(TypeHelper.typeOf(ImageHeader.class), TypeHelper.typeOf(WmfPolyPolygonHandler.class));
        typeMap.addItem(TypeHelper.typeOf(BrushObject.class), TypeHelper.typeOf(ImageStringBlock.class));
        // ClipRenderer is reached only through ClipObject. ClipObjectRenderer is reached only
        // through the IDoubleTimeline entry above.
        typeMap.addItem(TypeHelper.typeOf(ClipObject.class), TypeHelper.typeOf(ClipRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(ColorTableObject.class), TypeHelper.typeOf(TransformBlock.class));
        typeMap.addItem(TypeHelper.typeOf(DibRecord.class), TypeHelper.typeOf(WmfSetFontHandler.class));
        typeMap.addItem(TypeHelper.typeOf(LineWidthObject.class), TypeHelper.typeOf(LineWidthRenderer.class));
        // SelectObjectRecord yields TransformRenderer from render3. This is a different class from
        // TransformRecordRenderer, which is the value for TransformRecord above.
        typeMap.addItem(TypeHelper.typeOf(SelectObjectRecord.class), TypeHelper.typeOf(TransformRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(PointRecord.class), TypeHelper.typeOf(PointRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(OffsetPair.class), TypeHelper.typeOf(WmfSelectPaletteHandler.class));
        typeMap.addItem(TypeHelper.typeOf(LineCapRecord.class), TypeHelper.typeOf(LineCapRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(ColorSpaceObject.class), TypeHelper.typeOf(ColorSpaceRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(ShapeFillObject.class), TypeHelper.typeOf(ShapeFillRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(TextObject.class), TypeHelper.typeOf(TextObjectRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(ShortRect.class), TypeHelper.typeOf(ImageHeaderBlock.class));
        typeMap.addItem(TypeHelper.typeOf(MatrixScaleObject.class), TypeHelper.typeOf(ImageDescriptorBlock.class));
        // SetTextAlignRecord yields WmfSetPolyFillModeHandler. As with the other Wmf handlers
        // here, the handler's name tells nothing about which record reaches it; only this line
        // does.
        typeMap.addItem(TypeHelper.typeOf(SetTextAlignRecord.class), TypeHelper.typeOf(WmfSetPolyFillModeHandler.class));
        typeMap.addItem(TypeHelper.typeOf(FloodFillRecord.class), TypeHelper.typeOf(WmfFloodFillHandler.class));
        typeMap.addItem(TypeHelper.typeOf(RangePair.class), TypeHelper.typeOf(WmfBitBltHandler.class));
        typeMap.addItem(TypeHelper.typeOf(BitmapException.class), TypeHelper.typeOf(BufferRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(MetaRecord.class), TypeHelper.typeOf(MetaRecordRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(SingleEraCalendar.class), TypeHelper.typeOf(WmfExtFloodFillHandler.class));
        typeMap.addItem(TypeHelper.typeOf(PathRecord.class), TypeHelper.typeOf(PathRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(BoundsObject.class), TypeHelper.typeOf(ByteArrayDataBlock.class));
        typeMap.addItem(TypeHelper.typeOf(ComponentRef.class), TypeHelper.typeOf(WmfPatBltHandler.class));
        typeMap.addItem(TypeHelper.typeOf(DrawRecord.class), TypeHelper.typeOf(DrawRecordRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(AnimationHeader.class), TypeHelper.typeOf(EllipseObjectRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(GraphemeString.class), TypeHelper.typeOf(InvertRegionRenderer.class));
        // ImageRenderer here is a key type from the records package, not a renderer that resolve
        // creates. A record resolved to this key is given a new WmfSelectBrushHandler.
        typeMap.addItem(TypeHelper.typeOf(ImageRenderer.class), TypeHelper.typeOf(WmfSelectBrushHandler.class));
        typeMap.addItem(TypeHelper.typeOf(StringFormatObject.class), TypeHelper.typeOf(PathObjectRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(ShapeContext.class), TypeHelper.typeOf(LineObjectRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(DibHeader.class), TypeHelper.typeOf(ArcObjectRenderer.class));
        // LayerInfo2 and LayerInfo are distinct keys. LayerInfo2 yields Dimension2 from the
        // renderers package, and LayerInfo yields WmfRectangleHandler on the next line.
        typeMap.addItem(TypeHelper.typeOf(LayerInfo2.class), TypeHelper.typeOf(Dimension2.class));
        typeMap.addItem(TypeHelper.typeOf(LayerInfo.class), TypeHelper.typeOf(WmfRectangleHandler.class));
        typeMap.addItem(TypeHelper.typeOf(ExtendedBitmapHeader.class), TypeHelper.typeOf(PolygonObjectRenderer.class));
        // PixelData yields BitmapObjectRenderer, while PixelRecord two lines later yields
        // PixelRenderer. The keys differ, so both entries stay in the table.
        typeMap.addItem(TypeHelper.typeOf(PixelData.class), TypeHelper.typeOf(BitmapObjectRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(TileObject.class), TypeHelper.typeOf(TileObjectRenderer.class));
        typeMap.addItem(TypeHelper.typeOf(PixelRecord.class), TypeHelper.typeOf(PixelRenderer.class));
        // Last of the 70 entries. A record type left out of this block is not an error: resolve
        // simply falls back to DefaultObjectRenderer for it.
        typeMap.addItem(TypeHelper.typeOf(WmfRecord.class), TypeHelper.typeOf(WmfRecordRenderer.class));
    }


    /**
     * Private, so the static-only class is never instantiated from outside. The body is empty
     * because all setup happens in the static block.
     */
    private TypeMapping() {
    };

    // Creates the renderer registered for the record's type, or a default one if none is registered.
    public static ObjectRenderer resolve(RecordBase o) {
        // Checking containsKey first means get_Item is only asked for a type that is registered.
        // For example, if getType yields TextObject's type, the test finds that key, get_Item
        // returns the TextObjectRenderer type, and Activator2 builds it from the empty Object[0]
        // argument array. The cast then succeeds only if the new instance is an ObjectRenderer;
        // otherwise a ClassCastException leaves resolve.
        if (typeMap.containsKey(TypeNameProvider.getType(o)))
            return (ObjectRenderer) Activator2.createInstance(typeMap.get_Item(TypeNameProvider.getType(o)), new Object[0]);
        // Reached for any type that is not a key, for example when getType yields RecordBase's own
        // type, which has no entry. A fresh DefaultObjectRenderer is built on each such call, so
        // this path never returns null or a shared instance.
        return new DefaultObjectRenderer();
    }
}
