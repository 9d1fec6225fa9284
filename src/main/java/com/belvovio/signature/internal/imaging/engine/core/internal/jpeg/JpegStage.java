package com.belvovio.signature.internal.imaging.engine.core.internal.jpeg;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies JPEG encoder stage state.
 */
public final class JpegStage extends EnumBase
{
	/**
	 * Entropy encoder tables are being prepared.
	 */
	public static final int PREPARE_ENTROPY_TABLES = 0;
	/**
	 * Image is being encoded.
	 */
	public static final int ENCODE = 1 ;
	/**
	 * Optimizing quantization tables stage.
	 */
	public static final int OPTIMIZE_QTABLES = 2 ;
	
	/**
	 * Registers a display name for each constant. The values must stay equal to the int constants
	 * above, or name lookups will not match the ints callers pass.
	 */
	static
	{
		register(new ValueEnumInfo(JpegStage.class, Integer.class)
		{{
			addConstant("PrepareEntropyTables", 0L);
			addConstant("Encode", 1L);
			addConstant("OptimizeQTables", 2L);
		}});
	}
	
	/**
	 * Never instantiated; the stage is carried as a plain int.
	 */
	private JpegStage() {}
}
