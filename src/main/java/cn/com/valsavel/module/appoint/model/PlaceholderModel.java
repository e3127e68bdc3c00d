/*
 * Empty class with no fields or methods.
 */
package cn.com.valsavel.module.appoint.model;

public class PlaceholderModel {}
