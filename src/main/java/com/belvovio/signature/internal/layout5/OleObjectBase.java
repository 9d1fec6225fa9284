/*
 * The abstract base for OLE objects that write themselves to a ByteSink and report a class GUID;
 * the static block sets up two shared ClassId values.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ClassId;

abstract class OleObjectBase {
    abstract void writeTo(ByteSink stream) throws Exception;

    protected static ClassId storageGuid = new ClassId("00000303-0000-0000-C000-000000000046");
    protected static ClassId documentGuid;

    static {
        // Constructed but not kept.
        new ClassId("00000304-0000-0000-C000-000000000046");
        documentGuid = new ClassId("79EAC9E0-BAF9-11CE-8C82-00AA004BA90B");
    }

    abstract ClassId getGuid();
}
