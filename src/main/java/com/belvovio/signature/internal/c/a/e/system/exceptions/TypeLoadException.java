package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.text.StringHelper;

/**
 * The exception that is thrown when the runtime is unable to load a type.
 */
@SuppressWarnings("serial")
public class TypeLoadException extends SystemException {
    /**
     * Name of the type the runtime was unable to load
     */
    private String typeName;

    /**
     * Name of the assembly the type was to be loaded from
     */
    private String assemblyName;

    /**
     * Initializes a new instance of the TypeLoadException class.
     */
    public TypeLoadException() {
        super("A type load exception has occurred.");
    }

    /**
     * Initializes a new instance of the TypeLoadException class with a specified error message.
     *
     * @param message String describing the reason for the exception.
     */
    public TypeLoadException(String message) {
        super(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        // When a type name is set, the message is rebuilt from it and the stored message is
        // ignored; the assembly is named only if non-empty, e.g. type "A", assembly "B" gives
        // "Could not load type 'A' from assembly 'B'.".
        if (this.typeName != null) {
            if (this.assemblyName != null && !StringHelper.areEqual(this.assemblyName, StringHelper.EMPTY)) {
                return StringHelper.format("Could not load type \'{0}\' from assembly \'{1}\'.",
                        new Object[]{this.typeName, this.assemblyName});
            }

            return StringHelper.format("Could not load type \'{0}\'.", new Object[]{this.typeName});
        }

        return super.getMessage();
    }
}
