package com.belvovio.signature.internal.c.a.a.g.values;

/**
 Provides methods to convert values.
 */
public interface ValueConverter {
    /**
     Converts the value of an object to binary data.

     @param value
     An object to convert to binary format.

     @param type
     The value type of the conversion.

     @return
     A binary data that represents a converted value.
     */
    BinaryData convert(Object value, NamedValue type);
}
