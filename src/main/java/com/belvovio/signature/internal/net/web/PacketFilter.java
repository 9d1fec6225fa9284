/*
 * Contract for a filter that exposes its state, tests whether it accepts a payload, and transforms
 * payloads.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.ported.framework.core.system.arrays2.Payload;

public interface PacketFilter
{

    FontBuffer getFilterState();

    Payload apply( Payload data );

	boolean accepts( Payload channel );

}
