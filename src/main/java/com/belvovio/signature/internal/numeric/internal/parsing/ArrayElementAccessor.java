package com.belvovio.signature.internal.numeric.internal.parsing;

import com.belvovio.signature.internal.c.a.s.ms.System.FormatProvider;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.ValueConverter;

import java.util.HashMap;

/**
 * Abstract base class for implementing access to an array without
 * knowing it's type beforehand.
 */
public abstract class ArrayElementAccessor {
    /**
     * Map from type to implementation.
     */
    private static HashMap<Class, ArrayElementAccessor> accessors;
    /**
     * Accessor for objects.
     */
    private static ArrayElementAccessor objectAccessor;

    static {
        // The map is filled only in this static initializer and nothing else writes it, so lookups
        // always see the same eight entries.
        accessors = new HashMap<Class, ArrayElementAccessor>();
        objectAccessor = new ObjectArrayAccessor();

        // Keys are primitive element types such as int.class, not array classes;
        // forType(int[].class) finds no entry.
        accessors.put(byte.class, new ArrayElementAccessor.ByteArrayAccessor());
        accessors.put(short.class, new ArrayElementAccessor.ShortArrayAccessor());
        accessors.put(int.class, new ArrayElementAccessor.IntArrayAccessor());
        accessors.put(long.class, new ArrayElementAccessor.LongArrayAccessor());
        accessors.put(char.class, new ArrayElementAccessor.CharArrayAccessor());
        accessors.put(float.class, new ArrayElementAccessor.FloatArrayAccessor());
        accessors.put(double.class, new ArrayElementAccessor.DoubleArrayAccessor());
        accessors.put(boolean.class, new ArrayElementAccessor.BooleanArrayAccessor());
    }

    /**
     * Get the length of the array.
     * @param array the array
     * @return the length
     */
    public abstract int length(Object array);

    /**
     * Get the value at the given index in the array.
     * @param array the array
     * @param index index to get value at
     * @return value
     */
    public abstract Object get(Object array, int index);

    /**
     * Set the value at the given index in the array.
     * @param array the array
     * @param index index to set value at
     * @param value value to set
     */
    public abstract void set(Object array, int index, Object value);

    /**
     * Get the accessor for the given type.
     * @param type type of array
     * @return Accessor
     */
    public static ArrayElementAccessor forType(Class type) {
        // Any type without an entry, including wrapper classes like Integer.class and array
        // classes, gets the Object[] accessor, whose casts throw ClassCastException if the array
        // passed in is really a primitive array.
        ArrayElementAccessor ret = accessors.get(type);

        return ret == null ? objectAccessor : ret;
    }

    /**
     * Get the accessor for an object array of any class.
     * @return accessor
     */
    public static ArrayElementAccessor forObjects() {
        return objectAccessor;
    }

    /**
     * Accessor implementation for an object array.
     */
    private static class ObjectArrayAccessor extends ArrayElementAccessor {
        @Override
        public int length(Object array) {
            return ((Object[])array).length;
        }

        @Override
        public Object get(Object array, int index) {
            return ((Object[])array)[index];
        }

        @Override
        public void set(Object array, int index, Object value) {
            // A SystemArray is converted with SystemArray.toJavaArray before storing, so the
            // element holds a Java array; Java's array store check still applies, so a value not
            // matching the array's runtime element type throws ArrayStoreException.
            if (value instanceof SystemArray) {
                ((Object[])array)[index] = SystemArray.toJavaArray((SystemArray) value);
            }
            else {
                ((Object[]) array)[index] = value;
            }
        }
    }

    /**
     * Accessor implementation for a boolean array.
     */
	private static class BooleanArrayAccessor extends ArrayElementAccessor {
		@Override
		public int length(Object array) {
			return ((boolean[]) array).length;
		}

		@Override
		public Object get(Object array, int index) {
			// Getters on primitive arrays return the boxed value, e.g. a Boolean for a boolean[]
			// element.
			return ((boolean[]) array)[index];
		}

		/**
		 * Setters on primitive arrays convert through ValueConverter with no format provider; if
		 * the conversion throws, nothing is stored and the element keeps its old value.
		 */
		@Override
		public void set(Object array, int index, Object value) {
			((boolean[]) array)[index] = ValueConverter.toBoolean(value, (FormatProvider) null);
		}
    }

    /**
     * Accessor implementation for a double array.
     */
	private static class DoubleArrayAccessor extends ArrayElementAccessor {
		@Override
		public int length(Object array) {
			return ((double[]) array).length;
		}

		@Override
		public Object get(Object array, int index) {
			return ((double[]) array)[index];
		}

		@Override
		public void set(Object array, int index, Object value) {
            if (value.getClass().equals(Character.class)) {
                ((double[])array)[index] = (double)((Character)value).charValue();
            }
            else {
                ((double[]) array)[index] = ValueConverter.toDouble(value, null);
            }
		}
    }

    /**
     * Accessor implementation for a float array.
     */
	private static class FloatArrayAccessor extends ArrayElementAccessor {
		@Override
		public int length(Object array) {
			return ((float[]) array).length;
		}

		@Override
		public Object get(Object array, int index) {
			return ((float[]) array)[index];
		}

		@Override
		public void set(Object array, int index, Object value) {
            // Same Character handling as the double accessor: 'A' becomes 65.0f.
            if (value.getClass().equals(Character.class)) {
                ((float[])array)[index] = (float)((Character)value).charValue();
            }
            else {
                ((float[]) array)[index] = ValueConverter.toFloat(value, null);
            }
        }
    }

    /**
     * Accessor implementation for a char array.
     */
    private static class CharArrayAccessor extends ArrayElementAccessor {
		@Override
		public int length(Object array) {
			return ((char[]) array).length;
		}

		@Override
		public Object get(Object array, int index) {
			return ((char[]) array)[index];
		}

		@Override
		public void set(Object array, int index, Object value) {
			((char[]) array)[index] = ValueConverter.toChar(value, null);
		}
    }

    /**
     * Accessor implementation for a long array.
     */
	private static class LongArrayAccessor extends ArrayElementAccessor {
		@Override
		public int length(Object array) {
			return ((long[]) array).length;
		}

		@Override
		public Object get(Object array, int index) {
			return ((long[]) array)[index];
		}

		@Override
		public void set(Object array, int index, Object value) {
			((long[]) array)[index] = ValueConverter.toLong(value, null);
		}
    }

    /**
     * Accessor implementation for an int array.
     */
	private static class IntArrayAccessor extends ArrayElementAccessor {
		@Override
		public int length(Object array) {
			return ((int[]) array).length;
		}

		@Override
		public Object get(Object array, int index) {
			return ((int[]) array)[index];
		}

		@Override
		public void set(Object array, int index, Object value) {
			((int[]) array)[index] = ValueConverter.toInt(value, null);
		}
    }

    /**
     * Accessor implementation for a short array.
     */
	private static class ShortArrayAccessor extends ArrayElementAccessor {
		@Override
		public int length(Object array) {
			return ((short[]) array).length;
		}

		@Override
		public Object get(Object array, int index) {
			return ((short[]) array)[index];
		}

		@Override
		public void set(Object array, int index, Object value) {
			((short[]) array)[index] = ValueConverter.toShort(value, null);
		}
    }

    /**
     * Accessor implementation for a byte array.
     */
	private static class ByteArrayAccessor extends ArrayElementAccessor {
		@Override
		public int length(Object array) {
			return ((byte[]) array).length;
		}

		@Override
		public Object get(Object array, int index) {
			return ((byte[]) array)[index];
		}

		@Override
		public void set(Object array, int index, Object value) {
			((byte[]) array)[index] = ValueConverter.toByte(value, null);
		}
    }
}
