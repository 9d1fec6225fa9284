/*
 * Holder that pairs a value with a presence flag. Both constructors are private, so instances come
 * only from the static of factories.
 */
package com.belvovio.signature.internal.c.a.pd.internal.optionalvalue;

public class OptionalValue<T> {

	/**
	 * Written only through the private setter, which only the single-argument constructor calls.
	 */
	private boolean present;
	private T value;



	private OptionalValue(Class<T> typeParameterClass) {
		this.setPresent(true);
	}

	private OptionalValue(T value, Class<T> typeParameterClass) {
		this.setValue(value, typeParameterClass);
	}



	/**
	 * Gives an instance whose isPresent is true and whose getValue returns null.
	 */
	public static <T> OptionalValue<T> of(Class<T> typeParameterClass) {
		return new OptionalValue<T>(typeParameterClass);
	}

	public static <T> OptionalValue<T> of(T value, Class<T> typeParameterClass) {
		return new OptionalValue<T>(value, typeParameterClass);
	}



	public boolean isPresent() {
		return present;
	}

	private void setPresent(boolean present) {
		this.present = present;
	}

	public T getValue() {
		return value;
	}

	private void setValue(T value, Class<T> typeParameterClass) {
		this.value = value;
	}




}
