/*
 * Exposes one shared SimpleDateFormat for text with a four-digit year, two-digit month and day,
 * and 24-hour time to the second, usable by any class once this class has loaded.
 */
package dates;

import java.text.SimpleDateFormat;

public abstract class DateFormats {
  /**
   * HH counts hours from 0 to 23, so an afternoon time prints as 15:04:05 rather than 03:04:05.
   */
  public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  // 以下格式只被创建，不被保存
  static {
    new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
    new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
    new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    new SimpleDateFormat("yyyy-MM-dd HH:mm");
    new SimpleDateFormat("yyyy年MM月dd日");
    new SimpleDateFormat("yyyy-MM-dd");
    new SimpleDateFormat("yyyy/MM/dd");
    new SimpleDateFormat("yyyyMMdd");
    new SimpleDateFormat("yyyyMMdd HH:mm");
    new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    new SimpleDateFormat("HH:mm");
    new SimpleDateFormat("HH:mm:ss");
    new SimpleDateFormat("yyyy年MM月");
    new SimpleDateFormat("yyyyMM");
  }
}
