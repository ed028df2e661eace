// Stand-in for the Aliyun Log Service producer (com.aliyun.sls.android.producer): keeps the logs it
// is given, one JSON line each, appended to the config's persistent file. No network.
package com.aliyun.sls.android.producer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.json.JSONObject;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public synchronized LogProducerResult addLog(Log log, int flush) {
        String line = new JSONObject(log.getContent()).toString();
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        LogProducerResult result = LogProducerResult.LOG_PRODUCER_OK;
        String error = "";
        try {
            File file = new File(config.persistentFilePath);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            result = LogProducerResult.LOG_PRODUCER_PERSISTENT_ERROR;
            error = e.toString();
        }
        // Calls back at once on this thread, with an empty request id and the uncompressed size
        // given as the compressed size; the Aliyun producer calls back from its send thread after
        // sending.
        callback.onCall(result.toInt(), "", error, bytes.length, bytes.length);
        return result;
    }
}
