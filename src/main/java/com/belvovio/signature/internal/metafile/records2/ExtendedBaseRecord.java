/*
 * Abstract ObjectBase subtype with no members of its own, extended by TargetRecord.
 */
package com.belvovio.signature.internal.metafile.records2;

public abstract class ExtendedBaseRecord extends ObjectBase
{
}
