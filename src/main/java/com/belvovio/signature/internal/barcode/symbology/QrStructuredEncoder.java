package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.components.imaging.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.internal.options.QrOptions;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.checksum.HibcChecksum;

public class QrStructuredEncoder extends QrMatrixEncoder
{
    public QrStructuredEncoder(QrOptions settings)
    {
        super(settings);
    }

    @Override
    public String encode(String text)
    {
        if (StringHelper.isNullOrEmpty(text)) return null;
        
        int start = 0;
		int length = text.length();
        if (StringHelper.startsWith(text, "[)>\u001e06\u001d") && StringHelper.endsWith(text, "\u001e\u0004"))
        {
            start += 7;
            length -= 9;
        }
        if ("+/".equals(StringHelper.substring(text, start, 2)))
        {
            String chk = new HibcChecksum(StringHelper.substring(text, start, length - 1)).computeChecksum();
            if (chk == null || (chk.charAt(0) != text.charAt(start + length - 1)))
            {
                if (getSettings().isShowText())
                    throw new BarCodeException("Incorrect checksum.");
            }
        }
        else
        {
            text = StringHelper.insert3(text, start, "+/");
            length += 2;
            String chk = new HibcChecksum(StringHelper.substring(text, start, length)).computeChecksum();
            if (chk == null)
            {
                if (getSettings().isShowText())
                    throw new BarCodeException("Incorrect checksum.");
            }
            text = StringHelper.insert3(text, start + length, chk);
        }

        String encoded = super.encode(text);
        setEncodedData(StringHelper.concat4(new String[]{"*", text, "*"}));
        return encoded;
    }
}
