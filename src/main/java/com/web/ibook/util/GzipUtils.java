/*
 * Gzip helpers for OkHttp traffic: they check headers for gzip and inflate a gzip byte array in
 * memory.
 */
package com.web.ibook.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    /**
     * 是否是Gzip的编码方式
     */
    public static boolean isGzipEncoded(okhttp3.Headers headers) {
        // Returns true when an Accept-Encoding or a Content-Encoding header value contains "gzip";
        // other headers are ignored.
        for (String name : headers.names()) {
            if (name.equalsIgnoreCase("Accept-Encoding") && headers.get(name).contains("gzip")
                    || name.equalsIgnoreCase("Content-Encoding") && headers.get(name).contains("gzip")) {
                return true;
            }
        }

        return false;
    }

    /**
     * 解压Gzip数据
     */
    public static byte[] gunzip(byte[] gzipData) {
        // Null or empty input yields null rather than an empty array.
        if ((gzipData == null) || (gzipData.length == 0)) {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream;
        ByteArrayInputStream byteArrayInputStream;
        byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayInputStream = new ByteArrayInputStream(gzipData);
        try (GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream)) {

            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at end of stream, which ends the loop; after an IOException the
            // bytes decompressed so far are still returned.
            while ((n = gzipInputStream.read(buffer)) >= 0) {
                byteArrayOutputStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            System.out.println("gzip uncompress error.");
        }

        return byteArrayOutputStream.toByteArray();
    }
}
