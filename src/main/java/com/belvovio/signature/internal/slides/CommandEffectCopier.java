/*
 * Copies a command animation effect between the model's ICommandEffect and a markup
 * AnimationEffect. copyCommand reads the command, type, line settings and shape target into the
 * model; extractCommand creates a "cmd" element and writes the type and command string back.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationEffect;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;

class CommandEffectCopier
{
	public static void copyCommand(ICommandEffect command, AnimationEffect oBehavior, ModelContext context)
	{
		LineStyleSettings settings = ((CommandEffect)command).ql();
		command.setCommandString(oBehavior.getCommand());
		command.setType(oBehavior.getType());

		settings.setThickness(UnitConverter.convert(oBehavior.getBehavior().getCTn().getThicknessValue()));
		settings.setLineStyle(oBehavior.getBehavior().getCTn().getLineStyle());

		command.setShapeTarget(AnimationConverter.resolveShapeTarget(context, oBehavior.getBehavior().getTgtEl()));
	}

	/**
	 * The created element's behavior is returned through outBehavior[0], a one-slot array used as
	 * an out parameter.
	 */
	public static void extractCommand(ICommandEffect command, NamedValue.NamedValueFactory items, AnimateBehavior [] outBehavior)
	{
		AnimationEffect oBehavior = (AnimationEffect)items.create("cmd").getElement();
		outBehavior[0] = oBehavior.getBehavior();

		((CommandEffect)command).ql();
		oBehavior.setType(command.getType());

		oBehavior.setCommand(command.getCommandString());
	}
}
