/*
 * Names a list of NamedOffset entries with no added behavior.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class StyleItemList extends ArrayList<NamedOffset> {
}
