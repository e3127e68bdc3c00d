package com.pelnevo.easysocket.log;

/**
 * Stand-in for the EasySocket library's log.SocketLog (the library is not served): the same log
 * as util.SocketLog, under the older package name that CmdManager imports.
 */
public class SocketLog {

    public static void log(String msg) {
        com.pelnevo.easysocket.util.SocketLog.debug(msg);
    }
}
