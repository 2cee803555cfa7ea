/*
 * Shows completed orders as rows, with a date header shown only on the first row. Rows whose type
 * is "3" show a single location and a gray note, and all other rows show a route with vehicle
 * details. Tapping the header opens a date picker. Its positive button stores the chosen day in
 * currDate, and each button stores its id in buttonOpeType. When the dialog is dismissed, its
 * listener passes currDate to dateChangeListener, but only if the positive button was the one
 * pressed.
 */
package com.milalio.shipper.adapter.personal;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalio.shipper.R;
import com.milalio.shipper.bean.OrderBean;
import com.milalio.shipper.constant.ConstantValues;
import com.milalio.shipper.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("InlinedApi")
public class OrderCompleteAdapter extends BaseAdapter
		implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

	private LayoutInflater inflater;

	private List<OrderBean> completeOrderList;

	/**
	 * Last confirmed day in year-month-day form without zero padding. It is written by the
	 * positive button handler and read in onDismiss.
	 */
	private String currDate;

	/**
	 * Receives currDate when the dialog closes through the positive button; while null, the picked
	 * day is computed but not passed on.
	 */
	private ChangeDateListener dateChangeListener;

	/**
	 * Id of the dialog button pressed last. The dismiss listener compares it with
	 * DialogInterface.BUTTON_POSITIVE to decide whether to report the date.
	 */
	private int buttonOpeType;

	public OrderCompleteAdapter() {
		super();
	}

	public OrderCompleteAdapter(LayoutInflater inflater,
			List<OrderBean> completeOrderList) {
		super();
		this.inflater = inflater;
		this.completeOrderList = completeOrderList;
	}

	/**
	 * Swaps the list reference only; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setCompleteOrderList(List<OrderBean> completeOrderList) {
		this.completeOrderList = completeOrderList;
	}

	@Override
	public int getCount() {
		return completeOrderList == null ? 0 : completeOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return completeOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_complete_order, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only position 0 shows the header. The else branch hides it because a recycled view may
		// have been the first row before.
		if (position == 0) {
			holder.ll_head.setVisibility(View.VISIBLE);
			holder.ll_head.setOnClickListener(this);
		} else {
			holder.ll_head.setVisibility(View.GONE);
		}

		OrderBean orderBean = completeOrderList.get(position);
		if (orderBean != null) {
			ImageLoader.getInstance().displayImage(
					AppUtil.getImageUrl(orderBean.getAvatarImage()),
					holder.iv_car_user_header, ConstantValues.user_header_options);

			holder.tv_car_user_name.setText(orderBean.getUsername() + "");
			// "3".equals keeps a null type from throwing and sends such an order to the route
			// layout.
			if ("3".equals(orderBean.getType())) {
				// Both containers are toggled in each branch, so a recycled row that changes type
				// hides the layout it used before.
				holder.tv_car_layout.setVisibility(View.GONE);
				holder.tv_save_layout.setVisibility(View.VISIBLE);
				holder.tv_release_time.setText(orderBean.getCreatetime() + "");
				holder.tv_location.setText(orderBean.getStartAddress());
				// The note is shown after a fixed label and drawn in gray.
				holder.tv_content.setText("求助信息：" + orderBean.getNote());
				holder.tv_content.setTextColor(Color.GRAY);
			} else {
				holder.tv_car_layout.setVisibility(View.VISIBLE);
				holder.tv_save_layout.setVisibility(View.GONE);
				holder.tv_location_img.setVisibility(View.VISIBLE);

				holder.tv_start_location
						.setText(orderBean.getStartAddress() + "");
				holder.tv_end_location.setText(orderBean.getEndAddress() + "");
				holder.tv_release_time.setText(orderBean.getCreateTime() + "");

				holder.tv_car_type.setText(orderBean.getCarName() + "");
				holder.tv_car_num.setText(orderBean.getPlate() + "");
			}
		}
		return convertView;
	}

	public interface ChangeDateListener {
		void dateChange(String date);
	}

	class ViewHolder {

		private LinearLayout ll_head;
		private TextView tv_release_date;

		public ImageView iv_car_user_header;
		public TextView tv_car_user_name;
		public TextView tv_car_type;
		public TextView tv_car_num;
		public ImageView iv_ids;
		public ImageView iv_driver_license;
		public ImageView iv_vehicle_license;
		public TextView tv_start_location;
		public TextView tv_end_location;
		public TextView tv_price;
		public TextView tv_release_time;
		public TextView tv_order_status;

		LinearLayout tv_save_layout;
		LinearLayout tv_car_layout;
		TextView tv_location;
		TextView tv_content;
		public ImageView tv_location_img;

		public ViewHolder(View rowView) {
			ll_head = (LinearLayout) rowView.findViewById(R.id.ll_head);
			tv_release_date = (TextView) rowView
					.findViewById(R.id.tv_release_date);

			iv_car_user_header = (ImageView) rowView
					.findViewById(R.id.iv_car_user_header);
			tv_car_user_name = (TextView) rowView
					.findViewById(R.id.tv_car_user_name);
			tv_car_type = (TextView) rowView.findViewById(R.id.tv_car_type);
			tv_car_num = (TextView) rowView.findViewById(R.id.tv_car_num);
			iv_ids = (ImageView) rowView.findViewById(R.id.iv_ids);
			iv_driver_license = (ImageView) rowView
					.findViewById(R.id.iv_driver_license);
			iv_vehicle_license = (ImageView) rowView
					.findViewById(R.id.iv_vehicle_license);
			tv_start_location = (TextView) rowView
					.findViewById(R.id.tv_start_location);
			tv_end_location = (TextView) rowView
					.findViewById(R.id.tv_end_location);
			tv_price = (TextView) rowView.findViewById(R.id.tv_price);
			tv_release_time = (TextView) rowView
					.findViewById(R.id.tv_release_time);
			tv_order_status = (TextView) rowView
					.findViewById(R.id.tv_order_status);

			tv_save_layout = (LinearLayout) rowView
					.findViewById(R.id.tv_save_layout);
			tv_car_layout = (LinearLayout) rowView
					.findViewById(R.id.tv_car_layout);
			tv_location = (TextView) rowView.findViewById(R.id.tv_location);
			tv_content = (TextView) rowView.findViewById(R.id.tv_content);

			tv_location_img = (ImageView) rowView
					.findViewById(R.id.tv_location_img);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the header is registered with this listener, so ll_head is the one id acted on.
		switch (v.getId()) {
		case R.id.ll_head:
			popDatePickerDialog();
			break;

		default:
			break;
		}
	}

	private void popDatePickerDialog() {
		// Seeds the picker with today. Calendar.MONTH is zero-based, which is the form the
		// DatePickerDialog constructor expects.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(new Date());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		final DatePickerDialog dlg = new DatePickerDialog(inflater.getContext(),
				android.R.style.Theme_Holo_Light_Panel,
				this, year, month, day);
		// With back presses and outside taps unable to cancel it, the dialog normally closes
		// through one of its buttons, whose handler sets buttonOpeType before onDismiss runs.
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(false);
		// The chosen date is delivered only after the dialog closes via the positive button
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				// Only a positive press reports the day; after a negative press currDate is left
				// unreported.
				switch (buttonOpeType) {
				case DialogInterface.BUTTON_POSITIVE:
					if (dateChangeListener != null) {
						dateChangeListener.dateChange(currDate);
					}

					break;

				default:
					break;
				}

			}
		});
		dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定 ",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						buttonOpeType = which;

						DatePicker datePicker = dlg.getDatePicker();
						// DatePicker months are zero-based, hence the +1, and no zero padding is
						// added, so month index 2 and day 7 end in "-3-7".
						currDate = new StringBuilder()
								.append(datePicker.getYear()).append("-")
								.append((datePicker.getMonth() + 1))
								.append("-")
								.append((datePicker.getDayOfMonth())).toString();

					}
				});
		dlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消 ",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						buttonOpeType = which;
					}
				});
		dlg.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

	}

}
