/*
 * Serializable like Weather, which carries a list of these alarms; every field is a raw server
 * string.
 */
package dorvidor.app.pureweather.model;

import java.io.Serializable;

/** A weather alarm; publicTime is in TimeFormatter.PATTERN_DATE_TIME. */
public class Alarm implements Serializable {

    public String type;
    public String level; // 红色、橙色、黄色、蓝色
    public String body;
    public String publicTime;
}
