/*
 * Keeps LeaderLineWriter's header, flush and advance behavior but writes nothing in writeExtra, so
 * neither the zero double nor the entity text reaches the stream.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.LeaderLine;

public class LeaderLineNoExtraWriter extends LeaderLineWriter {
    ///#region Constructors

    public LeaderLineNoExtraWriter(BitBuffer stream, LeaderLine entity, Document2 document) {
        super(stream, entity, document);
    }

    ///#endregion

    ///#region Methods

    @Override
    protected void writeExtra() {

    }
}
