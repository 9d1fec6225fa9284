/*
 * Signs URLs with a keyed Mac built from privateKey, using an algorithm name and a character
 * encoding read once from TextEncoding. writeTo either appends the client key and signature
 * straight onto the URL in the builder or, for URLs without the expected prefix, puts them into
 * the supplied map. Both paths sign through computeSignature, which lowercases the text, runs the
 * Mac, encodes the bytes with ByteEncoder and makes the result URL-safe. decode runs the same Mac
 * over raw bytes. Failures are logged and yield null instead of an exception.
 */
package com.belvovio.signature.internal.layout5;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class UrlSigner implements TextEncoder
{
    /**
     * Loaded once in the static block and shared by every instance, both for turning the key into
     * bytes and for turning the result into a string.
     */
    private static final String encoding;
    
    private static final String algorithm;
    
    private String privateKey;
    
    private String clientKey;
    
    static 
    {
        encoding = com.belvovio.signature.internal.document.layout.internal.TextEncoding.getInstance (  ) . getString ( new byte[] {  } );
        algorithm = com.belvovio.signature.internal.document.layout.internal.TextEncoding.getInstance (  ) . getString ( new byte[] {  } );
    }

    public UrlSigner ( String clientKey, String privateKey )
    {
        this . clientKey = clientKey;
        this . privateKey = privateKey;
    }

    @Override
    public final void writeTo ( StringBuilder builder, Map<String, String> map )
    {
        String url = builder . toString (  );
        String prefix = com.belvovio.signature.internal.document.layout.internal.TextEncoding.getInstance (  ) . getString ( new byte[] {  } );
        // Only URLs starting with this prefix get the parameters appended in place.
        if ( url . startsWith ( prefix ) )
        {
            try
            {
                // "?" starts a query when the URL has none; otherwise "&" extends the existing
                // one. A malformed URL throws here, before anything is appended, so the builder is
                // left unchanged and the error is logged.
                boolean hasNoQuery = new URL ( url ) . getQuery (  ) == null;
                builder . append ( hasNoQuery? "?" : "&" ) . append ( "clientkey=" ) . append ( this . clientKey );
                // The signature covers the whole URL, including the clientkey parameter just
                // added, so that parameter must be appended first.
                String signature = this . computeSignature ( builder . toString (  ) );
                String text = com.belvovio.signature.internal.document.layout.internal.TextEncoding.getInstance (  ) . getString ( new byte[] {  } );
                builder . append ( text ) . append ( signature );
            }
            catch ( MalformedURLException ex )
            {
                com.belvovio.signature.internal.document.layout.internal.ExceptionLogger . log ( ex );
            }
        }
        else
        {
            // The builder is not changed on this path. The unmodified URL is signed, and the
            // client key and signature go into the map under two names read from TextEncoding.
            this . addSignedParams ( url, map );
        }
    }

    private void addSignedParams ( String url, Map<String, String> map )
    {
        String uri = url;
        String result = computeSignature ( uri );
        map . put ( com.belvovio.signature.internal.document.layout.internal.TextEncoding.getInstance (  ) . getString ( new byte[] {  } ), this . clientKey );
        map . put ( com.belvovio.signature.internal.document.layout.internal.TextEncoding.getInstance (  ) . getString ( new byte[] {  } ), result );
    }

    /**
     * Unlike computeSignature, this signs the bytes as given, without lowercasing. It returns null
     * after logging when the encoding, algorithm or key is rejected.
     */
    @Override
    public final String decode ( byte [] toDecode )
    {
        try
        {
            Mac mac = Mac . getInstance ( com.belvovio.signature.internal.layout5.UrlSigner.algorithm );
            SecretKeySpec secretKey = new SecretKeySpec ( privateKey . getBytes ( com.belvovio.signature.internal.layout5.UrlSigner.encoding ), com.belvovio.signature.internal.layout5.UrlSigner.algorithm );
            mac . init ( secretKey );
            byte [] resultBytes = mac . doFinal ( toDecode );
            String result = new String ( com.belvovio.signature.internal.document.layout.layout5.internal.ByteEncoder . encode ( resultBytes ), com.belvovio.signature.internal.layout5.UrlSigner.encoding );
            return com.belvovio.signature.internal.layout5.UrlSigner.toUrlSafe ( result );
        }
        catch ( UnsupportedEncodingException ex )
        {
            com.belvovio.signature.internal.document.layout.internal.ExceptionLogger . log ( ex );
        }
        catch ( NoSuchAlgorithmException ex )
        {
            com.belvovio.signature.internal.document.layout.internal.ExceptionLogger . log ( ex );
        }
        catch ( InvalidKeyException ex )
        {
            com.belvovio.signature.internal.document.layout.internal.ExceptionLogger . log ( ex );
        }
        return null;
    }

    private String computeSignature ( String url )
    {
        try
        {
            // A new Mac is created and keyed on every call, so no Mac state is shared between
            // calls or threads.
            Mac mac = Mac . getInstance ( algorithm );
            SecretKeySpec secretKey = new SecretKeySpec ( privateKey . getBytes ( encoding ), algorithm );
            mac . init ( secretKey );
            // The URL is lowercased before signing, so URLs that differ only in letter case get
            // the same signature.
            byte [] resultBytes = mac . doFinal ( url . toLowerCase (  ) . getBytes ( encoding ) );
            String result = new String ( com.belvovio.signature.internal.document.layout.layout5.internal.ByteEncoder . encode ( resultBytes ), encoding );
            return com.belvovio.signature.internal.layout5.UrlSigner.toUrlSafe ( result );
        }
        catch ( UnsupportedEncodingException ex )
        {
            com.belvovio.signature.internal.document.layout.internal.ExceptionLogger . log ( ex );
        }
        catch ( NoSuchAlgorithmException ex )
        {
            com.belvovio.signature.internal.document.layout.internal.ExceptionLogger . log ( ex );
        }
        catch ( InvalidKeyException ex )
        {
            com.belvovio.signature.internal.document.layout.internal.ExceptionLogger . log ( ex );
        }
        return null;
    }

    // Base64 to URL-safe form: '+' -> '-', '/' -> '_', trailing '=' removed
    private static String toUrlSafe ( String result )
    {
        // The backslash escapes the characters before they are used as replaceAll regex patterns.
        result = result . replaceAll ( "\\" + '+', String . valueOf ( '-' ) ) . replaceAll ( "\\" + '/', String . valueOf ( '_' ) );
        // Every trailing '=' is removed, so "ab+c/d==" becomes "ab-c_d".
        while ( result . endsWith ( String . valueOf ( '=' ) ) )
        {
            result = result . substring ( 0, result . length (  ) - 1 );
        }
        return result;
    }
}
