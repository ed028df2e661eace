// Stand-in for the Aliyun Log Service producer (com.aliyun.sls.android.producer): the outcome of
// adding a log.
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK(0),
    LOG_PRODUCER_PERSISTENT_ERROR(1);

    private final int code;

    LogProducerResult(int code) {
        this.code = code;
    }

    public int toInt() {
        return code;
    }

    public static LogProducerResult fromInt(int code) {
        return code == LOG_PRODUCER_OK.code ? LOG_PRODUCER_OK : LOG_PRODUCER_PERSISTENT_ERROR;
    }
}
