/*
 * Provides one eagerly created, shared MsRuntime that reports the fixed name MS; asking it for
 * runtime types throws NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.compat.port.system.ms.System.Serializable2;
import com.belvovio.signature.internal.compat.port.system.ms.System.TypeInfo2;

/**
 * Ms runtime implementation.
 */
@Serializable2
public class MsRuntime  {

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static MsRuntime instance = new MsRuntime();

    private MsRuntime() {
    }

    public static MsRuntime getInstance() {
        return instance;
    }

    public String getName() {
        return "MS";
    }


    public TypeInfo2[] getRuntimeTypes() {
        throw new NotImplementedException();
    }
}
