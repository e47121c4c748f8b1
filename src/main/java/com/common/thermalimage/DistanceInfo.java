/*
 * Carries a string-to-string map across a Parcel: writeToParcel writes it with writeMap, and
 * readFromParcel reads it back into a new HashMap, which the Creator's constructor path fills for
 * each incoming parcel.
 */
package com.common.thermalimage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class DistanceInfo implements Parcelable {

    /**
     * Null until setMap is called or a parcel is read.
     */
    private Map<String, String> map;

    public DistanceInfo() {

    }

    public DistanceInfo(Parcel in) {
        readFromParcel(in);
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public static final Creator<DistanceInfo> CREATOR = new Creator<DistanceInfo>() {
        @Override
        public DistanceInfo createFromParcel(Parcel source) {
            return new DistanceInfo(source);
        }

        @Override
        public DistanceInfo[] newArray(int size) {
            return new DistanceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Always written, as readFromParcel always reads it: a null map writes -1, read as empty.
        dest.writeMap(map);
    }

    /**
     * Replaces map only when the whole read succeeds; on any exception the stack trace is printed
     * and map keeps its previous value, which is null for an instance built from a parcel.
     */
    public void readFromParcel(Parcel in) {
        try {
            Map<String, String> nmap = new HashMap<>();
            in.readMap(nmap, TemperatureData.class.getClassLoader());
            this.map = nmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
