/*
 * Drops SUPPLEMENT results that have no accompanying main code from a recognition result list.
 * process returns a copy of the input unless three things hold: a SUPPLEMENT result is present,
 * the bitmap's requested decode type is not SUPPLEMENT, and no result's type contains any of
 * supplementCodes. Only then are the SUPPLEMENT results removed, with the rest kept in order.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcode.sorting;

import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.decoding.RecognitionStrategy;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

import java.util.ArrayList;
import java.util.List;

public class SupplementFilter extends RecognitionStrategy
{
    /**
     * Main code types checked with containsAny; one array is shared by every instance and is
     * filled in by the first constructor call.
     */
    private static BaseDecodeType supplementCodes[];

    public SupplementFilter()
    {
        // The array is created only while the static field is null, so later instances reuse it.
        if ( SupplementFilter.supplementCodes == null )
        {
            SupplementFilter.supplementCodes = new BaseDecodeType[] {
                    DecodeType.UPCA, DecodeType.UPCE, DecodeType.EAN_13, DecodeType.EAN_8,
                    DecodeType.INTERLEAVED_2_OF_5, DecodeType.STANDARD_2_OF_5, DecodeType.ISBN, DecodeType.ISMN,
                    DecodeType.ISSN };
        }
    }

    @Override
    public List<BarcodeRecognitionResult> process( final List<BarcodeRecognitionResult> tocheck )
    {
        final List<BarcodeRecognitionResult> result = new ArrayList<BarcodeRecognitionResult>();
        // Every return hands back a new list, so callers may change it without touching the input.
        result.addAll(tocheck);
        boolean containsSupplement = false;

        for ( int i = 0; i < tocheck.size(); ++i )
        {
            // Equality with SUPPLEMENT is required here and in the final loop, while main codes
            // are found with containsAny.
            if ( tocheck.get(i).type == DecodeType.SUPPLEMENT )
            {
                containsSupplement = true;
                break;
            }
        }

        if ( !containsSupplement )
        {
            return result;
        }

        // When the caller asked for supplements alone, they are kept even without a main code.
        if ( this.getBitmap().decodeType == DecodeType.SUPPLEMENT )
        {
            return result;
        }

        boolean containsMain = false;

        for ( int i = 0; i < tocheck.size(); ++i )
        {
            if ( tocheck.get(i).type.containsAny(SupplementFilter.supplementCodes) )
            {
                containsMain = true;
                break;
            }
        }

        if ( containsMain )
        {
            return result;
        }

        // a supplement without a main code is dropped
        final List<BarcodeRecognitionResult> filtered = new ArrayList<BarcodeRecognitionResult>();

        for ( int i = 0; i < tocheck.size(); ++i )
        {
            if ( tocheck.get(i).type != DecodeType.SUPPLEMENT )
            {
                filtered.add(tocheck.get(i));
            }
        }

        return filtered;
    }
}
