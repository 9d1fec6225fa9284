/*
 * Specialises the standard 2 of 5 recognizer for IATA 2 of 5: it supplies Iata2Of5Decoder.INSTANCE
 * as scan parameters and builds symbol decoders only for that type.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.List;

/**
 * IATA 2 of 5 recognizer
 */
class Iata2Of5Recognizer extends Standard2Of5Recognizer {
    /**
     * Parameters come from a shared singleton rather than a per-instance object.
     */
    @Override
    protected BarcodeParams getScanParams() {
        return Iata2Of5Decoder.INSTANCE;
    }

    /**
     * Returns an empty list unless the requested type includes IATA_2_OF_5, in which case the list
     * holds one Iata2Of5SymbolDecoder.
     */
    protected GenericList<Decoder> buildDecoders(BaseDecodeType decodeType) {
        GenericList<Decoder> result = new GenericList<Decoder>();
        if (decodeType.containsAny(DecodeType.IATA_2_OF_5))
            result.append(new Iata2Of5SymbolDecoder());

        return result;
    }

    @Override
    public boolean supportsType(BaseDecodeType decodeType) {
        return decodeType.containsAny(DecodeType.IATA_2_OF_5);
    }

    // Creates a copy of the Decoder state
    @Override
    public DecoderState copy() {
        // Copying goes through the copy constructor, so the copy keeps this subclass type.
        return new Iata2Of5Recognizer(this);
    }

    public Iata2Of5Recognizer(DetectionOptions options, DatabarExpandedSettings excludeCarriages) {
        super(options, excludeCarriages);
    }

    /**
     * Copy constructor
     */
    public Iata2Of5Recognizer(Iata2Of5Recognizer src) {
        super(src);
    }

    // Creates objects to do the work
    @Override
    protected List createRecognizers(BaseDecodeType decodeType) {
        // Delegates to buildDecoders and returns its result cast to a raw List.
        return (List) buildDecoders(decodeType);
    }
}
