/*
 * Carries two floats, a raw byte array and a list of float arrays across a Parcel. The constructor
 * reads fields in the same order that writeToParcel writes them, so both must change together.
 */
package com.common.thermalimage;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TemperatureBigData implements Parcelable {
    private float amt;
    private float emvirTem;
    private byte[] originData;
    private List<float[]> temInfoList;

    public byte[] getOriginData() {
        return originData;
    }

    public void setOriginData(byte[] originData) {
        this.originData = originData;
    }

    public float getAmt() {
        return amt;
    }

    public void setAmt(float amt) {
        this.amt = amt;
    }

    public float getEmvirTem() {
        return emvirTem;
    }

    public void setEmvirTem(float emvirTem) {
        this.emvirTem = emvirTem;
    }

    public List<float[]> getTemInfoList() {
        return temInfoList;
    }

    public void setTemInfoList(List<float[]> temInfoList) {
        this.temInfoList = temInfoList;
    }

    public TemperatureBigData() {

    }

    /**
     * Nothing is caught here, so a bad byte count throws BadParcelableException out of
     * createFromParcel.
     */
    public TemperatureBigData(Parcel in) {
        this.amt = in.readFloat();
        this.emvirTem = in.readFloat();
        // Minimum size 1 per byte: with 12 bytes left, a count of 20 is rejected.
        int recLen = readLength(in, 1);
        byte[] recvData = new byte[recLen];
        // writeByteArray stored its own length as well; readByteArray checks it against recvData's
        // size.
        in.readByteArray(recvData);
        this.originData = recvData;
        List<float[]> list = new ArrayList<>();
        // writeList stores a count and each element by value type; readList appends them to the
        // fresh list.
        in.readList(list, Float[].class.getClassLoader());
        this.temInfoList = list;
    }

    private static int readLength(Parcel in, int minElementSize) {
        int len = in.readInt();
        if (len < 0 || len > in.dataAvail() / minElementSize) {
            throw new BadParcelableException("Bad array length " + len);
        }
        return len;
    }

    public static final Parcelable.Creator<TemperatureBigData> CREATOR = new Parcelable.Creator<TemperatureBigData>() {
        @Override
        public TemperatureBigData createFromParcel(Parcel source) {
            return new TemperatureBigData(source);
        }

        @Override
        public TemperatureBigData[] newArray(int size) {
            return new TemperatureBigData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.amt);
        dest.writeFloat(this.emvirTem);
        // originData and temInfoList must be set before writing, as both are dereferenced or sent
        // as they stand.
        dest.writeInt(this.originData.length);
        dest.writeByteArray(this.originData);
        dest.writeList(this.temInfoList);
    }
}
