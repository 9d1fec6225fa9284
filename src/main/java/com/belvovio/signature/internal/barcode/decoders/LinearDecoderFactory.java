/*
 * Supplies scan parameters and a list of sub-decoders chosen from the requested decode types.
 * Every instance shares Interleaved2Of5Params.INSTANCE as its parameters. buildSubDecoders adds
 * one decoder for each requested type it recognises. supportsType accepts a request that names any
 * of the seven types that list covers, and copy duplicates the scanner through the copy
 * constructor.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

import java.util.ArrayList;
import java.util.List;

class LinearDecoderFactory extends AbstractBarcodeScanner {
    @Override
    protected BarcodeParams getScanParams() {
        return Interleaved2Of5Params.INSTANCE;
    }

    @Override
    protected List<DecodeResult2> buildSubDecoders(BaseDecodeType in_decodeType) {
        ArrayList<DecodeResult2> arrayList = new ArrayList<DecodeResult2>();
        // Interleaved2Of5Recognizer is always first in the list, even when only a derived type
        // such as ITF_14 was requested.
        arrayList.add(new Interleaved2Of5Recognizer());
        // The ItalianPost25Processor is added only when INTERLEAVED_2_OF_5 is not requested as
        // well.
        if (in_decodeType.containsAny(DecodeType.ITALIAN_POST_25) && !in_decodeType.containsAny(DecodeType.INTERLEAVED_2_OF_5)) {
            arrayList.add(new ItalianPost25Processor());
        }
        if (in_decodeType.containsAny(DecodeType.ITF_6)) {
            arrayList.add(new Itf6Decoder());
        }
        if (in_decodeType.containsAny(DecodeType.ITF_14)) {
            arrayList.add(new Itf14Decoder());
        }
        if (in_decodeType.containsAny(DecodeType.OPC)) {
            arrayList.add(new OpcDecoder());
        }
        if (in_decodeType.containsAny(DecodeType.DEUTSCHE_POST_IDENTCODE)) {
            arrayList.add(new DeutschePostIdentcodeDecoder());
        }
        if (in_decodeType.containsAny(DecodeType.DEUTSCHE_POST_LEITCODE)) {
            arrayList.add(new DeutschePostLeitcodeReader());
        }
        return arrayList;
    }

    @Override
    public boolean supportsType(BaseDecodeType in_decodeType) {
        return in_decodeType.containsAny(DecodeType.INTERLEAVED_2_OF_5, DecodeType.ITALIAN_POST_25, DecodeType.ITF_6, DecodeType.ITF_14, DecodeType.OPC, DecodeType.DEUTSCHE_POST_IDENTCODE, DecodeType.DEUTSCHE_POST_LEITCODE);
    }

    @Override
    public DecoderState copy() {
        return new LinearDecoderFactory(this);
    }

    public LinearDecoderFactory(DetectionOptions in_decodeType, DatabarExpandedSettings in_dxSettings) {
        super(in_decodeType, in_dxSettings);
    }

    public LinearDecoderFactory(LinearDecoderFactory in_source) {
        super(in_source);
    }
}
