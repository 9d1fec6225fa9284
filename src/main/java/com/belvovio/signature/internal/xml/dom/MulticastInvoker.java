/*
 * Forwards each invoke call to every InvokerBase in the chain's invocation list, in list order,
 * with the same sender and arguments.
 */
package com.belvovio.signature.internal.xml.dom;

class MulticastInvoker extends InvokerBase {
	final MulticastChain chain;

	MulticastInvoker(MulticastChain chain)
	{
		this.chain = chain;
	}

	@Override
	public void invoke(Object sender, EventArgs e) {
		for (Object o : chain.invocationList) {
			InvokerBase evt = (InvokerBase)o;
			evt.invoke(sender, e);
		}
	}
}
