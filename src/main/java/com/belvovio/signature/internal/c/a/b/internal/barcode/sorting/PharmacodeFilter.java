/*
 * Decides whether pharmacode results are dropped from a recognition result list. The decision
 * rests on the requested decode type, on which other types were found and on how much of the image
 * the pharmacode regions cover. It returns either a copy of the input or a new list without the
 * results whose type is PHARMACODE.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcode.sorting;

import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.decoding.RecognitionStrategy;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.drawing4.Size2;

import java.util.ArrayList;
import java.util.List;

public class PharmacodeFilter extends RecognitionStrategy
{
    @Override
    public List<BarcodeRecognitionResult> process( final List<BarcodeRecognitionResult> results )
    {
        final List<BarcodeRecognitionResult> res = new ArrayList<BarcodeRecognitionResult>();
        res.addAll(results);
        final boolean pharmacodeOnly = this.getBitmap().decodeType == DecodeType.PHARMACODE;
        final boolean autoRecognition = this.getBitmap().decodeType == DecodeType.ALL_SUPPORTED_TYPES;
        final Size2 size = this.getSettings().getImage().getSize();
        // Area of the whole image, used as the denominator of areaRatio.
        final double bitmapArea = size.getWidth() * size.getHeight();
        double pharmacodeArea = 0.0;

        for ( int i = 0; i < results.size(); ++i )
        {
            // Area is summed for any result whose type contains PHARMACODE, while the checks below
            // test for PHARMACODE by equality.
            if ( results.get(i).type.containsAny(DecodeType.PHARMACODE) )
            {
                pharmacodeArea += GeometryUtils.quadAreaFloat(results.get(i).region);
            }
        }

        final double areaRatio = pharmacodeArea / bitmapArea;

        // Returns the input unchanged when areaRatio exceeds 0.2 and either only pharmacodes were
        // requested or there is at most one result.
        if ( !( ( !pharmacodeOnly && results.size() > 1 ) || !( 0.2 < areaRatio ) ) )
        {
            return res;
        }

        boolean hasPharmacode = false;
        boolean hasOthers = false;

        for ( int i = 0; i < results.size(); ++i )
        {
            if ( results.get(i).type == DecodeType.PHARMACODE )
            {
                hasPharmacode = true;
            }
            else
            {
                hasOthers = true;
            }
        }

        // Pharmacodes are dropped when other types were found as well, when they are the only type
        // and all supported types were requested, or when pharmacode was not the sole request and
        // they cover under 1% of the image. For example, one pharmacode of area 5000 in a 1000 by
        // 1000 image gives a ratio of 0.005 and is removed unless decodeType is PHARMACODE. In the
        // second case the returned list is empty.
        if ( ( hasPharmacode && hasOthers ) || ( hasPharmacode && !hasOthers && autoRecognition ) || ( hasPharmacode && !pharmacodeOnly && areaRatio < 0.01 ) )
        {
            final List<BarcodeRecognitionResult> filtered = new ArrayList<BarcodeRecognitionResult>();

            for ( int i = 0; i < results.size(); ++i )
            {
                if ( results.get(i).type != DecodeType.PHARMACODE )
                {
                    filtered.add(results.get(i));
                }
            }

            return filtered;
        }

        return res;
    }
}
