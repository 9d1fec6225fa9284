package com.belvovio.signature.internal.emf.plus.reader;

import com.belvovio.signature.internal.imaging.codec.emf.EmfPlusRecordType2;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.system.EnumBase;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * EMF+ record handler abstraction. 
 */
public abstract class RecordHandler {
	
	/** 
	 * Handles record reading from stream.
	 * 
	 * @param records Records array.
	 * @param stream Stread to read record data.
	 * 
	 * @return True if record(s) are append to array.
	 */
	public abstract boolean handle(Record[] records, ColorSpace2 stream);
	
	/**
	 * Reads base record data.
	 * 
	 * @param record Rocord to read data.
	 * @param stream Stream with record data.
	 * 
	 * @return True if record type is known.
	 */
	public static boolean readRecord(Record record, ColorSpace2 stream)
	{
        // Unknown codes still have their whole 12-byte header read, so the stream always ends up
        // just past the header.
        boolean known = true;
        DataReader reader = new DataReader(stream);

        short type = reader.readShort();
        // An undefined type leaves the record's code unchanged, so handler lookup uses whatever
        // code the record already held.
        if (EnumBase.isDefined(TypeUtils.toType(EmfPlusRecordType2.class), type))
            record.setCode(type);
        else
            known = false;

        // read record flags
        record.setRecordFlags(reader.readShort());

        // read record size
        record.setSize(reader.readInt());
        record.setDataSize(reader.readInt());
        
        return known;
	}
}
