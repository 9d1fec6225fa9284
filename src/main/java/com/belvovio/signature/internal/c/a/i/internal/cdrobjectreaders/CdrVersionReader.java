/*
 * Reads the version number and uses it to fix the index size the other readers depend on: 16 below
 * 600 and 32 otherwise. For example, 550 gives 16 and 1300 gives 32. The version is then copied to
 * the version object, the document and the object type table.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrVersion;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrVersionReader extends CdrObjectReader {
    @Override
    protected void read(BinaryReader reader, CdrReader cdrReader, CdrObject cur, int parentId) {
        CdrVersion version = TypeHelper.tryCast(cur, CdrVersion.class);
        if (version == null) {
            return;
        }
        cdrReader.setVersion((int) reader.readInt16());
        // This must follow setVersion, because it is derived from the new value.
        cdrReader.setIndexSize((cdrReader.getVersion() < 600) ? 16 : 32);
        version.setVersion(cdrReader.getVersion());
        cdrReader.getDocument().setVersion(cdrReader.getVersion());
        cdrReader.getObjectTypes().setVersion(cdrReader.getVersion());
    }
}
