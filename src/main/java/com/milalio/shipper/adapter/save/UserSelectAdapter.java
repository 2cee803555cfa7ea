/*
 * Lists the users who grabbed a rescue order and lets the order's shipper pick one of them. Each
 * row shows the avatar, the name and the distance in whole kilometres. The select and call
 * controls follow grabStatus and whether the logged-in user is the shipper. Tapping select posts a
 * selectUser request. On status code 100, the adapter sets grabStatus to 3, drops every candidate
 * but the chosen one, redraws, and relabels the confirm button it was given. Tapping the phone
 * icon calls that row's mobile number.
 */
package com.milalio.shipper.adapter.save;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.request.CommonRequest;
import com.milalio.shipper.bean.request.SelectUserBean;
import com.milalio.shipper.bean.request.UserSelectBean;
import com.milalio.shipper.bean.response.Response;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.milalio.shipper.util.HttpClientUtil;
import com.milalio.shipper.util.JsonParseUtil;
import com.milalio.shipper.util.MyTextHttpResponseHandler;
import com.milalio.shipper.view.RoundImageViewByXfermode;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("InlinedApi")
public class UserSelectAdapter extends BaseAdapter implements View.OnClickListener,DatePickerDialog.OnDateSetListener{
	/**
	 * Starts as an empty list rather than null. setGrabOrderList replaces it, and the success
	 * handler removes entries from whichever list is current at that time.
	 */
	private List<UserSelectBean> grabOrderList = new ArrayList<UserSelectBean>();
	private LayoutInflater inflater;
	/**
	 * 3 shows the call control and hides select. 2 hides both. Any other value leaves both
	 * controls as the layout or the reused row has them.
	 */
	private int grabStatus;
	Button btn_resure_rescue;
	private String publishId,shipperId;
	
	public UserSelectAdapter(){}
	
	public UserSelectAdapter(LayoutInflater inflater,int grabStatus,Button btn_resure_rescue,String publishId,String shipperId){
		this.inflater = inflater;
		this.btn_resure_rescue = btn_resure_rescue;
		this.grabStatus = grabStatus;
		this.publishId = publishId;
		this.shipperId = shipperId;
	}
	
    public List<UserSelectBean> getGrabOrderList() {
		return grabOrderList;
	}

	public void setGrabOrderList(List<UserSelectBean> grabOrderList) {
		this.grabOrderList = grabOrderList;
	}

	@Override
	public int getCount() {
		return grabOrderList == null ? 0 : grabOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return grabOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_select, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserSelectBean sBean = grabOrderList.get(position);
		if (sBean != null) {
			
			ImageLoader.getInstance().displayImage(AppUtil.getImageUrl(sBean.getAvatarImage()), holder.iv_car_user_header, ConstantValues.user_header_options);
			
			holder.tv_name.setText(String.valueOf(sBean.getUsername()));
			// Distance is treated as metres and cut to whole kilometres by integer division. For
			// example, 2500 gives 2 and 999 gives 0.
			holder.tv_distance.setText("距离：" + sBean.getDistance().intValue() / 1000 + "公里");
			
			if(grabStatus == 3){
				holder.tv_oper.setVisibility(View.GONE);
				holder.tv_mobile.setVisibility(View.VISIBLE);
			}
			if(grabStatus == 2){
				holder.tv_oper.setVisibility(View.GONE);
				holder.tv_mobile.setVisibility(View.GONE);
			}
			
			// Only the shipper who owns the order may select. For any other user the select
			// control is hidden, whatever grabStatus says.
			if(!ConstantValues.userId.equals(shipperId)){
				holder.tv_oper.setVisibility(View.GONE);
			}
			
			// Copied to a final local so the anonymous listener can capture it.
			final ViewHolder holder1 = holder;
			// Listeners are set on every bind, so a reused row acts on its current bean and not on
			// the one it was first built for.
			holder.tv_oper.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectUser(holder1,sBean);
				}
			});
			holder.tv_mobile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// ACTION_CALL places the call directly instead of opening the dialer, and it
					// needs the call-phone permission.
					Intent intent= new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sBean.getMobile()));
					inflater.getContext().startActivity(intent);  
				}
			});
		}

		return convertView;

	}
	
	/**
	 * 选择救援人
	 * @param holder
	 * @param sBean
	 */
	private void selectUser(final ViewHolder holder,final UserSelectBean sBean){
		// Builds the request from the session account and token, the row's order id, the publish
		// id given at construction and the candidate's shipper id. It then posts all of this as
		// one JSON string under the key data.
		String url = AppUtil.getOrderUrl("selectUser");
		SelectUserBean bean = new SelectUserBean();
		bean.setAccount(ConstantValues.account);
		bean.setToken(ConstantValues.token);
		bean.setOrderId(sBean.getId());
		bean.setPublishId(publishId);
		bean.setSelectUserId(sBean.getShipperId());
		CommonRequest<SelectUserBean> request = new CommonRequest<SelectUserBean>(bean);
		RequestParams params = new RequestParams();
		params.put("data", request.parseToJson());
		HttpClientUtil.getInstance().post(url, params, new MyTextHttpResponseHandler(inflater.getContext(),true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Response response = JsonParseUtil.parseObject(inflater.getContext(), responseString, Response.class);
				if (null != response) {
					// Only status code 100 is acted on. Any other code, or a response that parses
					// to null, leaves the list and buttons unchanged.
					if ("100".equals(response.getMeta().getStatuscode())) {
						holder.tv_oper.setVisibility(View.GONE);
						holder.tv_mobile.setVisibility(View.VISIBLE);
						btn_resure_rescue.setVisibility(View.VISIBLE);
						grabStatus = 3;//已选定救援人，重绘的行按此状态显示电话、隐藏选择
						//删除列表中其他备选用户
						for(int i=0;i<grabOrderList.size();i++){
							UserSelectBean grabOrder = grabOrderList.get(i);
							if(!grabOrder.getShipperId().equals(sBean.getShipperId())){
								// After a removal, the next item slides into index i, so i is
								// stepped back to test it. Example: with A, B, C and B chosen, A
								// is removed at 0, B is kept, and C is removed at 1, leaving only
								// B.
								grabOrderList.remove(i);
								i--;
							}
						}
						// Redraws so the remaining row is bound again under grabStatus 3.
						update();
						btn_resure_rescue.setText("完成");
					}
				}
			}
		});
	}
	
	public void update(){
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the row's child views, looked up by id once when the row is inflated.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_distance;
		TextView tv_oper;
		RoundImageViewByXfermode iv_car_user_header;
		ImageView tv_mobile;
		
		public ViewHolder(View convertView) {
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			tv_oper = (TextView) convertView.findViewById(R.id.tv_oper);
			iv_car_user_header = (RoundImageViewByXfermode) convertView.findViewById(R.id.iv_car_user_header);
			tv_mobile = (ImageView) convertView.findViewById(R.id.tv_mobile);
		}
	}

	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
	}
	
}
