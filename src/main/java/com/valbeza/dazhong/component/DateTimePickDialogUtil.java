package com.valbeza.dazhong.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog to pick a date (and a time) that writes the pick into a TextView in the form the
 * screens parse back:
 * mode 0 "2012年05月03日" (a date), mode 1 "2012年05月03日 14:30" (a date and time, 24-hour),
 * mode 2 "2012年05月" (a month). The picker starts at the given text when it has that form,
 * otherwise at now. Its title shows the current pick; 设置 writes it into the TextView, 取消 leaves
 * the TextView as it was.
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	private static final String[] PATTERNS = { "yyyy年MM月dd日", "yyyy年MM月dd日 HH:mm", "yyyy年MM月" };

	private Activity activity;
	private String initDateTime;
	private int mode;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	private String dateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime, int mode) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.mode = (mode >= 0 && mode < PATTERNS.length) ? mode : 0;
	}

	/**
	 * Shows the picker; 设置 sets inputDate's text to the pick.
	 */
	public void dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && initDateTime.length() > 0) {
			try {
				calendar.setTime(new SimpleDateFormat(PATTERNS[mode], Locale.CHINA).parse(initDateTime));
			} catch (ParseException e) {
				// Text of another form (e.g. a placeholder) starts the picker at now.
			}
		}

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		layout.addView(datePicker);
		if (mode == 1) {
			timePicker = new TimePicker(activity);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			timePicker.setOnTimeChangedListener(this);
			layout.addView(timePicker);
		}

		ad = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				}).setNegativeButton("取消", null).show();
		onDateChanged(null, 0, 0, 0);
	}

	/**
	 * Keeps dateTime and the title in step with the pickers.
	 */
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
		if (timePicker != null) {
			calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
			calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		}
		dateTime = new SimpleDateFormat(PATTERNS[mode], Locale.CHINA).format(calendar.getTime());
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}

	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}
}
