/*
 * Abstract delegate whose subclasses map a Match to a String through evaluate.
 */
package com.belvovio.signature.internal.compat.lib.slides.internal.regex;

import com.belvovio.signature.internal.compat.lib.slides.ms.System.MulticastDelegate;

public abstract class MatchEvaluator extends MulticastDelegate {
    public abstract String evaluate(Match match);
}
