/* Stand-in for the simple-fb library's configuration: the app id, namespace and permissions. */
package com.sromku.simple.fb;

import java.util.Arrays;

public class SimpleFacebookConfiguration {
    private final Builder builder;

    private SimpleFacebookConfiguration(Builder builder) {
        this.builder = builder;
    }

    @Override
    public String toString() {
        return "appId=" + builder.appId + " namespace=" + builder.namespace + " permissions="
                + Arrays.toString(builder.permissions) + " allAtOnce=" + builder.allAtOnce;
    }

    public static class Builder {
        private String appId;
        private String namespace;
        private Permission[] permissions;
        private boolean allAtOnce;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setAskForAllPermissionsAtOnce(boolean allAtOnce) {
            this.allAtOnce = allAtOnce;
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(this);
        }
    }
}
