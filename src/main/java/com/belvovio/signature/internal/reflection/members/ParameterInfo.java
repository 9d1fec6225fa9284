/*
 * Describes one parameter of a method or constructor: its type descriptor, owning member, name,
 * position and a modifier word. fillParameters builds the descriptors from the member's generic
 * parameter types, and createParameter reduces each Java Type to a plain class descriptor.
 * getParameterAnnotations3 maps a descriptor back to its Java annotations by its place in the
 * owner's parameter list. Attribute queries go to AnnotationCollector.
 */
package com.belvovio.signature.internal.reflection.members;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.core.platform.runtime.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class ParameterInfo implements AttributeProvider
{
    private RuntimeType type;
    private MemberBase member;
    /**
     * Set by createParameter to the binary class name of the parameter type, not to the source
     * name.
     */
    private String name;
    private int position;
    /**
     * Only bit 0x10 is tested, by isFinal; createParameter always passes 0.
     */
    private int modifiers;

    protected ParameterInfo()
    {
    }

    public ParameterInfo(RuntimeType type, MemberBase member, String name, int position, int modifiers)
    {
        this.type = type;
        this.member = member;
        this.name = name;
        this.position = position;

        this.modifiers = modifiers;
    }

    public RuntimeType getParameterType()
    {
        return type;
    }

    public int getModifiers2()
    {
        return modifiers;
    }

    public boolean isFinal()
    {
        return ((getModifiers2() & 0x10) != 0);
    }

    public MemberBase getMember()
    {
        return member;
    }

    public int getPosition()
    {
        return position;
    }

    @Override
    public Object[] getAttributes(boolean inherit)
    {
        return AnnotationCollector.getParameterAnnotations2(this, TypeUtils.getTypeDescriptor(Object.class));
    }

    public boolean isAttributeDefined(RuntimeType attributeType, boolean inherit)
    {
        return AnnotationCollector.hasParameterAnnotations(this, attributeType);
    }

    /**
     * Creates an array of ParameterInfo from the method's generic parameter types.
     *
     * @param member the member
     * @return array of parameter info; may be empty.
     */
    static ParameterInfo[] buildParameters(MethodBase method, MemberBase member)
    {
        ParameterInfo[] returnParam = {null};
        // Passes returnOnly false, so only the parameter list is filled and returnParam[0] stays
        // null.
        ParameterInfo[] list = fillParameters(method, returnParam, false);
        ParameterInfo returnType = returnParam[0];
        return list;
    }

    static ParameterInfo[] fillParameters(MethodBase method, ParameterInfo[] returnParam, boolean returnOnly)
    {
        Type[] parameterTypes = method.getGenericParameterTypes();

        // For a constructor whose declaring type has an element type and is not static,
        // the first parameter type is implicit and is skipped.
        boolean hasInstance = false;
        if (method instanceof ConstructorInvoker)
        {
            RuntimeType declaringClass = method.getDeclaringType();
            hasInstance = declaringClass.hasElementType()
                    && !java.lang.reflect.Modifier
                    .isStatic(declaringClass.getRuntimeClass().getModifiers());
        }

        // Read in both modes, although only the returnOnly path uses it.
        java.lang.reflect.Type returnType = method.getGenericReturnType();

        // Example: three generic parameter types with hasInstance true give a list of length 2,
        // where list[0] comes from parameterTypes[1] with position 0.
        ParameterInfo[] list =
                returnOnly ? null : new ParameterInfo[hasInstance ? (parameterTypes.length - 1) : parameterTypes.length];

        if (returnOnly)
        {
            // In return mode the list stays null and the single result goes to returnParam[0] with
            // position 0.
            returnParam[0] = createParameter(returnType, method, 0);
        }
        else
        {
            // i walks the source types and j the output slots, so positions stay zero-based after
            // the skip.
            for (int i = hasInstance ? 1 : 0, j = 0, l = parameterTypes.length; i < l; i++, j++)
            {
                list[j] = createParameter(parameterTypes[i], method, j);
            }
        }
        return list;
    }

    static ParameterInfo createParameter(java.lang.reflect.Type type, MethodBase method, int position)
    {
        // A plain Class maps directly: for String the descriptor is String's and the name is
        // java.lang.String.
        if (type instanceof Class)
        {
            Class<?> c = ((Class<?>) type);
            return new ParameterInfo(TypeUtils.getTypeDescriptor(c), method, c.getName(), position, 0);
        }
        else
        {
            try
            {
                if (type instanceof GenericArrayType)
                {
                    // Any generic array, such as T[] or List<String>[], is widened to Object[].
                    return new ParameterInfo(TypeUtils.getTypeDescriptor(Object[].class), method, Object[].class.getName(), position, 0);
                }
                else if (type instanceof TypeVariable<?>)
                {
                    // A type variable such as T is treated as Object, whatever its bounds.
                    return new ParameterInfo(TypeUtils.getTypeDescriptor(Object.class), method, Object.class.getName(), position, 0);
                }
                else if (type instanceof ParameterizedType)
                {
                    // For a parameterized type such as List<String> the raw type List is used,
                    // recursing once through the Class branch.
                    return createParameter(((ParameterizedType) type).getRawType(), method, position);
                }
                else
                {
                    return createParameter(((ParameterizedType) type).getRawType(), method, position);
                }
            }
            catch (Exception e)
            {
                // Failures while reducing the type are rethrown as NotSupportedException2, naming
                // the Type's implementation class and the cause message.
                throw new NotSupportedException2("Parameter type is unsupported: "
                        + type.getClass().getName() + "! " + e.getMessage(), e);
            }
        }
    }

    public Annotation[] getParameterAnnotations3()
    {
        // Stays null when the owner is neither a MethodMember nor a ConstructorInvoker.
        Annotation[] annotations = null;
        MemberBase member = getMember();
        if (member instanceof MethodMember)
        {
            int index = 0;
            // Finds this descriptor's index by equals over a fresh getParameters result, then uses
            // that index in the Java parameter-annotation table.
            for (ParameterInfo parameter : ((MethodMember) member).getParameters())
            {
                if (parameter.equals(this))
                {
                    break;
                }
                index++;
            }

            annotations = ((MethodMember) member).getMethod().getParameterAnnotations()[index];
        }
        else if (member instanceof ConstructorInvoker)
        {
            int index = 0;
            for (ParameterInfo parameter : ((ConstructorInvoker) member).getParameters())
            {
                if (parameter.equals(this))
                {
                    break;
                }
                index++;
            }

            annotations = ((ConstructorInvoker) member).getConstructor().getParameterAnnotations()[index];
        }

        return annotations;
    }

    static ParameterInfo buildReturnParameter(MethodBase method, MemberBase member)
    {
        ParameterInfo[] returnParam = {null};
        // Calls fillParameters in return mode, so only returnParam[0] is filled.
        fillParameters(method, returnParam, true);
        return returnParam[0];
    }
}
