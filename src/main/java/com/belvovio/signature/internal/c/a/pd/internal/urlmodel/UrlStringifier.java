/*
 * Builds a URL string from a ParsedUrl in a fixed order: scheme and ':', then an authority, then
 * the path, the query and the fragment. The authority is "//" with credentials, host and port when
 * a host exists, or a bare "//" for file URLs without a host. ParsedUrl's equals and hashCode
 * compare and hash this output, so any change here changes record equality.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlmodel;

import com.belvovio.signature.internal.c.a.pd.internal.hostserialize.HostSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * Provides functionality for full URL serialization.
 */
public class UrlStringifier {
    /**
     * Serializes the given ParsedUrl into a URL string.
     */
    public String serialize(ParsedUrl record) {
        // Includes the fragment.
        return serialize(record, false);
    }

    public String serialize(ParsedUrl record, boolean excludeFragments) {
        TextBuilder2 sb = new TextBuilder2();

        // Write scheme:
        sb.append(Scheme.nameOf(record.scheme));
        sb.append(':');

        // Write host and port:
        if (record.host != null) {
            // Writes "//" only when a host exists, so hostless non-file URLs go straight from ':'
            // to the path.
            sb.appendRepeated('/', 2);

            // Writes the username even when it is empty and only a password is set, giving
            // "//:p@host".
            if (record.hasCredentials()) {
                sb.append(record.getUsername());

                if (!StringHelper.isNullOrEmpty(record.getPassword())) {
                    sb.append(':');
                    sb.append(record.getPassword());
                }

                sb.append('@');
            }

            HostSerializer hostSerializer = new HostSerializer();
            sb.append(hostSerializer.serialize(record.host));

            if (record.port != null) {
                sb.append(':');
                sb.append(record.port);
            }
        }
        else if (record.scheme.sameAs(DomConstants.UrlSchemes.FILE)) {
            sb.appendRepeated('/', 2);
        }

        if (record.hasOpaquePath) {
            // An opaque path is written as its first segment with no leading '/', so the list must
            // have at least one segment.
            sb.append((Object) record.pathSegments.get_Item(0));
        }
        else {
            Iterator<TextBuilder2> iterator = record.pathSegments.iterator();
            try {
                while (iterator.hasNext()) {
                    TextBuilder2 segment = iterator.next();
                    // Each segment is prefixed by '/', so ["a","b"] gives "/a/b" and an empty list
                    // adds nothing.
                    sb.append('/');
                    sb.append(segment.toString());
                }
            } finally {
                if (TypeConverter.isType(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        // Only null is skipped, so an empty query still writes a lone "?".
        if (record.query != null) {
            sb.append('?');
            sb.append(record.query);
        }
        // Like the query, an empty fragment still writes "#", and excludeFragments drops it in
        // every case.
        if (!excludeFragments && record.fragment != null) {
            sb.append('#');
            sb.append(record.fragment);
        }

        return sb.toString();
    }
}
