/*
 * Groups the current user's main data: a key string, a nested UserInfoBean with id, nickname,
 * avatar, phone and membership state, a linked account name, a membership id, and an lcapp value
 * typed by UpdateInfoBean's nested class. All values are stored as given through plain accessors,
 * and nested beans stay null until they are set.
 */
package com.jz.jzfq.model;

public class UserMainInfoBean {

    /**
     * security_key is held as a plain String and returned unchanged by its getter.
     */
    private String security_key;
    private UserInfoBean user_info;
    private String wechat_name;
    /**
     * fin_vip_id is a String at this level, while the user's is_fin_vip is an int, so the two are
     * not compared or derived from each other here.
     */
    private String fin_vip_id;
    /**
     * lcapp reuses the nested LcappBean type from UpdateInfoBean, so any change to that class
     * changes this field's shape too.
     */
    private UpdateInfoBean.LcappBean lcapp;

    public String getSecurity_key() {
        return security_key;
    }

    public void setSecurity_key(String security_key) {
        this.security_key = security_key;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public String getWechat_name() {
        return wechat_name;
    }

    public void setWechat_name(String wechat_name) {
        this.wechat_name = wechat_name;
    }

    public String getFin_vip_id() {
        return fin_vip_id;
    }

    public void setFin_vip_id(String fin_vip_id) {
        this.fin_vip_id = fin_vip_id;
    }

    public UpdateInfoBean.LcappBean getLcapp() {
        return lcapp;
    }

    public void setLcapp(UpdateInfoBean.LcappBean lcapp) {
        this.lcapp = lcapp;
    }

    /**
     * user_id is a String here, so it cannot be compared with int ids elsewhere without
     * conversion.
     */
    public static class UserInfoBean {

        private String user_id;
        private String nickname;
        private String avatarurl;
        private String phone;
        /**
         * is_fin_vip is an int with no range check and reads 0 when absent.
         */
        private int is_fin_vip;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public void setAvatarurl(String avatarurl) {
            this.avatarurl = avatarurl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getIs_fin_vip() {
            return is_fin_vip;
        }

        public void setIs_fin_vip(int is_fin_vip) {
            this.is_fin_vip = is_fin_vip;
        }
    }
}
