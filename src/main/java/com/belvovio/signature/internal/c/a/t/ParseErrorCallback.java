package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.Delegate;

/**
 * Represents a method for error, which occurred during parsing.
 */
public abstract class ParseErrorCallback extends Delegate {

    /**
     * Represents a method for error, which occurred during parsing.
     *
     * @param sender Source of the error.
     * @param e      Error data.
     */
    public abstract Object invoke(Object sender, ParseErrorArgs e);
}
