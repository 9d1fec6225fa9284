/*
 * Declares the token queue a parser exposes, which the parse task fills and consumers read.
 */
package com.belvovio.signature.internal.pcl.parser;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.BlockingQueue2;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;

/**
 * Abstract parser context
 */
public abstract class ParseContext {

    public abstract BlockingQueue2<Token> getResults();

}
