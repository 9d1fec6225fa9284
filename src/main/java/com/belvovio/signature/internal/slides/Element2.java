/*
 * Declares an empty package-private interface with no members.
 */
package com.belvovio.signature.internal.slides;

interface Element2 {}
