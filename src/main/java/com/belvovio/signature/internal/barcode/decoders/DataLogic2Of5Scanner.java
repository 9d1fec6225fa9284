/*
 * Scanner for the Data Logic 2 of 5 symbology. supports() reports whether the requested decode
 * types include it, and createRules(), reached through selectRules(), builds a list holding one
 * DataLogic2Of5Decoder in that case. Scan parameters come from Interleaved2Of5Decoder.INSTANCE.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.List;

class DataLogic2Of5Scanner extends AbstractBarcodeScanner {

    protected GenericList<Decoder> createRules(BaseDecodeType decodeTypes) {
        GenericList rules = new GenericList<>();

        // When the type is not requested, the list is returned empty.
        if (decodeTypes.containsAny(DecodeType.DATA_LOGIC_2_OF_5)) {
            rules.addItem(new DataLogic2Of5Decoder());
        }

        return rules;
    }

    @Override
    protected PatchBorderData getScanParams() {
        return Interleaved2Of5Decoder.INSTANCE;
    }

    @Override
    public boolean supports(BaseDecodeType decodeTypes) {
        return decodeTypes.containsAny(DecodeType.DATA_LOGIC_2_OF_5);
    }

    @Override
    public DecoderState copy() {
        // The copy goes through the copy constructor, which hands the source to the base class.
        return new DataLogic2Of5Scanner(this);
    }

    public DataLogic2Of5Scanner(DecodeContext context, DecodeOptions recognitionOptions) {
        super(context, recognitionOptions);
    }

    public DataLogic2Of5Scanner(DataLogic2Of5Scanner source) {
        super(source);
    }

    @Override
    protected List selectRules(BaseDecodeType BaseDecodeType) {
        return createRules(BaseDecodeType);
    }
}
