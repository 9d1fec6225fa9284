/*
 * Removes doubtful results of six short code types, the codeTypes list, from a recognition result
 * list while keeping every other result in order. A first pass records whether short types and
 * other types were found. If no short type is present a copy of the input is returned. Otherwise a
 * second pass keeps each short result only if its text length, confidence, region area and edge
 * length clear thresholds that are stricter when other types are present too.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcode.sorting;

import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.decoding.RecognitionStrategy;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class ShortCodeFilter extends RecognitionStrategy
{
    /**
     * Types matched with containsAny to decide whether a result counts as a short code.
     */
    protected BaseDecodeType codeTypes[];

    public ShortCodeFilter()
    {
        this.codeTypes = new BaseDecodeType[] { DecodeType.STANDARD_2_OF_5, DecodeType.MATRIX_2_OF_5, DecodeType.MSI, DecodeType.RM_4_SCC, DecodeType.IATA_2_OF_5, DecodeType.CODE_11 };
    }

    protected final List<BarcodeRecognitionResult> filterShortCodes( final List<BarcodeRecognitionResult> results )
    {
        final List<BarcodeRecognitionResult> res = new ArrayList<BarcodeRecognitionResult>();
        boolean containsShort = false;
        boolean containsOther = false;

        for ( int i = 0; i < results.size(); ++i )
        {
            this.getFilter().tick(true);

            if ( results.get(i).type.containsAny(this.codeTypes) )
            {
                containsShort = true;
            }
            else
            {
                containsOther = true;
            }
        }

        // With no short code types the filter is ticked once per result; otherwise it is ticked
        // twice per result.
        if ( !containsShort )
        {
            res.addAll(results);
            return res;
        }

        for ( int i = 0; i < results.size(); ++i )
        {
            this.getFilter().tick(true);
            final BarcodeRecognitionResult resu = results.get(i);
            boolean shouldAdd = false;

            if ( !resu.type.containsAny(this.codeTypes) )
            {
                res.add(resu);
            }
            else
            {
                final double area = GeometryUtils.quadAreaFloat(resu.region);
                // The larger of the distance between the region's first and fourth points and the
                // distance between its second and third points.
                final double distance = MathUtil.maxOf(GeometryUtils.pairDistance(resu.region.first, resu.region.fourth), GeometryUtils.pairDistance(resu.region.second, resu.region.third));

                // stricter limits apply when other code types were found as well
                if ( 4 < resu.text.length() && 0.8 < resu.confidence )
                {
                    shouldAdd = true;
                }
                else if ( containsOther )
                {
                    // For example, with other types present, text "1234" at confidence 0.85 passes
                    // the length-or-confidence test but, being under five characters, also needs a
                    // distance of at least 25 and an area of at least 1000; distance 30 and area
                    // 800 drop it. Without other types the same result is kept, since three or
                    // more characters pass every test of the branch below.
                    if ( ( resu.text.length() >= 3 || !( resu.confidence < 0.9 ) ) && ( resu.text.length() >= 5 || !( distance < 25.0 ) ) && ( resu.text.length() >= 5 || !( area < 1000.0 ) ) )
                    {
                        shouldAdd = true;
                    }
                }
                else if ( ( resu.text.length() >= 2 || !( resu.confidence < 0.9 ) ) && ( resu.text.length() >= 3 || !( distance < 15.0 ) ) && ( resu.text.length() >= 3 || !( area < 500.0 ) ) )
                {
                    shouldAdd = true;
                }

                if ( shouldAdd )
                {
                    res.add(resu);
                }
            }
        }

        return res;
    }

    @Override
    public List<BarcodeRecognitionResult> process( final List<BarcodeRecognitionResult> resultsList )
    {
        return this.filterShortCodes(resultsList);
    }
}
