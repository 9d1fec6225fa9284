package com.belvovio.signature.internal.c.a.i.internal.dxf;

/**
 * Types names defined by the AutoCAD(R) DXF format.
 */
public final class DxfObjectTypes
{
    /**
     * Registered Application table record
     */
    public static final String regAppTableRecord = "AcDbRegAppTableRecord";

    /**
     * UCS table record
     */
    public static final String ucsTableRecord = "AcDbUCSTableRecord";

    /**
     * Arc entity
     */
    public static final String arc = "AcDbArc";

    /**
     * Attribute definition
     */
    public static final String attributeDefinition = "AcDbAttributeDefinition";

    /**
     * Text entity
     */
    public static final String text = "AcDbText";

    /**
     * Symbol tables
     */
    public static final String symbolTable = "AcDbSymbolTable";

    /**
     * BLOCK_RECORD table record
     */
    public static final String blockTableRecord = "AcDbBlockTableRecord";

    /**
     * Block Begin
     */
    public static final String blockBegin = "AcDbBlockBegin";

    /**
     * Block End
     */
    public static final String blockEnd = "AcDbBlockEnd";

    /**
     * Block Reference entity
     */
    public static final String blockReference = "AcDbBlockReference";

    /**
     * Break Data
     */
    public static final String breakData = "AcDbBreakData";

    /**
     * Break Point References
     */
    public static final String breakPointRef = "AcDbBreakPointRef";

    /**
     * Circle
     */
    public static final String circle = "AcDbCircle";

    /**
     * Color
     */
    public static final String color = "AcDbColor";

    /**
     * Attribute
     */
    public static final String attribute = "AcDbAttribute";

    /**
     * Dimension
     */
    public static final String dimension = "AcDbDimension";

    /**
     * INSERT
     */
    public static final String blockReferenceAlt = "AcDbBlockReference";

    /**
     * MINSERT, nonuniformly scaled block insert
     */
    public static final String mInsertBlock = "AcDbMInsertBlock";

    /**
     * Id Buffer data
     */
    public static final String idBuffer = "AcDbIdBuffer";

    /**
     * 2 Line Angular Dimension
     */
    public static final String twoLineAngularDimension = "AcDb2LineAngularDimension";

    /**
     * Aligned Dimension
     */
    public static final String alignedDimension = "AcDbAlignedDimension";

    /**
     * Proxy Object
     */
    public static final String proxyObject = "AcDbProxyObject";

    /**
     * Dimension Style table
     */
    public static final String dimStyleTable = "AcDbDimStyleTable";

    /**
     * Render Environment
     */
    public static final String renderEnvironment = "AcDbRenderEnvironment";

    /**
     * Render Global
     */
    public static final String renderGlobal = "AcDbRenderGlobal";

    /**
     * Navisworks Model Definition
     */
    public static final String navisworksModelDef = "AcDbNavisworksModelDef";

    /**
     * IBL Background (Image Based Lighting) object
     */
    public static final String iblBackground = "AcDbIBLBackground";

    /**
     * Proxy Entity
     */
    public static final String proxyEntity = "AcDbProxyEntity";

    /**
     * Light
     */
    public static final String light = "AcDbLight";

    /**
     * Data Table
     */
    public static final String dataTable = "AcDbDataTable";

    /**
     * Light List
     */
    public static final String lightList = "AcDbLightList";

    /**
     * Filter
     */
    public static final String filter = "AcDbFilter";

    /**
     * Spatial Filter
     */
    public static final String spatialFilter = "AcDbSpatialFilter";

    /**
     * Layer Filter
     */
    public static final String layerFilter = "AcDbLayerFilter";

    /**
     * Block Representation Data
     */
    public static final String blockRepresentationData = "AcDbBlockRepresentationData";

    /**
     * Object Context Data
     */
    public static final String objectContextData = "AcDbObjectContextData";

    /**
     * Annotative Data
     */
    public static final String annotScaleObjectContextData = "AcDbAnnotScaleObjectContextData";

    /**
     * Dimension Object Context Data
     */
    public static final String dimensionObjectContextData = "AcDbDimensionObjectContextData";

    /**
     * Aligned Dimension Object Context Data
     */
    public static final String alignedDimensionObjectContextData = "AcDbAlignedDimensionObjectContextData";

    /**
     * Dynamic Block Purge Preventer
     */
    public static final String dynamicBlockPurgePreventer = "AcDbDynamicBlockPurgePreventer";

    /**
     * EvalGraph
     */
    public static final String evalGraph = "AcDbEvalGraph";

    /**
     * Index
     */
    public static final String index = "AcDbIndex";

    /**
     * VBA project
     */
    public static final String vbaProject = "AcDbVbaProject";

    /**
     * LayerIndex
     */
    public static final String layerIndex = "AcDbLayerIndex";

    /**
     * Filtering data
     */
    public static final String amgFilterDat = "AcAmgFilterDat";

    /**
     * Associative Persistent Subentity Id Manager
     */
    public static final String assocPersSubentManager = "AcDbAssocPersSubentManager";

    /**
     * Persistent Subentity Id Manager
     */
    public static final String persSubentManager = "AcDbPersSubentManager";

    /**
     * 3 Point Angular Dimension
     */
    public static final String threePointAngularDimension = "AcDb3PointAngularDimension";

    /**
     * Dimension Associativity
     */
    public static final String dimAssoc = "AcDbDimAssoc";

    /**
     * Diametric Dimension
     */
    public static final String diametricDimension = "AcDbDiametricDimension";

    /**
     * Aligned Dimension
     */
    public static final String alignedDimensionAlt = "AcDbAlignedDimension";

    /**
     * Ordinate Dimension
     */
    public static final String ordinateDimension = "AcDbOrdinateDimension";

    /**
     * Radial Dimension
     */
    public static final String radialDimension = "AcDbRadialDimension";

    /**
     * Rotated Dimension
     */
    public static final String rotatedDimension = "AcDbRotatedDimension";

    /**
     * Dimension Style table record
     */
    public static final String dimStyleTableRecord = "AcDbDimStyleTableRecord";

    /**
     * Group
     */
    public static final String group = "AcDbGroup";

    /**
     * LAYER table record
     */
    public static final String layerTableRecord = "AcDbLayerTableRecord";

    /**
     * VPORT table record
     */
    public static final String viewportTableRecord = "AcDbViewportTableRecord";

    /**
     * VIEW table record
     */
    public static final String viewTableRecord = "AcDbViewTableRecord";

    /**
     * Symbol table records
     */
    public static final String symbolTableRecord = "AcDbSymbolTableRecord";

    /**
     * Ellipse
     */
    public static final String ellipse = "AcDbEllipse";

    /**
     * Entity
     */
    public static final String entity = "AcDbEntity";

    /**
     * Three-dimensional face
     */
    public static final String face = "AcDbFace";

    /**
     * Field List
     */
    public static final String fieldList = "AcDbFieldList";

    /**
     * Field
     */
    public static final String field = "AcDbField";

    /**
     * Location data for the drawing
     */
    public static final String geoData = "AcDbGeoData";

    /**
     * IdSet Object
     */
    public static final String idSet = "AcDbIdSet";

    /**
     * Hatch
     */
    public static final String hatch = "AcDbHatch";

    /**
     * Helix
     */
    public static final String helix = "AcDbHelix";

    /**
     * Navisworks Model
     */
    public static final String navisworksModel = "AcDbNavisworksModel";

    /**
     * Render Settings
     */
    public static final String renderSettings = "AcDbRenderSettings";

    /**
     * RapidRT Render Settings
     */
    public static final String rapidRTRenderSettings = "AcDbRapidRTRenderSettings";

    /**
     * MentalRayRenderSettings
     */
    public static final String mentalRayRenderSettings = "AcDbMentalRayRenderSettings";

    /**
     * Leader
     */
    public static final String leader = "AcDbLeader";

    /**
     * Line
     */
    public static final String line = "AcDbLine";

    /**
     * Lightweight polyline
     */
    public static final String polyline = "AcDbPolyline";

    /**
     * Layout object
     */
    public static final String layout = "AcDbLayout";

    /**
     * DWG spatial Index
     */
    public static final String spatialIndex = "AcDbSpatialIndex";

    /**
     * SubDMesh
     */
    public static final String subDMesh = "AcDbSubDMesh";

    /**
     * ModelerGeometry
     */
    public static final String modelerGeometry = "AcDbModelerGeometry";

    /**
     * MText
     */
    public static final String mText = "AcDbMText";

    /**
     * Multileader Object
     */
    public static final String mLeader = "AcDbMLeader";

    /**
     * MultileaderContextdata Object.
     */
    public static final String mLeaderContextData = "MLEADERCONTEXTDATA";

    /**
     * Empty type name
     */
    public static final String empty = "";

    /**
     * PLOTSETTINGS Object
     */
    public static final String plotSettings = "AcDbPlotSettings";

    /**
     * Point
     */
    public static final String point = "AcDbPoint";

    /**
     * 2D Polyline
     */
    public static final String twoDPolyline = "AcDb2dPolyline";

    /**
     * 3D Polyline
     */
    public static final String threeDPolyline = "AcDb3dPolyline";

    /**
     * PolyFaceMesh
     */
    public static final String polyFaceMesh = "AcDbPolyFaceMesh";

    /**
     * Polygon Mesh
     */
    public static final String polygonMesh = "AcDbPolygonMesh";

    /**
     * Proxy Entity
     */
    public static final String proxyEntityAlt = "AcDbProxyEntity";

    /**
     * Ray
     */
    public static final String ray = "AcDbRay";

    /**
     * OLE2FRAME class
     */
    public static final String ole2Frame = "AcDbOle2Frame";

    /**
     * OLEFRAME class
     */
    public static final String oleFrame = "AcDbOleFrame";

    /**
     * Section
     */
    public static final String section = "AcDbSection";

    /**
     * 2D section Manager
     */
    public static final String sectionManager = "AcDbSectionManager";

    /**
     * Section settings
     */
    public static final String sectionSettings = "AcDbSectionSettings";

    /**
     * End of Attributes or Vertices value
     */
    public static final String seqEnd = "SEQEND";

    /**
     * Shape
     */
    public static final String shape = "AcDbShape";

    /**
     * Trace
     */
    public static final String trace = "AcDbTrace";

    /**
     * 3D Solid
     */
    public static final String threeDSolid = "AcDb3dSolid";

    /**
     * Spline
     */
    public static final String spline = "AcDbSpline";

    /**
     * STYLE table record
     */
    public static final String textStyleTableRecord = "AcDbTextStyleTableRecord";

    /**
     * LTYPE table record
     */
    public static final String linetypeTableRecord = "AcDbLinetypeTableRecord";

    /**
     * Sun
     */
    public static final String sun = "AcDbSun";

    /**
     * Surface
     */
    public static final String surface = "AcDbSurface";

    /**
     * Lofted surface
     */
    public static final String loftedSurface = "AcDbLoftedSurface";

    /**
     * Revolved Surface
     */
    public static final String revolvedSurface = "AcDbRevolvedSurface";

    /**
     * SweptSurface
     */
    public static final String sweptSurface = "AcDbSweptSurface";

    /**
     * Extruded Surface
     */
    public static final String extrudedSurface = "AcDbExtrudedSurface";

    /**
     * Table
     */
    public static final String table = "AcDbTable";

    /**
     * Symbol Tables
     */
    public static final String symbolTableAlt = "AcDbSymbolTable";

    /**
     * Text entity
     */
    public static final String textAlt = "AcDbText";

    /**
     * Feature control frame
     */
    public static final String fcf = "AcDbFcf";

    /**
     * Trace
     */
    public static final String traceAlt = "AcDbTrace";

    /**
     * Underlay reference
     */
    public static final String underlayReference = "AcDbUnderlayReference";

    /**
     * Underlay definition
     */
    public static final String underlayDefinition = "AcDbUnderlayDefinition";

    /**
     * Vertex
     */
    public static final String vertex = "AcDbVertex";

    /**
     * 2D Vertex
     */
    public static final String twoDVertex = "AcDb2dVertex";

    /**
     * 3D Polyline vertex
     */
    public static final String threeDPolylineVertex = "AcDb3dPolylineVertex";

    /**
     * PolyFaceMesh vertex
     */
    public static final String polyFaceMeshVertex = "AcDbPolyFaceMeshVertex";

    /**
     * Polygon mesh vertex
     */
    public static final String polygonMeshVertex = "AcDbPolygonMeshVertex";

    /**
     * Face record
     */
    public static final String faceRecord = "AcDbFaceRecord";

    /**
     * Viewport entity
     */
    public static final String viewport = "AcDbViewport";

    /**
     * Construction line
     */
    public static final String xline = "AcDbXline";

    /**
     * XRecord
     */
    public static final String xrecord = "AcDbXrecord";

    /**
     * Cell Style Map
     */
    public static final String cellStyleMap = "AcDbCellStyleMap";

    /**
     * Raster variables
     */
    public static final String rasterVariables = "AcDbRasterVariables";

    /**
     * Wipeout variables
     */
    public static final String wipeoutVariables = "AcDbWipeoutVariables";

    /**
     * WipeOut
     */
    public static final String wipeout = "AcDbWipeout";

    /**
     * Sun study
     */
    public static final String sunStudy = "AcDbSunStudy";

    /**
     * MLINE
     */
    public static final String mline = "AcDbMline";

    /**
     * MLEADERSTYLE
     */
    public static final String mLeaderStyle = "AcDbMLeaderStyle";

    /**
     * AcDbRasterImage
     */
    public static final String rasterImage = "AcDbRasterImage";

    /**
     * RasterImageDef
     */
    public static final String rasterImageDef = "AcDbRasterImageDef";

    /**
     * RasterImageDefReactor
     */
    public static final String rasterImageDefReactor = "AcDbRasterImageDefReactor";

    /**
     * Identifies a dictionary reserved for the use of Auto CAD internal functions
     */
    public static final String dictionaryVariables = "DictionaryVariables";

    /**
     * Identifies a generic dictionary object
     */
    public static final String dictionary = "AcDbDictionary";

    /**
     * Identifies a dictionary object containing dictionary entries made by Autodesk Mfg. applications
     */
    public static final String dataDictionary = "AcmDataDictionary";

    /**
     * Identifies a dictionary entry object containing data for instantiating an IAcmScriptableDataEntryX object
     */
    public static final String dataEntry = "AcmDataEntry";

    /**
     * Identifies a dictionary entry object containing data for instantiating an IAcmScriptableObjectX object
     */
    public static final String dataEntryBlock = "AcmDataEntryBlock";

    /**
     * Sort By Entity SortentsTable data
     */
    public static final String sortentsTable = "AcDbSortentsTable";

    /**
     * An Autodesk defined dictionary object
     */
    public static final String dictionaryWithDefault = "AcDbDictionaryWithDefault";

    /**
     * Model Doc View-associated Style
     */
    public static final String modelDocViewStyle = "AcDbModelDocViewStyle";

    /**
     * EvalExpr
     */
    public static final String evalExpr = "AcDbEvalExpr";

    /**
     * BlkGrip/Operations
     */
    public static final String blockGrip = "AcDbBlockGrip";

    /**
     * BlkAlignGrip
     */
    public static final String blockAlignmentGrip = "AcDbBlockAlignmentGrip";

    /**
     * BlkBasePtParam
     */
    public static final String blockBasepointParameter = "AcDbBlockBasepointParameter";

    /**
     * BlkAction
     */
    public static final String blockAction = "AcDbBlockAction";

    /**
     * BlkStrchAction
     */
    public static final String blockStretchAction = "AcDbBlockStretchAction";

    /**
     * BlkActionWithBasePt
     */
    public static final String blockActionWithBasePt = "AcDbBlockActionWithBasePt";

    /**
     * BlkFlpAction
     */
    public static final String blockFlipAction = "AcDbBlockFlipAction";

    /**
     * BlkScaleAction
     */
    public static final String blockScaleAction = "AcDbBlockScaleAction";

    /**
     * BlkMoveAction
     */
    public static final String blockMoveAction = "AcDbBlockMoveAction";

    /**
     * BlkRtnAction
     */
    public static final String blockRotationAction = "AcDbBlockRotationAction";

    /**
     * BlkLnGrip
     */
    public static final String blockLinearGrip = "AcDbBlockLinearGrip";

    /**
     * ShHistory
     */
    public static final String shHistory = "AcDbShHistory";

    /**
     * BlkGripExpr
     */
    public static final String blockGripExpr = "AcDbBlockGripExpr";

    /**
     * BlkRtnGrip
     */
    public static final String blockRotationGrip = "AcDbBlockRotationGrip";

    /**
     * BlkVisGrip
     */
    public static final String blockVisibilityGrip = "AcDbBlockVisibilityGrip";

    /**
     * BlkXYGrip
     */
    public static final String blockXYGrip = "AcDbBlockXYGrip";

    /**
     * Dynamic block element
     */
    public static final String blockElement = "AcDbBlockElement";

    /**
     * BlkBlkParam
     */
    public static final String blockParameter = "AcDbBlockParameter";

    /**
     * BlkFlpParam
     */
    public static final String blockFlipParameter = "AcDbBlockFlipParameter";

    /**
     * BlkRtnParam
     */
    public static final String blockRotationParameter = "AcDbBlockRotationParameter";

    /**
     * Blk1PtParam
     */
    public static final String block1PtParameter = "AcDbBlock1PtParameter";

    /**
     * BlkPtParam
     */
    public static final String blockPointParameter = "AcDbBlockPointParameter";

    /**
     * Blk2PtParam
     */
    public static final String block2PtParameter = "AcDbBlock2PtParameter";

    /**
     * BlkVisParam
     */
    public static final String blockVisibilityParameter = "AcDbBlockVisibilityParameter";

    /**
     * BlkLnParam
     */
    public static final String blockLinearParameter = "AcDbBlockLinearParameter";

    /**
     * BlkAligParam
     */
    public static final String blockAlignmentParameter = "AcDbBlockAlignmentParameter";

    /**
     * AssocNetwork
     */
    public static final String assocNetwork = "AcDbAssocNetwork";

    /**
     * AssocAction
     */
    public static final String assocAction = "AcDbAssocAction";

    /**
     * Detail view style
     */
    public static final String detailViewStyle = "AcDbDetailViewStyle";

    /**
     * Material
     */
    public static final String material = "AcDbMaterial";

    /**
     * Block flip grip
     */
    public static final String blockFlipGrip = "AcDbBlockFlipGrip";

    /**
     * Multiline style
     */
    public static final String mlineStyle = "AcDbMlineStyle";

    /**
     * Scale
     */
    public static final String scale = "AcDbScale";

    /**
     * Model doc view style
     */
    public static final String modelDocViewStyleAlt = "AcDbModelDocViewStyle";

    /**
     * Sky background
     */
    public static final String skyBackground = "AcDbSkyBackground";

    /**
     * Shape history node
     */
    public static final String shHistoryNode = "AcDbShHistoryNode";

    /**
     * Shape history primitive
     */
    public static final String shPrimitive = "AcDbShPrimitive";

    /**
     * Shape history pyramid
     */
    public static final String shPyramid = "AcDbShPyramid";

    /**
     * Section view style
     */
    public static final String sectionViewStyle = "AcDbSectionViewStyle";

    /**
     * Table style
     */
    public static final String tableStyle = "AcDbTableStyle";

    /**
     * Table geometry
     */
    public static final String tableGeometry = "AcDbTableGeometry";

    /**
     * Visual style
     */
    public static final String visualStyle = "AcDbVisualStyle";

    /**
     * Linked data
     */
    public static final String linkedData = "AcDbLinkedData";

    /**
     * Linked table data
     */
    public static final String linkedTableData = "AcDbLinkedTableData";

    /**
     * Formatted table data
     */
    public static final String formattedTableData = "AcDbFormattedTableData";

    /**
     * Table content
     */
    public static final String tableContent = "AcDbTableContent";

    /**
     * Graphics data container
     */
    public static final String graphicsDataContainer = "GraphicsDataContainer";

    /**
     * Private so the class cannot be instantiated; it holds only constants. Several constants
     * share a value: blockReferenceAlt, alignedDimensionAlt, proxyEntityAlt, symbolTableAlt,
     * textAlt, traceAlt and modelDocViewStyleAlt each equal another field. A string compare cannot
     * tell such a pair apart, and the name cannot be recovered from the value alone. Most values
     * carry the "AcDb" prefix, but mLeaderContextData, seqEnd, dictionaryVariables,
     * dataDictionary, dataEntry, dataEntryBlock, amgFilterDat and graphicsDataContainer do not.
     * Matching by prefix would miss them.
     */
    private DxfObjectTypes()
    {
    }
}
