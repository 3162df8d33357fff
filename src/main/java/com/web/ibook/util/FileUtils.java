/*
 * Static file helpers for creating directories and files, choosing a cache directory, formatting
 * byte counts, deleting trees and guessing whether a text file is UTF-8 or GBK. createFile and
 * deleteRecursively synchronize on the class, so they don't interleave. Streams are released
 * through closeQuietly.
 */
package com.web.ibook.util;

import android.os.Environment;

import com.web.ibook.base.BaseApplication;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    public static File ensureDir(String path) {
        File dir = new File(path);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public synchronized static File createFile(String path) {
        File file = new File(path);
        try {
            if(!file.exists()) {
                // Parent directories must exist before createNewFile can succeed; on an
                // IOException the File object is still returned.
                ensureDir(file.getParent());
                file.createNewFile();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }

        return file;
    }


    public static String getCacheDirPath() { // 获得APP缓存路径
        File cacheDir;
        // Uses the external cache directory while external storage is mounted, and the internal
        // one otherwise.
        if(isExternalStorageMounted()) {
            cacheDir = BaseApplication.getAppContext().getExternalCacheDir();
        } else {
            cacheDir = BaseApplication.getAppContext().getCacheDir();
        }

        return cacheDir.getAbsolutePath();

    }

    public static boolean isExternalStorageMounted() { // 手机SD卡是否安装
        String state = Environment.getExternalStorageState();
        boolean mounted;

        if(Environment.MEDIA_MOUNTED.equals(state)) {
            mounted = true;
        } else {
            mounted = false;
        }

        return mounted;
    }

    public static String formatSize(long size) {
        if(size <= 0) {
            return "0";
        }
        final String[] units = new String[] { "b", "kb", "M", "G", "T" };
        // The integer part of log base 1024 picks the unit: 1536 bytes gives about 1.06, so index
        // 1, and 1536 / 1024 prints as "1.5 kb".
        int unitIndex = (int)(Math.log10((double)size) / Math.log10(1024.0D));
        DecimalFormat format = new DecimalFormat("#,##0.##");
        double divisor = Math.pow(1024.0D, (double)unitIndex);
        double value = (double)size;
        return format.format(value / divisor) + " " + units[unitIndex];
    }

    public synchronized static void deleteRecursively(String filePath) {
        File file = new File(filePath);
        if(!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Children go first because File.delete cannot remove a non-empty directory.
            for (File child: children) {
                deleteRecursively(child.getPath());
            }
        }

        file.delete();
    }

    /* 根据BOM或之后的UTF-8多字节序列识别文本的编码，默认GBK */
    public static TextCharset detectEncoding(final String filePath) {

        TextCharset charset = TextCharset.GBK;
        BufferedInputStream stream = null;

        byte[] head = new byte[3];

        try {
            stream = new BufferedInputStream(new FileInputStream(filePath));
            stream.mark(0);
            int count = stream.read(head, 0, 3);
            if (count == -1) {
                return charset;
            }

            boolean hasBom = false;
            // A match on the byte order mark named above settles on UTF-8 without scanning.
            if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
                charset = TextCharset.UTF8;
                hasBom = true;
            }
            stream.mark(0);

            if (!hasBom) {
                // 找到第一个非ASCII字符，检查它是否是合法的UTF-8序列
                while (true) {
                    int read = stream.read();
                    // ASCII bytes keep the scan going; a stray continuation byte or a lead byte of
                    // 240 or more ends it with the default GBK.
                    if (read == -1 || read >= 240 || (128 <= read && read <= 191)) {
                        break;
                    }
                    // A valid two-byte sequence keeps scanning, since it alone does not decide the
                    // encoding.
                    if (192 <= read && read <= 223) {
                        int next = stream.read();
                        if (128 <= next && next <= 191) {
                            continue;
                        }
                        break;
                    }
                    // Only a well-formed three-byte sequence switches the result to UTF-8, and the
                    // scan stops here either way. A file of plain ASCII reaches -1 and stays GBK.
                    if (224 <= read && read <= 239) {
                        int next = stream.read();
                        if (128 <= next && next <= 191) {
                            int third = stream.read();
                            if (128 <= third && third <= 191) {
                                charset = TextCharset.UTF8;
                            }
                        }
                        break;
                    }
                }
            }
        }

        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            closeQuietly(stream);
        }

        return charset;
    }

    /**
     * Null is ignored and close failures are printed, so this can be called from finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
