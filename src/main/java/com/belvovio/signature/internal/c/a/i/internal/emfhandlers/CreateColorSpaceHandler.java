/*
 * Reads the create-color-space record: an index, a logical color space, flags, a byte count and
 * that many bytes of data. Serialize writes none of these fields and only sets the write context
 * action to 2.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfCreateColorSpaceW;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.recordhandlers.RecordHandler;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.core.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.LogColorSpaceWIo;

public class CreateColorSpaceHandler extends RecordHandler
{

    @Override
    public boolean parse(EmfRecord[] emfRecord, BinaryReader binaryReader, EmfReadContext emfReadOptions)
    {
        EmfCreateColorSpaceW colorSpace = new EmfCreateColorSpaceW(emfRecord[0]);

        colorSpace.setIhCS(binaryReader.readInt32());
        colorSpace.setLcs(LogColorSpaceWIo.readLogColorSpaceW(binaryReader));
        colorSpace.setDwFlags(binaryReader.readInt32()); // dwFlags (4 bytes)
        colorSpace.setCbData(binaryReader.readInt32()); // cbData (4 bytes)
        // A zero or negative count reads nothing and leaves the data unset.
        if (colorSpace.getCbData() > 0)
        {
           colorSpace.setData(binaryReader.readBytes(colorSpace.getCbData()));
        }

        emfRecord[0] = colorSpace;
        return true;
    }

    @Override
    public void serialize(EmfRecord emfRecord, BinaryWriter binaryWriter, EmfWriteContext emfWriteOptions)
    {
    	// No field is written, so what happens to this record on output depends on how the caller
    	// treats action 2.
    	emfWriteOptions.action = 2;
    }
}
