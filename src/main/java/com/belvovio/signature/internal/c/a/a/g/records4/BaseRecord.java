/*
 * Abstract type that adds no members to ObjectRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public abstract class BaseRecord extends ObjectRecord {
}
