/*
 * Supplies localized UI strings, looked up by key and by the lowercased XHBean.language tag. init
 * loads the bundled default table first. It then downloads a fresh table when the stored
 * language_version differs from the given version, or otherwise reads the copy cached under
 * XH_GAME in the app's files directory. A successful download replaces the in-memory table,
 * rewrites the cache file and records the version. getString falls back to the key itself when no
 * text is found. A context must be set, by init or setDefaultContext, before the default table can
 * load.
 */
package xh.overseas.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import xh.overseas.base.bean.XHBean;
import xh.overseas.base.callback.XHHttpCallback;
import xh.overseas.base.constants.XHConstant;
import xh.overseas.base.http.XHHttpClient;
import xh.overseas.base.utils.XHDebugUtils;
import xh.overseas.base.utils.XHFileUtils;
import xh.overseas.base.utils.XHSaveDataUtils;
import xh.overseas.report.AliErrorReport;
import xh.overseas.report.AliReport;

/**
 * 多语言助手类
 *
 */
public class XHLanguageHelper {

    private static final String FILE_PATH = "XH_GAME";
    private static final String FILE_NAME = "xh_language_default.json";
    private static final String LANGUAGE_VERSION_KEY = "language_version";
    /**
     * Lowercased language tag copied from XHBean.language by init; it stays null until init runs.
     */
    private String mLangeAreaTag;
    /**
     * Table shape: each top-level key maps to an object of language tag to text, which getString
     * reads as table[key][tag].
     */
    private JSONObject mLangeJson;
    private Context mContext;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class InnerHolder {
        private static final XHLanguageHelper sInstance = new XHLanguageHelper();
    }

    public static XHLanguageHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void setDefaultContext(Context context){
        mContext = context;
    }

    /**
     * 根据版本号取加载语言
     *
     * @param context 上下文
     * @param version 版本号
     */
    public void init(Context context, String version) {
        String cacheVersion = XHSaveDataUtils.getInstance().readData(LANGUAGE_VERSION_KEY);
              mContext = context;
              mLangeAreaTag = XHBean.language;
              // Locale.ROOT keeps lowercasing independent of the device locale, so the same tag is
              // produced on every device.
              mLangeAreaTag = mLangeAreaTag.toLowerCase(Locale.ROOT);
        //拼接应用内部存储路径
        File relativeFile = new File(FILE_PATH, FILE_NAME);
        File absoluteFile = new File(context.getFilesDir(), relativeFile.getPath());
        //创建目录
        absoluteFile.getParentFile().mkdirs();
        //初始化本地默认的多语言
        initDefault();
        // A version mismatch triggers a download. Meanwhile the default table loaded just above
        // serves lookups until success replaces it.
        if (!cacheVersion.equals(version)) {
            AliReport.getInstance().eventReport("language_up_date_" + version);
            getLanguageFromNet(absoluteFile, version);
        } else {
            //先判断本地文件是否存在
            if (absoluteFile.exists()) {
                //如果存在，读取本地
                try {
                    //noinspection DuplicateExpressions
                    try (BufferedReader reader = new BufferedReader(new FileReader(absoluteFile))) {
                        String line;
                        StringBuilder stringBuilder = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        XHDebugUtils.d("XHLangeHelper : " + stringBuilder);
                        // A successful read replaces the default table loaded earlier in init.
                        mLangeJson = new JSONObject(stringBuilder.toString());
                        AliReport.getInstance().eventReport("language_init_from_file_success");
                    }
                } catch (Exception e) {
                    XHDebugUtils.e("XHLangeHelper file.exists : " + e.getMessage());
                    AliErrorReport.getInstance().errorReport("absoluteFile:" + relativeFile
                            , "读取本地缓存失败：" +e.getMessage());
                    //重新从网络拉取
                    absoluteFile.delete();
                    // If the delete succeeds, the retry finds no file and takes the network
                    // branch, so this recursion goes one level deeper.
                    init(context, version);
                }
            } else {
                //如果不存在
                //从服务器拉取语言
                getLanguageFromNet(absoluteFile, version);
            }
        }
    }

    /**
     * 从服务器拉取数据
     */
    private void getLanguageFromNet(File absoluteFile, String version) {
        // The request is asynchronous, and the table and stored version change only inside
        // success. After an error or an unparsable payload the version stays unchanged, so the
        // next init with the same version downloads again.
        AliReport.getInstance().eventReport("language_from_net");
        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", "andorid");
        XHHttpClient.post(XHConstant.URL_HOST + XHConstant.URL_API_LANG_ANDROID, params, new XHHttpCallback() {
            @Override
            public void success(String data) {
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(absoluteFile))) {
                    mLangeJson = new JSONObject(data);
                    //分批写入本地文件
                    int index = 0;
                    // Writes the response in 1024-character slices; for example, a 2500-character
                    // response is written as 1024, 1024 and 452 characters.
                    int step = 1024; //每次处理1024个字符
                    int length = data.length();
                    while (index < length) {
                        int nextIndex = Math.min(index + step, length);
                        String sub = data.substring(index, nextIndex);
                        writer.write(sub);
                        index = nextIndex;
                    }
                    writer.flush();
                    // The version is saved only after the whole response has been written and
                    // flushed.
                    XHSaveDataUtils.getInstance().saveData(LANGUAGE_VERSION_KEY, version);
                    XHDebugUtils.d("XHLangeHelper form URL_API_LANG_ANDROID: " + mLangeJson.toString());
                    AliReport.getInstance().eventReport("language_from_net_success");
                } catch (Exception e) {
                    XHDebugUtils.e("XHLangeHelper : " + e.getMessage());
                    AliErrorReport.getInstance().errorReport(XHConstant.URL_API_LANG_ANDROID, e.getMessage());
                }
            }

            @Override
            public void error(String msg) {
                XHDebugUtils.e("XHLangeHelper error : " + msg);
            }
        });
    }

    /**
     * Uses the tag set by init, which is null if init has not run.
     */
    public String getString(String key) {
        return getString(key, mLangeAreaTag);
    }

    /**
     * If no table is present, the default load is tried again first. The finally block replaces
     * any empty result with the key, so getString("sure") returns "sure" when either the key or
     * its language entry is missing.
     */
    private String getString(String key, String langeAreaTag) {
        if (mLangeJson == null) {
            initDefault();
        }
        String str = "";
        try {
            if (mLangeJson != null) {
                JSONObject jsonObject = mLangeJson.optJSONObject(key);
                if (jsonObject != null) {
                    //noinspection UnnecessaryLocalVariable
                    str = jsonObject.optString(langeAreaTag);
                }
            }
        } finally {
            if (TextUtils.isEmpty(str)) {
                str = key;
            }
        }
        return str;
    }

    private void initDefault() {
        try {
            // Reads the bundled default file through XHFileUtils using mContext. Only
            // JSONException is caught, and on that failure mLangeJson keeps its previous value.
            String jsonStr = XHFileUtils.readFile(mContext, FILE_NAME);
            mLangeJson = new JSONObject(jsonStr);
        } catch (JSONException e) {
            XHDebugUtils.e("获取默认语言 出错");
            AliErrorReport.getInstance().errorReport("initDefaultLanguage", "获取默认语言出错：" + e.getMessage());
        }
    }
}
