/*
 * Holds a single tag name and is Serializable, so it can be put into an Intent or Bundle.
 */
package com.jz.jzfq.model;

import java.io.Serializable;

public class TagListBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
