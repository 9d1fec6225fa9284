/*
 * A run-chain node for one end of a structured document tag, linked to its counterpart through
 * previous. kind picks the direction: for kind 2, isEmpty checks whether the next element is the
 * counterpart, and for kind 3 whether the previous one is. The SDT's type maps to a small code,
 * and 255 marks it as unsupported.
 */
package com.belvovio.signature.internal.layout5;

class SdtTagNode extends AbstractInputState
{
	/**
	 * Counter that advanceCounter balances against the counterpart's depth.
	 */
	private int depth;
	// / <summary>
	// / Определяет область действия тэга struct. doc. (первый или последний)
	// / </summary>
	private SdtTagNode previous;
	// / <summary>
	// / Определяет  тип нода.
	// / </summary>
	private int kind;
	// / <summary>
	// / SDT начала.
	// / </summary>
	private StructuredDocumentTag sdt;
	SdtTagNode(StructuredDocumentTag sdt)
	{
		super(0);
		this.sdt = sdt;
	}

	@Override
	final boolean allowsChildren()
	{
		return true;
	}

	@Override
	final RunPart cloneNode() throws Exception
	{
		SdtTagNode sdtNode;
		(sdtNode = new SdtTagNode(sdt)).kind = kind;
		copyTo(sdtNode);
		return sdtNode;
	}

	@Override
	final RunPart getPrevious()
	{
		return previous;
	}

	@Override
	final void setPrevious(RunPart node)
	{
		// Throws ClassCastException for any node that is not an SdtTagNode.
		previous = (SdtTagNode)node;
	}

	final boolean isEmpty()
	{
		switch (kind)
		{
			case 2:
				return (RunPart)nextElement() == previous;
			case 3:
				return (RunPart)previousElement() == previous;
			default:
				return false;
		}
	}

	final void setKind(int value)
	{
		kind = value;
	}

	@Override
	final int getKind()
	{
		return kind;
	}

	@Override
	final int readValue()
	{
		return mapSdtType(sdt.getSdtType());
	}

	@Override
	final boolean hasMore() throws Exception
	{
		// True only when the type maps to 1 and the SDT reports zzZyM.
		if (readValue() != 1 || !sdt.zzZyM())
		{
			return false;
		}
		return true;
	}

	final boolean isSupported() throws Exception
	{
		return readValue() != 255;
	}

	final StructuredDocumentTag getSdt()
	{
		return sdt;
	}

	private static int mapSdtType(int sdtType)
	{
		switch (sdtType)
		{
			case 4:
			case 5:
				return 2;
			case 11:
			case 12:
				return 0;
			case 13:
				return 1;
			default:
				return 255;
		}
	}

	final boolean advanceCounter()
	{
		// Kind 3 changes on >= and kind 2 only on >. Example: kind 2 at depth 1 with its partner
		// at 1 bumps itself to 2 and returns false; the next call bumps the partner. previous must
		// be set for kinds 2 and 3.
		boolean isChanged = kind == 3 && depth >= previous.depth || kind == 2 && depth > previous.depth;
		if (isChanged)
		{
			previous.depth++;
		}
		else
		{
			depth++;
		}
		return isChanged;
	}
}
