/*
 * Registers the keyword operators for metafile framing records: BEGMF, MFVERSION, MFDESC, APPLDATA
 * and ENDMF. Each keyword goes into the operatorMap inherited from EncoderBase, paired with the
 * type descriptor that TypeUtils.typeOf returns for its record class.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding2;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class HeaderTable extends EncoderBase {

    public HeaderTable(com.belvovio.signature.internal.pcl.parser.PclParser context) {
        super(context);
    }

    /**
     * Unlike RecordTable, the keys here are whole words rather than short punctuation-led codes.
     */
    @Override
    void registerHandlers() {
        operatorMap.addItem("BEGMF", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile.BeginMetafileRecord.class));
        operatorMap.addItem("MFVERSION", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile.MetafileVersionRecord.class));
        operatorMap.addItem("MFDESC", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile.MetafileDescRecord.class));
        operatorMap.addItem("APPLDATA", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile.AppDataRecord.class));
        operatorMap.addItem("ENDMF", TypeUtils.typeOf(com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile.EndMetafileRecord.class));
    }
}
