package com.mitenor.teacher.ui.activity.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：相机逐帧预览（NV21）用 zxing 解码，识别到后把画面中所有二维码的文字
 * 以 extra "result"（ArrayList&lt;String&gt;）返回，RESULT_OK。返回键取消。
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	@ViewInject(R.id.iv_capture_back)
	private View backView;
	@ViewInject(R.id.sv_capture_preview)
	private SurfaceView previewView;
	@ViewInject(R.id.tv_capture_hint)
	private TextView hintText;

	private final QRCodeMultiReader reader = new QRCodeMultiReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
	private Camera camera;
	private Camera.Size previewSize;
	// 预览画面可用时的 holder
	private SurfaceHolder surface;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_capture);
		ViewUtils.inject(this);
		leftBack = backView;
		previewView.getHolder().addCallback(this);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 打开相机，等待画面
		camera = Camera.open();
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		startPreview();
	}

	@Override
	protected void onPause() {
		camera.setPreviewCallback(null);
		camera.release();
		camera = null;
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		surface = holder;
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
	}

	// 相机已打开、画面可用时开始预览
	private void startPreview() {
		if (camera == null || surface == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(surface);
		} catch (IOException e) {
			hintText.setText("相机打开失败");
			return;
		}
		camera.startPreview();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		ArrayList<String> texts = decode(data);
		if (texts.isEmpty()) {
			// 没识别到，继续等下一帧
			hintText.setText("未识别到二维码，请对准后重试");
			return;
		}
		Intent result = new Intent();
		result.putStringArrayListExtra("result", texts);
		setResult(RESULT_OK, result);
		finish();
	}

	// 解码一帧（NV21，取其亮度），返回其中每个二维码的文字
	private ArrayList<String> decode(byte[] frame) {
		ArrayList<String> texts = new ArrayList<String>();
		int width = previewSize.width;
		int height = previewSize.height;
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)));
		try {
			for (Result result : reader.decodeMultiple(bitmap, hints)) {
				texts.add(result.getText());
			}
		} catch (NotFoundException e) {
			// 画面里没有可读的二维码
		} finally {
			reader.reset();
		}
		return texts;
	}
}
