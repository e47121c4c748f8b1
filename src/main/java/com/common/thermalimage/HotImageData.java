/*
 * Carries a two-dimensional float grid across a Parcel as a row count, then each row's length and
 * floats. readFromParcel reads in the same order that writeToParcel writes, and readLength checks
 * every count against the bytes left before an array is allocated.
 */
package com.common.thermalimage;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class HotImageData implements Parcelable {

    private static final String TAG = TemperatureData.class.getSimpleName();

    /**
     * Rows may differ in length; each is sent with its own length.
     */
    private float[][] sourse;

    public HotImageData() {

    }

    public HotImageData(Parcel in) {
        readFromParcel(in);
    }

    public float[][] getSourse() {
        return sourse;
    }

    public void setSourse(float[][] sourse) {
        this.sourse = sourse;
    }

    public static final Creator<HotImageData> CREATOR = new Creator<HotImageData>() {
        @Override
        public HotImageData createFromParcel(Parcel source) {
            return new HotImageData(source);
        }

        @Override
        public HotImageData[] newArray(int size) {
            return new HotImageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null or empty grid writes nothing; a reader at the end of the parcel then reads 0 rows
        // and gets an empty grid.
        if (sourse != null && sourse.length > 0) {
            Log.i(TAG, "writeInt sourse.length=" + sourse.length);
            dest.writeInt(sourse.length);
            for (int i = 0; i < sourse.length; i++) {
                // writeFloatArray writes its own length prefix as well, so each row costs two ints
                // before its floats.
                dest.writeInt(sourse[i].length);
                dest.writeFloatArray(sourse[i]);
            }
        }
    }

    public void readFromParcel(Parcel in) {
        try {
            // Minimum size 8 because each row needs at least its explicit length int and
            // writeFloatArray's length int.
            int sourseTempLen = readLength(in, 8);
            Log.i(TAG, "readInt sourseTempLen=" + sourseTempLen);
            float[][] sourseData = new float[sourseTempLen][];
            for (int i = 0; i < sourseTempLen; i++) {
                int len = readLength(in, 4);
                float[] data = new float[len];
                // readFloatArray into a presized array reads the stored length and throws if it
                // differs from data.length.
                in.readFloatArray(data);
                sourseData[i] = data;
            }
            this.sourse = sourseData;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects a negative count or one that cannot fit in the remaining bytes: with 40 bytes left
     * and size 4, any length above 10 throws.
     */
    private static int readLength(Parcel in, int minElementSize) {
        int len = in.readInt();
        if (len < 0 || len > in.dataAvail() / minElementSize) {
            throw new BadParcelableException("Bad array length " + len);
        }
        return len;
    }
}
