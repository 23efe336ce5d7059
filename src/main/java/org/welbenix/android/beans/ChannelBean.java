/*
 * Nested holders for subtitle entries, which Spark lists by code in its menu. Every field starts
 * null until its setter runs. url has a setter but no getter, so no code outside the class can
 * read it back.
 */
package org.welbenix.android.beans;

public class ChannelBean {
    public static class SourcesBean {
        public static class SubtitlesBean {
            private String code;
            private String type;
            private String url;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
