/*
 * Writes drawing objects as DXF text, one group-code line followed by its value, through a shared
 * TextWriter. Each private method handles one object kind and usually calls the writer for its
 * parent kind first, so that inherited fields come before the kind's own fields. A subclass
 * section begins with a code-100 marker that names the class, and values are turned into text by
 * the format helpers before they are written. Most methods finish with the object's extended data.
 * The root dictionary writes its own data and then passes each entry to writeObject, so nested
 * objects follow their dictionary in the output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockActionWithBasePoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockLinearParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockScaleAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockStretchAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.StretchEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dictionaries.DictionaryBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dictionaries.RootDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporting.Exporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.DxfObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.ExtendedDataGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.Group;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.LayerFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.Layout;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.LightList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.PlotSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.RasterImageDefReactor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.SpatialIndex;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.VisibilityGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeCheck;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Convert;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CodedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.StringValue;
import com.belvovio.signature.internal.c.a.pd.internal.io.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.textio.TextWriter;

import java.util.Iterator;

/**
 * Implements Exporter, so this class is driven through that interface; the methods below all write
 * into the TextWriter they are given and return nothing.
 */
public class DxfWriter implements Exporter {

    private final Stream output;
    private final DxfDocument document;

    /**
     * Writes the shared block-element data, then the AcDbBlockAction section. Callers for derived
     * action kinds run this first and then add their own marker, so the base marker always comes
     * before the derived one.
     */
    private void writeBlockAction(BlockAction action, TextWriter writer) {
        writeBlockElement(action, writer);
        writeEntries(writer, Convert.toString(100), "AcDbBlockAction");
        // Each coded value supplies its own group code, so the order and set of codes follow the
        // list exactly; an empty list writes only the marker line.
        Iterator iterator = action.getActionValues().iterator();
        try {
            while (iterator.hasNext()) {
                CodedValue value = (CodedValue) iterator.next();
                writeEntries(writer, Convert.toString(value.getCode()), formatValue(value));
            }
        } finally {
            // Disposal sits in finally so the iterator is released even when a write throws
            // partway through the list. The same pattern is used for every loop in this class.
            if (TypeCheck.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Reads the extended-data group at the fixed index 1, not a group looked up by name. The
        // action's extended data must therefore hold at least two groups, and the pairs of that
        // group are copied here code by code.
        Iterator pairIterator = ((ExtendedDataGroup) action.getExtendedData().getGroups().get_Item(1)).getValues().iterator();
        try {
            while (pairIterator.hasNext()) {
                GroupCodeValue pair = (GroupCodeValue) pairIterator.next();
                writeEntries(writer, Convert.toString(pair.getCode()), pair.getValue());
            }
        } finally {
            if (TypeCheck.isInstance(pairIterator, Disposable.class)) {
                ((Disposable) pairIterator).dispose();
            }
        }
    }

    /**
     * Output order is base action data, then base-point data, then the AcDbBlockScaleAction marker
     * and scale values, then extended data last.
     */
    private void writeBlockScaleAction(BlockScaleAction action, TextWriter writer) {
        writeBlockAction(action, writer);
        writeBlockActionWithBasePoint(action, writer);
        writeEntries(writer, Convert.toString(100), "AcDbBlockScaleAction");
        Iterator iterator = action.getScaleValues().iterator();
        try {
            while (iterator.hasNext()) {
                CodedValue value = (CodedValue) iterator.next();
                writeEntries(writer, Convert.toString(value.getCode()), formatValue(value));
            }
        } finally {
            if (TypeCheck.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The extended data goes at the very end, after all class sections, so that readers meet
        // every typed field before the trailing data.
        writeExtendedData(writer, action.getExtendedData());
    }

    /**
     * Unlike the scale action, this method writes no base-point data and does not call
     * writeExtendedData at the end. Its extended-data group at index 2 is written in the middle of
     * the class fields.
     */
    private void writeBlockStretchAction(BlockStretchAction action, TextWriter writer) {
        writeBlockAction(action, writer);
        writeEntries(writer, Convert.toString(100), "AcDbBlockStretchAction");
        // writeField also receives the owner and the class name. Each value here is unwrapped from
        // its holder and then formatted: the two counts as int, the two flags as short.
        writeField(action.owner, writer, 92, formatInt(action.getStretchCount().getValue().intValue()), "AcDbBlockStretchAction");
        writeField(action.owner, writer, 301, action.getTypeCode().getValue(), "AcDbBlockStretchAction");
        writeField(action.owner, writer, 93, formatInt(action.getRepeatCount().getValue().intValue()), "AcDbBlockStretchAction");
        writeField(action.owner, writer, 302, action.getSecondCode().getValue(), "AcDbBlockStretchAction");
        writeField(action.owner, writer, 72, formatShort(action.getFlag1().getValue().shortValue()), "AcDbBlockStretchAction");
        // This group sits at the fixed index 2, so the groups list must have at least three
        // entries. Its pairs are placed between codes 72 and 73, and moving this loop would change
        // where they appear in the output.
        Iterator pairIterator = ((ExtendedDataGroup) action.getExtendedData().getGroups().get_Item(2)).getValues().iterator();
        try {
            while (pairIterator.hasNext()) {
                GroupCodeValue pair = (GroupCodeValue) pairIterator.next();
                writeEntries(writer, Convert.toString(pair.getCode()), pair.getValue());
            }
        } finally {
            if (TypeCheck.isInstance(pairIterator, Disposable.class)) {
                ((Disposable) pairIterator).dispose();
            }
        }
        writeField(action.owner, writer, 73, formatShort(action.getFlag2().getValue().shortValue()), "AcDbBlockStretchAction");
        // Stretch sets are written one after another, and each writes its own points with their
        // own codes. For example, two sets of three points give six point lines, with nothing
        // between the sets to mark where one ends.
        Iterator entryIterator = action.getStretchSets().iterator();
        try {
            while (entryIterator.hasNext()) {
                Iterator pointIterator = ((StretchEntry) entryIterator.next()).getPoints().iterator();
                try {
                    while (pointIterator.hasNext()) {
                        CodedValue point = (CodedValue) pointIterator.next();
                        writeEntries(writer, Convert.toString(point.getCode()), formatValue(point));
                    }
                } finally {
                    // The inner iterator is disposed once per stretch entry, before the next entry
                    // is read. The outer iterator is disposed only after all entries are done.
                    if (TypeCheck.isInstance(pointIterator, Disposable.class)) {
                        ((Disposable) pointIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeCheck.isInstance(entryIterator, Disposable.class)) {
                ((Disposable) entryIterator).dispose();
            }
        }
        // The two scale factors are written as doubles and the scale type as a short. These close
        // the section, after the stretch-set points.
        writeField(action.owner, writer, 140, formatDouble(action.getScaleX().getValue().doubleValue()), "AcDbBlockStretchAction");
        writeField(action.owner, writer, 141, formatDouble(action.getScaleY().getValue().doubleValue()), "AcDbBlockStretchAction");
        writeField(action.owner, writer, 280, formatShort(action.getScaleType().getValue().shortValue()), "AcDbBlockStretchAction");
    }

    /**
     * Writes the full base-parameter output first, then the AcDbBlockLinearParameter marker and
     * the linear values. This method writes no extended data of its own.
     */
    private void writeBlockLinearParameter(BlockLinearParameter parameter, TextWriter writer) {
        writeBlockParameter(parameter, writer);
        writeEntries(writer, Convert.toString(100), "AcDbBlockLinearParameter");
        Iterator iterator = parameter.getLinearValues().iterator();
        try {
            while (iterator.hasNext()) {
                CodedValue value = (CodedValue) iterator.next();
                writeEntries(writer, Convert.toString(value.getCode()), formatValue(value));
            }
        } finally {
            if (TypeCheck.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Writes two markers in a row. AcDbBlockParameter carries the distance type and flag at codes
     * 280 and 281, and AcDbBlock2PtParameter is followed by extended-data pairs and then the
     * parameter values.
     */
    private void writeBlockParameter(BlockParameter parameter, TextWriter writer) {
        writeBlockElement(parameter, writer);
        writeEntries(writer, Convert.toString(100), "AcDbBlockParameter");
        writeField(parameter.owner, writer, 280, formatShort(parameter.getDistanceType().getValue().shortValue()), "AcDbBlockParameter");
        writeField(parameter.owner, writer, 281, formatShort(parameter.getDistanceFlag().getValue().shortValue()), "AcDbBlockParameter");
        writeEntries(writer, Convert.toString(100), "AcDbBlock2PtParameter");
        // As in writeBlockAction, the pairs come from the extended-data group at index 1, read by
        // position.
        Iterator pairIterator = ((ExtendedDataGroup) parameter.getExtendedData().getGroups().get_Item(1)).getValues().iterator();
        try {
            while (pairIterator.hasNext()) {
                GroupCodeValue pair = (GroupCodeValue) pairIterator.next();
                writeEntries(writer, Convert.toString(pair.getCode()), pair.getValue());
            }
        } finally {
            if (TypeCheck.isInstance(pairIterator, Disposable.class)) {
                ((Disposable) pairIterator).dispose();
            }
        }
        // The parameter's coded values come after the extended-data pairs. Each value is written
        // with its own code and the text from formatValue.
        Iterator valueIterator = parameter.getParameterValues().iterator();
        try {
            while (valueIterator.hasNext()) {
                CodedValue value = (CodedValue) valueIterator.next();
                writeEntries(writer, Convert.toString(value.getCode()), formatValue(value));
            }
        } finally {
            if (TypeCheck.isInstance(valueIterator, Disposable.class)) {
                ((Disposable) valueIterator).dispose();
            }
        }
    }

    /**
     * The size goes out at code 40 under AcDbIndex, but it is formatted with formatInt, not
     * formatDouble. The AcDbSpatialIndex marker is then written directly with a literal "100"
     * code.
     */
    private void writeSpatialIndex(SpatialIndex index, TextWriter writer) {
        writeField(index.owner, writer, 40, formatInt(index.getSize()), "AcDbIndex");
        writeEntries(writer, "100", "AcDbSpatialIndex");
        writeExtendedData(writer, index.getExtendedData());
    }

    /**
     * Both counts go out at code 90, first count1 and then count2. Only count2 sets how many item
     * pairs follow.
     */
    private void writeLightList(LightList lightList, TextWriter writer) {
        writeField(lightList.owner, writer, 90, formatValue(lightList.getCount1()), "AcDbLightList");
        writeField(lightList.owner, writer, 90, formatValue(lightList.getCount2()), "AcDbLightList");
        // The loop bound comes from count2, not from the size of either list, so both lists must
        // hold at least that many items. For example, count2 = 3 writes three pairs, each a code-5
        // line from list A followed by a code-1 line from list B, for six lines in all.
        for (int index = 0; index < lightList.getCount2().getValue().intValue(); index++) {
            writeEntries(writer, Convert.toString(5),
                    ((StringValue) lightList.getItemsA().get_Item(index)).getValue());
            writeEntries(writer, Convert.toString(1),
                    ((StringValue) lightList.getItemsB().get_Item(index)).getValue());
        }

        writeExtendedData(writer, lightList.getExtendedData());
    }

    /**
     * Calls writePlotSettings rather than writePlotSettingsObject. The inherited plot fields are
     * therefore written without extended data, and the layout's extended data comes once, at the
     * end.
     */
    private void writeLayout(Layout layout, TextWriter writer) {
        writePlotSettings(layout, writer);
        writeEntries(writer, "100", "AcDbLayout");
        writeField(layout.owner, writer, 1, layout.getLayoutName(), "AcDbLayout");
        writeField(layout.owner, writer, 70, formatInt(layout.getFlags()), "AcDbLayout");
        writeField(layout.owner, writer, 71, formatInt(layout.getTabOrder()), "AcDbLayout");
        // Limits are written as 2D points, x at 10/11 and y at 20/21. The 3D points further down
        // use codes in groups of ten for x, y and z; for example, the insertion base uses 12, 22
        // and 32.
        writeField(layout.owner, writer, 10, formatDouble(layout.getLimitMin().getX()), "AcDbLayout");
        writeField(layout.owner, writer, 20, formatDouble(layout.getLimitMin().getY()), "AcDbLayout");
        writeField(layout.owner, writer, 11, formatDouble(layout.getLimitMax().getX()), "AcDbLayout");
        writeField(layout.owner, writer, 21, formatDouble(layout.getLimitMax().getY()), "AcDbLayout");
        writeField(layout.owner, writer, 12, formatDouble(layout.getInsertionBase().getX()), "AcDbLayout");
        writeField(layout.owner, writer, 22, formatDouble(layout.getInsertionBase().getY()), "AcDbLayout");
        writeField(layout.owner, writer, 32, formatDouble(layout.getInsertionBase().getZ()), "AcDbLayout");
        writeField(layout.owner, writer, 14, formatDouble(layout.getExtentMin().getX()), "AcDbLayout");
        writeField(layout.owner, writer, 24, formatDouble(layout.getExtentMin().getY()), "AcDbLayout");
        writeField(layout.owner, writer, 34, formatDouble(layout.getExtentMin().getZ()), "AcDbLayout");
        writeField(layout.owner, writer, 15, formatDouble(layout.getExtentMax().getX()), "AcDbLayout");
        writeField(layout.owner, writer, 25, formatDouble(layout.getExtentMax().getY()), "AcDbLayout");
        writeField(layout.owner, writer, 35, formatDouble(layout.getExtentMax().getZ()), "AcDbLayout");
        // The plot scale at code 146 sits between the extents and the plot origin. The code order
        // written here is the order in the output.
        writeField(layout.owner, writer, 146, formatDouble(layout.getPlotScale()), "AcDbLayout");
        writeField(layout.owner, writer, 13, formatDouble(layout.getPlotOrigin().getX()), "AcDbLayout");
        writeField(layout.owner, writer, 23, formatDouble(layout.getPlotOrigin().getY()), "AcDbLayout");
        writeField(layout.owner, writer, 33, formatDouble(layout.getPlotOrigin().getZ()), "AcDbLayout");
        writeField(layout.owner, writer, 16, formatDouble(layout.getViewportMin().getX()), "AcDbLayout");
        writeField(layout.owner, writer, 26, formatDouble(layout.getViewportMin().getY()), "AcDbLayout");
        writeField(layout.owner, writer, 36, formatDouble(layout.getViewportMin().getZ()), "AcDbLayout");
        writeField(layout.owner, writer, 17, formatDouble(layout.getViewportMax().getX()), "AcDbLayout");
        writeField(layout.owner, writer, 27, formatDouble(layout.getViewportMax().getY()), "AcDbLayout");
        writeField(layout.owner, writer, 37, formatDouble(layout.getViewportMax().getZ()), "AcDbLayout");
        writeField(layout.owner, writer, 76, formatInt(layout.getViewType()), "AcDbLayout");
        // These handle fields are passed on as the getters return them, with no formatting
        // applied.
        writeField(layout.owner, writer, 330, layout.getPlotSettingsHandle(), "AcDbLayout");
        writeField(layout.owner, writer, 331, layout.getPlotStyleHandle(), "AcDbLayout");
        writeField(layout.owner, writer, 345, layout.getBlockRecordHandle(), "AcDbLayout");
        writeField(layout.owner, writer, 346, layout.getLayoutHandle(), "AcDbLayout");
        writeField(layout.owner, writer, 333, layout.getShadePlotHandle(), "AcDbLayout");
        writeExtendedData(writer, layout.getExtendedData());
    }

    /**
     * Used for standalone plot settings: it writes the same fields as the layout path and then
     * adds the object's own extended data.
     */
    private void writePlotSettingsObject(PlotSettings settings, TextWriter writer) {
        writePlotSettings(settings, writer);
        writeExtendedData(writer, settings.getExtendedData());
    }

    /**
     * Shared by writeLayout and writePlotSettingsObject. It writes no marker line of its own and
     * no extended data, so each caller decides what comes after it.
     */
    private void writePlotSettings(PlotSettings settings, TextWriter writer) {
        writeField(settings.owner, writer, 1, settings.getPlotName(), "AcDbPlotSettings");
        writeField(settings.owner, writer, 2, settings.getPlotDevice(), "AcDbPlotSettings");
        writeField(settings.owner, writer, 4, settings.getPaperSize(), "AcDbPlotSettings");
        writeField(settings.owner, writer, 6, settings.getPlotViewName(), "AcDbPlotSettings");
        writeField(settings.owner, writer, 40, formatDouble(settings.getLeftMargin()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 41, formatDouble(settings.getBottomMargin()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 42, formatDouble(settings.getRightMargin()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 43, formatDouble(settings.getTopMargin()), "AcDbPlotSettings");
        // Paper width is stored as a point whose x and y go to codes 44 and 45. The plot origin
        // and the window corners follow the same x-then-y pairing.
        writeField(settings.owner, writer, 44, formatDouble(settings.getPaperWidth().getX()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 45, formatDouble(settings.getPaperWidth().getY()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 46, formatDouble(settings.getPlotOrigin().getX()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 47, formatDouble(settings.getPlotOrigin().getY()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 48, formatDouble(settings.getWindowMin().getX()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 49, formatDouble(settings.getWindowMin().getY()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 140, formatDouble(settings.getWindowMax().getX()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 141, formatDouble(settings.getWindowMax().getY()), "AcDbPlotSettings");
        // The scale numerator and denominator are written as two separate doubles; no ratio is
        // worked out here.
        writeField(settings.owner, writer, 142, formatDouble(settings.getScaleNumerator()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 143, formatDouble(settings.getScaleDenominator()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 70, formatInt(settings.getPlotFlags()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 72, formatInt(settings.getUnits()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 73, formatInt(settings.getRotation()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 74, formatInt(settings.getPlotType()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 7, settings.getPlotStyleName(), "AcDbPlotSettings");
        writeField(settings.owner, writer, 75, formatInt(settings.getScaleType()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 147, formatDouble(settings.getScale()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 76, formatInt(settings.getShadePlot()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 77, formatInt(settings.getShadePlotResolution()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 78, formatInt(settings.getShadePlotMode()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 148, formatDouble(settings.getPaperImageOrigin().getX()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 149, formatDouble(settings.getPaperImageOrigin().getY()), "AcDbPlotSettings");
        writeField(settings.owner, writer, 333, settings.getShadePlotId(), "AcDbPlotSettings");
    }

    /**
     * Each layer name goes out as its own code-8 line, in list order. An empty list writes only
     * the marker, followed by the extended data.
     */
    private void writeLayerFilter(LayerFilter filter, TextWriter writer) {
        writeEntries(writer, "100", "AcDbLayerFilter");
        Iterator iterator = filter.getLayers().iterator();
        try {
            while (iterator.hasNext()) {
                StringValue layer = (StringValue) iterator.next();
                writeEntries(writer, Convert.toString(8), layer.getValue());
            }
        } finally {
            if (TypeCheck.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeExtendedData(writer, filter.getExtendedData());
    }

    /**
     * The version goes out at code 90 and the image-definition handle at code 330, both under
     * AcDbRasterImageDefReactor.
     */
    private void writeRasterImageDefReactor(RasterImageDefReactor reactor, TextWriter writer) {
        writeField(reactor.owner, writer, 90, formatInt(reactor.getVersion()), "AcDbRasterImageDefReactor");
        writeField(reactor.owner, writer, 330, reactor.getImageDefHandle(), "AcDbRasterImageDefReactor");
        writeExtendedData(writer, reactor.getExtendedData());
    }

    /**
     * The count at code 71 comes from getCount, not from counting the entities written below. One
     * code-340 line is written per entity whatever that count says.
     */
    private void writeGroup(Group group, TextWriter writer) {
        writeField(group.owner, writer, 300, group.getDescription(), "AcDbGroup");
        writeField(group.owner, writer, 70, formatInt(group.getSelectable()), "AcDbGroup");
        writeField(group.owner, writer, 71, formatInt(group.getCount()), "AcDbGroup");
        Iterator iterator = group.getEntities().iterator();
        try {
            while (iterator.hasNext()) {
                StringValue entity = (StringValue) iterator.next();
                writeEntries(writer, Convert.toString(340), entity.getValue());
            }
        } finally {
            if (TypeCheck.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        writeExtendedData(writer, group.getExtendedData());
    }

    /**
     * Uses writeEntries directly, so no owner or class name goes along with the flag and name.
     * Only the code and value reach the writer.
     */
    private void writeBlockVisibilityGrip(VisibilityGrip grip, TextWriter writer) {
        writeEntries(writer, Convert.toString(280), formatShort(grip.getFlagValue()));
        writeEntries(writer, Convert.toString(1), grip.getName());
        writeExtendedData(writer, grip.getExtendedData());
    }

    /**
     * The dictionary's own data and extended data come first. Then each entry is handed to
     * writeObject, so an entry that is itself a dictionary is written in full, nested entries
     * included, before the next entry.
     */
    private void writeRootDictionary(RootDictionary dictionary, TextWriter writer) {
        writeDictionaryBase(dictionary, writer);
        writeExtendedData(writer, dictionary.getExtendedData());
        Iterator iterator = dictionary.getEntries().iterator();
        try {
            while (iterator.hasNext()) {
                // Entries are cast to DxfObject, so every item in the entries list must be one.
                // They are written in iteration order.
                writeObject((DxfObject) iterator.next(), writer);
            }
        } finally {
            if (TypeCheck.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

}
