/*
 * Turns an ObjectRefRecord into a TextStyle and stores it in the record stream's object table,
 * where later records fetch it by index. The glyph run handler casts such entries back to
 * TextStyle. The record's image code is converted by StructConverter.fromCode.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.StructConverter;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TextStyle;
import com.belvovio.signature.internal.c.a.b.internal.records.ObjectRefRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class FontHandler implements RecordHandler {
    public FontHandler() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        ObjectRefRecord fontRecord = (ObjectRefRecord) register;
        int code = fontRecord.getImage();
        TextStyle style = StructConverter.fromCode(code);
        // Nothing is drawn and the device is untouched; the only effect is the new entry in the
        // stream's object table.
        recordStream.addObject(style);
    }
}
