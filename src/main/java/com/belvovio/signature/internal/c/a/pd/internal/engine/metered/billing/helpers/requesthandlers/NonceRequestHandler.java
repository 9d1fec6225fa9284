/*
 * Adds a one-time value to each outgoing request and checks that the response echoes it and
 * carries a valid signature. beforeSend builds the value from the current minute and a fresh GUID,
 * stores both parts in instance fields and sends the value in the nonce header. processResponse
 * checks the response's nonce header against those fields, then verifies the signature header over
 * the body followed by the same timestamp and GUID text. The fields hold only the latest request,
 * so beforeSend and processResponse must alternate on an instance. Every failed check becomes a
 * 401 ErrorCodeException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.requesthandlers;

import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.requesthandlers.interfaces.IRequestHandler;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.security.SignHelper;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.rest.ErrorCodeException;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.net.HttpURLConnection;

//Sends a nonce (date and GUID) with each request and verifies the nonce and signature of the response.
public class NonceRequestHandler implements IRequestHandler {
    /**
     * parseNonce splits on this same character, so it must not appear in the timestamp or GUID
     * text.
     */
    private final static char SEPARATOR = ',';
    /**
     * Timestamp text is precise only to the minute and is compared as text, not as a time value.
     */
    private static final String DATE_FORMAT = "MMddyyhhmm";
    private String lastNonce;
    /**
     * This field and timestamp are updated in place through copyTo rather than replaced. They keep
     * the values from the most recent beforeSend.
     */
    private Guid2 nonceState = new Guid2();
    private DateHelper timestamp = new DateHelper();

    @Override
    public final String processUrl(String url) {
        return url;
    }

    @Override
    public final void beforeSend(HttpURLConnection request, Stream body) {
        lastNonce = generateNonce();
        request.setRequestProperty("nonce", lastNonce);
    }

    @Override
    public final void processResponse(HttpURLConnection response, Stream body) {
        try {
            // The cast requires the body to be a MemoryStream2. Its full byte content is what the
            // signature covers.
            verifyNonce(response, ((MemoryStream2) body).toByteArray());
        } catch (ErrorCodeException e) {
            // processResponse declares no checked exceptions, so the 401 error is wrapped.
            throw new RuntimeException(e);
        }
    }

    /**
     * Produces timestamp text, a comma, then GUID text. Both parts are also kept in fields for
     * verifyNonce and buildSignedPayload.
     */
    private String generateNonce() {
        Guid2 newGuid = Guid2.newGuid();
        newGuid.copyTo(this.nonceState);
        DateHelper now = DateHelper.now();
        now.copyTo(timestamp);
        return StringHelper.concat(new Object[]{timestamp.format(DATE_FORMAT), Character.valueOf(SEPARATOR), this.nonceState.toString()});
    }

    private void verifyNonce(HttpURLConnection response, byte[] body) throws ErrorCodeException {
        String nonce = response.getHeaderField("nonce");
        // First check: the header must be present and begin with the nonce this instance last
        // sent.
        if (StringHelper.isNullOrEmpty(nonce) || !StringHelper.startsWith(nonce, lastNonce, (short) 4)) {
            throw new ErrorCodeException(HttpURLConnection.HTTP_UNAUTHORIZED, "not allowed");
        }
        DateHelper serverDateTime = new DateHelper();
        Guid2 serverNonce = new Guid2();
        DateHelper[] serverDateTimeRef = new DateHelper[]{serverDateTime};
        Guid2[] serverVersionRef = new Guid2[]{serverNonce};
        // The header is then parsed and each part is checked again. The date is compared as
        // DATE_FORMAT text, so agreement to the minute is enough; the GUID is compared by value.
        boolean result = parseNonce(nonce, serverDateTimeRef, serverVersionRef);
        boolean invalidNonce = !result;
        invalidNonce = invalidNonce || !StringHelper.equals(serverDateTimeRef[0].format(DATE_FORMAT), timestamp.format(DATE_FORMAT));
        invalidNonce = invalidNonce || Guid2.notEquals(serverVersionRef[0], nonceState);
        serverDateTimeRef[0].copyTo(serverDateTime);
        serverVersionRef[0].copyTo(serverNonce);
        if (invalidNonce) {
            throw new ErrorCodeException(HttpURLConnection.HTTP_UNAUTHORIZED, "not allowed");
        }
        // Only a null body is rejected here. An empty body still goes on to signature
        // verification.
        if (body == null) {
            throw new ErrorCodeException(HttpURLConnection.HTTP_UNAUTHORIZED, "not allowed");
        }
        // The signed bytes are the response body followed by this request's timestamp and GUID
        // text, so a signature made for another nonce does not verify.
        byte[] signedBytes = concatBytes(body, buildSignedPayload());
        nonce = response.getHeaderField("signature");
        if (StringHelper.isNullOrEmpty(nonce) || !SignHelper.verifySignature(nonce, signedBytes)) {
            throw new ErrorCodeException(HttpURLConnection.HTTP_UNAUTHORIZED, "not allowed");
        }
    }

    /**
     * Uses the one-element arrays as out parameters and starts both at their type defaults. A part
     * fills the date while the date is still default and parses in DATE_FORMAT; otherwise it fills
     * the GUID while the GUID is still default. Parts that fit neither slot are ignored. A true
     * result needs a non-default GUID.
     */
    private boolean parseNonce(String nonce, DateHelper[] serverDateTime, Guid2[] serverNonce) {
        serverDateTime[0] = (DateHelper) TypeConverter.defaultValue(DateHelper.class);
        serverNonce[0] = (Guid2) TypeConverter.defaultValue(Guid2.class);
        if (StringHelper.isNullOrEmpty(nonce)) {
            return false;
        }
        String[] parts = StringHelper.split(nonce, new char[]{SEPARATOR}, (short) 1);
        // each part is either the date or the GUID
        for (String part : parts) {
            if (DateHelper.equals(serverDateTime[0], (DateHelper) TypeConverter.defaultValue(DateHelper.class)) && DateHelper.tryParse(part, new String[]{DATE_FORMAT}, CultureInfo2.invariant(), 0, serverDateTime)) {
                continue;
            }
            if (Guid2.equals(serverNonce[0], (Guid2) TypeConverter.defaultValue(Guid2.class))) {
                try {
                    // A part that is not a GUID throws, and it is skipped with the slot left at
                    // its default.
                    serverNonce[0] = new Guid2(part);
                } catch (RuntimeException ex) {
                }
            }
        }
        return DateHelper.isNotAfter(serverDateTime[0], (DateHelper) TypeConverter.defaultValue(DateHelper.class)) && Guid2.notEquals(serverNonce[0], (Guid2) TypeConverter.defaultValue(Guid2.class));
    }

    /**
     * Returns a new array with value1 first and value2 after it. For 3 and 2 bytes, the result has
     * 5 bytes with value2 starting at offset 3. Neither input may be null.
     */
    private byte[] concatBytes(byte[] value1, byte[] value2) {
        byte[] concat = new byte[value1.length + value2.length];
        int from = value1.length;
        ArrayHelper.copy(ArrayHelper.wrap(value1), 0, ArrayHelper.wrap(concat), 0, value1.length);
        ArrayHelper.copy(ArrayHelper.wrap(value2), 0, ArrayHelper.wrap(concat), from, value2.length);
        return concat;
    }

    /**
     * Builds the timestamp text bytes followed by the GUID text bytes, using the encoding
     * EncodingHelper returns and the values stored by the latest beforeSend.
     */
    private byte[] buildSignedPayload() {
        byte[] data = new byte[0];
        byte[] salt = EncodingHelper.getEncoding().getBytes(timestamp.format(DATE_FORMAT));
        data = concatBytes(data, salt);
        byte[] cipherbytes = EncodingHelper.getEncoding().getBytes(nonceState.toString());
        data = concatBytes(data, cipherbytes);
        return data;
    }
}
