/*
 * Holds the result of a finished test. It has the score and its tip text, task and camp names,
 * poster and QR code image references, a read count, a resubmission value, and the per-question
 * explanations. Fields are stored as given, with no scoring done here.
 */
package com.jz.jzfq.model;

import java.util.List;

public class TestAnalyzeBean {

    /**
     * score is an int, so the value is stored as given and an unset score reads as 0.
     */
    private int score;
    private String task_name;
    private String camp_name;
    private String score_tips;
    private String poster;
    private String qrcode;
    private int read_count;
    /**
     * homework_resubmit is stored as a plain int; this class does not interpret any particular
     * value.
     */
    private int homework_resubmit;
    /**
     * explain reuses TestListBean.ListBean, so each explained question has the same fields as a
     * question in the test list, including the chosen and correct answers. The list stays null
     * until set.
     */
    private List<TestListBean.ListBean> explain;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getCamp_name() {
        return camp_name;
    }

    public void setCamp_name(String camp_name) {
        this.camp_name = camp_name;
    }

    public String getScore_tips() {
        return score_tips;
    }

    public void setScore_tips(String score_tips) {
        this.score_tips = score_tips;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public int getHomework_resubmit() {
        return homework_resubmit;
    }

    public void setHomework_resubmit(int homework_resubmit) {
        this.homework_resubmit = homework_resubmit;
    }

    public List<TestListBean.ListBean> getExplain() {
        return explain;
    }

    public void setExplain(List<TestListBean.ListBean> explain) {
        this.explain = explain;
    }
}
