/*
 * Contract for creating an object, given an identity table.
 */
package com.belvovio.signature.internal.serialization;

public interface ValueFactory
{
	Object create(ObjectIdTable idTable);
}
