/*
 * Builds a QR or Micro QR matrix for the text from options captured in the constructor, then
 * prints it row by row as '0' and '1' characters with a '\n' after each row. Micro QR is used when
 * the version is M1 to M4 or the encode type forces it. When both version and encode type are
 * AUTO, Micro QR is tried first and full QR is the fallback.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.components.imaging.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.MicroQRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.QREncodeType;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.QRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QrStructuredAppendParameters;
import com.belvovio.signature.internal.c.a.b.internal.options.QrOptions;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.components.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.components.imaging.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.qrcode.MicroQREncoder;
import com.belvovio.signature.internal.c.a.b.internal.qrcode.QrMatrixBuilder;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class QrMatrixEncoder extends BaseEncoder
{
    /**
     * The constructor replaces all these defaults from the options; structuredAppend reaches only
     * the full QR builder, while charset goes to both builders.
     */
    protected QREncodeMode encodeMode = QREncodeMode.AUTO;
    private QRErrorLevel errorLevel = QRErrorLevel.LEVEL_L;
    private QREncodeType encodeType3 = QREncodeType.FORCE_QR;
    private int dimension = 26;
    private QRVersion version = QRVersion.AUTO;
    private QrStructuredAppendParameters structuredAppend;
    private CharsetHolder charset;

    public QrMatrixEncoder(QrOptions settings)
    {
        super(settings);
        errorLevel = settings.getErrorLevel();
        encodeMode = settings.getEncodeMode();
        encodeType3 = settings.getEncodeType2();
        dimension = settings.getMaskPattern();
        version = settings.getVersion();
        structuredAppend = settings.getStructuredAppend();
        charset = settings.getEncoding();
    }

    @Override
    public String encode(String text)
    {
        // Encoded data is the raw input text; no normalization happens in this class.
        setEncodedData(text);
        
        StringBuilderHelper qrLine = new StringBuilderHelper();
        ByteBitmap2 matrix = null;

        if (version == QRVersion.VERSION_M1 || version == QRVersion.VERSION_M2 || version == QRVersion.VERSION_M3 || version == QRVersion.VERSION_M4 || encodeType3 == QREncodeType.FORCE_MICRO_QR)
        {
            MicroQRVersion microQRVersion = MicroQRVersion.AUTO;
            // Forcing Micro QR together with a version other than AUTO or M1 to M4 throws here
            // instead of falling back to full QR.
            switch (version)
            {
                case AUTO: microQRVersion = MicroQRVersion.AUTO; break;
                case VERSION_M1: microQRVersion = MicroQRVersion.M1; break;
                case VERSION_M2: microQRVersion = MicroQRVersion.M2; break;
                case VERSION_M3: microQRVersion = MicroQRVersion.M3; break;
                case VERSION_M4: microQRVersion = MicroQRVersion.M4; break;
                default: throw new BarCodeException("Unsupported version for MicroQR barcode");
            }
            matrix = MicroQREncoder.encode(encodeMode, microQRVersion, errorLevel, charset, text);
        }
        else
        {
            if (version == QRVersion.AUTO && encodeType3 == QREncodeType.AUTO)
            {
                // Any RuntimeException from the Micro QR attempt is swallowed and leaves matrix
                // null, so the full QR builder runs next.
                try
                {
                    matrix = MicroQREncoder.encode(encodeMode, MicroQRVersion.AUTO, errorLevel, charset, text );
                }
                catch (RuntimeException e) { }
            }
            if (matrix == null)
            {
                matrix = QrMatrixBuilder.buildSymbol(encodeMode, dimension, version, errorLevel, structuredAppend, charset, text);
            }
        }

        // simple write to StringBuilder matrix
        for (int row = 0; row < matrix.height; row++)
        {
            for (int col = 0; col < matrix.height; col++)
            {
                byte pixel = matrix.getPixel(col, row);
                // A pixel whose value shifted right six bits is zero prints '0' and any other
                // prints '1', e.g. 63 gives 0 and prints '0', while 64 gives 1 and prints '1'.
                if (0 == TypeHelper.shiftRight(Byte.valueOf(pixel), 6))
                {
                    qrLine.append('0');
                }
                else
                {
                    qrLine.append('1');
                }
            }
            qrLine.append('\n'); // line feed is OS independent character
        }

        return qrLine.toString();
    }
}
