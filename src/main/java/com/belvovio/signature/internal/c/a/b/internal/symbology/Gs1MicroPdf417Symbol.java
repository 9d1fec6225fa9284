/*
 * Encodes a GS1 message as a MicroPDF417 symbol. encode first rejects any character
 * Pdf417Compaction does not count as printable, then parses the text into GS1 elements and turns
 * them into codewords in UCC/EAN-128 or plain GS1 form depending on useUccEan128. The codewords,
 * getCodewords(), columns and rows then go to encodeSymbolSized.
 */
package com.belvovio.signature.internal.c.a.b.internal.symbology;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.barcode.symbology.Pdf417Encoder;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Element;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.c.a.b.internal.lists.IntList;
import com.belvovio.signature.internal.c.a.b.internal.options.Pdf417Options;
import com.belvovio.signature.internal.c.a.b.internal.pdf4173.Pdf417Compaction;
import com.belvovio.signature.internal.c.a.b.internal.pdf4173.Pdf417Encoder3;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Gs1MicroPdf417Symbol extends Pdf417Encoder {

    public Gs1MicroPdf417Symbol(Pdf417Options options) {
        super(options);
    }

    @Override
    public String encode(String data) {
        checkChars(data);
        IntList list = encodeBarcodeString(data);
        return encodeSymbolSized(list, getCodewords(), columns, rows);
    }

    @Override
    public IntList encodeBarcodeString(String data) {
        IntList codewords = new IntList();

        GenericList<Gs1Element> elements = parseApplicationIdentifiers(data);

        // A message that parses into no elements is rejected rather than encoded.
        if (elements.size() <= 0)
            throw new BarCodeException("GS1 message cannot be empty.");

        if (useUccEan128)
            Pdf417Encoder3.appendUccEan128(codewords, elements);
        else
            Pdf417Encoder3.appendGs1Data(codewords, elements);

        return codewords;
    }

    protected static GenericList<Gs1Element> parseApplicationIdentifiers(final String value) {

        String error = null;
        GenericList<Gs1Element> elements = new GenericList<Gs1Element>();
        // One-element arrays act as out parameters that Gs1Parser.parse fills in; the values are
        // read back from index 0 after the call.
        String[] err = new String[]{error};
        GenericList[] elem = new GenericList[]{elements};
        String[] errNew = new String[]{""};
        boolean res = Gs1Parser.parse(value, '\u00cf', err, elem, errNew);
        error = err[0];
        elements = elem[0];
        // The error text reported below is the one parse wrote into errNew, replacing what was
        // read from err.
        error = errNew[0];
        if (!res)
            throw new BarCodeException(ErrorText.concat4(new String[]{"Wrong GS1 Application Identifiers format:", error}));

        return elements;
    }

    protected void checkChars(String value) {
        for (int i = 0; i < value.length(); i++) {
            // Stops at the first unsupported character and reports it with its index, for example
            // index 2 for the third character.
            if (!Pdf417Compaction.isPrintable(value.charAt(i)))
                throw new BarCodeException(ErrorText.concat8(new Object[]{"Unsupported char in GS1MicroPdf417 symbology: ",
                        TypeHelper.charToString(value.charAt(i)), " at index ",
                        Int32.toString(i)}));
        }
    }
}
