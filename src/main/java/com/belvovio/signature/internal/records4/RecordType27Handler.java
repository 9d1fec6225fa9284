/*
 * Record type 27 gets its point from PointValueRecord's parsing and, when processed, asks the
 * renderer to draw a line to that point.
 */
package com.belvovio.signature.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.emf5.PointValueRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public final class RecordType27Handler extends PointValueRecord
{
        @Override
        public int getType()
        {
            return 27;
        }

        @Override
        protected void processRecord(EmfRenderer renderer, Metafile metafile, int flags) throws ChainedException
        {
        	// The point is unpacked into x and y, matching the argument form of the moveTo record,
        	// so the two can share a current position.
        	renderer.lineTo(this.point.x, this.point.y);
        }
}
