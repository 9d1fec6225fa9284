/*
 * Sends HTTP requests over HTTPS to a configured base URL and returns the response body as text. A
 * client is built through create, which stores a signer and the base URL; execute then builds the
 * request URL and sends the body for POST or PUT. It checks the status code and, for GET, verifies
 * a nonce and signature echoed by the server. When a signer is present, it supplies request
 * headers through applyHeaders and computes the hash that GET responses are checked against.
 * Failures surface mostly as ErrorCodeException, and as IllegalStateException when an I/O failure
 * leaves no response code to read.
 */
package com.belvovio.signature.internal.layout5;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

/**
 * Instances are made only through create, so baseUrl and signer are set once and then only read.
 */
final class HttpRequestClient
{
	
	/**
	 * Stays null when create gets a null or empty host, which makes every execute fail with code
	 * 1005.
	 */
	private String baseUrl = null;	
	/**
	 * May be null; then no signing headers are added and GET responses are not verified.
	 */
	private TextEncoder signer = null;	
	private static String postMethod = "POST";
	private static String getMethod = "GET";
	private static String putMethod = "PUT";
	private static String deleteMethod = "DELETE";
	
	public static HttpRequestClient create(TextEncoder signer, String host, boolean thisIsForConvert){
		HttpRequestClient client=new HttpRequestClient();
		client.signer = signer;	

		// Removes at most one trailing slash, so "host/" becomes "host" and "host//" becomes
		// "host/"; paths passed to execute are appended directly.
		if (host != null && host.length() > 0){
			if ("/".equals(host.substring(host.length() - 1)))
				host = host.substring(0, host.length() - 1);

			client.baseUrl = host;
		}
		return client;
	}	
	
	/**
	 * Builds the URL, opens the connection, writes the body for POST or PUT, and reads the whole
	 * response before checking the status code. A method name other than the four constants sends
	 * no explicit method. The params map must not be null.
	 */
	public final String execute(String path, String method, Map<String,String>params, String postBody) throws ErrorCodeException{

		String baseUrlLocal = this.baseUrl;
		if(baseUrlLocal ==null || baseUrlLocal.length()==0)
		{
			// no base URL configured
			throw new ErrorCodeException(1005, baseUrlLocal);
		}

		StringBuilder sb = new StringBuilder(baseUrlLocal).append(path);		
		// The first key gets "?" and every later key gets "&", in the map's iteration order; {a=1,
		// b=2} gives path?a=1&b=2, with keys and values inserted as given.
		if (params.keySet().size() > 0)
		{
			boolean first = true;
			String prefix = "?";

			for (String key : params.keySet())
			{
				if (first){first = false;}
				else
				{
					prefix = "&";
				}
				sb.append(prefix).append(key).append("=").append(params.get(key));
			}
		}	

		HashMap<String, String> headerParams = new HashMap<String, String>();

		// For GET, the signer is given the URL builder and the header map before the URL string is
		// taken from the builder.
		if (method.equals(getMethod) && this.signer != null)
		{
			this.signer.writeTo(sb, headerParams);
		}

		URL url = null;
		try
		{
			url = new URL(sb.toString());
		}
		catch (Exception ex)
		{
			// A URL that cannot be parsed becomes an error with code 0 and the parser's message.
			throw new ErrorCodeException(0, ex.getMessage());
		}

		// The nonce is the current time formatted as month, day, two-digit year, 12-hour hour and
		// minute, then a comma and a random UUID. A GET response must echo it back.
		String nonce64 = UUID.randomUUID().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("MMddyyhhmm");
        String pp = sdf.format(Calendar.getInstance().getTime());
        String nonce = new StringBuilder(pp).append(",").append(nonce64).toString();
		HttpsURLConnection urlConnection=null;

		try
		{				
			// A URL that does not open an HTTPS connection fails this cast; the ClassCastException
			// reaches the final catch and becomes code 999.
			urlConnection = (HttpsURLConnection)url.openConnection();		

			urlConnection.setConnectTimeout(0);//no timeout

			urlConnection.setRequestProperty("Content-Type", "application/xml");
			urlConnection.setRequestProperty("User-agent",UserAgentProvider.getUserAgent());				

			if (method.equals(getMethod))
			{
				urlConnection.setRequestProperty("nonce", nonce);			
				urlConnection.setRequestMethod("GET");

			}
			else if (method.equals(postMethod))
			{
				// Signing headers are set before getOutputStream, because opening the output
				// stream connects and request properties can no longer be changed after that.
				applyHeaders(headerParams, urlConnection, postBody);

				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write((String) postBody);
				writer.flush();
				writer.close();
				os.close();	
			}
			else if (method.equals(putMethod))
			{
				applyHeaders(headerParams, urlConnection, postBody);

				urlConnection.setRequestMethod("PUT");
				urlConnection.setDoOutput(true);
				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write((String) postBody);
				writer.flush();
				writer.close();
				os.close();	
			}
			else if (method.equals(deleteMethod))
			{
				urlConnection.setRequestMethod("DELETE");
			}

			// Reads the body in 1024-byte chunks into memory until end of stream, so the full
			// response is held before the status is examined.
			InputStream in = urlConnection.getInputStream();		

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			byte[] data = new byte[1024];
			int count = -1;
			while ((count = in.read(data, 0, 1024)) != -1)
			{
				bos.write(data, 0, count);
			}
			bos.flush();
			byte[] bts = bos.toByteArray();

			in.close();
			bos.close();

			int errorCode = urlConnection.getResponseCode();

			// Only 200, 201 and 202 count as success; any other code is thrown with the body text
			// as its message.
			if(errorCode ==HttpURLConnection.HTTP_OK || errorCode ==HttpURLConnection.HTTP_ACCEPTED || errorCode ==HttpURLConnection.HTTP_CREATED)
			{
				String ss = new String(bts, "utf8");


				// Only GET responses are verified: a missing or different nonce, a missing
				// signature, or a signature unequal to the signer's result all throw 401 "not
				// allowed".
				if (method.equals(getMethod))
				{
					String retNonce = urlConnection.getHeaderField("nonce");

					if(retNonce!=null && retNonce.equals(nonce))
					{
						String sign = urlConnection.getHeaderField("signature");
						if (sign == null)
						{
							throw new ErrorCodeException(HttpURLConnection.HTTP_UNAUTHORIZED,"not allowed");
						}

						byte[] bodyb = ss.getBytes("utf8");

						if (bodyb == null)
						{
							throw new ErrorCodeException(HttpURLConnection.HTTP_UNAUTHORIZED,"not allowed");
						}
						
						byte[]nonce_b=pp.getBytes("utf8");
						byte[]nonce64_b=nonce64.getBytes("utf8");


						byte[] nonceb= new byte[bodyb.length+nonce_b.length+nonce64_b.length];

						System.arraycopy(bodyb, 0,nonceb , 0, bodyb.length);
						System.arraycopy(nonce_b, 0, nonceb, 0, nonce_b.length);
						System.arraycopy(nonce64_b, 0, nonceb, 0, nonce64_b.length);
												
						String generatedHash = this.signer.decode(nonceb);
						
						if(!generatedHash.equals(sign))
						{
							throw new ErrorCodeException(HttpURLConnection.HTTP_UNAUTHORIZED,"not allowed");
						}
					}
					else
					{
						throw new ErrorCodeException(HttpURLConnection.HTTP_UNAUTHORIZED,"not allowed");
					}
				}
				return ss;
			}
			else
			{
				String ss = new String(bts, "utf8");
				throw new ErrorCodeException(errorCode, ss);
			}
		}	
		catch (ErrorCodeException ex)
		{
			// Rethrown unchanged so the generic catch below does not rewrap it as code 999.
			throw (ErrorCodeException)ex;
		}
		catch (IOException ex)
		{
			String excMessage = ex.getMessage();

			if (urlConnection != null)
			{
				try
				{
					// If a response code can still be read, the I/O failure is reported with that
					// code; if reading it fails too, both messages are joined in an
					// IllegalStateException.
					int ec = urlConnection.getResponseCode();
					throw new ErrorCodeException(ec, ex.getMessage());
				}
				catch (IOException ex1)
				{
					throw new java.lang.IllegalStateException(excMessage + "\r\n" + ex1.getMessage());
				}
			}
			throw new java.lang.IllegalStateException(excMessage);
		}
		catch (Exception ex)
		{
			throw new ErrorCodeException(999, ex.getMessage());
		}
	}		
		
	/**
	 * Clears the shared header map, lets the signer fill it from the body text, and copies every
	 * entry onto the connection. The body is cast to String, and nothing is set when there is no
	 * signer.
	 */
	private void applyHeaders(Map<String, String> headerParams,	HttpsURLConnection urlConnection, Object postbody) {
		if (this.signer != null){
			headerParams.clear();
			this.signer.writeTo(new StringBuilder((String) postbody), headerParams);

			for (String hkey : headerParams.keySet()){
				urlConnection.setRequestProperty(hkey, headerParams.get(hkey));
			}
		}
	}
	
	public static String emptyIfNull(String s)
	{
		String ret = s == null ? "" : s;
		return ret;
	}
	
	/**
	 * Throws NullPointerException when given null, unlike emptyIfNull.
	 */
	public static String longToString(Long l){
		String ret = l.toString();		
		return ret;
	}
	
}
