/*
 * Picks, once per element type, the ArraySaver that stores arrays of that type and hands it out
 * through getSaver. The checks run in a fixed order: primitives, then value types, then types
 * carrying SerializableAttribute, then a rejection of Number subclasses, then boxed Boolean and
 * Character, with Java serialization as the fallback for everything else.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.shared.core.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shared.core.runtime.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.shared.core.runtime.internal.valuetypes.Searcher;
import com.belvovio.signature.internal.shared.core.runtime.internal.valuetypes.Verification;
import com.belvovio.signature.internal.shared.core.runtime.system.SerializableAttribute;

public class SaverLoaderFactory
{
    private ArraySaver saver;

    /**
     * The copier is used only when the value-type branch is taken; a null copier then fails in
     * ValueTypeArraySaver with NullPointerException.
     */
    public SaverLoaderFactory(Class<?> type, Verification copier)
    {
        if (type == null)
            throw new ArgumentNullException("SaverLoaderFactory: type == null");

        // void.class is also primitive but matches no branch here, so it ends with the
        // ObjectArraySaver fallback.
        if (type.isPrimitive())
        {
            if (type == byte.class)
                saver = new PrimitiveByteArraySaver();
            else if (type == short.class)
                saver = new PrimitiveShortArraySaver();
            else if (type == int.class)
                saver = new PrimitiveIntArraySaver();
            else if (type == long.class)
                saver = new PrimitiveLongArraySaver();
            else if (type == float.class)
                saver = new PrimitiveFloatArraySaver();
            else if (type == double.class)
                saver = new PrimitiveDoubleArraySaver();
            else if (type == boolean.class)
                saver = new PrimitiveBooleanArraySaver();
            else if (type == char.class)
                saver = new PrimitiveCharArraySaver();
        }
        else if (NullableChecks.class.isAssignableFrom(type) || type.getAnnotation(Searcher.class) != null)
        {
            // Tested before SerializableAttribute, so a type that qualifies for both is stored
            // through the copier.
            saver = new ValueTypeArraySaver(copier);
        }
        else if (type.getAnnotation(SerializableAttribute.class) != null)
        {
            saver = new SerializableArraySaver();
        }
        else if (Number.class.isAssignableFrom(type))
        {
            // Any Number subclass, such as Integer or Long, is refused unless one of the earlier
            // checks already matched it.
            throw new InvalidOperationException("Invalid storage class: " + type.getName());
        }
        else if (type == Boolean.class)
        {
            saver = new BooleanArraySaver();
        }
        else if (type == Character.class)
        {
            saver = new CharacterArraySaver();
        }
        // anything not matched above is stored through Java serialization
        if (saver == null)
            saver = new ObjectArraySaver();
    }

    /**
     * Never null once the constructor returns, since every path either assigns a saver or throws.
     */
    public ArraySaver getSaver()
    {
        return saver;
    }
}
