/*
 * Two-column picker. The left (menu) and right (subject) lists each show strings through a
 * MenuAdapter over a list owned by this fragment, and row clicks are forwarded to listeners the
 * host registers. The host fills the columns with setMenuData and setSubjectData and highlights a
 * row through getMenuAdapter().checked. It closes the fragment with exitAnim or onBackPressed,
 * which pop the back stack if it has entries and otherwise remove the fragment.
 */
package com.milalio.shipper.activity.depart;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milalio.shipper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 省、市两级选择列表
 */
public class SelectFragment extends Fragment {

	/**
	 * The adapters are built on these same list instances, so the setters refill them in place
	 * rather than replacing them.
	 */
	private List<String> menuList = new ArrayList<String>();
	private List<String> subjectList = new ArrayList<String>();
	private MenuAdapter menuAdapter = new MenuAdapter(menuList);
	private MenuAdapter subjectAdapter = new MenuAdapter(subjectList);
	private MenuItemClickListener menuItemClickListener;
	private SubjectItemClickListener subjectItemClickListener;
	private boolean isExit;

	/**
	 * @param location 标题栏位置，列表铺在容器中，不再使用
	 */
	public static SelectFragment newInstance(int[] location) {
		// The location argument is ignored; each call returns a new fragment with empty lists.
		return new SelectFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_select, container, false);
		ListView lv_select_menu = (ListView) view.findViewById(R.id.lv_select_menu);
		ListView lv_select_subject = (ListView) view.findViewById(R.id.lv_select_subject);
		lv_select_menu.setAdapter(menuAdapter);
		lv_select_subject.setAdapter(subjectAdapter);
		lv_select_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Clicks that arrive before a listener is set are dropped.
				if (menuItemClickListener != null) {
					menuItemClickListener.onMenuItemClick(parent, v, position, id);
				}
			}
		});
		lv_select_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (subjectItemClickListener != null) {
					subjectItemClickListener.onSubjectItemClick(parent, v, position, id);
				}
			}
		});
		return view;
	}

	public void setMenuData(List<String> list) {
		menuList.clear();
		menuList.addAll(list);
		menuAdapter.notifyDataSetChanged();
	}

	public void setSubjectData(ArrayList<String> list) {
		// Clear-then-add keeps the adapter's reference valid. Passing the list from getSubjectList
		// back in would clear it before copying, leaving it empty.
		subjectList.clear();
		subjectList.addAll(list);
		subjectAdapter.notifyDataSetChanged();
	}

	public List<String> getSubjectList() {
		// Returns the live backing list, not a copy; edits made through it appear only after the
		// adapter is notified.
		return subjectList;
	}

	public MenuAdapter getMenuAdapter() {
		return menuAdapter;
	}

	public void setOnMenuItemClickListener(MenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSubjectItemClickListener(SubjectItemClickListener listener) {
		subjectItemClickListener = listener;
	}

	/**
	 * 退出：添加时入了回退栈，出栈即移除
	 */
	public void exitAnim() {
		FragmentManager fm = getFragmentManager();
		// isExit makes the exit run once; later calls return at once. Nothing in this class resets
		// the flag.
		if (isExit || fm == null) {
			return;
		}
		isExit = true;
		// Pops the top back-stack entry, which takes this fragment away only if it was added in
		// that transaction. With an empty stack the fragment is removed directly.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			fm.beginTransaction().remove(this).commit();
		}
	}

	public boolean onBackPressed() {
		// Returns false when the fragment is not attached, so the host handles Back itself;
		// otherwise the press is consumed.
		if (!isAdded()) {
			return false;
		}
		exitAnim();
		return true;
	}

	public static class MenuAdapter extends BaseAdapter {
		private List<String> list;
		/**
		 * -1 means no row is highlighted; checked(2), for example, colours the third row.
		 */
		private int markPosition = -1;

		MenuAdapter(List<String> list) {
			this.list = list;
		}

		public void checked(int position) {
			markPosition = position;
			notifyDataSetChanged();
		}

		public int getMarkPosition() {
			return markPosition;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused by casting to TextView, which requires item_select_menu's
			// root to be a TextView.
			TextView tv_select_item = (TextView) convertView;
			if (tv_select_item == null) {
				tv_select_item = (TextView) LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_select_menu, parent, false);
			}
			tv_select_item.setText(list.get(position));
			// The colour is set on every row, not only the marked one, so a recycled view that was
			// highlighted goes back to white.
			tv_select_item.setBackgroundColor(position == markPosition ? 0xffbbdefb : 0xffffffff);
			return tv_select_item;
		}
	}

	public interface MenuItemClickListener {
		void onMenuItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public interface SubjectItemClickListener {
		void onSubjectItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
