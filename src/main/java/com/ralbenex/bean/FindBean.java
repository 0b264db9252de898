/*
 * Empty bean with no fields or methods.
 */
package com.ralbenex.bean;

public class FindBean {

}
