package com.belvovio.signature.internal.c.a.b.internal.decoding;

import com.belvovio.signature.internal.vendor.barcode.engine.BarCodeException;
import com.belvovio.signature.internal.vendor.barcode.engine.generation.EncodingMode;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.arrayutil.EciUtils;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

class EncodationSegmenter
{
    /// <summary>
    /// Метаданные того, что означает каждый ключ режима кодировки
    /// </summary>
    private static final MetadataKeyTable MODES = new MetadataKeyTable("auto", "uri", "binary", "unicode", "numeric", "text", "region1", "region2", "gb180302b", "gb180304b",  "gs1");

    /// <summary>
    /// Парсит сегмент вида режим:текст и возвращает параметры кодирования
    /// </summary>
    private static EncodingOptions parseSegment(String segment)
    {
        EncodingMode mode;
        // -1 when the segment has no colon. Only the first colon counts, so "text:a:b" yields mode
        // text and text "a:b".
        int index = ErrorText.indexOf(segment, ':');
        String charVal;
        charVal = ErrorText.substring(segment, 0, Math.max(0, index));
        // The length passed is everything after the first colon. With no colon (index -1) this is
        // the whole segment, so plain text becomes an AUTO segment.
        String texPart = ErrorText.substring(segment,index+1,segment.length()-(index+1));
        
        EncodingOptions result = new EncodingOptions();
        if (!ErrorText.isNullOrEmpty(charVal))
        {
            try
            {
                mode = parseMode(charVal);
                if (mode == EncodingMode.ECI)
                {
                    // Only ECI mode keeps a number; other modes leave eci at its default.
                    result.eci = EciUtils.parse(charVal);
                }
            }
            catch (BarCodeException e) //не получилось распознать режим,
            //значит префикс относится к тексту, просто кладем его обратно в текст
            {
                mode = EncodingMode.AUTO;
                // Rebuilds the segment exactly as written, colon included, so an unknown prefix is
                // encoded as ordinary text.
                texPart = ErrorText.concat(new String[]{charVal, ":", texPart});
            }
        }
        else
        {
            mode = EncodingMode.AUTO;
        }
        // Splitting keeps both slashes of an escaped pair, so unescaping happens only here. A raw
        // "a\\b" becomes "a\b".
        result.text = ErrorText.replace(texPart, "\\\\", "\\");
        result.mode = mode;
        return result;
    }

    private static EncodingMode parseMode(String charVal)
    {
        // A six-character token whose first character is '0'..'8' is tried as an ECI number before
        // the named modes.
        if (charVal.charAt(0) >= '0' && charVal.charAt(0) < '9' && charVal.length() == 6)
        {
            try
            {
                EciUtils.parse(charVal);//выбросит исключение, если не получится парсить
            }
            catch (RuntimeException ex)
            {
                // Rethrown as BarCodeException because parseSegment catches only that type and
                // then falls back to AUTO with the prefix kept as text.
                throw new BarCodeException("Can't parse ECI number in encodation mode.");
            }
            return EncodingMode.ECI;
        }
        // Matching ignores case, so "NUMERIC" and "numeric" select the same mode.
        switch (MODES.getIndex(ErrorText.toLowerCaseInvariant(charVal)))
        {
            case 0:
                return EncodingMode.AUTO;
            case 1:
                return EncodingMode.URI;
            case 2:
                return EncodingMode.BINARY;
            case 3:
                return EncodingMode.UNICODE;
            case 4:
                return EncodingMode.NUMERIC;
            case 5:
                return EncodingMode.TEXT;
            case 6:
                return EncodingMode.COMMON_CHINESE_REGION_ONE;
            case 7:
                return EncodingMode.COMMON_CHINESE_REGION_TWO;
            case 8:
                return EncodingMode.GB_18030_TWO_BYTE;
            case 9:
                return EncodingMode.GB_18030_FOUR_BYTE;
            case 10:
                return EncodingMode.GS_1;
            default:
                // An unknown name is not fatal. parseSegment turns it into text.
                throw new BarCodeException("Can't parse encodation mode.");
        }
    }

    /// <summary>
    /// Разбивает строку на сегменты по одиночному обратному слэшу и разбирает каждый сегмент
    /// </summary>
    /// <param name="totalText">исходная строка с сегментами</param>
    /// <returns>список параметров кодирования для каждого непустого сегмента</returns>
    public static GenericList<EncodingOptions> splitSegments(String totalText)
    {    
        GenericList<String> split = new GenericList<String>();
        StringBuilderHelper currSplitSection = new StringBuilderHelper();
        int numSlashes = 0;
        for (int i = 0; i < totalText.length(); i++ )
        {
            if (totalText.charAt(i) != '\\') //тупо дописываем буквы, пока они не кончатся
            {
                // Any other character ends a run of slashes, so odd/even parity is counted per
                // run.
                numSlashes = 0;
                currSplitSection.append(totalText.charAt(i));
            }
            else if ((totalText.charAt(i) == '\\' && i < totalText.length() - 1 && totalText.charAt(i + 1) == '\\') || i == totalText.length() - 1)
            //если за слэшем сразу идёт ещё один слэш, это экранированный слэш, и мы записываем его в результирующую строку
            //так же мы сюда попадем, если слэш находится на самой последней позиции строки, тогда поведение (вставление этого же слэша в результирующую строку) такое же
            {
                // A slash at the very end never separates and is kept literally.
                numSlashes++;
                currSplitSection.append(totalText.charAt(i));
            }
            else if (totalText.charAt(i) == '\\' && i < totalText.length() - 1 && totalText.charAt(i + 1) != '\\')
            //если вместе с этим слэшем подряд идёт нечётное число слэшей, то этот слэш является разделителем сегментов и мы начинаем новую секцию, а если чётное, то это всё равно экранированный слэш
            {
                numSlashes++;
                if (numSlashes % 2 == 1)
                {
                    String appendMampArr = currSplitSection.toString();
                    // Empty sections are dropped, so a leading separator or two separators in a
                    // row add no segment.
                    if (!ErrorText.isNullOrEmpty(appendMampArr))
                    {
                        split.append(appendMampArr);
                    }
                    currSplitSection = new StringBuilderHelper();
                }
                else
                {
                    currSplitSection.append(totalText.charAt(i));
                }
            }
            // Runs after the last character has been handled, so that character is part of the
            // flushed section.
            if (i == totalText.length() - 1)//добавляем в массив-результат последнюю секцию
            {
                String appendMampArr = currSplitSection.toString();
                if (!ErrorText.isNullOrEmpty(appendMampArr))
                {
                    split.append(appendMampArr);
                }
            }
        }        
        GenericList<EncodingOptions> result = new GenericList<EncodingOptions>();
        // The iterator is released in the finally block even if parsing a segment throws.
        Iterator iterator = split.getEnumerator();
        try
        {
            while (iterator.hasNext())
            {
                String segment = (String) iterator.next();
                if (!ErrorText.isNullOrEmpty(segment))
                {
                    result.append(parseSegment(segment));
                }
            }
        }
        finally
        {
            //освобождаем итератор, если он это поддерживает
            if (TypeHelper.isInstanceOf(iterator, Releasable.class))
            {
                ((Releasable) iterator).release();
            }
        }
        return result;
    }
}
