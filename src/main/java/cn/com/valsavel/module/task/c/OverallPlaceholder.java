package cn.com.valsavel.module.task.c;

/**
 * Declares no fields or methods, so its instances carry no state.
 */
public class OverallPlaceholder {

}
