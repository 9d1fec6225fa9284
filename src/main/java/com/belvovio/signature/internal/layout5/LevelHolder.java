/*
 * Adds a plain integer level, with getter and setter, to ColorContainer.
 */
package com.belvovio.signature.internal.layout5;

class LevelHolder extends ColorContainer
{
	private int level;
	
	final int getLevel() { return this.level; }
	
	final void setLevel(int value) { this.level = value; }
}
