/*
 * Adds nothing to ExternalObjectContainer2; it is a separate type that keeps all the inherited
 * behaviour.
 */
package com.belvovio.signature.internal.ppt.records;

public class EmptyRecord2 extends ExternalObjectContainer2
{
	
}
