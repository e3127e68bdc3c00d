package com.pelnevo.easysocket.entity.basemsg;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the EasySocket library's SuperSender (the library is not served): base class of the
 * app's messages. The body of a message is the subclass's fields as JSON (Gson), in UTF-8;
 * toString is left to the subclasses, which use it for logs.
 */
public class SuperSender implements ISender {

    @Override
    public byte[] pack() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }
}
