/*
 * Shows a list of price sets that arrive as a serialized PriceSetResult, either in the launching
 * intent's extras or in saved instance state. Each row shows the set's name, its formatted price
 * and a logo picked by price bracket in getPriceIcon. Tapping a row records its position and
 * starts a network request for that set's details. When a successful PriceSetDetailResult comes
 * back, the tapped set and the detail result are bundled and passed to PriceDetailsActivity
 * through HomeActivityGroup; any other outcome shows a toast.
 */
package com.brilatix.photostudio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.net.NetworkParam;
import com.brilatix.photostudio.result.PriceSetDetailResult;
import com.brilatix.photostudio.result.PriceSetResult;
import com.brilatix.photostudio.result.PriceSetResult.PriceSet;
import com.brilatix.photostudio.utils.AdapterBase;
import com.brilatix.photostudio.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PriceSetActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/** 每页显示数量 */
	protected static final int PAGE_SIZE = 10;
	/********** 消息ID **********/
	/** 为List添加数据 */
	protected static final int SET_DATA = 1;
	/** 更新数据显示 */
	protected static final int UPDATE = 2;
	/********** Control **********/
	private ListView lvPriceSet;
	/********** variable **********/
	/**
	 * 页码
	 */
	int pageNumber = 1;
	/**
	 * Shared with the adapter, so a click position from the list indexes the same entry here.
	 */
	List<PriceSet> priceSets = new ArrayList<PriceSet>();
	/** Adapter */
	PriceSetAdapter adapter;
	/**
	 * Kept as a field so onSaveInstanceState can write it back under the same key onCreate reads.
	 */
	PriceSetResult priceSetResult = null;
	PriceSetDetailResult priceSetDetailResult;
	/**
	 * Cleared by onScroll when the last row is visible and set again by bindData.
	 */
	private boolean isRefreshable = true;
	/** 当前点击的列表位置 */
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_set);
		Bundle bundle;
		// Saved state takes priority over the intent, so a re-created activity reads the result it
		// saved rather than the launch extras; both use the key "PriceSetResult".
		if (savedInstanceState == null) {
			bundle = getIntent().getExtras();
		} else {
			bundle = savedInstanceState;
		}
		if (bundle != null) {
			priceSetResult = (PriceSetResult) bundle.getSerializable("PriceSetResult");
			priceSets = priceSetResult.priceSetList;
		}
		// Order matters: initVariable guarantees a non-null list before bindData hands it to the
		// adapter, and initView must find lvPriceSet before initListener attaches listeners to it.
		initVariable();
		initView();
		initListener();
		bindData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("PriceSetResult", priceSetResult);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 初始化基本变量
	 */
	private void initVariable() {
		if (priceSets == null) {
			priceSets = new ArrayList<PriceSet>();
		}
	}
	
	/**
	 * 请求价格套系详情
	 */
	public void getPriceDetails(PriceSet set) {
		// The finished request is handled in onMsgRequestComplete, which checks that the result is
		// a PriceSetDetailResult.
		NetworkParam param = new NetworkParam("", "数据加载中...", handler);
		param.key = MainConstants.SERVICE_TYPE_PRICE_DETAILS;
		param.type = MainConstants.NET_TASK_TYPE.DATA;
		param.blocked = true;
		try {
			// Builds a path from the set's ID, for example ID 7 gives
			// "/photostudio/7/pricesetdetail".
			param.url = "/photostudio/" + set.getPriceSetID() + "/pricesetdetail";
		} catch (Exception e) {
			e.printStackTrace();
		}
		startNetWork(param);
	}
	
	/**
	 * 返回消息
	 */
	@Override
	protected void onMsgRequestComplete(NetworkParam param) { 
		// A null result or a result of any other type falls to the generic failure toast.
		if (param.result != null && param.result instanceof PriceSetDetailResult) {
			// A false status flag shows the message carried in the result's status instead of
			// opening details.
			if (param.result.status.statusFlag) {
				priceSetDetailResult = (PriceSetDetailResult) param.result;
				Bundle bundle = new Bundle();
				// selectedPosition is set in onItemClick before the request starts, so the detail
				// screen gets the item that was last tapped.
				bundle.putSerializable("PriceSet", priceSets.get(selectedPosition));
				bundle.putSerializable("PriceSetDetailResult", priceSetDetailResult);
				HomeActivityGroup.myBackActivity(PriceDetailsActivity.class, bundle);
			} else {
				this.showToast(param.result.status.message);
			}
		} else {
			this.showToast("加载数据失败");
		}
	}

	/**
	 * 初始化控件对象
	 */
	private void initView() {
		/* 对象实例化 */
		lvPriceSet = (ListView) findViewById(R.id.lvPriceSet);
	}

	/**
	 * 初始化控件事件
	 */
	private void initListener() {
		/* 添加价格套系列表滚动监听器 */
		lvPriceSet.setOnScrollListener(this);
		/* 添加价格套系列表项监听器 */
		lvPriceSet.setOnItemClickListener(this);
	}

	/**
	 * 绑定ListView适配器
	 */
	private void bindData() {
		// The first call creates and attaches the adapter; later calls only tell the existing
		// adapter the shared list changed. pageNumber starts at 1, so it is 2 after onCreate.
		isRefreshable = true;
		pageNumber++;
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new PriceSetAdapter(this, priceSets);
			lvPriceSet.setAdapter(adapter);
		}
	}

	/********** 滚动监听 **********/
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 5 plus 5 visible equals a total of 10, so the bottom is
		// reached; the zero check keeps an empty list (0 + 0 == 0) from matching.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0) {
			if (isRefreshable) {
				isRefreshable = false;
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/**
	 * List列表点击事件
	 * @param parent 
	 * @param view 
	 * @param position 
	 * @param id 
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before the request starts because onMsgRequestComplete reads it when the detail
		// arrives.
		selectedPosition = position;
		getPriceDetails(priceSets.get(position));
	}

	/**
	 * 控件点击事件
	 */
	public void onClick(View view) {
	}

	/********** Adapter **********/
	/**
	 * List列表适配器
	 */
	public class PriceSetAdapter extends AdapterBase {
		/**
		 * 构造方法
		 * @param context 上下文
		 * @param valueList 适配器集合
		 */
		public PriceSetAdapter(Context context, List valueList) {
			super(context, valueList);
		}

		/** {@inheritDoc} */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// A recycled row already carries its Holder as a tag, so the child lookups run only
			// when a new row is inflated.
			if (null == convertView) {
				convertView = getLayoutInflater().inflate(R.layout.price_set_item, null);
				holder = new Holder();
				holder.ivSetLogo = (ImageView) convertView.findViewById(R.id.ivSetLogo);
				holder.tvSetName = (TextView) convertView.findViewById(R.id.tvSetName);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				holder.tvSetPrice = (TextView) convertView.findViewById(R.id.tvSetPrice);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			addData(holder, position);
			return convertView;
		}
		
		/**
		 * 具体绑定数据实现
		 * @param holder 
		 * @param position 位置索引
		 */
		private void addData(Holder holder, int position) {
			// Reads from the list given to AdapterBase, which is priceSets here, cast to PriceSet.
			PriceSet priceSet = (PriceSet) getList().get(position);
			int price = priceSet.getPrice();
			holder.tvSetName.setText(priceSet.getPriceSetName());
			// Fills the price into the R.string.price format resource.
			holder.tvSetPrice.setText(getString(R.string.price, price));
			holder.ivSetLogo.setBackgroundResource(getPriceIcon(price));
		}
		
		/**
		 * ViewHolder</br>
		 * 说明：为了减少findviewById次数
		 */
		private class Holder {
			/** 套系logo*/
			ImageView ivSetLogo;
			/** 套系名称*/
			TextView tvSetName;
			ImageView ivIcon;
			/** 套系价格*/
			TextView tvSetPrice;
		}
	}
	
	/**
	 * 获取价格图标资源
	 */
	public static int getPriceIcon(int price) {
		// Upper bounds are inclusive: 1000 gives icon 01, 1001 gives 02, 6500 falls in the wider
		// 6001 to 8000 bracket for 12, 10001 gives 14, and 0 or any negative price gives 00.
		return 
		price > 0 && price < 1001 ? R.drawable.icon_priceset_01 :
		price > 1000 && price < 1501 ? R.drawable.icon_priceset_02 :
		price > 1500 && price < 2001 ? R.drawable.icon_priceset_03 :
		price > 2000 && price < 2501 ? R.drawable.icon_priceset_04 :
		price > 2500 && price < 3001 ? R.drawable.icon_priceset_05 :
		price > 3000 && price < 3501 ? R.drawable.icon_priceset_06 :
		price > 3500 && price < 4001 ? R.drawable.icon_priceset_07 :
		price > 4000 && price < 4501 ? R.drawable.icon_priceset_08 :
		price > 4500 && price < 5001 ? R.drawable.icon_priceset_09 :
		price > 5000 && price < 5501 ? R.drawable.icon_priceset_10 :
		price > 5500 && price < 6001 ? R.drawable.icon_priceset_11 :
		price > 6000 && price < 8001 ? R.drawable.icon_priceset_12 :
		price > 8000 && price < 10001 ? R.drawable.icon_priceset_13 :
		price > 10000 ? R.drawable.icon_priceset_14 : R.drawable.icon_priceset_00;
	}
}
