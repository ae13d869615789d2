/*
 * Builds fixed folders on external storage and moves images between Universal Image Loader's disk
 * cache and those folders. saveImageInOurDocument rebuilds the cache file name from the URI with a
 * hash-code name generator, then copies that file into the upload folder through
 * copyToUpLoadFileAndRename and the private copyFile. loadBlurImage decodes a URL, blurs it,
 * stores the result in the blurred-avatar folder through saveCroppedImage, then displays that
 * file. The static lastBlurUrl lets a repeat call for the same URL reuse the stored file.
 */
package com.mitenor.teacher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description: imageloader帮助内部类
 * 
 */
public class ImageLoaderManager {

	/* app的目录设置 */
	private static String appDirName = "/youwin/";
	/**
	 * 文件在系统中的保存位置
	 */
	public static final String FILE_IMAGELOADER_CACHE = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ appDirName
			+ FileUtils.IMAGE_DIR + "/";
	/**
	 * 文件在系统中的保存位置
	 */
	public static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ appDirName + "Portrait/";

	/**
	 * 拍照上传保存位置
	 */
	public static final String FILE_SAVEPATH_CAMERA = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ appDirName
			+ "Camera/";

	/**
	 * 模糊化头像文件在系统中的保存位置
	 */
	public static final String FILE_SAVEPATH_FUZZY = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ appDirName + "Fuzzy/";

	/**
	 * 拍照上传文件保存位置
	 */
	public static final String FILE_SAVEPATH_UPLOAD = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ appDirName + "Upload/";

	/**
	 * 上传时Imageview显示的图片名称
	 */
	public static final String FILE_SAVENAME_UPLOAD = "photosample";

	/**
	 * 图片上传后的裁剪时图片名称 FILE_SAVEPATH下
	 */
	public static final String FILE_SAVENAME_CROP = "photosample";

	/**
	 * 获取系统拍照保存的名称
	 */
	public static final String FILE_SAVENAME_CAMERA = "photosample";
	private static Context appContext;

	/*******************************************************************************************
	 * 
	 * 
	 * 通过UIL实现图片获取方式
	 * 
	 * 
	 *******************************************************************************************/
	/**
	 * 图片缓存文件名生成器
	 */
	public interface FileNameGenerator {

		/** Generates unique file name for image defined by {@code imageUri} */
		String generateName(String imageUri);
	}

	/*
	 * 默认图片缓存生成器
	 */
	public class DefaultFileNameGenerator implements FileNameGenerator {
		/**
		 * Because the current time in milliseconds is prefixed, repeated calls for the same URI
		 * give different names, so a name cannot be rebuilt later to find the file.
		 */
		@Override
		public String generateName(String imageUri) {
			return System.currentTimeMillis() + "_" + imageUri + ".jpg";
		}

	}

	/**
	 * 将ImageLoader缓存到本地的图片复制到指定位置
	 * 
	 * @param old
	 * @param newPath
	 * @return
	 */
	public static File copyToUpLoadFileAndRename(String old, String newPath) {
		// 重命名文件
		File oldFile = new File(old);
		// Returns null when the source is missing or the copy fails. newPath is a file name
		// appended directly to FILE_SAVEPATH_UPLOAD.
		File newFile = null;

		if (oldFile.exists()) {
			newFile = new File(FILE_SAVEPATH_UPLOAD + newPath);

			// The folder is created only when storage is mounted. Otherwise the copy below is
			// still attempted and fails if the folder is absent.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				// 新建文件夹
				File myDir = new File(FILE_SAVEPATH_UPLOAD);
				if (!myDir.exists()) {
					myDir.mkdirs();
				}
			}
			// A -1 from copyFile turns the result into null. A partly written destination file
			// stays on disk.
			if (copyFile(oldFile, newFile) == -1) {
				newFile = null;
			}

		}

		return newFile;
	}

	/*
	 * 复制单个文件，返回 1 表示复制成功，-1 表示复制失败
	 */
	private static int copyFile(File oldFile, File newFile) {
		// Copies 10240-byte chunks until read returns -1. Any exception is printed to standard
		// output and reported as -1; success is reported as 1.
		int byteread = 0; // 读取的字节数
		FileInputStream in = null;
		FileOutputStream out = null;

		try {
			in = new FileInputStream(oldFile);
			out = new FileOutputStream(newFile);
			byte[] buffer = new byte[10240];
			while ((byteread = in.read(buffer)) != -1) {
				out.write(buffer, 0, byteread);
			}
			in.close();
			out.flush();
			out.close();
			return 1;
		} catch (Exception e) {
			System.out.print(e.toString());
			return -1;
		}
	}

	/**
	 * 
	 * 根据url和已封装好的cachegenerator 生成文件路径
	 * 
	 * @param uri
	 * @param indexGen
	 * @return
	 */
	public static String getImageLoaderDiskCacheImageName(String uri,
			com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator indexGen) {
		// The name depends only on the generator and the uri. It matches a cached file only when
		// the loader caches into FILE_IMAGELOADER_CACHE with the same generator.
		String imgName = indexGen.generate(uri);
		return FILE_IMAGELOADER_CACHE + imgName;
	}

	/**
	 * 创建路径文件夹
	 * 
	 * @param path
	 */
	public static void createDir(String path) {
		// Does nothing when external storage is not mounted or the folder already exists. A failed
		// mkdirs is ignored.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// 新建文件夹
			File myDir = new File(path);
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
		}
	}

	/**
	 * 从 ImageLoader 的缓存文件夹中取得图片 复制到FILE_SAVEPATH_UPLOAD目录下
	 * 
	 * @param uri
	 * @return
	 */
	public static String saveImageInOurDocument(final String uri,
			final String saveImgName) {
		// 获取ImageLoader缓存的图片 名字
		String imageLoaderDiskCacheImageName =
				getImageLoaderDiskCacheImageName(uri,
						new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator());

		// 将图片名字复制到相应文件夹包含命名，主要使得系统知道个格式
		File file = copyToUpLoadFileAndRename(imageLoaderDiskCacheImageName,
				saveImgName + ".jpg");

		// If the copy fails, the URI is removed from both the disk and memory caches so the next
		// load fetches it again, and null is returned. If it succeeds, the copied file's path is
		// returned.
		if (file != null) {
			imageLoaderDiskCacheImageName = file.getAbsolutePath();
		} else {
			
			ImageLoader.getInstance().getDiskCache().remove(uri);
			ImageLoader.getInstance().getMemoryCache().remove(uri);
			imageLoaderDiskCacheImageName = null;
		}

		return imageLoaderDiskCacheImageName;
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param bitmap
	 */
	public static Uri saveCroppedImage(Bitmap bitmap, String fileName) {
		// Writes the bitmap as a JPEG at quality 50 to FILE_SAVEPATH_FUZZY as fileName.jpg and
		// returns its file URI. The URI is built before writing and does not depend on whether
		// writing succeeded.
		Uri saveUri = null;
		File file;
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// 新建文件夹
			File myDir = new File(FILE_SAVEPATH_FUZZY);
			if (!myDir.exists()) {
				myDir.mkdirs();
			}
		}

		file = new File(FILE_SAVEPATH_FUZZY + fileName + ".jpg");
		saveUri = Uri.fromFile(file);
		try {
			// createNewFile leaves an existing file alone. The stream opened next truncates it, so
			// an earlier image with the same name is replaced.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// 写入sd卡中
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saveUri;

	}

	/**
	 * 清除本地文件夹
	 * 
	 * @param path
	 */
	public static void clearDocument(String path) {
		// Deletes only direct children. Subfolders that still hold files fail to delete and stay,
		// and the folder itself is kept.
		File file = new File(path);
		if (file.exists()) {
			File[] subFile = file.listFiles();
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				subFile[iFileLength].delete();
			}
		}
	}

	/**
	 * A single field shared by every call regardless of saveImgName. It starts empty and is
	 * updated only after a non-empty URL has been blurred and saved.
	 */
	static String lastBlurUrl = "";

	/**
	 * 加载模糊化的头像信息
	 * 
	 * @param url
	 * @param w
	 * @param h
	 * @return
	 */
	public static void loadBlurImage(String url, String saveImgName,
			ImageView imageView, int w, int h, ImageLoadingListener imageLoadingListnener) {
		File newFile = new File(FILE_SAVEPATH_FUZZY + saveImgName + ".jpg");
		String fileName = Uri.fromFile(newFile).toString();

		// Reuse needs both the stored file and a matching last URL. For example, a second call
		// with the same url and name just displays the saved file, while a new url blurs again and
		// overwrites it.
		if (newFile.exists() && lastBlurUrl.equals(url)) {
			ImageLoader.getInstance().displayImage(fileName, imageView);
		} else {

			// An empty url with no reusable file does nothing, leaving the ImageView unchanged.
			if (!TextUtils.isEmpty(url)) {
				// Decoding and blurring run synchronously on the calling thread before anything is
				// displayed.
				Bitmap origin = ImageUtils.convertToBitmap(url, w, h);
				// 模糊化头像
				Bitmap bitmap = BitmapBlurUtil.blurWithRenderScript(origin,
						UIUtils.getContext());
				// 将模糊的图片存储起来
				saveCroppedImage(bitmap, saveImgName);
				// Displays by file URI through the loader. The listener is passed only here, so it
				// is not notified when the saved file is reused.
				ImageLoader.getInstance().displayImage(fileName, imageView,
						imageLoadingListnener);
				// 记录最后一次模糊化的url
				lastBlurUrl = url;
			}

		}
	}

}
