/*
 * A no-argument action whose run method may throw any checked exception, unlike Runnable.
 */
package com.belvovio.signature.internal.layout5;

interface ThrowingAction2
{
	void run() throws Exception;
}
