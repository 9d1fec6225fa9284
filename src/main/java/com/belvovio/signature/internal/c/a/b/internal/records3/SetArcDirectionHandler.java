/*
 * Maps the record's isFlag13 to 1 or 0 and passes it, together with the record's getLength4 value,
 * to the canvas's setArcDirection.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Extent;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class SetArcDirectionHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      Extent record = (Extent)register;
      // setArcDirection takes an int here, so true is passed as 1 and false as 0.
      int direction = record.isFlag13() ? 1 : 0;
      stream.getCanvas().setArcDirection(record.getLength4(), direction);
   }
}
