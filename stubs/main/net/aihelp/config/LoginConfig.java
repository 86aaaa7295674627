// Stand-in for AIHelp's login settings: the user id and profile to log in with.
package net.aihelp.config;

public final class LoginConfig {
    public final String userId;
    public final UserConfig userConfig;

    LoginConfig(String userId, UserConfig userConfig) {
        this.userId = userId;
        this.userConfig = userConfig;
    }

    public static final class Builder {
        String userId;
        UserConfig userConfig;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserConfig(UserConfig userConfig) {
            this.userConfig = userConfig;
            return this;
        }

        public LoginConfig build() {
            return new LoginConfig(userId, userConfig);
        }
    }
}
