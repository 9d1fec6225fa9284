/*
 * Holds a namespace together with a name that may carry a colon-separated prefix. getShortName
 * returns the part after the colon.
 */
package com.belvovio.signature.internal.names;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class QualifiedTypeName
{
    private final String qualifiedName;
    private final String namespace;

    public QualifiedTypeName(String namespace, String qualifier, String name)
    {
        // The stored form is the qualifier, a colon and the name, joined in that order.
        this.qualifiedName = StringHelper.join(new String[]{qualifier, ":", name});
        this.namespace = namespace;
    }

    public QualifiedTypeName(String namespace, String qualifiedName)
    {
        this.qualifiedName = qualifiedName;
        this.namespace = namespace;
    }

    public final String getShortName()
    {
        if (StringHelper.indexOf(qualifiedName, ":") != -1)
        {
            // This returns the second colon-separated part, so "w:tbl" yields "tbl". With more
            // than one colon, as in "a:b:c", only "b" is returned.
            return StringHelper.split(qualifiedName, ':')[1];
        }
        else
        {
            return qualifiedName;
        }
    }

    public final String getQualifiedName()
    {
        return qualifiedName;
    }
}
