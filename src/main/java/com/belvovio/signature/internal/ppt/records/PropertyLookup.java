/*
 * Reads shape properties from record collections reached through a ShapeRecordContainer2, with
 * variants that fall back to a second shape when the first lacks the property. Every lookup except
 * getPropertySet uses the main set, the text-box records, and each method returns null, or the
 * given default, when a shape, its container or the record is missing.
 */
package com.belvovio.signature.internal.ppt.records;

public class PropertyLookup
{
    public static RecordCollection getMainPropertySet(
        ShapeRecordContainer2 shape)
    {
        return getPropertySet(shape, 1);
    }

    public static RecordCollection getPropertySet(
        ShapeRecordContainer2 shape, int option)
    {
        if (shape != null)
        {
            RecordCollection set;
            // Option 1 selects the text-box records and any other value the presentation records.
            if (option == 1)
            {
                set = (shape.getTextBox() != null)
                    ? shape.getTextBox().getRecords()
                    : null;
            }
            else
            {
                set = (shape.getPresentation() != null)
                    ? shape.getPresentation().getRecords()
                    : null;
            }
            if (set != null)
            {
                return set;
            }
        }
        return null;
    }

    public static BaseRecord getProperty(ShapeRecordContainer2 shape,
        int propertyId)
    {
        RecordCollection set = getMainPropertySet(shape);
        if (set != null)
        {
            Object objectValue = set.getRecord(propertyId);
            // Anything that is not a BaseRecord, including null, becomes null.
            return (BaseRecord) ((objectValue instanceof BaseRecord)
                ? objectValue
                : null);
        }
        return null;
    }

    public static ExtendedAtomRecord getIntegerProperty(
        ShapeRecordContainer2 shape, int propertyId)
    {
        BaseRecord objectValue = getProperty(shape, propertyId);
        return (ExtendedAtomRecord) ((objectValue instanceof
            ExtendedAtomRecord)
                ? objectValue
                : null);
    }

    public static ExtendedAtomRecord getIntegerPropertyWithFallback(
        ShapeRecordContainer2 shape, ShapeRecordContainer2 fallbackShape,
        int propertyId)
    {
        BaseRecord atomRecord = getProperty(shape, propertyId);
        // The fallback shape is consulted only when the first has no record at all; a record of
        // another type on the first shape yields null without trying the fallback.
        if (atomRecord == null && fallbackShape != null)
        {
            BaseRecord objectValue = getProperty(fallbackShape, propertyId);
            return (ExtendedAtomRecord) ((objectValue instanceof
                ExtendedAtomRecord)
                    ? objectValue
                    : null);
        }
        return (ExtendedAtomRecord) ((atomRecord instanceof
            ExtendedAtomRecord)
                ? atomRecord
                : null);
    }

    public static RecordArrayBase getComplexPropertyWithFallback(
        ShapeRecordContainer2 shape, ShapeRecordContainer2 fallbackShape,
        int propertyId)
    {
        // When the first shape has the property, getProperty runs on it twice: once to test
        // presence and once to fetch.
        if (getProperty(shape, propertyId) == null && fallbackShape != null)
        {
            BaseRecord objectValue = getProperty(fallbackShape, propertyId);
            return (RecordArrayBase) ((objectValue instanceof
                RecordArrayBase)
                    ? objectValue
                    : null);
        }
        BaseRecord objectValue = getProperty(shape, propertyId);
        return (RecordArrayBase) ((objectValue instanceof RecordArrayBase)
            ? objectValue
            : null);
    }

    public static int getIntPropertyWithFallback(ShapeRecordContainer2 shape,
        ShapeRecordContainer2 fallbackShape, int propertyid, int defaultValue)
    {
        RecordCollection set = getMainPropertySet(shape);
        BaseRecord baseRecord = null;
        if (set != null)
        {
            baseRecord = set.getRecord(propertyid);
        }
        // Fallback applies only when the main shape's set lacks the id or is missing.
        if (baseRecord == null && fallbackShape != null)
        {
            RecordCollection fallbackSet = getMainPropertySet(fallbackShape);
            if (fallbackSet != null)
            {
                baseRecord = fallbackSet.getRecord(propertyid);
            }
        }
        // A found record must be an ExtendedAtomRecord or the cast throws ClassCastException; its
        // value is cut to 32 bits, so 0xFFFFFFFF comes back as -1.
        return (baseRecord != null)
            ? (int) (((ExtendedAtomRecord) baseRecord).getValue() & 0xffffffffL)
            : defaultValue;
    }

    public static long getLongPropertyWithFallback(ShapeRecordContainer2 shape,
        ShapeRecordContainer2 fallbackShape, int propertyid, long defaultValue)
    {
        RecordCollection set = getMainPropertySet(shape);
        BaseRecord baseRecord = null;
        if (set != null)
        {
            baseRecord = set.getRecord(propertyid);
        }
        if (baseRecord == null && fallbackShape != null)
        {
            RecordCollection fallbackSet = getMainPropertySet(fallbackShape);
            if (fallbackSet != null)
            {
                baseRecord = fallbackSet.getRecord(propertyid);
            }
        }
        // The default is masked like a stored value, so a default of -1 is returned as 4294967295.
        return (baseRecord != null)
            ? ((ExtendedAtomRecord) baseRecord).getValue() & 0xffffffffL
            : defaultValue & 0xffffffffL;
    }
}
