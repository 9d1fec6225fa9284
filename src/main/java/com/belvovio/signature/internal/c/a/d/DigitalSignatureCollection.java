package com.belvovio.signature.internal.c.a.d;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Raw Iterable; its elements are the DigitalSignature objects passed to add().
 */
public class DigitalSignatureCollection implements Iterable {
	
		// Signatures collection
		ArrayList signatures = new ArrayList();

		/**
		 * Add signature to collection
		 * 
		 * @param signature New signature
		 */
		public void add(DigitalSignature signature) 
		{
			com.belvovio.signature.internal.lib.core.diagram.shared.system.collections.ListHelper.add(signatures, signature);
		}

		/**
		 * Gets signature collection iterator
		 * 
		 * @return Signatures collection iterator
		 */
		@Override
		public Iterator iterator() {			
			// Each call returns a new SignatureIterator over the backing list.
			return new SignatureIterator(signatures);
		}			
}
