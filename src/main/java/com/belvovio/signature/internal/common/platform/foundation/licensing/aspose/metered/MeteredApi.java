/*
 * Sends HTTPS requests to a configured base URL and, for GET, authenticates the reply before
 * returning it. create builds an instance holding a signer and a base URL with any trailing slash
 * removed. invokeApi builds the URL from base, path and query, lets the signer produce header
 * values, and sends the request for the chosen method. It then reads the body and rejects any
 * status other than 200, 201 or 202. For GET it also checks an echoed nonce header and a signature
 * header computed over the body, stamp and nonce. Every failure reaches the caller as
 * MeteredApiException carrying a code.
 */
package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.metered;

import com.belvovio.signature.internal.common.platform.foundation.logging.ErrorLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

class MeteredApi
{
	// Base url for remote request
	private String baseUrl = null;

	/**
	 * The signer is used both to sign outgoing requests and to check GET reply signatures; when it
	 * is null, no signing headers are produced.
	 */
	private RequestSigner verifier = null;

	private static boolean strictMode;

	/**
	 * Overwritten by every create call, so it holds the last instance created.
	 */
	private static MeteredApi instance = null;

	protected static String postMethod = "POST";
	protected static String getMethod = "GET";
	protected static String putMethod = "PUT";
	protected static String deleteMethod = "DELETE";
	

	/**
	 * The null arguments to init select the default key managers, trust managers and random
	 * source. If init fails, the error is logged and null is returned.
	 */
	private static SSLContext getSSLContext()
	{
		SSLContext sslContext = null;

		try
		{
			sslContext = SSLContext.getInstance("SSL");

			// Use the default trust managers
			sslContext.init(null, null, null);
		}
		catch (GeneralSecurityException e)
		{
			ErrorLogger.error(e, "9c21a21eaa1b - Init exception");
		}

		return sslContext;
	}

	
	public static MeteredApi create(RequestSigner verifier, String baseUrl, boolean strictMode)
	{
		MeteredApi o= new MeteredApi();

		o.setVerifier(verifier);
		// A null or empty base URL leaves baseUrl unset, so every later invokeApi call fails with
		// code 1005.
		if (baseUrl != null && baseUrl.length() > 0)
		{
			if (baseUrl.endsWith("/"))
			{
				baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
			}
			o.setBaseUrl(baseUrl);
		}

		// Set strict mode
		o.setStrictMode(strictMode);

		// Remember the last created instance
		instance = o;

		return o;
	}
	
	private void setVerifier(RequestSigner verifier)
	{
		this.verifier = verifier;
	}

	/**
	 * Gets base URL
	 * 
	 * @return base url
	 */
	private String getBaseUrl()
	{
		return baseUrl;
	}

	/**
	 * Sets base URL
	 * 
	 * @param baseUrl base URL
	 */
	public void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	/**
	 * Invokes current API
	 * 
	 * @param path resource
	 * @param method HTTP Method
	 * @param queryParams Parameters to send
	 * @param body Body parameters
	 * @return Return string reply from server
	 * @throws MeteredApiException Exception
	 * @throws IOException IO exception
	 */
	public String invokeApi(String path, String method, Map<String, String> queryParams, String body, Map<String, String> headerParams) throws MeteredApiException, IOException
	{
		// The request is rejected before any network work, and the missing base URL is passed as
		// the exception parameter.
		if (getBaseUrl() == null || getBaseUrl().length() == 0)
		{
			String[] paraArray =
			{ getBaseUrl() };
			throw new MeteredApiException(1005, paraArray);
		}

		// Build URL
		StringBuilder url =  new StringBuilder(getBaseUrl()).append(path);
		if (!queryParams.keySet().isEmpty())
		{
			// i only ever moves from 0 to 1, so the first key gets "?" and every later key gets
			// "&". For example, {a=1, b=2} gives "?a=1&b=2", in the map's iteration order, with
			// values appended as given.
			int i = 0;
			for (String key : queryParams.keySet())
			{
				String isFirst = "&";
				if (i == 0) isFirst = "?";

				url.append(isFirst).append(key).append("=").append(queryParams.get(key));
				if (i == 0)
					i++;
			}
		}

		Map<String, String> outHeaderParams = new HashMap<String, String>();

		//Signature
		if (method.equals(getMethod) && verifier != null)
		{
			// For GET, the signer receives the complete URL, query string included, before it is
			// parsed.
			verifier.signRequest(url, outHeaderParams);
		}

		URL urlRequest = null;

		try
		{
			urlRequest = new URL(url.toString());
		}
		catch (Exception e1)
		{
			ErrorLogger.error(e1, "205277f7eaa4 - Can't create URL");
			// A malformed URL is reported with code 0 and the parser's message.
			throw new MeteredApiException(0, e1.getMessage());
		}

		// Set nonce value
		String nonce = UUID.randomUUID().toString();

		// Initialize stamp
		String stamp = new SimpleDateFormat("MMddyyhhmm").format(Calendar.getInstance().getTime());
		
		// The stamp uses a 12-hour clock to the minute. This pair goes out as the GET "nonce"
		// header and must come back unchanged, and stamp and nonce are added again when the reply
		// signature is checked, which ties the reply to this request.
		String nonceString = stamp + "," + nonce;

		BufferedWriter stream = null;

		HttpsURLConnection urlConnection = null;

		try
		{
			ErrorLogger.debug("925dfd0cd82b - ResourceURI: " + urlRequest.toString());

			urlConnection = (HttpsURLConnection) urlRequest.openConnection();

			urlConnection.setSSLSocketFactory(this.getSSLContext().getSocketFactory());

			// A 15-second connect timeout; no read timeout is set here.
			urlConnection.setConnectTimeout(15000);

			urlConnection.setRequestProperty("Content-Type", "application/xml");

			// Set MeteredAPI user-agent
			urlConnection.setRequestProperty("User-agent", MeteredConfiguration.getInstance().getUserAgent());

			// If method-GET
			if (method.equals(getMethod))
			{
				urlConnection.setRequestProperty("nonce", nonceString);

				// Set method-GET
				urlConnection.setRequestMethod("GET");
			}
			// If method-POST
			else if (method.equals(postMethod))
			{
				// Signing headers are set before getOutputStream, because request properties
				// cannot be changed once the connection is connected.
				writeRequestBody(outHeaderParams, urlConnection, body);

				// Set method-POST
				urlConnection.setRequestMethod("POST");

				// Output must be enabled before the body can be written to the connection.
				urlConnection.setDoOutput(true);

				OutputStream os = urlConnection.getOutputStream();

				stream = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));

				stream.write((String) body);

				stream.flush();

				stream.close();

				os.close();
			}
			// If method-PUT
			else if (method.equals(putMethod))
			{
				writeRequestBody(outHeaderParams, urlConnection, body);

				// Set method-PUT
				urlConnection.setRequestMethod("PUT");

				urlConnection.setDoOutput(true);

				OutputStream os = urlConnection.getOutputStream();

				stream = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));

				stream.write((String) body);

				stream.flush();

				stream.close();

				os.close();
			}
			// If method-DELETE
			else if (method.equals(deleteMethod))
			{
				// Set method-DELETE
				urlConnection.setRequestMethod("DELETE");
			}

			InputStream webStream = null;

			// For error statuses, getInputStream throws IOException, so those statuses go to the
			// IOException handler rather than to the status check below.
			webStream = urlConnection.getInputStream();

			// Reader of stream
			BufferedReader reader = new BufferedReader(new InputStreamReader(webStream));

			// Result response
			StringBuilder response = new StringBuilder();

			String line = null;

			// Read response
			while ((line = reader.readLine()) != null)
			{
				// readLine drops line terminators, so the body is joined without newlines, and the
				// signature is checked against that joined text.
				response.append(line);
			}

			// Close reader
			reader.close();

			// Close stream
			webStream.close();

			// If response status-code not equal to 200, 202 or 201
			int responseCode = (urlConnection).getResponseCode();
			if ((responseCode != 200) && (responseCode != 202) 
							&& (responseCode != 201))
			{
				throw new MeteredApiException(responseCode, response.toString());
			}

			String temp = response.toString();

			if (method.equals(getMethod))
			{
				// Only GET replies are authenticated: the header must equal the exact nonce string
				// that was sent.
				String nonceHeader = (urlConnection).getHeaderField("nonce");

				// If credentials not exist or verification fails
				if (nonceHeader == null || !nonceHeader.equals(nonceString))
				{
					throw new MeteredApiException(401, "not allowed");
				}

				String signatureHeader = (urlConnection).getHeaderField("signature");

				// If credentials not exist or verification fails
				if (signatureHeader == null)
				{
					throw new MeteredApiException(401, "not allowed");
				}
				
				byte[] payload = temp.getBytes(StandardCharsets.UTF_8);
				
				if(payload == null)
				{
					throw new MeteredApiException(401, "not allowed");					
				}
				
				byte[] stampBytes = stamp.getBytes(StandardCharsets.UTF_8);
				byte[] nonceBytes = nonce.getBytes(StandardCharsets.UTF_8);
				
			
				// The layout is body, then stamp, then nonce: a 10-byte body, a 10-character stamp
				// and a 36-character UUID make 56 bytes.
				byte[] invokeBytes = new byte[payload.length+stampBytes.length+nonceBytes.length];

				System.arraycopy(payload, 0, invokeBytes, 0, payload.length);
				System.arraycopy(stampBytes, 0, invokeBytes, payload.length, stampBytes.length);
				System.arraycopy(nonceBytes, 0, invokeBytes, payload.length + stampBytes.length, nonceBytes.length);

				// computeSignature must reproduce the header string exactly; any difference gives
				// code 401.
				if (!verifier.computeSignature(invokeBytes).equals(signatureHeader))
				{
					throw new MeteredApiException(401, "not allowed");
				}
			}

			return temp;
		}
		catch (MeteredApiException mae)
		{
			ErrorLogger.error(mae, "6d212d374577 - Api exception");

			// Passed on unchanged, so codes set above, such as 401 or an HTTP status, reach the
			// caller.
			throw mae;
		}
		catch (IOException ioe)
		{
			ErrorLogger.error(ioe, "4daaf90a4d05 - IO exception");

			if (urlConnection != null)
			{
				// The connection's status code, for example 404, becomes the exception code, and
				// the IOException is kept as the cause.
				int code = (urlConnection).getResponseCode();

				throw new MeteredApiException(code, "MeteredAPIInvoker#invokeAPI", ioe);
			}
			else
			{
				// Throw exception
				throw ioe;
			}
		}
		catch (Exception ex)
		{
			ErrorLogger.error(ex, "e2f46e1e5f36 - Unknown error");

			// Any other failure is logged and reported with code 999.
			throw new MeteredApiException(999, ex.getMessage());
		}
	}

	/**
	 * Clears headers left by earlier signing, signs the body text, and copies every resulting pair
	 * to the connection as a request property. It does nothing when there is no signer.
	 */
	private void writeRequestBody(Map<String, String> outHeaderParams, HttpsURLConnection urlConnection, Object body)
	{
		if (verifier != null)
		{
			outHeaderParams.clear();
			
			verifier.signRequest(new StringBuilder((String) body), outHeaderParams);
			for (String key : outHeaderParams.keySet())
			{
				urlConnection.setRequestProperty(key, outHeaderParams.get(key));
			}
		}
	}

	/**
	 * Encode parameter
	 * 
	 * @param str
	 *            parameter
	 * @return Return the parameter, empty for null
	 */
	public static String encodeParam(String str)
	{
		// Check if str is null
		str = (str == null) ? "" : str;
		return encode(str);
	}

	/**
	 * Encode parameter
	 * 
	 * @param l
	 *            parameter
	 * @return Return the parameter as string
	 */
	public static String longToParam(Long l)
	{
		return encode(l.toString());
	}

	// Parameters are passed unchanged.
	private static String encode(String str)
	{
		return str;
	}

	public void setStrictMode(boolean strictMode)
	{
		// The field is static, so setting it through one instance changes it for every instance.
		this.strictMode = strictMode;
	}

}
