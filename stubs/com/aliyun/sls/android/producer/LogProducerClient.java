// Stand-in for the Aliyun Log Service producer (com.aliyun.sls.android.producer): keeps the logs it
// is given, one JSON line each, appended to the config's persistent file (or kept in memory when no
// path is set). No network.
package com.aliyun.sls.android.producer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    /** Lines kept when the config has no persistent file path. */
    public final List<String> memoryLogs = Collections.synchronizedList(new ArrayList<>());

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public synchronized LogProducerResult addLog(Log log, int flush) {
        String line = new JSONObject(log.getContent()).toString();
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        LogProducerResult result = LogProducerResult.LOG_PRODUCER_OK;
        String error = "";
        String path = config.persistentFilePath;
        if (path == null || path.isEmpty()) {
            memoryLogs.add(line);
        } else {
            try {
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                Files.write(file.toPath(), bytes, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                result = LogProducerResult.LOG_PRODUCER_PERSISTENT_ERROR;
                error = e.toString();
            }
        }
        if (callback != null) {
            callback.onCall(result.toInt(), "", error, bytes.length, bytes.length);
        }
        return result;
    }
}
