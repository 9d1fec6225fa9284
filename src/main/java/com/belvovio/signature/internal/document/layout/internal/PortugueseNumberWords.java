/*
 * Supplies the Portuguese word tables and connectors that the NumberToWords base uses for
 * cardinals and ordinals; its own logic only picks the hundreds word.
 */
package com.belvovio.signature.internal.document.layout.internal;

import java.util.ArrayList;

final class PortugueseNumberWords extends NumberToWords
{
	/**
	 * Nineteen entries for one through nineteen in order; zero has no entry and comes from
	 * getZeroWord.
	 */
	private static String[] unitWords =
	{
			"um",
			"dois",
			"três",
			"quatro",
			"cinco",
			"seis",
			"sete",
			"oito",
			"nove",
			"dez",
			"onze",
			"doze",
			"treze",
			"catorze",
			"quinze",
			"dezasseis",
			"dezassete",
			"dezoito",
			"dezanove"
	};
	private static String[] ordinalUnitWords =
	{
			"primeiro",
			"segundo",
			"terceiro",
			"quarto",
			"quinto",
			"sexto",
			"sétimo",
			"oitavo",
			"nono",
			"décimo",
			"décimo primeiro",
			"décimo segundo",
			"décimo terceiro",
			"décimo quarto",
			"décimo quinto",
			"décimo sexto",
			"décimo sétimo",
			"décimo oitavo",
			"décimo nono"
	};
	/**
	 * Eight entries for twenty through ninety, in the same order as ordinalTensWords.
	 */
	private static String[] tensWords =
	{
			"vinte",
			"trinta",
			"quarenta",
			"cinquenta",
			"sessenta",
			"setenta",
			"oitenta",
			"noventa"
	};
	private static String[] ordinalTensWords =
	{
			"vigésimo",
			"trigésimo",
			"quadragésimo",
			"quinquagésimo",
			"sexagésimo",
			"septuagésimo",
			"octagésimo",
			"nonagésimo"
	};
	private static String[] hundredsWords =
	{
			"cento",
			"duzentos",
			"trezentos",
			"quatrocentos",
			"quinhentos",
			"seiscentos",
			"setecentos",
			"oitocentos",
			"novecentos"
	};
	private static String[] ordinalHundredsWords =
	{
			"centésimo",
			"ducentésimo",
			"tricentésimo",
			"quadrigentésimo",
			"quingentésimo",
			"seiscentésimo",
			"septigentésimo",
			"octigentésimo",
			"nongentésimo"
	};
	/**
	 * Indexed by thousands - 1, so 1 gives "mil", 2 "milhão" and 3 "bilião".
	 */
	private static String[] thousandsWords =
	{
			"mil",
			"milhão",
			"bilião"
	};

	@Override
	final void appendHundreds(StringBuilder result, int hundreds, boolean hasTwo, boolean hasOne, boolean hasMoreHundreds, boolean hasTens, boolean hasUnits, ArrayList<Integer> units, int thousandsNum)
	{
		// With hundreds 1, hasTwo true and hasOne false, "cem" is written in place of the table's
		// "cento".
		if (hundreds == 1 && (!hasOne) && hasTwo)
		{
			appendWord(result, "cem", true);
		}
		else
		{
			// hundreds runs 1 to 9 against zero-based tables, so 3 gives "trezentos", or
			// "tricentésimo" when hasTwo is false selects the ordinal table.
			String str = hundredsWords[hundreds - 1];

			appendWord(result, hasTwo ? str : ordinalHundredsWords[hundreds - 1], hasTwo);
		}
	}

	@Override
	protected final String getOrdinalSuffix()
	{
		return "ésimo";
	}

	@Override
	protected final String getTensSeparator()
	{
		return " e ";
	}

	@Override
	protected final String getHundredsSeparator()
	{
		return " e ";
	}

	@Override
	final boolean usesFeminine()
	{
		return false;
	}

	@Override
	final String getAndConnector()
	{
		return "e";
	}

	@Override
	final String getZeroWord(boolean ordinal)
	{
		return "zero";
	}

	@Override
	protected final String[] getUnitWords()
	{
		return unitWords;
	}

	@Override
	protected final String[] getTensWords()
	{
		return tensWords;
	}

	@Override
	final String getThousandsWord(int thousands, boolean hasTens, int units, ArrayList<Integer> thousandsComponents)
	{
		// Only the level picks the word; the remaining arguments are ignored.
		return thousandsWords[thousands - 1];
	}

	@Override
	protected final String[] getOrdinalUnitWords()
	{
		return ordinalUnitWords;
	}

	@Override
	protected final String[] getOrdinalTensWords()
	{
		return ordinalTensWords;
	}
}
