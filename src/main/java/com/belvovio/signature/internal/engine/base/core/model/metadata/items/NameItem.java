/*
 * Empty MetadataItem type that MetadataInfo can store as its name.
 */
package com.belvovio.signature.internal.engine.base.core.model.metadata.items;

public class NameItem implements MetadataItem {
}
