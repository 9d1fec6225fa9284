/*
 * Reads an EntryWrapper as an int type followed by path data parsed by PathDataReader, so the
 * stream must hold the type before the path.
 */
package com.belvovio.signature.internal.common.drawing.core.graphics.emfplusreaders;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.EntryWrapper;

class EntryWrapperReader {

    public static EntryWrapper read(DataReader reader) {
        EntryWrapper result = new EntryWrapper();
        result.setType(reader.readInt());
        result.setPayload(PathDataReader.readPathData(reader));
        return result;
    }

}
