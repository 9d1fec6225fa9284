/*
 * Defines a stateless base visitor made of many empty `visit` overloads, one per kind of document
 * item, plus a small byte helper. A subclass overrides only the overloads for the items it
 * handles. Any item it does not handle goes to an empty default and has no effect. The class has
 * no fields, so calls may come in any order and nothing carries over between them. `appendHex` is
 * the only method with a body: it turns a typed value into bytes, either by returning its binary
 * data or by parsing its text two characters at a time onto the end of existing bytes.
 */
package com.belvovio.signature.internal.bundled.products.cad.internal.readers;

import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.cad.drawing.model.internal.blockentities.BlockAttributeAction;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockFlipParameter;
import com.belvovio.signature.internal.cad.drawing.model.internal.blockentities.BlockGripEntity;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockGroupAction;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockLinearGrip;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockLookupParameter;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockMoveAction;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockNodeEntity;
import com.belvovio.signature.internal.cad.drawing.model.internal.blockentities.BlockParameterEntity;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockPointEntity;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockRotationParameter;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockSelectionSet;
import com.belvovio.signature.internal.cad.drawing.model.internal.blockentities.BlockSequenceAction;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockStretchAction;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockStretchEntity;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockVisibilityParameter;
import com.belvovio.signature.internal.cad.drawing.model.internal.blockentities.PreviewContext;
import com.belvovio.signature.internal.cad.drawing.model.internal.blockentities.SearchContext;
import com.belvovio.signature.internal.c.a.i.internal.blockentities.SelectionSet;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.ActionBase;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.ArgumentValue;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BinaryData;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BlockDefinition;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadArcData;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadBodyEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadDictionaryEntry;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadGeometryEntity;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadHandleSet;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadHelixData;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadImageDef;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadLightEntity;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadLineStyle;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadModelerGeometry;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObjectType;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadPlotSettings;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadRayEntity;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadRecord;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadRegionEntity;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadSpatialIndex;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadSplineData;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadSweepData;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadTableData;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadVertexData;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadVertexSet;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadViewStyle;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.CadWipeout;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.ConstructorMember;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.DocumentSource;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.DrawingObject;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.EffectiveDataBase;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.EntityCollections;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.EntityList;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ExtrudedSurfaceEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.GeoData;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.GraphicsStyle;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Group2;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Handle;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.HandleList;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Hatch;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.IdSetEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ImageDefinitionEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.LoftedSurface;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.LoftedSurfaceBase;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.Matrix3;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ModelDocViewStyle;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ModelerGeometryEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.NavisworksModelDef;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ObjectGroup;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Ole2FrameEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Pair;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.ParameterMember;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.PathRecorder;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.PropertyMember;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.RenderContext4;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.ResourceManager;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.RevolvedSurface;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Scale;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.Searcher;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.ShapeState;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.SimpleList;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.SpatialFilter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.SubDMesh;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.SweptSurface;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Trace2;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.VisualStyle;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.XDataEntity;
import com.belvovio.signature.internal.cad.drawing.model.internal.entities.applyDimFxLon;
import com.belvovio.signature.internal.cad.objects.IblBackground;
import com.belvovio.signature.internal.cad.objects.MaterialDefinition;
import com.belvovio.signature.internal.cad.drawing.model.internal.rendering.RenderEnvironment;
import com.belvovio.signature.internal.cad.objects.RenderSettings;
import com.belvovio.signature.internal.cad.objects.ToneSettings;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.BlockRecordEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.LineTypeEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.UcsTableRecord;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.ViewEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.ViewportTableRecord;
import com.belvovio.signature.internal.c.a.i.internal.database.BinaryValue;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.dictionaries.CadDictionary;
import com.belvovio.signature.internal.cad.drawing.model.internal.dictionaries.CadDictionaryItem;
import com.belvovio.signature.internal.cad.drawing.model.internal.dictionaries.CadDictionaryList;
import com.belvovio.signature.internal.cad.drawing.model.internal.dxfobjects.DxfObject;
import com.belvovio.signature.internal.cad.drawing.model.internal.dxfobjects.DxfObjectList;
import com.belvovio.signature.internal.c.a.i.internal.fields.FieldObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.cad.drawing.model.internal.hatch.HatchPattern;
import com.belvovio.signature.internal.cad.drawing.model.internal.osnap.OsnapEntity;
import com.belvovio.signature.internal.c.a.i.internal.sunstudy.SunStudy;
import com.belvovio.signature.internal.c.a.i.internal.table.Table2;
import com.belvovio.signature.internal.cad.drawing.model.internal.viewstyles.ViewStyleRecord;
import com.belvovio.signature.internal.cad.drawing.model.internal.proxies.ProxyEntity;
import com.belvovio.signature.internal.cad.drawing.model.internal.models.ModelRecord;
import com.belvovio.signature.internal.cad.drawing.model.internal.records.ExtendedRecord;
import com.belvovio.signature.internal.cad.drawing.model.internal.viewdetails.ViewDetailEntity;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.images.ImageEntityBase;
import com.belvovio.signature.internal.bundled.cad.engine.internal.sections.SectionManager;
import com.belvovio.signature.internal.bundled.cad.engine.internal.sections.SectionSettings;
import com.belvovio.signature.internal.c.a.i.internal.tables.TableStyle;
import com.belvovio.signature.internal.vendor.cad.engine.internal.datatables.DataTable2;

/**
 * Base visitor for individual document items; every visit method does nothing by default.
 */
public class DocumentVisitor {

    /**
     * Java chooses among these overloads at compile time from the argument's declared type. An
     * override in a subclass must therefore use exactly the same parameter type. A method with a
     * different parameter type is a new overload that calls made through a `DocumentVisitor`
     * reference never reach.
     */
    public void visit(BinaryData binaryData) {
    }

    /**
     * Empty hook for `RenderContext4` items. Until a subclass overrides it, such items pass
     * through with no effect and no error.
     */
    public void visit(RenderContext4 renderContext) {
    }

    /**
     * Overriding this hook does not change any other overload. Each type listed in this class
     * needs its own override to be handled.
     */
    public void visit(DrawingObject drawingObject) {
    }

    public void visit(ViewStyleRecord viewStyleRecord) {
    }

    /**
     * Default for `EffectiveDataBase` items is to ignore them. An override receives the item as
     * passed and returns nothing, so any result must be kept in the subclass's own state.
     */
    public void visit(EffectiveDataBase effectiveData) {
    }

    public void visit(EntityList entityList) {
    }

    /**
     * This is a separate method from `visit(CadRecord)` and `visit(DrawingObject)`. Overriding it
     * leaves those two hooks empty unless they are overridden as well.
     */
    public void visit(CadGeometryEntity geometryEntity) {
    }

    public void visit(SignatureContext2 signatureContext) {
    }

    public void visit(CadWipeout wipeout) {
    }

    public void visit(PathRecorder pathRecorder) {
    }

    public void visit(SubDMesh subDMesh) {
    }

    /**
     * `ModelerGeometryEntity` and `CadModelerGeometry` each have their own overload. Handling one
     * of them does not handle the other.
     */
    public void visit(ModelerGeometryEntity modelerGeometry) {
    }

    public void visit(CadModelerGeometry cadModelerGeometry) {
    }

    public void visit(CadRecord cadRecord) {
    }

    public void visit(Ole2FrameEntity ole2Frame) {
    }

    /**
     * Empty hook for `Matrix3`. No value is returned, so a subclass cannot replace the matrix
     * through this call.
     */
    public void visit(Matrix3 matrix) {
    }

    public void visit(RevolvedSurface revolvedSurface) {
    }

    public void visit(ExtrudedSurfaceEntity extrudedSurface) {
    }

    /**
     * `LoftedSurface` has this overload and `LoftedSurfaceBase` has another further down. Which
     * one runs depends on the declared type at the call site, not on the object's runtime class.
     */
    public void visit(LoftedSurface loftedSurface) {
    }

    public void visit(SweptSurface sweptSurface) {
    }

    /**
     * Paired with `visitAlt` just below for the same `CadObject` type. The two are independent, so
     * a subclass that needs both entry points has to override each one.
     */
    public void visit(CadObject cadObject) {
    }

    /**
     * Second entry point for `CadObject`, with the same empty default. The caller decides which of
     * the two it uses, not this class.
     */
    public void visitAlt(CadObject cadObject) {
    }

    /**
     * The boolean `flag` is ignored by this default. An override receives it unchanged and may
     * branch on it.
     */
    public void visit(BlockDefinition blockDefinition, boolean flag) {
    }

    /**
     * Has a `visitAlt` counterpart further down that takes the same `BlockRecordEntry` type. Both
     * are empty by default and neither calls the other.
     */
    public void visit(BlockRecordEntry blockRecordEntry) {
    }

    public void visit(ArgumentValue argumentValue) {
    }

    public void visit(Searcher searcher) {
    }

    public void visit(CadSpatialIndex spatialIndex) {
    }

    public void visit(CadSplineData splineData) {
    }

    public void visit(SunStudy sunStudy) {
    }

    /**
     * Receiving an `EntityCollections` here does nothing to its contents. Visiting anything inside
     * it is left entirely to an override.
     */
    public void visit(EntityCollections entityCollections) {
    }

    public void visit(ViewDetailEntity viewDetailEntity) {
    }

    public void visit(ImageDefinitionEntity imageDefinition) {
    }

    public void visit(SectionManager sectionManager) {
    }

    public void visit(SectionSettings sectionSettings) {
    }

    /**
     * A `DxfObjectList` argument goes to its own overload below, not to this one, because Java
     * prefers the overload with the more specific declared parameter type.
     */
    public void visit(DxfObject dxfObject) {
    }

    public void visit(BlockStretchAction stretchAction) {
    }

    public void visit(BlockMoveAction moveAction) {
    }

    public void visit(BlockNodeEntity nodeEntity) {
    }

    public void visit(BlockPointEntity pointEntity) {
    }

    public void visit(BlockSelectionSet selectionSet) {
    }

    /**
     * Empty hook for whole `DxfObjectList` items. It does not forward to `visit(DxfObject)`, so
     * per-object handling needs explicit code in an override.
     */
    public void visit(DxfObjectList dxfObjectList) {
    }

    public void visit(IdSetEntity idSetEntity) {
    }

    public void visit(ImageEntityBase imageEntity) {
    }

    public void visit(CadHelixData helixData) {
    }

    /**
     * `CadVertexSet` and `CadVertexData` have separate hooks. Overriding one leaves the other
     * empty.
     */
    public void visit(CadVertexSet vertexSet) {
    }

    public void visit(CadTableData tableData) {
    }

    public void visit(ToneSettings toneSettings) {
    }

    public void visit(MaterialDefinition materialDefinition) {
    }

    public void visit(RenderSettings renderSettings) {
    }

    public void visit(RenderEnvironment renderEnvironment) {
    }

    public void visit(NavisworksModelDef navisworksModel) {
    }

    public void visit(IblBackground iblBackground) {
    }

    /**
     * Empty hook for `DataTable2`. As with every default here, nothing is thrown, so an unhandled
     * item goes unnoticed.
     */
    public void visit(DataTable2 dataTable) {
    }

    public void visit(SpatialFilter spatialFilter) {
    }

    public void visit(LoftedSurfaceBase loftedSurfaceBase) {
    }

    public void visit(ConstructorMember constructorMember) {
    }

    public void visit(CadImageDef imageDef) {
    }

    public void visit(HatchPattern hatchPattern) {
    }

    public void visit(FieldObject fieldObject) {
    }

    public void visit(GeoData geoData) {
    }

    /**
     * `CadDictionary`, `CadDictionaryList`, `CadDictionaryItem` and `CadDictionaryEntry` each have
     * a distinct overload. A subclass that handles dictionaries must override each one it expects
     * to receive.
     */
    public void visit(CadDictionary dictionary) {
    }

    public void visit(CadDictionaryList dictionaryList) {
    }

    public void visit(DocumentSource documentSource) {
    }

    public void visit(HandleList handleList) {
    }

    public void visit(CadSweepData sweepData) {
    }

    public void visit(LineTypeEntry lineTypeEntry) {
    }

    public void visit(CadRegionEntity regionEntity) {
    }

    /**
     * `ActionBase` has its own hook, apart from the block action hooks such as
     * `visit(BlockMoveAction)`. An override here has no effect on those.
     */
    public void visit(ActionBase actionBase) {
    }

    public void visit(CadBodyEntity bodyEntity) {
    }

    public void visit(CadHandleSet handleSet) {
    }

    public void visit(CadLineStyle lineStyle) {
    }

    public void visit(CadArcData arcData) {
    }

    public void visit(CadVertexData vertexData) {
    }

    /**
     * Empty hook for `ProxyEntity`. Overriding it does not affect any other overload.
     */
    public void visit(ProxyEntity proxyEntity) {
    }

    public void visit(PropertyMember propertyMember) {
    }

    public void visit(Trace2 trace2) {
    }

    public void visit(CadLightEntity lightEntity) {
    }

    public void visit(ParameterMember parameterMember) {
    }

    public void visit(Table2 table) {
    }

    /**
     * `ViewportTableRecord`, `ViewEntry`, `UcsTableRecord` and `LineTypeEntry` each go to their
     * own hook. None of them forwards to another.
     */
    public void visit(ViewportTableRecord viewportRecord) {
    }

    public void visit(ViewEntry viewEntry) {
    }

    /**
     * Returns the binary data of the value if it holds any; otherwise appends the bytes parsed
     * from its text, two characters per byte, to a copy of the given bytes.
     */
    public final byte[] appendHex(byte[] bytes, TypedValue value) {
        // A `BinaryValue` takes priority. Its data is returned at once, the `bytes` argument is
        // not read, and earlier bytes are not merged into the result in that case.
        BinaryValue binaryValue = TypeHelper.tryCast(value, BinaryValue.class);
        if (binaryValue != null) {
            return binaryValue.getData();
        } else if (StringFormatter.isNullOrEmpty(value.getText())) {
            // Empty or missing text returns null rather than the incoming bytes. A caller that
            // builds up bytes across several values must handle a null result itself.
            return null;
        }

        // Each two characters of text give one byte, and integer division drops an odd trailing
        // character. For example, with 3 existing bytes and text of length 5, the array has 3 + 2
        // = 5 slots and the fifth character is never read.
        byte[] result = new byte[bytes.length + value.getText().length() / 2];
        // Existing bytes keep their positions at the front and the parsed bytes follow them.
        // `bytes` is dereferenced on this path, so it must be non-null whenever the value is not
        // binary.
        System.arraycopy(bytes, 0, result, 0, bytes.length);
        // `sourceIndex` moves through the text two characters at a time while `index` moves
        // through the new tail, so they stay in step. Tail slot `bytes.length + k` reads
        // characters `2k` and `2k+1`.
        int sourceIndex = 0;
        for (int index = bytes.length; index < result.length; index++, sourceIndex += 2) {
            // Each two-character piece is passed with the constant 515 to `ByteUtils.parse`, and
            // the result fills the slot. Nothing here checks the characters first, so how a
            // malformed pair is treated depends entirely on that call.
            result[index] = ByteUtils.parse(StringFormatter.substring(value.getText(), sourceIndex, 2), 515);
        }
        // With an empty `bytes` argument the result holds only the parsed pairs. For example, text
        // of length 4 gives a 2-byte array.
        return result;
    }

    /**
     * Alternate entry point for `BlockRecordEntry`, empty like `visit(BlockRecordEntry)` above.
     * Overriding one leaves the other doing nothing.
     */
    public void visitAlt(BlockRecordEntry blockRecordEntry) {
    }

    public void visit(UcsTableRecord ucsRecord) {
    }

    public void visit(CadRayEntity rayEntity) {
    }

    public void visit(OsnapEntity osnapEntity) {
    }

    public void visit(CadDictionaryItem dictionaryItem) {
    }

    public void visit(CadViewStyle viewStyle) {
    }

    /**
     * `SelectionSet` and `BlockSelectionSet` have separate overloads. Handling one does not handle
     * the other.
     */
    public void visit(SelectionSet selectionSet) {
    }

    public void visit(BlockGripEntity gripEntity) {
    }

    public void visit(BlockLookupParameter lookupParameter) {
    }

    /**
     * `BlockParameterEntity` has its own hook. The specific parameter types below, such as
     * `BlockFlipParameter` and `BlockVisibilityParameter`, each need their own override.
     */
    public void visit(BlockParameterEntity parameterEntity) {
    }

    public void visit(BlockRotationParameter rotationParameter) {
    }

    public void visit(BlockGroupAction groupAction) {
    }

    public void visit(ExtendedRecord extendedRecord) {
    }

    public void visit(BlockVisibilityParameter visibilityParameter) {
    }

    public void visit(BlockFlipParameter flipParameter) {
    }

    /**
     * Empty hook for `SearchContext`. `PreviewContext` goes to the next overload, not here.
     */
    public void visit(SearchContext searchContext) {
    }

    public void visit(PreviewContext previewContext) {
    }

    public void visit(BlockAttributeAction attributeAction) {
    }

    public void visit(BlockSequenceAction sequenceAction) {
    }

    public void visit(BlockLinearGrip linearGrip) {
    }

    public void visit(SimpleList simpleList) {
    }

    public void visit(ObjectGroup objectGroup) {
    }

    /**
     * Empty hook for `Pair`. Any elements the pair holds are not visited by default.
     */
    public void visit(Pair pair) {
    }

    public void visit(BlockStretchEntity stretchEntity) {
    }

    /**
     * `Group2` and `ObjectGroup` are distinct overloads. A subclass that collects groups must
     * override both.
     */
    public void visit(Group2 group) {
    }

    public void visit(GraphicsStyle graphicsStyle) {
    }

    public void visit(ModelRecord modelRecord) {
    }

    public void visit(ShapeState shapeState) {
    }

    public void visit(Scale scale) {
    }

    public void visit(ModelDocViewStyle modelDocViewStyle) {
    }

    public void visit(TableStyle tableStyle) {
    }

    public void visit(VisualStyle visualStyle) {
    }

    public void visit(CadDictionaryEntry dictionaryEntry) {
    }

    /**
     * The parameter type is used exactly as declared. An override must name the same type for its
     * calls to arrive.
     */
    public void visit(applyDimFxLon dimFxLon) {
    }

    public void visit(Hatch hatch) {
    }

    public void visit(CadPlotSettings plotSettings) {
    }

    public void visit(ResourceManager resourceManager) {
    }

    /**
     * Empty hook for single `Handle` items. `HandleList` and `CadHandleSet` have separate hooks.
     */
    public void visit(Handle handle) {
    }

    public void visit(XDataEntity xDataEntity) {
    }

    /**
     * Last of the overloads. Like the rest it ignores its argument, so a subclass that overrides
     * nothing gets no effect from any visit call.
     */
    public void visit(CadObjectType objectType) {
    }
}
