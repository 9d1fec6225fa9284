/*
 * A ThreadLocal where each thread's first get returns the same object passed to the constructor,
 * uncopied.
 */
package com.belvovio.signature.internal.c.a.a.g.holders;

public class ThreadLocalHolder<T> extends ThreadLocal<T> {
	T value;
	public ThreadLocalHolder(T value) {
		this.value = value;
	}


	@Override
	protected T initialValue(){
		return this.value;
	}
}
