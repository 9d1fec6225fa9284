/*
 * Callback receiving a single integer position through setPosition.
 */
package com.belvovio.signature.internal.layout5;

interface PositionCallback {
   void setPosition(int value);
}
