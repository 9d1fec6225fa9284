/*
 * Reads and writes single elements of arrays that are passed around as plain Object, for any
 * element type. The constructor picks one typed accessor from the element class, and getValue and
 * setValue forward every access to it. Boxed and primitive classes share the primitive accessor,
 * so Integer.class and int.class both expect an int[].
 */
package com.belvovio.signature.internal.cache.array;

public class ArrayAccessor<T> {
    // fields
    private ElementAccessor<T> _accessor;
    private T _defaultValue;


    /**
     * Numeric primitives and Number subclasses are tested first; boolean and char are primitive
     * too, so the first test leaves them out and they go to their own branches.
     */
    public ArrayAccessor(Class<T> ClassofT, T defaultValue) {

        this._defaultValue = defaultValue;
        // try to use primitive array
        if ((ClassofT.isPrimitive() && ClassofT != boolean.class && ClassofT != char.class)
                || Number.class.isAssignableFrom(ClassofT)) {

            if (ClassofT == byte.class || ClassofT == Byte.class) {
                _accessor = (ElementAccessor<T>) new ByteArrayAccessor();
            } else if (ClassofT == short.class || ClassofT == Short.class) {
                _accessor = (ElementAccessor<T>) new ShortArrayAccessor();
            } else if (ClassofT == int.class || ClassofT == Integer.class) {
                _accessor = (ElementAccessor<T>) new IntArrayAccessor();
            } else if (ClassofT == long.class || ClassofT == Long.class) {
                _accessor = (ElementAccessor<T>) new LongArrayAccessor();
            } else if (ClassofT == float.class || ClassofT == Float.class) {
                _accessor = (ElementAccessor<T>) new FloatArrayAccessor();
            } else if (ClassofT == double.class || ClassofT == Double.class) {
                _accessor = (ElementAccessor<T>) new DoubleArrayAccessor();
            }
        } else if ((ClassofT == boolean.class || ClassofT == Boolean.class)) {
            _accessor = (ElementAccessor<T>) new BooleanArrayAccessor();
        } else if (ClassofT == char.class || ClassofT == Character.class) {
            _accessor = (ElementAccessor<T>) new CharArrayAccessor();
        }

        // Other Number subclasses such as BigDecimal reach this point unassigned, as does any
        // other class, and are read as Object[].
        if (_accessor == null) {
            _accessor = new ObjectArrayAccessor<>();
        }
    }

    public T getValue(Object array, int index) {
        // A null array yields the default value instead of failing; the index is not checked, so
        // an out-of-range index throws ArrayIndexOutOfBoundsException.
        return (array == null) ? _defaultValue : _accessor.getElement(array, index);
    }

    public void setValue(Object array, int index, T value) {
        // Unlike getValue, a null array is not guarded here.
        _accessor.setElement(array, index, value);
    }
}
