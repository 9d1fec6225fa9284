/*
 * Empty abstract base that model types extend; it declares no members.
 */
package com.belvovio.signature.internal.imaging.engine.core.impl.models;

public abstract class AbstractModel {
}
