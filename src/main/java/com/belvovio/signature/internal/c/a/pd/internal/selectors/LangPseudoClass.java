/*
 * Matches an element when its language falls under any of a list of language ranges. The language
 * comes from the lang attribute; otherwise from the lang attribute in the namespace looked up for
 * the prefix "xml"; otherwise from the browsing context's default language. An empty language
 * never matches. The ranges are tried in list order until one accepts the language.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class LangPseudoClass extends PseudoClassSelector {
	/**
	 * Ranges given in the parentheses; their order affects only the text form and how early a
	 * match is found.
	 */
	private IGenericList<String> languages;

	public LangPseudoClass(IGenericList<String> languages) {
		super("lang");
		this.languages = languages;
	}

	@Override
	public short getType() {
		return AbstractSelector.LANG;
	}

	@Override
	public String getSelectorText() {
		// For example, ["en", "de"] gives ":" + pseudo name + "(en, de)", and an empty list gives
		// empty parentheses.
		TextBuilder2 arguments = new TextBuilder2();
		if (languages.size() != 0) {
			arguments.append(languages.get_Item(0));
			for (int i = 1; i < languages.size(); i++) {
				arguments.append(", ").append(languages.get_Item(i));
			}
		}
		return StringHelper.concat(((Character) (':')), getPseudoName(), "(", arguments, ((Character) (')')));
	}

	@Override
	public boolean matches(Element element, String pseudoElement) {
		String language;
		// Only the element's own attributes are read; ancestors are not consulted.
		if (element.hasAttribute("lang")) {
			language = element.getAttribute("lang");
		} else {
			String xmlNamespace = element.nodeDocument.lookupNamespaceURI("xml");
			if (element.hasAttributeNS(xmlNamespace, "lang")) {
				language = element.getAttributeNS(xmlNamespace, "lang");
			} else {
				language = element.nodeDocument.getBrowsingContext().getSettings().getLanguage().getDefaultLanguage();
			}
		}
		if (StringHelper.isNullOrEmpty(language)) {
			return false;
		}
		Iterator iterator = languages.iterator();
		try {
			while (iterator.hasNext()) {
				if (matchesLanguageRange(language, (String) iterator.next())) {
					return true;
				}
			}
			return false;
		} finally {
			// Releases a Disposable iterator on every exit, early return included.
			if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	/**
	 * Examples: "en-US" against range "en" matches, because '-' follows the prefix; "eng" against
	 * "en" fails; "EN" against "en" matches, because the comparison ignores case; "en" against
	 * "en-US" fails, because the range is longer.
	 */
	private boolean matchesLanguageRange(String language, String languageRange) {
		// language-range is the pattern to match
		if (language.length() < languageRange.length()) {
			// language-range is longer, don't match.
			return false;
		}
		if (language.length() == languageRange.length()) {
			// Same size, compare the whole strings.
			return StringHelper.equalsIgnoreCase(language, languageRange, (short) 5);
		}
		if (!StringHelper.startsWithIgnoreCase(language, languageRange, (short) 5)) {
			// Language doesn't start with the range, don't match.
			return false;
		}
		// matches only if the language has a '-' right after (not like "de" for "d")
		return language.charAt(languageRange.length()) == '-';
	}
}
