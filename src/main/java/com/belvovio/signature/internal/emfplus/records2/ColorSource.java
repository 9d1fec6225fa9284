/*
 * Stores a Color as one packed ARGB int and writes it as a single 4-byte brush body of type 0.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.awt.Color;
import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class ColorSource  extends EncodableData{
	 private int argb;

	    public ColorSource(Color baseColor) {
	        // getRGB packs alpha into the top byte, so transparency is kept.
	        argb = baseColor.getRGB();
	    }

	    @Override
	    public int getType() {
	        return 0;
	    }

	    @Override
	    public int getSize() {
	        return 4;
	    }

	    @Override
	    public int writeTo(EmfDataOutputStream out) throws IOException {
	        out.writeDWord(argb);
	        return 4;
	    }
}
