/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.jz.jzfq.model;

public class SupportBean {
}
