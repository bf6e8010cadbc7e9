/*
 * Creates files and directories under the external storage root captured at construction, and
 * copies an InputStream into a new file there. Each path is baseDir plus the given relative name
 * with no separator added, so callers supply the slashes, for example dir "docs/" with name
 * "a.txt".
 */
package app.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileUtils
 * 暂时先做基本的文件操作
 */
public class FileUtils {

    public static final String TAG = "FileUtils";

    private String baseDir;
    private int bufferSize  = 4096;

    public FileUtils() {
        this.baseDir = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 获取外部存储卡根目录
     */
    public String getBaseDir() {
        return this.baseDir;
    }

    /**
     * 创建一个文件
     *
     * @throws java.io.IOException
     */
    public File createFile(String fileName) throws IOException {
        File file = new File(this.baseDir + fileName);
        file.createNewFile();
        return file;
    }

    /**
     * 创建目录
     */
    public File makeDir(String dir) {
        File file = new File(this.baseDir + dir);
        // mkdir creates only the last path element and its result is ignored, so a missing parent
        // leaves the directory absent.
        file.mkdir();
        return file;
    }

    /**
     * 判断文件是否存在
     */
    public boolean exists(String fileName) {
        File file = new File(this.baseDir + fileName);
        return file.exists();
    }

    /**
     * 将输入流转换成文件
     */
    public File writeStreamToFile(String dir, String fileName, InputStream is) {
        File file = null;
        OutputStream os = null;

        try {
            makeDir(dir);
            // createNewFile leaves an existing file in place, and the FileOutputStream below then
            // truncates it before copying.
            file = createFile(dir + fileName);

            os = new FileOutputStream(file);
            byte[] bufferBytes = new byte[bufferSize];
            int len;
            while ((len = is.read(bufferBytes)) != -1) {
                os.write(bufferBytes, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            // Errors are only logged. The returned File is null if creation failed, or points to a
            // partial file if copying failed. The input stream stays open for the caller to close.
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return file;
    }
}
