package com.ta.jaws.Utils.Logical;

import com.google.gson.Gson;
import com.ta.jaws.Utils.GlobalClass;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Converters Data Operations
 */

public final class Converters {

    public final static Converters INSTANCE = new Converters();

    private Converters() {
    }

    /**
     * Always two decimals and no grouping, e.g. 1234.5 gives "1234.50"; the decimal separator
     * follows the default locale.
     */
    public final String ConvertDecimalFormat(Double Amount) {
        DecimalFormat df = new DecimalFormat("######0.00");
        String amt = df.format(Amount);
        return amt;
    }

    /**
     * Returns an empty string if Gson throws.
     */
    public final String convertArraylistofHashmaptoJSON(ArrayList<HashMap<String, String>> dataList) {
        String JSONString = "";
        try {
            Gson gson = new Gson();
            JSONString = gson.toJson(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JSONString;
    }

    /**
     * Both patterns are SimpleDateFormat patterns read in the default locale, and parsing is
     * lenient by default.
     */
    public final String convertDateFormatFromOneFormatToOther(String dateTOConvert, String currentFormat, String requiedFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(currentFormat);
            SimpleDateFormat requiredsdf = new SimpleDateFormat(requiedFormat);
            dateTOConvert = requiredsdf.format(sdf.parse(dateTOConvert));
        } catch (Exception e) {
            // unparseable input is returned unchanged
        }
        return dateTOConvert;
    }

    //Order ID
    public final String generateOrderID() {

        // The ID is built from the last digit of the year, the three-digit day of the year,
        // seconds since midnight, the last seven account characters and three-digit milliseconds.
        String itunno = GlobalClass.Companion.getVirtualAccountNumber();

        SimpleDateFormat sdfDay = new SimpleDateFormat("DDD");
        GregorianCalendar cal = new GregorianCalendar();
        cal.setGregorianChange(new Date(Long.MAX_VALUE));
        Date todayJD = cal.getTime();
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
        String formattedYear = sdfYear.format(todayJD);
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmssSSS");
        String formatedTime = sdf.format(new Date());
        String hours = formatedTime.substring(0, 2);
        int h = (Integer.parseInt(hours) * 3600); // total seconds of hours
        String mins = formatedTime.substring(2, 4);
        int m = (Integer.parseInt(mins) * 60);    // total seconds of minutes
        String sec = formatedTime.substring(4,6);
        int s = Integer.parseInt(sec);
        String milisec = formatedTime.substring(6, 9);
        // Seconds since midnight are not zero-padded, so the ID length varies: 14:05:09.123 gives
        // 50400+300+9 = "50709", and just after midnight it is only "5".
        String total = String.valueOf(h + m + s);
        String fullYear = null;
        if (itunno != null) {
            // The account number needs at least seven characters here or substring throws.
            fullYear = itunno.substring(itunno.length() - 7);
        }
        String lastDigitOfYear = formattedYear.substring(formattedYear.length() - 1);
        String orderIdValue = lastDigitOfYear + sdfDay.format(todayJD) + total + fullYear + milisec;


        return orderIdValue;
    }

    /**
     * Needs at least 16 characters, and anything past the 16th is dropped; "0000111122223333"
     * gives "0000 1111 2222 3333".
     */
    public final String getSpacedCardNumber(String cardNumber) {
        String change1;
        String change2;
        String change3;
        String change4;

        change1 = cardNumber.substring(0, 4);
        change2 = cardNumber.substring(4, 8);
        change3 = cardNumber.substring(8, 12);
        change4 = cardNumber.substring(12, 16);
        return change1 + " " + change2 + " " + change3 + " " + change4;
    }
}
