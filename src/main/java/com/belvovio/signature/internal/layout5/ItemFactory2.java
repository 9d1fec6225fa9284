/*
 * Exposes a list of named styles and creates a style from a name and a parent name.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

interface ItemFactory2 {
    ArrayList<NamedStyle> getItems();

    NamedStyle createItem(String styleName, String parentStyleName, boolean copyCascadedProperties);
}
