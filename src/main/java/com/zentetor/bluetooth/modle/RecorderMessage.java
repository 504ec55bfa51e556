package com.zentetor.bluetooth.modle;

/**
 * 门禁控制器的蓝牙报文：
 * 0xA5 | 命令 | 扩展命令 | MAC(6 字节) | 数据长度 n | 数据(n 字节) | 校验（命令到数据各字节之和的低 8 位）。
 * 命令 0x02 开门，0x80 同步时间；应答中扩展命令 0x02 表示成功。解析失败时命令为 -1。
 */
public class RecorderMessage {

    private static final int HEAD = 0xA5;
    private static final int MAC_LENGTH = 6;
    private int mCommand = -1;
    private int mCommandExt = -1;
    private byte[] mac = new byte[MAC_LENGTH];
    private byte[] mData = new byte[0];

    public int getmCommand() {
        return mCommand;
    }

    public void setmCommand(int command) {
        mCommand = command;
    }

    public int getmCommandExt() {
        return mCommandExt;
    }

    public void setmCommandExt(int commandExt) {
        mCommandExt = commandExt;
    }

    public void setMac(byte[] mac) {
        this.mac = new byte[MAC_LENGTH];
        System.arraycopy(mac, 0, this.mac, 0, Math.min(MAC_LENGTH, mac.length));
    }

    public void setmData(byte[] data) {
        mData = data.clone();
    }

    public byte[] getRawMessage() {
        byte[] raw = new byte[mData.length + 11];
        raw[0] = (byte) HEAD;
        raw[1] = (byte) mCommand;
        raw[2] = (byte) mCommandExt;
        System.arraycopy(mac, 0, raw, 3, MAC_LENGTH);
        raw[9] = (byte) mData.length;
        System.arraycopy(mData, 0, raw, 10, mData.length);
        raw[raw.length - 1] = checksum(raw, raw.length - 1);
        return raw;
    }

    public void setRawMessage(byte[] raw) {
        mCommand = mCommandExt = -1;
        if (raw == null || raw.length < 11 || (raw[0] & 0xFF) != HEAD) return;
        int length = raw[9] & 0xFF;
        if (raw.length < length + 11 || raw[length + 10] != checksum(raw, length + 10)) return;
        System.arraycopy(raw, 3, mac, 0, MAC_LENGTH);
        mData = new byte[length];
        System.arraycopy(raw, 10, mData, 0, length);
        mCommand = raw[1] & 0xFF;
        mCommandExt = raw[2] & 0xFF;
    }

    private static byte checksum(byte[] raw, int end) {
        int sum = 0;
        for (int i = 1; i < end; i++) sum += raw[i] & 0xFF;
        return (byte) sum;
    }
}
