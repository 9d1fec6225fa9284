package com.belvovio.signature.internal.dwg.objects.field;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Provides methods and properties for dwg field type
 */
public class FieldObject extends OwnedObjectEntity {
    /**
     * The 96 attr
     */
    private int attribute96 = Integer.MIN_VALUE;
    /**
     * The 95 attr
     */
    private int attribute95 = Integer.MIN_VALUE;
    /**
     * The 94 attr
     */
    private int attribute94 = Integer.MIN_VALUE;
    /**
     * The 92 attr
     */
    private int attribute92 = Integer.MIN_VALUE;
    /**
     * The 91 attr
     */
    private int attribute91 = Integer.MIN_VALUE;
    /**
     * The 300 attr string
     */
    private String attribute300;
    /**
     * The container for values
     */
    private ItemList2<FieldValue> objects;
    /**
     * The format string length
     */
    private int formatStringLength;
    /**
     * The format string
     */
    private String formatString;
    /**
     * The data set in the field
     */
    private int dataSetInTheField;
    /**
     * The container for data sets
     */
    private ItemList2<String> dataSetNames;
    /**
     * The object ids number
     */
    private int objectIdsNumber;
    /**
     * The container for child field names
     */
    private ItemList2<String> childFieldNames;
    /**
     * The evaluator identifier
     */
    private String evaluatorId;
    /**
     * The field code string
     */
    private String fieldCodeString;
    /**
     * The child fields number
     */
    private int childFieldsNumber;
    
    /**
     * Initializes a new instance of the FieldObject class.
     */
    public FieldObject() {
        // Owner is set before the lists. All three lists start empty, so getChildFieldNames and
        // getObjects return empty lists, not null, on a new instance.
        setOwner(DwgObjectType.FIELD);
        setDataSetNames(new ItemList2<String>());
        setChildFieldNames(new ItemList2<String>());
        setObjects(new ItemList2<FieldValue>());
    }
    
    /**
     * Gets the 300 attribute
     *
     * @return the 300 attr string
     */
    @EntityLabel(name = "getAttribute300")
    public final String getAttribute300() {
        // May be null, since the string fields here have no default.
        return attribute300;
    }
    
    /**
     * Gets the 96 attribute
     *
     * @return the 96 attr
     */
    @EntityLabel(name = "getAttribute96")
    public final Integer getAttribute96() {
        // Integer.MIN_VALUE is the initial value and marks an attribute that was never set, so it
        // comes back as null. A stored 0 returns 0 and a stored -2147483648 returns null, so that
        // one real value cannot be represented.
        if (Integer.MIN_VALUE == attribute96) {
            return null;
        }
        return attribute96;
    }
    
    /**
     * Gets the 95 attribute
     *
     * @return the 95 attr
     */
    @EntityLabel(name = "getAttribute95")
    public final Integer getAttribute95() {
        // Same rule as getAttribute96: Integer.MIN_VALUE becomes null and any other value is
        // boxed.
        if (Integer.MIN_VALUE == attribute95) {
            return null;
        }
        return attribute95;
    }
    
    /**
     * Gets the 94 attribute
     *
     * @return the 94 attr
     */
    @EntityLabel(name = "getAttribute94")
    public final Integer getAttribute94() {
        // Same MIN_VALUE-to-null rule as the other numbered attributes.
        if (Integer.MIN_VALUE == attribute94) {
            return null;
        }
        return attribute94;
    }
    
    /**
     * Gets the 92 attribute
     *
     * @return the 92 attr
     */
    @EntityLabel(name = "getAttribute92")
    public final Integer getAttribute92() {
        // Same MIN_VALUE-to-null rule as the other numbered attributes.
        if (Integer.MIN_VALUE == attribute92) {
            return null;
        }
        return attribute92;
    }
    
    /**
     * Gets the 91 attribute
     *
     * @return the 91 attr
     */
    @EntityLabel(name = "getAttribute91")
    public final Integer getAttribute91() {
        // Same MIN_VALUE-to-null rule as the other numbered attributes.
        if (Integer.MIN_VALUE == attribute91) {
            return null;
        }
        return attribute91;
    }
    
    /**
     * Gets the container for values
     *
     * @return the objects
     */
    public final ItemList2<FieldValue> getObjects() {
        // Live list of FieldValue items; changes made by the caller affect this field.
        return objects;
    }
    
    /**
     * Sets the container for values
     *
     */
    public final void setObjects(ItemList2<FieldValue> value) {
        this.objects = value;
    }
    
    /**
     * Gets the format string length
     *
     * @return the format string length
     */
    @EntityLabel(name = "getFormatStringLength")
    public final int getFormatStringLength() {
        // Plain int with no unset marker, so an unset length reads as 0, unlike the nullable
        // attribute getters.
        return formatStringLength;
    }
    
    /**
     * Gets the format string
     *
     * @return the format string
     */
    @EntityLabel(name = "getFormatString")
    public final String getFormatString() {
        return formatString;
    }
    
    /**
     * Gets the data set in the field
     *
     * @return the data set in the field
     */
    @EntityLabel(name = "getDataSetInTheField")
    public final int getDataSetInTheField() {
        return dataSetInTheField;
    }
    
    /**
     * Sets the container for data sets
     *
     */
    public final void setDataSetNames(ItemList2<String> value) {
        this.dataSetNames = value;
    }
    
    /**
     * Gets the object ids number
     *
     * @return the object ids number
     */
    @EntityLabel(name = "getObjectIDsNumber")
    public final int getObjectIDsNumber() {
        // Reads as 0 when unset and is not checked against any list size.
        return objectIdsNumber;
    }
    
    /**
     * Gets the container for child field names
     *
     * @return the child field names
     */
    public final ItemList2<String> getChildFieldNames() {
        return childFieldNames;
    }
    
    /**
     * Sets the container for child field names
     *
     */
    public final void setChildFieldNames(ItemList2<String> value) {
        // Stored by reference; null is accepted and later returned by getChildFieldNames.
        this.childFieldNames = value;
    }
    
    /**
     * Gets the evaluator identifier
     *
     * @return the evaluator identifier
     */
    @EntityLabel(name = "getEvaluatorId")
    public final String getEvaluatorId() {
        return evaluatorId;
    }
    
    /**
     * Gets the field code string
     *
     * @return the field code string
     */
    @EntityLabel(name = "getFieldCodeString")
    public final String getFieldCodeString() {
        return fieldCodeString;
    }
    
    /**
     * Gets the child fields number
     *
     * @return the child fields number
     */
    @EntityLabel(name = "getChildFieldsNumber")
    public final int getChildFieldsNumber() {
        return childFieldsNumber;
    }
    
    /**
     * Gets the type code
     *
     * @return the type code
     */
    @Override
    public int getTypeCode() {
        // Constant for every field object.
        return 88;
    }
}
