/*
 * Supplies the image loader's disk-cache file names and lets callers fill its caches ahead of
 * display. generate maps each image URI to its MD5 hex, so one URI always maps to one file name
 * made only of hex digits. cache loads an image with memory and disk caching turned on and
 * discards the bitmap, leaving only the cached copies.
 */
package com.mitenor.teacher.utils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片缓存: 磁盘缓存的文件名生成(图片地址的MD5), 以及预先把图片下载到缓存中(如首页轮播图)
 */
public class ImageCacher implements FileNameGenerator {

    /** 磁盘缓存文件名: 图片地址的MD5 */
    @Override
    public String generate(String imageUri) {
        return EncryptUtils.encrypt(imageUri);
    }

    /**
     * 预先把图片加载到内存和磁盘缓存; path 可以是相对路径, 由 ImageUtils.getRealPic 补全
     */
    public void cache(String path) {
        // Skips empty paths and an image loader that has not been initialised.
        if (StringUtils.isEmpty(path) || !ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // The no-op listener means nothing happens on completion or failure; only the caches are
        // filled.
        ImageLoader.getInstance().loadImage(ImageUtils.getRealPic(path), options, new SimpleImageLoadingListener());
    }

    /** 同 cache(String) */
    public void cacheImage(String path) {
        cache(path);
    }
}
