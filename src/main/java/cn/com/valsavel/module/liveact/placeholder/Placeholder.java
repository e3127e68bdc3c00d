/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.valsavel.module.liveact.placeholder;

public class Placeholder {

}
