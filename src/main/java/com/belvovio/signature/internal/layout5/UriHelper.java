/*
 * Resolves, combines and compares relative paths and URIs as plain strings. combineUri and
 * resolveUri join a relative path to a base's directory, then collapse '.' and '..' segments.
 * isSameUriPath and getPathAfterScheme split URIs that begin with one of the listed scheme
 * prefixes and contain a '::/' separator. normalizeUri returns an absolute form, or an escaped
 * relative one.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.words.internal.UriInfo;
import java.net.URISyntaxException;
import java.util.ArrayList;

final class UriHelper
{
    private static String[] schemePrefixes = new String[]
    {
        "ms-its:",
        "mk:@msitstore:",
        "its:"
    };

    static String combineUri(String baseUri, String relUri)
    {
        if (StringUtil2.hasText(baseUri) && StringUtil2.hasText(relUri))
        {
            // Only the base's directory is used, and a directory of '.' becomes empty so the
            // relative path stands alone; backslashes in the relative part become forward slashes
            // before joining.
            String combined = HrefBuilder.getDirectoryName(baseUri);
            combined = (".".equals(combined)) ? "" : combined;
            combined = StringUtil.normalize(HrefBuilder.combine(combined, StringUtil.replace(relUri, '\\', '/')));
            return removeDotSegments(combined);
        }
        // If either argument is empty, the result is an empty string rather than the other
        // argument.
        return "";
    }

    static String resolveUri(String baseUri, String relUri)
    {
        boolean isRooted = false;
        if (StringUtil.startsWith(relUri, "/", StringComparison.ORDINAL))
        {
            isRooted = true;
        }
        else
        {
            int slashIn = relUri.indexOf('/');
            // A colon before the first slash, or anywhere when there is no slash, marks relUri as
            // having a scheme, so it counts as rooted.
            int colonIn = StringUtil.indexOfChar(relUri, ':', 0, (slashIn < 0) ? relUri.length() : slashIn);
            if (colonIn >= 0)
            {
                isRooted = true;
            }
        }
        String resultant;
        if (isRooted)
        {
            // A rooted path drops only its leading slash, and the base is ignored.
            resultant = StringUtil.startsWith(relUri, "/", StringComparison.ORDINAL) ? relUri.substring(1) : relUri;
        }
        else
        {
            int slashIn = baseUri.lastIndexOf('/');
            if (slashIn >= 0)
            {
                // Keeps the base up to and including its last slash; for example, base 'a/b/c.htm'
                // and 'd.htm' give 'a/b/d.htm'.
                resultant = baseUri.substring(0, slashIn + 1);
                resultant = resultant + relUri;
            }
            else
            {
                resultant = relUri;
            }
        }
        resultant = removeDotSegments(resultant);
        return resultant;
    }

    static boolean isSameUriPath(String uri, String fileName) throws Exception
    {
        if (!StringUtil2.hasText(fileName))
        {
            return false;
        }
        String schemePrefix = findSchemePrefix(uri);
        if (schemePrefix == null)
        {
            return false;
        }
        int separator = StringUtil.indexOfString(uri, "::/", StringComparison.ORDINAL);
        if (separator < 0)
        {
            return false;
        }
        // For 'its:x.chm::/p.htm' the prefix length is 4 and the separator index 9, so the name
        // spans 5 characters, 'x.chm', and the 5-character path after '::/' is non-empty.
        int fileNameLength = separator - schemePrefix.length();
        if (fileNameLength <= 0)
        {
            return false;
        }
        int pathLength = uri.length() - separator - "::/".length();
        if (pathLength <= 0)
        {
            return false;
        }
        String name = uri.substring(schemePrefix.length(), schemePrefix.length() + fileNameLength);
        // Only the file-name part of that segment is compared, after both sides are normalized.
        name = StringUtil.normalize(HrefBuilder.getFileName(name));
        String ext = StringUtil.normalize(fileName);
        if (HrefBuilder.hasExtension(name) && HrefBuilder.hasExtension(ext))
        {
            // Both names carry an extension: compare them as they are.
            return StringUtil.areEqual(name, ext);
        }
        // Otherwise compare the names with their extensions stripped.
        name = ExtensionMapper.stripExtension(name);
        ext = ExtensionMapper.stripExtension(ext);
        return StringUtil.areEqual(name, ext);
    }

    static String getPathAfterScheme(String uri)
    {
        if (!StringUtil2.hasText(uri))
        {
            return null;
        }
        String schemePrefix = findSchemePrefix(uri);
        if (schemePrefix == null)
        {
            return null;
        }
        int markerStart = StringUtil.indexOfString(uri, "::/", StringComparison.ORDINAL);
        if (markerStart < 0)
        {
            return null;
        }
        // Returns everything after the first '::/'; a missing prefix or marker gives null instead.
        String path = uri.substring(markerStart + "::/".length());
        return path;
    }

    static String normalizeUri(String uri)
    {
        try
        {
            UriInfo u = new UriInfo(uri, 0);
            if (u.isAbsoluteUri())
            {
                return u.getAbsoluteUri();
            }
            else
            {
                return UriInfo.escapeUri(uri);
            }
        }
        catch (URISyntaxException e)
        {
            // A parse failure returns the input unchanged.
            return uri;
        }
    }

    private static String removeDotSegments(String uri)
    {
        if (!uri.contains("./"))
        {
            return uri;
        }
        ArrayList<String> segments = new ArrayList<String>();
        int segmentStart = 0;
        int segmentLength = 0;
        // Runs one past the end so the final segment is flushed as if a slash followed it.
        for (int i = 0; i < uri.length() + 1; i++)
        {
            boolean isSlash = i >= uri.length() || uri.charAt(i) == '/';
            if (isSlash)
            {
                // Empty segments, such as the one before a leading slash, are kept, so '/a/./b'
                // becomes '/a/b'.
                String segment = uri.substring(segmentStart, segmentStart + segmentLength);
                if (!".".equals(segment))
                {
                    if ("..".equals(segment))
                    {
                        // A '..' with nothing to pop is dropped, so leading '..' segments are
                        // lost; for example, '../a/./b/../c' becomes 'a/c'.
                        if (segments.size() > 0)
                        {
                            segments.remove(segments.size() - 1);
                        }
                    }
                    else
                    {
                        ListUtil.add(segments, segment);
                    }
                }
                segmentStart = i + 1;
                segmentLength = 0;
            }
            else
            {
                segmentLength++;
            }
        }
        StringBuilder result = new StringBuilder();
        boolean firstSegment = true;
        for (String segment : segments)
        {
            if (!firstSegment)
            {
                result.append('/');
            }
            firstSegment = false;
            ObjectUtil.appendString(result, segment);
        }
        return result.toString();
    }

    private static String findSchemePrefix(String path)
    {
        // Prefixes are tried in array order, and the first match wins.
        for (String prefix : schemePrefixes)
        {
            if (StringUtil2.startsWith(path, prefix))
            {
                return prefix;
            }
        }
        return null;
    }
}
