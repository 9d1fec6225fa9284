/*
 * A concrete subclass of CadEntity with no members of its own.
 */
package com.belvovio.signature.internal.cad.entities;

public class PlainEntity extends CadEntity
{
}
