/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamp strings into Chinese display text relative to the device's
 * current time, and computes day, minute and mixed-unit differences between such strings. Date and
 * ContactData read the current time from NowTime and get a day difference from dataJudge. Enddata
 * then picks "今天" or "昨天" plus a time from ChangeTime, or the plain date. DynamicData builds date,
 * weekday and time from ChangeTime. Those three entry points write their intermediate and final
 * values into the static fields, so every caller shares and overwrites them. getMonth produces
 * "yyyy-M" keys that sortClass orders by time.
 */
package com.rennolio.dc_oa.Helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 时间分割辅助类
 * 
 */
public class DateHelper {

	public static String olddata = null;
	/**
	 * Ndata, differData and End are overwritten on every call to Date, DynamicData or ContactData
	 * with the current time, the day difference and the returned text.
	 */
	public static String Ndata = null;
	public static int differData = 0;
	public static String End = null;

	/**
	 * 设置时间
	 * 
	 * @param Dydata
	 * @return String
	 * @throws ParseException
	 */
	public static String Date(String Dydata) throws ParseException {
		// Keeps only the text before the first space, which is the date part.
		String data = (Dydata.split("\\ "))[0];
		Ndata = NowTime();
		// OldData minus now in whole days: a timestamp from yesterday gives -1 and one from today
		// gives 0.
		differData = dataJudge(Ndata, data);
		End = Enddata(differData, Dydata);
		return End;
	}

	/**
	 * 设置时间--带星期
	 * 
	 * @param type
	 * @param Dydata
	 * @return String
	 */
	public static String DynamicData(String type, String Dydata) {
		String data = (Dydata.split("\\ "))[0];
		Ndata = NowTime();
		try {
			// differData is recorded here but does not affect the text built below.
			differData = dataJudge(Ndata, data);
			String[] addTime = DateHelper.ChangeTime(Dydata);
			// addTime holds date, time, year and weekday; the time is empty for 00:00 and 12:00,
			// so the comma appears only when a time exists, e.g. a 15:05 timestamp on a Monday
			// gives the date + "周一,下午3:05".
			if (!TextUtils.isEmpty(addTime[1])) {
				End = addTime[0] + addTime[3] + "," + addTime[1];
			} else {
				End = addTime[0] + addTime[3];
			}
		} catch (ParseException e) {
			// On a parse failure End is not reassigned, so the text left by the previous call to
			// any of the three entry points is returned.
			e.printStackTrace();
		}
		return End;
	}

	/**
	 * 设置最近联系时间
	 * 
	 * @param Contdata
	 * @return String
	 * @throws ParseException
	 */
	public static String ContactData(String Contdata) throws ParseException {
		// The full timestamp goes to dataJudge, whose date-only pattern parses the leading date
		// and ignores the trailing time.
		String data = Contdata;
		Ndata = NowTime();
		differData = dataJudge(Ndata, data);
		End = Enddata(differData, Contdata);
		return End;
	}

	/**
	 * 设置时间（星期）
	 * 
	 * @param pTime
	 * @return String
	 */
	public static String dayForWeek(String pTime) {
		String week = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If parsing fails, c keeps the current time, so today's weekday is returned.
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int dayForWeek = 0;
		// Calendar numbers Sunday 1 through Saturday 7; this remaps to Monday 1 through Sunday 7,
		// so Sunday 1 becomes 7 and Tuesday 3 becomes 2.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			dayForWeek = 7;
		} else {
			dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		}
		switch (dayForWeek) {
		case 1:
			week = "周一";
			break;
		case 2:
			week = "周二";
			break;
		case 3:
			week = "周三";
			break;
		case 4:
			week = "周四";
			break;
		case 5:
			week = "周五";
			break;
		case 6:
			week = "周六";
			break;
		case 7:
			week = "周日";
			break;

		}
		return week;
	}

	/**
	 * 设置时间 - 拆分为年月日、时分、年份、星期
	 * 
	 * @param dataTime
	 * @return String[]
	 * @throws ParseException
	 */
	public static String[] ChangeTime(String dataTime) throws ParseException {
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		// Parsed in the default time zone; a string without the time fields throws ParseException
		// to the caller.
		Date d = sdf.parse(dataTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(d.getTime());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		String addTimeYEAR = year + "年";
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		String addTimeYMD = year + "年" + month + "月" + day + "日";
		// dayForWeek reparses the same string with a date-only pattern.
		String addTimeWEAK = dayForWeek(dataTime);
		String addTimeHMS = "";
		// Hours 12 to 23 become "下午0" to "下午11". Midnight is "上午0".
		if (hour < 12) {
			// Minutes are padded to two digits, hours are not: 09:05 gives "上午9:05".
			if (minute < 10) {
				addTimeHMS = "上午" + hour + ":" + "0" + minute;
			} else {
				addTimeHMS = "上午" + hour + ":" + minute;
			}
		} else {
			hour = hour - 12;
			if (minute < 10) {
				addTimeHMS = "下午" + hour + ":" + "0" + minute;
			} else {
				addTimeHMS = "下午" + hour + ":" + minute;
			}
		}
		// Checked after the 12-hour shift, so both 00:00 and 12:00 give an empty time part.
		if (hour == 0 && minute == 0) {
			addTimeHMS = "";
		}
		String[] addTimeArray = { addTimeYMD, addTimeHMS, addTimeYEAR, addTimeWEAK };
		return addTimeArray;
	}

	/**
	 * 判断时间差
	 * 
	 * @param NewData
	 * @param OldData
	 * @return int
	 * @throws ParseException
	 */
	public static int dataJudge(String NewData, String OldData) throws ParseException {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date date = null;
		java.util.Date mydate = null;
		date = myFormatter.parse(OldData);
		mydate = myFormatter.parse(NewData);
		// Both dates are taken at midnight, so this counts calendar days: OldData one day before
		// NewData gives -86,400,000 / 86,400,000 = -1, and a later OldData gives positive values.
		long day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
		return (int) day;
	}

	/**
	 * 判断时间分钟差
	 * 
	 * @param NewData
	 * @param OldData
	 * @return int
	 */
	public static int dataMin(String NewData, String OldData) {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date date = null;
		java.util.Date mydate = null;
		try {
			date = myFormatter.parse(OldData);
			mydate = myFormatter.parse(NewData);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both dates are parsed with their time of day. If parsing fails, date stays null and the
		// subtraction throws.
		long min = (date.getTime() - mydate.getTime()) / (60 * 1000);
		// Truncated toward zero, so OldData 90 seconds after NewData gives 1, and an earlier
		// OldData gives a negative count.
		return (int) min;
	}

	/**
	 * 获取指定时间与当前时间的时间差
	 * 
	 * @param Date1
	 *            时间字符串
	 * @param type
	 *            0 :天 1:小时 2：分钟 3：秒
	 * @return
	 */
	public static int getTimeDiffer(String Date1, int type) {
		try {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date rDate = df.parse(Date1);
			java.util.Date nowDate = cal.getTime();
			// The span is taken without its sign, so a time ahead of now splits the same way.
			long l = Math.abs(nowDate.getTime() - rDate.getTime());
			// day, hour, min and s are successive remainders: a span of 1 day 2 h 3 min 4 s gives
			// 1, 2, 3 and 4.
			int day = (int) Math.abs(l / (24 * 60 * 60 * 1000));// 天
			int hour = (int) Math.abs(l / (60 * 60 * 1000) - day * 24);// 小时
			int min = (int) Math.abs(l / (60 * 1000) - day * 24 * 60 - hour * 60);// 分钟
			int s = (int) Math.abs(l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);// 秒

			RLog.Log(day + "天" + hour + "小时" + min + "分" + s + "秒");
			switch (type) {
			case 0:
				return day;
			case 1:
				// Total hours, 26 for the span above.
				return day == 0 ? hour : day * 24 + hour;
			case 2:
				// Total minutes: 3 + 1440 + 120 = 1563 for the same span.
				int Nmin = 0;
				if (day != 0) {
					Nmin += min + day * 24 * 60;
				} else {
					Nmin = min;
				}
				if (hour != 0) {
					Nmin += hour * 60;
				}
				return Nmin;
			case 3:
				// Only the seconds remainder 0 to 59, not total seconds.
				return s;

			default:
				break;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached for an unknown type or an unparsable Date1, both of which return 0.
		return 0;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	public static String NowTime() {// 可以方便地修改日期格式
		Calendar cal = Calendar.getInstance();
		// Uses the default time zone; every comparison above relies on this exact format.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String mDateTime = formatter.format(cal.getTime());
		return mDateTime;
	}

	/**
	 * 决定前显示的时间
	 * 
	 * @param differD
	 * @param Dydata
	 * @return String
	 * @throws ParseException
	 */
	public static String Enddata(int differD, String Dydata) throws ParseException {
		String s = null;
		// Anything older than yesterday shows only the 年月日 date; a positive difference (a future
		// day) matches no case and returns null.
		if (differD < -1) {
			s = ChangeTime(Dydata)[0];
		} else {
			switch (differD) {
			case 0:
				s = "今天" + ChangeTime(Dydata)[1];
				break;
			case -1:
				s = "昨天" + ChangeTime(Dydata)[1];
				break;
			default:
				break;
			}
		}
		return s;
	}

	/**
	 * 时间转换
	 * 
	 * @param OldTime
	 * @return String
	 */
	public static String ChangeRefTime(String OldTime) {
		String s = "";
		// An empty string returns "" without parsing.
		if (!OldTime.equals("")) {
			Calendar c = MakeTime(OldTime);
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			int second = c.get(Calendar.SECOND);
			// Fields are not zero-padded, so 09:05:07 gives "9:5:7".
			s = month + "月" + day + "日   " + hour + ":" + minute + ":" + second;
		}
		return s;
	}

	@SuppressLint("SimpleDateFormat")
	public static Calendar MakeTime(String dataTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Date d = null;
		try {
			d = sdf.parse(dataTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		// On a parse failure d stays null and getTime throws NullPointerException.
		calendar.setTimeInMillis(d.getTime());
		return calendar;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getMonth(String date) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar dd = Calendar.getInstance();

		Date d = sdf.parse(date);
		dd.setTime(d);
		// Month without leading zero, e.g. March gives "yyyy-3", the form sortClass parses.
		sdf = new SimpleDateFormat("yyyy-M");
		return sdf.format(dd.getTime());
	}

	/**
	 * Overload that ignores the shared fields and always returns an empty string.
	 */
	public static String Date() {
		return "";
	}

	@SuppressLint("SimpleDateFormat")
	public static String NowTimeAdddate() {// 可以方便地修改日期格式
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String mDateTime = formatter.format(cal.getTime());
		return mDateTime;
	}

	/**
	 * Orders "yyyy-M" month strings ascending by parsing them, so month "-10" sorts after "-9"
	 * although it is smaller as text.
	 */
	public static class sortClass implements Comparator<String> {

		public Date strToDate(String str) throws ParseException {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M");
			return sdf.parse(str);
		}

		@Override
		public int compare(String o1, String o2) {
			int i = 0;
			try {
				Date acceptTime1 = strToDate(o1);
				Date acceptTime2 = strToDate(o2);
				// Equal months return 0, as does a parse failure.
				if (acceptTime1.after(acceptTime2)) {
					i = 1;
				} else if (acceptTime1.before(acceptTime2)) {
					i = -1;
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
			return i;
		}
	}
}
