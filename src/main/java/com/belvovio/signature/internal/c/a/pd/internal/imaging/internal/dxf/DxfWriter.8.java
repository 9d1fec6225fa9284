/*
 * Serializes dictionary, color and block-related objects (grips, parameters, actions, expressions)
 * as DXF group code/value pairs through a DataWriter. An overload for a derived type first calls
 * the overload for its base type, then writes a "100" subclass marker and its own groups. The
 * output order therefore runs from base to most derived, e.g. eval expression, then element, then
 * grip, then flip grip. Groups come from three sources: per-subclass attribute tables read by
 * group code through writeEntry, lists of DwgReference values that carry their own codes, and
 * entity containers at fixed positions in the extended data. Several overloads finish with the
 * object's extended data, and every iterator is disposed in a finally block when it implements
 * Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.BlockRepresentationData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EntityContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.BlockEvalExpression;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageMetaBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageOffsetBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockGripExpression;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockBasepointParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockAlignmentGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockFlipAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockAction;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockFlipGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockXyGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockFlipParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockTwoPointParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockGrip;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockVisibilityParameter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.BlockElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dictionaries.CadDataDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dictionaries.CadDictionaryWithDefault;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dictionaries.CadDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporting.DrawingExporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.util.Iterator;

/**
 * Java picks among the private writeObject overloads at compile time from the declared argument
 * type. So each overload casts its argument to the base type to reach the base-class writer;
 * without the cast it would pick itself and recurse until the stack overflowed.
 */
public class DxfWriter implements DrawingExporter {

    private final BaseStream output;
    private final Layout document;

    /**
     * Writes the plain dictionary groups first, then the "AcmDataDictionary" subclass marker, then
     * extended data, so the entry groups come before the marker in the output.
     */
    private void writeObject(CadDataDictionary dataDictionary, DataWriter writer) {
        writeObject((CadDictionary) dataDictionary, writer);
        writeGroup(writer, "100", "AcmDataDictionary");
        writeValue(writer, dataDictionary.getExtendedData());
    }

    /**
     * Same base-first order as the data dictionary, with one extra group: the default entry handle
     * under code 340, written through the "AcDbDictionaryWithDefault" attribute table.
     */
    private void writeObject(CadDictionaryWithDefault dictionaryWithDefault, DataWriter writer) {
        writeObject((CadDictionary) dictionaryWithDefault, writer);
        writeGroup(writer, "100", "AcDbDictionaryWithDefault");
        writeEntry(dictionaryWithDefault.attributes, writer, 340, dictionaryWithDefault.getDefaultEntryHandle(), "AcDbDictionaryWithDefault");
        writeValue(writer, dictionaryWithDefault.getExtendedData());
    }

    /**
     * Writes the hard-owner flag (280) and cloning flag (281), then one pair per entry: code 3
     * with the name, then a group whose code comes from the value itself. No subclass marker or
     * extended data is written here; the callers add those.
     */
    private void writeObject(CadDictionary dictionary, DataWriter writer) {
        writeEntry(dictionary.attributes, writer, 280, toDxfString(dictionary.getHardOwnerFlag()), "AcDbDictionary");
        writeEntry(dictionary.attributes, writer, 281, toDxfString(dictionary.getCloningFlag()), "AcDbDictionary");

        // Names and values share index i, so the value at position i is always paired with the
        // name at position i. Skipping an entry drops its value too, and the pairs that follow
        // stay aligned.
        for (int i = 0; i < dictionary.getEntryNames().size(); i++) {
            // The decompose-data entry is not written out.
            if (!"AcDsDecomposeData".equals(dictionary.getEntryNames().get_Item(i))) {
                writeGroup(writer, IntFormatter.format(3), dictionary.getEntryNames().get_Item(i));
                // If there are fewer values than names, the extra names are written alone. With 3
                // names and 2 values, the third name produces only its code 3 group.
                if (dictionary.getEntryValues().size() > i) {
                    // Each stored value is cast to both CadStringValue, for its group code, and
                    // DwgReference, for formatting. Any value that is not both types throws
                    // ClassCastException and stops the export mid-object.
                    writeGroup(writer, IntFormatter.format(((CadStringValue) dictionary.getEntryValues().get_Item(i)).getCode()), formatValue((DwgReference) dictionary.getEntryValues().get_Item(i)));
                }
            }
        }
    }

    /**
     * Codes 70 and 340 are read from the object's own "AcDbBlockRepresentationData" table,
     * formatted, and written back through writeEntry under the same subclass name.
     */
    private void writeObject(BlockRepresentationData blockRepresentationData, DataWriter writer) {
        writeEntry(blockRepresentationData.attributes, writer, 70, formatValue(blockRepresentationData.attributes.get_Item("AcDbBlockRepresentationData").getByCode(70)), "AcDbBlockRepresentationData");
        writeEntry(blockRepresentationData.attributes, writer, 340, formatValue(blockRepresentationData.attributes.get_Item("AcDbBlockRepresentationData").getByCode(340)), "AcDbBlockRepresentationData");
        writeValue(writer, blockRepresentationData.getExtendedData());
    }

    /**
     * Output order is the eval values from the base expression, then the "AcDbBlockGripExpr"
     * marker, then codes 91 and 300 from that subclass's table, then extended data.
     */
    private void writeObject(BlockGripExpression blockGripExpression, DataWriter writer) {
        writeObject((BlockEvalExpression) blockGripExpression, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockGripExpr");
        writeEntry(blockGripExpression.attributes, writer, 91, formatValue(blockGripExpression.attributes.get_Item("AcDbBlockGripExpr").getByCode(91)), "AcDbBlockGripExpr");
        writeEntry(blockGripExpression.attributes, writer, 300, formatValue(blockGripExpression.attributes.get_Item("AcDbBlockGripExpr").getByCode(300)), "AcDbBlockGripExpr");
        writeValue(writer, blockGripExpression.getExtendedData());
    }

    /**
     * Extended data groups are used by position across the chain: index 0 by the element writer,
     * index 1 by the parameter and grip writers, and index 2 here. The object needs at least three
     * groups, and the third must be an EntityContainer, or the cast or lookup fails.
     */
    private void writeObject(BlockBasepointParameter blockBasepointParameter, DataWriter writer) {
        writeObject((BlockParameter) blockBasepointParameter, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockBasepointParameter");
        Iterator iterator = ((EntityContainer) blockBasepointParameter.getExtendedData().getGroups().get_Item(2)).getEntities().iterator();

        try {
            while (iterator.hasNext()) {
                DwgEntity dbxEntity = (DwgEntity) iterator.next();
                writeGroup(writer, IntFormatter.format(dbxEntity.getCode()), dbxEntity.getValue());
            }
        } finally {
            // Disposing only when the iterator implements Disposable keeps this cleanup harmless
            // for plain Java iterators, and the finally block runs it even if a write throws.
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

    }

    /**
     * After the grip groups and marker, each grip value is written with its own stored code, in
     * list order; an empty list adds nothing between the marker and the extended data.
     */
    private void writeObject(BlockAlignmentGrip blockAlignmentGrip, DataWriter writer) {
        writeObject((BlockGrip) blockAlignmentGrip, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockAlignmentGrip");
        Iterator iterator = blockAlignmentGrip.getGripValues().iterator();

        try {
            while (iterator.hasNext()) {
                DwgReference dwgReference = (DwgReference) iterator.next();
                writeGroup(writer, IntFormatter.format(dwgReference.getCode()), formatValue(dwgReference));
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        writeValue(writer, blockAlignmentGrip.getExtendedData());
    }

    /**
     * Uses the same pattern as the grip subclasses, but on the action chain: base action groups,
     * the "AcDbBlockFlipAction" marker, the action values with their own codes, then extended
     * data.
     */
    private void writeObject(BlockFlipAction blockFlipAction, DataWriter writer) {
        writeObject((BlockAction) blockFlipAction, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockFlipAction");
        Iterator iterator = blockFlipAction.getActionValues().iterator();

        try {
            while (iterator.hasNext()) {
                DwgReference dwgReference = (DwgReference) iterator.next();
                writeGroup(writer, IntFormatter.format(dwgReference.getCode()), formatValue(dwgReference));
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        writeValue(writer, blockFlipAction.getExtendedData());
    }

    /**
     * Writes the full grip groups, then the "AcDbBlockFlipGrip" marker, then each grip value, then
     * extended data.
     */
    private void writeObject(BlockFlipGrip blockFlipGrip, DataWriter writer) {
        writeObject((BlockGrip) blockFlipGrip, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockFlipGrip");
        Iterator iterator = blockFlipGrip.getGripValues().iterator();

        try {
            while (iterator.hasNext()) {
                DwgReference dwgReference = (DwgReference) iterator.next();
                writeGroup(writer, IntFormatter.format(dwgReference.getCode()), formatValue(dwgReference));
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        writeValue(writer, blockFlipGrip.getExtendedData());
    }

    /**
     * Writes the full grip groups followed by the "AcDbBlockVisibilityGrip" subclass marker, and
     * nothing after it.
     */
    private void writeObject(ImageOffsetBlock blockVisibilityGrip, DataWriter writer) {
        writeObject((BlockGrip) blockVisibilityGrip, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockVisibilityGrip");
    }

    /**
     * Adds only the "AcDbBlockXYGrip" marker and extended data after the base grip groups.
     */
    private void writeObject(BlockXyGrip blockXyGrip, DataWriter writer) {
        writeObject((BlockGrip) blockXyGrip, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockXYGrip");
        writeValue(writer, blockXyGrip.getExtendedData());
    }

    /**
     * Order after the two-point parameter groups and marker: the four label values, the entities
     * of extended group 2, the label point, the flip state, and finally the extended data.
     */
    private void writeObject(BlockFlipParameter blockFlipParameter, DataWriter writer) {
        writeObject((BlockTwoPointParameter) blockFlipParameter, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockFlipParameter");
        writeValue(writer, blockFlipParameter.getFlipLabel());
        writeValue(writer, blockFlipParameter.getFlipLabelDescription());
        writeValue(writer, blockFlipParameter.getBaseStateLabel());
        writeValue(writer, blockFlipParameter.getFlippedStateLabel());
        Iterator iterator = ((EntityContainer) blockFlipParameter.getExtendedData().getGroups().get_Item(2)).getEntities().iterator();

        try {
            while (iterator.hasNext()) {
                DwgEntity dbxEntity = (DwgEntity) iterator.next();
                writeGroup(writer, IntFormatter.format(dbxEntity.getCode()), dbxEntity.getValue());
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        writeValue(writer, blockFlipParameter.getLabelPoint());
        writeValue(writer, blockFlipParameter.getFlipState());
        writeValue(writer, blockFlipParameter.getExtendedData());
    }

    /**
     * After the grip groups and "AcDbBlockLinearGrip" marker, writes the three orientation
     * components as codes 140, 141 and 142 in X, Y, Z order. Each is converted with toDxfString
     * rather than formatValue.
     */
    private void writeObject(TransformBlock blockLinearGrip, DataWriter writer) {
        writeObject((BlockGrip) blockLinearGrip, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockLinearGrip");
        writeEntry(blockLinearGrip.attributes, writer, 140, toDxfString(blockLinearGrip.getOrientationX()), "AcDbBlockLinearGrip");
        writeEntry(blockLinearGrip.attributes, writer, 141, toDxfString(blockLinearGrip.getOrientationY()), "AcDbBlockLinearGrip");
        writeEntry(blockLinearGrip.attributes, writer, 142, toDxfString(blockLinearGrip.getOrientationZ()), "AcDbBlockLinearGrip");
    }

    /**
     * Chain position: element groups, then the "AcDbBlockGrip" marker, then 91 and 92, then the
     * entities of extended group 1, then 280 and 93. Subclasses append their own marker after code
     * 93.
     */
    private void writeObject(BlockGrip blockGrip, DataWriter writer) {
        writeObject((BlockElement) blockGrip, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockGrip");
        writeEntry(blockGrip.attributes, writer, 91, formatValue(blockGrip.attributes.get_Item("AcDbBlockGrip").getByCode(91)), "AcDbBlockGrip");
        writeEntry(blockGrip.attributes, writer, 92, formatValue(blockGrip.attributes.get_Item("AcDbBlockGrip").getByCode(92)), "AcDbBlockGrip");
        // Index 1 holds the grip's own entities, because index 0 was already written by the
        // element overload called above.
        Iterator iterator = ((EntityContainer) blockGrip.getExtendedData().getGroups().get_Item(1)).getEntities().iterator();

        try {
            while (iterator.hasNext()) {
                DwgEntity dbxEntity = (DwgEntity) iterator.next();
                writeGroup(writer, IntFormatter.format(dbxEntity.getCode()), dbxEntity.getValue());
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        writeEntry(blockGrip.attributes, writer, 280, formatValue(blockGrip.attributes.get_Item("AcDbBlockGrip").getByCode(280)), "AcDbBlockGrip");
        writeEntry(blockGrip.attributes, writer, 93, formatValue(blockGrip.attributes.get_Item("AcDbBlockGrip").getByCode(93)), "AcDbBlockGrip");
    }

    /**
     * Writes two subclass markers in sequence. Parameter values go under "AcDbBlockParameter";
     * then comes "AcDbBlock1PtParameter", followed by the entities of extended group 1 and the
     * point values. Every parameter type routed through here carries both markers before its own.
     */
    private void writeObject(BlockParameter blockParameter, DataWriter writer) {
        writeObject((BlockElement) blockParameter, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockParameter");
        Iterator iterator = blockParameter.getParameterValues().iterator();

        try {
            while (iterator.hasNext()) {
                DwgReference dwgReference = (DwgReference) iterator.next();
                writeGroup(writer, IntFormatter.format(dwgReference.getCode()), formatValue(dwgReference));
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        // Written for every parameter regardless of its concrete type, so the one-point subclass
        // section always sits between the generic parameter section and any more specific one.
        writeGroup(writer, IntFormatter.format(100), "AcDbBlock1PtParameter");
        iterator = ((EntityContainer) blockParameter.getExtendedData().getGroups().get_Item(1)).getEntities().iterator();

        try {
            while (iterator.hasNext()) {
                DwgEntity dbxEntity = (DwgEntity) iterator.next();
                writeGroup(writer, IntFormatter.format(dbxEntity.getCode()), dbxEntity.getValue());
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        // A second iterator variable is used so each loop disposes exactly the iterator it opened.
        Iterator iterator1 = blockParameter.getPointValues().iterator();

        try {
            while (iterator1.hasNext()) {
                DwgReference dwgReference = (DwgReference) iterator1.next();
                writeGroup(writer, IntFormatter.format(dwgReference.getCode()), formatValue(dwgReference));
            }
        } finally {
            if (Operators.isInstance(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }

        }

    }

    /**
     * Follows the parameter groups with the "AcDbBlockPointParameter" marker, the subclass values,
     * and then the entities of extended group 2. No trailing extended data is written.
     */
    private void writeObject(ImageMetaBlock blockPointParameter, DataWriter writer) {
        writeObject((BlockParameter) blockPointParameter, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockPointParameter");
        Iterator iterator = blockPointParameter.getSubclassValues().iterator();

        try {
            while (iterator.hasNext()) {
                DwgReference dwgReference = (DwgReference) iterator.next();
                writeGroup(writer, IntFormatter.format(dwgReference.getCode()), formatValue(dwgReference));
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        iterator = ((EntityContainer) blockPointParameter.getExtendedData().getGroups().get_Item(2)).getEntities().iterator();

        try {
            while (iterator.hasNext()) {
                DwgEntity dbxEntity = (DwgEntity) iterator.next();
                writeGroup(writer, IntFormatter.format(dbxEntity.getCode()), dbxEntity.getValue());
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

    }

    /**
     * After the parameter groups and "AcDbBlockVisibilityParameter" marker, writes only the
     * subclass values, each under its own stored code.
     */
    private void writeObject(BlockVisibilityParameter blockVisibilityParameter, DataWriter writer) {
        writeObject((BlockParameter) blockVisibilityParameter, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockVisibilityParameter");
        Iterator iterator = blockVisibilityParameter.getSubclassValues().iterator();

        try {
            while (iterator.hasNext()) {
                DwgReference dwgReference = (DwgReference) iterator.next();
                writeGroup(writer, IntFormatter.format(dwgReference.getCode()), formatValue(dwgReference));
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

    }

    /**
     * Root of the block chain: writes each eval value in list order with the code stored on that
     * reference. There is no subclass marker here, and an empty list writes nothing, so the first
     * marker in the output belongs to a subclass.
     */
    private void writeObject(BlockEvalExpression evalExpression, DataWriter writer) {
        Iterator iterator = evalExpression.getEvalValues().iterator();

        try {
            while (iterator.hasNext()) {
                DwgReference dwgReference = (DwgReference) iterator.next();
                writeGroup(writer, IntFormatter.format(dwgReference.getCode()), formatValue(dwgReference));
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

    }

    /**
     * Eval values come first, then the "AcDbBlockElement" marker, codes 300, 98 and 99 from that
     * table, and the entities of extended group 0. Index 0 is reserved for this level of the
     * chain.
     */
    private void writeObject(BlockElement blockBase, DataWriter writer) {
        writeObject((BlockEvalExpression) blockBase, writer);
        writeGroup(writer, IntFormatter.format(100), "AcDbBlockElement");
        writeEntry(blockBase.attributes, writer, 300, formatValue(blockBase.attributes.get_Item("AcDbBlockElement").getByCode(300)), "AcDbBlockElement");
        writeEntry(blockBase.attributes, writer, 98, formatValue(blockBase.attributes.get_Item("AcDbBlockElement").getByCode(98)), "AcDbBlockElement");
        writeEntry(blockBase.attributes, writer, 99, formatValue(blockBase.attributes.get_Item("AcDbBlockElement").getByCode(99)), "AcDbBlockElement");
        Iterator iterator = ((EntityContainer) blockBase.getExtendedData().getGroups().get_Item(0)).getEntities().iterator();

        try {
            while (iterator.hasNext()) {
                DwgEntity dbxEntity = (DwgEntity) iterator.next();
                writeGroup(writer, IntFormatter.format(dbxEntity.getCode()), dbxEntity.getValue());
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

    }

    /**
     * Writes the color index (62), true color (420) and color name (430) from the "AcDbColor"
     * table, then extended data, with no subclass marker of its own.
     */
    private void writeObject(DbColor color, DataWriter writer) {
        writeEntry(color.attributes, writer, 62, formatValue(color.attributes.get_Item("AcDbColor").getByCode(62)), "AcDbColor");
        writeEntry(color.attributes, writer, 420, formatValue(color.attributes.get_Item("AcDbColor").getByCode(420)), "AcDbColor");
        writeEntry(color.attributes, writer, 430, formatValue(color.attributes.get_Item("AcDbColor").getByCode(430)), "AcDbColor");
        writeValue(writer, color.getExtendedData());
    }

}
