/*
 * Sets the extent on the canvas's current state from the record's two offsets, X first and Y
 * second, without drawing anything.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.PairRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class SetWindowExtHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      PairRecord record = (PairRecord)register;
      // The extent is set on whatever state object getState returns at this moment, not through a
      // setter on the stream.
      stream.getCanvas().getState().setExtent(record.getOffsetX(), record.getOffsetY());
   }
}
