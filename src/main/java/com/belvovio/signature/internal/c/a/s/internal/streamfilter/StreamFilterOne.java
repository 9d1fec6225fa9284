/*
 * Declares no members, so it behaves exactly as SkipHandler does.
 */
package com.belvovio.signature.internal.c.a.s.internal.streamfilter;

import com.belvovio.signature.internal.c.a.s.internal.visitors.SkipHandler;

public class StreamFilterOne extends SkipHandler {

}
