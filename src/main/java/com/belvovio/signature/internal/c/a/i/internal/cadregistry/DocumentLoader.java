/*
 * Static helpers for loading a drawing. createReader picks a token reader for a stream from a
 * format value. createEntity turns an entity name into a numeric code and asks ObjectTypeRegistry
 * for a matching entity. The code is handed back through a one-element array alongside the
 * returned entity.
 */
package com.belvovio.signature.internal.c.a.i.internal.cadregistry;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.database.BinaryTokenReader;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.ExtendedBinaryTokenReader;
import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;
import com.belvovio.signature.internal.c.a.i.internal.dxf.EntityName;
import com.belvovio.signature.internal.c.a.i.internal.dxf.FileFormat2;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadEntityType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class DocumentLoader {
    /**
     * Index order matters: createEntity maps index 0 to code 2, 1 to 1, 2 to 25 and 3 to 8.
     */
    public static final StringIndexMap entityTypeNames = new StringIndexMap(new String[]{
            "3DSOLID",
            "3DFACE",
            "MLEADER",
            "Coordination Model"
    });

    public static DxfTokenReader2 createReader(Stream stream, int token, CounterState counterState) {
        switch (token) {
            // Format 0 gets the text reader without any probing of the stream.
            case 0:
                return new DxfTokenReader(stream, counterState);
            case 1:
                // the two bytes at offset 22 decide which binary reader handles the stream
                byte[] buffer = new byte[2];
                // Both branches below rewind to position 0 before building a binary reader, so the
                // probe does not shift where reading starts.
                stream.setPosition(22L);
                // Example: bytes 0 and 5 choose the extended reader. Bytes 1 and 5, or a read
                // returning fewer than two bytes, fall through to the plain binary reader.
                if (stream.read(buffer, 0, 2) == 2 && buffer[0] == 0 && buffer[1] != 0) {
                    stream.setPosition(0L);
                    return new ExtendedBinaryTokenReader(new StreamContainer(stream, false), counterState);
                }
                stream.setPosition(0L);
                return new BinaryTokenReader(new StreamContainer(stream, false), counterState);
            default:
                // Any other format value is rejected, with its FileFormat2 name in the message.
                throw new ArgumentOutOfRangeException(StringFormatter.concat(new String[]{"Unknown file format",
                        EnumExtensions.toString(FileFormat2.class, token)}));
        }
    }

    public static CadEntityType createEntity(String nestedEntityBlock, boolean token, int[] shouldSkip) {
        // The slot is reset so a caller's earlier value cannot reach the lookup.
        shouldSkip[0] = 0;
        switch (entityTypeNames.indexOf(nestedEntityBlock)) {
            case 0:
                shouldSkip[0] = 2;
                break;
            case 1:
                shouldSkip[0] = 1;
                break;
            case 2:
                shouldSkip[0] = 25;
                break;
            case 3:
                shouldSkip[0] = 8;
        }
        // Names outside the table fall back to parsing as EntityName constants, and a failed parse
        // leaves 0. Example: "MLEADER" yields 25 without parsing, while a name that is neither
        // listed nor an EntityName yields 0.
        if (shouldSkip[0] == 0) {
            try {
                shouldSkip[0] = (int) com.belvovio.signature.internal.c.a.i.system.Enum.parse(TypeHelper.typeOf(EntityName.class), nestedEntityBlock);
            } catch (RuntimeException ignored) {
                shouldSkip[0] = 0;
            }
        }
        CadEntityType CadEntityType;
        // The flag only selects which registry lookup receives the code; the code is the same
        // either way.
        if (token)
            CadEntityType = ObjectTypeRegistry.getAnyEntityByCode(shouldSkip[0]);
        else
            CadEntityType = ObjectTypeRegistry.getEntityByCode(shouldSkip[0]);
        return CadEntityType;
    }

    /**
     * The private constructor keeps the class static-only.
     */
    private DocumentLoader() {
    }
}
