/*
 * Attaches one setting, serialized by SettingSerializer, to the object in slot 0. read wraps that
 * object in a SettingHolder and fills it from the stream, and write sends the holder's setting
 * back through the same serializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.SettingSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.SettingHolder;

public class WrapWithSettingHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] pdfObjectBaseArr, DataReader dataReader, ReadContext readContext) {
        SettingHolder settingHolder = new SettingHolder(pdfObjectBaseArr[0]);
        settingHolder.setSetting(SettingSerializer.read(dataReader));
        pdfObjectBaseArr[0] = settingHolder;
        return true;
    }

    /**
     * The value is cast to SettingHolder first; only its setting reaches the stream, with no extra
     * framing around it.
     */
    @Override
    public void write(PdfObjectBase value, DataWriter writer, WriteContext context) {
        SettingSerializer.write(TypeHelper.castTo(value, SettingHolder.class).getSetting(), writer);
    }
}
