/*
 * Declares three shared String constants that the implementing classes inherit as keys.
 */
package app.settings;

public interface ConfigKeys
{

    public static final String KEY_PRIMARY = "";
    public static final String KEY_SECONDARY = "";
    public static final String KEY_TERTIARY = "";

}
