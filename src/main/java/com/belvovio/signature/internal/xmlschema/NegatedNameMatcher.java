package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.StringHelper;

public class NegatedNameMatcher extends NameMatcherBase {

	/**
	 * ctor
	 * 
	 * @param name
	 *            - the name to match
	 * @param namespace
	 *            - the namespace to match
	 */
	public NegatedNameMatcher(String name, String namespace) {
		super(name, namespace);
	}

	/**
	 * Override matching of local name: in match mode 1 the comparison is negated.
	 */
	@Override
	public boolean matchesName(String name) {
		// In mode 1 every name except the local name matches. Any other mode uses the base class
		// test unchanged.
		if (getMatchMode() == 1) {
			return !StringHelper.equals(name, getLocalName());
		} else {
			return super.matchesName(name);
		}
	}
}
