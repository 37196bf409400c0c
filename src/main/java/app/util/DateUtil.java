/*
 * Static helpers that parse, format, validate, shift and compare dates held as strings, mostly in
 * the yyyy-MM-dd HH:mm:ss or yyyy-MM-dd pattern. Each call builds its own SimpleDateFormat, so no
 * formatter state is shared between calls. The arithmetic methods parse to a Date, move it with a
 * Calendar in the default time zone and format it back. Failures become an empty string, null or
 * false, sometimes after a printed stack trace. The validators format the parsed value again and
 * compare, because lenient parsing alone accepts rolled-over values.
 */
package app.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {
    /**
     * Lenient parsing turns a 30th of February into a day in early March, whose formatted text
     * differs from the input, so the round-trip comparison returns false for such impossible
     * dates.
     */
    public static boolean isDateTime(String dateString){
          if (dateString == null || dateString.length() != 19){
              return false;
          }
          SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          try {
              Date parsedDate = df.parse(dateString);
              String formatDate = df.format(parsedDate);
              return dateString.equals(formatDate);
          } catch(Exception ex){
          }
          return false;
    }

    /**
     * Compares against the local clock at whole-second precision; a target equal to the current
     * second is not after it, and unparsable input gives false.
     */
    public static boolean isAfterNow(String targetTime){
        String now = getCurrentDateTime();
        return isAfter(targetTime, now);
    }

    /**
     * Demo entry point that prints the current time and the seconds between it and a fixed moment.
     */
    public static final void main(String[] args){
        String time = getNowDateTime();
        System.out.println("getNowTime()====>" + time);
        int min = secondsBetween("2020-07-24 12:15:00", getNowDateTime());
        System.out.println("min====>" + min);
    }

    /**
     * Month and year ends roll over through Calendar; an input that does not parse returns an
     * empty string.
     */
    public static String getNextDay(String dateStr){
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        String value = "";
        try {
            Date date = simpledateformat.parse(dateStr);
            Calendar now = Calendar.getInstance();
            now.setTime(date);
            now.add(Calendar.DATE, +1);
            value = simpledateformat.format(now.getTime());
        } catch (ParseException e) {
        }
        return value;
    }

    /**
     * Returns null instead of throwing when the text does not match the pattern.
     */
    public static Timestamp parseTimestamp(String time){
        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleformat.parse(time);
            return new Timestamp(date.getTime());
        } catch(Exception e){
            return null;
        }
    }

    public static String formatMillis(long millis, String pattern){
        String s = pattern;
        // A null or empty pattern falls back to the full date-time pattern.
        if (pattern == null || pattern.isEmpty()){
            s = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat dateformat = new SimpleDateFormat(s);

        return dateformat.format(new Date(millis));
    }

    /**
     * period must start with six digits, yyyyMM, and the day is pinned to the first so adding
     * months never clamps; month 11 plus 3 gives month 02 of the next year. A period shorter than
     * six characters throws from substring before the try block, and a parse failure returns an
     * empty string.
     */
    public static String addMonths(String period, int months){
        String date = period.substring(0, 4) + "-" + period.substring(4, 6) + "-01";
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyyMM", Locale.US);
        try {
            Date now = simpledateformat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            cal.add(Calendar.MONTH, months);
            return dateformat2.format(cal.getTime());
        } catch (Exception exc){
        }
        return "";
    }

    /**
     * True only when startTime is strictly later than endTime; equal times and parse failures both
     * give false.
     */
    public static boolean isAfter(String startTime, String endTime) {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
           Date endDate = simple.parse(endTime);
           Date startDate = simple.parse(startTime);
           long endMillis = endDate.getTime();
           long startMillis = startDate.getTime();
           long diffTime = startMillis - endMillis;
           if (diffTime > 0){
              return true;
           }else{
              return false;
            }
         }catch(ParseException e){
            e.printStackTrace();
          }
        return false;
    }

    /**
     * Applies the same strict later-than test as isAfter with a caller-chosen pattern; a parse
     * failure prints the trace and returns false.
     */
    public static Boolean compareDates(String date1, String date2, String format){
        Boolean result = false;

        SimpleDateFormat simple = new SimpleDateFormat(format);
        try {
            Date dat1 = simple.parse(date1);
            Date dat2 = simple.parse(date2);
            if (dat1.getTime() > dat2.getTime()){
                result = true;
            }else if (dat1.getTime() < dat2.getTime()){
                result = false;
            }else{
                result = false;
                  }
        } catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Goes through the second-precision text form, so any milliseconds in date are dropped.
     */
    public static Timestamp toTimestamp(Date date){
        return parseTimestamp(formatDateTime(date));
    }

    /**
     * Returns the absolute difference truncated to whole seconds, so argument order does not
     * matter: 12:15:00 and 12:16:30 give 90 either way. A parse failure gives 0.
     */
    public static int secondsBetween(String startTime, String endTime) {
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int diffSec = 0;
        try {
            Date cd1 = simple.parse(startTime);
            Date cd2 = simple.parse(endTime);
            long startmillis = cd1.getTime();
            long endmillis = cd2.getTime();
            long diffTime = endmillis - startmillis;

            if (diffTime <= 0){
                diffTime = 0 - diffTime;
            }
            diffSec = (int)(diffTime / (1000));
        } catch(ParseException e){
            e.printStackTrace();
        }
        return diffSec;
    }

    public static String formatDateTime(Date inputdate){
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String value = "";
        try {
            // Any formatting failure is swallowed and yields an empty string.
            value = dateformat1.format(inputdate);
        } catch (Exception e){
        }
        return value;
    }

    public static String formatDate(Date date, String formatter){
        SimpleDateFormat format = new SimpleDateFormat(formatter);
        return format.format(date);
    }

    public static String formatNow(String formatter){
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(formatter);
        return format.format(date);
    }

    /**
     * Moves by whole calendar days and keeps the time of day; a negative day moves backwards.
     */
    public static String addDays(String datetimeStr, int day){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String value = "";
        try {
            Date date = format.parse(datetimeStr);
            Calendar now = Calendar.getInstance();
            now.setTime(date);
            now.add(Calendar.DATE, day);
            value = format.format(now.getTime());
        } catch(Exception e){
        }
        return value;
    }

    public static String addMinutes(String datetimeStr, int minutes){
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The input is trimmed before parsing; on failure the trace is printed and an empty
            // string is returned.
            Date date = format.parse(datetimeStr.trim());
            Calendar now = Calendar.getInstance();
            now.setTime(date);
            now.add(Calendar.MINUTE, minutes);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = format2.format(now.getTime());
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    public static String addDateDays(String datetimeStr, int day){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String value = "";
        try {
            Date date = format.parse(datetimeStr);
            Calendar now = Calendar.getInstance();
            now.setTime(date);
            now.add(Calendar.DATE, day);
            value = format.format(now.getTime());
        } catch(Exception e){
        }

        return value;
    }

    public static String addDaysWithFormat(String formatStr, String datetimeStr, int day){
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        String value = "";
        try {
            Date date = sdf.parse(datetimeStr);
            Calendar now = Calendar.getInstance();
            now.setTime(date);
            now.add(Calendar.DATE, day);
            value = sdf.format(now.getTime());
        } catch (Exception exc){
        }
        return value;
    }

    /**
     * field is a Calendar field constant such as Calendar.HOUR. The method returns the shifted
     * Date itself, or null when the trimmed text does not parse.
     */
    public static Date addField(String dateStr, int field, int amount){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(dateStr.trim());
            Calendar date2 = Calendar.getInstance();
            date2.setTime(date);
            date2.add(field, amount);
            return date2.getTime();
        } catch (ParseException e){
            e.printStackTrace();
        }
        return null;
    }

    public static String getToday(){
        String value = "";
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            value = dateformat1.format(new Date());
        } catch (Exception exc){
        }
        return value;
    }

    public static String getNowDateTime(){
        return formatDateTime(new Date());
    }

    public static String getNowWithMillis(){
        // A comma separates the seconds from the three-digit milliseconds.
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
        String value = "";
        try {
            value = dateformat1.format(new Date());
        } catch (Exception localException){
        }
        return value;
    }

    /**
     * Returns the first day of the same month in the input's own pattern, keeping any time fields,
     * or null on parse failure; adding zero months leaves the value unchanged.
     */
    public static String getMonthStart(String date, String formatStr){
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        try {
            Date dt = format.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 0);
            return format.format(calendar.getTime());
        }catch (ParseException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The day is set to 1 before a month is added, so the 31st of January gives the 1st of
     * February; returns null on parse failure.
     */
    public static String getNextMonthStart(String date, String formatStr){
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        try {
            Date dt = format.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1);
            return format.format(calendar.getTime());
        }catch (ParseException e){
            e.printStackTrace();
        }
        return null;
    }

    public static String formatCurrent(String format){
        // A null pattern returns null rather than throwing.
        if (format == null){
            return null;
        }
        return new SimpleDateFormat(format).format(new Date());
    }

    public static String getNowCompact(){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date());
    }

    /**
     * Both bounds may contain dashes, and only their first six digits (yyyyMM) are used. The loop
     * steps one month at a time through addMonths and collects two-digit month numbers, skipping
     * numbers already in the list. Month 11 to month 02 of the next year gives 11, 12, 01, 02,
     * while a span over a year lists each number once in first-seen order. A start after the end
     * gives an empty list.
     */
    public static List listMonths(String startMonth,String endMonth){
        String sMonth = startMonth.replaceAll("-","");
        sMonth = sMonth.substring(0,6);
        endMonth = endMonth.replaceAll("-","");
        endMonth = endMonth.substring(0,6);
        List months = new ArrayList();
        while(Integer.valueOf(sMonth) <= Integer.valueOf(endMonth)){
            if (months.indexOf(sMonth.substring(4,6)) == -1){
                months.add(sMonth.subSequence(4,6));
            }
            sMonth = DateUtil.addMonths(sMonth,1);
        }

        return months;
    }

    public static String getCurrentDateTime(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }

    public static String formatTimestamp(Timestamp timestamp){
        // A null timestamp gives an empty string.
        if (timestamp != null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                return sdf.format(timestamp);
            } catch(Exception exc){
            }
        }
        return "";
    }

    /**
     * Unlike isValidDate, this has no length or round-trip check. The parse reads only a leading
     * match and is lenient, so rolled-over values such as a 13th month still pass.
     */
    public static boolean isValidCompactDate(String dateString){
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
        try {
            df.parse(dateString);
            return true;
        } catch(Exception exc){
        }
        return false;
    }

    /**
     * Both ends are inclusive. Exact millisecond matches are caught first; otherwise the date must
     * lie strictly after from and before to. If from is later than to, only exact endpoint matches
     * give true.
     */
    public static boolean isBetween(Date checkDate, Date from, Date to){
         boolean between = true;
        if (checkDate.getTime() == from.getTime() || checkDate.getTime() == to.getTime() ) {
            between = true;
        } else {
            Calendar calCheck = Calendar.getInstance();
            calCheck.setTime(checkDate);

            Calendar calfrom = Calendar.getInstance();
            calfrom.setTime(from);

            Calendar calto = Calendar.getInstance();
            calto.setTime(to);

            if (calCheck.after(calfrom) && calCheck.before(calto)){
                between = true;
            }else{
                between = false;
            }
        }
          return between;
    }

    public static boolean isValidDate(String dateString){
        // Uses the same round-trip check as isDateTime for the 10-character yyyy-MM-dd form.
        if (dateString == null || dateString.length() != 10){
            return false;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parsedDate = df.parse(dateString);
            String formatDate = df.format(parsedDate);
            return dateString.equals(formatDate);
        } catch(Exception exc){
        }
        return false;
    }
}
