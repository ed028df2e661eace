// Stand-in for the Aliyun Log Service producer (com.aliyun.sls.android.producer): told the outcome
// of each log added.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
