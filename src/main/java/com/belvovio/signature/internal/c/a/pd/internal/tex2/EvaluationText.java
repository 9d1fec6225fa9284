/*
 * Produces a message text from a license engine. The payload taken from the engine's envelope is
 * XORed byte by byte with a fixed key, then turned into a string through the shared encoding. If
 * the envelope is missing, the payload is null or empty, or the decoded string is empty, the
 * stored encoded message is returned through encodeString instead. A null engine is rejected with
 * IllegalArgumentException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.licensing.ByteHolder;
import com.belvovio.signature.internal.c.a.pd.internal.licensing.Envelope;
import com.belvovio.signature.internal.c.a.pd.internal.licensing.ResultExtractor;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

class EvaluationText {

    private static String EVALUATION_MESSAGE = "Evaluation Only. Created with Aspose.TeX. Copyright 2002-2013 Example Vendor Pty Ltd.";
    private static String ENCODED_MESSAGE = "RXZhbHVhdGlvbiBPbmx5LiBDcmVhdGVkIHdpdGggQXNwb3NlLlRlWC4gQ29weXJpZ2h0IDIwMDItMjAyNCBBc3Bvc2UgUHR5IEx0ZC4=";

    static String getLicenseText(LicenseEngine engine) {
        if (engine == null) {
            throw new IllegalArgumentException("Engine is null for license");
        }

        Envelope envelope = engine.getEnvelope();
        if (envelope == null)
            return encodeString(ENCODED_MESSAGE);
        ByteHolder textHolder = ResultExtractor.extractPayload(envelope);

        if (textHolder == null || textHolder.data == null || textHolder.data.length == 0)
            return encodeString(ENCODED_MESSAGE);

        int key = 417;

        byte[] result = new byte[textHolder.data.length];
        for (int i = 0; i < textHolder.data.length; i++) {
            // Each byte is widened to 0..255 before the XOR, and the cast back to byte keeps only
            // the low eight bits of the result.
            result[i] = (byte) ((textHolder.data[i] & 0xff) ^ key);
        }

        String resultString = EncodingHelper.getEncoding().getString(result, 0, result.length);
        if (resultString.length() > 0)
            return resultString;
        else
            return encodeString(ENCODED_MESSAGE);
    }

    private static String encodeString(String message) {
        byte[] messageBytes = ValueConverter.getBytes(message);
        // Round-trips the message through ValueConverter.getBytes and the shared encoding's
        // getString; nothing else transforms it here.
        return EncodingHelper.getEncoding().getString(messageBytes);
    }
}
