/*
 * Maps numeric type codes and class-name strings to factories that build entity, object and
 * variable instances. Five static maps are filled when the class is initialized: entities and
 * objects by code and by name, and variables by code. Each getter checks containsKey, casts the
 * stored factory to its factory type and calls create, returning null when the key is absent. Two
 * class-name lookups first parse the name into a code through the DxfClassMarker or DwgIntCode
 * enumerations, reuse the code lookups, and turn any RuntimeException into null. A few getters
 * refill a map when it is empty, and each register method clears its own map before adding, so a
 * refill replaces entries rather than stacking them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.registry;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.AttributeCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enums.DwgIntCode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enums.DxfClassMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.AlignedDimensionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.CodedEntityFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.CodedObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.DiametricDimensionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode10Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode11Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode12Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode14Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode15Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode18Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode19Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode1Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode20Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode21Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode22Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode24Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode25Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode26Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode27Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode28Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode29Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode2Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode30Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode31Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode32Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode33Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode34Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode36Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode37Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode38Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode3Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode40Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode41Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode47Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode48Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode49Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode4Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode50Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode51Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode52Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode53Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode54Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode55Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode56Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode57Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode58Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode5Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode6Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode7Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode8Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityCode9Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.EntityFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.FaceRecordFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.LayoutFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode10Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode11Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode12Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode13Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode14Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode15Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode16Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode17Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode18Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode19Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode1Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode20Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode21Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode22Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode23Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode24Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode25Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode26Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode27Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode28Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode29Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode2Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode30Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode31Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode32Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode33Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode34Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode35Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode36Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode37Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode38Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode39Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode3Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode43Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode44Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode45Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode46Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode47Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode48Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode49Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode4Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode50Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode51Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode52Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode53Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode54Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode55Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode57Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode58Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode59Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode5Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode60Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode62Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode63Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode64Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode65Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode66Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode67Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode68Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode69Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode6Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode71Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode72Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode73Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode74Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode75Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode77Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode78Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode79Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode7Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode80Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode81Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode82Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode83Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode84Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode85Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode86Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode8Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode93Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode94Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode95Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectCode9Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ObjectRecordFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.OrdinateDimensionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.PlotSettingsFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.PolyFaceMeshFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.PolyFaceMeshVertexFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.PolygonMeshFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.PolygonMeshVertexFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.Polyline2dFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.Polyline3dFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.Polyline3dVertexFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.RadialDimensionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.RasterImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.RotatedDimensionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.ThreePointAngularDimensionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.TwoLineAngularDimensionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.VariableCode1Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.VariableCode2Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.VariableCode3Factory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.Vertex2dFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.VertexFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.WipeoutFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ContextDataBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.HeaderVariables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ObjectRecord;
import com.belvovio.signature.internal.imaging.internal.entityreader.EntityRecordFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.TypeUtils;

/**
 * Holds only static state and static methods, and the private constructor blocks instances, so
 * every caller shares the same five maps.
 */
public final class EntityRegistry {
    /**
     * Keyed by integer entity codes and filled by registerEntities. It is read by getEntity,
     * getAnyEntity, getEntityForClassName, getEntityByTypeAndName and getHeaderObject. Codes here
     * are independent of objectByCode: 56 maps to EntityCode56Factory here but to a
     * PlotSettingsFactory there.
     */
    public static AttributeCollection entityByCode = new AttributeCollection();
    /**
     * Keyed by integer object codes and filled by registerObjects. It is read by getObject and,
     * through it, by getObjectForClassName.
     */
    public static AttributeCollection objectByCode = new AttributeCollection();
    /**
     * Keyed by exact class-name strings and filled by registerNamedEntities. It is read by
     * getEntityByName and isSupported.
     */
    public static AttributeCollection entityByName = new AttributeCollection();
    /**
     * Filled by registerNamedObjects and read by getObjectByName and isSupported. Besides its
     * string keys it also receives two integer keys.
     */
    public static AttributeCollection objectByName = new AttributeCollection();
    /**
     * Keyed by the codes 1, 2 and 3 only, filled by registerVariables and read by getVariable.
     */
    public static AttributeCollection variableByCode = new AttributeCollection();

    static {
        // This block must stay below the five map fields. Java runs static initializers in textual
        // order, so placing it above them would call clear on null fields. unsupportedEntityNames
        // is assigned only after this block runs, so registration code must not read it.
        registerAll();
    }

    /**
     * The order of these three names fixes the indexes 0, 1 and 2 that the switch in
     * getEntityForClassName matches. Reordering or inserting a name changes which code each name
     * resolves to.
     */
    public static final FontFormatList unsupportedEntityNames = new FontFormatList(new String[]{"3DSOLID", "3DFACE", "MLEADER"});

    private EntityRegistry() {
    }

    /**
     * Returns whatever the registered factory's create returns. An unregistered code such as 13,
     * which registerEntities skips, gives null. Unlike getEntityByTypeAndName, this method never
     * refills an empty map.
     */
    public static ContextDataBase getEntity(int typeCode) {
        return entityByCode.containsKey(typeCode) ? ((EntityFactory) entityByCode.get_Item(typeCode)).create() : null;
    }

    /**
     * EntityRecordFactory is asked first, and a non-null result from it wins even when this
     * registry also has that code. The local map is used only when that call returns null, and the
     * result is null when neither source knows the code.
     */
    public static ContextDataBase getAnyEntity(int code) {
        ContextDataBase entity = EntityRecordFactory.create(code);
        return entity != null ? entity : getEntity(code);
    }

    /**
     * Same pattern as getEntity, but against objectByCode. A code with no object factory, such as
     * 70, returns null.
     */
    public static DwgObject getObject(int typeCode) {
        return objectByCode.containsKey(typeCode) ? ((ObjectFactory) objectByCode.get_Item(typeCode)).create() : null;
    }

    /**
     * Only codes 1, 2 and 3 are registered, so any other value, for example 0 or 4, yields null.
     */
    public static ObjectRecord getVariable(int code) {
        return variableByCode.containsKey(code) ? ((ObjectRecordFactory) variableByCode.get_Item(code)).create() : null;
    }

    /**
     * Resolves a class name to an entity code by parsing it as a DxfClassMarker name, then
     * delegates to getEntity. The try block also covers getEntity, so an exception thrown by a
     * factory's create is swallowed as well, and the caller sees null for unknown names, failed
     * parses and failing factories alike.
     */
    public static ContextDataBase getEntityForClassName(String className) {
        try {
            // These names are looked up under the name of a fixed entity code
            switch (unsupportedEntityNames.indexOf(className)) {
                // "3DSOLID" sits at index 0. It is replaced by the name of the DxfClassMarker
                // constant with value 2, which parses back to code 2, so getEntity(2) runs
                // EntityCode2Factory.
                case 0:
                    className = TypeUtils.getEnumName(DxfClassMarker.class, 2L);
                    break;

                // "3DFACE" sits at index 1 and becomes the name of the constant with value 1. The
                // lookup then lands on EntityCode1Factory.
                case 1:
                    className = TypeUtils.getEnumName(DxfClassMarker.class, 1L);
                    break;

                // "MLEADER" sits at index 2 and becomes the name of the constant with value 25.
                // The lookup then lands on EntityCode25Factory.
                case 2:
                    className = TypeUtils.getEnumName(DxfClassMarker.class, 25L);
                    break;
            }

            // Any name that matched no case is parsed unchanged. If parse throws a
            // RuntimeException, the catch below turns it into null. The long result is narrowed to
            // int before the map lookup.
            int code = (int) EnumBase.parse(TypeHelper.getType(DxfClassMarker.class), className);
            // A name that parses to a code without a registered factory still returns null,
            // through getEntity.
            return getEntity(code);
        } catch (RuntimeException e) {
        }

        // Reached only when something inside the try block threw a RuntimeException.
        return null;
    }

    /**
     * Parses against DwgIntCode rather than DxfClassMarker, so entity and object names resolve
     * through different enumerations. A RuntimeException from the parse or from the factory's
     * create is converted to null.
     */
    public static DwgObject getObjectForClassName(String className) {
        try {
            // The parsed value is narrowed to int to match the integer keys in objectByCode.
            int code = (int) EnumBase.parse(TypeHelper.getType(DwgIntCode.class), className);
            return getObject(code);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Builds a lookup key by joining the DxfClassMarker name for structureName with entityName,
     * then creates an instance from the factory stored under that key, or returns null.
     */
    public static ContextDataBase getEntityByTypeAndName(int structureName, String entityName) {
        // The map is refilled only when it is empty. Because registerEntities clears first,
        // calling it here cannot duplicate entries.
        if (entityByCode.size() == 0) {
            registerEntities();
        }

        // The joined key is computed once for containsKey and again for get_Item. Any change to
        // how it is built must be made in both places, or the check and the fetch will disagree.
        if (entityByCode.containsKey(StringUtils.join(new String[]{TypeUtils.getEnumName(DxfClassMarker.class, structureName), entityName}))) {
            return ((EntityFactory) entityByCode.get_Item(StringUtils.join(new String[]{TypeUtils.getEnumName(DxfClassMarker.class, structureName), entityName}))).create();
        }

        return null;
    }

    /**
     * Returns a HeaderVariables built directly with its constructor. EntityCode2Factory is never
     * called here; the presence of code 2 only decides between a new instance and null.
     */
    public static HeaderVariables getHeaderObject() {
        // When entityByCode is empty, registerAll rebuilds all five maps, not only this one.
        if (entityByCode.size() == 0) {
            registerAll();
        }

        return entityByCode.containsKey(2)
                ? new HeaderVariables()
                : null;
    }

    /**
     * Matches the exact string keys from registerNamedEntities. For example, "AcDb2dVertex"
     * creates through Vertex2dFactory, and a name that is not registered gives null.
     */
    public static ContextDataBase getEntityByName(String name) {
        if (entityByName.size() == 0) {
            registerEntities();
        }

        return entityByName.containsKey(name) ? ((EntityFactory) entityByName.get_Item(name)).create() : null;
    }

    /**
     * Matches entries from registerNamedObjects without any refill. For example, "AcDbLayout"
     * creates through LayoutFactory.
     */
    public static DwgObject getObjectByName(String name) {
        return objectByName.containsKey(name) ? ((ObjectFactory) objectByName.get_Item(name)).create() : null;
    }

    /**
     * Reports true only when the name is registered with a non-null factory. No instance is
     * created and no map is refilled. entityByName is checked first, and objectByName is consulted
     * only when the entity map lacks the key, so a null entry in entityByName gives false even if
     * objectByName holds a factory for that name. For example, "AcDbLayout" is absent from
     * entityByName but present in objectByName, so the result is true.
     */
    public static boolean isSupported(String name) {
        boolean result = false;

        if (entityByName.containsKey(name)) {
            result = entityByName.get_Item(name) != null;
        } else if (objectByName.containsKey(name)) {
            result = objectByName.get_Item(name) != null;
        }

        return result;
    }

    /**
     * Runs from the static initializer and again from getHeaderObject when entityByCode is empty.
     * Each call rebuilds every map from scratch.
     */
    private static void registerAll() {
        // registerEntities clears and fills entityByCode, and registerNamedEntities clears and
        // fills entityByName; each touches only its own map.
        registerEntities();
        registerNamedEntities();
        // registerObjects and registerNamedObjects likewise fill only objectByCode and
        // objectByName, and registerVariables fills only variableByCode. The five calls therefore
        // have no ordering dependency on each other.
        registerObjects();
        registerNamedObjects();
        registerVariables();
    }

    /**
     * Registers 51 distinct codes between 1 and 58. The codes 13, 16, 17, 23, 35, 39 and 42 are
     * not registered, so getEntity returns null for them.
     */
    private static void registerEntities() {
        // Clearing first lets getEntityByTypeAndName and getEntityByName call this method again
        // without stacking a second set of entries.
        entityByCode.clear();
        entityByCode.addItem(49, new EntityCode49Factory());
        entityByCode.addItem(51, new EntityCode51Factory());
        entityByCode.addItem(4, new EntityCode4Factory());
        entityByCode.addItem(7, new EntityCode7Factory());
        entityByCode.addItem(3, new EntityCode3Factory());
        entityByCode.addItem(32, new EntityCode32Factory());
        entityByCode.addItem(24, new EntityCode24Factory());
        // CodedEntityFactory receives the same code it is stored under, so codes 45, 44 and 43
        // share one factory class that is told apart by its argument. A new entry must pass the
        // same number as its key.
        entityByCode.addItem(45, new CodedEntityFactory(45));
        entityByCode.addItem(44, new CodedEntityFactory(44));
        entityByCode.addItem(43, new CodedEntityFactory(43));
        entityByCode.addItem(48, new EntityCode48Factory());
        entityByCode.addItem(38, new EntityCode38Factory());
        entityByCode.addItem(30, new EntityCode30Factory());
        // Code 46 uses VertexFactory, the same class registered as "AcDbVertex" in entityByName.
        // The two maps hold separate instances of it.
        entityByCode.addItem(46, new VertexFactory());
        entityByCode.addItem(10, new EntityCode10Factory());
        entityByCode.addItem(41, new EntityCode41Factory());
        entityByCode.addItem(26, new EntityCode26Factory());
        entityByCode.addItem(31, new EntityCode31Factory());
        entityByCode.addItem(33, new EntityCode33Factory());
        entityByCode.addItem(29, new EntityCode29Factory());
        entityByCode.addItem(28, new EntityCode28Factory());
        entityByCode.addItem(50, new EntityCode50Factory());
        entityByCode.addItem(34, new EntityCode34Factory());
        entityByCode.addItem(20, new EntityCode20Factory());
        entityByCode.addItem(19, new EntityCode19Factory());
        entityByCode.addItem(12, new EntityCode12Factory());
        entityByCode.addItem(37, new EntityCode37Factory());
        // Code 2 also acts as the guard that getHeaderObject checks before returning a
        // HeaderVariables.
        entityByCode.addItem(2, new EntityCode2Factory());
        entityByCode.addItem(8, new EntityCode8Factory());
        entityByCode.addItem(21, new EntityCode21Factory());
        entityByCode.addItem(9, new EntityCode9Factory());
        entityByCode.addItem(11, new EntityCode11Factory());
        entityByCode.addItem(15, new EntityCode15Factory());
        entityByCode.addItem(22, new EntityCode22Factory());
        entityByCode.addItem(5, new EntityCode5Factory());
        entityByCode.addItem(27, new EntityCode27Factory());
        entityByCode.addItem(6, new EntityCode6Factory());
        entityByCode.addItem(40, new EntityCode40Factory());
        entityByCode.addItem(47, new EntityCode47Factory());
        entityByCode.addItem(1, new EntityCode1Factory());
        entityByCode.addItem(18, new EntityCode18Factory());
        entityByCode.addItem(25, new EntityCode25Factory());
        entityByCode.addItem(54, new EntityCode54Factory());
        entityByCode.addItem(55, new EntityCode55Factory());
        entityByCode.addItem(56, new EntityCode56Factory());
        entityByCode.addItem(58, new EntityCode58Factory());
        entityByCode.addItem(57, new EntityCode57Factory());
        entityByCode.addItem(14, new EntityCode14Factory());
        entityByCode.addItem(36, new EntityCode36Factory());
        entityByCode.addItem(52, new EntityCode52Factory());
        entityByCode.addItem(53, new EntityCode53Factory());
    }

    /**
     * Keys are exact class-name strings, matched without case folding or trimming by
     * getEntityByName and isSupported. They are grouped as dimensions, vertex kinds, polyline and
     * mesh containers, and image-like entities.
     */
    private static void registerNamedEntities() {
        entityByName.clear();
        // The seven dimension kinds each have their own factory class.
        entityByName.addItem("AcDb2LineAngularDimension", new TwoLineAngularDimensionFactory());
        entityByName.addItem("AcDbAlignedDimension", new AlignedDimensionFactory());
        entityByName.addItem("AcDbRotatedDimension", new RotatedDimensionFactory());
        entityByName.addItem("AcDbRadialDimension", new RadialDimensionFactory());
        entityByName.addItem("AcDbDiametricDimension", new DiametricDimensionFactory());
        entityByName.addItem("AcDbOrdinateDimension", new OrdinateDimensionFactory());
        entityByName.addItem("AcDb3PointAngularDimension", new ThreePointAngularDimensionFactory());

        // The six vertex and face-record kinds that make up the polyline and mesh containers
        // registered next.
        entityByName.addItem("AcDbVertex", new VertexFactory());
        entityByName.addItem("AcDb2dVertex", new Vertex2dFactory());
        entityByName.addItem("AcDb3dPolylineVertex", new Polyline3dVertexFactory());
        entityByName.addItem("AcDbPolyFaceMeshVertex", new PolyFaceMeshVertexFactory());
        entityByName.addItem("AcDbFaceRecord", new FaceRecordFactory());
        entityByName.addItem("AcDbPolygonMeshVertex", new PolygonMeshVertexFactory());

        // The container types for 2D and 3D polylines and for the two mesh kinds.
        entityByName.addItem("AcDb2dPolyline", new Polyline2dFactory());
        entityByName.addItem("AcDb3dPolyline", new Polyline3dFactory());
        entityByName.addItem("AcDbPolyFaceMesh", new PolyFaceMeshFactory());
        entityByName.addItem("AcDbPolygonMesh", new PolygonMeshFactory());

        // Wipeout and raster image entities are reachable only through this name map, since no
        // entry in registerEntities uses their factories.
        entityByName.addItem("AcDbWipeout", new WipeoutFactory());
        entityByName.addItem("AcDbRasterImage", new RasterImageFactory());
    }

    /**
     * Registers codes from 1 to 95, with gaps such as 70, 87 to 92 and 96 onward, for which
     * getObject returns null.
     */
    private static void registerObjects() {
        objectByCode.clear();
        // PlotSettingsFactory is registered under two codes. Each instance is given the same code
        // as its key, matching the CodedEntityFactory pattern in registerEntities.
        objectByCode.addItem(56, new PlotSettingsFactory(56));
        objectByCode.addItem(61, new PlotSettingsFactory(61));
        objectByCode.addItem(93, new ObjectCode93Factory());
        objectByCode.addItem(52, new ObjectCode52Factory());
        objectByCode.addItem(53, new ObjectCode53Factory());
        objectByCode.addItem(45, new ObjectCode45Factory());
        objectByCode.addItem(43, new ObjectCode43Factory());
        objectByCode.addItem(44, new ObjectCode44Factory());
        objectByCode.addItem(73, new ObjectCode73Factory());
        objectByCode.addItem(62, new ObjectCode62Factory());
        objectByCode.addItem(85, new ObjectCode85Factory());
        objectByCode.addItem(27, new ObjectCode27Factory());
        objectByCode.addItem(78, new ObjectCode78Factory());
        objectByCode.addItem(58, new ObjectCode58Factory());
        objectByCode.addItem(4, new ObjectCode4Factory());
        objectByCode.addItem(66, new ObjectCode66Factory());
        objectByCode.addItem(59, new ObjectCode59Factory());
        objectByCode.addItem(29, new ObjectCode29Factory());
        objectByCode.addItem(94, new ObjectCode94Factory());
        objectByCode.addItem(95, new ObjectCode95Factory());
        objectByCode.addItem(75, new ObjectCode75Factory());
        objectByCode.addItem(77, new ObjectCode77Factory());
        objectByCode.addItem(86, new ObjectCode86Factory());
        objectByCode.addItem(3, new ObjectCode3Factory());
        objectByCode.addItem(38, new ObjectCode38Factory());
        objectByCode.addItem(67, new ObjectCode67Factory());
        objectByCode.addItem(64, new ObjectCode64Factory());
        objectByCode.addItem(63, new ObjectCode63Factory());
        objectByCode.addItem(65, new ObjectCode65Factory());
        objectByCode.addItem(83, new ObjectCode83Factory());
        objectByCode.addItem(82, new ObjectCode82Factory());
        objectByCode.addItem(84, new ObjectCode84Factory());
        objectByCode.addItem(5, new ObjectCode5Factory());
        objectByCode.addItem(72, new ObjectCode72Factory());
        objectByCode.addItem(49, new ObjectCode49Factory());
        objectByCode.addItem(69, new ObjectCode69Factory());
        objectByCode.addItem(68, new ObjectCode68Factory());
        objectByCode.addItem(81, new ObjectCode81Factory());
        objectByCode.addItem(79, new ObjectCode79Factory());
        // Codes 76, 40, 41 and 42 share CodedObjectFactory, and each instance is constructed with
        // its own key.
        objectByCode.addItem(76, new CodedObjectFactory(76));
        objectByCode.addItem(40, new CodedObjectFactory(40));
        objectByCode.addItem(41, new CodedObjectFactory(41));
        objectByCode.addItem(42, new CodedObjectFactory(42));
        objectByCode.addItem(80, new ObjectCode80Factory());
        objectByCode.addItem(7, new ObjectCode7Factory());
        objectByCode.addItem(1, new ObjectCode1Factory());
        objectByCode.addItem(2, new ObjectCode2Factory());
        objectByCode.addItem(74, new ObjectCode74Factory());
        objectByCode.addItem(8, new ObjectCode8Factory());
        objectByCode.addItem(9, new ObjectCode9Factory());
        objectByCode.addItem(47, new ObjectCode47Factory());
        objectByCode.addItem(17, new ObjectCode17Factory());
        objectByCode.addItem(20, new ObjectCode20Factory());
        objectByCode.addItem(14, new ObjectCode14Factory());
        objectByCode.addItem(37, new ObjectCode37Factory());
        objectByCode.addItem(36, new ObjectCode36Factory());
        objectByCode.addItem(23, new ObjectCode23Factory());
        objectByCode.addItem(33, new ObjectCode33Factory());
        objectByCode.addItem(34, new ObjectCode34Factory());
        objectByCode.addItem(22, new ObjectCode22Factory());
        objectByCode.addItem(19, new ObjectCode19Factory());
        objectByCode.addItem(71, new ObjectCode71Factory());
        objectByCode.addItem(60, new ObjectCode60Factory());
        objectByCode.addItem(57, new ObjectCode57Factory());
        objectByCode.addItem(55, new ObjectCode55Factory());
        objectByCode.addItem(50, new ObjectCode50Factory());
        objectByCode.addItem(6, new ObjectCode6Factory());
        objectByCode.addItem(21, new ObjectCode21Factory());
        objectByCode.addItem(15, new ObjectCode15Factory());
        objectByCode.addItem(13, new ObjectCode13Factory());
        objectByCode.addItem(32, new ObjectCode32Factory());
        objectByCode.addItem(18, new ObjectCode18Factory());
        objectByCode.addItem(35, new ObjectCode35Factory());
        objectByCode.addItem(31, new ObjectCode31Factory());
        objectByCode.addItem(12, new ObjectCode12Factory());
        objectByCode.addItem(16, new ObjectCode16Factory());
        objectByCode.addItem(46, new ObjectCode46Factory());
        objectByCode.addItem(30, new ObjectCode30Factory());
        objectByCode.addItem(11, new ObjectCode11Factory());
        objectByCode.addItem(28, new ObjectCode28Factory());
        objectByCode.addItem(24, new ObjectCode24Factory());
        objectByCode.addItem(25, new ObjectCode25Factory());
        objectByCode.addItem(26, new ObjectCode26Factory());
        objectByCode.addItem(39, new ObjectCode39Factory());
        objectByCode.addItem(10, new ObjectCode10Factory());
        objectByCode.addItem(48, new ObjectCode48Factory());
        objectByCode.addItem(54, new ObjectCode54Factory());
        objectByCode.addItem(51, new ObjectCode51Factory());
    }

    /**
     * Fills the object name map with two class-name entries plus two integer-keyed entries.
     */
    private static void registerNamedObjects() {
        objectByName.clear();
        // Uses the no-argument PlotSettingsFactory constructor, unlike the two code-bearing
        // instances in registerObjects.
        objectByName.addItem("AcDbPlotSettings", new PlotSettingsFactory());
        objectByName.addItem("AcDbLayout", new LayoutFactory());

        // Integer keys 45 and 43 are added to the same map as the name strings. They use the same
        // factory classes as those codes in objectByCode, but as separate instances.
        objectByName.addItem(45, new ObjectCode45Factory());
        objectByName.addItem(43, new ObjectCode43Factory());
    }

    /**
     * Only three variable codes exist, and clearing first keeps a rebuild through registerAll from
     * adding duplicates.
     */
    private static void registerVariables() {
        variableByCode.clear();
        variableByCode.addItem(1, new VariableCode1Factory());
        variableByCode.addItem(2, new VariableCode2Factory());
        variableByCode.addItem(3, new VariableCode3Factory());
    }
}
