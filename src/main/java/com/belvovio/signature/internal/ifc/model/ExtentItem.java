/*
 * Empty subtype of FeatureItem that only marks implementing types.
 */
package com.belvovio.signature.internal.ifc.model;

public interface ExtentItem extends FeatureItem {}
