/*
 * Carries one float array across a Parcel as an explicit length followed by writeFloatArray's
 * length-prefixed floats.
 */
package com.common.thermalimage;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class TemInfo implements Parcelable {
    private float[] teminfo;

    public TemInfo() {

    }

    public TemInfo(Parcel in) {
        readFromParcel(in);
    }

    public float[] getTeminfo() {
        return teminfo;
    }

    public void setTeminfo(float[] teminfo) {
        this.teminfo = teminfo;
    }

    public static final Creator<TemInfo> CREATOR = new Creator<TemInfo>() {
        @Override
        public TemInfo createFromParcel(Parcel source) {
            return new TemInfo(source);
        }

        @Override
        public TemInfo[] newArray(int size) {
            return new TemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // teminfo must be set before writing, as its length is taken here.
        dest.writeInt(teminfo.length);
        dest.writeFloatArray(teminfo);
    }

    /**
     * Has no try block, so a bad length or a length mismatch throws out of createFromParcel to the
     * caller.
     */
    public void readFromParcel(Parcel in) {
        int len = readLength(in, 4);
        float[] data = new float[len];
        in.readFloatArray(data);
        this.teminfo = data;
    }

    /**
     * Allows at most remaining bytes divided by 4 floats: 20 bytes left accepts up to 5.
     */
    private static int readLength(Parcel in, int minElementSize) {
        int len = in.readInt();
        if (len < 0 || len > in.dataAvail() / minElementSize) {
            throw new BadParcelableException("Bad array length " + len);
        }
        return len;
    }
}
