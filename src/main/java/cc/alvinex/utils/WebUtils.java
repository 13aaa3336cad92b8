/*
 * Declares one public static boolean field, which starts false until assigned.
 */
package cc.alvinex.utils;

public class WebUtils {
    public static boolean a;
}
