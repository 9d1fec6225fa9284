package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;

/**
 * Recognition failure raised as a BarCodeRecognitionException; the no-argument form supplies a
 * generic unknown-exception message.
 */
public class RecognitionEngineException extends BarCodeRecognitionException{

    public RecognitionEngineException(String message) {
        super(message);
    }

    public RecognitionEngineException(){
        super("Unknown exception from recognition engine.");
    }
}
