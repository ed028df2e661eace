/*
 * Builds a request signature from a parameter map. Entries are sorted by key, and those with empty
 * values are dropped. The rest are joined as key=value pairs with "&", XHBean.appKey is appended,
 * and the whole string is lowercased. md5 hashes that string to lowercase hex through getMD5 and
 * digest, while md5PreStr returns the unhashed string after removing "sign" from the map.
 */
package xh.overseas.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import xh.overseas.base.bean.XHBean;

public class XHMD5 {

    /**
     * 生成md5签名串
     *
     * @param paramsMap 所有参数
     * @param appKey    未使用，签名使用XHBean.appKey
     * @return 小写后的md5签名
     */

    public static String md5(Map<String, Object> paramsMap, String appKey) {
        // Copies the entries into a list so they can be sorted by key with String.compareTo,
        // giving the same order whatever the map's iteration order.
        List<Map.Entry<String, Object>> info = new ArrayList<Map.Entry<String, Object>>(paramsMap.entrySet());
        Collections.sort(info, new Comparator<Map.Entry<String, Object>>() {
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        XHDebugUtils.i(" 签名前排序===>>>" + info.toString());
        StringBuilder md5PreStr = new StringBuilder();
        for (Map.Entry<String, Object> entry : info) {
            if (entry.getKey() == null && entry.getKey() == "") {

            } else {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries whose value is null or whose String.valueOf form has length zero are
                // left out of the signed string.
                if (value == "null" || value == "" || value == null || String.valueOf(value).length() == 0) {

                } else {
                    // Example: {b=2, a=1, c=""} sorts to a, b, c, skips c and builds "a=1&b=2&";
                    // the trailing "&" is removed next and the appKey is appended before
                    // lowercasing.
                    md5PreStr.append(key + "=" + paramsMap.get(key) + "&");
                }
            }
        }
        //去掉最后字符 &
        md5PreStr.deleteCharAt(md5PreStr.length() - 1);
        // If no entry was appended, the builder is empty and the deleteCharAt(-1) just above
        // throws StringIndexOutOfBoundsException.
        md5PreStr.append(XHBean.appKey);
        String sign = md5PreStr.toString().toLowerCase(Locale.ROOT);
        XHDebugUtils.i("签名排序后小写===>>>" + sign);
        // The result is 32 hex characters, since MD5 yields 16 bytes.
        String md5sign = getMD5(sign).trim();
        XHDebugUtils.i("签名排序小写后md5===>>>" + md5sign);
        return md5sign;
    }

    /**
     * 生成签名前的原始串（未做md5）
     *
     * @param paramsMap 所有参数(会移除sign字段)
     * @return 小写后的待签名串
     */

    public static String md5PreStr(Map<String, Object> paramsMap) {
        // This mutates the caller's map: its "sign" entry is gone after the call. md5 does not
        // remove it, so a "sign" key passed there is included in the hash.
        paramsMap.remove("sign");
        List<Map.Entry<String, Object>> info = new ArrayList<Map.Entry<String, Object>>(paramsMap.entrySet());
        Collections.sort(info, new Comparator<Map.Entry<String, Object>>() {
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        XHDebugUtils.i(" 签名前排序===>>>" + info.toString());
        StringBuilder md5PreStr = new StringBuilder();
        for (Map.Entry<String, Object> entry : info) {
            if (entry.getKey() == null && entry.getKey() == "") {

            } else {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == "null" || value == "" || value == null || String.valueOf(value).length() == 0) {

                } else {
                    md5PreStr.append(key + "=" + paramsMap.get(key) + "&");
                }
            }
        }
        //去掉最后字符 &
        md5PreStr.deleteCharAt(md5PreStr.length() - 1);
        md5PreStr.append(XHBean.appKey);
        String sign = md5PreStr.toString().toLowerCase(Locale.ROOT);
        XHDebugUtils.i("签名排序后小写===>>>" + sign);
        return sign;
    }

    /**
     * Encodes the string as UTF-8 and hashes it with MD5. Any exception is printed and null is
     * returned.
     */
    private final static String getMD5(String s) {
        try {
            // Create MD5 Hash
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            return digest(digest);

        } catch (Exception e) {
            System.out.println("Error:" + e.getMessage());
            return null;
        }
    }

    // Create Hex String
    static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Turns each digest byte into two hex characters, high nibble first.
     */
    private static String digest(MessageDigest digest) {
        byte[] bytes = digest.digest();
        char[] chars = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            // b is widened to int with its sign, but masking with 0xf keeps only the nibble.
            // Example: byte 0xA5 (-91) gives 0xA then 5, so "a5".
            chars[index++] = hexDigits[b >>> 4 & 0xf];
            chars[index++] = hexDigits[b & 0xf];
        }
        return new String(chars);
    }
}
