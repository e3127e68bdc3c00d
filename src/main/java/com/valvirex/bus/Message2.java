/*
 * A message with a type code (what), up to three int arguments and an optional object. The
 * constructor is private, so the obtain overloads are the only way to build one. Each obtain
 * allocates a new instance, with no pooling.
 */
package com.valvirex.bus;

import android.os.Bundle;

import java.util.Locale;

public final class Message2 {

    private int what;
    private int arg1;
    private int arg2;
    private int arg3;
    private Object obj;
    private Bundle bundle;

    private Message2() {
    }

    public static Message2 obtain(int what) {
        // Any int argument that isn't given is set to Integer.MIN_VALUE. For example, obtain(5)
        // gives what=5, arg1=arg2=arg3=MIN_VALUE and obj=null.
        return obtain(what, Integer.MIN_VALUE, Integer.MIN_VALUE, null);
    }

    public static Message2 obtain(int what, int arg1) {
        return obtain(what, arg1, Integer.MIN_VALUE, null);
    }

    public static Message2 obtain(int what, Object obj) {
        return obtain(what, Integer.MIN_VALUE, Integer.MIN_VALUE, obj);
    }

    public static Message2 obtain(int what, int arg1, Object obj) {
        return obtain(what, arg1, Integer.MIN_VALUE, obj);
    }

    public static Message2 obtain(int what, int arg1, int arg2, Object obj) {
        return obtain(what, arg1, arg2, Integer.MIN_VALUE, obj);
    }

    /**
     * Every other overload delegates here. Fields are written only during creation and have no
     * setters, so a message does not change after obtain returns.
     */
    public static Message2 obtain(int what, int arg1, int arg2, int arg3, Object obj) {
        Message2 msg = new Message2();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.arg3 = arg3;
        msg.obj = obj;
        return msg;

    }

    public int what() {
        return what;
    }

    public int arg1() {
        return arg1;
    }

    public int arg2() {
        return arg2;
    }

    public int arg3() {
        return arg3;
    }

    public Object obj() {
        return obj;
    }

    @Override
    public String toString() {
        // Locale.US keeps the %d digits in ASCII whatever the device locale is.
        return String.format(Locale.US, "Msg{what: %d, arg1: %d, arg2: %d, obj: %s, bundle: {%s}}",
                what, arg1, arg2, obj, bundle);
    }
}
