/*
 * Provides a base member description whose identity accessors (environment, full name, name,
 * nested types) all throw NotImplementedException, so a subclass must override whichever of them
 * it uses. Attribute queries go through CustomAttributeHelper.unsupportedAnnotations, while
 * isDefined throws NotSupportedException on every call.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.dotnet.system.internal.exceptions.NotSupportedException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class MemberInfo implements ICustomAttributeProvider 
{
    /**
     * Protected, so only subclasses and code in this package can create instances.
     */
    protected MemberInfo() 
	{
	}

    public RuntimeEnvironment getEnvironment()
	{
		throw new NotImplementedException();
	}

    public String getFullName() 
	{
		throw new NotImplementedException();
	}

    public String getName() 
	{
		throw new NotImplementedException();
	}

    public ManagedType[] getNestedTypes() 
	{
		throw new NotImplementedException();
	}

    @Override
    public Object[] getCustomAttributes(boolean inherit)
    {
        // The inherit flag is not read; the ManagedType for Object is passed as the attribute
        // filter.
        return CustomAttributeHelper.unsupportedAnnotations(this, TypeHelper.getTypeOf(Object.class));
    }

    @Override
    public Object[] getCustomAttributes(final ManagedType runtimeType, boolean inherit)
    {
        if (runtimeType == null)
        {
            throw new ArgumentNullException("attributeType");
        }

        // The argument's declaring type is narrowed with TypeHelper.asSubtype; a null result means
        // it is not a ReflectionType, and the call then fails with ArgumentException instead of
        // returning an empty array.
        final ReflectionType reflectionType = TypeHelper.asSubtype(runtimeType.getDeclaringType(), ReflectionType.class);
        if (reflectionType == null)
        {
            throw new ArgumentException("Type must be a type provided by the runtime.", "attributeType");
        }

        return CustomAttributeHelper.unsupportedAnnotations(this, reflectionType);
    }

    @Override
    public boolean isDefined(final ManagedType attributeType, boolean inherit) {
		throw new NotSupportedException();
    }
}
