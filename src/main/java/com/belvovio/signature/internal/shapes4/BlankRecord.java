/*
 * Declares no members beyond those of MarkerPropertyNames.
 */
package com.belvovio.signature.internal.shapes4;

class BlankRecord extends MarkerPropertyNames {}
