// Stand-in for the embedded .NET-style runtime's System.Reflection.Assembly, on java.lang.Class.
package com.belvovio.signature.internal.c.a.ms.System.Reflection;

/** A unit of code: here the class (and with it the code source) a call was made from. */
public class Assembly {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    private final Class<?> origin;

    private Assembly(Class<?> origin) {
        this.origin = origin;
    }

    /** The assembly of the code that calls this method. */
    public static Assembly getExecutingAssembly() {
        return new Assembly(WALKER.getCallerClass());
    }
}
