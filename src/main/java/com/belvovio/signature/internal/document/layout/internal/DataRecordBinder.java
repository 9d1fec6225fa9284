/*
 * Resolves named values on IDataRecord objects by field position. createBinding looks a name up
 * among the record's fields and stores the index in a FieldBinding, and getValue later uses that
 * index to read from a record. Names that match no field, and bindings of other kinds, fall
 * through to DelegatingAccessor. Nullable field types get kind 8, whose values are unwrapped on
 * read; other fields get kind 7.
 */
package com.belvovio.signature.internal.document.layout.internal;

import com.belvovio.signature.internal.document.layout.core.net.System.Data.IDataRecord;

final class DataRecordBinder extends DelegatingAccessor implements ObjectAccessor, ChartAxisAdapter {
    /**
     * Shared instance; the private constructor is called only here.
     */
    static DataRecordBinder INSTANCE = new DataRecordBinder();


    private DataRecordBinder() {
        super(TypeResolver2.resolve(IDataRecord.class));
    }

    @Override
    final FieldBinding createBinding(Object target, String name) {
        IDataRecord record = (IDataRecord)target;
        int i;
        // Example: with fields Id and Name, the name "Name" gives index 1, which is stored as the
        // binding key Integer 1.
        if ((i = findFieldIndex(record, name)) == -1) {
            return super.createBinding(target, name);
        }
        int n = 7;
        Class type = record.getFieldType(i);
        if (ObjectUtil.isNullableType(type)) {
            n = 8;
            type = ObjectUtil.getUnderlyingType(type);
        }
        return new FieldBinding(this, Integer.valueOf(i), n, null, type);
    }

    @Override
    final Object getValue(FieldBinding target, Object key, Object source) throws Exception {
        int type;
        // Only kinds 7 and 8, set by createBinding, carry a field index as key; other kinds belong
        // to the base accessor.
        if ((type = target.getKind()) != 7 && type != 8) {
            return super.getValue(target, key, source);
        }
        IDataRecord record = (IDataRecord)source;
        Object o = record.getValue((Integer)key);
        if (type == 8) {
            o = ObjectUtil.unwrapNullable(o);
        }
        return o;
    }

    @Override
    public final boolean supportsType(Class type) {
        return IDataRecord.class.isAssignableFrom(type);
    }

    @Override
    public final Object wrap(Object value) {
        return value;
    }

    @Override
    public final Object unwrap(Object value) {
        return value;
    }

    @Override
    public final boolean isIterableType(Class type) {
        // Exactly two classes count as iterable: RecordList and the private marker returned by
        // getIterableType.
        if (RecordList.class == type) {
            return true;
        }
        if (IterableMarker.class == type) {
            return true;
        }
        return false;
    }

    @Override
    public final Class getIterableType() { return IterableMarker.class; }

    @Override
    public final Class getRecordType() { return IDataRecord.class; }

    private static int findFieldIndex(IDataRecord record, String fieldName) {
        // Scans fields in order and returns the first index whose name StringUtil2.matches
        // accepts, or -1 when none does.
        for(int i = 0;i < record.getFieldCount();i++) {
            if (StringUtil2.matches(record.getName(i), fieldName)) {
                return i;
            }
        }
        return -1;
    }

    // nested

    private interface IterableMarker extends Iterable { }

}
