/*
 * Two encodings a local text file is read as.
 */
package com.web.ibook.util;

/**
 * 本地文本文件的编码，见FileUtils.detectEncoding
 */
public enum TextCharset {
    UTF8,
    GBK
}
