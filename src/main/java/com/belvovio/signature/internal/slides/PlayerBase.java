/*
 * Abstract base type that declares no members or behavior.
 */
package com.belvovio.signature.internal.slides;

abstract class PlayerBase
{
}
