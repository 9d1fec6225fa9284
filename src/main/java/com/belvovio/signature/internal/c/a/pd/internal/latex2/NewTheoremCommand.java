/*
 * Handles \newtheorem and \newenvironment by reading braced arguments until the processor returns
 * an empty one. For \newenvironment, the first token of the first argument becomes a new command
 * name, bound to EnvironmentHooks built from the second and third arguments. For \newtheorem the
 * arguments are read and then dropped. Leading blanks are stripped from whatever follows the
 * arguments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewTheoremCommand extends Command {
	private static final String[] definitionNames = {"\\newtheorem", "\\newenvironment"};

	public NewTheoremCommand(TextProcessor processor, RenderContext2 context) {
		super(processor, context);
	}

	/**
	 * Public and static so it can be called without an instance. It returns the first definition
	 * name the line starts with, or null.
	 */
	public static String findDefinitionName(String line) {
		for (String environment : definitionNames) {
			if (StringHelper.startsWith(line, environment)) {
				return environment;
			}
		}
		return null;
	}

	@Override
	public boolean matches(String remainder) {
		return findDefinitionName(remainder) != null;
	}

	@Override
	public Element2 parse(String line) {
		// Throws NullPointerException unless the line starts with one of the names, so matches
		// must be checked first.
		String remainder = line.substring(findDefinitionName(line).length());
		// collect arguments until an empty one is returned
		List<String> list = null;
		List<List<String>> args = new LinkedList<List<String>>();
		do {
			String[] refLine = new String[] {remainder};
			list = processor.tokenize(refLine);
			remainder = refLine[0];
			// The empty list that ends the loop is added as well, so args always ends with an
			// empty entry: "\newenvironment{box}{B}{E}" yields four lists.
			args.add(list);
		} while (list.size() > 0);

		if (line.startsWith("\\newenvironment")) {
			// Because of the empty last entry, a size of 3 means two non-empty arguments followed
			// by the empty one.
			if (args.size() < 3) {
				throw new ArgumentException3("Insufficient arguments to \\newenvironment command.");
			}
			String name = args.get(0).get(0);
			processor.registerCommand(name, new EnvironmentHooks(processor, context, args.get(1), args.get(2)));
		}
		setRemainder(StringHelper.stripLeadingBlank(remainder));
		return null;
	}

	@Override
	public void registerNames(Map<String, Command> map) {
		for (String definitionName : definitionNames) {
			map.put(definitionName, this);
		}
	}
}
