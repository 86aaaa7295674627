// Stand-in for AIHelp's user profile: name, server id, tags and custom data.
package net.aihelp.config;

public final class UserConfig {
    public final String userName;
    public final String serverId;
    public final String userTags;
    public final String customData;

    UserConfig(Builder b) {
        userName = b.userName;
        serverId = b.serverId;
        userTags = b.userTags;
        customData = b.customData;
    }

    public static final class Builder {
        String userName;
        String serverId;
        String userTags;
        String customData;

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
