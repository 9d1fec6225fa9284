/*
 * Maps 32-bit record codes to record classes and creates a new instance for each code it is asked
 * about. CmxReader builds one registry per readRecords call and treats a null result as a code to
 * scan past. Creation goes through Activator2.createInstance with an empty argument array, so each
 * registered class must have a public no-argument constructor. The result is cast to Record, so
 * each registered class must extend it.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxreader;

import com.belvovio.signature.internal.c.a.i.internal.cmxrecords.CmxPathRecordReader;
import com.belvovio.signature.internal.c.a.i.internal.cmxrecords.CmxRecordDispatcher;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.cmxrecords.ExtentRecord;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.cmxrecords.FillRecord;
import com.belvovio.signature.internal.c.a.i.internal.cmxrecords.FontListRecord;
import com.belvovio.signature.internal.c.a.i.internal.cmxrecords.NameListRecord;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.cmxrecords.ObjectRecord;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.cmxrecords.PaletteRecord;
import com.belvovio.signature.internal.c.a.i.internal.cmxrecords.PathPointRecord;
import com.belvovio.signature.internal.c.a.i.internal.cmxrecords.RasterImageRecord;
import com.belvovio.signature.internal.c.a.i.internal.cmxrecords.Record;
import com.belvovio.signature.internal.c.a.i.internal.cmxrecords.StyleRecord;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.cmxrecords.TextRecord;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.cmxrecords.TransformRecord;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.cmxrecords.ViewRecord;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.collections.Generic.Dictionary;

/**
 Record registry.
 */
public class RecordRegistry {

    /**
     * Keys are the 4-byte codes as they are read by readInt32; values are the types to
     * instantiate.
     */
    private final Dictionary<Integer, AbstractType> recordTypes = new Dictionary<Integer, AbstractType>();

    public RecordRegistry() {
        // Fourteen codes are registered. The code for ExtentRecord has the same value as
        // CmxConstants.PAGE_ID.
        recordTypes.addItem(1296647253, TypeHelper.get_DefaultType(CmxRecordDispatcher.class));
        recordTypes.addItem(1297434708, TypeHelper.get_DefaultType(ViewRecord.class));
        recordTypes.addItem(1498698563, TypeHelper.get_DefaultType(FillRecord.class));
        recordTypes.addItem(559170898, TypeHelper.get_DefaultType(TransformRecord.class));
        recordTypes.addItem(1397900114, TypeHelper.get_DefaultType(TextRecord.class));
        recordTypes.addItem(1381258305, TypeHelper.get_DefaultType(StyleRecord.class));
        recordTypes.addItem(1498173264, TypeHelper.get_DefaultType(CmxPathRecordReader.class));
        recordTypes.addItem(1463898692, TypeHelper.get_DefaultType(ObjectRecord.class));
        recordTypes.addItem(1146113346, TypeHelper.get_DefaultType(RasterImageRecord.class));
        recordTypes.addItem(1096041805, TypeHelper.get_DefaultType(PaletteRecord.class));
        recordTypes.addItem(1701273968, TypeHelper.get_DefaultType(ExtentRecord.class));
        recordTypes.addItem(1953394534, TypeHelper.get_DefaultType(NameListRecord.class));
        recordTypes.addItem(2020896358, TypeHelper.get_DefaultType(FontListRecord.class));
        recordTypes.addItem(1465012801, TypeHelper.get_DefaultType(PathPointRecord.class));
    }

    /**
     * Returns null for an unregistered code, which makes CmxReader start a forward scan.
     */
    public final Record findRecord(int code) {
        if (!recordTypes.containsKey(code)) {
            return null;
        }
        // A new instance is created on every call, so length and type are never shared between
        // records, even two records with the same code.
        return (Record) Activator2.createInstance(recordTypes.get_Item(code), new Object[0]);
    }

}
