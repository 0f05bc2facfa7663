package com.talnenix.urljump;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int fl_splash = 2131296765;
        public static final int iv_splash = 2131296842;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_splash = 2131492894;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820721;

        private string() {
        }
    }

    public static final class xml {
        public static final int file_paths_jp = 2132017154;

        private xml() {
        }
    }
}
