/*
 * Lets a string be walked character by character with for-each. The iterator advances inside
 * hasNext, which stores the next char, while next only returns that stored char. Each next must
 * therefore be preceded by exactly one hasNext; a for-each loop keeps that order, but calling
 * hasNext twice in a row skips a character.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import java.util.Iterator;

class StringCharIterable implements Iterable<Character> {
    final String text;
    final ElementOwner owner;

    StringCharIterable(ElementOwner owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public Iterator<Character> iterator() {
        return new Iterator() {
            int index = 0;
            char current;

            // Advances to the next character and reports whether one was available.
            @Override
            public boolean hasNext() {
                if (index < text.length()) {
                    current = text.charAt(index++);
                    return true;
                }

                return false;
            }

            @Override
            public Object next() {
                return current();
            }

            @Override
            public void remove() {
                // Removal is rejected outright, because the characters come from a String that
                // cannot change.
                throw new UnsupportedOperationException();
            }

            public Character current() {
                return current;
            }
        };
    }
}
