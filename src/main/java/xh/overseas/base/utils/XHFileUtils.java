/*
 * Reads text files bundled in the app's assets, chiefly the channel config file. Any read failure
 * is logged and returned as an empty string.
 */
package xh.overseas.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class XHFileUtils {
    // 渠道配置文件
    private static final String CONFIG_FILE = "xh_config.json";

    /**
     * The channel config JSON from assets.
     */
    public static String readStringFromAssets(Context context) {
        return readFile(context, CONFIG_FILE);
    }

    /**
     * A file from assets as UTF-8 text, or "" when it cannot be read.
     */
    public static String readFile(Context context, String fileName) {
        // try-with-resources closes the asset stream on both paths. Bytes are gathered first and
        // decoded once, so a multi-byte UTF-8 character split across two 1024-byte reads still
        // decodes correctly.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            XHDebugUtils.e("读取文件失败:" + fileName + " " + e);
            return "";
        }
    }
}
