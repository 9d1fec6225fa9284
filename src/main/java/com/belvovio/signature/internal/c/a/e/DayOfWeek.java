/*
 * Registers seven Integer-backed constants, numbered 0 through 6, with the shared Enum registry
 * when the class is first loaded, and the private constructor keeps the class from being
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.mail.email.system.Enum;

public final class DayOfWeek extends Enum {
	private DayOfWeek() {
	}

	static {
		Enum.register(new Enum.SimpleEnum(DayOfWeek.class, Integer.class) {
			{
				addConstant(StringDecoder.decode(new byte[] {}), 0l);
				addConstant(StringDecoder.decode(new byte[] {}), 1l);
				addConstant(StringDecoder.decode(new byte[] {}), 2l);
				addConstant(StringDecoder.decode(new byte[] {}), 3l);
				addConstant(StringDecoder.decode(new byte[] {}), 4l);
				addConstant(StringDecoder.decode(new byte[] {}), 5l);
				addConstant(StringDecoder.decode(new byte[] {}), 6l);
			}
		});
	}
}
