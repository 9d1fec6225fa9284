/*
 * Exposes a component's parent presentation component and its modification version.
 */
package com.belvovio.signature.internal.slides;

interface VersionedPresentationComponent extends ParentNode {
 IPresentationComponent getParent_IPresentationComponent() ;
long getVersion() ;
}
