/*
 * Carries one temperature reading across a Parcel: corrected and uncorrected values, a
 * compensation value, an unusual flag, a distance compensation array, a string map and a
 * two-dimensional float grid. readFromParcel reads them in the exact order that writeToParcel
 * writes them, so any change to one must be made in the other. Every array count is checked by
 * readLength against the bytes left before allocation. The fields up to the distance array fail
 * loudly, while the map and grid are read inside a try block that prints errors.
 */
package com.common.thermalimage;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TemperatureData implements Parcelable {

    private static final String TAG = TemperatureData.class.getSimpleName();

    private float temperature;//修正之后的温度
    private float temperatureNoCorrect;//未修正的温度
    private float compensation_value;
    /**
     * Sent as an int, 1 for true and 0 for false.
     */
    private boolean unusualTem;
    /**
     * Must be non-null when writing, as its length is written first.
     */
    private float[] distance_compensate;
    private Map<String, String> map;
    /**
     * Rows may differ in length; each carries its own count.
     */
    private float[][] sourse;

    public TemperatureData() {

    }

    public TemperatureData(Parcel in) {
        readFromParcel(in);
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getTemperatureNoCorrect() {
        return temperatureNoCorrect;
    }

    public void setTemperatureNoCorrect(float temperatureNoCorrect) {
        this.temperatureNoCorrect = temperatureNoCorrect;
    }

    public float getCompensation_value() {
        return compensation_value;
    }

    public void setCompensation_value(float compensation_value) {
        this.compensation_value = compensation_value;
    }

    public boolean isUnusualTem() {
        return unusualTem;
    }

    public void setUnusualTem(boolean unusualTem) {
        this.unusualTem = unusualTem;
    }

    public float[] getDistance_compensate() {
        return distance_compensate;
    }

    public void setDistance_compensate(float[] distance_compensate) {
        this.distance_compensate = distance_compensate;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public float[][] getSourse() {
        return sourse;
    }

    public void setSourse(float[][] sourse) {
        this.sourse = sourse;
    }

    public static final Creator<TemperatureData> CREATOR = new Creator<TemperatureData>() {
        @Override
        public TemperatureData createFromParcel(Parcel source) {
            return new TemperatureData(source);
        }

        @Override
        public TemperatureData[] newArray(int size) {
            return new TemperatureData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(temperature);
        dest.writeFloat(temperatureNoCorrect);
        dest.writeFloat(compensation_value);
        dest.writeInt(isUnusualTem() ? 1 : 0);
        // The explicit length is followed by writeFloatArray's own length prefix.
        dest.writeInt(distance_compensate.length);
        dest.writeFloatArray(distance_compensate);

        // The map and the grid are always written, as the reader always reads both: a null map as
        // -1 and a null or empty grid as 0 rows, both read back as empty.
        dest.writeMap(map);

        // Row format: count, then for each row its length and a length-prefixed float array.
        if (sourse != null && sourse.length > 0) {
            Log.i(TAG, "writeInt sourse.length=" + sourse.length);
            dest.writeInt(sourse.length);
            for (int i = 0; i < sourse.length; i++) {
                dest.writeInt(sourse[i].length);
                dest.writeFloatArray(sourse[i]);
            }
        } else {
            dest.writeInt(0);
        }
    }

    public void readFromParcel(Parcel in) {
        this.temperature = in.readFloat();
        this.temperatureNoCorrect = in.readFloat();
        this.compensation_value = in.readFloat();
        // Any nonzero int reads as true.
        this.unusualTem = 0 != in.readInt();

        // Read outside the try block, so a bad length here throws out of createFromParcel instead
        // of being printed.
        int tmpLen = readLength(in, 4);
        float[] recvData = new float[tmpLen];
        in.readFloatArray(recvData);
        this.distance_compensate = recvData;

        try {
            Map<String, String> nmap = new HashMap<>();
            // If this read fails, the grid below is skipped and both map and sourse keep their
            // previous values.
            in.readMap(nmap, TemperatureData.class.getClassLoader());
            this.map = nmap;


            // Size 8 per row because each row starts with two ints; with 80 bytes left, at most 10
            // rows pass.
            int sourseTempLen = readLength(in, 8);
            Log.i(TAG, "readInt sourseTempLen=" + sourseTempLen);
            float[][] sourseData = new float[sourseTempLen][];
            for (int i = 0; i < sourseTempLen; i++) {
                int len = readLength(in, 4);
                float[] data = new float[len];
                // Throws if the stored length differs from data.length; the catch below prints it
                // and sourse stays unchanged.
                in.readFloatArray(data);
                sourseData[i] = data;
            }
            this.sourse = sourseData;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects negative counts and counts larger than the remaining bytes divided by the minimum
     * element size.
     */
    private static int readLength(Parcel in, int minElementSize) {
        int len = in.readInt();
        if (len < 0 || len > in.dataAvail() / minElementSize) {
            throw new BadParcelableException("Bad array length " + len);
        }
        return len;
    }

}
