/*
 * Reads and writes the color-match-to-target record. It has four 32-bit header fields (action,
 * flags, name size and data size), followed by one byte block that holds the name and the data
 * together. Parse stores that block as a single array. Serialize writes the header fields from
 * their stored values and then the array unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfColorMatchToTargetW;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.recordhandlers.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;

public class ColorMatchToTargetHandler extends RecordHandler {

	@Override
	public boolean parse(EmfRecord[] emfRecord, BinaryReader binaryReader, EmfReadContext emfReadOptions) {

		EmfColorMatchToTargetW colorMatchToTarget = new EmfColorMatchToTargetW(emfRecord[0]);

		colorMatchToTarget.setDwAction(binaryReader.readInt32()); // action
		colorMatchToTarget.setDwFlags(binaryReader.readInt32()); // dwFlags
		colorMatchToTarget.setCbName(binaryReader.readInt32()); // name Size
		colorMatchToTarget.setCbData(binaryReader.readInt32()); // data Size

		// The two sizes are added because the name and data bytes are read as one block; with
		// cbName 8 and cbData 20, 28 bytes are read. When the sum is zero or below, no bytes are
		// read and the data stays unset.
		int dataSize = colorMatchToTarget.getCbName() + colorMatchToTarget.getCbData();
		if (dataSize > 0) {
			colorMatchToTarget.setData(binaryReader.readBytes(dataSize));
		}
        emfRecord[0] = colorMatchToTarget;
		return true;
	}

	@Override
	public void serialize(EmfRecord emfRecord, BinaryWriter binaryWriter, EmfWriteContext emfWriteOptions) {
		EmfColorMatchToTargetW colorMatchToTarget = TypeHelper.cast(emfRecord, EmfColorMatchToTargetW.class);
		binaryWriter.writeInt32(colorMatchToTarget.getDwAction()); // action
		binaryWriter.writeInt32(colorMatchToTarget.getDwFlags()); // dwFlags
		binaryWriter.writeInt32(colorMatchToTarget.getCbName()); // name Size
		// The sizes are written from the stored fields, not from the array length. After the data
		// changes, both size fields must be updated to match it.
		binaryWriter.writeInt32(colorMatchToTarget.getCbData()); // data Size

		// A null or empty array writes nothing after the header.
		if (colorMatchToTarget.getData() != null && colorMatchToTarget.getData().length > 0) {
			binaryWriter.write(colorMatchToTarget.getData(), 0, colorMatchToTarget.getData().length);			
		}
	}
}
