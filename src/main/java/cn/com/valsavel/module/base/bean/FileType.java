/*
 * Nine resource categories, ending with the catch-all OTHER constant.
 */
package cn.com.valsavel.module.base.bean;

public enum FileType {
    IMAGE,
    AUDIO,
    VIDEO,
    H5,
    PDF,
    PPT,
    WORD,
    EXCEL,
    OTHER
}
