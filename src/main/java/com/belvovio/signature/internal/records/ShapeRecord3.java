/*
 * Base for multi-leader content writers: it stores the content, attaches the stream, and offers
 * three empty hooks that TextBoxRecord calls during write and TextBoxFontRecord fills in.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.MultiLeaderContent;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;

public class ShapeRecord3 extends RecordBase {
    protected final MultiLeaderContent content;
    
    public ShapeRecord3(BitBuffer BitBuffer, MultiLeaderContent mleader, Document2 document) {
        super(document);
        this.assignStream(BitBuffer);
        this.content = mleader;
    }

    /**
     * In TextBoxRecord this is called once per leader line; by default it writes nothing.
     */
    protected void writeExtraHeader() {

    }

    protected void writeExtraBody() {

    }

    protected void writeExtraFooter() {

    }
}
