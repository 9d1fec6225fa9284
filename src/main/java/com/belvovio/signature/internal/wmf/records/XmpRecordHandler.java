/*
 * Serializes the depth of a DepthHolder as one unsigned 16-bit value in both directions. An object
 * that is not a DepthHolder causes ArgumentException2, naming the handler and object classes.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.DepthHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class XmpRecordHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 reader, OffsetHeader header) {
        DepthHolder depthHolder = TypeUtils.find(obj, DepthHolder.class);
        if (depthHolder == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        }
        // The unsigned read limits the stored depth to 0 to 65535, so a stored 0xFFFF becomes
        // 65535 rather than -1.
        depthHolder.setDepth(reader.readUnsignedShort());
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter writer) {
        DepthHolder depthHolder = TypeUtils.find(obj, DepthHolder.class);
        if (depthHolder == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        }
        // Written with the same unsigned 16-bit width that readRecord reads, so a value read here
        // writes back to identical bytes.
        writer.writeUInt16(depthHolder.getDepth());
    }
}
