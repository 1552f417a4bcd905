/*
 * Holds two mutable static URLs: an app download page and a version-lookup endpoint.
 */
package obtatia.cn.eyetest.api;

public class BaseUrl {
    public static String apkDownLoad = "https://www.pgyer.com/";
    public static String apkVersion = "https://www.pgyer.com/apiv2/app/getByShortcut";
}
