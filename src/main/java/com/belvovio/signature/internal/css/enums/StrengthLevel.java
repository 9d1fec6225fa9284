/*
 * Registers five strength levels through Enum.register, rising from XWeak at 0 to XStrong at 4.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.bundled.layout.engine.ms.System.Enum;

// 
 /// Available strength levels.
 /// 
 public final class StrengthLevel extends Enum 
 { 
 		static 
 		{ 
			Enum.register(new Enum.PlainEnumInfo(StrengthLevel.class, Integer.class) 
			{
				{
				addConstant("XWeak", 0L); 
				addConstant("Weak", 1L); 
				addConstant("Medium", 2L); 
				addConstant("Strong", 3L); 
				addConstant("XStrong", 4L); 
				}
			});
		}
		/**
		 * Private; no instances are made.
		 */
		private StrengthLevel()
		{}
}
