/*
 * Holds the device class signatures as int constants. A static block registers each constant under
 * a name in the shared Enum registry when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

public final class DeviceClass extends com.belvovio.signature.internal.c.a.i.system.Enum
{
	
	public static final int inputClass = 0x73636e72;
	public static final int displayClass = 0x6d6e7472;
	public static final int outputClass = 0x70727472;
	public static final int linkClass = 0x6c696e6b;
	public static final int abstractClass = 0x61627374;
	public static final int colorSpaceClass = 0x73706163;
	public static final int namedColorClass = 0x6e6d636c;
	static
	{
		com.belvovio.signature.internal.c.a.i.system.Enum.register(new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(DeviceClass.class, Integer.class)
		{
			{
				addConstant("InputClass", DeviceClass.inputClass);
				addConstant("DisplayClass", DeviceClass.displayClass);
				addConstant("OutputClass", DeviceClass.outputClass);
				addConstant("LinkClass", DeviceClass.linkClass);
				addConstant("AbstractClass", DeviceClass.abstractClass);
				addConstant("ColorSpaceClass", DeviceClass.colorSpaceClass);
				addConstant("NamedColorClass", DeviceClass.namedColorClass);
			}
		});
	}

	/**
	 * The private constructor keeps the class a holder of constants only.
	 */
	private DeviceClass()
	{
	}
}
