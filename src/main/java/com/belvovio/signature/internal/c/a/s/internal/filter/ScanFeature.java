/*
 * Matches when the media context's scan type index equals an index looked up from the feature's
 * keyword; the lookup runs once in the constructor, so matches is a single int comparison.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.ScanType;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ScanFeature extends MediaFeature {
	private int scanType;
	
	public ScanFeature(String name, CssValue value) {
		super(name, value);
		try {
			// Looks up the keyword in the ScanType type registry; any RuntimeException here,
			// including one from a null value, leaves the index at 0.
			scanType = TypeHandlerRegistry.findIndex(TypeHelper.getTypeInfo(ScanType.class), value.getKeyword());
		} catch (RuntimeException ex) {
			scanType = 0;
		}
		
	}
	
	/**
		Checks if media matches rule of feature
	
		@param info Media information
	
		@return True if media matches rule of feature
	*/
	@Override
	public boolean matches(MediaContext info) {
		return (scanType == info.getScanType());
	}
}
