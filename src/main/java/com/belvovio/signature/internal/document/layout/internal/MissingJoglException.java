/*
 * Runtime exception whose fixed message says that the JOGL and GlueGen libraries were not found on
 * the classpath and where to get them.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class MissingJoglException extends RuntimeException {

	public MissingJoglException() {
		super("\nJOGL and Gluegen of version 2.3.2 are not found on the classpath.\n" + "See\n   https://mvnrepository.com/artifact/org.jogamp.jogl/jogl-all-main\n   https://mvnrepository.com/artifact/org.jogamp.gluegen/gluegen-rt-main\n");
	}
}
