/*
 * Turns a set of drawing objects into DXF group-code and value pairs sent to a DataWriter: cell
 * style maps, entity and object references, extended data, section view styles, layout settings,
 * render settings and dimension styles. Each private method takes one object plus the DataWriter
 * and emits that object's pairs in a fixed order. Most stored values go straight to writeEntries,
 * while single values are formatted and passed to writeEntry. Some methods add a raw code 100
 * subclass marker between groups, and all but writeCellStyleMap end with the object's trailing
 * groups. None of these methods reads the class fields, so they share no state beyond the
 * DataWriter they are given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.GroupCode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.GroupCodeSet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.containers.pairs.CodeValuePair;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enums.CellStyleSection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.CellStyleMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.DimensionStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.EntityReferences;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.ExtendedData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.ObjectReferences;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.SectionViewStyle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.MentalRayRenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RapidRTRenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderGlobal;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.RenderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgIntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.system.TypeUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public class DxfWriter implements DxfEntityWriter {
    private final BaseStream output;
    private final Layout document;

    /**
     * Writes a cell style map as nested named blocks. Each block opens with a code 1 value formed
     * as "<section name>_BEGIN" and closes with a code 309 value "<section name>_END". For a
     * section whose name is N, this gives "N_BEGIN" and "N_END". The section names come from
     * CellStyleSection via TypeUtils.getName.
     */
    private void writeCellStyleMap(CellStyleMap cellStyleMap, String str, DataWriter dw) {
        // The map's code 90 value comes from the "AcDbCellStyleMap" subclass group and is written
        // before the size check. An empty map therefore still produces this one pair and nothing
        // else.
        writeEntry(dw, GroupCode.fromInt(90), formatValue(cellStyleMap.subclassGroups.get_Item("AcDbCellStyleMap").getByCode(90)));
        if (cellStyleMap.getCellStyles().size() > 0) {
            Iterator iterator = cellStyleMap.getCellStyles().iterator();
            // The finally block disposes the iterator if it is Disposable, even when a write
            // throws part way through the loop.
            try {
                while (iterator.hasNext()) {
                    CellStyle item = (CellStyle) iterator.next();
                    // Every cell style gets this code 300 header, whether or not it has a format.
                    writeEntry(dw, GroupCode.fromInt(300), TypeUtils.getName(CellStyleSection.class, 92L));
                    // With a null format the whole format block, including its borders, is
                    // skipped, and output goes straight to the style's own block below.
                    if (item.getFormat() != null) {
                        writeEntry(dw, GroupCode.fromInt(1), StringUtils.format("{0}_{1}", new Object[]{TypeUtils.getName(CellStyleSection.class, 87L), "BEGIN"}));
                        writeEntryWithOptions(dw, GroupCode.fromInt(90), formatValue(item.getFormat().subclassGroups.get_Item("").getByCode(90)), 0, 3, 6);
                        // The format's codes are split across several writeDictionaryEntries
                        // calls. 170, 91, 92, 62 and 93 go here, 171 goes after the content-format
                        // block and 94 goes after the extra-group block. This split sets where
                        // those codes land between the nested blocks.
                        writeDictionaryEntries(dw, item.getFormat().subclassGroups, "", true, GroupCodeSet.of(GroupCodeSet.toCodes(new int[]{170, 91, 92, 62, 93})));
                        // The content-format sub-block is written only when one exists. A null
                        // content format leaves no 300 header and no BEGIN/END pair for it.
                        if (item.getFormat().getContentFormat() != null) {
                            writeEntry(dw, GroupCode.fromInt(300), TypeUtils.getName(CellStyleSection.class, 88L));
                            writeEntry(dw, GroupCode.fromInt(1), StringUtils.format("{0}_{1}", new Object[]{TypeUtils.getName(CellStyleSection.class, 88L), "BEGIN"}));
                            writeEntryWithOptions(dw, GroupCode.fromInt(90), formatValue(item.getFormat().getContentFormat().subclassGroups.get_Item("").getByCode(90)), 0, 3, 6);
                            // Only the listed content-format codes are selected from its subclass
                            // group. A code outside this set is not written by this call.
                            writeDictionaryEntries(dw, item.getFormat().getContentFormat().subclassGroups, "", true, GroupCodeSet.of(GroupCodeSet.toCodes(new int[]{90, 91, 92, 93, 300, 40, 140, 94, 62, 340, 144})));
                            writeEntry(dw, GroupCode.fromInt(309), StringUtils.format("{0}_{1}", new Object[]{TypeUtils.getName(CellStyleSection.class, 88L), "END"}));
                        }
                        writeDictionaryEntries(dw, item.getFormat().subclassGroups, "", true, GroupCodeSet.of(GroupCodeSet.toCodes(new int[]{171})));
                        if (item.getFormat().getExtraGroups() != null) {
                            writeEntry(dw, GroupCode.fromInt(301), TypeUtils.getName(CellStyleSection.class, 89L));
                            writeEntry(dw, GroupCode.fromInt(1), StringUtils.format("{0}_{1}", new Object[]{TypeUtils.getName(CellStyleSection.class, 91L), "BEGIN"}));
                            // Extra groups are written one by one under each group's own code,
                            // with its value passed through unformatted. No code filtering is
                            // applied here.
                            Iterator iterator2 = item.getFormat().getExtraGroups().getGroups().iterator();
                            try {
                                while (iterator2.hasNext()) {
                                    DwgEntity dwgEntity = (DwgEntity) iterator2.next();
                                    writeEntry(dw, GroupCode.fromInt(dwgEntity.getCode()), dwgEntity.getValue());
                                }
                            } finally {
                                if (TypeHelper.isInstanceOf(iterator2, Disposable.class)) {
                                    ((Disposable) iterator2).dispose();
                                }
                            }
                            writeEntry(dw, GroupCode.fromInt(309), StringUtils.format("{0}_{1}", new Object[]{TypeUtils.getName(CellStyleSection.class, 91L), "END"}));
                        }
                        // Code 94 is written after the extra groups and just before the borders.
                        writeDictionaryEntries(dw, item.getFormat().subclassGroups, "", true, GroupCodeSet.of(GroupCodeSet.toCodes(new int[]{94})));
                        // Each border is preceded by its bit flag: 1, 2, 4, ...
                        DwgIntegerValue seq = new DwgIntegerValue();
                        seq.setValue(Integer.valueOf(1));
                        ObjectList borders = item.getFormat().getBorders();
                        // The borders are walked by index over the ObjectList, so no iterator
                        // needs disposing. With zero borders, no code 95 pair is written.
                        for (int i = 0; i < borders.size(); i++) {
                            writeEntry(dw, GroupCode.fromInt(95), formatValue(seq));
                            CellBorder border = (CellBorder) borders.get_Item(i);
                            writeEntry(dw, GroupCode.fromInt(302), TypeUtils.getName(CellStyleSection.class, 90L));
                            writeEntry(dw, GroupCode.fromInt(1), StringUtils.format("{0}_{1}", new Object[]{TypeUtils.getName(CellStyleSection.class, 90L), "BEGIN"}));
                            // Each border block mirrors the format block: a 302 header, BEGIN, a
                            // code 90 value passed through writeEntryWithOptions, the selected
                            // codes, then END.
                            writeEntryWithOptions(dw, GroupCode.fromInt(90), formatValue(border.subclassGroups.get_Item("").getByCode(90)), 0, 3, 6);
                            writeDictionaryEntries(dw, border.subclassGroups, "", true, GroupCodeSet.of(GroupCodeSet.toCodes(new int[]{91, 62, 92, 340, 93, 40})));
                            writeEntry(dw, GroupCode.fromInt(309), StringUtils.format("{0}_{1}", new Object[]{TypeUtils.getName(CellStyleSection.class, 90L), "END"}));
                            // The flag doubles only after the current border has been written.
                            // Three borders get flags 1, 2 and 4, and seq ends at 8. Because int
                            // multiplication wraps, a 32nd border would get Integer.MIN_VALUE.
                            seq.setValue(Integer.valueOf(seq.getValue().intValue() * 2));
                        }
                        // Closes the format block only after all borders, so the border blocks sit
                        // inside it.
                        writeEntry(dw, GroupCode.fromInt(309), StringUtils.format("{0}_{1}", new Object[]{TypeUtils.getName(CellStyleSection.class, 87L), "END"}));
                    }
                    // The style's own block is written for every cell style, after its format
                    // block when there is one. It holds code 90 followed by codes 91 and 300 from
                    // its subclass group.
                    writeEntry(dw, GroupCode.fromInt(1), StringUtils.format("{0}_{1}", new Object[]{TypeUtils.getName(CellStyleSection.class, 92L), "BEGIN"}));
                    writeEntry(dw, GroupCode.fromInt(90), formatValue(item.subclassGroups.get_Item("").getByCode(90)));
                    writeDictionaryEntries(dw, item.subclassGroups, "", true, GroupCodeSet.of(GroupCodeSet.toCodes(new int[]{91, 300})));
                    writeEntry(dw, GroupCode.fromInt(309), StringUtils.format("{0}_{1}", new Object[]{TypeUtils.getName(CellStyleSection.class, 92L), "END"}));
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * The subclass group named by str is walked in iteration order. Each entry's key is ignored,
     * and only the DwgReference value is handed to writeEntries. The trailing groups follow once
     * all entries are written.
     */
    private void writeEntityReferences(EntityReferences entityReferences, String str, DataWriter dw) {
        Iterator iterator = entityReferences.subclassGroups.get_Item(str).iterator();
        try {
            while (iterator.hasNext()) {
                writeEntries(dw, (DwgReference) ((KeyValuePair2) iterator.next()).getValue());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeEntries(dw, entityReferences.getTrailingGroups());
    }

    /**
     * Each item key is an Integer used directly as the group code. For example, an item keyed 5 is
     * written under group code 5 with its formatted DwgReference value. The trailing groups are
     * appended after all items.
     */
    private void writeExtendedData(ExtendedData extendedData, DataWriter dw) {
        Iterator iterator = extendedData.getItems().iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2 item = (KeyValuePair2) iterator.next();
                writeEntry(dw, GroupCode.fromInt(((Integer) item.getKey()).intValue()), formatValue((DwgReference) item.getValue()));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeEntries(dw, extendedData.getTrailingGroups());
    }

    /**
     * Writes in three stages: the subclass group named by str, then the AcDbSectionViewStyle
     * marker, then the items keyed by group code. The trailing groups come last.
     */
    private void writeSectionViewStyle(SectionViewStyle sectionViewStyle, String str, DataWriter dw) {
        Iterator iterator = sectionViewStyle.subclassGroups.get_Item(str).iterator();
        try {
            while (iterator.hasNext()) {
                // Entries here are CodeValuePair, not KeyValuePair2 as in the reference writers.
                // The pair's code is not used, and only its value reaches writeEntries.
                writeEntries(dw, (DwgReference) ((CodeValuePair) iterator.next()).getValue());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The marker sits between the generic subclass entries and the style's own items, so
        // anything moved across this call changes which subclass a reader attributes it to.
        writeRawEntry(dw, "100", "AcDbSectionViewStyle");
        Iterator iterator2 = sectionViewStyle.getItems().iterator();
        try {
            while (iterator2.hasNext()) {
                KeyValuePair2 item = (KeyValuePair2) iterator2.next();
                // As in writeExtendedData, the Integer key becomes the group code and the value is
                // formatted before writing.
                writeEntry(dw, GroupCode.fromInt(((Integer) item.getKey()).intValue()), formatValue((DwgReference) item.getValue()));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator2, Disposable.class)) {
                ((Disposable) iterator2).dispose();
            }
        }
        writeEntries(dw, sectionViewStyle.getTrailingGroups());
    }

    /**
     * Writes four fixed pairs, codes 90, 70, 71 and 72, each with an int value formatted by
     * formatInt. The trailing groups follow.
     */
    private void writeLayoutSettings(LayoutSettings layoutSettings, DataWriter dw) {
        writeEntry(dw, GroupCode.fromInt(90), formatInt(layoutSettings.getCode90Value()));
        writeEntry(dw, GroupCode.fromInt(70), formatInt(layoutSettings.getCode70Value()));
        writeEntry(dw, GroupCode.fromInt(71), formatInt(layoutSettings.getCode71Value()));
        writeEntry(dw, GroupCode.fromInt(72), formatInt(layoutSettings.getCode72Value()));
        writeEntries(dw, layoutSettings.getTrailingGroups());
    }

    /**
     * Follows the same pattern as writeEntityReferences: values of the subclass group named by
     * str, in iteration order with keys ignored, then the trailing groups.
     */
    private void writeObjectReferences(ObjectReferences objectReferences, String str, DataWriter dw) {
        Iterator iterator = objectReferences.subclassGroups.get_Item(str).iterator();
        try {
            while (iterator.hasNext()) {
                writeEntries(dw, (DwgReference) ((KeyValuePair2) iterator.next()).getValue());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeEntries(dw, objectReferences.getTrailingGroups());
    }

    /**
     * Output order equals call order. Settings 11 through 20 come before the
     * AcDbRapidRTRenderSettings marker, and the later calls follow it, so moving a call across the
     * marker changes the subclass it is read under.
     */
    private void writeRapidRenderSettings(RapidRTRenderSettings rapidRenderSettings, DataWriter dw) {
        writeEntries(dw, rapidRenderSettings.getSetting11());
        writeEntries(dw, rapidRenderSettings.getSetting12());
        writeEntries(dw, rapidRenderSettings.getSetting13());
        writeEntries(dw, rapidRenderSettings.getSetting14());
        writeEntries(dw, rapidRenderSettings.getSetting15());
        writeEntries(dw, rapidRenderSettings.getSetting16());
        writeEntries(dw, rapidRenderSettings.getSetting17());
        writeEntries(dw, rapidRenderSettings.getSetting18());
        writeEntries(dw, rapidRenderSettings.getSetting19());
        writeEntries(dw, rapidRenderSettings.getSetting20());
        writeRawEntry(dw, "100", "AcDbRapidRTRenderSettings");
        writeEntries(dw, rapidRenderSettings.getSetting21());
        writeEntries(dw, rapidRenderSettings.getSetting22());
        writeEntries(dw, rapidRenderSettings.getSetting23());
        writeEntries(dw, rapidRenderSettings.getSetting24());
        writeEntries(dw, rapidRenderSettings.getSetting25());
        writeEntries(dw, rapidRenderSettings.getSetting26());
        writeEntries(dw, rapidRenderSettings.getSetting27());
        writeEntries(dw, rapidRenderSettings.getSetting28());
        writeEntries(dw, rapidRenderSettings.getSetting13());
        writeEntries(dw, rapidRenderSettings.getTrailingGroups());
    }

    /**
     * Writes settings 11 through 19 in numeric order, then the trailing groups. There is no
     * subclass marker in this method.
     */
    private void writeRenderSettings(RenderSettings renderSettings, DataWriter dw) {
        writeEntries(dw, renderSettings.getSetting11());
        writeEntries(dw, renderSettings.getSetting12());
        writeEntries(dw, renderSettings.getSetting13());
        writeEntries(dw, renderSettings.getSetting14());
        writeEntries(dw, renderSettings.getSetting15());
        writeEntries(dw, renderSettings.getSetting16());
        writeEntries(dw, renderSettings.getSetting17());
        writeEntries(dw, renderSettings.getSetting18());
        writeEntries(dw, renderSettings.getSetting19());
        writeEntries(dw, renderSettings.getTrailingGroups());
    }

    /**
     * Writes settings 11 through 22 in numeric order, then the trailing groups.
     */
    private void writeRenderEnvironment(RenderEnvironment renderEnvironment, DataWriter dw) {
        writeEntries(dw, renderEnvironment.getSetting11());
        writeEntries(dw, renderEnvironment.getSetting12());
        writeEntries(dw, renderEnvironment.getSetting13());
        writeEntries(dw, renderEnvironment.getSetting14());
        writeEntries(dw, renderEnvironment.getSetting15());
        writeEntries(dw, renderEnvironment.getSetting16());
        writeEntries(dw, renderEnvironment.getSetting17());
        writeEntries(dw, renderEnvironment.getSetting18());
        writeEntries(dw, renderEnvironment.getSetting19());
        writeEntries(dw, renderEnvironment.getSetting20());
        writeEntries(dw, renderEnvironment.getSetting21());
        writeEntries(dw, renderEnvironment.getSetting22());
        writeEntries(dw, renderEnvironment.getTrailingGroups());
    }

    /**
     * The getters here are called out of numeric order, for example 16 before 15 and 33 before 32.
     * Because output follows call order, renumbering or sorting these calls would change the
     * written sequence.
     */
    private void writeMentalRayRenderSettings(MentalRayRenderSettings mentalRaySettings, DataWriter dw) {
        writeEntries(dw, mentalRaySettings.getSetting11());
        writeEntries(dw, mentalRaySettings.getSetting12());
        writeEntries(dw, mentalRaySettings.getSetting13());
        writeEntries(dw, mentalRaySettings.getSetting16());
        writeEntries(dw, mentalRaySettings.getSetting15());
        writeEntries(dw, mentalRaySettings.getSetting17());
        writeEntries(dw, mentalRaySettings.getSetting19());
        writeEntries(dw, mentalRaySettings.getSetting18());
        writeEntries(dw, mentalRaySettings.getSetting14());
        // Splits the pairs around the AcDbMentalRayRenderSettings marker. The nine calls above
        // precede it, and every later call is read under this subclass.
        writeRawEntry(dw, "100", "AcDbMentalRayRenderSettings");
        writeEntries(dw, mentalRaySettings.getSetting20());
        writeEntries(dw, mentalRaySettings.getSetting21());
        writeEntries(dw, mentalRaySettings.getSetting22());
        writeEntries(dw, mentalRaySettings.getSetting23());
        writeEntries(dw, mentalRaySettings.getSetting24());
        writeEntries(dw, mentalRaySettings.getSetting25());
        writeEntries(dw, mentalRaySettings.getSetting26());
        writeEntries(dw, mentalRaySettings.getSetting27());
        writeEntries(dw, mentalRaySettings.getSetting28());
        writeEntries(dw, mentalRaySettings.getSetting29());
        writeEntries(dw, mentalRaySettings.getSetting30());
        writeEntries(dw, mentalRaySettings.getSetting31());
        writeEntries(dw, mentalRaySettings.getSetting33());
        writeEntries(dw, mentalRaySettings.getSetting32());
        writeEntries(dw, mentalRaySettings.getSetting34());
        writeEntries(dw, mentalRaySettings.getSetting35());
        writeEntries(dw, mentalRaySettings.getSetting36());
        writeEntries(dw, mentalRaySettings.getSetting37());
        writeEntries(dw, mentalRaySettings.getSetting38());
        writeEntries(dw, mentalRaySettings.getSetting39());
        writeEntries(dw, mentalRaySettings.getSetting45());
        writeEntries(dw, mentalRaySettings.getSetting46());
        writeEntries(dw, mentalRaySettings.getSetting47());
        writeEntries(dw, mentalRaySettings.getSetting48());
        writeEntries(dw, mentalRaySettings.getSetting49());
        writeEntries(dw, mentalRaySettings.getSetting50());
        writeEntries(dw, mentalRaySettings.getSetting51());
        writeEntries(dw, mentalRaySettings.getSetting52());
        writeEntries(dw, mentalRaySettings.getSetting53());
        writeEntries(dw, mentalRaySettings.getSetting54());
        writeEntries(dw, mentalRaySettings.getSetting55());
        writeEntries(dw, mentalRaySettings.getSetting56());
        writeEntries(dw, mentalRaySettings.getSetting57());
        writeEntries(dw, mentalRaySettings.getSetting58());
        writeEntries(dw, mentalRaySettings.getSetting59());
        writeEntries(dw, mentalRaySettings.getSetting60());
        writeEntries(dw, mentalRaySettings.getSetting61());
        writeEntries(dw, mentalRaySettings.getSetting62());
        writeEntries(dw, mentalRaySettings.getSetting63());
        writeEntries(dw, mentalRaySettings.getSetting64());
        writeEntries(dw, mentalRaySettings.getSetting65());
        writeEntries(dw, mentalRaySettings.getSetting66());
        writeEntries(dw, mentalRaySettings.getSetting67());
        writeEntries(dw, mentalRaySettings.getSetting68());
        writeEntries(dw, mentalRaySettings.getTrailingGroups());
    }

    /**
     * Writes settings 11 through 16 in numeric order, then the trailing groups.
     */
    private void writeRenderGlobal(RenderGlobal renderGlobal, DataWriter dw) {
        writeEntries(dw, renderGlobal.getSetting11());
        writeEntries(dw, renderGlobal.getSetting12());
        writeEntries(dw, renderGlobal.getSetting13());
        writeEntries(dw, renderGlobal.getSetting14());
        writeEntries(dw, renderGlobal.getSetting15());
        writeEntries(dw, renderGlobal.getSetting16());
        writeEntries(dw, renderGlobal.getTrailingGroups());
    }

    /**
     * Writes settings 11 and 12, then the two points, then setting 13, then the trailing groups.
     */
    private void writeDimensionStyle(DimensionStyle dimensionStyle, DataWriter dw) {
        writeEntries(dw, dimensionStyle.getSetting11());
        writeEntries(dw, dimensionStyle.getSetting12());
        // Each coordinate is handed to writeEntries on its own, in x, y, z order, with the first
        // point fully written before the second.
        writeEntries(dw, dimensionStyle.getFirstPoint().getX());
        writeEntries(dw, dimensionStyle.getFirstPoint().getY());
        writeEntries(dw, dimensionStyle.getFirstPoint().getZ());
        writeEntries(dw, dimensionStyle.getSecondPoint().getX());
        writeEntries(dw, dimensionStyle.getSecondPoint().getY());
        writeEntries(dw, dimensionStyle.getSecondPoint().getZ());
        writeEntries(dw, dimensionStyle.getSetting13());
        writeEntries(dw, dimensionStyle.getTrailingGroups());
    }

}
