/*
 * Signals identities that could not be translated, and lazily holds an ObjectList that
 * getTranslator hands out.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.c.a.b.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationInfo;
import com.belvovio.signature.internal.c.a.b.internal.convert.StreamingContext;

public final class IdentityNotMappedException extends SystemException2 {
    private ObjectList translator;

    public IdentityNotMappedException() {
        super("Couldn't translate some identities.");
    }

    public IdentityNotMappedException(String message){
        super(message);
    }

    public IdentityNotMappedException(String message, Exception inner){
            super(message, inner);
    }

    public ObjectList getTranslator() {
        // The list is created on the first call and the same instance is returned afterwards, so
        // all callers share one list per exception.
        if (translator == null) {
            translator = new ObjectList();
        }
        return translator;
    }
    
    public void setObjectData(SerializationInfo info, StreamingContext context)
    {
        // Every call throws NotImplementedException2, so the serialization data is never read.
        throw new NotImplementedException2();
    }
}
