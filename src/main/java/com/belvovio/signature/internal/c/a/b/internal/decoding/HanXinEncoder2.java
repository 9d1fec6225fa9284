/*
 * Turns text into a square module matrix. The message is first converted to a bit stream, either
 * as GS1 or with the chosen mode and ECI. The bit length and error level then set the smallest
 * version that fits. The stream is padded, split into blocks and interleaved, and placed with the
 * function patterns. Finally HanXinMatrixBuilder tries four masks, writes the format bits and
 * keeps the result with the lowest penalty.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoding;

import com.belvovio.signature.internal.vendor.barcode.engine.InvalidCodeException;
import com.belvovio.signature.internal.c.a.b.generation.HanXinEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.HanXinErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.HanXinVersion;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.arrayutil.EciUtils;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.symbols.QrVersionTable;

public class HanXinEncoder2
{

    /**
     * Shortcut for the non-GS1 path; it passes isForGS1 as false.
     */
    static ByteBitmap2 encode(String msg, HanXinEncodeMode encode, HanXinErrorLevel errorLevelCode, HanXinVersion hanXinVersion, int eciCode) {
        return encodeWithOptions(msg, encode, errorLevelCode, hanXinVersion, eciCode, false);
    }

    /**
     * Функция, которая кодирует заданный текст в код Хань Синь
     * @param msg кодируемый текст
     * @param encode режим кодирования
     * @param errorLevelCode уровень коррекции ошибок
     * @param hanXinVersion версия кода; AUTO — минимальная подходящая версия
     * @param eciCode номер ECI
     * @param isForGS1 кодировать текст как GS1
     */

    public static ByteBitmap2 encodeWithOptions(String msg, HanXinEncodeMode encode, HanXinErrorLevel errorLevelCode, HanXinVersion hanXinVersion, int eciCode, boolean isForGS1) {
        int ecLevel = errorLevelCode.getValue();
        GenericList<Byte> bits;

        // Null and empty text are rejected here, before any encoding work starts.
        if (msg == null || "".equals(msg))
        {
            throw new InvalidCodeException("Error: empty message");
        }

        if (isForGS1)
        {
            bits = HanXinEncoder.encodeGs1Segment(msg);
        }
        else {
            bits = HanXinEncoder.encode(msg, encode, eciCode);
        }
        if (bits == null || bits.size() == 0)
        {
            throw new InvalidCodeException("Error during encoding");
        }
        // A result of -1 means no version can hold this many bits at this error level, so encoding
        // stops.
        int minVersion = QrVersionTable.minVersion(bits.size(), ecLevel);
        if (minVersion == -1) {throw new InvalidCodeException(ErrorText.concat(new String[]{"The codetext is too long. Stream length: ", EciUtils.toString(bits.size()), " bits, ecLevel (0-3): ", EciUtils.toString(ecLevel)}));}
        // AUTO takes the minimum version. An explicit version smaller than the minimum is rejected
        // just below.
        int versionNumber = hanXinVersion == HanXinVersion.AUTO ? minVersion : hanXinVersion.getValue();
        if (versionNumber < minVersion) {throw new InvalidCodeException(ErrorText.concat(new String[]{"Chosen version is too small, minimum version for this error correction level is ", EciUtils.toString(minVersion)}));}
        // The side grows by two modules per version: version 1 gives 23, and version 3 gives 27.
        int sz = 21 + versionNumber * 2;
        // Padding must come before splitting, because the block layout depends on the version and
        // level.
        GenericList<Byte> res = CodewordProcessor.padToCapacity(bits, versionNumber, ecLevel);
        GenericList<GenericList<Byte>> resByBlocks = BlockDecoder.decodeBlocks(res, versionNumber, ecLevel); //делим поток на блоки по версии и уровню коррекции
        res = CodewordProcessor.interleaveCodewords(resByBlocks); //объединяем эти куски обратно в строку, но перемешивая их
        ByteBitmap2 mtx = new ByteBitmap2(sz, sz);
        QrMatrixBuilder.drawFunctionPatterns(mtx, versionNumber);
        QrMatrixBuilder.placeCodewords(mtx, res);
        // Each mask works on a fresh copy, so mtx itself is left unmasked.
        ByteBitmap2 finalQr = HanXinMatrixBuilder.chooseMask(mtx, versionNumber, ecLevel);
        return finalQr;
    }

}
