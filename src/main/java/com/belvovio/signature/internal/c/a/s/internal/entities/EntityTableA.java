/*
 * Resolves a small, fixed set of character sequences to the chars they stand for, using a
 * hard-coded trie. Each nested switch calls reader.read() once more and compares that single char,
 * and a sequence counts as a match only when its last char is ';'. The one public method treats
 * its one-slot array as an out-parameter, so a caller learns of a match by checking output[0] for
 * null after the call. Nothing is kept between calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

public final class EntityTableA {
  /**
   * Reads at most six chars from reader, the depth of the longest path, and stops at the first
   * char that fits no branch. This method does not put any read chars back, so the caller decides
   * where reading resumes. Results are new arrays of one or two chars, so callers must take the
   * length from the array.
   */
  public static void lookupEntity(EntityDecoder.CharSource reader, char[][] output) {
    // Cleared first so that any mismatch, including an unknown first char, leaves null rather than
    // a value from an earlier call.
    output[0] = null;

    switch (reader.read()) {
      case 'c':

        switch (reader.read()) {
          case 'i':

            switch (reader.read()) {
              case 'r':

                switch (reader.read()) {
                  case 'c':

                    switch (reader.read()) {
                      case ';':
                        // Example: the chars 'c','i','r','c',';' reach this case and yield the
                        // single char 373. Stopping at 'c','i','r','c' with any other fifth char
                        // leaves output[0] null.
                        output[0] = new char[] { 373 };
                        break;
                    }
                    break;
                }
                break;
            }
            break;
        }
        break;
      case 'e':

        switch (reader.read()) {
          case 'd':

            switch (reader.read()) {
              case 'b':

                switch (reader.read()) {
                  case 'a':

                    switch (reader.read()) {
                      case 'r':

                        switch (reader.read()) {
                          case ';':
                            output[0] = new char[] { 10847 };
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
              case 'g':

                switch (reader.read()) {
                  case 'e':

                    // After 'e','d','g','e' the next char chooses between two results: ';' gives
                    // 8743 at once, while 'q' needs one more ';' to give 8793.
                    switch (reader.read()) {
                      case ';':
                        output[0] = new char[] { 8743 };
                        break;
                      case 'q':

                        switch (reader.read()) {
                          case ';':
                            output[0] = new char[] { 8793 };
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
            }
            break;
          case 'i':

            switch (reader.read()) {
              case 'e':

                switch (reader.read()) {
                  case 'r':

                    switch (reader.read()) {
                      case 'p':

                        switch (reader.read()) {
                          case ';':
                            // Gives 8472, the same value as the short path 'p',';' below, so two
                            // different sequences resolve alike.
                            output[0] = new char[] { 8472 };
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
      case 'f':

        switch (reader.read()) {
          case 'r':

            switch (reader.read()) {
              case ';':
                // A two-element result, which is why output[0] is an array and not a single char.
                output[0] = new char[] { 55349, 56628 };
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
                    output[0] = new char[] { 55349, 56680 };
                    break;
                }
                break;
            }
            break;
        }
        break;
      case 'p':

        switch (reader.read()) {
          case ';':
            output[0] = new char[] { 8472 };
            break;
        }
        break;
      case 'r':

        switch (reader.read()) {
          case ';':
            // A bare 'r',';' and the longer 'r','e','a','t','h',';' both yield 8768. The ';' and
            // 'e' cases test different chars, so their order does not matter.
            output[0] = new char[] { 8768 };
            break;
          case 'e':

            switch (reader.read()) {
              case 'a':

                switch (reader.read()) {
                  case 't':

                    switch (reader.read()) {
                      case 'h':

                        switch (reader.read()) {
                          case ';':
                            output[0] = new char[] { 8768 };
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
      case 's':

        switch (reader.read()) {
          case 'c':

            switch (reader.read()) {
              case 'r':

                switch (reader.read()) {
                  case ';':
                    output[0] = new char[] { 55349, 56524 };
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
