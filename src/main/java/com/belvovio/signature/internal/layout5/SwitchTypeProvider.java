/*
 * Maps a string to an int switch type, and each implementation decides the mapping.
 */
package com.belvovio.signature.internal.layout5;

interface SwitchTypeProvider {

    int getSwitchType(String string);
}
