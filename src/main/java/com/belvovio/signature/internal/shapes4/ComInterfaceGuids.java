/*
 * Holds sixteen Guid2 constants, each parsed from its text form when the class is initialised.
 * Their names are only ordinals, so their meaning lies with the code that reads them.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.render.shapes.runtime.system.Guid2;

/**
 * All fields are static, final and package-visible, so every reader in this package shares one
 * instance per value.
 */
class ComInterfaceGuids
{
	static final Guid2 comGuidFirst = new Guid2("0003000d-0000-0000-c000-000000000046");
	static final Guid2 comGuidSecond = new Guid2("0003000c-0000-0000-c000-000000000046");
	static final Guid2 comGuidThird = new Guid2("cf4f55f4-8f87-4d47-80bb-5808164bb3f8");
	static final Guid2 comGuidFourth = new Guid2("dc020317-e6e2-4a62-b9fa-b3efe16626f4");
	static final Guid2 comGuidFifth = new Guid2("f4754c9b-64f5-4b40-8af4-679732ac0607");
	static final Guid2 comGuidSixth = new Guid2("18a06b6b-2f3f-4e2b-a611-52be631b2d22");
	static final Guid2 comGuidSeventh = new Guid2("912abc52-36e2-4714-8e62-a8b73ca5e390");
	static final Guid2 comGuidEighth = new Guid2("8a624388-aa27-43e0-89f8-2a12bff7bccd");
	static final Guid2 comGuidNinth = new Guid2("b801ca65-a1fc-11d0-85ad-444553540000");
	static final Guid2 comGuidTenth = new Guid2("0003000a-0000-0000-c000-000000000046");
	static final Guid2 comGuidEleventh = new Guid2("00021a14-0000-0000-c000-000000000046");
	static final Guid2 comGuidTwelfth = new Guid2("00020906-0000-0000-c000-000000000046");
	static final Guid2 comGuidThirteenth = new Guid2("00020d09-0000-0000-c000-000000000046");
	static final Guid2 comGuidFourteenth = new Guid2("64818d10-4f9b-11cf-86ea-00aa00b929e8");
	static final Guid2 comGuidFifteenth = new Guid2("64818d11-4f9b-11cf-86ea-00aa00b929e8");
	static final Guid2 comGuidSixteenth = new Guid2("00020820-0000-0000-c000-000000000046");
}
