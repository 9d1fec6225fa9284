package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * LangPseudo represents the :lang pseudo class, which can match an element on
 * its language (given to the {@code lang} attribute) or the containers language
 * settings. The language tag itself is case-insensitive. If provided an empty
 * selector set for {@code LangPseudo}, it never matches any element (and is
 * thus wasted CPU cycles).
 */
public class LangPseudo extends PseudoClassSelectorBase
{
	/**
	 * Language ranges. An empty list never matches.
	 */
	private IGenericList<String> languages;

	/**
	 * Creates a new instance of the {@code LangPseudo} class.
	 * 
	 * @param languages
	 *            A list with language ranges to be matched against.
	 */
	public LangPseudo(IGenericList<String> languages)
	{
		super("lang(");
		this.languages = languages;
	}

	/**
	 * Generates the text representation of the :lang CSS-style.
	 */
	@Override
	public String toSelectorText()
	{
		com.belvovio.signature.internal.buffer3.TextBuilder2 langs = new TextBuilder2();
		// E.g. ranges en and de are joined as "en, de" before the closing parenthesis.
		if (languages.size() != 0)
		{
			langs.append(languages.get_Item(0));
			for (int i = 1; i < languages.size(); i++)
			{
				langs.append(", ").append(languages.get_Item(i));
			}
		}
		return StringHelper.concat(Character.valueOf(':'), this.getName(), langs.toString(), Character.valueOf(')'));
	}

	/**
	 * Determines whether the given element matches this selector. Mimics to run
	 * {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		String lang = null;
		if (element.hasAttribute("lang"))
		{
			lang = element.getAttribute("lang");
		}
		else
		{
			// Without its own lang attribute, the element takes the language from the document
			// settings. Ancestors' lang attributes are not read, and the root must be a Document
			// for the cast to work.
			lang = ((com.belvovio.signature.internal.c.a.s.internal.documents.Document) element.getRoot()).getContext().getSettings().getLanguage();
		}
		// An empty language, whether from the attribute or from the settings, matches nothing.
		if (StringHelper.isNullOrEmpty(lang))
		{
			return false;
		}
		Iterator<String> iterator = languages.iterator();
		try
		{
			while (iterator.hasNext())
			{
				if (matchesLanguage(lang, iterator.next()))
				{
					return true;
				}
			}
		}
		finally
		{
			// Disposes the iterator when it supports it, also after an early return.
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		return false;
	}

	/**
	 * Exact match, or the range followed by a hyphen. E.g. "en" matches "en-US" but not "eng".
	 */
	private boolean matchesLanguage(String lang, String range)
	{
		if (lang.length() < range.length())
		{
			return false;
		}
		if (lang.length() == range.length())
		{
			return StringHelper.equals(lang, range, (short) 5);
		}
		if (!StringHelper.startsWith(lang, range, (short) 5))
		{
			return false;
		}
		return lang.charAt(range.length()) == '-';
	}
}
