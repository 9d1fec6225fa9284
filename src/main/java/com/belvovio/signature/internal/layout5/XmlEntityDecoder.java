package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EntityTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/// <summary>
/// Decodes the predefined entity references and numeric character references in a string.
/// Other references are passed on unchanged.
/// </summary>
final class XmlEntityDecoder
{
    /// <summary>
    /// Holds the predefined entities.
    /// </summary>
    private static EntityTable entities;

    /// <summary>
    /// Initializes the <see cref="XmlEntityDecoder"/> class.
    /// </summary>
    static
    {
        // Only the five predefined XML entities are known. Any other name is written back
        // unchanged as "&name;".
        entities = new EntityTable();
        entities.put("quot", '"');
        entities.put("amp", '&');
        entities.put("apos", '\'');
        entities.put("lt", '<');
        entities.put("gt", '>');
    }

    /// <summary>
    /// Returns a string which replaces the XML entity references with the entity value.
    /// </summary>
    ///
    /// <param name="encoded">Values containing XML entity references to decode.</param>
    /// <returns>
    /// The string with the recognized references replaced by their values.
    /// </returns>
    static String decode(String encoded)
	{
		if (encoded == null)
			return null;
		if (encoded.length() == 0)
			return encoded;

		// A reference body longer than 9 characters is given up and copied through as literal
		// text.
		int max_entity_length = 9;
		StringBuilder result = new StringBuilder(encoded.length());

		// State 0 copies characters through. Any other state collects a reference body after '&'.
		int state = 0;
		StringBuilder entityBuffer = new StringBuilder(max_entity_length + 1);

		for (int i = 0; i < encoded.length(); i++)
		{
            switch (state)
            {
                case 0:
                    switch (encoded.charAt(i)) {
        				case '&':
        					state = 1;
        					break;
        
        				default:
        					result.append(encoded.charAt(i));
        					break;
        			}
                    break;
                default:
                    switch (encoded.charAt(i))
                    {
                        // A second '&' writes the pending "&" and body as literal text and starts
                        // a new reference. The state stays non-zero.
                        case '&':
                            result.append('&');
                            ObjectUtil.appendBuilder(result, entityBuffer);
        					entityBuffer.setLength(0);
        					break;

        				case ';':
        					// An empty body, as in "&;", is kept literally.
        					if (entityBuffer.length() == 0)
        						ObjectUtil.appendString(result, "&;");
        					else
        					{
        						if (entityBuffer.charAt(0) == '#')
        						{
        							try
        							{
        								// "&#x41;" parses hex "41" and "&#65;" parses decimal
        								// "65", and both give 'A'. A bare "&#;" fails on
        								// charAt(1), and like any parse failure it is written back
        								// as typed.
        								if (entityBuffer.charAt(1) == 'x' || entityBuffer.charAt(1) == 'X')
        									result.appendCodePoint((int) NumberParser.parseHex(entityBuffer.substring(2, 2 + (entityBuffer.length() - 2))));
        								else
        									result.appendCodePoint((int) NumberParser.parseDecimal(entityBuffer.substring(1, 1 + (entityBuffer.length() - 1))));
        							}
        							catch (Exception ex)
        							{
        								result.append('&');
        								ObjectUtil.appendBuilder(result, entityBuffer).append(';');
        							}
        						}
        						else
        						{
        							char ch = entities.get(entityBuffer.toString());
                                    // no character found, the lookup failed
                                    if (EntityTable.isNoChar(ch))
        							{
        								result.append('&');
        								ObjectUtil.appendBuilder(result, entityBuffer).append(';');
        							}
        							else
        								result.append(ch);
        						}
        						entityBuffer.delete(0, 0 + entityBuffer.length());
        					}
        					state = 0;
        					break;

        				default:
        					entityBuffer.append(encoded.charAt(i));
        					// For "&abcdefghij;", the tenth body character ends the reference, so
        					// the later ';' is copied as plain text.
        					if (entityBuffer.length() > max_entity_length)
        					{
        						state = 0;
        						result.append('&');
        						ObjectUtil.appendBuilder(result, entityBuffer);
        						entityBuffer.setLength(0);
        					}
        					break;
        			}
        			break;
            }
		}

		// A reference still open at the end of input is written back literally.
		if (state != 0)
		{
			result.append('&');
			ObjectUtil.appendBuilder(result, entityBuffer);
		}

		return result.toString();
	}
}
