/*
 * Keeps a process-wide cache of PresetGeometry objects keyed by shape-type integer. At class
 * initialization, buildKeys registers every ShapeType value with a null entry. Entries are filled
 * on first request by getOrCreate, which runs the one factory bound to that number. Every read and
 * write of the cache inside getOrCreate happens under one lock, so concurrent callers see a single
 * instance per type once it exists. Types -1 and 5 share one instance.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ShapeTypeRegistry {
    /**
     * Built during class initialization, before any call can reach getOrCreate. A null value means
     * "known type, geometry not built yet".
     */
    private static final Dictionary<Integer, PresetGeometry> registry = buildKeys();
    /**
     * Guards every access to registry in getOrCreate. Because each factory runs while the lock is
     * held, a slow factory delays lookups of all other types too.
     */
    private static final Object registryLock = new Object();

    // Lazily creates and caches the geometry of a shape type; -1 shares the entry of type 5.
    public static PresetGeometry getOrCreate(int shapeType) {
        // The check, the factory call and the store happen in one critical section. Without it,
        // two threads could both see null and each build and store a different instance for the
        // same type.
        synchronized (registryLock) {
            PresetGeometry definitionBase = registry.get_Item(shapeType);
            // Both a registered-but-unbuilt type and a factory that previously returned null land
            // here, so a null result is rebuilt on the next call rather than cached.
            if (definitionBase == null) {
                // Every integer from 1 through 187, plus -1, has its own case. Any other value,
                // including 0, falls to default and stores nothing.
                switch (shapeType) {
                    case -1:
                    case 5: {
                        // The instance is always stored under 5 first, whichever of the two keys
                        // was requested, so the -1 entry can be copied from it on the next line.
                        registry.set_Item(5, ArrowPresets.create());
                        // Both keys now hold the same object, so a later request for either one
                        // finds it non-null. A mutation made through one is also visible through
                        // the other.
                        registry.set_Item(-1, registry.get_Item(5));
                        break;
                    }
                    case 1: {
                        // Each case stores the result under shapeType itself. The final lookup
                        // after the switch reads the same key and returns the new object without a
                        // second factory call.
                        registry.set_Item(shapeType, ChartStyleFactory.createChartStyleData());
                        break;
                    }
                    case 2: {
                        registry.set_Item(shapeType, LineStyleData.createSample());
                        break;
                    }
                    case 3: {
                        registry.set_Item(shapeType, PresetGeometryFactory3.create());
                        break;
                    }
                    case 4: {
                        registry.set_Item(shapeType, ShapeTableData.create());
                        break;
                    }
                    case 6: {
                        registry.set_Item(shapeType, DefaultSettingsFactory.create());
                        break;
                    }
                    case 7: {
                        registry.set_Item(shapeType, PresetGeometryDataAlt.createGeometry());
                        break;
                    }
                    case 8: {
                        registry.set_Item(shapeType, GeometryPresetFactory.create());
                        break;
                    }
                    case 9: {
                        registry.set_Item(shapeType, PresetSource9.create());
                        break;
                    }
                    // The factory method names vary from case to case, but each result is stored
                    // as a PresetGeometry, so every factory must return a type assignable to it.
                    case 10: {
                        registry.set_Item(shapeType, PresetSource10.create());
                        break;
                    }
                    case 11: {
                        registry.set_Item(shapeType, PresetTextGeometryFactory.createGeometry());
                        break;
                    }
                    case 12: {
                        registry.set_Item(shapeType, GeometryPresetFactory2.createPresetDefinitions());
                        break;
                    }
                    case 13: {
                        registry.set_Item(shapeType, ShapeGeometryPresets2.create());
                        break;
                    }
                    case 14: {
                        registry.set_Item(shapeType, PresetShapeFactory5.buildPresetShapes());
                        break;
                    }
                    case 15: {
                        registry.set_Item(shapeType, ShapeGeometryPresetA2.createGeometry());
                        break;
                    }
                    case 16: {
                        registry.set_Item(shapeType, AdjustedGeometryFactory.createAdjustedGeometry());
                        break;
                    }
                    case 17: {
                        registry.set_Item(shapeType, PresetSource17.create());
                        break;
                    }
                    case 18: {
                        registry.set_Item(shapeType, ShapePresetAltFactory.buildPresets());
                        break;
                    }
                    case 19: {
                        registry.set_Item(shapeType, PresetShapeDefinitions3.create());
                        break;
                    }
                    case 20: {
                        registry.set_Item(shapeType, PresetSource20.create());
                        break;
                    }
                    case 21: {
                        registry.set_Item(shapeType, ShapePresetFactory.buildPresets());
                        break;
                    }
                    case 22: {
                        registry.set_Item(shapeType, AdjustableShapeGeometryFactory.buildAdjustableGeometry());
                        break;
                    }
                    case 23: {
                        registry.set_Item(shapeType, PresetGeometryFactory6.create());
                        break;
                    }
                    case 24: {
                        registry.set_Item(shapeType, PresetSource24.create());
                        break;
                    }
                    case 25: {
                        registry.set_Item(shapeType, PresetShapeGeometry2.createAdjustPresets());
                        break;
                    }
                    case 26: {
                        registry.set_Item(shapeType, PresetGeometries.createPreset());
                        break;
                    }
                    case 27: {
                        registry.set_Item(shapeType, FormulaDefaults.createDefaults());
                        break;
                    }
                    case 28: {
                        registry.set_Item(shapeType, PresetShapeGeometry.createGeometry());
                        break;
                    }
                    case 29: {
                        registry.set_Item(shapeType, PresetGeometryFactory13.createGeometry());
                        break;
                    }
                    case 30: {
                        registry.set_Item(shapeType, PresetGeometryTable.createDefaultGeometry());
                        break;
                    }
                    case 31: {
                        registry.set_Item(shapeType, PresetSource31.create());
                        break;
                    }
                    case 32: {
                        registry.set_Item(shapeType, PresetShapeGuidesB.createPresetGuidesB());
                        break;
                    }
                    case 33: {
                        registry.set_Item(shapeType, PresetSource33.create());
                        break;
                    }
                    case 34: {
                        registry.set_Item(shapeType, PresetGeometryDefinitions.create());
                        break;
                    }
                    case 35: {
                        registry.set_Item(shapeType, ShapeGuideFactory.createShapeGuides());
                        break;
                    }
                    case 36: {
                        registry.set_Item(shapeType, PresetGeometryFactory15.createGeometry());
                        break;
                    }
                    case 37: {
                        registry.set_Item(shapeType, ShapeGuidesFactory.createShapeGuides());
                        break;
                    }
                    case 38: {
                        registry.set_Item(shapeType, PresetShapeFactory.createDefinition());
                        break;
                    }
                    case 39: {
                        registry.set_Item(shapeType, ChartPresets.createPresets());
                        break;
                    }
                    case 40: {
                        registry.set_Item(shapeType, PresetSource40.create());
                        break;
                    }
                    case 41: {
                        registry.set_Item(shapeType, CircularArrowPresetData.createGeometry());
                        break;
                    }
                    case 42: {
                        registry.set_Item(shapeType, PresetGeometryTableA.createShapeGeometryA());
                        break;
                    }
                    case 43: {
                        registry.set_Item(shapeType, ShapeGuideTable.buildDefinitions());
                        break;
                    }
                    case 44: {
                        registry.set_Item(shapeType, PresetGeometryFactory20.createPresetGeometry());
                        break;
                    }
                    case 45: {
                        registry.set_Item(shapeType, PresetShapeFactory2.createPresetGeometry());
                        break;
                    }
                    case 46: {
                        registry.set_Item(shapeType, PresetGeometryCatalog.getDefinition());
                        break;
                    }
                    case 47: {
                        registry.set_Item(shapeType, PresetGeometryData2.getPresetDefinition());
                        break;
                    }
                    case 48: {
                        registry.set_Item(shapeType, ShapeGuidesFactoryAlt.createShapeGuides());
                        break;
                    }
                    case 49: {
                        registry.set_Item(shapeType, PresetGeometryFactory.create());
                        break;
                    }
                    case 50: {
                        registry.set_Item(shapeType, PresetGeometryData5.createGeometry());
                        break;
                    }
                    case 51: {
                        registry.set_Item(shapeType, ShapeGeometryPresets.createPresetDefinition());
                        break;
                    }
                    case 52: {
                        registry.set_Item(shapeType, ShapeGeometryPresetFactory.createGeometry());
                        break;
                    }
                    case 53: {
                        registry.set_Item(shapeType, PresetGeometryFactory10.createGeometry());
                        break;
                    }
                    case 54: {
                        registry.set_Item(shapeType, PresetGeometryFactory12.create());
                        break;
                    }
                    case 55: {
                        registry.set_Item(shapeType, ShapeGeometryFactory3.createGeometry());
                        break;
                    }
                    case 56: {
                        registry.set_Item(shapeType, ShapeGeometryPresetB.createPresetB());
                        break;
                    }
                    case 57: {
                        registry.set_Item(shapeType, PresetSource57.create());
                        break;
                    }
                    case 58: {
                        registry.set_Item(shapeType, PresetSource58.create());
                        break;
                    }
                    case 59: {
                        registry.set_Item(shapeType, PresetGeometryData3.getPresetGeometries());
                        break;
                    }
                    case 60: {
                        registry.set_Item(shapeType, PresetGeometryFactory9.createPresetDefinition());
                        break;
                    }
                    case 61: {
                        registry.set_Item(shapeType, PresetShapeGeometryFactory.createGeometry());
                        break;
                    }
                    case 62: {
                        registry.set_Item(shapeType, ShapeGeometryWithAdjustments.createAdjustedGeometry());
                        break;
                    }
                    case 63: {
                        registry.set_Item(shapeType, PresetShapeDefinitions2.createPresetGeometry());
                        break;
                    }
                    case 64: {
                        registry.set_Item(shapeType, PresetGeometryData.createDefinition());
                        break;
                    }
                    case 65: {
                        registry.set_Item(shapeType, PresetSource65.create());
                        break;
                    }
                    // If a factory throws, nothing is stored for its type. The exception
                    // propagates, the monitor is released on exit, and the next call tries the
                    // same factory again.
                    case 66: {
                        registry.set_Item(shapeType, PresetSource66.create());
                        break;
                    }
                    case 67: {
                        registry.set_Item(shapeType, PresetSource67.create());
                        break;
                    }
                    case 68: {
                        registry.set_Item(shapeType, PresetGeometryLookup.createPresetTable());
                        break;
                    }
                    case 69: {
                        registry.set_Item(shapeType, PresetShapeDefinitions6.createDefinition());
                        break;
                    }
                    case 70: {
                        registry.set_Item(shapeType, PresetSource70.create());
                        break;
                    }
                    case 71: {
                        registry.set_Item(shapeType, PresetShapeDefinitions4.createShapeDefinition());
                        break;
                    }
                    case 72: {
                        registry.set_Item(shapeType, PresetGeometryFactory5.createDefinition());
                        break;
                    }
                    case 73: {
                        registry.set_Item(shapeType, PresetShapeGeometryB.build());
                        break;
                    }
                    case 74: {
                        registry.set_Item(shapeType, PresetGeometryFactory4.createBevelDefinition());
                        break;
                    }
                    case 75: {
                        registry.set_Item(shapeType, PresetGeometryFactoryC.createGeometry());
                        break;
                    }
                    case 76: {
                        registry.set_Item(shapeType, PresetGeometryTableB.createShapeGeometryB());
                        break;
                    }
                    case 77: {
                        registry.set_Item(shapeType, DefaultChartData.createDefaults());
                        break;
                    }
                    case 78: {
                        registry.set_Item(shapeType, ShapeDefinitions.createPresetDefinitions());
                        break;
                    }
                    case 79: {
                        registry.set_Item(shapeType, PresetShapeGeometryTable.createPresetShapeGeometry());
                        break;
                    }
                    case 80: {
                        registry.set_Item(shapeType, PresetGeometryTable4.createPresetGeometry());
                        break;
                    }
                    case 81: {
                        registry.set_Item(shapeType, PresetGeometryFactoryB.createGeometry());
                        break;
                    }
                    case 82: {
                        registry.set_Item(shapeType, PresetSource82.create());
                        break;
                    }
                    case 83: {
                        registry.set_Item(shapeType, PresetShapeData.createPresetGeometry());
                        break;
                    }
                    case 84: {
                        registry.set_Item(shapeType, ChartTemplates.createDefaults());
                        break;
                    }
                    case 85: {
                        registry.set_Item(shapeType, PresetGeometryDefinitions2.createPresetGeometry());
                        break;
                    }
                    case 86: {
                        registry.set_Item(shapeType, PresetShapeGuidesA.createPresetGuidesA());
                        break;
                    }
                    case 87: {
                        registry.set_Item(shapeType, AdjustmentDataFactory.createAdjustmentModel());
                        break;
                    }
                    case 88: {
                        registry.set_Item(shapeType, ArcPresetGeometry.createArcGeometry());
                        break;
                    }
                    case 89: {
                        registry.set_Item(shapeType, ArcGeometryFactory.createArcGeometry());
                        break;
                    }
                    case 90: {
                        registry.set_Item(shapeType, PresetSource90.create());
                        break;
                    }
                    case 91: {
                        registry.set_Item(shapeType, AdjustableGeometryFactory.createAdjustableGeometry());
                        break;
                    }
                    case 92: {
                        registry.set_Item(shapeType, PresetSource92.create());
                        break;
                    }
                    case 93: {
                        registry.set_Item(shapeType, PresetFactory.createPresets());
                        break;
                    }
                    case 94: {
                        registry.set_Item(shapeType, PresetGeometryData4.createGeometry());
                        break;
                    }
                    case 95: {
                        registry.set_Item(shapeType, PresetGeometries2.create());
                        break;
                    }
                    case 96: {
                        registry.set_Item(shapeType, DefaultOptionsFactory.createDefaults());
                        break;
                    }
                    case 97: {
                        registry.set_Item(shapeType, PresetSource97.create());
                        break;
                    }
                    case 98: {
                        registry.set_Item(shapeType, PresetSource98.create());
                        break;
                    }
                    case 99: {
                        registry.set_Item(shapeType, PresetSource99.create());
                        break;
                    }
                    case 100: {
                        registry.set_Item(shapeType, ArrowShapeGeometryFactory.createGeometry());
                        break;
                    }
                    case 101: {
                        registry.set_Item(shapeType, DefaultChartTemplate.createDefaultTemplate());
                        break;
                    }
                    case 102: {
                        registry.set_Item(shapeType, PresetGeometryDataOne.create());
                        break;
                    }
                    case 103: {
                        registry.set_Item(shapeType, PresetShapeDefinitions.buildPresetDefinition());
                        break;
                    }
                    case 104: {
                        registry.set_Item(shapeType, ShapeGeometryPresetB2.createGeometry());
                        break;
                    }
                    case 105: {
                        registry.set_Item(shapeType, PresetGeometryFactory8.createPresets());
                        break;
                    }
                    case 106: {
                        registry.set_Item(shapeType, PresetGeometryFactory2.createPresetGeometry());
                        break;
                    }
                    case 107: {
                        registry.set_Item(shapeType, PresetSource107.create());
                        break;
                    }
                    case 108: {
                        registry.set_Item(shapeType, ConnectorPreset4.create());
                        break;
                    }
                    case 109: {
                        registry.set_Item(shapeType, ConnectorPreset6.create());
                        break;
                    }
                    case 110: {
                        registry.set_Item(shapeType, PresetSource110.create());
                        break;
                    }
                    case 111: {
                        registry.set_Item(shapeType, PresetSource111.create());
                        break;
                    }
                    case 112: {
                        registry.set_Item(shapeType, PresetShapeFactory3.createPresetShape());
                        break;
                    }
                    case 113: {
                        registry.set_Item(shapeType, PresetGeometryFactory11.createPresetGeometry());
                        break;
                    }
                    case 114: {
                        registry.set_Item(shapeType, PresetShapeFactory4.createPresetGeometry());
                        break;
                    }
                    case 115: {
                        registry.set_Item(shapeType, CharacterToken.create());
                        break;
                    }
                    case 116: {
                        registry.set_Item(shapeType, PresetShapeGeometry3.buildGeometry());
                        break;
                    }
                    case 117: {
                        registry.set_Item(shapeType, ShapeGeometryFactory5.createGeometry());
                        break;
                    }
                    case 118: {
                        registry.set_Item(shapeType, PresetGeometryFactory21.createPresetGeometry());
                        break;
                    }
                    case 119: {
                        registry.set_Item(shapeType, PresetSource119.create());
                        break;
                    }
                    case 120: {
                        registry.set_Item(shapeType, PresetSource120.create());
                        break;
                    }
                    // As with every case here, the factory runs only when this key's entry is
                    // null. After the first successful non-null build, later calls return the
                    // cached object from the fast path below.
                    case 121: {
                        registry.set_Item(shapeType, ZoneRulesData.getZoneRules());
                        break;
                    }
                    case 122: {
                        registry.set_Item(shapeType, GeometryPresets.create());
                        break;
                    }
                    case 123: {
                        registry.set_Item(shapeType, PresetSource123.create());
                        break;
                    }
                    case 124: {
                        registry.set_Item(shapeType, PresetGeometryTable2.createPresetGeometry());
                        break;
                    }
                    case 125: {
                        registry.set_Item(shapeType, PresetSource125.create());
                        break;
                    }
                    case 126: {
                        registry.set_Item(shapeType, ShapeGeometryPresets3.getPresetGeometry());
                        break;
                    }
                    case 127: {
                        registry.set_Item(shapeType, DefaultTableStyleFactory.createDefaultTableStyle());
                        break;
                    }
                    case 128: {
                        registry.set_Item(shapeType, PresetGeometryFactory19.createPresetShape());
                        break;
                    }
                    case 129: {
                        registry.set_Item(shapeType, PresetGeometryFactory16.createPresetGeometry());
                        break;
                    }
                    case 130: {
                        registry.set_Item(shapeType, PresetGeometryTable5.createPresetGeometry());
                        break;
                    }
                    case 131: {
                        registry.set_Item(shapeType, DefaultTables.create());
                        break;
                    }
                    case 132: {
                        registry.set_Item(shapeType, TableDataFactory2.createTables());
                        break;
                    }
                    case 133: {
                        registry.set_Item(shapeType, PresetSource133.create());
                        break;
                    }
                    case 134: {
                        registry.set_Item(shapeType, DefaultsFactory.create());
                        break;
                    }
                    case 135: {
                        registry.set_Item(shapeType, ChartTemplateFactory.create());
                        break;
                    }
                    case 136: {
                        registry.set_Item(shapeType, ShapeDefaults.createShapeSet());
                        break;
                    }
                    case 137: {
                        registry.set_Item(shapeType, ShapeGeometryPresetA.createPresetA());
                        break;
                    }
                    case 138: {
                        registry.set_Item(shapeType, ShapeGeometryFactory4.createPresetGeometry());
                        break;
                    }
                    case 139: {
                        registry.set_Item(shapeType, PresetSource139.create());
                        break;
                    }
                    case 140: {
                        registry.set_Item(shapeType, PresetGeometryBuilder.createDefinition());
                        break;
                    }
                    case 141: {
                        registry.set_Item(shapeType, DefaultTableData.createDefaultTables());
                        break;
                    }
                    case 142: {
                        registry.set_Item(shapeType, ChordGeometryFactory.createChordGeometry());
                        break;
                    }
                    case 143: {
                        registry.set_Item(shapeType, PresetGeometryFactory18.createPresetGeometry());
                        break;
                    }
                    case 144: {
                        registry.set_Item(shapeType, CdDataFactory.createCdModel());
                        break;
                    }
                    case 145: {
                        registry.set_Item(shapeType, MathOperatorTable.create());
                        break;
                    }
                    case 146: {
                        registry.set_Item(shapeType, PresetTableFactory.createPresetTable());
                        break;
                    }
                    case 147: {
                        registry.set_Item(shapeType, PresetGeometryDataTwo.create());
                        break;
                    }
                    case 148: {
                        registry.set_Item(shapeType, LineTemplates.createDefault());
                        break;
                    }
                    case 149: {
                        registry.set_Item(shapeType, SimplePresetTable.createSimplePresetTable());
                        break;
                    }
                    case 150: {
                        registry.set_Item(shapeType, PresetSource150.create());
                        break;
                    }
                    case 151: {
                        registry.set_Item(shapeType, DefaultStyleFactory.createDefaults());
                        break;
                    }
                    case 152: {
                        registry.set_Item(shapeType, MathNarySymbolTable.create());
                        break;
                    }
                    case 153: {
                        registry.set_Item(shapeType, ConnectorPresets.create());
                        break;
                    }
                    case 154: {
                        registry.set_Item(shapeType, PresetSource154.create());
                        break;
                    }
                    case 155: {
                        registry.set_Item(shapeType, DefaultTimelineFactory.createDefaultTimeline());
                        break;
                    }
                    case 156: {
                        registry.set_Item(shapeType, TableStyleDefaults.createDefaults());
                        break;
                    }
                    case 157: {
                        registry.set_Item(shapeType, SampleDataFactory.create());
                        break;
                    }
                    case 158: {
                        registry.set_Item(shapeType, ShapePresets3.createPresets());
                        break;
                    }
                    case 159: {
                        registry.set_Item(shapeType, PresetGeometryFactory7.createPresetGeometry());
                        break;
                    }
                    case 160: {
                        registry.set_Item(shapeType, PresetFactory2.create());
                        break;
                    }
                    case 161: {
                        registry.set_Item(shapeType, SeriesTemplateFactory.create());
                        break;
                    }
                    case 162: {
                        registry.set_Item(shapeType, PresetGeometryTable3.createDefinitions());
                        break;
                    }
                    case 163: {
                        registry.set_Item(shapeType, PresetTable.createPresetTable());
                        break;
                    }
                    case 164: {
                        registry.set_Item(shapeType, ConnectorPresetData.createGeometry());
                        break;
                    }
                    case 165: {
                        registry.set_Item(shapeType, FormatDefinitionFactory.create());
                        break;
                    }
                    case 166: {
                        registry.set_Item(shapeType, ChartTypeDefinitions.createDefinitions());
                        break;
                    }
                    case 167: {
                        registry.set_Item(shapeType, GlyphBuilder.create());
                        break;
                    }
                    case 168: {
                        registry.set_Item(shapeType, ShapeGeometryFactory2.buildGeometry());
                        break;
                    }
                    case 169: {
                        registry.set_Item(shapeType, StyleTableFactory.createDefaultStyles());
                        break;
                    }
                    case 170: {
                        registry.set_Item(shapeType, ShapeGeometryBase.createPresetGeometry());
                        break;
                    }
                    case 171: {
                        registry.set_Item(shapeType, DefaultTables2.createTables());
                        break;
                    }
                    case 172: {
                        registry.set_Item(shapeType, ShapeGuideDefaults.createDefaults());
                        break;
                    }
                    case 173: {
                        registry.set_Item(shapeType, PresetSource173.create());
                        break;
                    }
                    case 174: {
                        registry.set_Item(shapeType, PresetSource174.create());
                        break;
                    }
                    case 175: {
                        registry.set_Item(shapeType, ShapeGeometryFactory.createShapeGeometry());
                        break;
                    }
                    case 176: {
                        registry.set_Item(shapeType, ShapePresets.create());
                        break;
                    }
                    case 177: {
                        registry.set_Item(shapeType, PresetShapeGeometryA.build());
                        break;
                    }
                    case 178: {
                        registry.set_Item(shapeType, PresetGeometryFactory22.buildPresetDefinition());
                        break;
                    }
                    case 179: {
                        registry.set_Item(shapeType, CalloutShapeGeometryFactory.createGeometry());
                        break;
                    }
                    case 180: {
                        registry.set_Item(shapeType, PresetGeometryFactory14.createShapeGeometry());
                        break;
                    }
                    case 181: {
                        registry.set_Item(shapeType, PresetShapeDefinitions5.createDefinition());
                        break;
                    }
                    case 182: {
                        registry.set_Item(shapeType, PresetGeometryFactory17.createPresetGeometry());
                        break;
                    }
                    case 183: {
                        registry.set_Item(shapeType, DefaultMetricsTable.createDefaultMetrics());
                        break;
                    }
                    case 184: {
                        registry.set_Item(shapeType, TableDataFactory.createDefaultTable());
                        break;
                    }
                    case 185: {
                        registry.set_Item(shapeType, DefaultLayoutFactory.createDefault());
                        break;
                    }
                    case 186: {
                        registry.set_Item(shapeType, MathStyleDefaults.create());
                        break;
                    }
                    // The last numbered case. Any type added beyond 187 needs its own case here,
                    // or it falls to default and getOrCreate returns null for it.
                    case 187: {
                        registry.set_Item(shapeType, AltPresetFactory.create());
                        break;
                    }
                    // Nothing is stored for unlisted numbers, so the lookup that follows returns
                    // the same null that was found above.
                    default:
                        break;
                }
                // Re-reads the entry instead of keeping the factory result in a local. This one
                // statement then serves every case, including the -1/5 pair where a request for -1
                // returns the object stored under 5.
                return registry.get_Item(shapeType);
            }
            // Fast path for an entry that already exists; no factory runs and the cached instance
            // itself is returned.
            return definitionBase;
        }
    }

    // Registers every ShapeType value with no geometry created yet.
    private static Dictionary<Integer, PresetGeometry> buildKeys() {
        // Every key starts with a null value; getOrCreate treats that null as the signal to build
        // the entry.
        Dictionary<Integer, PresetGeometry> collection = new Dictionary<Integer, PresetGeometry>();
        // Enumerates the ShapeType values through the runtime type helper instead of a Java
        // values() call.
        Iterator iterator = Enum.getValues(TypeHelper.typeOf(ShapeType.class)).iterator();
        try {
            while (iterator.hasNext()) {
                Object currentType = iterator.next();
                // addItem inserts each key once, with no geometry built yet.
                collection.addItem(TypeHelper.getInt(currentType, 11), null);
            }
        } finally {
            // Disposes the iterator only when it implements IDisposable; the finally block runs
            // even if conversion or insertion throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Returned before registryLock is initialized, which is harmless because buildKeys never
        // uses the lock.
        return collection;
    }

}
