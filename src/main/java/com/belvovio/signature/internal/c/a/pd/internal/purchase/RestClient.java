/*
 * Sends HTTPS requests to a base URL held by a client made through create, which also stores that
 * client as the static instance returned by getInstance. request builds the URL from the base, the
 * path and the query parameters, and sets headers and a body for each method. It then reads the
 * whole response as text and returns it for status 200, 201 or 202; any other status throws
 * ApiException. Every GET sends a date-and-UUID nonce. A GET reply is accepted only if it echoes
 * that nonce and carries a signature header equal to the signer's value over bytes taken from the
 * body, the date and the UUID. The static format helpers turn values into query-string text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.purchase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

class RestClient
{
    private String baseUrl;
    private Signer signer;
    private static RestClient instance;
    /**
     * These method names are compared as strings in request and are set in the static block. A
     * method other than these four sets no explicit method, and the connection then uses its
     * default, GET.
     */
    protected static String POST;
    protected static String GET;
    protected static String PUT;
    protected static String DELETE;
    /**
     * This field is static, so it is shared by every client even though it is set through an
     * instance method.
     */
    private static boolean verify;
    
    /**
     * Strips one trailing slash so that resource paths starting with '/' don't double it; for
     * example, 'x/api/' becomes 'x/api'. A null or empty base leaves baseUrl null, and request
     * then throws ApiException 1005. Each call replaces the static instance.
     */
    public static RestClient create(final Signer signer, String baseUrl, final boolean verify) {
        final RestClient client = new RestClient();
        client.setSigner(signer);
        if (baseUrl != null && baseUrl.length() > 0) {
            if (baseUrl.substring(baseUrl.length() - 1).equals("/")) {
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            }
            client.setBaseUrl(baseUrl);
        }
        client.setVerify(verify);
        return RestClient.instance = client;
    }
    
    /**
     * Returns null until create has run.
     */
    public static RestClient getInstance() {
        return RestClient.instance;
    }
    
    public Signer getSigner() {
        return this.signer;
    }
    
    private void setSigner(final Signer signer) {
        this.signer = signer;
    }
    
    RestClient() {
        this.baseUrl = null;
        this.signer = null;
    }
    
    private String getBaseUrl() {
        return this.baseUrl;
    }
    
    public void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }
    
    public String request(final String resourcePath, final String method, final Map<String, String> queryParams, final String postData, final Map<String, String> headers) throws ApiException, IOException {
        // Checked on every call, because setBaseUrl can set a null or empty value after create.
        if (this.getBaseUrl() == null || this.getBaseUrl().length() == 0) {
            throw new ApiException(1005, new String[] { this.getBaseUrl() });
        }
        final StringBuilder sb = new StringBuilder(this.getBaseUrl()).append(resourcePath);
        // Keys and values are appended as given, in the map's iteration order, so callers must
        // pass text that is already encoded. The first pair gets '?' and the rest get '&'.
        // Example: {a=1, b=2} appends '?a=1&b=2'.
        if (queryParams.keySet().size() > 0) {
            int n = 0;
            for (final String key : queryParams.keySet()) {
                String appender = "&";
                if (n == 0) {
                    appender = "?";
                }
                sb.append(appender).append(key).append("=").append(queryParams.get(key));
                ++n;
            }
        }
        final Map<String, String> actualQueryParams = new HashMap<String, String>();
        // For GET, the signer receives the URL builder before the URL is created, so anything it
        // appends to sb becomes part of the request URL. On this path the map it fills is not read
        // again.
        if (method.equals(RestClient.GET) && this.signer != null) {
            this.signer.addHeaders(sb, actualQueryParams);
        }
        final URL url;
        try {
            url = new URL(sb.toString());
        }
        catch (final Exception e) {
            // A malformed URL is reported as ApiException with code 0.
            throw new ApiException(0, e.getMessage());
        }
        String responseBody = null;
        final String uuid = UUID.randomUUID().toString();
        // A minute-resolution stamp on a 12-hour clock, using the default time zone. It is part of
        // both the nonce and the bytes that are signed.
        final SimpleDateFormat sdf = new SimpleDateFormat("MMddyyhhmm");
        final String date = sdf.format(Calendar.getInstance().getTime());
        // nonce sent with GET requests and expected back in the response
        final String hd = date + "," + uuid;
        HttpsURLConnection conn = null;
        try {
            // The cast needs an https URL. Any other scheme throws ClassCastException, which the
            // catch-all turns into ApiException 999.
            conn = (HttpsURLConnection)url.openConnection();
            // A timeout of zero means there is no connect timeout.
            conn.setConnectTimeout(0);
            conn.setRequestProperty("Content-Type", "application/xml");
            conn.setRequestProperty("User-agent", UserAgent.getUserAgent());
            if (method.equals(RestClient.GET)) {
                conn.setRequestProperty("nonce", hd);
                conn.setRequestMethod("GET");
            }
            else if (method.equals(RestClient.POST)) {
                final String body = postData;
                // The signer's headers are applied before the output stream is opened, because
                // request properties cannot be set once the connection is established.
                this.applyHeaders(actualQueryParams, conn, body);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                final OutputStream os = conn.getOutputStream();
                final BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                bw.write(body);
                bw.flush();
                bw.close();
                os.close();
            }
            else if (method.equals(RestClient.PUT)) {
                final String body = postData;
                this.applyHeaders(actualQueryParams, conn, body);
                conn.setRequestMethod("PUT");
                conn.setDoOutput(true);
                final OutputStream os = conn.getOutputStream();
                final BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                bw.write(body);
                bw.flush();
                bw.close();
                os.close();
            }
            else if (method.equals(RestClient.DELETE)) {
                conn.setRequestMethod("DELETE");
            }
            // getInputStream throws IOException for status 400 and above, so those cases reach the
            // IOException handler instead of the status check below.
            final InputStream responseStream = conn.getInputStream();
            final BufferedReader br = new BufferedReader(new InputStreamReader(responseStream));
            final StringBuilder sb2 = new StringBuilder();
            String line = null;
            boolean firstLine = true;
            // Lines are joined again with '\n', so CR LF endings and a trailing newline are lost.
            // The signature check runs on this rebuilt text.
            while ((line = br.readLine()) != null) {
                if (!firstLine) {
                    sb2.append("\n");
                }
                else {
                    firstLine = false;
                }
                sb2.append(line);
            }
            br.close();
            responseStream.close();
            final int responseCode = conn.getResponseCode();
            // Example: 204 is not in this set, so an empty success reply still throws ApiException
            // 204.
            if (responseCode == 200 || responseCode == 202 || responseCode == 201) {
                responseBody = sb2.toString();
                if (method.equals(RestClient.GET)) {
                    // the response must echo the nonce and carry a matching signature
                    final String nonce = conn.getHeaderField("nonce");
                    // The nonce must come back exactly as sent. A missing or different nonce is
                    // treated as 401.
                    if (nonce == null || !nonce.equals(hd)) {
                        throw new ApiException(401, "not allowed");
                    }
                    final String signature = conn.getHeaderField("signature");
                    if (signature == null) {
                        throw new ApiException(401, "not allowed");
                    }
                    final byte[] b1 = responseBody.getBytes("utf8");
                    if (b1 == null) {
                        throw new ApiException(401, "not allowed");
                    }
                    final byte[] b2 = date.getBytes("utf8");
                    final byte[] b3 = uuid.getBytes("utf8");
                    final byte[] temp = new byte[b1.length + b2.length + b3.length];
                    System.arraycopy(b1, 0, temp, 0, b1.length);
                    System.arraycopy(b2, 0, temp, 0, b2.length);
                    System.arraycopy(b3, 0, temp, 0, b3.length);
                    final String v = this.signer.sign(temp);
                    // The computed value must match the signature header exactly, as a string.
                    if (!v.equals(signature)) {
                        throw new ApiException(401, "not allowed");
                    }
                }
                return responseBody;
            }
            responseBody = sb2.toString();
            throw new ApiException(responseCode, responseBody);
        }
        catch (final ApiException ex) {
            // Rethrown unchanged so the catch-all below does not turn it into code 999.
            throw ex;
        }
        catch (final IOException ex2) {
            // Once openConnection has returned, an I/O failure, including an HTTP error status, is
            // reported with the server's status code and the exception message. Before that point,
            // the IOException propagates as it is.
            if (conn != null) {
                final int responseCode2 = conn.getResponseCode();
                throw new ApiException(responseCode2, ex2.getMessage());
            }
            throw ex2;
        }
        catch (final Exception ex3) {
            // Any other exception, such as a runtime exception, becomes ApiException 999.
            throw new ApiException(999, ex3.getMessage());
        }
    }
    
    private void applyHeaders(final Map<String, String> actualQueryParams, final HttpsURLConnection conn, final Object temp) {
        if (this.signer != null) {
            // Cleared first so that entries from an earlier signer call don't become headers. The
            // body arrives as an Object and is cast back to String.
            actualQueryParams.clear();
            final StringBuilder s = new StringBuilder((String)temp);
            this.signer.addHeaders(s, actualQueryParams);
            for (final String key : actualQueryParams.keySet()) {
                conn.setRequestProperty(key, actualQueryParams.get(key));
            }
        }
    }
    
    public static String formatString(final String format) {
        // Null becomes an empty string. The other helpers call toString, so they need a non-null
        // argument.
        final String result = (format == null) ? "" : format;
        return identity(result);
    }
    
    public static String formatInteger(final Integer value) {
        return identity(value.toString());
    }
    
    public static String formatLong(final Long value) {
        return identity(value.toString());
    }
    
    public static String formatBoolean(final Boolean value) {
        return identity(value.toString());
    }
    
    public static String formatDate(final Date value) {
        // Dates are formatted as yyyy-MM-dd in the default time zone.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return identity(format.format(value));
    }
    
    public static String formatList(final List collection) {
        final StringBuilder sb = new StringBuilder();
        for (final Object o : collection) {
            sb.append(o.toString());
            sb.append(",");
        }
        String result = "";
        // Every element is followed by a comma, so cutting at the last comma drops only the
        // trailing one. Example: [1, 2] gives '1,2', and an empty list gives ''.
        if (sb.indexOf(",") != -1) {
            result = sb.substring(0, sb.lastIndexOf(","));
        }
        return identity(result);
    }
    
    private static String identity(final String value) {
        return value;
    }
    
    public boolean getVerify() {
        return RestClient.verify;
    }
    
    public void setVerify(final boolean verify) {
        RestClient.verify = verify;
    }
    
    static {
        // Default state before any call to create: no instance, and verify is false.
        RestClient.instance = null;
        RestClient.POST = "POST";
        RestClient.GET = "GET";
        RestClient.PUT = "PUT";
        RestClient.DELETE = "DELETE";
        RestClient.verify = false;
    }
}
