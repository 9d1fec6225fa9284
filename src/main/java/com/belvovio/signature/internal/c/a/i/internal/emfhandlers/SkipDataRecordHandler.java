/*
 * Handles records whose content is not kept. Parse moves the stream past the record body and
 * always reports success; serialize writes nothing and sets the write context action to 2.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.recordhandlers.RecordHandler;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;

public class SkipDataRecordHandler extends RecordHandler {
    @Override
    public boolean parse(EmfRecord[] emfRecord, BinaryReader binaryReader, EmfReadContext emfReadOptions) {
        boolean result = true;
        // The size includes the 8 header bytes already read, so a 24-byte record skips 16 bytes.
        // The record passed in is left unchanged.
        int size = emfRecord[0].getSize() - 8;
        binaryReader.getStream().setPosition(binaryReader.getStream().getPosition() + size);
        return result;
    }

	@Override
	public void serialize(EmfRecord emfRecord, BinaryWriter binaryWriter, EmfWriteContext emfWriteOptions) {
		emfWriteOptions.action = 2;
	}
}
