package com.belvovio.signature.internal.allocation;

/**
* Implements a protocol that all memory scope holders should follow.
*/
public interface ReferenceHolder
{
	/**
	 * Gets or sets the memory scope reference.
	 *
	 * @return the <see cref="MemoryScope"/> reference.
	 */
	MemoryScope getReference();
    /**
     * Replaces the scope that getReference returns.
     */
    void setReference(MemoryScope value);
}
