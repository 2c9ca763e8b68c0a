/*
 * Shows a one- or two-column picker docked at the bottom of the screen and reports the choice to
 * an onPickerListener. The nested Picker view fills its NumberPickers from PickerInfo lists and
 * forwards each scroll as both columns' current items. PickerDialog mirrors those items in mValue1
 * and mValue2. The left button dismisses the dialog. The right button passes both stored values to
 * onPickerSet and then hides the dialog.
 */
package com.zallalor.android.jieke.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zallalor.android.jieke.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PickerDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * These hold the currently selected items, kept in step by the constructor, the change
	 * callback and the setDefaultValue methods. mValue2 stays null in single-column mode.
	 */
	private Picker.PickerInfo mValue1;
	private Picker.PickerInfo mValue2;

	private onPickerListener mOnPickerListener;
	private Picker mPicker;

	/**
	 * The type argument is compared only with PARAM_NORMAL. Any other value, PARAM_ONEPICKER
	 * included, gives a single column.
	 */
	public static int PARAM_ONEPICKER = 1;
	public static int PARAM_NORMAL = 2;

	/**
	 * list[0] must be the first column's List<PickerInfo>, and list[1] the second column's when
	 * type is PARAM_NORMAL. The dialog is shown before the picker becomes its content.
	 */
	public PickerDialog(Context context, Object[] list, int type) {
		super(context);

		mPicker = new Picker(context, list, type);
		show();
		setContentView(mPicker);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// A width of -1 is MATCH_PARENT, so the window spans the full screen width at the bottom.
		lp.width = -1;
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);

		// Right after setup both spinners sit at index 0, so these pick up the first item of each
		// list.
		mValue1 = mPicker.mListPick1.get(mPicker.mPickerSpinner1.getValue());
		if (type == PickerDialog.PARAM_NORMAL) {
			mValue2 = mPicker.mListPick2.get(mPicker.mPickerSpinner2.getValue());
		}

		mPicker.setOnPickerChangedListener(new Picker.OnPickerValueChangedListener() {

			@Override
			public void onPickerValueChanged(Picker.PickerInfo... value) {
				mValue1 = value[0];
				// Picker always sends two entries, with the second one null in single mode, so
				// this check passes and mValue2 becomes null there.
				if (value.length > 1) {
					mValue2 = value[1];
				}

				if (mOnPickerListener != null) {
					mOnPickerListener.onValueChanged(value);
				}
			}
		});

		mPicker.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The right button confirms through this class's onClick.
		mPicker.setRightBtnOnClickListener(this);
	}

	public void initPicker1(List<Picker.PickerInfo> list) {
		mPicker.initPicker1(list);
	}

	public void initPicker2(List<Picker.PickerInfo> list) {
		mPicker.initPicker2(list);
	}

	/**
	 * The index must lie in 0..size-1 of the first list, because mListPick1.get throws for any
	 * other value.
	 */
	public void setDefaultValue1(int defaultValue1) {
		mPicker.mPickerSpinner1.setValue(defaultValue1);
		mValue1 = mPicker.mListPick1.get(defaultValue1);
	}

	public void setDefaultValue2(int defaultValue2) {
		mPicker.mPickerSpinner2.setValue(defaultValue2);
		mValue2 = mPicker.mListPick2.get(defaultValue2);
	}

	public void setOnPickerListener(onPickerListener callBack) {
		mOnPickerListener = callBack;
	}

	/**
	 * onValueChanged fires on every scroll; onPickerSet fires only when the right button is
	 * pressed.
	 */
	public interface onPickerListener {
		void onPickerSet(Picker.PickerInfo... value);
		void onValueChanged(Picker.PickerInfo... value);
	}

	@Override
	public void onClick(View v) {
		// hide() keeps the dialog, so show() can bring it back. The left button dismisses it
		// instead.
		if (mOnPickerListener != null) {
			mOnPickerListener.onPickerSet(mValue1, mValue2);
		}
		hide();
	}

	/**
	 * 弹出框中心的Picker控件， 可独立使用
	 */
	public static class Picker extends FrameLayout {
		/**
		 * The display lists run parallel to the item lists: index i of a spinner shows the label
		 * of item i.
		 */
		private List<PickerInfo> mListPick1 = new ArrayList<PickerInfo>();
		private List<PickerInfo> mListPick2 = new ArrayList<PickerInfo>();
		private List<String> mPick1DisplayValues = new ArrayList<String>();
		private List<String> mPick2DisplayValues = new ArrayList<String>();
		private OnPickerValueChangedListener mOnPickerChangedListener;
		private NumberPicker mPickerSpinner1;
		private NumberPicker mPickerSpinner2;
		private TextView leftBtn, rightBtn;
		/**
		 * Only the value 2 (PARAM_NORMAL) enables the second column.
		 */
		private int mType = 0;

		public Picker(Context context, Object[] list, int type) {
			super(context);
			inflate(context, R.layout.dialog_picker, this);

			mPickerSpinner1 = (NumberPicker) findViewById(R.id.picker1);
			mPickerSpinner2 = (NumberPicker) findViewById(R.id.picker2);
			leftBtn = (TextView) findViewById(R.id.btn_1);
			rightBtn = (TextView) findViewById(R.id.btn_2);
			// The divider is recoloured on both spinners before the type is known, so even the
			// hidden second spinner is changed.
			setNumberPickerDividerColor();

			mType = type;
			if (mType == PickerDialog.PARAM_NORMAL) {
				// This cast is unchecked, so a list[1] of any other type fails only when its items
				// are first read.
				initPicker2((List<PickerInfo>) list[1]);
			} else {
				mPickerSpinner2.setVisibility(View.GONE);
				// In single mode the second spinner is removed from the layout and the first one
				// wraps its content width.
				mPickerSpinner1.setWeightSum(1);

				ViewGroup.LayoutParams params = mPickerSpinner1.getLayoutParams();
				params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
				mPickerSpinner1.setLayoutParams(params);
			}
			initPicker1((List<PickerInfo>) list[0]);
		}

		public void initPicker1(List<PickerInfo> list) {
			// Blocking descendant focus keeps NumberPicker's inner text field from taking focus,
			// so values can't be typed.
			mPickerSpinner1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			mListPick1 = list;
			mPick1DisplayValues.clear();

			// Each item's position is overwritten with its index, which changes the caller's
			// objects in place.
			for (int i = 0; i < mListPick1.size(); i++) {
				PickerInfo info = mListPick1.get(i);
				info.position = i;
				mListPick1.set(i, info);
				mPick1DisplayValues.add(info.getValue());
			}
			// Displayed values are cleared before the range changes because NumberPicker rejects a
			// range that is wider than its current labels. An empty list sets the maximum to 0
			// rather than -1.
			mPickerSpinner1.setValue(0);
			mPickerSpinner1.setDisplayedValues(null);
			mPickerSpinner1.setMaxValue(mListPick1.size() == 0 ? 0 : mListPick1.size() - 1);
			mPickerSpinner1.setMinValue(0);
			mPickerSpinner1.setDisplayedValues(mPick1DisplayValues.toArray(new String[mPick1DisplayValues.size()]));
			mPickerSpinner1.setWrapSelectorWheel(false);
			mPickerSpinner1.setOnValueChangedListener(mOnValueChangeListener);
		}

		public void initPicker2(List<PickerInfo> list) {
			mPickerSpinner2.setVisibility(View.VISIBLE);
			mPickerSpinner2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			mListPick2 = list;
			mPick2DisplayValues.clear();

			for (int i = 0; i < mListPick2.size(); i++) {
				PickerInfo info = mListPick2.get(i);
				info.position = i;
				mListPick2.set(i, info);
				mPick2DisplayValues.add(info.getValue());
			}
			mPickerSpinner2.setValue(0);
			mPickerSpinner2.setMinValue(0);
			// With an empty list, setMaxValue(-1) is called here, and NumberPicker rejects that
			// with an exception, so the second list needs at least one item.
			if (mPickerSpinner2.getMaxValue() != 0) {
				mPickerSpinner2.setDisplayedValues(null);
			}
			mPickerSpinner2.setMaxValue(mListPick2.size() - 1);
			mPickerSpinner2.setDisplayedValues(mPick2DisplayValues.toArray(new String[mPick2DisplayValues.size()]));
			mPickerSpinner2.setOnValueChangedListener(mOnValueChangeListener);
		}

		public void setLeftBtnOnClickListener(OnClickListener listener) {
			leftBtn.setOnClickListener(listener);
		}

		public void setRightBtnOnClickListener(OnClickListener listener) {
			rightBtn.setOnClickListener(listener);
		}

		/**
		 * Both spinners share this listener, so a change in either one reports the current
		 * selection of both.
		 */
		private NumberPicker.OnValueChangeListener mOnValueChangeListener = new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onValueChanged();
			}
		};

		/**
		 * Sets the divider color for both number picker widgets
		 */
		private void setNumberPickerDividerColor() {
			// Reflection looks for NumberPicker's private mSelectionDivider field and sets a white
			// ColorDrawable on both spinners. If the field does not exist, the loop ends without
			// changing anything, and failures while setting it are only printed.
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();

			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(mPickerSpinner1, new ColorDrawable(getResources().getColor(R.color.white)));
						pf.set(mPickerSpinner2, new ColorDrawable(getResources().getColor(R.color.white)));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}

		public void setOnPickerChangedListener(OnPickerValueChangedListener callback) {
			mOnPickerChangedListener = callback;
		}

		private void onValueChanged() {
			if (mOnPickerChangedListener != null) {
				// The second argument is the second column's item only in PARAM_NORMAL mode and
				// null otherwise, so the listener always receives two entries.
				mOnPickerChangedListener.onPickerValueChanged(mListPick1.get(mPickerSpinner1.getValue()),
						mType == 2 ? mListPick2.get(mPickerSpinner2.getValue()) : null);
			}
		}

		public interface OnPickerValueChangedListener {
			void onPickerValueChanged(PickerInfo... value);
		}

		/**
		 * value is the label shown in the spinner, tag is any payload the caller chooses, and
		 * position is filled in by initPicker1 or initPicker2.
		 */
		public static class PickerInfo {
			private int position;
			private String value;
			private Object tag;

			public PickerInfo() {
			}

			public PickerInfo(Object tag, String valueName) {
				this.setTag(tag);
				this.setValue(valueName);
			}

			public int getPosition() {
				return position;
			}

			public void setTag(Object tag) {
				this.tag = tag;
			}

			public Object getTag() {
				return tag;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}

			public String toString() {
				return "value:" + value;
			}
		}

	}
}
