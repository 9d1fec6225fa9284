/*
 * Registers the named CAD format flags. The static block runs once, when the class is initialized,
 * and passes register a builder that adds each name and value under CadFileFormat.
 */
package com.belvovio.signature.internal.bundled.engine.core.runtime.cad;

import com.belvovio.signature.internal.bundled.engine.core.enums.EnumBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;

/**
 * Flag values of the supported CAD file formats.
 */
@RuntimeTypeMarker
public final class CadFileFormat extends EnumBase 
{
	static
	{
		register(new CadFormatConstantsBuilder());
	}

	private static final class CadFormatConstantsBuilder
		extends ConstantsBase
	{
		CadFormatConstantsBuilder()
		{
			super(CadFileFormat.class, Integer.class);

			// Each value is a distinct power of two, so formats can be combined into one mask and
			// tested with a bitwise and.
			this.addConstant("Dxf", 1L);
			this.addConstant("Dwg", 2L);
			this.addConstant("Dgn", 4L);
			this.addConstant("Dwf", 8L);
			this.addConstant("Ifc", 16L);
			this.addConstant("Stl", 32L);
			this.addConstant("IGES", 64L);
			this.addConstant("CF2", 128L);
			this.addConstant("SVG", 512L);
			this.addConstant("FBX", 1024L);
			this.addConstant("PLT", 2048L);
			this.addConstant("DXB", 4096L);
			this.addConstant("Stp", 8192L);
			this.addConstant("Cgm", 32768L);
			this.addConstant("Glb", 65536L);
			this.addConstant("Gltf", 131072L);
		}
	}

	private CadFileFormat() {
	}
}
