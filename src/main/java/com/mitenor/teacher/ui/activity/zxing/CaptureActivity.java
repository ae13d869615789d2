package com.mitenor.teacher.ui.activity.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import camerastub.CameraFrameSource;

/**
 * 扫描二维码：逐帧用 zxing 解码，识别到后把画面中所有二维码的文字
 * 以 extra "result"（ArrayList&lt;String&gt;）返回，RESULT_OK。返回键取消。
 */
public class CaptureActivity extends BaseActivity implements CameraFrameSource.FrameCallback {

	@ViewInject(R.id.iv_capture_back)
	private View backView;
	@ViewInject(R.id.iv_capture_preview)
	private ImageView previewImage;
	@ViewInject(R.id.tv_capture_hint)
	private TextView hintText;

	private final QRCodeMultiReader reader = new QRCodeMultiReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	protected void initView() {
		setContentView(R.layout.activity_capture);
		ViewUtils.inject(this);
		leftBack = backView;
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 打开相机，等待画面
		CameraFrameSource.open(this);
	}

	@Override
	protected void onPause() {
		CameraFrameSource.release();
		super.onPause();
	}

	@Override
	public void onFrame(Bitmap frame) {
		previewImage.setImageBitmap(frame);
		ArrayList<String> texts = decode(frame);
		if (texts.isEmpty()) {
			// 没识别到，继续等下一帧
			hintText.setText("未识别到二维码，请对准后重试");
			return;
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("result", texts);
		setResult(RESULT_OK, data);
		finish();
	}

	// 解码一帧，返回其中每个二维码的文字
	private ArrayList<String> decode(Bitmap frame) {
		ArrayList<String> texts = new ArrayList<String>();
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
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
