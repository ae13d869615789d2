/*
 * Blurs bitmaps in three ways, each returning a new bitmap, and returns null for null input. blur
 * shrinks the image, runs a separable box blur in plain Java over packed ARGB ints and scales the
 * result back up. blurWithRenderScript uses the platform's intrinsic Gaussian and falls back to
 * blur on any failure. gaussianBlur3x3 is a single full-size 3x3 convolution. The box path runs
 * boxBlur, then blurLine for each direction, with index and clamp used by all loops to address
 * pixels and repeat edge pixels.
 */
package com.mitenor.teacher.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 图片模糊处理(头像背景等)
 */
public class BitmapBlurUtil {

    /** 模糊前先缩小的倍数, 缩小后模糊更快、效果更柔和 */
    private static final int SCALE_FACTOR = 4;
    /** 模糊半径(像素, 以缩小后的图为准) */
    private static final int BLUR_RADIUS = 8;

    /** 模糊图片, 返回与原图同样大小的新图; null 返回 null */
    public static Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Integer division with a floor of 1: a 100x61 image is blurred at 25x15, and a 3x3 image
        // at 1x1.
        int smallWidth = Math.max(1, width / SCALE_FACTOR);
        int smallHeight = Math.max(1, height / SCALE_FACTOR);
        Bitmap small = Bitmap.createScaledBitmap(source, smallWidth, smallHeight, true);
        Bitmap blurred = boxBlur(small, BLUR_RADIUS);
        // Scaling back up with filtering smooths the result further; the output has the size of
        // the source, not of the small copy.
        return Bitmap.createScaledBitmap(blurred, width, height, true);
    }

    /** 同 blur(Bitmap) */
    public static Bitmap blur(Bitmap source, Context context) {
        // The context is not used; the result is exactly that of blur(Bitmap).
        return blur(source);
    }

    /**
     * 用 RenderScript 的高斯模糊(半径25); 设备不支持时改用 blur(Bitmap)
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurWithRenderScript(Bitmap source, Context context) {
        if (source == null) {
            return null;
        }
        RenderScript rs = null;
        try {
            // Works on a mutable ARGB_8888 copy, which matches the U8_4 element and leaves source
            // untouched; the blur is written back into this copy.
            Bitmap output = source.copy(Bitmap.Config.ARGB_8888, true);
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, output);
            Allocation result = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            script.setRadius(25f);
            script.setInput(input);
            script.forEach(result);
            result.copyTo(output);
            return output;
        } catch (Throwable e) {
            return blur(source);
        } finally {
            // Destroyed on every path; an error while destroying is swallowed, so it cannot
            // replace the returned bitmap.
            if (rs != null) {
                try {
                    rs.destroy();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * 3x3 高斯模糊 (核 1 2 1 / 2 4 2 / 1 2 1, 除以16), 边缘像素按最近的像素计算
     */
    public static Bitmap gaussianBlur3x3(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        int[] kernel = {1, 2, 1, 2, 4, 2, 1, 2, 1};
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, k = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    // Clamping repeats the border row and column, so edge pixels weigh themselves
                    // several times instead of reading outside the array.
                    int yy = clamp(y + dy, 0, height - 1);
                    for (int dx = -1; dx <= 1; dx++) {
                        int xx = clamp(x + dx, 0, width - 1);
                        int pixel = in[yy * width + xx];
                        int weight = kernel[k++];
                        // The unsigned shift keeps alpha from being sign-extended when its top bit
                        // is set; the other channels are masked anyway.
                        a += ((pixel >>> 24) & 0xFF) * weight;
                        r += ((pixel >> 16) & 0xFF) * weight;
                        g += ((pixel >> 8) & 0xFF) * weight;
                        b += (pixel & 0xFF) * weight;
                    }
                }
                // The weights sum to 16, so each channel sum is at most 255 * 16 = 4080, and
                // shifting right by 4 divides it back into 0-255.
                out[y * width + x] = ((a >> 4) << 24) | ((r >> 4) << 16) | ((g >> 4) << 8) | (b >> 4);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    /** 横向、纵向各做两遍均值模糊, 近似高斯模糊 */
    private static Bitmap boxBlur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each round blurs rows from pixels into buffer, then columns from buffer back into
        // pixels, so after two rounds the result is in pixels again. Repeating box blurs brings
        // the profile closer to a Gaussian.
        for (int pass = 0; pass < 2; pass++) {
            blurLine(pixels, buffer, width, height, radius, true);
            blurLine(buffer, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** 一个方向上的滑动窗口均值, 窗口为 2*radius+1, 边缘像素重复 */
    private static void blurLine(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Radius 8 gives a 17-pixel window.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Primes the window centred on position 0; indices below 0 are clamped, so the first
            // pixel counts radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, 0, length - 1), width, horizontal)];
                sa += (p >>> 24) & 0xFF;
                sr += (p >> 16) & 0xFF;
                sg += (p >> 8) & 0xFF;
                sb += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates each channel average. The average stays within 0-255
                // because every sum holds window values of at most 255.
                out[index(line, i, width, horizontal)] = ((sa / window) << 24) | ((sr / window) << 16)
                        | ((sg / window) << 8) | (sb / window);
                // Slides the window one step: the pixel at i - radius leaves and the one at i +
                // radius + 1 enters, both clamped to the line, so each output costs constant work
                // whatever the radius.
                int pOut = in[index(line, clamp(i - radius, 0, length - 1), width, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, 0, length - 1), width, horizontal)];
                sa += ((pIn >>> 24) & 0xFF) - ((pOut >>> 24) & 0xFF);
                sr += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                sg += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                sb += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }

    private static int index(int line, int pos, int width, boolean horizontal) {
        // Horizontal lines are rows (line * width + pos); vertical lines are columns, so there pos
        // becomes the row.
        return horizontal ? line * width + pos : pos * width + line;
    }

    private static int clamp(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }
}
