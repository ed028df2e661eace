// Stand-in for the Aliyun Log Service producer (com.aliyun.sls.android.producer): a bad producer
// configuration.
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
