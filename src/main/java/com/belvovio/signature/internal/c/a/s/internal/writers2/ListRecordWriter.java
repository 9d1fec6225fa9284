/*
 * Writes a PolyRecord: the header, the bounds, three unsigned 32-bit fields, every sextet, then a
 * tail whose shape depends on getLength(). A length of 0 or 1 writes the id pairs plus a trailer
 * value, 2 writes the triples, and any other length writes no tail.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.IdPair;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.IntSextet;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongTriple;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PolyRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.serialization.internal.writers.PairWriter;
import com.belvovio.signature.internal.serialization.internal.writers.ShortPairWriter;
import com.belvovio.signature.internal.serialization.internal.writers.TripleWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class ListRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        PolyRecord polyRecord = (PolyRecord) record;
        (new QuadWriter()).write(writer, polyRecord.getBounds());
        writer.writeUInt(polyRecord.getCount() & 4294967295L);
        writer.writeUInt(polyRecord.getOffset9() & 4294967295L);
        writer.writeUInt(polyRecord.getLength() & 4294967295L);

        // Sextets are written for every length value, ahead of the length-dependent tail.
        for (IntSextet sextet : polyRecord.getPoints().getSextets()) {
            (new ShortPairWriter()).write(writer, sextet);
        }

        // For example, length 1 takes the else branch (pairs and trailer) and length 2 runs the
        // triples loop. Length 3 enters the outer branch but matches nothing, so the record ends
        // after the sextets.
        if (polyRecord.getLength() != 0L && polyRecord.getLength() != 1L) {
            if (polyRecord.getLength() == 2L) {
                for (LongTriple triple : polyRecord.getPoints().getTriples()) {
                    (new TripleWriter()).write(writer, triple);
                }
            }
        } else {
            for (IdPair pair : polyRecord.getPoints().getPairs()) {
                (new PairWriter()).write(writer, pair);
            }

            // The trailer is written after the pairs even when there are no pairs.
            writer.writeUInt(polyRecord.getPoints().getTrailer());
        }

        return true;
    }
}
