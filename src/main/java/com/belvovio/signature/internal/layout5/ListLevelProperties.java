/*
 * Declares paired getters and setters for a list level's number style, restart rule, start number
 * and location, all as plain ints.
 */
package com.belvovio.signature.internal.layout5;

interface ListLevelProperties {
    int getNumberStyle();
    void setNumberStyle(int style);
    int getRestartRule();
    void setRestartRule(int rule);
    int getStartNumber();
    void setStartNumber(int number);
    int getLocation();
    void setLocation(int location);
}
