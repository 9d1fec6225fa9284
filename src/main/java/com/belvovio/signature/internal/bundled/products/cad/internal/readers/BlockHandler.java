/*
 * Feeds a read value into a CadObject's registered parameter, and ignores every type it visits.
 * applyToHandle looks up a table in the object's propertyTable by ownerName, then a parameter in
 * that table by group code, and lets that parameter read the handle value. All visit and visitAlt
 * overrides of DocumentVisitor have empty bodies, so dispatching any of these types to a plain
 * BlockHandler changes neither the object nor the handler's fields. The three protected fields are
 * state shared with subclasses; handle and ownerName must hold the right values before
 * applyToHandle runs, since it reads them directly.
 */
package com.belvovio.signature.internal.bundled.products.cad.internal.readers;

import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BlockDefinition;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadArc;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadAttributeDefinition;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadBody;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadCamera;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadCircle;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadDataTable;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadDictionaryEntry;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadDictionaryVariable;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadDimensionAssociation;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadDimensionBase;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadEllipse;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadFace3D;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadField;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadGroup;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadHelix;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadIdBuffer;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadImage;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadInsert;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadLayerIndex;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadLayout;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadLeader;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadLight;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadLine;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadLwPolyline;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadMLine;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadMLineStyle;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadMText;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadMaterial;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadOle2Frame;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadPlaceholder;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadPlotSettings;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadPoint;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadPolyline;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadRasterVariables;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadRay;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadRegion;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadSection;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadSequenceEnd;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadShape;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadSolid;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadSortEntsTable;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadSpatialIndex;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadSpline;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadSun;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadTolerance;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadTrace;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadVertex;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadWipeout;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadXLine;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadXRecord;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Handle;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Hatch;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ModelDocViewStyle;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Pair;
import com.belvovio.signature.internal.bundled.products.cad.internal.entities.ResourceManager;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Scale;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.SimpleList;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.VisualStyle;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.XDataEntity;
import com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshBoolean;
import com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshBox;
import com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshCone;
import com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshCylinder;
import com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshEvaluation;
import com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshLoft;
import com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshSphere;
import com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshSweep;
import com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshTorus;
import com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshWedge;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.system.collections.Generic.Dictionary;

public class BlockHandler extends DocumentVisitor {
    /**
     * Token source kept for subclasses; applyToHandle does not read from it, so nothing in this
     * class moves the stream forward.
     */
    protected DxfTokenReader2 reader;
    /**
     * Value handed to the matched parameter's readFrom; applyToHandle reads it as it stands, so it
     * must be assigned before each call or the previous value is read again.
     */
    protected TypedValue handle;
    /**
     * First lookup key into the object's propertyTable; set it for the right owner before calling
     * applyToHandle, because a name with no table makes the call do nothing.
     */
    protected String ownerName;

    // Reads the current pair into the parameter registered for the owner name and group code.
    protected final void applyToHandle(CadObject value, int code) {
        // One-element arrays serve as out-parameters: tryGetValue stores its result in slot 0 and
        // reports success through its return value.
        Dictionary[] pTab = new Dictionary[1];
        Parameter[] param = new Parameter[1];
        // Both lookups must succeed for anything to be read; a missing owner table or group code
        // ends the call with no exception and no change to the object.
        boolean suc = value.propertyTable.tryGetValue(this.ownerName, pTab);
        // The && short-circuits, so pTab[0] is used only after the first lookup succeeded; without
        // it the second lookup would run even though the first found nothing. For example, if the
        // owner's table holds codes 10 and 20 and code is 30, suc turns false here and readFrom is
        // never reached.
        suc = suc && pTab[0].tryGetValue(code, param);
        if (suc) {
            // The parameter does the conversion itself; this method neither advances reader nor
            // clears handle, so calling it twice with the same state reads the same value twice.
            param[0].readFrom(this.handle);
        }
    }

    /**
     * Empty override: a CadLine passed here is neither read nor changed, and the handler's fields
     * stay as they were. The same holds for every other overload in this class; a subclass that
     * needs a type handled must override that overload.
     */
    @Override
    public void visit(CadLine value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.surfaces.CadExtrudedSurface value) {
    }

    @Override
    public void visit(CadRay value) {
    }

    @Override
    public void visit(CadArc value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadAttribute value) {
    }

    @Override
    public void visit(CadPoint value) {
    }

    @Override
    public void visit(CadShape value) {
    }

    @Override
    public void visit(CadSolid value) {
    }

    @Override
    public void visit(CadCircle value) {
    }

    @Override
    public void visit(CadRegion value) {
    }

    @Override
    public void visit(CadSequenceEnd value) {
    }

    @Override
    public void visit(CadSpline value) {
    }

    @Override
    public void visit(CadEllipse value) {
    }

    @Override
    public void visit(CadInsert value) {
    }

    @Override
    public void visit(CadTolerance value) {
    }

    /**
     * The CadObject overload; Java binds a call to it only when the argument's compile-time type
     * selects it over the other overloads, so overriding only this one does not catch calls
     * resolved to, say, visit(CadLine).
     */
    @Override
    public void visit(CadObject value) {
    }

    /**
     * visitAlt is a separate entry point from visit for the same type; both are empty, so a
     * CadObject passes through unchanged whichever one a caller uses.
     */
    @Override
    public void visitAlt(CadObject value) {
    }

    /**
     * The boolean, named visit like the method, is ignored by this empty body;
     * BlockSectionReader's override of the same method uses it to choose between read and
     * readPaperSpace.
     */
    @Override
    public void visit(BlockDefinition value, boolean visit) {
    }

    /**
     * The BlockElement visit and visitAlt, and the BlockParameter, BlockConstraint, BlockAction
     * and BlockGrip overloads further down, are all empty, so block elements keep their state when
     * visited here.
     */
    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.blocks.BlockElement value) {
    }

    @Override
    public void visit(CadFace3D value) {
    }

    @Override
    public void visit(CadAttributeDefinition value) {
    }

    @Override
    public void visit(CadTrace value) {
    }

    /**
     * Java chooses between same-named overloads by the argument's compile-time type, not its
     * runtime class, so a subclass overriding only this overload will not receive calls that
     * resolve to one of the specific dimension overloads below.
     */
    @Override
    public void visit(CadDimensionBase value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.lights.CadLightList value) {
    }

    @Override
    public void visit(CadWipeout value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.meshes.CadMesh value) {
    }

    @Override
    public void visit(CadXLine value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.leaders.CadMultiLeader value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.leaders.CadMultiLeaderStyle value) {
    }

    /**
     * The CadDictionary and CadDictionaryWithDefault overloads are separate; overriding one in a
     * subclass leaves the other empty.
     */
    @Override
    public void visit(com.belvovio.signature.internal.c.a.i.internal.dictionaries.CadDictionary value) {
    }

    @Override
    public void visit(CadAcshBox value) {
    }

    @Override
    public void visit(CadAcshBoolean value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshChamfer value) {
    }

    @Override
    public void visit(CadAcshCone value) {
    }

    @Override
    public void visit(CadAcshCylinder value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.dictionaries.CadDictionaryWithDefault value) {
    }

    @Override
    public void visit(CadHelix value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.tables.CadTable value) {
    }

    @Override
    public void visit(CadSun value) {
    }

    @Override
    public void visit(CadVertex value) {
    }

    @Override
    public void visit(CadBody value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.dimensions.CadLinearDimension value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.dimensions.CadOrdinateDimension value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.dimensions.CadDiametricDimension value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.dimensions.CadAlignedDimension value) {
    }

    @Override
    public void visit(CadCamera value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.dimensions.CadAngularDimension value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.proxies.CadProxyEntity value) {
    }

    @Override
    public void visit(CadSection value) {
    }

    @Override
    public void visit(CadImage value) {
    }

    @Override
    public void visit(CadGroup value) {
    }

    @Override
    public void visit(CadPolyline value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.sections.CadSectionSettings value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.rasters.CadRasterImageDefinition value) {
    }

    @Override
    public void visit(CadLeader value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.underlays.CadDwfUnderlay value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.underlays.CadPdfUnderlay value) {
    }

    @Override
    public void visit(CadLwPolyline value) {
    }

    @Override
    public void visit(CadLight value) {
    }

    @Override
    public void visit(CadLayout value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.c.a.i.internal.blockentities.BlockParameter value) {
    }

    @Override
    public void visit(CadMLine value) {
    }

    @Override
    public void visit(CadMaterial value) {
    }

    @Override
    public void visit(CadMLineStyle value) {
    }

    @Override
    public void visit(CadMText value) {
    }

    @Override
    public void visit(CadOle2Frame value) {
    }

    @Override
    public void visit(CadPlaceholder value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.polylines.PolyfaceMesh entity) {
    }

    @Override
    public void visit(CadLayerIndex value) {
    }

    @Override
    public void visit(CadRasterVariables value) {
    }

    @Override
    public void visit(CadSortEntsTable value) {
    }

    @Override
    public void visit(CadIdBuffer value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.acis.CadSolid3D value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.blocks.BlockConstraint value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.blocks.BlockAction value) {
    }

    @Override
    public void visitAlt(com.belvovio.signature.internal.bundled.products.cad.internal.blocks.BlockElement value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.blocks.BlockGrip value) {
    }

    @Override
    public void visit(CadXRecord value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.geolocation.CadGeoData value) {
    }

    @Override
    public void visit(CadDataTable value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.underlays.CadUnderlayDefinition value) {
    }

    @Override
    public void visit(CadDictionaryVariable value) {
    }

    @Override
    public void visit(CadAcshWedge value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshBrep value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshFillet value) {
    }

    @Override
    public void visit(CadAcshSweep value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshExtrusion value) {
    }

    @Override
    public void visit(CadAcshLoft value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.layouts.CadViewport value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshRevolve value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshHistory value) {
    }

    @Override
    public void visit(CadAcshTorus value) {
    }

    @Override
    public void visit(CadAcshSphere value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshPyramid value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshSolidHistory value) {
    }

    @Override
    public void visit(CadAcshEvaluation value) {
    }

    /**
     * SimpleList and Pair are visited like any entity type; neither body looks at the value, so
     * nothing inside them is reached through this handler.
     */
    @Override
    public void visit(SimpleList value) {
    }

    @Override
    public void visit(CadSpatialIndex value) {
    }

    @Override
    public void visit(Pair value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.objects.CadAcshImprint value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadBreakData value) {
    }

    @Override
    public void visit(CadPlotSettings value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.text.CadTextBase value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.entities.CadAssociation value) {
    }

    @Override
    public void visit(Scale value) {
    }

    @Override
    public void visit(ModelDocViewStyle value) {
    }

    @Override
    public void visit(com.belvovio.signature.internal.bundled.products.cad.internal.visualization.CadRenderSettings value) {
    }

    @Override
    public void visit(VisualStyle value) {
    }

    /**
     * This overload takes the Handle type and has no link to the handle field; it neither reads
     * nor sets that field.
     */
    @Override
    public void visit(Handle value) {
    }

    @Override
    public void visit(CadDictionaryEntry value) {
    }

    @Override
    public void visit(Hatch value) {
    }

    @Override
    public void visit(CadField value) {
    }

    @Override
    public void visit(ResourceManager value) {
    }

    @Override
    public void visit(CadDimensionAssociation value) {
    }

    /**
     * Last override; like the rest it is empty, so extended data met by a plain BlockHandler is
     * passed over rather than stored.
     */
    @Override
    public void visit(XDataEntity value) {
    }

}
