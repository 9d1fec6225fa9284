/*
 * Registers the record codes of the binary stream format, 0 through 22, as named constants through
 * EnumBase with Byte as the storage type. The private constructor prevents instances, so the class
 * serves only as this registered definition.
 */
package com.belvovio.signature.internal.ported.platform.core.system.binary;

import com.belvovio.signature.internal.ported.platform.core.helpers.EnumBase;

final class RecordType extends EnumBase
{
	static
	{
		register(new Definition(RecordType.class, Byte.class)
		{
			{
				// Values are given as long literals but the definition stores them as Byte, so
				// they must stay within byte range.
				this.addConstant("Header", 0l);
				this.addConstant("RefTypeObject", 1l);
				this.addConstant("UntypedRuntimeObject", 2l);
				this.addConstant("UntypedExternalObject", 3l);
				this.addConstant("RuntimeObject", 4l);
				this.addConstant("ExternalObject", 5l);
				this.addConstant("String", 6l);
				this.addConstant("GenericArray", 7l);
				this.addConstant("BoxedPrimitiveTypeValue", 8l);
				this.addConstant("ObjectReference", 9l);
				this.addConstant("NullValue", 10l);
				this.addConstant("End", 11l);
				this.addConstant("Assembly", 12l);
				this.addConstant("ArrayFiller8b", 13l);
				this.addConstant("ArrayFiller32b", 14l);
				this.addConstant("ArrayOfPrimitiveType", 15l);
				this.addConstant("ArrayOfObject", 16l);
				this.addConstant("ArrayOfString", 17l);
				this.addConstant("Method", 18l);
				this.addConstant("_Unknown4", 19l);
				this.addConstant("_Unknown5", 20l);
				// BinaryFormatter rejects a leading record code of 21 or 22 with
				// NotSupportedException2.
				this.addConstant("MethodCall", 21l);
				this.addConstant("MethodResponse", 22l);
			}
		});
	}

	private RecordType()
	{
	}
}
