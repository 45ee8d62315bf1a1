/*
 * Shows one price set: its icon, name and formatted price from the PriceSet, the studio phone
 * number, and the HTML content of the PriceSetDetail in a web view. Both objects come from intent
 * extras or saved state, under the keys that onSaveInstanceState writes back. initView already
 * loads the web page, so detail must be set before it runs, and bindData then fills the remaining
 * views from priceSet.
 */
package com.brilatix.photostudio;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.result.PriceSetDetailResult;
import com.brilatix.photostudio.result.PriceSetResult;
import com.brilatix.photostudio.utils.BaseActivity;

/**
 * 
 * 价格套系详情
 * 
 */
public class PriceDetailsActivity extends BaseActivity {

	PriceSetResult.PriceSet priceSet;

	PriceSetDetailResult.PriceSetDetail detail;

	ImageView ivSetLogo;

	TextView tvSetDetailsName;

	TextView tvSetDetailsPrice;

	TextView tvPhotoStudioPhone;

	WebView wvPriceSetDetail;

	PriceSetDetailResult detailResult;

	WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_details);
		Bundle bundle;
		if (savedInstanceState == null) {
			bundle = this.getIntent().getExtras();
		} else {
			bundle = savedInstanceState;
		}
		// Saved state is preferred over intent extras; the keys match those written in
		// onSaveInstanceState.
		if (bundle != null) {
			detailResult = (PriceSetDetailResult) bundle
					.getSerializable("PriceSetDetailResult");
			detail = detailResult.priceSetDetail;

			priceSet = (PriceSetResult.PriceSet) bundle.getSerializable("PriceSet");
		}
		initView();
		bindData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("PriceSetDetailResult", detailResult);
		outState.putSerializable("PriceSet", priceSet);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onMsgRequestComplete(NetworkParam param) {

	}

	private void bindData() {

		int price = priceSet.getPrice();
		// PriceSetActivity.getPriceIcon chooses the icon from the price, and the same number is
		// formatted into the price string resource.
		ivSetLogo.setBackgroundResource(PriceSetActivity.getPriceIcon(price));
		tvSetDetailsName.setText(priceSet.getPriceSetName());
		tvSetDetailsPrice.setText(getString(R.string.price,Integer.valueOf(price)));
		tvPhotoStudioPhone.setText(detail.getPhotoStudioPhone());

	}

	private void initView() {
		ivSetLogo = (ImageView) findViewById(R.id.ivSetLogo);
		tvSetDetailsName = (TextView) findViewById(R.id.tvSetDetailsName);
		tvSetDetailsPrice = (TextView) findViewById(R.id.tvSetDetailsPrice);
		tvPhotoStudioPhone = (TextView) findViewById(R.id.tvPhotoStudioPhone);
		wvPriceSetDetail = (WebView) findViewById(R.id.wvPriceDetail);
		webSettings = wvPriceSetDetail.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// A colour of 0 is fully transparent, so the layout background shows behind the page.
		wvPriceSetDetail.setBackgroundColor(0);

		wvPriceSetDetail.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		webSettings
				.setUserAgentString("Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10");
		// 将参数格式化拼装成Html并调用webview的显示功能
		StringBuffer data = new StringBuffer();
		data.append("<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/><body>"); // 加入字符编码信息
		// The style tag colours all text on the page. The content is appended as raw HTML, without
		// the paragraph indenting used on the about screen.
		data.append("<style type=\"text/css\">*{color:#c0ac76}</style>");
		String introduce = detail.getContent();
		data.append(introduce);
		data.append("</body></html>");
		wvPriceSetDetail.loadDataWithBaseURL(null, data.toString(), "text/html",
				"utf-8", null);

	}

	@Override
	public void onClick(View v) {

	}
}
