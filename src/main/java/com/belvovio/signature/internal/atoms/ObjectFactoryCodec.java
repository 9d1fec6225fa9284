/*
 * Maps a record code to one of six record types that carry no payload, and keeps the original
 * size. matchAll switches on the generic record's code. An unknown code returns false and leaves
 * the array untouched. process writes nothing, which matches matchAll reading no payload bytes for
 * any of these types.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ConstantRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.EmptyRecordC;
import com.belvovio.signature.internal.c.a.a.g.records3.EmptyRecordD;
import com.belvovio.signature.internal.c.a.a.g.records3.EndMarkerRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PrologRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.SizedRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.StreamHeader;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class ObjectFactoryCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        SizedRecord record;
        // Each listed code picks a fixed type; for example, code 65 yields an EndMarkerRecord,
        // while code 67 falls to default and returns false.
        switch (arr[0].getCode()) {
            case 59: {
                record = new EmptyRecordC();
                break;
            }
            case 60: {
                record = new EmptyRecordD();
                break;
            }
            case 61: {
                record = new ConstantRecord();
                break;
            }
            case 65: {
                record = new EndMarkerRecord();
                break;
            }
            case 66: {
                record = new PrologRecord();
                break;
            }
            case 68: {
                record = new StreamHeader();
                break;
            }
            default:
                return false;
        }
        // The size is copied because the new record is built without reference to the generic one.
        record.setSize(arr[0].getSize());
        arr[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord genericRecord, BinaryWriter writer, EmfCounter resultCode) {
    }
}
