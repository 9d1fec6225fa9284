package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.common.framework.imaging.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.common.framework.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.common.framework.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.common.framework.imaging.internal.Exceptions.IO.IOException;
import com.belvovio.signature.internal.common.framework.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.common.framework.imaging.internal.Exceptions.NotSupportedException;

/**
 * Unified exception handling utility.
 * Provides try/catch patterns with configurable allowed exception types
 * and consistent error wrapping via {@link FrameworkException}.
 */
public final class ExceptionGuard
{
    /**
     * Matching is by exact runtime class, so Exception.class admits only a plain Exception, not
     * its subclasses.
     */
    public static final Class<?>[] allowedExceptions = {
            IOException.class,
            InvalidOperationException.class,
            SecurityException.class,
            NotSupportedException.class,
            ArgumentOutOfRangeException.class,
            FileNotFoundException.class,
            Exception.class
    };

    private ExceptionGuard()
    {
    }

    /**
     * Executes an action, optionally catching allowed exceptions.
     * Non-allowed exceptions are wrapped into {@link FrameworkException}.
     *
     * @param action          the action to execute
     * @param allowed         array of exception types that are silently swallowed
     * @param onSuccessOrFail optional action run after an allowed exception was caught
     */
    public static void tryRun(Task action, Class<?>[] allowed, Task onSuccessOrFail)
    {
        try
        {
            action.run();
        }
        catch (Throwable ex)
        {
            // Anything not exactly one of the allowed classes, including Errors, is rethrown
            // wrapped in FrameworkException.
            rethrowUnlessAllowed(ex, allowed);
            // Runs only after an allowed exception is swallowed, never after a normal completion.
            if (onSuccessOrFail != null)
            {
                onSuccessOrFail.run();
            }
        }
    }

    /**
     * Executes a producer function, optionally catching allowed exceptions.
     * Non-allowed exceptions are wrapped into {@link FrameworkException}.
     *
     * @param action          the function to execute
     * @param allowed         array of exception types that are silently swallowed
     * @param onSuccessOrFail optional action run after an allowed exception was caught
     * @param defaultResult   value returned when an allowed exception occurs
     */
    public static <T> T tryProduce(Producer<T> action, Class<?>[] allowed, Task onSuccessOrFail, T defaultResult)
    {
        try
        {
            return action.produce();
        }
        catch (Throwable ex)
        {
            rethrowUnlessAllowed(ex, allowed);
            if (onSuccessOrFail != null)
            {
                onSuccessOrFail.run();
            }
            // Returned only when an allowed exception was swallowed.
            return defaultResult;
        }
    }

    static void rethrowUnlessAllowed(Throwable ex, Class<?>[] allowed)
    {
        boolean isAllowed = false;
        // Compares exact classes, so a subclass of an allowed type is still wrapped and rethrown.
        for (Class<?> type : allowed)
        {
            if (ex.getClass() == type)
            {
                isAllowed = true;
                break;
            }
        }
        if (!isAllowed)
        {
            throw new FrameworkException(ex.getMessage(), ex);
        }
    }

    /**
     * A void action that may throw.
     */
    public interface Task
    {
        void run();
    }

    /**
     * A producing action that may throw.
     */
    public interface Producer<T>
    {
        T produce();
    }
}
