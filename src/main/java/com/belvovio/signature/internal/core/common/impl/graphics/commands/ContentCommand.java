package com.belvovio.signature.internal.core.common.impl.graphics.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.NameObject;

/**
 * Content command with an operator code and operands.
 */
public class ContentCommand
{
	int operatorId;
	String name;
	String value;
	CommandOperand[] operands;
	NameObject nameObject;
	NameObject valueObject;

	/**
	 * Leaves every field at its default, so operands and the name objects are null.
	 */
	ContentCommand()
	{
	}

	/**
	 * Creates command with single operand and unique operator code.
	 */
	public ContentCommand(int operatorCode, String operandName, Source operandSource)
	{
		// The operand gets the name; the command itself gets an empty name and value.
		this(operatorCode, new CommandOperand(operandName, operandSource));
	}

	/**
	 * Creates commands with single operand and unique operator code.
	 */
	public ContentCommand(int operatorCode, Source operandSource)
	{
		this(operatorCode, new CommandOperand(operandSource));
	}

	/**
	 * Creates commands with single operand and unique operator code.
	 */
	public ContentCommand(int operatorCode, CommandOperand operand)
	{
		this(operatorCode, new CommandOperand[]
				{
						operand
				});
	}

	/**
	 * Initializes new instance of command with given op code and operands. The command has no unique
	 * name.
	 */
	public ContentCommand(int operatorCode, CommandOperand[] operands)
	{
		// Passes empty strings rather than null for both name and value.
		this(StringUtils.EMPTY, StringUtils.EMPTY, operatorCode, operands);
	}

	/**
	 * Initializes new instance of command with given name, value, op code and operands.
	 */
	public ContentCommand(String name, String value, int operatorCode, CommandOperand[] operands)
	{
		// Keeps both the raw strings and their NameObject wrappers; getName returns the raw
		// string.
		nameObject = new NameObject(name);
		this.name = name;
		valueObject = new NameObject(value);
		this.value = value;
		this.operatorId = operatorCode;
		this.operands = operands;
	}

	/**
	 * Command name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Corresponding operator code.
	 */
	public final int getOperatorId()
	{
		return operatorId;
	}

	/**
	 * Operands for the command.
	 */
	public final CommandOperand[] getOperands()
	{
		// Returns the array itself, so changes made by the caller affect this command.
		return operands;
	}
}
