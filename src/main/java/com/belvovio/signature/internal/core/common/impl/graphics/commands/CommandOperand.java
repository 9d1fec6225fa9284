package com.belvovio.signature.internal.core.common.impl.graphics.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Command source that contains source for command instruction.
 */
public class CommandOperand
{
	private String altName;
	private Source source;
	private long flags;
	private String name;

	public CommandOperand(Source operandSource)
	{
		// Neither name is set, so both stay null.
		this(null, null, operandSource, 0);
	}

	/**
	 * Creates single source with a name.
	 *
	 * @param operandName Operand name.
	 */
	public CommandOperand(String operandName, Source operandSource)
	{
		// The name fills the first slot and the alternate name stays null.
		this(null, operandName, operandSource, 0);
	}

	/**
	 * Parameter order is name, then alternate name. Non-null names are normalized and null stays
	 * null.
	 */
	private CommandOperand(String operandName, String operandAlternateName, Source operandSource,
						   long operandFlags)
	{
		flags = operandFlags;
		name = operandName != null ? StringUtils.normalize(operandName) : operandName;
		altName = operandAlternateName != null ? StringUtils.normalize(operandAlternateName) : null;
		source = operandSource;
	}

	/**
	 * Operand name.
	 */
	public final String getName()
	{
		return name;
	}

	public final String getAltName()
	{
		return altName;
	}

	/**
	 * Operand data source.
	 */
	public final Source getSource()
	{
		return source;
	}
}
