/* Stand-in for the ADSuyi ad SDK, which no registry serves: plain placeholder ads, no network. */
package cn.admobiletop.adsuyi.config;

public class ADSuyiInitConfig {

    public String appId;
    public boolean debug, agreePrivacyStrategy, canUseOaid, filterThirdQuestion;

    public static class Builder {
        private final ADSuyiInitConfig config = new ADSuyiInitConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder debug(boolean debug) { config.debug = debug; return this; }
        public Builder agreePrivacyStrategy(boolean agree) { config.agreePrivacyStrategy = agree; return this; }
        public Builder isCanUseOaid(boolean canUse) { config.canUseOaid = canUse; return this; }
        public Builder filterThirdQuestion(boolean filter) { config.filterThirdQuestion = filter; return this; }
        public ADSuyiInitConfig build() { return config; }
    }
}
