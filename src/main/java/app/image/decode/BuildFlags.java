/*
 * Public static flag with no initializer, so it is false until assigned.
 */
package app.image.decode;

/**
 * The build flag that this package's tables test; it stays false.
 */
public class BuildFlags {
	public static boolean flag;
}
