/*
 * Builds a picker with six wheels (year, month and day, then hour, minute and second), of which
 * setShowType shows one group of three. The constructors call init, which inflates the layout,
 * fills each label list and its CalendarTextAdapter, and sets each wheel to a starting index. Each
 * change listener copies the wheel's current label into the matching m*Str field. Each
 * scroll-finished listener restyles the centred text and passes all six strings to
 * DateChooseInterface. Ending a scroll on the year or month wheel first rebuilds the day list
 * through setDate, so setDateChooseInterface must be called before any scroll can finish, because
 * the callbacks do not check it for null.
 */
package com.pd.timer.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pd.timer.Constant;
import com.pd.timer.R;
import com.pd.timer.util.WheelUtil;
import com.pd.timer.view.wheel.adapters.CalendarTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeChooseView extends FrameLayout {

	/**
	 * Label lists that back the six adapters, one entry per wheel row; setDate empties and refills
	 * arry_date in place, and the other lists are filled once during init.
	 */
	private ArrayList<String> arry_date = new ArrayList<String>();
	private ArrayList<String> arry_hour = new ArrayList<String>();
	private ArrayList<String> arry_minute = new ArrayList<String>();
	private ArrayList<String> arry_sec = new ArrayList<String>();
	private ArrayList<String> arry_year = new ArrayList<String>();
	private ArrayList<String> arry_month = new ArrayList<String>();
	private CalendarTextAdapter mDateAdapter;
	private CalendarTextAdapter mHourAdapter;
	private CalendarTextAdapter mMinuteAdapter;
	private CalendarTextAdapter mSecAdapter;
	private CalendarTextAdapter mYearAdapter;
	private CalendarTextAdapter mMonthAdapter;
	/**
	 * Index of the row each wheel starts on; setDate overwrites nowDateId whenever it finds
	 * today's day of the month in the rebuilt list.
	 */
	private int nowDateId = 0;

	private int nowHourId = 0;
	private int nowMinuteId = 0;
	private int nowSecId = 0;
	private int nowYearId = 0;
	private int nowMonthId = 0;

	private DateChooseInterface dateChooseInterface;
	/**
	 * Passed unchanged to every WheelUtil.setTextViewStyle call to choose how the centred item is
	 * styled; it starts at 1, and a change affects only text styled after the change.
	 */
	private int lightMode = 1;
	private Context context;

	public TimeChooseView(Context context) {
		super(context);
		this.context = context;
		// Runs during construction, before any caller can reach setShowType or setLightMode, so
		// type is still 0 and lightMode is still 1 while the wheels are built.
		init();
	}

	public TimeChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		initXml(attrs);
	}

	public void setLightMode(int lightMode) {
		this.lightMode = lightMode;
	}

	public void setDateChooseInterface(
			DateChooseInterface dateChooseInterface) {
		this.dateChooseInterface = dateChooseInterface;
	}

	/**
	 * 1:显示年月日的选择 其他:显示时分秒的选择
	 */
	private int type;

	/**
	 * Value 1 shows the year, month and day wheels, and any other value shows hour, minute and
	 * second. The hidden group is set to GONE so it takes up no space, but its wheels, lists and
	 * selected strings are kept and still go to the callback.
	 */
	public void setShowType(int type) {
		this.type = type;
		if (type == 1) {
			wheel1.setVisibility(View.VISIBLE);
			wheel2.setVisibility(View.VISIBLE);
			wheel3.setVisibility(View.VISIBLE);
			wheel4.setVisibility(View.GONE);
			wheel5.setVisibility(View.GONE);
			wheel6.setVisibility(View.GONE);
		} else {
			wheel1.setVisibility(View.GONE);
			wheel2.setVisibility(View.GONE);
			wheel3.setVisibility(View.GONE);
			wheel4.setVisibility(View.VISIBLE);
			wheel5.setVisibility(View.VISIBLE);
			wheel6.setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		// Passing this as the parent with attach true puts the inflated wheels inside this
		// FrameLayout, and the six lookups below rely on that layout containing them.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.view_time_choose, this, true);
		wheel1 = rootView.findViewById(R.id.wheel1);
		wheel2 = rootView.findViewById(R.id.wheel2);
		wheel3 = rootView.findViewById(R.id.wheel3);
		wheel4 = rootView.findViewById(R.id.wheel4);
		wheel5 = rootView.findViewById(R.id.wheel5);
		wheel6 = rootView.findViewById(R.id.wheel6);
		// The init calls run in this order because initDate's day list and the later listeners
		// depend on state set by the earlier calls; if one throws, the remaining wheels stay
		// uninitialised.
		try {
			initYear();
			initMonth();
			initDate();
			initHour();
			initMinute();
			initSec();
		} catch (Exception e) {
		}
		mYearAdapter.setTextColor(context.getResources().getColor(
				R.color.wheel_dark));
		// Listeners are added only after every adapter and m*Str field has been set, so the first
		// callback already finds all six strings filled.
		setListener();
	}

	private void setListener() {
		// 年
		wheel1.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The label is read back from the adapter at the new index so that WheelUtil can
				// restyle that item as the centred one.
				String currentText = (String) mYearAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil.setTextViewStyle(context, currentText, mYearAdapter,
						lightMode);
				mYearStr = arry_year.get(wheel.getCurrentItem()) + "";
			}
		});

		wheel1.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mYearAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil.setTextViewStyle(context, currentText, mYearAdapter,
						lightMode);
				// The day list follows the year too, for February in leap years.
				setDate(Integer.parseInt(mYearStr.replace(WheelUtil.yearUnit, "")),
						Integer.parseInt(mMonthStr.replace(WheelUtil.monthUnit, "")));
				// Reports after setDate has rebuilt the days, so the day wheel already shows the
				// list for the new year and month when the strings are sent.
				dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr,
						mHourStr, mMinuteStr, mSecStr);
			}
		});

		// 月
		wheel2.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) mMonthAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil.setTextViewStyle(context, currentText, mMonthAdapter,
						lightMode);
				// Only the field is updated here; the day list is rebuilt when the scroll
				// finishes, not on every intermediate change.
				mMonthStr = arry_month.get(wheel.getCurrentItem());
			}
		});

		wheel2.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mMonthAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil.setTextViewStyle(context, currentText, mMonthAdapter,
						lightMode);
				// Rebuilds the day list for the chosen year and month by stripping the unit suffix
				// and parsing the number, before the day is reported. For example, month 2 in a
				// leap year gives 29 day labels.
				setDate(Integer.parseInt(mYearStr.replace(WheelUtil.yearUnit,
						"")),
						Integer.parseInt(mMonthStr.replace(WheelUtil.monthUnit,
								"")));
				dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr,
						mHourStr, mMinuteStr, mSecStr);
			}
		});
		// 日
		wheel3.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) mDateAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil.setTextViewStyle(context, currentText, mDateAdapter,
						lightMode);
				mDateStr = arry_date.get(wheel.getCurrentItem());
			}
		});

		wheel3.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mDateAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil.setTextViewStyle(context, currentText, mDateAdapter,
						lightMode);
				// Changing the day, hour, minute or second needs no rebuild, so these callbacks
				// only restyle and report.
				dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr,
						mHourStr, mMinuteStr, mSecStr);
			}
		});
		// 小时
		wheel4.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) mHourAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil.setTextViewStyle(context, currentText, mHourAdapter,
						lightMode);
				mHourStr = arry_hour.get(wheel.getCurrentItem()) + "";
			}
		});
		wheel4.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mHourAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil.setTextViewStyle(context, currentText, mHourAdapter,
						lightMode);
				dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr,
						mHourStr, mMinuteStr, mSecStr);
			}
		});
		// 分
		wheel5.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) mMinuteAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil.setTextViewStyle(context, currentText,
						mMinuteAdapter, lightMode);
				mMinuteStr = arry_minute.get(wheel.getCurrentItem()) + "";
			}
		});
		wheel5.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mMinuteAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil.setTextViewStyle(context, currentText,
						mMinuteAdapter, lightMode);
				dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr,
						mHourStr, mMinuteStr, mSecStr);
			}
		});
		// 秒
		wheel6.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) mSecAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil
						.setTextViewStyle(context, currentText, mSecAdapter, lightMode);
				mSecStr = arry_sec.get(wheel.getCurrentItem()) + "";
			}
		});
		wheel6.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) mSecAdapter.getItemText(wheel
						.getCurrentItem());
				WheelUtil
						.setTextViewStyle(context, currentText, mSecAdapter, lightMode);
				dateChooseInterface.getDateTime(mYearStr, mMonthStr, mDateStr,
						mHourStr, mMinuteStr, mSecStr);
			}
		});
	}

	/**
	 * wheel1 to wheel3 are year, month and day, and wheel4 to wheel6 are hour, minute and second,
	 * matching the visibility groups in setShowType.
	 */
	private WheelView wheel1;
	private WheelView wheel2;
	private WheelView wheel3;
	private WheelView wheel4;
	private WheelView wheel5;
	private WheelView wheel6;

	/**
	 * Each wheel's selected label with its unit suffix still attached; these are written by the
	 * change listeners and read together by every scroll-finished callback.
	 */
	private String mYearStr;
	private String mMonthStr;
	private String mDateStr;
	private String mHourStr;

	private String mMinuteStr;
	private String mSecStr;

	/** 初始化根据当前年 */
	private void initYear() {
		Calendar c = Calendar.getInstance();
		// The list covers 100 years starting at the current year. The condition y == y + i holds
		// only for i = 0, so nowYearId always ends at 0 and the current year is the first row.
		int y = c.get(Calendar.YEAR);

		arry_year.clear();

		for (int i = 0; i <= 99; i++) {
			arry_year.add((y + i) + WheelUtil.yearUnit);
			if (y == (y + i))
				nowYearId = arry_year.size() - 1;
		}

		mYearAdapter = new CalendarTextAdapter(context, arry_year, nowYearId,
				WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
		wheel1.setVisibleItems(5);
		wheel1.setViewAdapter(mYearAdapter);
		wheel1.setCurrentItem(nowYearId);
		wheel1.scroll(nowYearId, 0);

		mYearStr = arry_year.get(nowYearId);
	}

	private void initMonth() {
		// Calendar.MONTH counts from 0, so adding 1 gives the month label's number; for example
		// MONTH 2 gives m = 3, which is the label at index 2.
		int m = Calendar.getInstance().get(Calendar.MONTH) + 1;

		// arry_month is not cleared first, so the twelve labels are correct only because init runs
		// once per view.
		for (int i = 1; i <= 12; i++) {
			arry_month.add(i + WheelUtil.monthUnit);
			if (i == m)
				nowMonthId = arry_month.size() - 1;
		}

		mMonthAdapter = new CalendarTextAdapter(context, arry_month, nowMonthId,
				WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
		wheel2.setVisibleItems(5);
		wheel2.setViewAdapter(mMonthAdapter);
		wheel2.setCurrentItem(nowMonthId);
		wheel2.scroll(nowMonthId, 0);

		mMonthStr = arry_month.get(nowMonthId);
	}

	/** 初始化根据当前月 */
	private void initDate() {
		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);
		// setDate fills arry_date and nowDateId while mDateAdapter is still null, so its adapter
		// refresh is skipped and the adapter below is built from the filled list.
		setDate(year, month);

		mDateAdapter = new CalendarTextAdapter(context, arry_date, nowDateId,
				WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
		wheel3.setVisibleItems(5);
		wheel3.setViewAdapter(mDateAdapter);
		wheel3.setCurrentItem(nowDateId);
		wheel3.scroll(nowDateId, 0);

		mDateStr = arry_date.get(nowDateId);
		// 初始化为当前时间
		WheelUtil.setTextViewStyle(context, mDateStr, mDateAdapter, lightMode);
	}

	private void initHour() {
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);

		arry_hour.clear();
		// init runs while type is still 0, so this branch is skipped during construction and the
		// hour wheel gets a single entry of 0 at index 0.
		if (type == 1) {
			for (int i = 0; i <= 23; i++) {
				arry_hour.add(i + WheelUtil.hourUnit);
				if (h == i) {
					nowHourId = arry_hour.size() - 1;
				}
			}
		} else {
			arry_hour.add("0" + WheelUtil.hourUnit);
			nowHourId = 0;
		}

		mHourAdapter = new CalendarTextAdapter(context, arry_hour, nowHourId,
				WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
		wheel4.setVisibleItems(5);
		wheel4.setViewAdapter(mHourAdapter);
		wheel4.setCurrentItem(nowHourId);

		mHourStr = arry_hour.get(nowHourId) + "";

		WheelUtil.setTextViewStyle(context, mHourStr, mHourAdapter, lightMode);
	}

	private void initMinute() {
		Calendar.getInstance();
		// Integer division turns the default count-down length into whole minutes, so a value of
		// 300 would select row 5. If the result is above 90, no row matches and nowMinuteId stays
		// 0.
		int m = Constant.DEFAULT_COUNT_DOWN_TIME / 60;

		arry_minute.clear();
		// 91 labels from 0 to 90, so minute indices accepted by setMinuteId run from 0 to 90.
		for (int i = 0; i <= 90; i++) {
			arry_minute.add(i + WheelUtil.minUnit);
			if (m == i)
				nowMinuteId = arry_minute.size() - 1;
		}

		mMinuteAdapter = new CalendarTextAdapter(context, arry_minute,
				nowMinuteId, WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
		wheel5.setVisibleItems(5);
		wheel5.setViewAdapter(mMinuteAdapter);
		wheel5.setCurrentItem(nowMinuteId);
		wheel5.scroll(nowMinuteId, 0);
		mMinuteStr = arry_minute.get(nowMinuteId) + "";
		WheelUtil.setTextViewStyle(context, mMinuteStr, mMinuteAdapter, lightMode);
	}

	private void initSec() {
		Calendar.getInstance();

		arry_sec.clear();
		for (int i = 0; i <= 59; i++) {
			arry_sec.add(i + WheelUtil.secUnit);
			// Only i = 0 matches, so the second wheel always starts on the 0 label.
			if (i == 0) {
				nowSecId = arry_sec.size() - 1;
			}
		}

		mSecAdapter = new CalendarTextAdapter(context, arry_sec, nowSecId,
				WheelUtil.MAX_TEXT_SIZE, WheelUtil.MIN_TEXT_SIZE);
		wheel6.setVisibleItems(5);
		wheel6.setViewAdapter(mSecAdapter);
		wheel6.setCurrentItem(nowSecId);
		wheel6.scroll(nowSecId, 0);

		mSecStr = arry_sec.get(nowSecId) + "";
		WheelUtil.setTextViewStyle(context, mSecStr, mSecAdapter, lightMode);
	}

	/**
	 * id is a row index into arry_minute, from 0 to 90, not a minute count taken from a label; the
	 * change listener then updates mMinuteStr.
	 */
	public void setMinuteId(int id) {
		wheel5.setCurrentItem(id);
		wheel5.scroll(0, 0);
	}

	/**
	 * id is a row index into arry_sec, from 0 to 59.
	 */
	public void setSecondId(int id) {
		wheel6.setCurrentItem(id);
		wheel6.scroll(0, 0);
	}

	private void setMonth(int monthId) {
		Calendar.getInstance().get(Calendar.MONTH);
	}

	/**
	 * Fills the day list with labels from 1 up to the length of the given month, using isRunNian
	 * for February. The selected row is today's day of the month, not the day chosen before. If
	 * today's day is beyond the new length, for example 31 when the list stops at 30, nowDateId
	 * keeps its earlier value.
	 */
	private void setDate(int year, int month) {
		int day = 1;

		arry_date.clear();
		Calendar c = Calendar.getInstance();
		boolean runnian = isRunNian(year);
		c.get(Calendar.MONTH);
		int calDay = c.get(Calendar.DAY_OF_MONTH);

		// Month 0 and month 1 both produce 31 labels, and any month outside 0 to 12 leaves
		// arry_date empty.
		switch (month) {
		case 0:
		case 1:
			for (int i = day; i <= 31; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		case 2:
			if (runnian) {
				for (int i = day; i <= 29; i++) {
					arry_date.add(i + WheelUtil.dayUnit);
					if (i == calDay)
						nowDateId = arry_date.size() - 1;
				}
			} else {
				for (int i = day; i <= 28; i++) {
					arry_date.add(i + WheelUtil.dayUnit);
					if (i == calDay)
						nowDateId = arry_date.size() - 1;
				}
			}
			break;
		case 3:
			for (int i = day; i <= 31; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		case 4:
			for (int i = day; i <= 30; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		case 5:
			for (int i = day; i <= 31; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		case 6:
			for (int i = day; i <= 30; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		case 7:
			for (int i = day; i <= 31; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		case 8:
			for (int i = day; i <= 31; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		case 9:
			for (int i = day; i <= 30; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		case 10:
			for (int i = day; i <= 31; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		case 11:
			for (int i = day; i <= 30; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		case 12:
			for (int i = day; i <= 31; i++) {
				arry_date.add(i + WheelUtil.dayUnit);
				if (i == calDay)
					nowDateId = arry_date.size() - 1;
			}
			break;
		default:
			break;
		}
		// Null only during the first call from initDate; later calls hand the same list object
		// back to the adapter and move wheel3 to nowDateId.
		if (mDateAdapter != null) {
			mDateAdapter.setList(arry_date);
			wheel3.setCurrentItem(nowDateId);
			wheel3.scroll(0, 0);
		}
	}

	private boolean isRunNian(int year) {
		// This is the Gregorian rule: a year divisible by 4 is a leap year unless it is also
		// divisible by 100, and a year divisible by 400 is always a leap year.
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
			return true;
		}
		return false;
	}

	private void initXml(AttributeSet attrs) {

	}

	/**
	 * Receives all six current labels, unit suffixes included, whenever any wheel finishes
	 * scrolling, whether or not that wheel's group is visible.
	 */
	public interface DateChooseInterface {
		public void getDateTime(String year, String month, String date,
				String hour, String minute, String sec);
	}

}
