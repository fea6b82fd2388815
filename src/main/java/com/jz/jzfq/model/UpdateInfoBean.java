/*
 * Wraps a single nested LcappBean with seven fields: four Strings (lc_apklink, lc_version,
 * lc_updatemsg, lc_updaturl) and three ints (lc_versioncode, lc_update, lc_forceupdate). The outer
 * getter returns null until setLcapp is called, so callers must check it before reading any nested
 * field.
 */
package com.jz.jzfq.model;

public class UpdateInfoBean {

    private LcappBean lcapp;

    public LcappBean getLcapp() {
        return lcapp;
    }

    public void setLcapp(LcappBean lcapp) {
        this.lcapp = lcapp;
    }

    /**
     * Static nested class, so it can be created without an UpdateInfoBean instance and holds no
     * reference to one.
     */
    public static class LcappBean {

        private String lc_apklink;
        /**
         * lc_versioncode is an int while lc_version is a String, so only the code can be compared
         * numerically.
         */
        private int lc_versioncode;
        private String lc_version;
        /**
         * lc_update and lc_forceupdate are separate ints; nothing here ties one to the other, and
         * both read as 0 when unset.
         */
        private int lc_update;
        private int lc_forceupdate;
        private String lc_updatemsg;
        private String lc_updaturl;

        public String getLc_apklink() {
            return lc_apklink;
        }

        public void setLc_apklink(String lc_apklink) {
            this.lc_apklink = lc_apklink;
        }

        public int getLc_versioncode() {
            return lc_versioncode;
        }

        public void setLc_versioncode(int lc_versioncode) {
            this.lc_versioncode = lc_versioncode;
        }

        public String getLc_version() {
            return lc_version;
        }

        public void setLc_version(String lc_version) {
            this.lc_version = lc_version;
        }

        public int getLc_update() {
            return lc_update;
        }

        public void setLc_update(int lc_update) {
            this.lc_update = lc_update;
        }

        public int getLc_forceupdate() {
            return lc_forceupdate;
        }

        public void setLc_forceupdate(int lc_forceupdate) {
            this.lc_forceupdate = lc_forceupdate;
        }

        public String getLc_updatemsg() {
            return lc_updatemsg;
        }

        public void setLc_updatemsg(String lc_updatemsg) {
            this.lc_updatemsg = lc_updatemsg;
        }

        public String getLc_updaturl() {
            return lc_updaturl;
        }

        public void setLc_updaturl(String lc_updaturl) {
            this.lc_updaturl = lc_updaturl;
        }
    }
}
