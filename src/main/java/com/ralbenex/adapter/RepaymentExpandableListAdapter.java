/*
 * Merges two lists of tenders into one group list, with the tenders still being repaid first. Each
 * tender's collection stages become its child rows. Either setter replaces its source list and
 * rebuilds groupList from both lists. getGroupView depends on that order: it compares a position
 * with waitPayList.size() to choose between the stage count and the paid-off label.
 */
package com.ralbenex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralbenex.api.entity.RepaymentDetailEntity;
import com.ralbenex.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Repayments grouped by tender: the tenders still being repaid first, then the repaid ones. Each
 * group's children are its repayment stages (list_item_repayment_detail rows).
 */
public class RepaymentExpandableListAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	/**
	 * A null argument becomes an empty list, so rebuild never sees null. A list that is passed in
	 * is held by reference, so changes made to it later show up only after the next setter call.
	 */
	private List<RepaymentDetailEntity.TenderListEntity> waitPayList = new ArrayList<>();
	private List<RepaymentDetailEntity.TenderListEntity> paidList = new ArrayList<>();
	/**
	 * This list object is final and is only cleared and refilled. A caller holding the result of
	 * getGroupList therefore keeps seeing the current groups.
	 */
	private final List<RepaymentDetailEntity.TenderListEntity> groupList = new ArrayList<>();

	public RepaymentExpandableListAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
	}

	public void setWaitPayList(List<RepaymentDetailEntity.TenderListEntity> list) {
		waitPayList = list == null ? new ArrayList<RepaymentDetailEntity.TenderListEntity>() : list;
		rebuild();
	}

	public void setPaidList(List<RepaymentDetailEntity.TenderListEntity> list) {
		paidList = list == null ? new ArrayList<RepaymentDetailEntity.TenderListEntity>() : list;
		rebuild();
	}

	/**
	 * Waiting tenders must be added before paid ones. Take 2 waiting and 3 paid: groups 0 and 1
	 * show "待还x/y期", and groups 2 to 4 show "已还清". notifyDataSetChanged then redraws the list.
	 */
	private void rebuild() {
		groupList.clear();
		groupList.addAll(waitPayList);
		groupList.addAll(paidList);
		notifyDataSetChanged();
	}

	public List<RepaymentDetailEntity.TenderListEntity> getGroupList() {
		return groupList;
	}

	/**
	 * tender_info must be non-null here. A null collection_list becomes a new empty list, so
	 * getChildrenCount returns 0 for that tender.
	 */
	private List<RepaymentDetailEntity.CollectionListEntity> stages(int groupPosition) {
		List<RepaymentDetailEntity.CollectionListEntity> list = groupList.get(groupPosition).tender_info.collection_list;
		return list == null ? new ArrayList<RepaymentDetailEntity.CollectionListEntity>() : list;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return stages(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return stages(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
		}
		RepaymentDetailEntity.TenderInfoEntity tender = groupList.get(groupPosition).tender_info;
		((TextView) convertView.findViewById(android.R.id.text1)).setText(tender.borrow_name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(groupPosition < waitPayList.size()
				? "待还" + tender.wait_pay_stage + "/" + tender.total_stage + "期" : "已还清");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_repayment_detail, parent, false);
		}
		RepaymentDetailEntity.CollectionInfoEntity stage = stages(groupPosition).get(childPosition).collection_info;
		((TextView) convertView.findViewById(R.id.tvStage)).setText(stage.current_stage + "/" + stage.total_stage + "期");
		((TextView) convertView.findViewById(R.id.tvCapital)).setText(stage.capital);
		((TextView) convertView.findViewById(R.id.tvInterest)).setText(stage.interest);
		// repay_time is in seconds and may be null. A null value is treated as 0 before being
		// scaled by 1000 to milliseconds for Date.
		long repayTime = stage.repay_time == null ? 0 : stage.repay_time;
		((TextView) convertView.findViewById(R.id.tvTime)).setText(
				new SimpleDateFormat("yyyy-MM-dd").format(new Date(repayTime * 1000)));
		((TextView) convertView.findViewById(R.id.tvStatus)).setText(
				stage.repay_status != null && stage.repay_status == 1 ? "已还" : "待还");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Stage rows only display data and cannot be selected.
		return false;
	}
}
