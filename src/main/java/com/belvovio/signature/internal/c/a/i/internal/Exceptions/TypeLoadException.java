/*
 * Reports a type that could not be loaded. When a type name is set, getMessage builds its text
 * from that name and, if present and non-empty, the assembly name, ignoring the stored base
 * message; otherwise the base message is returned.
 */
package com.belvovio.signature.internal.c.a.i.internal.Exceptions;

import com.belvovio.signature.internal.array.StringFormatter;

public class TypeLoadException extends SystemException {
    private String typeName;
    private String assemblyName;

    public TypeLoadException() {
        super("A type load exception has occurred.");
    }

    public TypeLoadException(String message) {
        super(message);
    }

    public TypeLoadException(String message, Exception innerException) {
        super(message, innerException);
    }

    /**
     * Package-private; it chains to the no-argument constructor so the default message remains the
     * fallback when typeName is null.
     */
    TypeLoadException(String typeName, String assemblyName) {
        this();
        this.typeName = typeName;
        this.assemblyName = assemblyName;
    }

    public String getMessage() {
        if (typeName != null) {
            // An empty assembly name is treated like a missing one and gives the shorter form:
            // type "Foo" with assembly "" yields "Could not load type 'Foo'.".
            if (assemblyName != null && !StringFormatter.areEqual(assemblyName, StringFormatter.EMPTY)) {
                return StringFormatter.format("Could not load type '{0}' from assembly '{1}'.", new Object[]{typeName, assemblyName});
            } else {
                return StringFormatter.format("Could not load type '{0}'.", new Object[]{typeName});
            }
        }

        return super.getMessage();
    }

    public String getTypeName() {
        // Callers get an empty string, never null, when no type name was set.
        if (typeName == null) {
            return StringFormatter.EMPTY;
        }
        return typeName;
    }
}
