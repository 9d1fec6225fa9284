/*
 * Holds the settings a project load reads: a cancellation token, an error callback, a password and
 * Primavera read options, plus a package-level text converter and data source. The Primavera
 * options live in a single field. The deprecated PrimaveraXmlReadingOptions accessors convert to
 * and from that field on every call instead of keeping their own copy, so both accessor pairs
 * always reflect the same setting. Loaders get cancellation checks through
 * createCancellationChecker rather than reading the token directly.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.Text.TextConverter;

public class LoadOptions
{
    private CancellationToken cancellationToken;
    private TextConverter textConverter;
    private ParseErrorCallback errorHandler;
    private String password;
    private PrimaveraReadOptions primaveraReadOptions;
    private DataSource dataSource;

    public LoadOptions()
    {
    }

    LoadOptions(PrimaveraReadOptions primaveraReadOptions)
    {
        setPrimaveraReadOptions(primaveraReadOptions);
    }

    public final CancellationToken getCancellationToken()
    {
        return cancellationToken;
    }

    public final void setCancellationToken(CancellationToken value)
    {
        cancellationToken = value;
    }

    /**
     * Returns a checker bound to the token when one is set, and a no-op checker otherwise, so
     * callers never need to test the token for null.
     */
    final CancellationChecker createCancellationChecker()
    {
        if (getCancellationToken() != null)
        {
            return new TokenCancellationChecker(getCancellationToken());
        }
        return new NoOpCancellationChecker();
    }

    final TextConverter getTextConverter()
    {
        return textConverter;
    }

    public final ParseErrorCallback getErrorHandler()
    {
        return errorHandler;
    }

    public final void setErrorHandler(ParseErrorCallback value)
    {
        errorHandler = value;
    }

    public final String getPassword()
    {
        return password;
    }

    public final void setPassword(String value)
    {
        password = value;
    }

    /**
     * Wraps the stored read options in a new PrimaveraXmlReadingOptions on each call. A null
     * setting stays null.
     */
    @Deprecated
    public final PrimaveraXmlReadingOptions getPrimaveraOptions()
    {
        if (getPrimaveraReadOptions() == null)
        {
            return null;
        }
        else
        {
            return new PrimaveraXmlReadingOptions(getPrimaveraReadOptions());
        }
    }

    /**
     * Converts the legacy object into a PrimaveraReadOptions before storing it. Passing null
     * clears the setting.
     */
    @Deprecated
    public final void setPrimaveraOptions(PrimaveraXmlReadingOptions value)
    {
        if (value == null)
        {
            setPrimaveraReadOptions(null);
        }
        else
        {
            setPrimaveraReadOptions(new PrimaveraReadOptions(value));
        }
    }

    public final PrimaveraReadOptions getPrimaveraReadOptions()
    {
        return primaveraReadOptions;
    }

    public final void setPrimaveraReadOptions(PrimaveraReadOptions value)
    {
        primaveraReadOptions = value;
    }

    final DataSource getDataSource()
    {
        return dataSource;
    }
}
