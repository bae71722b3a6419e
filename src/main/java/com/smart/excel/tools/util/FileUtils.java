/*
 * Static helpers over file paths that recreate a file, make directories with a status message,
 * copy in 1 KB chunks, delete, rename, and format a modified time. Failures come back as false,
 * null or status text, and exceptions are printed rather than thrown.
 */
package com.smart.excel.tools.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

public class FileUtils {

    private static final String logTag = "g";
    /**
     * An existing file is deleted before createNewFile is called; the File is returned even when
     * creation fails or throws. Both results go to the debug log through logMessage.
     */
    public static File createFile(String fileName) {
        File file = new File(fileName);
        //判断文件是否存在，存在就删除
        if (file.exists()) {
            logMessage("createFile(): ", "exists-delete=" + file.delete());

        }
        //在指定的文件夹中创建文件
        try {
            logMessage("createFile(): ", "create=" + file.createNewFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    //创建文件夹的方法
    public static String  createDirectory(String path) {
        // Returns status text, not a boolean. An existing directory gets the already-exists text
        // without touching the disk, and a missing path is made with mkdirs, which also creates
        // parents.
        File file = new File(path);
        //判断文件夹是否存在
        if (file.exists()) {
            if (file.isFile()){
                String statu = "创建文件夹成功";
                if (!file.mkdirs()) {
                    statu = "创建文件夹失败";
                }
                return statu;
            }else{
                return "文件夹已存在，无需创建";
            }
        } else {
            //不存在就创建一个文件夹
            String statu = "创建文件夹成功";
            if (!file.mkdirs()) {
                statu = "创建文件夹失败";
            }
            return statu;
        }
    }

    public static boolean copyFile(String fileSrc, String fileDest) {
        try {
            File file = new File(fileSrc);
            // Rejects a missing, non-regular or unreadable source before opening anything; the
            // destination is created or truncated by FileOutputStream.
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                return false;
            }

            try (FileInputStream fis = new FileInputStream(fileSrc);
                 FileOutputStream fos = new FileOutputStream(fileDest)) {

                int byteLength;
                byte[] bytes = new byte[1024];

                while ((byteLength = fis.read(bytes)) != -1) {
                    // Only the count just read is written, so the last partial chunk adds no stale
                    // bytes from the buffer.
                    fos.write(bytes, 0, byteLength);
                }

                fos.flush();
            }
            // 复制成功
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        // True means no file is left to delete: a null or empty path and a missing file both count
        // as success.
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }



    public static String getLastModifiedTime(String fileName) {

        // 创建 File 对象
        File file = new File(fileName);

        // 判断文件是否存在
        if (file.exists()) {
            System.out.println("File Exist.");
        }

        // 获取文件最后修改时间
        long ts = file.lastModified();

        // 设置日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // A missing file has a lastModified of 0, which formats as the epoch instant in the
        // device's default time zone.
        return sdf.format(ts);
    }
    private static void logMessage(String... msgs) {
        StringBuilder sb=new StringBuilder();
        if(!(msgs==null || msgs.length<=0)) {
            for (String msg : msgs) {
                sb.append(msg);
            }
        }

        Log.d(logTag,sb.toString());

    }

    /**
     * Returns the File for the new path only when renameTo succeeds, and null for a null or empty
     * name.
     */
    public static File renameFile(String renameFile, String newFile) {

        if (TextUtils.isEmpty(renameFile)) {
            return null;
        }

        if (TextUtils.isEmpty(newFile)) {
            return null;
        }

        File file = new File(renameFile);
        File file2 = new File(newFile);

        if (file.renameTo(file2)) {
            return file2;
        }

        return null;
    }


}
