/*
 * Holds one public static boolean that any code may read or set.
 */
package app.strings;

/** Obfuscation flag of the string helpers; stays false. */
public class Toggles {

    public static boolean flag;
}
