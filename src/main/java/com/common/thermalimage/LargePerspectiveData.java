/*
 * Carries a two-dimensional float grid across a Parcel as a row count, then each row's length and
 * floats. readFromParcel reads in the order that writeToParcel writes, and readLength checks each
 * count against the bytes left before allocating.
 */
package com.common.thermalimage;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class LargePerspectiveData implements Parcelable {

    private static final String TAG = LargePerspectiveData.class.getSimpleName();

    /**
     * Package-private, so code in the same package can read or replace the grid without the
     * accessors.
     */
    float[][] sourse;

    public float[][] getSourse() {
        return sourse;
    }

    public void setSourse(float[][] sourse) {
        this.sourse = sourse;
    }

    public LargePerspectiveData() {

    }

    public LargePerspectiveData(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<LargePerspectiveData> CREATOR = new Creator<LargePerspectiveData>() {
        @Override
        public LargePerspectiveData createFromParcel(Parcel source) {
            return new LargePerspectiveData(source);
        }

        @Override
        public LargePerspectiveData[] newArray(int size) {
            return new LargePerspectiveData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is written for a null or empty grid; reading back at the end gives an empty grid.
        if (sourse != null && sourse.length > 0) {
            Log.i(TAG, "writeInt sourse.length=" + sourse.length);
            dest.writeInt(sourse.length);
            for (int i = 0; i < sourse.length; i++) {
                // Together with the length prefix that writeFloatArray adds, each row starts with
                // two ints.
                dest.writeInt(sourse[i].length);
                dest.writeFloatArray(sourse[i]);
            }
        }
    }

    public void readFromParcel(Parcel in) {
        try {
            // Size 8 per row: the explicit length int plus writeFloatArray's own length int.
            int sourseTempLen = readLength(in, 8);
            Log.i(TAG, "readInt sourseTempLen=" + sourseTempLen);
            float[][] sourseData = new float[sourseTempLen][];
            for (int i = 0; i < sourseTempLen; i++) {
                int len = readLength(in, 4);
                float[] data = new float[len];
                // The stored length must match data.length or readFloatArray throws.
                in.readFloatArray(data);
                sourseData[i] = data;
            }
            this.sourse = sourseData;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With 80 bytes left and size 8, any count above 10 is rejected, as is any negative count.
     */
    private static int readLength(Parcel in, int minElementSize) {
        int len = in.readInt();
        if (len < 0 || len > in.dataAvail() / minElementSize) {
            throw new BadParcelableException("Bad array length " + len);
        }
        return len;
    }
}
