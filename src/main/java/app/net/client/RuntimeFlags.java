/*
 * Holds one public static boolean that any code may read or set.
 */
package app.net.client;

/** Obfuscation flag of the clients; stays false. */
public class RuntimeFlags {

    public static boolean bypass;
}
