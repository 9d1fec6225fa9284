/*
 * Contract pairing a writer that puts an object onto a BinaryWriter with a reader that rebuilds
 * one from a DataReader.
 */
package com.belvovio.signature.internal.core.engine.runtime.graphics.serialization;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public interface ObjectSerializer {
    void serialize(Object obj, BinaryWriter binaryWriter);

    Object deserialize(DataReader dataReader);
}
