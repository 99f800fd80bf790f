/*
 * Formats, parses, converts and compares dates and clock times held as strings in a fixed set of
 * patterns. Most helpers route their work through the shared formatter fields, while helpers that
 * take a caller's pattern build a private formatter on each call. The time-zone helpers lock a
 * formatter while they set its zone and format. The clock-time helpers do plain integer arithmetic
 * in seconds or minutes and wrap at 24 hours.
 */
package server.utillty.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared date formatters and helpers; the formatter fields are single static instances used by
 * every caller, so each one formats or parses for one thread at a time.
 */
public class DatetimeUtil 
{
	/**
	 * Each of these fields is public, static and not final; only format and parse are locked, so a
	 * setter such as setTimeZone or setLenient on one changes it for every caller.
	 */
	static public DateFormat formatDate = new SharedDateFormat("dd/MM/yyyy", Locale.US);
	static public DateFormat formatDateBase = new SharedDateFormat("yyyy-MM-dd", Locale.US);
	static public DateFormat formatDateTime = new SharedDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
	static public DateFormat formatDateTimeShort = new SharedDateFormat("dd/MM/yyyy HH:mm", Locale.US);
	static public DateFormat formatDateTimeMs = new SharedDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.US);
	static public DateFormat formatDateTimeMsLog = new SharedDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
	static public DateFormat formatDateTimeBase = new SharedDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	static public DateFormat formatDBase = new SharedDateFormat("yyyyMMdd", Locale.US);
	static public DateFormat formatDt = new SharedDateFormat("ddMMyyyyHHmmss", Locale.US);
	static public DateFormat formatDtBase = new SharedDateFormat("yyyyMMddHHmmss", Locale.US);
	static public DateFormat formatDtBaseShort = new SharedDateFormat("yyyyMMddHHmm", Locale.US);
	static public DateFormat formatDtTitle = new SharedDateFormat("E dd MMM yyyy HH:mm:ss", Locale.US);
	static public DateFormat formatTime = new SharedDateFormat("HH:mm:ss", Locale.US);
	static public DateFormat formatTimeShort = new SharedDateFormat("HH:mm", Locale.US);
	static public DateFormat formatDateTimeMilliSecTZ = new SharedDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
	static public DateFormat formatDateTimeTZ = new SharedDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
	
	/**
	 * A SimpleDateFormat keeps its work in fields, so two threads using one at once get each
	 * other's dates; the shared formatters let one thread in at a time.
	 */
	static private class SharedDateFormat extends SimpleDateFormat
	{
		SharedDateFormat(String pattern, Locale locale)
		{
			super(pattern, locale);
		}

		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos)
		{
			return super.format(date, toAppendTo, pos);
		}

		@Override
		public synchronized Date parse(String text, ParsePosition pos)
		{
			return super.parse(text, pos);
		}
	}
	
	static public String getCurrentDate()
	{
		return formatDate.format(new Date());
	}
	
	static public String getCurrentDateBase()
	{
		return formatDateBase.format(new Date());
	}
	
	static public String getCurrentDateTime()
	{
		return formatDateTime.format(new Date());
	}
	
	static public String getCurrentDateTimeShort()
	{
		return formatDateTimeShort.format(new Date());
	}

	static public String getCurrentDateTimeMs()
	{
		return formatDateTimeMs.format(new Date());
	}
	
	static public String getCurrentDateTimeMsLog()
	{
		return formatDateTimeMsLog.format(new Date());
	}
	
	static public String getCurrentDtBase()
	{
		return formatDtBase.format(new Date());
	}
	
	static public String getCurrentTime()
	{
		return formatTime.format(new Date());
	}
	
	static public String getCurrentTimeShort()
	{
		return formatTimeShort.format(new Date());
	}
	
	static public String getDateTimeMilliSecTZ(Date date, String timezone)
	{
		// This block takes the same monitor that the synchronized format uses, so no other caller
		// can format between the zone change and the format; the zone stays set afterwards.
		synchronized (formatDateTimeMilliSecTZ) {
			formatDateTimeMilliSecTZ.setTimeZone(java.util.TimeZone.getTimeZone(timezone));
			return formatDateTimeMilliSecTZ.format(date);
		}
	}	
	
	static public String getDateTimeTZ(Date date, String timezone)
	{
		synchronized (formatDateTimeTZ) {
			formatDateTimeTZ.setTimeZone(java.util.TimeZone.getTimeZone(timezone));
			return formatDateTimeTZ.format(date);
		}
	}	
	
	/**
	 * A fresh formatter on each call keeps the caller's pattern away from the shared fields and
	 * needs no lock.
	 */
	static public String getCurrentDate(String dateFormat)
	{
		SimpleDateFormat simpleDate = new SimpleDateFormat(dateFormat, new Locale("us", "us"));
		return simpleDate.format(new Date());
	}
	
	static public int getCurrentYear(boolean th)
	{
		DateFormat formatYYYY = new SimpleDateFormat("yyyy", Locale.US);
		int yyyy = Integer.parseInt(formatYYYY.format(new Date()));
		
		// For example, 2024 gives 2567 when th is true and 2024 otherwise.
		if(th==true)
		{
			return yyyy+543;
		}
		else
		{
			return yyyy;
		}
	}
	
	/**
	 * Renders the default zone's offset at that instant as sign, hours and minutes, e.g. 25200000
	 * ms gives +07:00, -12600000 ms gives -03:30 and zero gives +00:00.
	 */
	static public String getOffSetTimezoneDefault(Date date)
	{
		String result = "";

		TimeZone tz = TimeZone.getDefault();
		int offset = tz.getOffset(date.getTime());

		if(offset<0)
		{
			result += "-";
			offset = -offset;
		}
		else
		{
			result += "+";
		}		
		int rawOffsetInMins = offset / 60 / 1000;
		int offsetInHrs = rawOffsetInMins / 60;
		int offsetInMins = rawOffsetInMins % 60;

		result += Character.forDigit(offsetInHrs / 10, 10);
		result += Character.forDigit(offsetInHrs % 10, 10);
		result += ":";
		result += Character.forDigit(offsetInMins / 10, 10);
		result += Character.forDigit(offsetInMins % 10, 10);

		return result;
	}
	
	/**
	 * Adds the default zone's offset to the instant, so with a +07:00 default a value read as
	 * 00:00 UTC becomes 07:00 UTC, the local wall time.
	 */
	static public Date convertTimeZoneUTCToDefault(Date date)
	{
		TimeZone defaultTz = TimeZone.getDefault();
		Integer rawOffset = defaultTz.getOffset(date.getTime());		
		return new Date(date.getTime() + rawOffset.intValue());
	}	
	
	/**
	 * Adds the new zone's offset minus the default's, e.g. a +07:00 default and a +01:00 new zone
	 * make rawOffset 6 hours and the result 6 hours earlier.
	 */
	static public Date convertTimeZoneDefaultToNewTimeZone(TimeZone newTimeZone, Date date)
	{
		TimeZone defaultTz = TimeZone.getDefault();
		Integer rawOffset = defaultTz.getOffset(date.getTime()) - newTimeZone.getOffset(date.getTime());		
		return new Date(date.getTime() - rawOffset.intValue());
	}	
		
	static public String getCurrentDateTimeFormat(String sFormatDT)
	{		
		DateFormat dtF = new SimpleDateFormat(sFormatDT, Locale.US);
		return dtF.format(new Date());
	}
	
	/**
	 * Returns the fields of the current moment in the order day, month, year, hour, minute,
	 * second, each two digits except the year, e.g. {"05","03","2024","09","07","00"}.
	 */
	static public String[] getCurrentDateArray()
	{
		String result[] = new String[6];
		 // Changes the default locale for the whole JVM, and the change remains after this method
		 // returns.
		 Locale.setDefault(Locale.ENGLISH);
		
		Calendar now = Calendar.getInstance();
		int dd = now.get(Calendar.DAY_OF_MONTH);
		int mm = now.get(Calendar.MONTH)+1;
		int yyyy = now.get(Calendar.YEAR);
		int hh = now.get(Calendar.HOUR_OF_DAY);
		int mn = now.get(Calendar.MINUTE);
		int ss = now.get(Calendar.SECOND);
		
		
		if(dd<10)
		{
			result[0] = "0" + dd;		
		}
		else
		{
			result[0] = Integer.toString(dd);
		}
		
		if(mm<10)
		{
			result[1] = "0" + mm;		
		}
		else
		{
			result[1] = Integer.toString(mm);
		}
		
		result[2] = Integer.toString(yyyy);
	
		if(hh<10)
		{
			result[3] = "0" + hh;		
		}
		else
		{
			result[3] = Integer.toString(hh);
		}

		if(mn<10)
		{
			result[4] = "0" + mn;		
		}
		else
		{
			result[4] = Integer.toString(mn);
		}
		
		if(ss<10)
		{
			result[5] = "0" + ss;		
		}
		else
		{
			result[5] = Integer.toString(ss);
		}		
		
		return result;
	}
	
	/**
	 * Builds dd/MM/yyyy from today with the year raised by year and then the day lowered by one,
	 * e.g. 15/03/2024 with 1 gives 14/03/2025 and 01/03/2024 with 1 gives 28/02/2025.
	 */
	static public String getExpireDateNow(int year)
	{
		String result = "";
		Locale.setDefault(Locale.ENGLISH);
		
		Calendar now = Calendar.getInstance();
		now.add(Calendar.YEAR, year);
		now.add(Calendar.DATE, -1);
		int d = now.get(Calendar.DAY_OF_MONTH);
		int m = now.get(Calendar.MONTH)+1;
		int y = now.get(Calendar.YEAR);
		
		String tmpd = "";
		String tmpm = "";
		
		if(d<10)
		{
			tmpd = "0" + d;		
		}
		else
		{
			tmpd = Integer.toString(d);
		}
		
		if(m<10)
		{
			tmpm = "0" + m;		
		}
		else
		{
			tmpm = Integer.toString(m);
		}
		
		result = tmpd + "/" + tmpm + "/"+ y;
		
		return result;
	}	
	
	/**
	 * For example, "03" or "3" gives MAR; numbers outside 1 to 12, non-numbers and null all give
	 * null, the latter two through the caught NumberFormatException.
	 */
	static public String getMonthMMM(String mm)
	{
		String result = null;
		String[] strMonth = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
		int intMonth = -1;
		
		try
		{
			intMonth = Integer.parseInt(mm);
			if(intMonth>0 && intMonth<13)
			{
				result = strMonth[intMonth-1];
			}
		}
		catch(Exception e)
		{
			result = null;
		}
		return result;
	}
	
	/**
	 * Only rejects a month below 1 or a day past the month's last day, e.g. 29/2/2023 gives false
	 * and 29/2/2024 true; a day below 1 is not tested.
	 */
	static public boolean checkDayOfMonth(int day, int month, int year)
	{
		boolean result = true;
		if(month<1)		result = false;
		else
		{
			int date=1;
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month-1, date);
			date=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			if(day>date)		result = false;
		}
		return result;
	}
	
	/**
	 * Lists 24 HH:mm times one hour apart, starting at the current minute and wrapping past
	 * midnight, e.g. 22:15, 23:15, 00:15 and on to 21:15.
	 */
	static public String[] addTimeEveryOneHourAtNow()
	{
		String result[] = new String[24];
		String currentTime = DatetimeUtil.getCurrentTimeShort();
		
		for(int i=0;i<result.length;i++)
		{
			result[i] = DatetimeUtil.increaseTimetoMinute(currentTime, i, 0);
		}
		return result;
	}
	
	/**
	 * Days are added before months, and the order matters at month ends: 30/01/2023 with dd 1 and
	 * mm 1 gives 31/01 then 28/02, while months first would give 01/03.
	 */
	static public String increaseDate(String dateFormat, Date date, int dd, int mm, int yy)
	{
		GregorianCalendar thisDay = new GregorianCalendar() ;
		thisDay.setTime(date) ;  // Set date to process
		thisDay.add(Calendar.DATE, dd) ;    // Add the days to move ahead
		thisDay.add(Calendar.MONTH, mm) ;    // Add the months to move ahead
		thisDay.add(Calendar.YEAR, yy) ;    // Add the years to move ahead
		
		SimpleDateFormat simpleDate = new SimpleDateFormat(dateFormat, new Locale("us", "us"));
		return simpleDate.format(thisDay.getTime()) ;
	}
	
	/**
	 * Reads HHmm, HH:mm, HHmmss or HH:mm:ss by length alone; any other length counts as 00:00:00.
	 */
	static public String increaseTime(String time, int hh, int mm, int ss)
	{
		int h = 0;		int m = 0;		int s = 0;
		
		if(time.length()==4)
		{
			h = Integer.parseInt(time.substring(0,2));
			m = Integer.parseInt(time.substring(2,4));
		}
		else if(time.length()==5)
		{
			h = Integer.parseInt(time.substring(0,2));
			m = Integer.parseInt(time.substring(3,5));
		}
		else if(time.length()==6)
		{
			h = Integer.parseInt(time.substring(0,2));
			m = Integer.parseInt(time.substring(2,4));
			s = Integer.parseInt(time.substring(4,6));
		}		
		else if(time.length()==8)
		{
			h = Integer.parseInt(time.substring(0,2));
			m = Integer.parseInt(time.substring(3,5));
			s = Integer.parseInt(time.substring(6,8));
		}
		// Folding everything into seconds lets carries pass up to hours, and %24 wraps the day:
		// "23:50" plus 15 minutes is 86700 seconds, so "00:05".
		h = (h+hh)*3600;
		m = (m+mm)*60;
		s = (s+ss)*1;
		int mn = h+m+s;
		
		int hour = (mn/3600)%24;
		int minute = (mn/60)%60;
		int second = mn%60;
		String result = "";
		
		if(hour<10)
		{
			result = "0"+hour;		
		}
		else
		{
			result = Integer.toString(hour);
		}
		result += ":";
		
		if(minute<10)
		{
			result += "0"+minute;		
		}
		else
		{
			result += Integer.toString(minute);
		}
		
		// Seconds are written only for inputs longer than five characters, so HHmmss input comes
		// back as HH:mm:ss and HH:mm input stays HH:mm.
		if(time.length()>5)
		{
			result += ":";
			if(second<10)
			{
				result += "0"+second;		
			}
			else
			{
				result += Integer.toString(second);
			}
		}
		
		return result;
	}	
	
	/**
	 * Minute-only form of increaseTime: it reads HHmm or HH:mm, treats other lengths as 00:00 and
	 * returns HH:mm, e.g. "2330" plus one hour gives "00:30".
	 */
	static public String increaseTimetoMinute(String time, int hh, int mm)
	{
		int h = 0;		int m = 0;
		
		if(time.length()==4)
		{
			h = Integer.parseInt(time.substring(0,2));
			m = Integer.parseInt(time.substring(2,4));
		}
		else if(time.length()==5)
		{
			h = Integer.parseInt(time.substring(0,2));
			m = Integer.parseInt(time.substring(3,5));
		}
		
		h = (h+hh)*60;
		m = (m+mm)*1;
		int mn = h+m;
		
		int hour = (mn/60)%24;
		int minute = mn%60;
		String result = "";
		
		if(hour<10)
		{
			result = "0"+hour;		
		}
		else
		{
			result = Integer.toString(hour);
		}
		result += ":";
		
		if(minute<10)
		{
			result += "0"+minute;		
		}
		else
		{
			result += Integer.toString(minute);
		}
		
		return result;
	}
	
    /**
     * Passes only if the trimmed length equals the pattern's length and the string parses
     * strictly, e.g. with dd/MM/yyyy, 1/2/2024 fails on length and 31/02/2024 on parsing.
     */
    static public boolean isValidateFormat(String date, DateFormat dateFormat)
    {
    	boolean result = false;

    	try
    	{
    		SimpleDateFormat simpleFormat = (SimpleDateFormat)dateFormat;
    		if(date!=null && date.trim().length() == simpleFormat.toPattern().length() )
    		{
	    	  // Strict mode is set on the caller's formatter and stays on after return, so a
	    	  // shared field passed in stays strict for its later parses.
	    	  dateFormat.setLenient(false);
	    	  dateFormat.parse(date);
	    	  result=true;
    		}
    	}
    	catch(ParseException ex)
    	{		result=false;    	}
    	return result;
    }	
    
	/**
	 * For example, 15/03/2024 gives 2024-03-15; an input that is not 10 characters long or does
	 * not parse gives an empty string.
	 */
	static public String dateToDateBaseFormat(String date)
	{
		String result = "";
		try
		{
			if(date.length()==10)
			{
				result = formatDateBase.format(formatDate.parse(date));
			}
		}
		catch(ParseException ex)
		{			result = "";		}
		return result;
	}
	
	static public String dateBaseToDateFormat(String date)
	{
		String result = "";
		try
		{
			if(date.length()==10)
			{
				result = formatDate.format(formatDateBase.parse(date));
			}
		}
		catch(ParseException ex)
		{			result = "";		}
		return result;
	}
	
	/**
	 * longTime picks the input shape: yyyyMMddHHmmss becomes dd/MM/yyyy HH:mm:ss, otherwise
	 * yyyyMMddHHmm becomes dd/MM/yyyy HH:mm; any other length gives an empty string.
	 */
	static public String dateTimeBaseToDateTimeFormat(String datetime, boolean longTime)
	{
		String result = "";
		try
		{
			if(longTime==true)
			{
				if(datetime.length()==14)
				{
					result = formatDateTime.format(formatDtBase.parse(datetime));
				}
			}
			else if(datetime.length()==12)
			{
				result = formatDateTimeShort.format(formatDtBaseShort.parse(datetime));
			}
		}
		catch(ParseException ex)
		{			result = "";		}
		return result;
	}
	
	/**
	 * Whole days from date1 to date2, both ddMMyyyy, e.g. 01032024 to 15032024 gives 14; the
	 * division truncates toward zero, and a later date1 gives a negative count.
	 */
	static public int daysBetween(String date1, String date2)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
		Date d1 = null;
		Date d2 = null;
	
		try
		{
			d1 = sdf.parse(date1);
			d2 = sdf.parse(date2);
		}
		catch (ParseException e){	}
	
		return (int)( (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}
	
	/**
	 * True when date1 is on or before date2; a later date1 or an unparsable string gives false.
	 */
	static public boolean compareDate(String date1, String date2)
	{
		boolean result = false;
		try
		{
			Date d1 = (Date)formatDate.parse(date1);
			Date d2 = (Date)formatDate.parse(date2);		
			if(d1.equals(d2))
			{				result=true;			}
			else if(d1.before(d2))
			{				result=true;			}
		}
		catch(ParseException ex)
		{  result=false;  }
		return result;
	}
	
	/**
	 * Returns 1 for equal dates, 2 when date1 is earlier, and 0 when it is later or either string
	 * fails to parse.
	 */
	static public int compareDateToInt(String date1, String date2)
	{
		int result = 0;
		try
		{
			Date d1 = (Date)formatDate.parse(date1);
			Date d2 = (Date)formatDate.parse(date2);		
			if(d1.equals(d2))
			{				result=1;			}
			else if(d1.before(d2))
			{				result=2;			}
		}
		catch(ParseException ex)
		{			result=0;			}
		return result;
	}

	/**
	 * Equal dd/MM/yyyy HH:mm values give true; otherwise before chooses whether dt1 must be
	 * earlier (true) or later (false) than dt2.
	 */
	static public boolean compareDateTime(String dt1, String dt2, boolean before)
	{
		boolean result = false;
		
		try
		{
			Date d1 = (Date)formatDateTimeShort.parse(dt1);
			Date d2 = (Date)formatDateTimeShort.parse(dt2);
			if(d1.equals(d2))
			{				result=true;			}
			if(before==true)
			{
				if(d1.before(d2))
				{				result=true;			}
			}
			else
			{
				if(d1.after(d2))
				{				result=true;			}
			}
		}
		catch(ParseException ex)
		{			result=false;		  ex.printStackTrace();		}
		
		return result;
	}
	
	/**
	 * Takes {h1,m1,h2,m2} or {h1,m1,s1,h2,m2,s2} and is true only when the first time is strictly
	 * earlier, e.g. 08:30 against 09:00 is 30600 against 32400 seconds.
	 */
	static public boolean compareTime(String[] time)
	{
		boolean result = true;
		int h2s = 3600;
		int m2s = 60;
		int time1 = 0;
		int time2 = 0;
		
		if(time.length==4)
		{
			time1 = Integer.parseInt(time[0])*h2s + Integer.parseInt(time[1])*m2s;
			time2 = Integer.parseInt(time[2])*h2s + Integer.parseInt(time[3])*m2s;
		}
		else if(time.length==6)
		{
			time1 = Integer.parseInt(time[0])*h2s + Integer.parseInt(time[1])*m2s + Integer.parseInt(time[2]);
			time2 = Integer.parseInt(time[3])*h2s + Integer.parseInt(time[4])*m2s + Integer.parseInt(time[5]);
		}
		
		// Any other array length leaves both totals at 0, which this test turns into false.
		if(time1>=time2)		result = false;
		return result;
	}

	/**
	 * String order matches time order only when all three strings share one zero-padded layout;
	 * both ends are inclusive, and a span such as 22:00 to 02:00 never matches.
	 */
	static public boolean compareTime(String timeSt, String timeEt, String timeCurrent)
	{
		if( timeSt.compareTo(timeCurrent)<=0 )
		{
			if( timeCurrent.compareTo(timeEt)<=0 )
			{				return true;			}
		}
		return false;

	}
	
	/**
	 * Only the upper bound is tested, and a non-number throws NumberFormatException; checkMinute
	 * works the same way with 59.
	 */
	static public boolean checkHour(String time)
	{	
		boolean result = false;
		if(Integer.parseInt(time)<=23)
		{
			result = true;
		}
		return result;
	}
	
	static public boolean checkMinute(String time)
	{
		boolean result = false;
		if(Integer.parseInt(time)<=59)
		{
			result = true;
		}
		return result;
	}
	
    /**
     * Returns end minus start in milliseconds for dd/MM/yyyy HH:mm:ss strings, e.g. 10:00:00 to
     * 10:01:30 gives 90000; a parse failure gives 0.
     */
    static public int checkTimeDiff(String startTime, String endTime)
    {
    	int result = 0;
        DateFormat df = DatetimeUtil.formatDateTime;

        Date start;
        Date end;

        try
        {
            start = df.parse(startTime);
            end = df.parse(endTime);
            long diff = end.getTime() - start.getTime();
            // The long is narrowed to int, so spans beyond the int range are clamped to its limits.
            result = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, diff));
        }
        catch (ParseException e)
        {	            e.printStackTrace();        }
        return result;
    }
    
    /**
     * Splits the span into {days, hours, minutes, seconds}, e.g. 90061000 ms gives {1,1,1,1}; a
     * negative span gives zero or negative parts, and a parse failure leaves all four 0.
     */
    static public int[] checkDateTimeDiff(String startTime, String endTime)
    {
    	int result[] = new int[4];
        DateFormat df = formatDateTime;

        Date start;
        Date end;

        try
        {
            start = df.parse(startTime);
            end = df.parse(endTime);
            long diff = end.getTime() - start.getTime();
           
        	int dayDiff = (int)(diff / (24 * 60 * 60 * 1000));
        	int hourDiff = (int)((diff / (60 * 60 * 1000)) % 24);
        	int minuteDiff = (int)((diff / (60 * 1000)) % 60);
        	int secondDiff = (int)((diff / 1000) % 60);
        	result[0] = dayDiff;
        	result[1] = hourDiff;
        	result[2] = minuteDiff;
        	result[3] = secondDiff;
        }
        catch (ParseException e)
        {	            e.printStackTrace();        }
        return result;
    }
    
}
