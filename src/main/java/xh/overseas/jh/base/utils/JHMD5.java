/*
 * Builds a request signature. The entries are sorted by key, joined as key=value pairs with &,
 * followed by the secret key, lowercased as a whole and hashed with MD5 into 32 lowercase hex
 * characters. md5 does the joining, getMD5 hashes the bytes, and digest turns the 16 digest bytes
 * into text through hexDigits.
 */
package xh.overseas.jh.base.utils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import xh.overseas.jh.base.constants.JHConstants;

public class JHMD5 {

    public static String md5(Map<String, Object> paramsMap, String appKey) {
        List<Map.Entry<String, Object>> infoIds = new ArrayList<>(paramsMap.entrySet());
        //排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                // String.compareTo orders by character code, so uppercase keys sort before
                // lowercase ones and "channel" comes before "channel_flag" because it is a shorter
                // prefix.
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        JHDebugUtils.i(" 签名前排序===>>>" + infoIds.toString());


        StringBuilder stringBuilder = new StringBuilder();

        for (Map.Entry<String, Object> entry : infoIds) {
            //判断
            if (entry.getKey() == null && entry.getKey() == "") {
                continue;
            }
            String key = entry.getKey();
            //判断参数
            Object value = entry.getValue();
            // Entries whose value is null or whose string form is empty are skipped; for example,
            // {game_id=7, channel=A, oaid=""} joins as "channel=A&game_id=7&" before the trailing
            // & is removed.
            if (value == "null" || value == "" || value == null || String.valueOf(value).length() == 0) {
                continue;
            }
            stringBuilder.append(key + "=" + paramsMap.get(key) + "&");
        }
//删除末尾的&符号
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        // 日志中不输出签名密钥
        JHDebugUtils.i("签名排序后小写" + "===>>>" + stringBuilder.toString().toLowerCase(Locale.ROOT));
        // With no usable entries the builder was empty and the removal of the trailing & threw
        // StringIndexOutOfBoundsException. JHConstants.appKey is appended right after the last
        // value, with no separator.
        stringBuilder.append(JHConstants.appKey);

        // Lowercasing covers keys, values and key together, so values that differ only in case
        // produce the same signature.
        String lowerStr = stringBuilder.toString().toLowerCase(Locale.ROOT);


        String md5Str = getMD5(lowerStr).trim();
        JHDebugUtils.i("签名排序小写后md5" + "===>>>" + md5Str);
        return md5Str;
    }

    /**
     * 用来将字节转换成 16 进制表示的字符
     */

    static char hexDigits[] = {'0', '1', '2', '3', '4', '5',

            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * MD5加密
     *
     * @param pwd 待加密的内容
     * @return MD5加密后的内容
     */

    private static final String getMD5(String pwd) {

        try {

            // 返回实现指定摘要算法的 MessageDigest 对象
            byte[] strTemp = pwd.getBytes();

            MessageDigest mdTemp = MessageDigest.getInstance("MD5");

            mdTemp.update(strTemp);
            return digest(mdTemp);

        } catch (Exception e) {
            System.out.println("Error:" + e.getMessage());
        }
        return null;
    }

    private static String digest(MessageDigest md) {

        byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数,

        // 用字节表示就是 16 个字节
        char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，
        int k = 0; // 表示转换结果中对应的字符位置
        for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节, // 转换成 16 进制字符的转换
            byte byte0 = tmp[i]; // 取第 i 个字节
            // Example: byte 0xA3 is -93 as a signed byte; after the shift and mask the high nibble
            // is 10, giving 'a', and the low nibble is 3, giving '3'.
            str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换,
            // >>> 为逻辑右移，将符号位一起右移
            str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
        }
        return new String(str); // 换后的结果转换为字符串

    }
}
