/*
 * Holds the parameters of a field object, each a typed parameter tagged with a numeric code, plus
 * lists for values, handles and child handles. The constructor assigns every parameter and list
 * field. Some are plain new instances built from their code. The others come from
 * ParameterFactory, bound to this object and the "AcDbField" class name. acceptVisitor hands the
 * object to a DocumentVisitor, which reads or writes these members through the getters and
 * setters.
 */
package com.belvovio.signature.internal.c.a.i.internal.fields;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Represents an AcDbField object.
 */
public class FieldObject extends CadNonGraphicObject {
    /**
     * Holds the code-300 parameter made in the constructor. Like every setter here, setTextValue
     * stores whatever it is given, null included, without a check.
     */
    public final StringParameter getTextValue() {
        return textValue;
    }

    public final void setTextValue(StringParameter value) {
        textValue = value;
    }
    private StringParameter textValue;

    public final IntParameter getPrecision() {
        return precision;
    }

    public final void setPrecision(IntParameter value) {
        precision = value;
    }
    private IntParameter precision;

    public final IntParameter getUpdateFlags() {
        return updateFlags;
    }

    public final void setUpdateFlags(IntParameter value) {
        updateFlags = value;
    }
    private IntParameter updateFlags;

    public final IntParameter getDataFlags() {
        return dataFlags;
    }

    public final void setDataFlags(IntParameter value) {
        dataFlags = value;
    }
    private IntParameter dataFlags;

    public final IntParameter getFormatFlags() {
        return formatFlags;
    }

    public final void setFormatFlags(IntParameter value) {
        formatFlags = value;
    }
    private IntParameter formatFlags;

    /**
     * Code-91 parameter. Nothing in this class ties the number it holds to the size of
     * fieldValues, so changing one does not change the other.
     */
    public final IntParameter getValueCount() {
        return valueCount;
    }

    public final void setValueCount(IntParameter value) {
        valueCount = value;
    }
    private IntParameter valueCount;

    /**
     * Starts as an empty list. setFieldValues swaps in the given list by reference, so later
     * changes the caller makes to that list show here.
     */
    public final List<FieldValue> getFieldValues() {
        return fieldValues;
    }

    public final void setFieldValues(List<FieldValue> value) {
        fieldValues = value;
    }
    private List<FieldValue> fieldValues;

    public final IntParameter getResultFlags() {
        return resultFlags;
    }

    public final void setResultFlags(IntParameter value) {
        resultFlags = value;
    }
    private IntParameter resultFlags;

    public final StringParameter getFieldName() {
        return fieldName;
    }

    public final void setFieldName(StringParameter value) {
        fieldName = value;
    }
    private StringParameter fieldName;

    public final StringParameter getObjectHandle() {
        return objectHandle;
    }

    public final void setObjectHandle(StringParameter value) {
        objectHandle = value;
    }
    private StringParameter objectHandle;

    public final IntParameter getFormatVersion() {
        return formatVersion;
    }

    public final void setFormatVersion(IntParameter value) {
        formatVersion = value;
    }
    private IntParameter formatVersion;

    public final List<StringParameter> getChildHandles() {
        return childHandles;
    }

    public final void setChildHandles(List<StringParameter> value) {
        childHandles = value;
    }
    private List<StringParameter> childHandles;

    public final IntParameter getEvaluationVersion() {
        return evaluationVersion;
    }

    public final void setEvaluationVersion(IntParameter value) {
        evaluationVersion = value;
    }
    private IntParameter evaluationVersion;

    /**
     * Final and without a setter: the list can be changed through getHandles, but the list object
     * set in the constructor is never replaced.
     */
    private final List<StringParameter> handles;

    public final List<StringParameter> getHandles() {
        return handles;
    }

    private StringParameter fieldCode;

    public final StringParameter getFieldCode() {
        return fieldCode;
    }

    public final void setFieldCode(StringParameter value) {
        fieldCode = value;
    }

    private StringParameter ownerHandle;

    public final StringParameter getOwnerHandle() {
        return ownerHandle;
    }

    public final void setOwnerHandle(StringParameter value) {
        ownerHandle = value;
    }

    private StringParameter sourceHandle;

    public final StringParameter getSourceHandle() {
        return sourceHandle;
    }

    public final void setSourceHandle(StringParameter value) {
        sourceHandle = value;
    }

    private IntParameter evaluationFlags;

    public final IntParameter getEvaluationFlags() {
        return evaluationFlags;
    }

    public final void setEvaluationFlags(IntParameter value) {
        evaluationFlags = value;
    }

    /**
     * The factory-built parameters receive this, which is usable because the superclass
     * constructor has already run. Until the matching line below assigns it, each field declared
     * without an initializer is still null. Codes used here: fieldCode 1, ownerHandle 2,
     * sourceHandle 3, fieldName 9, evaluationFlags 90 through resultFlags 98, textValue 300,
     * objectHandle 301.
     */
    public FieldObject() {
        setFlags(47);
        fieldCode = new StringParameter(1);
        ownerHandle = (StringParameter) ParameterFactory.create(2, this, "AcDbField");
        sourceHandle = (StringParameter) ParameterFactory.create(3, this, "AcDbField");
        evaluationFlags = new IntParameter(90);
        valueCount = new IntParameter(91);
        formatFlags = new IntParameter(92);
        dataFlags = new IntParameter(94);
        updateFlags = new IntParameter(95);
        precision = new IntParameter(96);
        textValue = new StringParameter(300);
        handles = new List<StringParameter>();
        evaluationVersion = (IntParameter) ParameterFactory.create(97, this, "AcDbField");
        childHandles = new List<StringParameter>();
        formatVersion = (IntParameter) ParameterFactory.create(93, this, "AcDbField");
        objectHandle = (StringParameter) ParameterFactory.create(301, this, "AcDbField");
        fieldName = (StringParameter) ParameterFactory.create(9, this, "AcDbField");
        resultFlags = (IntParameter) ParameterFactory.create(98, this, "AcDbField");
        fieldValues = new List<FieldValue>();
    }

    /**
     * Double dispatch: the static type FieldObject selects the matching visit overload. Subclasses
     * get the same overload unless they override this method.
     */
    @Override
    public void acceptVisitor(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
