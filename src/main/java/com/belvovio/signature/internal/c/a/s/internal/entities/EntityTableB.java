/*
 * Matches one of a few fixed char sequences, read one char at a time from reader through nested
 * switches, and stores the chars the sequence stands for in output[0]. It leaves null when the
 * sequence has no match ending in ';'.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

public final class EntityTableB {
  public static void lookupEntity(EntityDecoder.CharSource reader, char[][] output) {
    // Reset so that a miss reports null.
    output[0] = null;

    switch (reader.read()) {
      case 'U':

        switch (reader.read()) {
          case 'O':

            switch (reader.read()) {
              case 'T':

                switch (reader.read()) {
                  case ';':
                    output[0] = new char[] { 34 };
                    break;
                }

                // Runs only after the ';' case above has set a value, and stores the same char 34
                // again. So 'U','O','T',';' yields {34}, while 'U','O','T' followed by any other
                // char yields null.
                if (output[0] != null) {
                  output[0] = new char[] { 34 };
                }
                break;
            }
            break;
        }
        break;
      case 'f':

        switch (reader.read()) {
          case 'r':

            switch (reader.read()) {
              case ';':
                output[0] = new char[] { 55349, 56596 };
                break;
            }
            break;
        }
        break;
      case 'o':

        switch (reader.read()) {
          case 'p':

            switch (reader.read()) {
              case 'f':

                switch (reader.read()) {
                  case ';':
                    output[0] = new char[] { 8474 };
                    break;
                }
                break;
            }
            break;
        }
        break;
      case 's':

        switch (reader.read()) {
          case 'c':

            switch (reader.read()) {
              case 'r':

                switch (reader.read()) {
                  case ';':
                    output[0] = new char[] { 55349, 56492 };
                    break;
                }
                break;
            }
            break;
        }
        break;
    }
  }
}
