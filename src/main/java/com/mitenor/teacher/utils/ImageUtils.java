/*
 * Helpers for image addresses, display options, decoding and Uri-to-path lookups around the
 * Universal Image Loader. getRealPic turns stored relative paths into full http addresses.
 * convertToBitmap either hands such addresses to the loader or decodes a local file with
 * power-of-two subsampling, then scales the result to an exact size.
 */
package com.mitenor.teacher.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mitenor.teacher.config.TeacherConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 图片相关工具
 */
public class ImageUtils {

    /**
     * 补全图片地址: 七牛上的相对路径前加 "http://" + TeacherConfig.SV_NIU + "/",
     * 已带协议的地址(http://、https://、file://、drawable:// 等)原样返回; 空值原样返回
     */
    public static String getRealPic(String path) {
        if (StringUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        String relative = path;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        return "http://" + TeacherConfig.SV_NIU + "/" + relative;
    }

    /**
     * 常用的图片显示配置: 加载中、地址为空、加载失败都显示 res; 内存和磁盘缓存
     */
    public static DisplayImageOptions getSimpleOptions(int res, Bitmap.Config type) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(res)
                .showImageForEmptyUri(res)
                .showImageOnFail(res)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(type)
                .build();
    }

    /**
     * 读取图片并缩放成 w x h 的Bitmap. path 为本地文件路径, 或图片加载器支持的地址(http://、file:// 等);
     * 读取失败返回null
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap;
        if (path.contains("://")) {
            // 网络等地址交给图片加载器(同步加载, 会用到它的缓存)
            bitmap = ImageLoader.getInstance().loadImageSync(path, new ImageSize(w, h));
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode only reads the size; a missing or unreadable file leaves the width
            // or height not positive, so null is returned.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            if (width <= 0 || height <= 0) {
                return null;
            }
            int sampleSize = 1;
            // Doubles the sample size while the halved image still covers w x h on both sides. For
            // example, 1600x1200 to 300x300 stops at 4 and decodes about 400x300.
            while (width / (sampleSize * 2) >= w && height / (sampleSize * 2) >= h) {
                sampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, opts);
        }
        if (bitmap == null) {
            return null;
        }
        // A decoded bitmap that already has the exact size is returned without another copy.
        if (bitmap.getWidth() == w && bitmap.getHeight() == h) {
            return bitmap;
        }
        // Stretches to exactly w x h, so the aspect ratio is not kept; the 400x300 example ends up
        // square.
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * 通过媒体库查询Uri对应的图片文件路径, 查不到时返回 ""
     */
    public static String getAbsoluteImagePath(Context context, Uri uri) {
        String path = UIUtils.getRealPathFromURI(uri, context);
        // Never returns null, so callers must test for the empty string.
        return path == null ? "" : path;
    }

    /**
     * 非媒体库的Uri(file://)直接取出文件路径; 其他Uri返回null
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        // Only file: Uris carry a direct path; content: and other schemes give null.
        if (uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return null;
        }
        return uri.getPath();
    }
}
