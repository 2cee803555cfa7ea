/*
 * Share menu that sends a WeChat share request to either a chat or Moments and then closes. Both
 * share entries call share with the same title, text and page link and differ only in the isMoment
 * flag. Cancel, or any touch that no child view consumes, just finishes the activity.
 */
package com.milalio.shipper.activity.personal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MenuShareActivity extends Activity implements View.OnClickListener {
	private Button btn_cancel;
	private TextView tv_share_wechat;
	private TextView tv_share_wechat_moment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_share);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		tv_share_wechat = (TextView) findViewById(R.id.tv_share_wechat);
		tv_share_wechat.setOnClickListener(this);

		tv_share_wechat_moment = (TextView) findViewById(R.id.tv_share_wechat_moment);
		tv_share_wechat_moment.setOnClickListener(this);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share_wechat:
			share(
					"客户端",
					"运车帮是道路轿运响应速度最快的移动端对接平台，让你的车生活更加随心，快来一起加入我们吧！！！",
					"", "http://share.example/share/Index/share.html", false);
			break;
		case R.id.tv_share_wechat_moment:
			share(
					"客户端",
					"运车帮是道路轿运响应速度最快的移动端对接平台，让你的车生活更加随心，快来一起加入我们吧！！！",
					"", "http://share.example/share/Index/share.html", true);
			break;
		default:
			break;
		}
		// Runs after every click, cancel included, so the menu always closes after one choice.
		finish();
	}

	public void share(String title, String content, String imageUrl,
			String pageUrl, boolean isMoment) {
		IWXAPI api;
		WXMediaMessage msg;
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// Precedence is page URL, then image URL, then text. The text body is content, falling
		// back to title, or empty when both are empty. The onClick arguments always set a page
		// URL, so they always take the web-page branch.
		if (!TextUtils.isEmpty(pageUrl)) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = pageUrl;
			msg = new WXMediaMessage(webpage);

		} else if (!TextUtils.isEmpty(imageUrl)) {
			WXImageObject image = new WXImageObject();
			image.imageUrl = imageUrl;
			msg = new WXMediaMessage(image);
		} else if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = "";
			msg = new WXMediaMessage(textObj);
		} else {
			WXTextObject textObj = new WXTextObject();
			if (!TextUtils.isEmpty(content)) {
				textObj.text = content;
			} else {
				textObj.text = title;
			}
			msg = new WXMediaMessage(textObj);
		}
		msg.title = title;
		msg.description = content;
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a string, serves as the transaction id for this
		// request.
		req.transaction = System.currentTimeMillis() + "";
		req.message = msg;
		// isMoment true posts to the Moments timeline; false sends to a single chat.
		req.scene = isMoment ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// A remote image is loaded asynchronously and the request is sent only in the completion
		// callback. Without an image URL, the app icon is scaled to 200x200 as the thumbnail and
		// the request is sent at once.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().loadImage(imageUrl,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							msg.setThumbImage(loadedImage);
							api.sendReq(req);
						}
					});
		} else {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
			bmp.recycle();
			msg.setThumbImage(thumbBmp);
			api.sendReq(req);
		}
	}
}
