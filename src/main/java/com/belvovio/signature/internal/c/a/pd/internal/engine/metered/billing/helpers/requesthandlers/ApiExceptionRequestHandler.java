/*
 * Inspects each HTTP response and throws a BillingException for any status it does not accept.
 * beforeSend stores the request method in the instance and processResponse reads it back, so they
 * must run in that order, one request at a time per instance. Accepted statuses are 200 for any
 * method, 204 for DELETE, and 201 for POST or PUT. Every other status goes to handleErrorResponse,
 * which prefers an error object parsed from the JSON body.
 */
package com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.requesthandlers;

import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.errors.ApiErrorResponse;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.errors.BillingException;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.errors.CommonStatusCode;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.jsonconvert.JsonReader;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.requesthandlers.interfaces.IRequestHandler;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

//Convert API error responses to BillingExceptions
public class ApiExceptionRequestHandler implements IRequestHandler {
    /**
     * Set by beforeSend and overwritten on each send. While it is still null, only 200 passes.
     */
    private String httpMethod;

    @Override
    public final String processUrl(String url) {
        return url;
    }

    @Override
    public final void beforeSend(HttpURLConnection request, Stream body) {
        httpMethod = request.getRequestMethod();
    }

    @Override
    public final void processResponse(HttpURLConnection response, Stream body) throws IOException {
        int responseCode = response.getResponseCode();
        // The switch returns early only for the method-specific successes. A 204 for GET, for
        // example, breaks out, and because it is not 200 it reaches the error path.
        switch (responseCode) {
            case HttpURLConnection.HTTP_NO_CONTENT:
                if ("DELETE".equals(httpMethod)) {
                    return;
                }
                break;
            case HttpURLConnection.HTTP_CREATED:
                if ("POST".equals(httpMethod)) {
                    return;
                }
                if ("PUT".equals(httpMethod)) {
                    return;
                }
                break;
            default:
                break;
        }

        if (responseCode != HttpURLConnection.HTTP_OK) {
            handleErrorResponse(response, body);
        }
    }

    /**
     * Always ends by throwing. It throws the server's own error when the body parses to one;
     * otherwise it throws a BillingException with the body text or the status message, the generic
     * error code and the HTTP status.
     */
    private void handleErrorResponse(HttpURLConnection response, Stream body) throws IOException {
        try {
            // An empty body leaves only the status message to report.
            if (body.getLength() == 0) {
                throw new BillingException(response.getResponseMessage(), CommonStatusCode.Error.getCode(), response.getResponseCode());
            } else {
                // Rewinds the stream so reading starts at the first byte, whatever position
                // earlier readers left it at.
                body.setPosition(0);
                BufferedReader br = new BufferedReader(new InputStreamReader(body.toInputStream()));
                String line;
                StringBuilder sb = new StringBuilder();
                // Lines are joined without their line breaks, so the text given to the parser has
                // no newlines.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();

                ApiErrorResponse apiErrorResponse = (ApiErrorResponse) JsonReader.deserialize(sb.toString(), TypeConverter.typeOf(ApiErrorResponse.class));
                // A body that deserializes to null, or to an object with no error, becomes the
                // exception message as a whole.
                if (apiErrorResponse == null || apiErrorResponse.getError() == null) {
                    apiErrorResponse = new ApiErrorResponse();
                    apiErrorResponse.setError(new BillingException(sb.toString(), CommonStatusCode.Error.getCode(), response.getResponseCode()));
                }
                throw apiErrorResponse.getError();
            }
        } catch (BillingException e) {
            throw e;
        } catch (Exception e) {
            throw new BillingException(response.getResponseMessage(), CommonStatusCode.Error.getCode(), response.getResponseCode());
        }
    }
}
