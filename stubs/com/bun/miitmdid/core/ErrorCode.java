// Stand-in for the MSA (MIIT mdid) OAID SDK error codes, the phone's OAID service is not present here.
package com.bun.miitmdid.core;

public class ErrorCode {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    // 结果通过 IIdentifierListener 异步返回
    public static final int INIT_ERROR_RESULT_DELAY = 1008614;
}
