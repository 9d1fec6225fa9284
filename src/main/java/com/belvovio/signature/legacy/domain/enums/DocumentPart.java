package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Defines different parts of Word document which can be used to retrieve signature options
 */
@Public
public final class DocumentPart {

	/**
	 * Document's body
	 */
	public static final int Body = 0;

	/**
	 * Even header
	 */
	public static final int HeaderEven = 1;

	/**
	 * Primary header
	 */
	public static final int HeaderPrimary = 2;

	/**
	 * Even footer
	 */
	public static final int FooterEven = 3;

	/**
	 * Primary footer
	 */
	public static final int FooterPrimary = 4;

	/**
	 * First header
	 */
	public static final int HeaderFirst = 5;

	/**
	 * First footer
	 */
	public static final int FooterFirst = 6;

	/**
	 * Body is 0, so an int left at its default selects the body. The codes are not grouped by
	 * header and footer: 1 to 4 are the even and primary pairs, and 5 and 6 are the first-page
	 * pair.
	 */
	private DocumentPart() {
	}
}
