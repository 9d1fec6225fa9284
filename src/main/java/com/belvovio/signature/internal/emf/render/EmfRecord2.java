/*
 * Contract for one EMF record: its type and sizes, writing into a byte buffer, and playback
 * through a MetafileRenderer. EmfMetafile.writeRecords relies on getRecordType, getDataSize and
 * writeRecordSize.
 */
package com.belvovio.signature.internal.emf.render;

import com.belvovio.signature.internal.imaging.metafiles.emf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

import java.io.IOException;

public interface EmfRecord2 {
    void writeBytes(byte[] buf, int off, int size) throws FormatException2, IOException;
    int getRecordType();
    int getRecordSize();
    int getDataSize();
    int writeRecordSize(byte[] bytes, int offset);
    void play(MetafileRenderer r, Metafile metafile, int recordIndex) throws FormatException2;
}
