package com.belvovio.signature.internal.arrayutil;

/**
 Provides a mechanism for retrieving an object to control formatting.
 */
public interface Converter {
    /**
     Returns an object that provides formatting services for the specified type.

     @return An instance of the object specified by <em>formatType</em>, if the <see cref="Converter" /> implementation can supply that type of object; otherwise, a null reference.
     @param formatType An object that specifies the type of format object to return.
     */
    Object convert(ManagedType formatType);
}
