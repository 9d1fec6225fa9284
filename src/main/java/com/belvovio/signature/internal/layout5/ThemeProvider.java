/*
 * Supplies a Theme, possibly throwing any exception.
 */
package com.belvovio.signature.internal.layout5;

interface ThemeProvider
{
	Theme getTheme() throws Exception;
}
