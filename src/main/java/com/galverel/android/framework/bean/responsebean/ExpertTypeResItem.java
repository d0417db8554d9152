/*
 * Category entry that can pass between Android components as a Parcelable. writeToParcel writes
 * the three strings, and the Parcel constructor reads them back in the same order. CREATOR
 * rebuilds instances and arrays of them. Example: an entry with typegrade "3" and ftypegrade "0"
 * is top level, and its children carry ftypegrade "3".
 */
package com.galverel.android.framework.bean.responsebean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专家分类 (getexperttype 返回的数组元素)。ftypegrade "0" 为一级分类，二级分类的 ftypegrade 等于其一级分类的 typegrade。
 */
public class ExpertTypeResItem implements Parcelable {
    private String typegrade;
    private String ftypegrade;
    private String gradename;

    public ExpertTypeResItem() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. Adding a field means changing both methods
     * together, or values shift into the wrong fields.
     */
    protected ExpertTypeResItem(Parcel in) {
        typegrade = in.readString();
        ftypegrade = in.readString();
        gradename = in.readString();
    }

    public static final Creator<ExpertTypeResItem> CREATOR = new Creator<ExpertTypeResItem>() {
        @Override
        public ExpertTypeResItem createFromParcel(Parcel in) {
            return new ExpertTypeResItem(in);
        }

        @Override
        public ExpertTypeResItem[] newArray(int size) {
            return new ExpertTypeResItem[size];
        }
    };

    public String getTypegrade() {
        return typegrade;
    }

    public String getFtypegrade() {
        return ftypegrade;
    }

    public String getGradename() {
        return gradename;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typegrade);
        dest.writeString(ftypegrade);
        dest.writeString(gradename);
    }
}
