/*
 * Describes one parameter of a reflected member: its type, owning member, position and attribute
 * bits. Static helpers build these from the member's Java parameter types, as either the whole
 * parameter list or a single return entry. getParameterAnnotations5 maps a parameter back to its
 * index to read Java annotations from the method or constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterInfo
{
    private ClassType declaringType;

    private int attributes;

    private MemberInfo2 member;

    private String name;

    private int position;

    protected ParameterInfo()
    {
    }

    public ParameterInfo(ClassType declaringType, MemberInfo2 member, String name, int position, int attributes)
    {
        this.declaringType = declaringType;
        this.member = member;
        this.name = name;
        this.position = position;
        this.attributes = attributes;
    }



    public ClassType getDeclaringType()
    {
        return declaringType;
    }

    public int getAttributes()
    {
        return attributes;
    }

    /**
     * Tests bit 0x10 of the attribute word. Parameters built by createParameterInfo always have
     * attributes 0, so they report false.
     */
    public boolean isStatic()
    {
        return (getAttributes() & 0x10) != 0;
    }
    public MemberInfo2 getMember(){return member;}
    public int getPosition() {return position;}

    public boolean isAccessibleFrom(ClassType sourceType, boolean inherited)
    {
        return AttributeHelper.hasParameterAttribute(this, sourceType);
    }

    /**
     * Builds the full parameter list. The return slot is only a required argument here and stays
     * null when returnOnly is false.
     */
    static ParameterInfo[] getParameters(MemberBase memberBase, MemberInfo2 memberInfo)
    {
        ParameterInfo[] returnParam = new ParameterInfo[] { null };
        ParameterInfo[] parameters = fillParameters(memberBase, returnParam, false);
        ParameterInfo rpi = returnParam[0];
        return parameters;
    }

    static ParameterInfo[] fillParameters(MemberBase memberBase, ParameterInfo[] returnParam, boolean returnOnly)
    {
        Type[] types = memberBase.getParameterTypes();

        // Constructors drop their first Java parameter type when the declaring type's
        // hasElementType is true and its Java class is not static. For example, three types with
        // skipping give an array of length 2, filled from types 1 and 2 at positions 0 and 1.
        boolean skipParam = false;
        if (memberBase instanceof ConstructorInfo2)
        {
            ClassType dt = memberBase.getDeclaringType();
            skipParam =
                dt.hasElementType() && !Modifier.isStatic(dt.getSystemType().getModifiers());
        }

        Type declaringType = memberBase.getDeclaringClassType();
        ParameterInfo[] parameters = returnOnly
            ? null
            : new ParameterInfo[skipParam ? types.length - 1 : types.length];

        if (returnOnly)
        {
            // In return-only mode the declaring class type, not a parameter type, becomes the
            // single entry at position 0, and the method returns null.
            returnParam[0] = createParameterInfo(declaringType, memberBase, 0);
        }
        else
        {
            int j = 0;
            for (int i = skipParam ? 1 : 0, len = types.length; i < len; i++, j++)
            {
                // выкидываем первый параметр - аутер класс!
                parameters[j] = createParameterInfo(types[i], memberBase, j);
            }
        }

        return parameters;
    }

    static ParameterInfo createParameterInfo(Type type, MemberBase member, int position)
    {
        // A plain class becomes an entry whose name is the class name, with attributes 0.
        if (type instanceof Class<?>)
        {
            Class<?> cls = (Class<?>)type;
            return new ParameterInfo(TypeHelper.toClassType(cls), member, cls.getName(), position, 0);
        }

        // Any other Type is treated as a ParameterizedType and recursed on its raw type. A type
        // that is not one, such as a type variable, fails the cast and surfaces as
        // NotImplementedException.
        try
        {
            return createParameterInfo(((ParameterizedType)type).getRawType(), member, position);
        }
        catch (Exception ex)
        {
            throw new NotImplementedException();
        }
    }


    public Annotation[] getParameterAnnotations5()
    {
        Annotation[] r = null;
        MemberInfo2 member = getMember();
        // The parameter's index is found by an equality search in the member's parameter array and
        // used to pick that index's annotations. A member that is neither kind yields null.
        if( member instanceof MethodBaseInfo) {
            ParameterInfo[] cgpl = ((MethodBaseInfo) member).getParameterArray();
            int num = 0;
            for (ParameterInfo p : cgpl) {
                if (p.equals(this)) break;
                num++;
            }

            r = ((MethodBaseInfo) member).getMethod().getParameterAnnotations()[num];
        } else if( member instanceof ConstructorInfo2) {
            ParameterInfo[] cgpl = ((ConstructorInfo2) member).getParameterArray();
            int num = 0;
            for (ParameterInfo p : cgpl) {
                if (p.equals(this)) break;
                num++;
            }

            r = ((ConstructorInfo2) member).getConstructor().getParameterAnnotations()[num];
        }
        return r;
    }

    static ParameterInfo getReturnParameter(MemberBase memberBase, MemberInfo2 memberInfo)
    {
        ParameterInfo[] returnParam = new ParameterInfo[] { null };
        fillParameters(memberBase, returnParam, true);
        return returnParam[0];
    }
}
