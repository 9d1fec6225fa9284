/*
 * Holds one character's code, width, height, depth and name, all fixed at construction, plus a
 * successor Quad that stays null until setSuccessor is called and is the only field that can
 * change afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class CharMetrics {
	private final int charCode;
	private final int width;
	private final int height;
	private final int depth;
	private final String name;

	private Quad successor;

	CharMetrics(int charCode, int width, int height, int depth, String name) {
		this.charCode = charCode;
		this.width = width;
		this.height = height;
		this.depth = depth;
		this.name = name;
	}

	int getCharCode() {
		return charCode;
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	int getDepth() {
		return depth;
	}

	String getName() {
		return name;
	}

	Quad getSuccessor() {
		return successor;
	}

	void setSuccessor(Quad successor) {
		this.successor = successor;
	}
}
