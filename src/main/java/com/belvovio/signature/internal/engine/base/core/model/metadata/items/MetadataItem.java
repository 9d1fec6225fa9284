/*
 * Empty interface shared by the item types that MetadataInfo scans.
 */
package com.belvovio.signature.internal.engine.base.core.model.metadata.items;

public interface MetadataItem {
}
