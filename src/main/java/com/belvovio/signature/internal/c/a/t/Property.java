package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.Strings;

/**
    Represents a custom property.
*/
public abstract class Property {
	Property(String name) {
		if (Strings.isNullOrEmpty(name)) {
			throw new ArgumentException(die.a(new byte[]{}));
		}

		setName(name);
	}

	/**
        Returns the name of the property.
	*/
	public final String getName() {
		return this.name;
	}

	private void setName(String value) {
		this.name = value;
	}

	private String name;

	/**
        Returns the value of the property.
	*/
	public final Object getValue() {
		return getValueInternal();
	}

	/**
        Sets the value of the property.
	*/
	public final void setValue(Object value) {
		if (value == null) {
			throw new ArgumentNullException(die.a(new byte[]{}));
		}

		setValueInternal(value);
	}

	Object getValueInternal() {
		return this.value;
	}

	void setValueInternal(Object value) {
		this.value = value;
	}

	private Object value;

	/**
        Returns a string that represents the current object.
        
        @return A string that represents the current object.
	*/
	@Override
	public String toString() {
		Object value = getValue();

		return value != null ? value.toString() : Strings.EMPTY;
	}
}
