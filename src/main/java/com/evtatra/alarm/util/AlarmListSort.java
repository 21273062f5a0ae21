/*
 * Orders alarm entries for list display through a shared Comparator, and also offers an in-place
 * ascending bubble sort for Integer arrays. The comparator compares by getOther ascending, then
 * getType descending, then hour and minute by a sign-aware rule, and last by getDaysOfWeek
 * ascending. For hours and minutes, a positive value sorts ahead of a negative one. A zero hour
 * sorts ahead of or behind non-zero hours depending on whether its minutes are positive.
 */
package com.evtatra.alarm.util;

import com.evtatra.alarm.model.AlarmInfo;

import java.util.Comparator;

/**
 * 闹钟列表排序比较器
 *
 */
public class AlarmListSort {
	/**
	 * Holds no state, so one instance is shared by all callers and can be handed straight to
	 * Collections.sort or List.sort.
	 */
	public static Comparator<AlarmInfo> comparator = new Comparator<AlarmInfo>() {  
        @Override  
        public int compare(AlarmInfo alarm1, AlarmInfo alarm2) {
            int hour1 = alarm1.getHour();  
            int hour2 = alarm2.getHour();  
            int minute1 = alarm1.getMinutes();  
            int minute2 = alarm2.getMinutes();  

            // A difference in getOther decides the order on its own, e.g. 0 sorts before 1.
            if (alarm1.getOther() != alarm2.getOther()) {
                return Integer.valueOf(alarm1.getOther()).compareTo(  
                        alarm2.getOther());  
            } else {  
                if (alarm1.getType() != alarm2.getType()){
                    // The arguments are swapped here, so type order is reversed: type 2 sorts
                    // before type 1.
                    return Integer.valueOf(alarm2.getType()).compareTo(
                            alarm1.getType());
                }else{  
                    // Both hours non-zero with the same sign: plain ascending order, e.g. 7 before
                    // 9 and -5 before -3.
                    if ((hour1 > 0 && hour2 > 0) || (hour1 < 0 && hour2 < 0)) {  
                        if (hour1 != hour2) {
                            return Integer.valueOf(hour1).compareTo(hour2);
						} else {  
                            if ((minute1 > 0 && minute2 > 0)  
                                    || (minute1 < 0 && minute2 < 0)) {  
                                if (minute1 != minute2) {  
                                    return Integer.valueOf(minute1).compareTo(  
                                            minute2);  
								} else {  
                                    return  
                                    		Integer.valueOf(alarm1.getDaysOfWeek()).compareTo(    
                                            alarm2.getDaysOfWeek());  
                                }  
                            } else {  
                                // With opposite-sign minutes the swapped arguments put the
                                // positive minute first, e.g. minute1 = -10 and minute2 = 5 give
                                // 5.compareTo(-10) = 1, so alarm1 goes after.
                                if (minute1 < 0 && minute2 > 0  
                                        || minute1 > 0 && minute2 < 0) {  
                                    return Integer.valueOf(minute2).compareTo(  
                                            minute1);  
                                } else {  
                                    // At least one minute is zero here, so plain ascending order
                                    // applies: 0 sorts after -5 but before 5.
                                    if (minute1 != minute2) {  
                                        return Integer.valueOf(minute1)  
                                                .compareTo(minute2);  
									} else {  
                                        return Integer.valueOf(alarm1  
                                                .getDaysOfWeek())
                                                .compareTo(alarm2.getDaysOfWeek());
                                    }  
                                }  
                            }  
                        }  
                    } else {  
                        // With opposite-sign hours the swapped arguments put the positive hour
                        // first, e.g. hour1 = 3 and hour2 = -2 give -2.compareTo(3) = -1, so
                        // alarm1 leads.
                        if (hour1 > 0 && hour2 < 0 || hour1 < 0 && hour2 > 0) {
                            return Integer.valueOf(hour2).compareTo(hour1);  
                        } else {  
                            // At least one hour is zero here. A zero-hour alarm goes after any
                            // non-zero hour when its minutes are 0 or less, and before it when its
                            // minutes are positive.
                            if (hour1 != hour2) {  
                                // Example: hour1 = 0, minute1 = -1 and hour2 = 8 give
                                // 8.compareTo(0) = 1, so alarm1 follows.
                                if (hour1 == 0 && minute1 <= 0 && hour2 > 0) {
                                    return Integer.valueOf(hour2).compareTo(
                                            hour1);  
                                } else if (hour1 == 0 && minute1 <= 0 && hour2 < 0) {
                                    return Integer.valueOf(hour1).compareTo(  
                                            hour2);  
                                } else if (hour2 == 0 && minute2 <= 0 && hour1 > 0) {
                                    return Integer.valueOf(hour2).compareTo(
                                            hour1);  
                                } else if (hour2 == 0 && minute2 <= 0 && hour1 < 0) {
                                    return Integer.valueOf(hour1).compareTo(  
                                            hour2);  
                                } else if (hour1 == 0 && minute1 > 0 && hour2 > 0) {
                                    return Integer.valueOf(hour1).compareTo(hour2);
                                } else if (hour1 == 0 && minute1 > 0 && hour2 < 0) {
                                    return Integer.valueOf(hour2).compareTo(  
                                            hour1);  
                                } else if (hour2 == 0 && minute2 > 0 && hour1 > 0) {
                                    return Integer.valueOf(hour1).compareTo(  
                                            hour2);  
                                }  
                                // Reached only when hour2 is 0, minute2 is positive and hour1 is
                                // negative. Here 0.compareTo(hour1) is positive, so the zero-hour
                                // alarm still comes first, as in the branches above.
                                return Integer.valueOf(hour2)
                                        .compareTo(hour1);  
                            } else {  
                                // Both hours are zero from here on, so the minutes alone decide
                                // the order before the days.
                                if (minute1 > 0 && minute2 > 0  
                                        || minute1 < 0 && minute2 < 0) {  
                                    if (minute1 != minute2) {  
                                        return Integer.valueOf(minute1)  
                                                .compareTo(minute2);  
									} else {  
                                        return Integer.valueOf(alarm1  
                                                .getDaysOfWeek()).compareTo(  
                                                alarm2.getDaysOfWeek());  
                                    }  
                                } else {  
                                    if (minute1 < 0 && minute2 > 0  
                                            || minute1 > 0 && minute2 < 0) {  
                                        return Integer.valueOf(minute2)  
                                                .compareTo(minute1);  
                                    } else {  
                                        // In this branch a zero minute sorts ahead of any non-zero
                                        // one. For example, minute1 = 0 and minute2 = -4 give
                                        // -4.compareTo(0) = -1, so alarm1 comes first. The
                                        // same-sign-hour branch above instead puts a zero minute
                                        // after negative minutes.
                                        if (minute1 == 0 && minute2 > 0) {  
                                            return Integer.valueOf(minute1)  
                                                    .compareTo(minute2);  
                                        } else if (minute1 == 0 && minute2 < 0) {  
                                            return Integer.valueOf(minute2)  
                                                    .compareTo(minute1);  
                                        } else if (minute2 == 0 && minute1 > 0) {  
                                            return Integer.valueOf(minute1)  
                                                    .compareTo(minute2);  
                                        } else if (minute2 == 0 && minute1 < 0) {  
                                            return Integer.valueOf(minute2)  
                                                    .compareTo(minute1);  
										} else {  
                                            // Both minutes are zero, so getDaysOfWeek breaks the
                                            // tie.
                                            return Integer.valueOf(alarm1  
                                                    .getDaysOfWeek()).compareTo(alarm2.getDaysOfWeek());  
                                        }  
                                    }  
								}
							}
                        }
					}
                }  
            }  
        }  
    };
	
	/**
	 * Sorts in place by swapping neighbours. After pass i the i+1 largest values sit at the end,
	 * so the inner bound shrinks each pass. Unboxing a null element throws NullPointerException,
	 * and an empty array is left unchanged.
	 */
	public static void bubbleSort(Integer values[])
	{    
	for(int i = 0 ; i < values.length ; ++i)
	{
	for (int j = 0; j < values.length - 1 - i; j++) {
	if (values[j] > values[j+1]) 
	{
	int temp = values[j];
	values[j] = values[j+1];
	values[j+1] = temp;
	}
	}
	}
	}
}
