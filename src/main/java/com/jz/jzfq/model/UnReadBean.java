/*
 * Holds two separate int counters, remind_count and system_count, with plain accessors; both read
 * as 0 until set, and nothing here sums them.
 */
package com.jz.jzfq.model;

public class UnReadBean {


    private int remind_count;
    private int system_count;

    public int getRemind_count() {
        return remind_count;
    }

    public void setRemind_count(int remind_count) {
        this.remind_count = remind_count;
    }

    public int getSystem_count() {
        return system_count;
    }

    public void setSystem_count(int system_count) {
        this.system_count = system_count;
    }
}
