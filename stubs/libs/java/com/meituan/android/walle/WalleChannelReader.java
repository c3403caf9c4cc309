// Stand-in for Walle (com.meituan.android.walle): WalleChannelReader.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel that Walle writes into the APK Signing Block of the installed APK: the block
 * entry with id 0x71777777 holds JSON such as {"channel":"huawei"}.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    /** The channel, or null when the APK has none (or can't be read). */
    public static String getChannel(Context context) {
        try {
            String json = readChannelBlock(new File(context.getApplicationInfo().sourceDir));
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // End of central directory: signature 0x06054b50, found from the end (its comment is at most 64 KB).
            long eocd = -1;
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            file.seek(eocd + 16);
            long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
            // The signing block ends with its size (8 bytes) and the magic "APK Sig Block 42" (16 bytes).
            ByteBuffer footer = read(file, centralDir - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            // Walle also reads the size copy at the head of the block and gives up when that copy
            // differs from the footer's size. This stub does not compare them and reads the pairs
            // straight from centralDir - blockSize.
            ByteBuffer pairs = read(file, centralDir - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
