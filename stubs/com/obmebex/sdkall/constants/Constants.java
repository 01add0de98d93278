// Stand-in for the sdkall aggregator host framework that loads the channel plug-in QYRequest (the host is not rebuilt):
// keeps the debug and log flags and the channel it is given.
package com.obmebex.sdkall.constants;

public class Constants {

    private static final Constants INSTANCE = new Constants();

    public static String channel;

    public boolean debug;
    public boolean logFlag;

    public static Constants getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogFalg(boolean logFlag) {
        this.logFlag = logFlag;
    }
}
