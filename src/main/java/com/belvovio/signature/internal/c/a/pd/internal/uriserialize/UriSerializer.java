package com.belvovio.signature.internal.c.a.pd.internal.uriserialize;

import com.belvovio.signature.internal.c.a.pd.internal.hostserialize.HostSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.idna.IdnMapper;
import com.belvovio.signature.internal.c.a.pd.internal.urlmodel.Scheme;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Domain;
import com.belvovio.signature.internal.c.a.pd.internal.urlhost.Host;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Provides means to serialize a Uri instance.
 */
public class UriSerializer {
    /**
     * Serializes the Uri instance into a string.
     *
     * @param uri   The Uri to be serialized.
     * @return A string with the serialized Uri information. Returns null
     *         if the Uri has no information that can be used to serialize it.
     */
    public String serialize(UriParts uri) {
        // Opaque parts have nothing to write, so the result is null rather than an empty string.
        if (uri.isOpaque()) {
            return null;
        }
        TextBuilder2 sb = new TextBuilder2();
        sb.append(Scheme.nameOf(uri.getScheme()));
        sb.append("://");

        HostSerializer hostSerializer = new HostSerializer();
        sb.append(hostSerializer.serialize(uri.getHost()));

        if (uri.getPort() != null) {
            sb.append(":");
            sb.appendNumber(uri.getPort());
        }
        return sb.toString();
    }

    /**
     * Serializes the Uri instance into a string with the Unicode representation.
     *
     * @param uri The Uri to be serialized.
     * @return A string with the serialized Uri information without the punycode. Returns null
     *         if the Uri has no information that can be used to serialize it.
     */
    public String serializeNormalized(UriParts uri) {
        if (uri.isOpaque()) {
            return null;
        }
        // Only hosts of type 0 are converted from punycode to Unicode; other host types pass
        // through unchanged. The query is not carried over, which makes no difference because
        // serialize never writes one.
        Host host = uri.getHost().getType() == 0
                ? new Domain(new IdnMapper().toUnicode(Domain.asString(uri.getHost().getValue())), 0)
                : uri.getHost();
        // Reusing serialize keeps the normalized form laid out exactly like the plain one.
        return serialize(new UriParts(uri.getScheme(), host, uri.getPort()));
    }
}
