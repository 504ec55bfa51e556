package com.zentetor.bluetooth.util;

/** 门禁蓝牙地址与十六进制转换。 */
public class ZH16 {

    /** 当前门禁的 MAC 地址 */
    public static String address = "";
    /** 当前门禁的蓝牙名称 */
    public static String Lyname = "";

    /** "A1B2" -> {0xA1, 0xB2}，冒号等非十六进制字符先去掉 */
    public static byte[] hexStringToBytes(String hex) {
        String s = hex.replaceAll("[^0-9A-Fa-f]", "");
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
