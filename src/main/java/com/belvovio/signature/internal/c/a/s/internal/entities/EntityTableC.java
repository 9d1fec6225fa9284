/*
 * Maps a fixed set of char sequences to their chars by walking nested switches, one reader.read()
 * call per level, and writes the result into output[0]. A sequence matches only when it ends in
 * ';', and the slot is cleared first so a miss at any depth leaves null. Results are one or two
 * chars long.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

public final class EntityTableC {
  public static void lookupEntity(EntityDecoder.CharSource reader, char[][] output) {
    // Cleared up front because every mismatch path simply breaks out without assigning anything.
    output[0] = null;

    switch (reader.read()) {
      case 'a':

        switch (reader.read()) {
          case 'p':

            switch (reader.read()) {
              case 'p':

                switch (reader.read()) {
                  case 'a':

                    // After 'a','p','p','a' the fifth char decides: ';' yields 954, while 'v' then
                    // ';' yields 1008. The shorter sequence is a prefix of the longer one, and the
                    // two stay distinct because each must end in ';'.
                    switch (reader.read()) {
                      case ';':
                        output[0] = new char[] { 954 };
                        break;
                      case 'v':

                        switch (reader.read()) {
                          case ';':
                            output[0] = new char[] { 1008 };
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
            }
            break;
        }
        break;
      case 'c':

        switch (reader.read()) {
          // 'c' then 'e' leads to the longer path 'e','d','i','l',';' for 311, while 'c' then
          // 'y',';' ends two chars later with 1082.
          case 'e':

            switch (reader.read()) {
              case 'd':

                switch (reader.read()) {
                  case 'i':

                    switch (reader.read()) {
                      case 'l':

                        switch (reader.read()) {
                          case ';':
                            output[0] = new char[] { 311 };
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
            }
            break;
          case 'y':

            switch (reader.read()) {
              case ';':
                output[0] = new char[] { 1082 };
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
                // A two-char result, so callers must copy the whole array, not just its first
                // element.
                output[0] = new char[] { 55349, 56616 };
                break;
            }
            break;
        }
        break;
      case 'g':

        switch (reader.read()) {
          case 'r':

            switch (reader.read()) {
              case 'e':

                switch (reader.read()) {
                  case 'e':

                    switch (reader.read()) {
                      case 'n':

                        switch (reader.read()) {
                          case ';':
                            // Worked path: 'g','r','e','e','n',';' is the longest sequence here at
                            // six reads and yields 312.
                            output[0] = new char[] { 312 };
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
            }
            break;
        }
        break;
      case 'h':

        switch (reader.read()) {
          case 'c':

            switch (reader.read()) {
              case 'y':

                switch (reader.read()) {
                  case ';':
                    // 'h','c','y',';' and 'j','c','y',';' below differ only in their first char
                    // and give 1093 and 1116.
                    output[0] = new char[] { 1093 };
                    break;
                }
                break;
            }
            break;
        }
        break;
      case 'j':

        switch (reader.read()) {
          case 'c':

            switch (reader.read()) {
              case 'y':

                switch (reader.read()) {
                  case ';':
                    output[0] = new char[] { 1116 };
                    break;
                }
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
                    output[0] = new char[] { 55349, 56668 };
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
                    output[0] = new char[] { 55349, 56512 };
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
