/*
 * Turns a binary formula record into FormulaFunction items, one token at a time.
 * createExpressionItem reads the unsigned code byte at offset ixe, and createItem routes it to a
 * creator that builds an operand, unit value, operator, function or reference item from the same
 * array and offset. Several creators look at bytes at fixed distances after ixe to choose a
 * variant, and they return null when those bytes don't match; any code without a case also returns
 * null. Field and object references go through the FieldsFactory and the complex and simple
 * ObjectsFactory owned by each instance, which setContext feeds with one ExpressionContext.
 * Function tokens are delegated to a FunctionsFactory chosen at construction.
 */
package com.belvovio.signature.internal.c.a.d;

import java.util.HashMap;

class ExpressionItemFactory 
{
	/**
	 * The biffVersion is passed to createFunctionsFactory, which returns a FunctionsFactory_14 for
	 * any value, so every instance parses function tokens the same way.
	 */
	public ExpressionItemFactory(int biffVersion) throws Exception
	{
		this.functionFactory = createFunctionsFactory(biffVersion);

		// The keys entered below are exactly the codes createItem has a case for, each mapped to
		// an empty string.
		codeTable.put(98, "");
		codeTable.put(32, "");
		codeTable.put(96, "");
		codeTable.put(105, "");
		codeTable.put(229, "");
		codeTable.put(41, "");
		codeTable.put(54, "");
		codeTable.put(52, "");
		codeTable.put(69, "");
		codeTable.put(53, "");
		codeTable.put(50, "");
		codeTable.put(67, "");
		codeTable.put(70, "");
		codeTable.put(65, "");
		codeTable.put(73, "");
		codeTable.put(66, "");
		codeTable.put(37, "");
		codeTable.put(72, "");
		codeTable.put(71, "");
		codeTable.put(68, "");
		codeTable.put(74, "");
		codeTable.put(76, "");
		codeTable.put(51, "");
		codeTable.put(49, "");
		codeTable.put(75, "");
		codeTable.put(81, "");
		codeTable.put(82, "");
		codeTable.put(80, "");
		codeTable.put(83, "");
		codeTable.put(44, "");
		codeTable.put(45, "");
		codeTable.put(46, "");
		codeTable.put(47, "");
		codeTable.put(43, "");
		codeTable.put(33, "");
		codeTable.put(64, "");

		codeTable.put(3, "");
		codeTable.put(4, "");
		codeTable.put(5, "");
		codeTable.put(6, "");
		codeTable.put(7, "");
		codeTable.put(8, "");


		codeTable.put(228, "");

		codeTable.put(19, "");

		codeTable.put(9, "");
		codeTable.put(10, "");
		codeTable.put(13, "");
		codeTable.put(12, "");
		codeTable.put(14, "");
		codeTable.put(11, "");
		codeTable.put(97, "");
		codeTable.put(129, "");
		codeTable.put(123, "");
		codeTable.put(128, "");

		codeTable.put(122, "");

		codeTable.put(162, "");
		codeTable.put(163, "");
		codeTable.put(144, "");
		codeTable.put(149, "");
		codeTable.put(148, "");
		codeTable.put(160, "");
		codeTable.put(145, "");
		codeTable.put(161, "");
		codeTable.put(146, "");

		codeTable.put(117, "");
		codeTable.put(116, "");
		codeTable.put(114, "");
		codeTable.put(112, "");
		codeTable.put(118, "");
	}

	public FormulaFunction createExpressionItem(byte[] bytes, int ixe)
		throws Exception 
	{
		byte b = bytes[ixe];
		// Masking with 0xFF turns the signed byte into 0..255 so that codes above 127 reach their
		// cases. Unmasked, byte 0xA2 would be -94 and match nothing; masked, it is 162 and goes to
		// createIfFirstPart.
		return createItem(b & (int)0xFF, bytes, ixe);
	}

	public void setContext(ExpressionContext context)
	{
		// The same context goes to all three factories, and those factory objects are the ones
		// handed to FieldItem, the shape field items and the object reference items built below.
		this.fieldFactory.setContext(context);
		this.complexFactory.setContext(context);
		this.simpleFactory.setContext(context);
	}

	private FormulaFunction createItem(int code, byte[] bytes, int ixe)
		throws Exception
	{
		try
		{
			// Several codes share a creator: 32 and 64 both give a DoubleOperand, 65 and 73 an
			// INItem, and 68, 74 and 71 an MItem. Codes 129 and 123 go to createOptArgs, and 122
			// and 128 to createFunc.
			switch (code) {
			case 98:
				return createShortOperand(bytes, ixe);
			case 32:
			case 64:
				return createDoubleOperand(bytes, ixe);
			case 96:
				return createString(bytes, ixe);
			case 105:
				return createString2(bytes, ixe);
			case 41:
				return createUnit(bytes, ixe);
			case 54:
				return createC(bytes, ixe);
			case 52:
				return createC_D(bytes, ixe);
			case 69:
				return createCM(bytes, ixe);
			case 53:
				return createD(bytes, ixe);
			case 50:
				return createPT(bytes, ixe);
			case 67:
				return createF_I(bytes, ixe);
			case 70:
				return createMM(bytes, ixe);
			case 65:
			case 73:
				return createIN(bytes, ixe);
			case 66:
				return createFT(bytes, ixe);
			case 37:
				return createHA(bytes, ixe);
			case 72:
				return createKM(bytes, ixe);
			case 68:
			case 74:
				return createM(bytes, ixe);
			case 71:
				return createM(bytes, ixe);
			case 76:
				return createNM(bytes, ixe);
			case 51:
				return createP(bytes, ixe);
			case 49:
				return createP_PT(bytes, ixe);
			case 75:
				return createYD(bytes, ixe);
			case 81:
				return createAD(bytes, ixe);
			case 82:
				return createDEG(bytes, ixe);
			case 80:
				return createDA(bytes, ixe);
			case 83:
				return createRAD(bytes, ixe);
			case 44:
				return createED(bytes, ixe);
			case 45:
				return createEH(bytes, ixe);
			case 46:
				return createEM(bytes, ixe);
			case 47:
				return createES(bytes, ixe);
			case 43:
				return createEW(bytes, ixe);
			case 33:
				return createPER(bytes, ixe);
			case 3:
				return createAddOperator(bytes, ixe);
			case 4:
				return createSubstractOperator(bytes, ixe);
			case 5:
				return createMultiplyOperator(bytes, ixe);
			case 6:
				return createDivideOperator(bytes, ixe);
			case 7:
				return createPowerOperator(bytes, ixe);
			case 8:
				return createAmpersandOperator(bytes, ixe);
			case 9:
				return createLessOperator(bytes, ixe);
			case 10:
				return createLessOrEqualOperator(bytes, ixe);
			case 13:
				return createMoreOperator(bytes, ixe);
			case 12:
				return createMoreOrEqualOperator(bytes, ixe);
			case 11:
				return createEqualOperator(bytes, ixe);
			case 14:
				return createNotEqualOperator(bytes, ixe);
			case 97:
				return createBool(bytes, ixe);
			case 129:
			case 123:
				return createOptArgs(bytes, ixe);
			case 122:
			case 128:
				return createFunc(bytes, ixe);
			case 162:
				return createIfFirstPart(bytes, ixe);
			case 163:
				return createIfSecondPart(bytes, ixe);
			case 144:
				return createIfThirdPart(bytes, ixe);
			case 149:
				return createIfErrorFirstPart(bytes, ixe);
			case 148:
				return createIfErrorSecondPart(bytes, ixe);
			case 160:
				return createAndCommaPartPart(bytes, ixe);
			case 145:
				return createAndLastPartPart(bytes, ixe);
			case 161:
				return createOrCommaPartPart(bytes, ixe);
			case 146:
				return createOrLastPartPart(bytes, ixe);
			case 117:
				return createField(bytes, ixe);
			case 116:
				return createShapeField(bytes, ixe);
			case 114:
				return createObjectFieldRef(bytes, ixe);
			case 112:
				return createObjectFieldRef2(bytes, ixe);
			case 228:
				return createBracket(bytes, ixe);
			case 19:
				return createMinus(bytes, ixe);
			case 229:
				return createEmpty(bytes, ixe);
			case 118:
				return createObjectFieldRef3(bytes, ixe);
			}
			return null;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	private FunctionsFactory createFunctionsFactory(int code)
		throws Exception
	{
		// The code argument is not consulted.
		return new FunctionsFactory_14();
	}

	public FormulaFunction createShortOperand(byte[] bytes, int ixe)
	{
		return new ShortOperand(bytes, ixe);
	}

	public FormulaFunction createDoubleOperand(byte[] bytes, int ixe)
		throws Exception
	{
		return new DoubleOperand(bytes, ixe);
	}

	public FormulaFunction createString(byte[] bytes, int ixe)
	{
		return new StringOperand(bytes, ixe);
	}

	public FormulaFunction createString2(byte[] bytes, int ixe)
	{
		return new StringOperand2(bytes, ixe);
	}

	public FormulaFunction createEmpty(byte[] bytes, int ixe)
	{
		// The bytes are not read, so nothing after the code byte belongs to this token as far as
		// this factory is concerned.
		return new EmptyOperand();
	}

	public FormulaFunction createBool(byte[] bytes, int ixe)
	{
		// The byte right after the code selects the value: 1 gives TrueOperand, 0 gives
		// FalseOperand, and anything else gives null.
		int b = bytes[ixe + 1] & (int)0xFF;
		if (b == 1)
		{
			return new TrueOperand();
		}
		if (b == 0)
		{
			return new FalseOperand();
		}
		return null;
	}

	public FormulaFunction createUnit(byte[] bytes, int ixe)
		throws Exception
	{
		FormulaFunction retVal = null;
		// The selector sits nine bytes past the code byte, so bytes must reach at least index
		// ixe+9. A value of 0x54 gives a TimeItem, 0x25 gives a PercentItem, and any other value
		// gives null.
		int b = bytes[ixe + 9] & (int)0xFF;

		if (b == 0x54)
		{
			retVal = new TimeItem(bytes, ixe);
		}
		else if (b == 0x25)
		{
			retVal = new PercentItem(bytes, ixe);
		}

		return retVal;
	}

	public FormulaFunction createC(byte[] bytes, int ixe)
		throws Exception
	{
		return new CItem(bytes, ixe);
	}

	public FormulaFunction createC_D(byte[] bytes, int ixe)
		throws Exception
	{
		return new CDItem(bytes, ixe);
	}

	public FormulaFunction createCM(byte[] bytes, int ixe)
		throws Exception
	{
		return new CMItem(bytes, ixe);
	}

	public FormulaFunction createD(byte[] bytes, int ixe)
		throws Exception
	{
		return new DItem(bytes, ixe);
	}

	public FormulaFunction createPT(byte[] bytes, int ixe)
		throws Exception
	{
		return new PTItem(bytes, ixe);
	}

	public FormulaFunction createF_I(byte[] bytes, int ixe)
		throws Exception
	{
		return new FIItem(bytes, ixe);
	}

	public FormulaFunction createMM(byte[] bytes, int ixe)
		throws Exception
	{
		return new MMItem(bytes, ixe);
	}

	public FormulaFunction createIN(byte[] bytes, int ixe)
		throws Exception
	{
		return new INItem(bytes, ixe);
	}

	public FormulaFunction createFT(byte[] bytes, int ixe)
		throws Exception
	{
		return new FTItem(bytes, ixe);
	}

	public FormulaFunction createHA(byte[] bytes, int ixe)
		throws Exception
	{
		// Code 37 builds the same PercentItem class that createUnit returns when its selector byte
		// is 0x25.
		return new PercentItem(bytes, ixe);
	}

	public FormulaFunction createKM(byte[] bytes, int ixe)
		throws Exception
	{
		return new KMItem(bytes, ixe);
	}

	public FormulaFunction createM(byte[] bytes, int ixe)
		throws Exception
	{
		return new MItem(bytes, ixe);
	}

	public FormulaFunction createMI(byte[] bytes, int ixe)
		throws Exception
	{
		return new MIItem(bytes, ixe);
	}

	public FormulaFunction createNM(byte[] bytes, int ixe)
		throws Exception
	{
		return new NMItem(bytes, ixe);
	}

	public FormulaFunction createP(byte[] bytes, int ixe)
		throws Exception
	{
		return new PItem(bytes, ixe);
	}

	public FormulaFunction createP_PT(byte[] bytes, int ixe)
		throws Exception
	{
		return new PPTItem(bytes, ixe);
	}

	public FormulaFunction createYD(byte[] bytes, int ixe)
		throws Exception
	{
		return new YDItem(bytes, ixe);
	}

	public FormulaFunction createAD(byte[] bytes, int ixe)
		throws Exception
	{
		return new ADItem(bytes, ixe);
	}

	public FormulaFunction createDEG(byte[] bytes, int ixe)
		throws Exception
	{
		return new DEGItem(bytes, ixe);
	}

	public FormulaFunction createDA(byte[] bytes, int ixe)
		throws Exception
	{
		return new DAItem(bytes, ixe);
	}

	public FormulaFunction createRAD(byte[] bytes, int ixe)
		throws Exception
	{
		return new RADItem(bytes, ixe);
	}

	public FormulaFunction createED(byte[] bytes, int ixe)
		throws Exception
	{
		return new EDItem(bytes, ixe);
	}

	public FormulaFunction createEH(byte[] bytes, int ixe)
		throws Exception
	{
		return new EHItem(bytes, ixe);
	}

	public FormulaFunction createEM(byte[] bytes, int ixe)
		throws Exception
	{
		return new EMItem(bytes, ixe);
	}

	public FormulaFunction createES(byte[] bytes, int ixe)
		throws Exception
	{
		return new ESItem(bytes, ixe);
	}

	public FormulaFunction createEW(byte[] bytes, int ixe)
		throws Exception
	{
		return new EWItem(bytes, ixe);
	}

	public FormulaFunction createPER(byte[] bytes, int ixe)
		throws Exception
	{
		return new PERItem(bytes, ixe);
	}

	public FormulaFunction createAddOperator(byte[] bytes, int ixe)
	{
		// The operator creators from here through createNotEqualOperator ignore bytes and ixe, so
		// each operator is fully described by its code.
		return new AddOperator();
	}

	public FormulaFunction createSubstractOperator(byte[] bytes, int ixe)
	{
		return new SubtractOperator();
	}

	public FormulaFunction createMultiplyOperator(byte[] bytes, int ixe)
	{
		return new MultiplyOperator();
	}

	public FormulaFunction createDivideOperator(byte[] bytes, int ixe)
	{
		return new DivideOperator();
	}

	public FormulaFunction createPowerOperator(byte[] bytes, int ixe)
	{
		return new PowerOperator();
	}

	public FormulaFunction createAmpersandOperator(byte[] bytes, int ixe)
	{
		return new AmpersandOperator();
	}

	public FormulaFunction createBracket(byte[] bytes, int ixe)
	{
		return new BracketOperator();
	}

	public FormulaFunction createMinus(byte[] bytes, int ixe)
	{
		return new MinusOperator();
	}

	public FormulaFunction createLessOperator(byte[] bytes, int ixe)
	{
		return new LessOperator();
	}

	public FormulaFunction createLessOrEqualOperator(byte[] bytes, int ixe)
	{
		return new LessOrEqualOperator();
	}

	public FormulaFunction createMoreOperator(byte[] bytes, int ixe)
	{
		return new MoreOperator();
	}

	public FormulaFunction createMoreOrEqualOperator(byte[] bytes, int ixe)
	{
		return new MoreOrEqualOperator();
	}

	public FormulaFunction createEqualOperator(byte[] bytes, int ixe)
	{
		return new EqualOperator();
	}

	public FormulaFunction createNotEqualOperator(byte[] bytes, int ixe)
	{
		return new NotEqualOperator();
	}

	public FormulaFunction createOptArgs(byte[] bytes, int ixe)
		throws Exception
	{
		// The whole array and offset go to the FunctionsFactory_14 built in the constructor, which
		// does all parsing of the argument token.
		return this.functionFactory.createOptArgs(bytes, ixe);
	}

	public FormulaFunction createFunc(byte[] bytes, int ixe)
		throws Exception
	{
		return this.functionFactory.createFunc(bytes, ixe);
	}

	public FormulaFunction createIfFirstPart(byte[] bytes, int ixe)
	{
		// IfFirstPart is built only when the byte five past the code is 0xA0; otherwise null is
		// returned and the token is not recognised.
		int b = bytes[ixe + 5] & (int)0xFF;
		if (b == 0xA0)
		{
			return new IfFirstPart();
		}
		return null;
	}

	public FormulaFunction createIfSecondPart(byte[] bytes, int ixe)
	{
		return new IfSecondPart();
	}

	public FormulaFunction createIfThirdPart(byte[] bytes, int ixe)
	{
		return new IfThirdPart();

	}

	public FormulaFunction createIfErrorFirstPart(byte[] bytes, int ixe)
	{
		// Both checks must hold: byte ixe+6 must equal 0xA1 and byte ixe+11 must equal 0xA3,
		// otherwise the result is null.
		int check1 = bytes[ixe + 6] & (int)0xFF;
		int check2 = bytes[ixe + 11] & (int)0xFF;
		if ((check1 == 0xA1) && (check2 == 0xA3))
		{
			return new IfErrorFirstPart();
		}
		return null;
	}

	public FormulaFunction createIfErrorSecondPart(byte[] bytes, int ixe)
	{
		return new IfErrorSecondPart();

	}

	public FormulaFunction createAndCommaPartPart(byte[] bytes, int ixe)
	{
		// The And and Or comma tokens both produce a plain CommaPartPart, while their last-part
		// tokens build separate AndLastPart and OrLastPart items from the bytes.
		return new CommaPartPart();

	}

	public FormulaFunction createAndLastPartPart(byte[] bytes, int ixe)
	{
		return new AndLastPart(bytes, ixe);

	}

	public FormulaFunction createOrCommaPartPart(byte[] bytes, int ixe)
	{
		return new CommaPartPart();

	}

	public FormulaFunction createOrLastPartPart(byte[] bytes, int ixe)
	{
		return new OrLastPart(bytes, ixe);

	}

	public FormulaFunction createField(byte[] bytes, int ixe)
	{
		// The field tag is a 32-bit integer read by ByteUtils.toInt32 starting one byte after the
		// code. A tag unknown to the field factory yields null instead of an item.
		int tagRefCfl = ByteUtils.toInt32(bytes, ixe + 1);

		if (this.fieldFactory.isContainsField(tagRefCfl))
		{
			return new FieldItem(this.fieldFactory, tagRefCfl);
		}

		return null;
	}

	public FormulaFunction createShapeField(byte[] bytes, int ixe)
	{
		int tagRefCfl = ByteUtils.toInt32(bytes, ixe + 1);

		if (this.fieldFactory.isContainsField(tagRefCfl))
		{
			// The next 32-bit value, at ixe+5, decides the item: 0 gives a ShapeFieldItem bound
			// only to the tag, and any other value gives a ShapeFieldRefItem that also keeps the
			// bytes and offset.
			int oc = ByteUtils.toInt32(bytes, ixe + 5);

			if (oc == 0)
			{
				return new ShapeFieldItem(this.fieldFactory, tagRefCfl);
			}
			else
			{
				return new ShapeFieldRefItem(bytes, ixe, this.fieldFactory, tagRefCfl);
			}
		}
		return null;
	}

	public FormulaFunction createObjectFieldRef(byte[] bytes, int ixe)
		throws Exception
	{
		// Lookup for code 114 is left entirely to the complex factory.
		return this.complexFactory.createObjectFieldRef(bytes, ixe);
	}

	public FormulaFunction createObjectFieldRef2(byte[] bytes, int ixe)
		throws Exception
	{
		// The object code is the single byte at ixe+9 and the creator id is the 32-bit value at
		// ixe+1. The object code must be known to the complex factory; then id 0 gives an
		// ObjectRef2Item and any other id gives an ObjectRefItem carrying that id.
		int code = bytes[ixe + 9] & (int)0xFF;
		int ftCreatorID = ByteUtils.toInt32(bytes, ixe + 1);

		if (this.complexFactory.isContainsObject(code))
		{
			if (ftCreatorID == 0)
			{
				return new ObjectRef2Item(bytes, ixe, this.complexFactory);
			}
			else
			{
				return new ObjectRefItem(bytes, ixe, ftCreatorID, this.complexFactory);
			}
		}
		return null;
	}

	public FormulaFunction createObjectFieldRef3(byte[] bytes, int ixe)
		throws Exception
	{
		// The byte at ixe+15 selects the factory. If it is 1, the object code comes from byte
		// ixe+11 and is checked against the simple factory; otherwise the byte at ixe+15 is itself
		// the code for the complex factory. For example, byte15=1 with byte11=7 checks 7 against
		// the simple factory, while byte15=7 checks 7 against the complex factory.
		int code = bytes[ixe + 15] & (int)0xFF;

		if (code == 1)
		{
			int code2 = bytes[ixe + 11] & (int)0xFF;
			return createObjectFieldRef3Factory(bytes, ixe, code2, this.simpleFactory);
		}
		else
		{
			return createObjectFieldRef3Factory(bytes, ixe, code, this.complexFactory);
		}
	}

	public FormulaFunction createObjectFieldRef3Factory(byte[] bytes, int ixe, int code2, ObjectsFactory factory)
		throws Exception
	{
		// A code of 0xFF passes this gate even when the factory does not contain it.
		if (factory.isContainsObject(code2) || (code2 == 0xFF))
		{
			// The tests on bytes ixe+1 and ixe+2 run in this order and the first match wins. With
			// byte1=3 both low bits are set, and the bit-0 test gives RefItemA before the bit-1
			// test is reached; byte1=6 skips bit 0 and gives RefItemB; byte1=4 with byte2=0 gives
			// ObjectRef3Item. If none match, for example byte1=0 and byte2=3, the method returns
			// null.
			if ((((bytes[ixe + 1] & (int)0xFF) == 4) && (bytes[ixe + 2] == 0)))
			{
				return new ObjectRef3Item(bytes, ixe, factory);
			}
			if ((bytes[ixe + 1] == 0) && ((bytes[ixe + 2] & (int)0xFF) == 4))
			{
				return new RefItemA(bytes, ixe, factory);
			}
			if (((bytes[ixe + 1] & (int)0xFF) & 1) == 1)
			{
				return new RefItemA(bytes, ixe, factory);
			}
			if (((bytes[ixe + 1] & (int)0xFF) & 2) == 2)
			{
				return new RefItemB(bytes, ixe, factory);
			}
			if ((bytes[ixe + 2] & (int)0xFF) == 1)
			{
				return new RefItemA(bytes, ixe, factory);
			}
			if ((bytes[ixe + 2] & (int)0xFF) == 2)
			{
				return new RefItemB(bytes, ixe, factory);
			}
		}
		return null;
	}

	private HashMap codeTable = new HashMap();
	/**
	 * Each instance owns its own factories, and the items it creates share those same factory
	 * objects.
	 */
	private ComplexObjectsFactory complexFactory = new ComplexObjectsFactory();
	private SimpleObjectsFactory simpleFactory = new SimpleObjectsFactory();
	private FieldsFactory fieldFactory = new FieldsFactory();
	private FunctionsFactory functionFactory;
}
