/*
 * Gives assembly-style access to class-loader resources and to the code location of one Java
 * class. getInstance returns a shared object describing RuntimeAssembly itself, and forType wraps
 * the runtime class of a ReflectedType. Only getLocation3 reads that stored class. Resource
 * lookups log failures and return null instead of throwing, and custom-attribute queries are
 * handed to CustomAttributes with this object as provider.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.logging.ErrorLogger;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedHashSet;

@SerializableMarker
public class RuntimeAssembly implements ICustomAttributeProvider
{
	/**
	 * Created eagerly through the no-argument constructor, so the class it stores is
	 * RuntimeAssembly.
	 */
	private static RuntimeAssembly instance = new RuntimeAssembly();
	private Class type;

	private RuntimeAssembly()
	{
		type = getClass();
	}

	private RuntimeAssembly(Class klass)
	{
		type = klass;
	}

	public static RuntimeAssembly getInstance()
	{
		return instance;
	}

	public static RuntimeAssembly forType(ReflectedType type)
	{
		if (type == null)
		{
			throw new ArgumentNullException("type");
		}
		return new RuntimeAssembly(type.getRuntimeClass());
	}

	public Stream getResourceStream(String aClass)
	{
		try
		{
			// Uses the current thread's context class loader, not this class's loader. An
			// IOException from MemoryStream2.fromStream is logged and gives null.
			return MemoryStream2.fromStream(Thread.currentThread().getContextClassLoader().getResourceAsStream(aClass));
		}
		catch (IOException e)
		{
			ErrorLogger.log(e.toString());
			return null;
		}
	}

	public Stream getResourceStream(ReflectedType type, String path)
	{
		try
		{
			// Class.getResourceAsStream resolves the path against the given class: a leading slash
			// makes it absolute, and otherwise it is relative to that class's package.
			return MemoryStream2.fromStream(type.getRuntimeClass().getResourceAsStream(path));
		}
		catch (IOException e)
		{
			ErrorLogger.log(e.toString());
			return null;
		}
	}

	public File getResourceFile(String path) throws URISyntaxException
	{
		final URL url = getClass().getClassLoader().getResource(path);
		// Only resources served as plain files become a File, so a missing resource or one inside
		// a jar gives null.
		if (url == null || !"file".equals(url.getProtocol()))
		{
			return null;
		}
		return new File(new URI(url.toString()));
	}

	public String[] getResourceLocations()
	{
		// The set drops a path reported twice while keeping the loader's order.
		final LinkedHashSet<String> strings = new LinkedHashSet<String>();
		final String location = "com/aspose/metadata/resources/";
		try
		{
			final Enumeration<URL> resources = Thread.currentThread().getContextClassLoader().getResources(location);
			while (resources.hasMoreElements())
			{
				// An error on one entry is logged and skipped. An error outside this block ends
				// the loop and returns what was gathered so far, which may be an empty array.
				try
				{
					final URL url = resources.nextElement();
					strings.add(url.getFile());
				}
				catch (Exception e)
				{
					ErrorLogger.log(e.toString());
				}
			}
		}
		catch (Exception e)
		{
			ErrorLogger.log(e.toString());
		}
		return strings.toArray(new String[strings.size()]);
	}

	public AssemblyName getModules()
	{
		throw new NotSupportedException();
	}

	public String getPlatformName()
	{
		return "MS";
	}

	public MemberInfo2[] getFields()
	{
		throw new NotSupportedException();
	}

	public MemberInfo2 getFieldByName(String fieldName)
	{
		if (fieldName == null)
		{
			throw new ArgumentNullException();
		}
		// Null and empty names fail with different exceptions before any scan. Matching compares
		// full names exactly, and no match ends in FileNotFoundException.
		if ("".equals(fieldName))
		{
			throw new ArgumentException();
		}

		for (final MemberInfo2 field : getFields())
		{
			if (field.getFullName().equals(fieldName))
			{
				return field;
			}
		}
		throw new FileNotFoundException();
	}

	@Override
	public Object[] getCustomAttributes(boolean b)
	{
		// The flag is not consulted, and Object is passed as the filter type.
		return CustomAttributes.getCustomAttributes(this, TypeConverter.<Object>ofType(Object.class));
	}

	@Override
	public Object[] getCustomAttributes(ReflectedType attributeType, boolean b)
	{
		if (attributeType == null)
		{
			throw new ArgumentNullException("attributeType");
		}

		// A null from castTo, where the canonical type is not a RuntimeType, is reported as
		// ArgumentException, separately from the null check above.
		RuntimeType runtimeType = TypeConverter.<RuntimeType>castTo(attributeType.getCanonicalType(), RuntimeType.class);
		if (runtimeType == null)
		{
			throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
		}

		return CustomAttributes.getCustomAttributes(this, runtimeType);
	}

	@Override
	public boolean isAttributeDefined(ReflectedType attributeType, boolean b)
	{
		throw new NotSupportedException();
	}

	public ReflectedType[] getInterfaces()
	{
		throw new NotSupportedException();
	}

	public ReflectedType[] getNestedTypes()
	{
		throw new NotSupportedException();
	}

	public ReflectedType getType(String s, boolean b, boolean b1)
	{
		throw new NotSupportedException();
	}

	public ReflectedType getType(String s, boolean b)
	{
		// Both shorter overloads default the missing flags to false.
		return getType(s, b, false);
	}

	public ReflectedType getType(String s)
	{
		return getType(s, false, false);
	}

	public String getLocation3()
	{
		try
		{
			// Going through a URI decodes percent-escapes such as %20 before the absolute file
			// path is built. A malformed URI is logged and gives null.
			return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getAbsolutePath();
		}
		catch (URISyntaxException e)
		{
			ErrorLogger.log(e.toString(), e);
			return null;
		}
	}
}
