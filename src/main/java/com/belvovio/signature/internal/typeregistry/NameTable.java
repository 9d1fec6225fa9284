package com.belvovio.signature.internal.typeregistry;

/**
 * Represents a key name table. 
 */
public interface NameTable {	
	/**
	 * Gets key name by key index.
	 * @param index Key index.
	 * @return Key name.
	 */
	String getName(int index);
	
	/**
	 * Gets key index by key name.
	 * @param name Key name.
	 * @return Key index.
	 */
	int getIndex(String name);
	
	/**
	 * Tries get value.
	 * @param name Key name
	 * @param value Key index.
	 * @return True if key exists.
	 */
	boolean tryGetIndex(String name, int[] value);

}
