/*
 * Holds an exam's name, its test_rule text and an is_exam int flag, with plain getters and
 * setters; an unset is_exam reads as 0.
 */
package com.jz.jzfq.model;

public class ExamDetailBean {

    private String name;
    private String test_rule;
    private int is_exam;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTest_rule() {
        return test_rule;
    }

    public void setTest_rule(String test_rule) {
        this.test_rule = test_rule;
    }

    public int getIs_exam() {
        return is_exam;
    }

    public void setIs_exam(int is_exam) {
        this.is_exam = is_exam;
    }
}
