/*
 * Abstract MemberBase whose getKind reports 2; its constructor only calls super.
 */
package com.belvovio.signature.internal.reflection.members;

public abstract class ResolverBase extends MemberBase {

	@Override
	public int getKind() {
		return 2;
	}

	protected ResolverBase() {
		super();

	}

}
