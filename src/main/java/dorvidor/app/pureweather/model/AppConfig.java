/*
 * Plain holder for ad switches: a master boolean flag and one int setting for each ad slot
 * (splash, two feeds, interstitial), with getters, setters and a readable string for logging.
 */
package dorvidor.app.pureweather.model;

public class AppConfig {

    private boolean adStatus; // 广告总开关
    private int adSplash; // 开屏广告
    /**
     * adFeed1 and adFeed2 carry no label; like the other int fields they stay 0 until a setter
     * fills them.
     */
    private int adFeed1;
    private int adFeed2;
    private int adCp; // 插页广告

    /**
     * The boolean getter uses the get prefix rather than is.
     */
    public boolean getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(boolean adStatus) {
        this.adStatus = adStatus;
    }

    public int getAdSplash() {
        return adSplash;
    }

    public void setAdSplash(int adSplash) {
        this.adSplash = adSplash;
    }

    public int getAdFeed1() {
        return adFeed1;
    }

    public void setAdFeed1(int adFeed1) {
        this.adFeed1 = adFeed1;
    }

    public int getAdFeed2() {
        return adFeed2;
    }

    public void setAdFeed2(int adFeed2) {
        this.adFeed2 = adFeed2;
    }

    public int getAdCp() {
        return adCp;
    }

    public void setAdCp(int adCp) {
        this.adCp = adCp;
    }

    /**
     * Prints every field, so any field added later must be added here too.
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "adStatus=" + adStatus +
                ", adSplash=" + adSplash +
                ", adFeed1=" + adFeed1 +
                ", adFeed2=" + adFeed2 +
                ", adCp=" + adCp +
                '}';
    }
}
