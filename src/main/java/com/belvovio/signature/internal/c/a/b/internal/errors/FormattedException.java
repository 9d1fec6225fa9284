/*
 * Builds an exception whose message comes from formatting a key with string arguments, with a
 * fallback message built around the key when no text comes back. The public constructors and the
 * create factories all lead into the private three-argument constructor. That constructor formats
 * the message before the superclass runs, sets a fixed error code, and keeps the key and
 * arguments.
 */
package com.belvovio.signature.internal.c.a.b.internal.errors;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.MissingCultureResourcesException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.sqltypes.SchemaNode;

@FormatInfoMarker
public class FormattedException extends SystemException2
{
    /**
     * Uses an empty key and no inner exception. The cast of null to SystemException3 picks the
     * key-and-cause constructor over the private key-and-arguments one, since a class type cannot
     * match String[].
     */
    public FormattedException()
    {
        this(StringHelper.empty, (SystemException3)null);
    }

    public FormattedException(String messageKey)
    {
        this(messageKey, (SystemException3)null);
    }

    /**
     * The given text becomes the only argument of the fixed key "{0}", so it is passed through the
     * formatter as the argument, not used as the key.
     */
    public FormattedException(String messageKey, RuntimeException innerException)
    {
        this("{0}", new String[]{messageKey}, innerException);
    }

    public static FormattedException create(String messageKey)
    {
        // The String[]-typed value from TypeHelper.cast picks the private key-and-arguments
        // overload instead of the public key-and-cause one.
        return new FormattedException(messageKey, TypeHelper.<String[]>cast(null, String[].class));
    }

    public static FormattedException create(String messageKey, String message)
    {
        return new FormattedException(messageKey, new String[]{message});
    }

    public static FormattedException create(String messageKey, String message1, String message2)
    {
        return new FormattedException(messageKey, new String[]{message1, message2});
    }

    public static FormattedException create(String messageKey, String message, RuntimeException innerException)
    {
        return new FormattedException(messageKey, new String[]{message}, innerException);
    }

    private FormattedException(String messageKey, String[] args)
    {
        this(messageKey, args, null);
    }

    private FormattedException(String messageKey, String[] messageArgs, RuntimeException innerException)
    {
        // The message must be ready before the superclass constructor runs, so it is built by a
        // static method that needs no instance state.
        super(formatMessage(messageKey, messageArgs), innerException);

        assignErrorCode(-2146231997);

        this.messageKey = messageKey;
        this.messageArgs = messageArgs;
    }

    /**
     * Returns the formatted text. If format returns null or throws
     * MissingCultureResourcesException, it returns a fallback built from "UNKNOWN(", the key and
     * ")". Any other exception from format reaches the caller of the constructor.
     */
    private static String formatMessage(String key, String[] messageArgs)
    {
        String rv;
        try
        {
            rv = SchemaNode.format(key, messageArgs);
            if (rv == null)
                return StringHelper.concat4(new String[]{"UNKNOWN(", key, ")"});
        }
        catch (MissingCultureResourcesException ignored)
        {
            rv = StringHelper.concat4(new String[]{"UNKNOWN(", key, ")"});
        }
        return rv;
    }

    private String message;

    @Override
    public String getMessage()
    {
        // Prefers the local message field when it is set, and otherwise returns the superclass
        // message.
        return message == null ? super.getMessage() : message;
    }

    private String messageKey;
    private String[] messageArgs;
}
