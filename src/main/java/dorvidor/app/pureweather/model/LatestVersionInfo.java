/*
 * Response of AppApi.getLatestVersion; versionCode is an int that can be compared against the
 * installed build.
 */
package dorvidor.app.pureweather.model;

/** The newest published version of the app. */
public class LatestVersionInfo {

    public int versionCode;
    public String versionName;
    public String description;
    public String downloadUrl;
}
