/*
 * Sends requests over HTTPS to a REST service rooted at a base URL and returns the response body
 * as text. create builds a client, trims one trailing slash from the base URL and stores the
 * client as the process-wide instance that getInstance returns. execute joins the path and query
 * string to the base URL, applies the authenticator's headers, writes a UTF-8 body for POST and
 * PUT, and reads the reply. For GET it also requires the server to echo the nonce header and to
 * send a signature header equal to what authenticator.sign computes. The static toParam helpers
 * turn values into query-string text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rest;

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

/// <summary>
/// Simple HTTP REST client.
/// </summary>

class RestClient {
    private String baseUrl = null;
    private Authenticator authenticator = null;
    /**
     * The field is static, so setVerbose on any instance changes the flag seen by every instance.
     */
    private static boolean verbose;

    /**
     * Each create call overwrites this, so getInstance returns the most recently created client,
     * or null before the first create.
     */
    private static RestClient current = null;

    public static RestClient create(Authenticator authenticator, String baseUrl, boolean verbose) {
        RestClient client = new RestClient();
        client.setAuthenticator(authenticator);
        // A null or empty base URL leaves baseUrl null, and execute then fails with error 1005.
        if (baseUrl != null && baseUrl.length() > 0) {
            if (baseUrl.substring(baseUrl.length() - 1).equals("/")) {
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            }
            client.setBaseUrl(baseUrl);
        }
        client.setVerbose(verbose);
        current = client;
        return client;
    }

    public static RestClient getInstance() {
        return current;
    }

    public Authenticator getAuthenticator(){
        return authenticator;
    }

    private void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    private String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    protected static String methodPost = "POST";
    protected static String methodGet = "GET";
    protected static String methodPut = "PUT";
    protected static String methodDelete = "DELETE";

    /// <summary>
    /// Executes a request to the REST web service.
    /// </summary>
    /// <param name="path">Resource path appended to the base URL.</param>
    /// <param name="method">HTTP method (GET, POST, PUT and DELETE).</param>
    /// <param name="params">Query parameters.</param>
    /// <param name="body">Body for POST and PUT requests.</param>
    /// <param name="headers">Additional headers (not used).</param>
    /// <returns>Response body.</returns>
    public String execute(String path, String method, Map<String, String> params, String body, Map<String, String> headers) throws ErrorCodeException, IOException {
        if (this.getBaseUrl() == null || this.getBaseUrl().length() == 0) {
            String[] mas = {this.getBaseUrl()};
            throw new ErrorCodeException(1005, mas);
        }

        StringBuilder result = new StringBuilder(this.getBaseUrl()).append(path);
        // params must not be null. Keys and values are appended as given. The first pair gets "?"
        // and the rest get "&", so {a=1, b=2} yields path?a=1&b=2, in the map's iteration order.
        if (params.keySet().size() > 0) {
        int index=0;
            for (String key : params.keySet()) {
                String delim = "&";
                if (index==0) {
                    delim = "?";
                }
                result.append(delim).append(key).append("=").append(params.get(key));
                index++;
            }
        }

        Map<String, String> headersTmp = new HashMap<String, String>();
        // For GET the authenticator receives the URL builder before the URL is created, so
        // anything it appends to the builder becomes part of the requested URL.
        if (method.equals(methodGet)) {
            if (authenticator != null) {
                authenticator.addHeaders(result, headersTmp);
            }            
        }

        URL url = null;
        try {
            url = new URL(result.toString());

        } catch (Exception ex) {
            // A malformed URL is reported as error code 0.
            throw new ErrorCodeException(0, ex.getMessage());
        }

        String str = "";
        String signature = "";
        // The GET nonce is a ten-digit timestamp (month, day, two-digit year, 12-hour hour,
        // minute) joined to a random UUID by a comma. The server must echo this exact string.
        String nonce = UUID.randomUUID().toString();
        String timeStamp = new SimpleDateFormat("MMddyyhhmm").format(Calendar.getInstance().getTime());
        String nonceHere = timeStamp + "," + nonce;
        HttpsURLConnection connection = null;
        try {
            // The cast requires an https URL. A plain http URL makes the cast throw, and the
            // catch-all below reports that as error 999.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(0);
            connection.setRequestProperty("Content-Type", "application/xml");
            connection.setRequestProperty("User-agent", ProductInfo.getVersionString());

            if (method.equals(methodGet)) {
                connection.setRequestProperty("nonce", nonceHere);
                connection.setRequestMethod("GET");
            }
            else if (method.equals(methodPost)) {
                String bodyTmp = (String)body;
                // Headers must be applied before getOutputStream connects, because request
                // properties cannot be changed once connected. body must be non-null here, or the
                // resulting NullPointerException ends as error 999.
                applyHeaders(headersTmp, connection, bodyTmp);

                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write((String)bodyTmp);

                writer.flush();
                writer.close();
                os.close();
            }
            else if (method.equals(methodPut)) {
                String bodyTmp = (String)body;
                // Uses the same order as POST.
                applyHeaders(headersTmp, connection, bodyTmp);

                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write((String)bodyTmp);

                writer.flush();
                writer.close();
                os.close();
            }
            else if (method.equals(methodDelete))
            {
                connection.setRequestMethod("DELETE");
            }
            

            // A method string other than the four constants leaves the connection's default GET,
            // sent without the nonce header and without the signature check below. getInputStream
            // throws IOException for an error status, which is handled below with the status code.
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            boolean first = true;
            // Lines are rejoined with a single newline and no trailing one, so CRLF line ends come
            // back as LF.
            while ((line = rd.readLine()) != null) {
                if (first) {
                    first = false;
                } else {
                    sb.append("\n");
                }

                sb.append(line);
            }

            rd.close();
            is.close();

            int responseCode = connection.getResponseCode();
            // Only 200, 201 and 202 count as success. Any other status, including 204, throws with
            // the body read as the message.
            if (responseCode !=200 && responseCode !=202 && responseCode !=201) {
                throw new ErrorCodeException(responseCode, sb.toString());
            } else {
                str = sb.toString();
                if (method.equals(methodGet)) {

                    // These checks run only for a successful GET. A missing or different nonce, or
                    // a missing signature, each end as 401.
                    String sentNonce = connection.getHeaderField("nonce");
                    if (sentNonce == null || !sentNonce.equals(nonceHere)) {
                        throw new ErrorCodeException(401, "not allowed");
                    }

                    signature = connection.getHeaderField("signature");
                    if (signature == null ) {
                        throw new ErrorCodeException(401, "not allowed");
                    }

                    byte[] responseBytes = str.getBytes("utf8");
                    if (responseBytes == null) {
                        throw new ErrorCodeException(401, "not allowed");
                    }

                    byte[] timeStampBytes = timeStamp.getBytes("utf8");
                    byte[] nonceBytes = nonce.getBytes("utf8");
                    byte[] data = new byte[responseBytes.length + timeStampBytes.length + nonceBytes.length];
                    System.arraycopy(responseBytes, 0, data, 0, responseBytes.length);
                    System.arraycopy(timeStampBytes, 0, data, 0, timeStampBytes.length);
                    System.arraycopy(nonceBytes, 0, data, 0, nonceBytes.length);

                    // The signature header must equal the authenticator's result exactly. A GET
                    // therefore needs an authenticator; with none this call throws and ends as
                    // error 999.
                    String tmpSignature = authenticator.sign(data);

                    if (!tmpSignature.equals(signature))
                    {
                        throw new ErrorCodeException(401, "not allowed");
                    }
                }
            }
        } catch (ErrorCodeException ex) {
            // ErrorCodeException is caught first so the catch-all below does not rewrap it as 999.
            throw ex;
        } catch (IOException ex) {
            // An IOException after the connection exists is rewrapped with the HTTP status code.
            // If openConnection itself failed, the exception propagates unchanged.
            if (connection != null) {
                throw new ErrorCodeException(connection.getResponseCode(), ex.getMessage());
            } else {
                throw ex;
            }
        } catch (Exception ex) {
            throw new ErrorCodeException(999, ex.getMessage());
        }
        return str;
    }

    private void applyHeaders(Map<String, String> headersTmp, HttpsURLConnection connection, Object body)
    {
        if (authenticator != null) {
            // Clearing the map first means only the authenticator's headers for this body are
            // sent. Without an authenticator no headers are added.
            headersTmp.clear();
            authenticator.addHeaders(new StringBuilder((String)body), headersTmp);
            for (String key : headersTmp.keySet())
            {
                connection.setRequestProperty(key, headersTmp.get(key));
            }
        }
    }

    /// <summary>
    /// Converts parameters String to request format String.
    /// </summary>
    /// <param name="param">Param.</param>
    /// <returns>Returns String in request format.</returns>
    public static String toParam(String param) {
        // A null string becomes an empty value. The Integer, Long and Boolean overloads have no
        // such check and throw on null.
        if (param == null) {
            param = "";
        }

        return identity(param);
    }

    /// <summary>
    /// Converts parameters to request format String.
    /// </summary>
    /// <param name="param">Param.</param>
    /// <returns>Returns String in request format.</returns>
    public static String toParam(Integer param) {
        return identity(param.toString());
    }

    /// <summary>
    /// Converts parameters to request format String.
    /// </summary>
    /// <param name="param">Param.</param>
    /// <returns>Returns String in request format.</returns>
    public static String toParam(Long param) {
        return identity(param.toString());
    }

    /// <summary>
    /// Converts parameters to request format String.
    /// </summary>
    /// <param name="param">Param.</param>
    /// <returns>Returns String in request format.</returns>
    public static String toParam(Boolean param) {
        return identity(param.toString());
    }

    /// <summary>
    /// Converts Date parameter to request format String.
    /// </summary>
    /// <param name="param">Param.</param>
    /// <returns>Returns String in request format.</returns>
    public static String toDateParam(Date param) {
        // Formats in the default time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        return identity(fmt.format(param));
    }

    /// <summary>
    /// Converts list of parameters to request format String.
    /// </summary>
    /// <param name="param">Param.</param>
    /// <returns>Returns String in request format.</returns>
    public static String toListParam(List param) {
        // Each element's toString is followed by a comma and the last comma is cut, so [1, 2, 3]
        // gives "1,2,3" and an empty list gives an empty string. A null element throws.
        StringBuilder result = new StringBuilder();
        
        for (Object obj : param) {
            result.append(obj.toString()).append(",");
        }

        String resultTmp = "";
        if (result.indexOf(",") != -1) {
            resultTmp = result.substring(0, result.lastIndexOf(","));
        }

        return identity(resultTmp);
    }

    private static String identity(String param) {
        return param;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        RestClient.verbose = verbose;
    }
}
