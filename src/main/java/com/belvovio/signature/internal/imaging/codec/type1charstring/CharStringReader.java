package com.belvovio.signature.internal.imaging.codec.type1charstring;

import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;

/**
 Type 1 font operator interpreter.
*/
public class CharStringReader extends com.belvovio.signature.internal.c.a.a.g.gc.OperatorInterpreter
{
	public CharStringReader()
	{
		super();
	}
	public CharStringReader(com.belvovio.signature.internal.imaging.codec.font.GlyphEntries resources)
	{
		super(resources);
	}


	/**
	 Process parsed type 1 font token.
	 
	 @param cursor The cursor.
	*/
	@Override
	protected void processToken(com.belvovio.signature.internal.c.a.a.g.gc.OperandCursor cursor)
	{
		CharStringToken token = (CharStringToken)cursor;

		switch (token.getKind())
		{
			case 0/* operator */:
				String operatorName = token.readOperatorName();
				if (operatorName == null)
				{
					this.reportUnsupported(operatorName);
					break;
				}

				this.getListener().onOperator(operatorName);
				break;

			case 1/* number */:
				this.colorState.push(token.readNumber());
				break;

			case 2/* real */:
				this.colorState.push(token.readReal());
				break;

			default:
				break;
		}
	}
	/**
	 Creates cursor instance.
	 
	 @param data Type 1 font bytes.
	 @return Returns cursor instance.
	*/
	@Override
	protected com.belvovio.signature.internal.c.a.a.g.gc.OperandCursor createCursor(ByteSource data)
	{
		return new CharStringToken(data);
	}
}
