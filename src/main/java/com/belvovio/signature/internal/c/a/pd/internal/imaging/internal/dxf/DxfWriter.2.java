/*
 * Writes drawing objects as DXF group-code/value pairs through a DataWriter. writeObject is the
 * single entry point here: it emits a common header (type name, handle, owner references, indexed
 * flag), picks a subclass marker from the object's type code, and then dispatches on the same code
 * to a type-specific writer. writeShHistory and writeShPyramid are two of those writers. Each
 * streams a list of DwgReference nodes, pairing every node's own group code with its formatted
 * value, and ends with the object's reactor handles. Iterators over node lists are disposed in a
 * finally block when they implement IDisposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contextdata.ContextDataCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contextdata.ContextDataEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.contextdata.ObjectContextData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.datatables.DataTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dictionaries.DictionaryBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dictionaries.DictionaryWithDefault;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dictionaries.RootDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dimassoc.DimAssoc;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.AssocAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.BlockRepresentationData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.BreakData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CadGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.CellStyleMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DictionaryVariables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgEntityBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgGeoData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgSolidData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgSplineData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EntityReferences;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EvalExpressionBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EvalGraph;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.HandleObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.IdSetObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.LayerFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.LightList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.MLeaderStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Material;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ModelDocViewStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.NavisworksModelDef;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.PurgePreventer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.RasterImageDefReactor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.RasterVariables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.SectionViewStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ShHistory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.SpatialFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.SpatialIndex;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Sun;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.SweptSurfacePoints;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.VbaProject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.VisualStyleObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.WipeoutVariables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.XRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enums.ObjectType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockAlignmentGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockFlipAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockFlipGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockGripExpr;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockLinearGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockRotationAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockRotationGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockScaleAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockStretchAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockVisibilityGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.BlockXYGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.ByteArrayDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.EvalCondition;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.EvalExpression;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.EvalFunction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.EvalRoot;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.EvalSubst;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.EvalVariable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.ImageMetaBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.CadException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.export.Exporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fields.CadField;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mlines.MlineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.references.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.ExtendedRenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.IblBackground;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderGlobal;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeCheck;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sections.SectionManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sections.SectionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.subent.AssocPersSubentManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.subent.PersSubentManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sunstudy.SunStudy;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tablegeometry.TableGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tablestyles.TableStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.underlays.UnderlayDefinition;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.system.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.system.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

import java.util.Iterator;

/**
 * Implements Exporter and keeps the per-export settings in final fields, so one instance serves a
 * single output, layout and version for its whole life.
 */
public class DxfWriter
        implements Exporter
{
    // =========================================================================
    // INTERNAL FIELDS
    // =========================================================================
    private final BaseStream output;
    /**
     * Layout being exported, set once and never reassigned in the shown code.
     */
    private final Layout document;
    /**
     * Target version number, held as a plain int.
     */
    private final int version;
    private final AttributeInfo context;
    /**
     * Taken from Encoding2.getInstance() when the writer is built, not looked up again for each
     * write.
     */
    private final Encoding2 encoder = Encoding2.getInstance();

    /**
     * A static pattern of two indexed placeholders joined by an underscore.
     */
    private static final String nameFormat = "{0}_{1}";


    // =========================================================================
    // OBJECT WRITERS
    // =========================================================================

    private void writeObject(DwgObject object, DataWriter writer)
    {
        // Group code 0 opens the record and carries the enum name of the object type. Group code 5
        // carries the handle. Owner references and the indexed flag follow, so every object shares
        // this header before any type-specific data is written.
        writeEntry(writer, "0", TypeUtils.getEnumName(ObjectType.class, object.getObjectType()));
        writeEntry(writer, IntFormatter.format(5), object.getHandle());
        // An empty string is passed as the prefix for the owner reference entries.
        writeObjectReferences(object.getOwnerObjects(), "", writer);
        writeFlag(writer, object.isIndexed());

        // Subclass marker written as group code 100
        String name = StringUtils.EMPTY;
        // The first switch only chooses the subclass marker text and writes nothing itself. Any
        // code not listed here throws CadException. By then the header entries above have already
        // gone to the writer, so a failed object leaves a partial record behind.
        switch (object.getObjectType())
        {
            // Type code 1 gets the marker "AcDbShHistory". Its body is written by
            // writeEntityWithTail in the second switch.
            case 1:
                name = "AcDbShHistory";
                break;

            // Twenty codes (2, 12 to 23 and 31 to 37) share the single marker "AcDbEvalExpr",
            // although the second switch sends each of them to its own writer.
            case 2:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                name = "AcDbEvalExpr";
                break;

            // A proxy object gets only this generic marker. Its body comes from writeProxyObject,
            // which receives the uncast DwgObject.
            case 3:
                name = "AcDbProxyObject";
                break;
            case 4:
                name = "AcDbNavisworksModelDef";
                break;
            // Type 5 is the one case where the body in the second switch is just another code 100
            // marker, "AcmDataEntryBlock". The record therefore carries two consecutive subclass
            // markers and no other data.
            case 5:
                name = "AcmDataEntry";
                break;
            case 6:
                name = "AcDbBlockRepresentationData";
                break;
            // Codes 7, 8 and 9 share one marker but are cast to three different classes below:
            // ObjectContextData, ContextDataEntry and ContextDataCollection.
            case 7:
            case 8:
            case 9:
                name = "AcDbObjectContextData";
                break;
            case 10:
                name = "AcDbDynamicBlockPurgePreventer";
                break;
            case 11:
                name = "AcDbEvalGraph";
                break;
            case 24:
                name = "AcAmgFilterDat";
                break;
            case 25:
                name = "AcDbAssocPersSubentManager";
                break;
            case 26:
                name = "AcDbPersSubentManager";
                break;
            // Codes 27, 43 and 44 share the dictionary marker. Below they go to
            // writeDictionaryBase, writeDictionary and writeDictionaryWithDefault respectively.
            case 27:
            case 43:
            case 44:
                name = "AcDbDictionary";
                break;
            case 28:
                name = "AcDbAssocAction";
                break;
            // These three codes leave name empty, so the check after the switch writes no code 100
            // entry for them. Below, 29 writes nothing more, 60 writes only its reactor handles,
            // and 82 goes to writeSweptSurfacePoints.
            case 29:
            case 60:
            case 82:
                break;
            case 30:
                name = "AcDbBreakData";
                break;
            case 38:
                name = "AcDbDataTable";
                break;
            case 39:
                name = "AcDbColor";
                break;
            // Four type codes share one marker and one writer, writeUnderlayDefinition, so they
            // differ only in the type name written under code 0.
            case 40:
            case 41:
            case 42:
            case 76:
                name = "AcDbUnderlayDefinition";
                break;
            case 45:
                name = "DictionaryVariables";
                break;
            case 46:
                name = "AcDbDimAssoc";
                break;
            case 47:
                name = "AcDbField";
                break;
            case 48:
                name = "AcDbIdSet";
                break;
            case 49:
                name = "AcDbGeoData";
                break;
            case 50:
                name = "AcDbGroup";
                break;
            case 51:
                name = "AcDbIdBuffer";
                break;
            case 52:
                name = "AcDbRasterImageDef";
                break;
            case 53:
                name = "AcDbRasterImageDefReactor";
                break;
            case 54:
                name = "AcDbIndex";
                break;
            case 55:
                name = "AcDbFilter";
                break;
            // The same marker text is chosen for codes 56 and 61 and for the pairs 54/71 and
            // 55/72. The second switch still sends each of these codes to a different writer.
            case 56:
                name = "AcDbPlotSettings";
                break;
            case 57:
                name = "AcDbLightList";
                break;
            case 58:
                name = "AcDbMaterial";
                break;
            case 59:
                name = "AcDbMlineStyle";
                break;
            case 61:
                name = "AcDbPlotSettings";
                break;
            case 62:
                name = "AcDbRasterVariables";
                break;
            case 63:
                name = "AcDbRenderEnvironment";
                break;
            case 64:
                name = "AcDbRenderGlobal";
                break;
            case 65:
                name = "AcDbRenderSettings";
                break;
            case 66:
                name = "AcDbIBLBackground";
                break;
            // Codes 65 and 67 both write "AcDbRenderSettings", but 67 is cast to
            // ExtendedRenderSettings and passed to writeShapeData.
            case 67:
                name = "AcDbRenderSettings";
                break;
            case 68:
                name = "AcDbSectionManager";
                break;
            case 69:
                name = "AcDbSectionSettings";
                break;
            case 71:
                name = "AcDbIndex";
                break;
            case 72:
                name = "AcDbFilter";
                break;
            case 73:
                name = "AcDbSortentsTable";
                break;
            case 74:
                name = "AcDbSkyBackground";
                break;
            case 75:
                name = "AcDbTableStyle";
                break;
            case 77:
                name = "AcDbVisualStyle";
                break;
            case 78:
                name = "AcDbModelDocViewStyle";
                break;
            case 79:
                name = "AcDbVbaProject";
                break;
            case 80:
                name = "AcDbWipeoutVariables";
                break;
            case 81:
                name = "AcDbSunStudy";
                break;
            case 83:
                name = "AcDbTableGeometry";
                break;
            case 84:
                name = "AcDbSun";
                break;
            // For example, code 85 yields the marker "AcDbXrecord" in this switch and a call to
            // writeXRecord in the second one.
            case 85:
                name = "AcDbXrecord";
                break;
            case 86:
                name = "AcDbCellStyleMap";
                break;
            case 93:
                name = "AcDbMLeaderStyle";
                break;
            // For codes 86, 93, 94 and 95, the chosen marker text is kept and passed to the body
            // writer as an argument.
            case 94:
                name = "AcDbScale";
                break;
            case 95:
                name = "AcDbModelDocViewStyle";
                break;

            // Codes 70 and 87 to 92, like any other unlisted value, end here. The message repeats
            // the enum name that was already written under code 0.
            default:
                throw new CadException(StringUtils.concat(new String[]{"Unknown object: ",
                        TypeUtils.getEnumName(ObjectType.class, object.getObjectType())}));
        }

        // The marker is skipped only when name is still empty, which happens just for codes 29, 60
        // and 82.
        if (!StringUtils.isEmpty(name))
        {
            writeEntry(writer, "100", name);
        }

        // The second switch covers exactly the same set of type codes as the first. Its default is
        // reached only if the two sets drift apart, so a new type needs a case in both. Each cast
        // assumes that getObjectType matches the runtime class. A mismatch throws
        // ClassCastException after the header and marker have been written.
        switch (object.getObjectType())
        {
            case 1:
                // The ShHistory object is passed to writeEntityWithTail, not to writeShHistory.
                // writeShHistory is the writer for code 2, which uses a DwgSolidData.
                writeEntityWithTail((ShHistory) object, writer);
                break;

            case 2:
                writeShHistory((DwgSolidData) object, writer);
                break;

            case 3:
                // The only dispatch in this group that passes the object without a cast.
                writeProxyObject(object, writer);
                break;
            case 4:
                writeDimensionStyle((NavisworksModelDef) object, writer);
                break;
            case 5:
                writeEntry(writer, "100", "AcmDataEntryBlock");
                break;
            case 6:
                writeBlockRepresentationData((BlockRepresentationData) object, writer);
                break;
            case 7:
                writeAcmDataDictionary((ObjectContextData) object, writer);
                break;
            case 8:
                writeBlockAction((ContextDataEntry) object, writer);
                break;
            case 9:
                writeAssocActions((ContextDataCollection) object, writer);
                break;
            case 10:
                writePurgePreventer((PurgePreventer) object, writer);
                break;
            case 11:
                writeDataEntries((EvalGraph) object, writer);
                break;
            case 12:
                writeBlockVisibilityGrip((BlockVisibilityGrip) object, writer);
                break;
            case 13:
                writeBlockFlipGrip((BlockFlipGrip) object, writer);
                break;
            case 14:
                writeBlockLinearGrip((BlockLinearGrip) object, writer);
                break;
            case 15:
                writeBlockXYGrip((BlockXYGrip) object, writer);
                break;
            case 16:
                writeBlockAlignmentGrip((BlockAlignmentGrip) object, writer);
                break;
            case 17:
                writeBlockStretchAction((BlockStretchAction) object, writer);
                break;
            case 18:
                writeBlockScaleAction((BlockScaleAction) object, writer);
                break;
            case 19:
                writeBlockFlipAction((BlockFlipAction) object, writer);
                break;
            case 20:
                writeByteArrayDataBlock((ByteArrayDataBlock) object, writer);
                break;
            case 21:
                writeBlockGripExpr((BlockGripExpr) object, writer);
                break;
            case 22:
                writeBlockRotationGrip((BlockRotationGrip) object, writer);
                break;
            case 23:
                writeImageMetaBlock((ImageMetaBlock) object, writer);
                break;
            case 24:
                writeFilterDictionary(object, writer);
                break;
            case 25:
                writeAssocPersSubentManager((AssocPersSubentManager) object, writer);
                break;
            case 26:
                writePersSubentManager((PersSubentManager) object, writer);
                break;
            case 27:
                writeDictionaryBase((DictionaryBase) object, writer);
                break;
            case 28:
                writeAssocNetwork((AssocAction) object, writer);
                break;
            // Code 29 is complete after the common header, with neither a marker nor a body.
            case 29:
                break;
            case 30:
                writeBreakData((BreakData) object, writer);
                break;
            case 31:
                writeEvalExpression((EvalExpression) object, writer);
                break;
            case 32:
                writeEvalRoot((EvalRoot) object, writer);
                break;
            case 33:
                writeEvalSubst((EvalSubst) object, writer);
                break;
            case 34:
                writeEvalVariable((EvalVariable) object, writer);
                break;
            case 35:
                writeBlockRotationAction((BlockRotationAction) object, writer);
                break;
            case 36:
                writeEvalFunction((EvalFunction) object, writer);
                break;
            case 37:
                writeEvalCondition((EvalCondition) object, writer);
                break;
            case 38:
                writeDataTable((DataTable) object, writer);
                break;
            case 39:
                writeColor((CadColor) object, writer);
                break;
            case 40:
            case 41:
            case 42:
            case 76:
                writeUnderlayDefinition((UnderlayDefinition) object, writer);
                break;
            case 43:
                writeDictionary((RootDictionary) object, writer);
                break;
            case 44:
                writeDictionaryWithDefault((DictionaryWithDefault) object, writer);
                break;
            case 45:
                writeDictionaryVariables((DictionaryVariables) object, writer);
                break;
            case 46:
                writeDimAssoc((DimAssoc) object, writer);
                break;
            case 47:
                writeField((CadField) object, writer);
                break;
            case 48:
                writeFieldList((IdSetObject) object, writer);
                break;
            case 49:
                writeGeoData((DwgGeoData) object, writer);
                break;
            case 50:
                writeGroup((CadGroup) object, writer);
                break;
            case 51:
                writeReactors(object, writer);
                break;
            case 52:
                writeRasterImageDef(object, writer);
                break;
            case 53:
                writeRasterImageDefReactor((RasterImageDefReactor) object, writer);
                break;
            case 54:
                writeLayerIndex(object, writer);
                break;
            case 55:
                writeLayerFilter((LayerFilter) object, writer);
                break;
            case 56:
                writeLayout((HandleObject) object, writer);
                break;
            case 57:
                writeLightList((LightList) object, writer);
                break;
            case 58:
                writeDimension((Material) object, writer);
                break;
            case 59:
                writeMaterial((MlineStyle) object, writer);
                break;
            case 60:
                // Code 60 has no marker and no dedicated writer. It emits only the object's
                // reactors through writeBlockHandle.
                writeBlockHandle(writer, object.getReactors());
                break;
            case 61:
                writePlotSettingsObject((DwgEntityBase) object, writer);
                break;
            case 62:
                writeLayoutSettings((RasterVariables) object, writer);
                break;
            case 63:
                writeRenderEnvironment((RenderEnvironment) object, writer);
                break;
            case 64:
                writeRenderGlobal((RenderGlobal) object, writer);
                break;
            case 65:
                writeRenderSettings((RenderSettings) object, writer);
                break;
            case 66:
                writeIBLBackground((IblBackground) object, writer);
                break;
            case 67:
                writeShapeData((ExtendedRenderSettings) object, writer);
                break;
            case 68:
                writeSectionManager((SectionManager) object, writer);
                break;
            case 69:
                writeSectionSettings((SectionSettings) object, writer);
                break;
            case 71:
                writeSpatialIndex((SpatialIndex) object, writer);
                break;
            case 72:
                writeSpatialFilter((SpatialFilter) object, writer);
                break;
            case 73:
                writeEntityReferences((EntityReferences) object, writer);
                break;
            case 74:
                // Code 74 is handled by writeShPyramid. That method writes no marker of its own,
                // so the record carries only the marker chosen above.
                writeShPyramid((DwgSplineData) object, writer);
                break;
            case 75:
                writeTableStyle((TableStyle) object, writer);
                break;
            case 77:
                writeExtendedData((VisualStyleObject) object, writer);
                break;
            case 78:
                writeModelDocViewStyle((ModelDocViewStyle) object, writer);
                break;
            case 79:
                writeVbaProject((VbaProject) object, writer);
                break;
            case 80:
                writeWipeoutVariables((WipeoutVariables) object, writer);
                break;
            case 81:
                writeSunStudy((SunStudy) object, writer);
                break;
            case 82:
                writeSweptSurfacePoints((SweptSurfacePoints) object, writer);
                break;
            case 83:
                writeTableGeometry((TableGeometry) object, writer);
                break;
            case 84:
                writeSun((Sun) object, writer);
                break;
            case 85:
                writeXRecord((XRecord) object, writer);
                break;
            case 86:
                // These four writers receive name, the marker text chosen in the first switch, in
                // addition to the object and writer.
                writeCellStyleMap((CellStyleMap) object, name, writer);
                break;
            case 93:
                writeMLeaderStyle((MLeaderStyle) object, name, writer);
                break;
            case 94:
                // writeScale receives the uncast DwgObject, as writeProxyObject and
                // writeFilterDictionary do.
                writeScale(object, name, writer);
                break;
            case 95:
                writeSectionViewStyle((SectionViewStyle) object, name, writer);
                break;
            default:
                throw new CadException(StringUtils.concat(new String[]{"Unknown object: ",
                        TypeUtils.getEnumName(ObjectType.class, object.getObjectType())}));
        }
    }

    /**
     * Writes the solid-history data for type code 2. The output order is the expression-base part,
     * the "AcDbShHistoryNode" marker with its nodes, the "AcDbShPrimitive" and "AcDbShPyramid"
     * markers, the faces, and finally the reactor handles. Each marker comes before the data it
     * introduces, so reordering these steps would put values under the wrong subclass.
     */
    private void writeShHistory(DwgSolidData data, DataWriter writer)
    {
        // DwgSolidData is cast to EvalExpressionBase so the shared expression fields are written
        // first. If the runtime object is not an EvalExpressionBase, this throws
        // ClassCastException.
        writeBlockEntity((EvalExpressionBase) data, writer);
        writeEntry(writer, "100", "AcDbShHistoryNode");

        // A raw Iterator is used, so each element is cast to DwgReference. An empty node list
        // writes nothing between the two markers.
        Iterator iterator = data.getNodes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                DwgReference node = (DwgReference) iterator.next();
                // Each node supplies its own group code. For example, a node with code 7 is
                // written under the key "7", followed by the text from formatReference for that
                // node. The order of entries is the iteration order of the list.
                writeEntry(writer, IntFormatter.format(node.getCode()), formatReference(node));
            }
        }
        finally
        {
            // Disposal runs in finally, so an iterator implementing IDisposable is released even
            // if a write or cast throws partway through the list.
            if (TypeCheck.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        // Two markers are written back to back with no entries between them, and then the face
        // list follows under the second one.
        writeEntry(writer, "100", "AcDbShPrimitive");
        writeEntry(writer, "100", "AcDbShPyramid");

        // Faces are streamed exactly like the nodes above: the code comes from each element and
        // the value from formatReference.
        Iterator faceIterator = data.getFaces().iterator();
        try
        {
            while (faceIterator.hasNext())
            {
                DwgReference node = (DwgReference) faceIterator.next();
                writeEntry(writer, IntFormatter.format(node.getCode()), formatReference(node));
            }
        }
        finally
        {
            // This second iterator is disposed on its own, so a failure in the face loop still
            // releases it. The node iterator was already released earlier.
            if (TypeCheck.isInstance(faceIterator, IDisposable.class))
            {
                ((IDisposable) faceIterator).dispose();
            }
        }

        // Reactor handles come last, after all node and face entries.
        writeBlockHandle(writer, data.getReactors());
    }

    /**
     * Writes the vertex list and the reactors for type code 74. No subclass marker is written
     * here, so the record relies on the header and marker that writeObject has already emitted.
     */
    private void writeShPyramid(DwgSplineData data, DataWriter writer)
    {
        // Uses the same loop-and-dispose pattern as writeShHistory, here over getVertices. An
        // empty vertex list moves straight on to the reactors.
        Iterator iterator = data.getVertices().iterator();
        try
        {
            while (iterator.hasNext())
            {
                DwgReference node = (DwgReference) iterator.next();
                // The key is the vertex's own group code rendered by IntFormatter, and the value
                // is formatReference of the same vertex. Each vertex therefore produces exactly
                // one entry.
                writeEntry(writer, IntFormatter.format(node.getCode()), formatReference(node));
            }
        }
        finally
        {
            // The iterator is disposed only when it implements IDisposable, and this check runs
            // whether the loop finishes or throws.
            if (TypeCheck.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        // This ends the record with the object's reactor handles, as writeShHistory does.
        writeBlockHandle(writer, data.getReactors());
    }

}
