/*
 * Picks the RequestConfigurator for a web request from its runtime type. HTTP requests get a
 * RestrictedHeaderSetter, file requests a FileRequestConfigurator and FTP requests an
 * FtpRequestConfigurator. Any other type throws ArgumentException3. One shared instance is created
 * on the first getInstance call, and ResourceLoader.createRequest calls it only when load settings
 * are given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.FtpWebRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.FileWebRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpWebRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.requests.FileRequestConfigurator;
import com.belvovio.signature.internal.c.a.pd.internal.requests.FtpRequestConfigurator;
import com.belvovio.signature.internal.c.a.pd.internal.requests.RequestConfigurator;
import com.belvovio.signature.internal.c.a.pd.internal.http.RestrictedHeaderSetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class WebResponseFactory {

    private static WebResponseFactory instance;

    public static WebResponseFactory getInstance() {
        // Reading the field into a local means the null check and the return use the same
        // reference. The first call creates and stores the instance.
        WebResponseFactory result = instance;
        if (result == null) {
            result = instance = new WebResponseFactory();
        }
        return result;
    }

    public RequestConfigurator createResponse(WebRequestFactory request) {
        // The type checks run in order, and the first match decides the configurator.
        if (TypeConverter.is(request, HttpWebRequest.class)) {
            return new RestrictedHeaderSetter();
        }
        if (TypeConverter.is(request, FileWebRequest.class)) {
            return new FileRequestConfigurator();
        }
        if (TypeConverter.is(request, FtpWebRequest.class)) {
            return new FtpRequestConfigurator();
        }
        // The message includes the request's runtime type.
        throw new ArgumentException3("Unknown WebRequest Type: " + ObjectHelper.getType(request));
    }
}
