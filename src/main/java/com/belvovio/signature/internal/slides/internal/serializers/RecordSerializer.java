/*
 * Empty base type; it declares no write method for subclasses to override.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

public abstract class RecordSerializer
{
}
