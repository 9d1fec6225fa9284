package com.belvovio.signature.internal.c.a.b.internal.symbology;

import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Data;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.c.a.b.internal.options.DataMatrixOptions;

/**
 * DataMatrix for GS1 input: the text is parsed first, and only the parser's encoded text reaches
 * the base encoder.
 */
public class Gs1DataMatrixEncoder extends DataMatrixBarcode {

    /**
     * Initializes a new instance of the {@link Gs1DataMatrixEncoder} class.
     *
     * @param options The barcode options.
     */
    public Gs1DataMatrixEncoder(DataMatrixOptions options) {
        super(options);

        // Set after super, so it overrides whatever the base constructor left.
        macroCharacter = MacroCharacter.NONE;
    }

    /**
     * Encodes the specified input.
     *
     * @param input The input.
     * @return The encoded string.
     */
    @Override
    public String encode(String input) {

        Gs1Data data = Gs1Parser.parse(input, '\u0101', "Wrong format of GS1 DataMatrix input string");

        setDefaultText(data.getDefaultText());
        // Set before super.encode, which therefore runs with auto-detection off.
        autoDetect = false;

        return super.encode(data.getEncodedText());
    }
}
