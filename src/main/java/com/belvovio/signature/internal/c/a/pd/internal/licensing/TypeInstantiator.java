package com.belvovio.signature.internal.c.a.pd.internal.licensing;

import com.belvovio.signature.internal.c.a.pd.internal.logging.LoggerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper for type instantiation.
 */
public class TypeInstantiator {

    private static final Logger logger = LoggerFactory.getLogger(TypeInstantiator.class.getName());

    /**
     * @param types1  Parameter types a public constructor of the type must accept.
     * @param arg     One-element holder that receives the created instance.
     * @param types2  Parameter types a public static method of the type must accept.
     * @param type    Type to instantiate.
     * @return        true if instance is created and arg contains reference to it.
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    static boolean tryInstantiate(Class<?>[] types1, Object[] arg, Class<?>[] types2, Class<?> type)
            throws InstantiationException, IllegalAccessException {
        // Abstract types and interfaces cannot be instantiated, and private types are skipped as
        // well, so each of these returns false before any reflection.
        int modifiers = type.getModifiers();

        if (Modifier.isAbstract(modifiers) || Modifier.isInterface(modifiers) || Modifier.isPrivate(modifiers)) {
            return false;
        }

        Constructor[] constructors = new Constructor[0];
        // Linkage and verification errors while listing constructors are logged and turned into
        // false, so one broken type does not stop a caller that scans many types.
        try {
            constructors = type.getConstructors();
        }
        catch (IllegalAccessError e) {
            LoggerFactory.recordException(e);
            logger.log(Level.INFO, "Exception occur", e);
            return false;
        }
        catch (VerifyError e) {
            LoggerFactory.recordException(e);
            logger.log(Level.INFO, "Exception occur", e);
            return false;
        }
        catch (NoClassDefFoundError e) {
            LoggerFactory.recordException(e);
            logger.log(Level.INFO, "Exception occur", e);
            return false;
        }
        // The JDK gives no order for getConstructors or getMethods, so which match comes "first"
        // is not fixed. Only the first public constructor with as many parameters as types1
        // decides the outcome.
        for (Constructor ctr : constructors) {
            Class<?>[] paramTypes = ctr.getParameterTypes();
            if(!Modifier.isPublic(ctr.getModifiers()) || paramTypes.length != types1.length)
                continue;
            boolean isAssignable = true;
            for (int i = 0; i < paramTypes.length; i++) {
                // For primitives isAssignableFrom holds only for the same primitive, so a long
                // slot accepts only long.class.
                isAssignable &= paramTypes[i].isAssignableFrom(types1[i]);
            }
            if (!isAssignable)
                return false; // ctr for public constructor was found. no reason to continue
            // The holder must be empty; a filled one throws InvalidOperationException2 rather than
            // being overwritten.
            if (arg[0] != null)
                throw new InvalidOperationException2();

            // isAssignable is still true here, so the first public static method with the arity of
            // types2 decides. Inherited public static methods count too.
            for (Method m : type.getMethods()) {
                int modifier = m.getModifiers();
                Class<?>[] argTypes = m.getParameterTypes();
                if (!Modifier.isPublic(modifier) || !Modifier.isStatic(modifier) || argTypes.length != types2.length)
                    continue;
                for (int i = 0; i < argTypes.length; i++) {
                    isAssignable &= argTypes[i].isAssignableFrom(types2[i]);
                }
                if (!isAssignable)
                    return false; // public static method of matching arity was found. no reason to continue
                // Class.newInstance needs an accessible no-argument constructor. If it fails,
                // InstantiationException or IllegalAccessException reaches the caller and arg
                // stays empty.
                arg[0] = type.newInstance();
                return true; // done
            }
        }

        return false;
    }
}
