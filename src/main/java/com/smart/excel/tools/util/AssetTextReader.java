/*
 * Loads a text file from the app's assets and decodes its bytes as UTF-8, logging the byte count
 * read at debug level. Any exception is printed and the initial value of result is returned
 * instead of being thrown.
 */
package com.smart.excel.tools.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import kotlin.text.Charsets;

public class AssetTextReader {
    private static final String logTag = "e";
    /**
     * 读取assets下的文件，返回utf-8 String
     *
     * @param fileName assets下的文件名
     */
    public static String readAssetText(Context context, String fileName) {
        String result = "";
        try {
            // The stream is read once into a buffer sized by available(), the count it reports as
            // readable now, and is closed before decoding.
            InputStream in = context.getResources()
                    .getAssets().open(fileName);
            //获取文件的字节数
            int length = in.available();
            //创建byte数组
            byte[] buffer = new byte[length];
            //将文件中的数据读到byte数组中
            logDebug("getText(): read "
                    + in.read(buffer));
            in.close();
            result = new String(buffer, Charsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    private static void logDebug(String msg) {
        Log.d(logTag, msg);
    }

}
