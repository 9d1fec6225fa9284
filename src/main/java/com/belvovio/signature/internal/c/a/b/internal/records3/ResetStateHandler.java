/*
 * Handles a record that carries no data used here by calling save on the render context.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.c.a.b.internal.records.NibbleEmptyRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.emf.render.Metafile;

public class ResetStateHandler implements RecordHandler {

	@Override
	public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        // The cast makes a record of another type fail with ClassCastException, even though no
        // field of it is read.
        NibbleEmptyRecord rec = (NibbleEmptyRecord)register;
        stream.getRenderContext().save();
	}

}
