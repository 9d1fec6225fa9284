/*
 * Supplies a bearer token to every request and renews it when the server answers 401. processUrl
 * fetches a token through a separate ApiInvoker if none is held. beforeSend sets the Authorization
 * header and the connect timeout. processResponse refetches the token on a 401 and throws
 * NeedRepeatRequestException. The token lives in a static field, so all instances share it and one
 * refresh changes it for every request.
 */
package com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.requesthandlers;

import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.errors.NeedRepeatRequestException;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.ApiInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.jsonconvert.JsonReader;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.requesthandlers.interfaces.IRequestHandler;
import com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.options.BillingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.io.IOException;
import java.net.HttpURLConnection;

//Ensures that the requests sets the JWT token
public class SuperUserJwtTokenRequestHandler implements IRequestHandler {
    private static String accessToken;
    private final ApiInvoker apiInvoker;

    public SuperUserJwtTokenRequestHandler() {
        // The token call goes through an invoker that only converts error responses. This handler
        // is not in that list, so fetching a token never re-enters processUrl.
        GenericList<IRequestHandler> requestHandlers = new GenericList<>();
        requestHandlers.addItem(new ApiExceptionRequestHandler());
        this.apiInvoker = new ApiInvoker(requestHandlers);
    }

    @Override
    public final String processUrl(String url) {
        // Null or empty triggers a fetch. A fetch that yields no token leaves it null, so the next
        // request tries again.
        if (StringHelper.isNullOrEmpty(accessToken)) {
            fetchAccessToken();
        }
        return url;
    }

    @Override
    public final void beforeSend(HttpURLConnection request, Stream body) {
        request.setRequestProperty("Authorization", "Bearer " + accessToken);
        // Options are read on every send, so a changed timeout applies to the next request.
        request.setConnectTimeout(BillingOptions.getCurrentOptions().getTimeout());
    }

    @Override
    public final void processResponse(HttpURLConnection response, Stream body) throws IOException {
        if (response.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The token is replaced before the exception is thrown, so a repeated request carries
            // the new one.
            fetchAccessToken();
            throw new NeedRepeatRequestException();
        }
    }


    /**
     * Posts a client-credentials form, built from the current options, to the identity server's
     * /connect/token path. It stores the access token from the JSON reply, or null when the reply
     * deserializes to null.
     */
    private void fetchAccessToken() {
        String url = StringHelper.concat(new String[]{BillingOptions.getCurrentOptions().getIdentityServerBaseUrl(), "/connect/token"});
        String formData = "grant_type=client_credentials";
        formData = StringHelper.concat(formData, StringHelper.concat(new String[]{"&client_id=", BillingOptions.getCurrentOptions().getClientId()}));
        formData = StringHelper.concat(formData, StringHelper.concat(new String[]{"&client_secret=", BillingOptions.getCurrentOptions().getClientSecret()}));

        String responseBody = (String) TypeConverter.convert(apiInvoker.invokeApi(url, "POST", formData, null, null,
                "application/x-www-form-urlencoded", TypeConverter.typeOf(String.class)), String.class);
        GetAccessTokenResult result = (GetAccessTokenResult) JsonReader.deserialize(responseBody, TypeConverter.typeOf(GetAccessTokenResult.class));
        accessToken = result != null ? result.getAccessToken() : null;
    }

    public static class GetAccessTokenResult {
        public String AccessToken;

        public final String getAccessToken() {
            return AccessToken;
        }

        public final void setAccessToken(String value) {
            AccessToken = value;
        }
    }
}
