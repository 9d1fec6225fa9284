/*
 * Chains visitor callbacks: each visit method forwards to the delegate when one is set, and
 * otherwise does nothing or returns null.
 */
package com.belvovio.signature.internal.document.layout.internal;

public abstract class DelegatingVisitor
{
	private DelegatingVisitor delegate;

	public DelegatingVisitor(int api)
	{
		// Whatever api is passed, this constructor supplies a fixed accepted value and a null
		// delegate, so every visit method of such an instance is a no-op or returns null.
		this((int)589824L, (DelegatingVisitor)null);
	}

	private DelegatingVisitor(int api, DelegatingVisitor delegatingvisitor)
	{
		// Any api outside the seven listed values fails. The one value checked below also
		// registers this instance with ApiRegistry before the delegate is stored.
		if(api != 589824L && api != 524288L && api != 458752L && api != 393216L && api != 327680L && api != 262144L && api != 17432576L)
		{
			throw new IllegalArgumentException("Unsupported api " + api);
		}
		else
		{
			if(api == 17432576L)
			{
				ApiRegistry.register(this);
			}

			this.delegate = delegatingvisitor;
		}
	}

	public void visitAttribute(String arg, Object value)
	{
		if(this.delegate != null)
		{
			this.delegate.visitAttribute(arg, value);
		}

	}

	public void visitOwner(String owner, String name, String desc)
	{
		if(this.delegate != null)
		{
			this.delegate.visitOwner(owner, name, desc);
		}

	}

	public DelegatingVisitor visitMember(String arg, String desc)
	{
		return this.delegate != null? this.delegate.visitMember(arg, desc) : null;
	}

	public DelegatingVisitor visitSection(String arg)
	{
		return this.delegate != null? this.delegate.visitSection(arg) : null;
	}

	public void visitEnd()
	{
		if(this.delegate != null)
		{
			this.delegate.visitEnd();
		}

	}
}
