/*
 * Reference entry holding either a handle or a colour. create() reads an integer handle from the
 * payload when the header kind is 0, and otherwise takes the colour from the body info.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class SourceData extends PdfReference {
    public SourceData(int handle) {
        super(3, 3, handle);
    }

    public SourceData(Color3 color) {
        super(3, 3, color);
    }

    public static SourceData create(BinaryReader reader) {
        if (0 == reader.getHeader().getKind()) {
            return new SourceData(reader.readPayload().readInt());
        }
        return new SourceData(reader.getBody().getInfo().getColor());
    }
}
