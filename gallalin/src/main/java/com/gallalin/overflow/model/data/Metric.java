/*
 * Holds one collected set of string key/value data, tagged with the ID of the sensor configuration
 * it came from and the time of collection.
 */
package com.gallalin.overflow.model.data;

import java.util.Date;
import java.util.Map;

public class Metric {

    private String sensorConfigID;
    private Map<String, String> data;
    private Date collectDate;

    /**
     * Stamps the metric with the current time, so collectDate is the moment the object was built.
     */
    public Metric(String sensorConfigID, Map<String, String> data) {
        this(sensorConfigID, data, new Date());
    }

    public Metric(String sensorConfigID, Map<String, String> data, Date collectDate) {
        this.sensorConfigID = sensorConfigID;
        // The map is stored as passed, not copied, so later changes by the caller show through
        // getData.
        this.data = data;
        this.collectDate = collectDate;
    }

    public String getSensorConfigID() {
        return sensorConfigID;
    }

    public void setSensorConfigID(String sensorConfigID) {
        this.sensorConfigID = sensorConfigID;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public Date getCollectDate() {
        return collectDate;
    }

    public void setCollectDate(Date collectDate) {
        this.collectDate = collectDate;
    }
}
