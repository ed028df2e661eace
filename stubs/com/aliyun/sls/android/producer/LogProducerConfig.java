// Stand-in for the Aliyun Log Service producer (com.aliyun.sls.android.producer): where logs go.
// Only the persistent file path is used (see LogProducerClient); the other settings are accepted
// and ignored.
package com.aliyun.sls.android.producer;

public class LogProducerConfig {
    volatile String persistentFilePath;

    public LogProducerConfig(String endpoint, String project, String logstore, String accessKeyId,
            String accessKeySecret) throws LogProducerException {
        if (endpoint == null || project == null || logstore == null) {
            throw new LogProducerException("endpoint, project and logstore are required");
        }
    }

    public void setPersistentFilePath(String path) {
        persistentFilePath = path;
    }

    public void setTopic(String topic) {
    }

    public void addTag(String key, String value) {
    }

    public void setPacketLogBytes(int bytes) {
    }

    public void setPacketLogCount(int count) {
    }

    public void setPacketTimeout(int millis) {
    }

    public void setMaxBufferLimit(int bytes) {
    }

    public void setSendThreadCount(int count) {
    }

    public void setPersistent(int persistent) {
    }

    public void setPersistentForceFlush(int forceFlush) {
    }

    public void setPersistentMaxFileCount(int count) {
    }

    public void setPersistentMaxFileSize(int bytes) {
    }

    public void setPersistentMaxLogCount(int count) {
    }
}
