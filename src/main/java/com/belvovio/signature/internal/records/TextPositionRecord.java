/*
 * Reuses BinaryDataWriter for an XRecordObject and supplies only the position step, which writes
 * the source's position as an int; everything else comes from the parent.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.XRecordObject;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class TextPositionRecord extends BinaryDataWriter
 {
     public TextPositionRecord(BitBuffer stream, XRecordObject source, Document2 owner) {
		 super(stream, source, owner);
	 }

     @Override
     protected void writePosition()
     {
         writeInt(getSource().getPosition());
     }
 }
