package com.jp;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name=2131820721;
        public static final int jp_sync_authority_j=2131820811;

        public static final int jp_account_type=2131820809;
        public static final int jp_sync_authority=2131820810;

        private string() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623947;

        private mipmap() {
        }
    }

    public static final class xml {
        public static final int a_authenticator = 2132017152;
        public static final int a_sync_adapter = 2132017153;

        public static final int j_sync_adapter=2132017156;

        private xml() {
        }
    }
}
