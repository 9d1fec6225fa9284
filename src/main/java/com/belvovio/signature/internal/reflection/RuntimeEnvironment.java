/*
 * Exposes one shared instance that loads classpath resources and answers environment-level
 * queries. Resource streams come from the thread's context class loader or from a given type's
 * class and are wrapped as AsyncStream; an IOException is logged and null returned. File lookup
 * and the root listing also go through class loaders. Name lookup walks getMembers, and the
 * shorter findType overloads fill in defaults before delegating to the three-argument form, which
 * throws NotImplementedException like several other members.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.core.dotnet.system.internal.io.ByteBuffer;
import com.belvovio.signature.internal.core.dotnet.system.internal.logging.ErrorLog;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

@FormatInfoMarker
public class RuntimeEnvironment implements ICustomAttributeProvider
{
    /**
     * Created eagerly when the class initializes; since the constructor is private, getInstance
     * returns this object.
     */
    private static RuntimeEnvironment INSTANCE = new RuntimeEnvironment();

    private RuntimeEnvironment()
    {
    }

    public static RuntimeEnvironment getInstance()
    {
        return INSTANCE;
    }

    /**
     * Retrieve resource as stream from classpath based on class loader
     *
     * @param aResource - the resource path like A/B/resourceName
     * @return Resource as stream
     */
    public AsyncStream getResourceStream(final String aResource)
    {
        try
        {
            // Uses the calling thread's context class loader, so the result depends on which
            // loader that thread has set; an IOException from the wrapping is logged and null is
            // returned.
            return ByteBuffer.asAsyncStream(Thread.currentThread().getContextClassLoader().getResourceAsStream(aResource));
        }
        catch (final IOException e)
        {
            ErrorLog.log(e.toString());
        }
        return null;
    }

    public AsyncStream getAssemblyResourceStream(final ManagedType type, final String aResource)
    {
        try
        {
            // Resolved by the type's runtime class: a name without a leading slash is relative to
            // that class's package, while one with a leading slash starts at the classpath root.
            return ByteBuffer.asAsyncStream(type.getRuntimeClass().getResourceAsStream(aResource));
        }
        catch (final IOException e)
        {
            ErrorLog.log(e.toString());
        }
        return null;
    }

    /**
     * Retrieve resource as file from classpath based on class loader
     *
     * @param aResource - the resource path
     * @return Resource as file
     * @throws URISyntaxException
     *          Throwable
     */
    public File getResourceFile(final String aResource)
            throws URISyntaxException
    {
        // Uses this class's own loader, not the context loader. A missing resource, or one that
        // does not resolve to a file: URL (such as jar:), gives null.
        final URL url = this.getClass().getClassLoader().getResource(aResource);
        if (url == null || !"file".equals(url.getProtocol()))
        {
            return null;
        }
        // Converting through URI decodes escapes such as %20 in the path; a URL string that is not
        // a valid URI throws URISyntaxException to the caller.
        return new File(new URI(url.toString()));
    }

    /**
     * Returns list of resource roots
     *
     * @return list of resource roots
     */
    public String[] getResourceRoots()
    {
        // The LinkedHashSet drops duplicate paths while keeping the order in which the loader
        // reported them.
        final Set<String> roots = new LinkedHashSet<String>();
        try
        {
            // Lists each classpath location that holds the fixed resources directory; if this call
            // fails, the error is logged and the result stays empty.
            final Enumeration<URL> resources = Thread.currentThread().getContextClassLoader()
                    .getResources("com/aspose/metadata/resources/");
            while (resources.hasMoreElements())
            {
                // Per-element guard: one bad entry is logged and skipped while the remaining
                // entries are still collected.
                try
                {
                    final URL url = resources.nextElement();
                    // URL.getFile gives the path part plus any query, with escapes left as they
                    // are.
                    roots.add(url.getFile());
                }
                catch (final Exception e)
                {
                    ErrorLog.log(e.toString());
                }
            }
        }
        catch (final Exception e)
        {
            ErrorLog.log(e.toString());
        }
        return roots.toArray(new String[roots.size()]);
    }

    public AssemblyInfo getAssemblyInfo()
	{
		throw new NotImplementedException();
	}

    public String getPlatformName()
    {
        // Returns a fixed string that does not depend on the running platform.
        return "MS";
    }


    public MemberInfo[] getMembers()
	{
		throw new NotImplementedException();
	}

    /**
     * Checks run in order: null throws ArgumentNullException and the empty string throws
     * ArgumentException. Then the first member whose name equals the argument exactly, case
     * included, is returned, and no match ends in FileNotFoundException.
     */
    public MemberInfo getMemberByName(final String name)
    {
        if (name == null)
            throw new ArgumentNullException();
        if ("".equals(name))
            throw new ArgumentException();
        for (final MemberInfo member : getMembers())
        {
            if (member.getName().equals(name))
            {
                return member;
            }
        }
        throw new FileNotFoundException();
    }

    public Object[] getCustomAttributes(boolean inherit)
    {
        // Looks up package-level annotations with Object's ManagedType as the filter; inherit is
        // not read.
        return CustomAttributeHelper.packageAnnotations(this, TypeHelper.getTypeOf(Object.class));
    }

    public Object[] getCustomAttributes(final ManagedType runtimeType, boolean inherit)
    {
        if (runtimeType == null)
        {
            throw new ArgumentNullException("attributeType");
        }

        // The same ReflectionType check as in MemberInfo: the argument's declaring type must
        // narrow to it, or ArgumentException follows.
        final ReflectionType reflectionType = TypeHelper.asSubtype(runtimeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null)
        {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributeHelper.packageAnnotations(this, reflectionType);
    }

	public boolean isDefined(ManagedType attributeType, boolean inherit)
	{
		throw new NotImplementedException();
	}
	
    public ManagedType[] getTypes()
	{
		throw new NotImplementedException();
	}

    public ManagedType[] getDeclaredTypes()
	{
		throw new NotImplementedException();
	}

    public ManagedType findType(String typeName, boolean throwOnError, boolean ignoreCase)
	{
		throw new NotImplementedException();
	}

    /**
     * Case-sensitive form that forwards with ignoreCase false; getType below also fixes
     * throwOnError to false.
     */
    public ManagedType findType(String typeName, boolean throwOnError)
	{
		return this.findType(typeName, throwOnError, false);
	}

    public ManagedType getType(String typeName)
	{
		return this.findType(typeName, false, false);
	}
}
