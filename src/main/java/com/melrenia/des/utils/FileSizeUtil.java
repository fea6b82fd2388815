/*
 * Measures a file, or a directory by recursively summing the files beneath it. The byte count is
 * returned in B, KB, MB or GB, rounded to two decimals. getFileOrFilesSize chooses between the
 * direct length and the recursive walk, and formatFileSize then converts units using 1024-based
 * divisors.
 */
package com.melrenia.des.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件大小工具类
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public static final int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public static final int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public static final int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    /**
     * 获取文件指定文件的指定单位的大小
     *
     * @param filePath 文件路径
     * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return double值的大小
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // This stays 0 if measuring throws, so a failure reads as an empty file. A path that does
        // not exist also gives 0, through File.length.
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatFileSize(blockSize, sizeType);
    }

    private static long getFileSizes(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable directories or on I/O errors. Such a directory
        // counts as 0 bytes instead of failing the whole sum.
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFileSizes(f) : f.length();
        }
        return size;
    }

    private static double formatFileSize(long fileS, int sizeType) {
        double size;
        switch (sizeType) {
            case SIZETYPE_KB:
                size = fileS / 1024d;
                break;
            case SIZETYPE_MB:
                size = fileS / 1048576d;
                break;
            case SIZETYPE_GB:
                size = fileS / 1073741824d;
                break;
            // Any sizeType other than 2, 3 or 4, including SIZETYPE_B, returns plain bytes.
            default:
                size = fileS;
                break;
        }
        // Rounds half up to two places: 1536 bytes as KB gives 1.5, and 1000 bytes as KB is
        // 0.9765625, which gives 0.98.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
