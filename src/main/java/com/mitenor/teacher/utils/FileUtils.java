/*
 * Resolves app storage folders and reads, writes, copies and deletes files on the device. Folder
 * lookups go through getDir, which takes the ROOT_DIR folder on external storage when media is
 * mounted and the internal cache folder otherwise, then appends the subfolder name and creates it.
 * Most writers and copiers report success as a boolean, log exceptions through LogUtils and
 * release streams through close, which accepts null. The properties helpers load the whole file
 * into a Properties object and rewrite it on each change, creating an empty file first when none
 * exists. The asset readers join the lines of an APK asset into one string.
 */
package com.mitenor.teacher.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 文件操作类.<br>
 */
public class FileUtils {

    /**
     * app在sdcard的存储目录名
     */
    public static final String ROOT_DIR = "youwin";
    /**
     * 下载的保存路径
     */
    public static final String DOWNLOAD_DIR = "download";
    /**
     * 缓存目录的名称
     */
    public static final String CACHE_DIR = "cache";
    /**
     * 图片的保存路径
     */
    public static final String IMAGE_DIR = "image";

    /**
     * 判断SD卡是否可用.<br>
     *
     * @return
     */
    public static boolean isSDCardAvailable() {
        // True only when the state string is exactly MEDIA_MOUNTED, so a read-only mount
        // (MEDIA_MOUNTED_READ_ONLY) counts as unavailable and getDir falls back to internal
        // storage.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取下载目录.<br>
     *
     * @return
     */
    public static String getDownloadDir() {
        // Returns a path ending in the separator, or null if the folder could not be created, so
        // callers must check for null before appending a file name.
        return getDir(DOWNLOAD_DIR);
    }

    /**
     * 获取缓存目录.<br>
     *
     * @return
     */
    public static String getCacheDir() {
        return getDir(CACHE_DIR);
    }

    /**
     * 获取获取图片的缓存目录.<br>
     *
     * @return
     */
    public static String getImageDir() {
        return getDir(IMAGE_DIR);
    }

    /**
     * 获取SD下指定文件夹<br>
     * 若不存在，则会自动创建.<br>
     *
     * @return
     */
    public static String getDir(String dir) {
        // The result is base plus dir plus separator. For example, with storage at
        // /storage/emulated/0 and dir "cache", the result is /storage/emulated/0/youwin/cache/.
        StringBuilder sb = new StringBuilder();
        if (isSDCardAvailable()) {
            sb.append(getExternalStoragePath());
        } else {
            sb.append(getCachePath());
        }

        sb.append(dir).append(File.separator);
        String path = sb.toString();
        // A null result signals that the folder neither existed nor could be created by mkdirs.
        if (!createDirs(path)) {
            path = null;
        }

        return path;
    }

    /**
     * Uses the Context's app-specific cache folder on external storage when mounted and the
     * internal one otherwise. Unlike getDir, the result has no trailing separator and does not sit
     * under ROOT_DIR.
     */
    public static String getApliCacheDir(Context context) {
        StringBuffer sb = new StringBuffer();
        if (isSDCardAvailable()) {
            sb.append(context.getExternalCacheDir().getAbsolutePath());
        } else {
            sb.append(context.getCacheDir().getAbsolutePath());
        }
        return sb.toString();
    }

    /**
     * 返回SD卡中应用的存储目录.<br>
     *
     * @return
     */
    public static String getExternalStoragePath() {
        // The result always ends in the separator, for example /storage/emulated/0/youwin/, so
        // getDir can append a folder name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ROOT_DIR + File.separator;
    }

    /**
     * 返回程序内部存储目录.<br>
     *
     * @return
     */
    public static String getCachePath() {
        // Relies on UIUtils.getContext() being available. The trailing slash matches the form of
        // getExternalStoragePath, so getDir can treat both bases the same way.
        File f = UIUtils.getContext().getCacheDir();
        if (f != null) {
            return f.getAbsolutePath() + "/";
        }

        return null;
    }

    /**
     * 创建不存在的文件夹和其父目录.<br>
     *
     * @param path
     * @return
     */
    public static boolean createDirs(String path) {
        File file = new File(path);
        // Succeeds at once for an existing folder. Otherwise mkdirs creates every missing parent
        // and returns false if any step fails or if a plain file already occupies the path.
        return file.exists() && file.isDirectory() ? true : file.mkdirs();
    }

    /**
     * 创建不存在的文件及其父目录.<br>
     *
     * @param path
     * @return
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        // An existing regular file counts as success without being touched or truncated.
        if (file.exists() && !file.isDirectory()) {
            return true;
        }

        String parentDir = file.getParent();
        File parent = new File(parentDir);
        if (!parent.exists() || !parent.isDirectory()) {
            // The result of mkdirs is ignored. A parent that still does not exist makes
            // createNewFile throw an IOException, which is caught and turns into false.
            parent.mkdirs();
        }
        try {
            // The boolean from createNewFile is not checked, so getting past this call without an
            // exception is reported as success.
            file.createNewFile();
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * 复制文件,成功后返回true.<br>
     *
     * @param srcFile
     * @param destFile
     * @param deleteOrigin true则删除原文件,false则保留原文件
     * @return
     */
    public static boolean copyFile(String srcFile, String destFile,
                                   boolean deleteOrigin) {
        // Wraps both paths in File objects and defers to the File overload, which holds all the
        // logic.
        return copyFile(new File(srcFile), new File(destFile), deleteOrigin);
    }

    /**
     * 复制文件,成功后返回true.<br>
     *
     * @param srcFile
     * @param destFile
     * @param deleteOrigin true则删除原文件,false则保留原文件
     * @return
     */
    public static boolean copyFile(File srcFile, File destFile,
                                   boolean deleteOrigin) {
        boolean isSuccess = false;

        // A missing source or a folder skips the copy, returns false and leaves destFile
        // untouched.
        if (srcFile.exists() && srcFile.isFile()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(srcFile);
                // FileOutputStream creates destFile or truncates it. Its parent folder must
                // already exist, otherwise the constructor throws and false is returned.
                out = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                int i;
                // Copies 1 KB chunks until read returns a non-positive count (-1 at end of
                // stream). For example, a 2500-byte file takes chunks of 1024, 1024 and 452 bytes.
                while ((i = in.read(buffer)) > 0) {
                    out.write(buffer, 0, i);
                    out.flush();
                }

                // The source is deleted only after the whole loop has finished without an
                // exception, so a failed copy keeps it. The result of delete is ignored.
                if (deleteOrigin) {
                    srcFile.delete();
                }

                isSuccess = true;
            } catch (Exception e) {
                LogUtils.d(e.toString());
            } finally {
                // Both streams are closed on every path. close tolerates the null left behind when
                // a constructor threw.
                close(out);
                close(in);
            }
        }

        return isSuccess;
    }


    /**
     * 判断文件是否可写入.<br>
     *
     * @param path
     * @return
     */
    public static boolean isWriteable(String path) {
        // Only paths that already exist can pass. A writable folder for a file not yet created
        // still yields false.
        try {
            if (StringUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            if (file.exists() && file.canWrite()) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }

        return false;
    }

    /**
     * 使用命令chmod 修改文件的读写权限.<br>
     *
     * @param path 文件路径
     * @param mode 权限
     */
    public static void chmod(String path, String mode) {
        try {
            // Runtime.exec splits this string on whitespace into the program and its arguments. It
            // starts the process without waiting for it, so the mode may not be applied yet when
            // this returns, and a failing chmod goes unreported.
            String command = "chmod " + mode + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }

    }

    /**
     * 将流的内容写入文件中.<br>
     *
     * @param input     要写入的输入流
     * @param path      目标文件
     * @param overwrite 是否覆盖已存在的文件
     */
    public static boolean writeFile(InputStream input, String path,
                                    boolean overwrite) {
        boolean isSuccess = false;
        File file = new File(path);
        FileOutputStream fos = null;

        try {
            // With overwrite false, an existing file is kept, the copy is skipped and false is
            // returned. The input stream is still closed in finally.
            if (overwrite && file.exists()) {
                file.delete();
            }

            if (!file.exists() && input != null) {
                // Creates missing parent folders. The result is ignored because the
                // FileOutputStream below throws if they are still absent.
                new File(file.getParent()).mkdirs();
                int length;
                byte[] buffer = new byte[1024];
                fos = new FileOutputStream(file);
                // Copies 1 KB chunks until read returns -1. There is no flush per chunk; close
                // flushes the data at the end.
                while (true) {
                    length = input.read(buffer);

                    if (length == -1) {
                        break;
                    }

                    fos.write(buffer, 0, length);
                }

                isSuccess = true;
            }
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            close(fos);
            // The caller's input stream is closed on every path, including when nothing was
            // written, so it cannot be reused afterwards.
            close(input);
        }

        return isSuccess;
    }

    /**
     * 将字节数组写入文件中.<br>
     *
     * @param bytes     要写入的内容
     * @param path      目标文件
     * @param overwrite true则追加到已存在文件的末尾,false则先删除已存在的文件
     */
    public static boolean writeFile(byte[] bytes, String path, boolean overwrite) {
        File file = new File(path);
        RandomAccessFile raf = null;

        try {
            // With overwrite true, existing content is kept and the seek below appends to it. With
            // overwrite false, the file is deleted and recreated, so writing starts from empty.
            if (file.exists()) {
                if (overwrite) {
                    // do nothing
                } else {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }

            // Checked after the file has been created. A missing parent folder fails earlier, with
            // an IOException from createNewFile.
            if (!file.canWrite()) {
                return false;
            }

            // Seeking to the current length turns every write into an append. For example, an
            // existing 10-byte file with overwrite true and 5 new bytes ends up 15 bytes long;
            // with overwrite false the length is 0 and the result is 5 bytes.
            raf = new RandomAccessFile(file, "rw");
            //写入文件
            raf.seek(raf.length());
            raf.write(bytes);

            // Returning from inside try still runs finally, so raf is closed on success as well as
            // after exceptions.
            return true;
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            close(raf);
        }

        return false;
    }

    /**
     * 将文字写入文件中.<br>
     *
     * @param content   要写入的内容
     * @param path      目标文件
     * @param overwrite true则追加到已存在文件的末尾,false则先删除已存在的文件
     */
    public static boolean writeFile(String content, String path, boolean overwrite) {
        // Encodes with the platform default charset (UTF-8 on Android). A null content throws
        // here, before the byte overload and its catch are reached.
        return writeFile(content.getBytes(), path, overwrite);
    }

    /**
     * 将下面格式的数据保存到文件中.<br>
     * <pre><code><br>
     *     # <br>
     *     # KEY : VALUE # comments <br>
     *     # <br>
     * </code></pre>
     *
     * @param srcFile  文件存储的路径
     * @param key      键名
     * @param value    键值
     * @param comments 备注
     */
    public static void writeProperties(String srcFile, String key,
                                       String value, String comments) {

        // An empty key or path returns silently. A null value makes setProperty throw, and that
        // exception is caught and logged below.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(srcFile)) {
            return;
        }
        File file = new File(srcFile);
        FileInputStream fin = null;
        FileOutputStream fos = null;

        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }

            // The whole file is loaded first so that the other keys survive the rewrite.
            fin = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(fin);
            properties.setProperty(key, value);
            // Opening this stream truncates the file. Every entry is already held in properties,
            // so the full set is written back.
            fos = new FileOutputStream(file);
            // store writes the comment line (if comments is not null), a timestamp line, then
            // every entry as escaped key=value in no fixed order. The file's earlier layout and
            // comments are lost.
            properties.store(fos, comments);

        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            close(fin);
            close(fos);
        }
    }

    /**
     * 读取文件中的下列格式, 并返回相应KEY对应的数据.<br>
     * <pre><code>
     *         # <br>
     *         # KEY : VALUE # comments <br>
     *         # <br>
     * </code></pre>
     * <pre>无这个文件则先创建改文件</pre>
     *
     * @param srcFile      文件存储的路径
     * @param key          要读取的键名
     * @param defaultValue 对于指定KEY没有数据时,返回的默认值
     * @return
     */
    public static String readProperties(String srcFile, String key, String defaultValue) {
        FileInputStream fin = null;
        String result = null;

        // An empty key or path returns null, not defaultValue.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(srcFile)) {
            return result;
        }

        File file = new File(srcFile);
        try {
            // A missing file is created empty, so reading leaves a file behind. For an empty file,
            // getProperty returns defaultValue.
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            fin = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(fin);
            result = properties.getProperty(key, defaultValue);
        } catch (IOException e) {
            LogUtils.d(e.toString());
        } finally {
            close(fin);
        }

        return result;
    }


    /**
     * 将下面格式的数据保存到文件中.<br>
     * <pre><code><br>
     *     # <br>
     *     # KEY : VALUE # comments <br>
     *     # <br>
     * </code></pre>
     *
     * @param srcFile  文件存储的路径
     * @param map      键值对
     * @param append   是否添加
     * @param comments 备注
     */
    public static void writeMap(String srcFile, Map<String, String> map,
                                boolean append, String comments) {

        // A null or empty map, or an empty path, returns without creating or touching the file.
        if (map == null || map.size() == 0 || StringUtils.isEmpty(srcFile)) {
            return;
        }
        File file = new File(srcFile);
        FileInputStream fin = null;
        FileOutputStream fos = null;

        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }

            Properties properties = new Properties();
            // With append true, the file's keys are loaded and map entries replace equal keys;
            // with append false, the file ends up holding map alone. For example, a file with a=1
            // and b=2 and a map with b=3 gives a=1, b=3 when appending and only b=3 otherwise.
            if (append) {
                fin = new FileInputStream(file);
                properties.load(fin);
            }
            // A null key or value in map makes putAll throw. The exception is caught before the
            // file is opened for writing, so the file keeps its content.
            properties.putAll(map);

            fos = new FileOutputStream(file);
            properties.store(fos, comments);

        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            close(fin);
            close(fos);
        }
    }

    /**
     * 读取文件中的下列格式, 并返回相应KEY对应的数据.<br>
     * <pre><code>
     *         # <br>
     *         # KEY : VALUE # comments <br>
     *         # <br>
     * </code></pre>
     *
     * @param srcFile 文件存储的路径
     * @param key     要读取的键名
     * @return
     */
    public static Map<String, String> readMap(String srcFile, String key) {
        FileInputStream fin = null;
        Map<String, String> result = null;

        // Returns null for an empty path. Otherwise it returns every entry of the file, or null
        // when reading fails.
        if (StringUtils.isEmpty(srcFile)) {
            return result;
        }

        File file = new File(srcFile);
        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            fin = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(fin);
            // The raw Map cast lets the entries, all String pairs after load, be copied into a new
            // HashMap that is separate from the Properties object.
            result = new HashMap<String, String>((Map) properties);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        } finally {
            close(fin);
        }

        return result;
    }

    /**
     * 复制文件,成功后返回true.<br>
     *
     * @param srcFile    源文件路径
     * @param destFile   目标文件路径
     * @param deleteOrin 复制成功后是否删除源文件
     */
    public static boolean copy(String srcFile, String destFile, boolean deleteOrin) {
        File file = new File(srcFile);
        FileInputStream fin = null;
        FileOutputStream fos = null;
        boolean isSuccess = false;

        // Only existence is checked here. A folder source makes FileInputStream throw, and the
        // method returns false.
        if (file.exists()) {
            File destF = new File(destFile);
            try {
                fin = new FileInputStream(file);
                fos = new FileOutputStream(destF);

                int length;
                byte[] buffer = new byte[1024];

                // Reads 1 KB chunks and flushes after each one, stopping when read returns -1.
                while (true) {
                    length = fin.read(buffer);

                    if (length != -1) {
                        fos.write(buffer, 0, length);
                        fos.flush();
                    } else {
                        break;
                    }
                }

                isSuccess = true;
            } catch (Exception e) {
                LogUtils.d(e.toString());
            } finally {
                close(fin);
                close(fos);
            }

            // Deletion runs after both streams are closed, and only when the copy finished without
            // an exception.
            if (isSuccess && deleteOrin) {
                file.delete();
            }
        }

        return isSuccess;
    }

    /**
     * 关闭资源输出流.<br>
     *
     * @param closeable 关闭第三方资源
     * @return
     */
    public static boolean close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.d(e.toString());
            }
        }
        // Returns true even when close threw; failures are only logged.
        return true;
    }

    /**
     * Reads a file from the APK assets and joins its lines with no separator, since readLine
     * strips line breaks. For example, lines "ab" and "cd" give "abcd". Returns an empty string
     * when the asset cannot be opened, or the lines read so far if reading stops midway.
     */
    public static String ReadFile(Context context, String filePath) {
        String line = "";
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(filePath));
            bufferedReader = new BufferedReader(inputStreamReader);
            line = "";
            String content = "";
            while ((content = bufferedReader.readLine()) != null) {
                line += content;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and the asset stream.
            if(bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }


    /**
     * Wraps each asset line in an opening and a closing item tag and ends it with the
     * line.separator property. For example, two lines give two tagged lines, each followed by a
     * newline. Returns an empty string if the asset cannot be opened.
     */
    public static String ReadFileW(Context context, String filePath) {
        String line = "";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets()
                    .open(filePath)));
            line = "";
            String content = "";
            String item = "";
            while ((content = bufferedReader.readLine()) != null) {
                item = "<item>" + content + "</item>" + System.getProperty("line.separator");
                line += item;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
        }
        return line;
    }


    /**
     * 递归删除目录及其中的文件
     *
     * @param dir
     * @return
     */
    public static boolean deleteDir(File dir) {
        // Files and empty folders skip the loop and are deleted directly. For a folder, every
        // child is removed depth-first before the folder itself.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // Stops at the first child that cannot be deleted and returns false, leaving the
                // remaining children and the folder in place.
                if (!success) {
                    return false;
                }
            }
        }

        // 目录此时为空，可以删除
        return dir.delete();
    }
}
