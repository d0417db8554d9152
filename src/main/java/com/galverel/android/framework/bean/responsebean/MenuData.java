/*
 * Menu node that can pass between Android components as a Parcelable. writeToParcel writes six
 * strings, and the Parcel constructor reads them back in the same order, with CREATOR making
 * instances. Example: a node with ID "5" and fID "0" is top level, and a node with fID "5" is its
 * child.
 */
package com.galverel.android.framework.bean.responsebean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One node of the expert or product menu tree. fID "0" is a top-level node, a child's fID is its
 * parent's ID; type "2" is a leaf, which searches with searchtype and keyword.
 */
public class MenuData implements Parcelable {

	private String ID;
	private String fID;
	private String name;
	private String keyword;
	private String searchtype;
	private String type;

	public MenuData() {
	}

	/**
	 * The read order must match writeToParcel field by field. Since all six values are strings,
	 * swapping two lines silently moves values between fields.
	 */
	protected MenuData(Parcel in) {
		ID = in.readString();
		fID = in.readString();
		name = in.readString();
		keyword = in.readString();
		searchtype = in.readString();
		type = in.readString();
	}

	public static final Creator<MenuData> CREATOR = new Creator<MenuData>() {
		@Override
		public MenuData createFromParcel(Parcel in) {
			return new MenuData(in);
		}

		@Override
		public MenuData[] newArray(int size) {
			return new MenuData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ID);
		dest.writeString(fID);
		dest.writeString(name);
		dest.writeString(keyword);
		dest.writeString(searchtype);
		dest.writeString(type);
	}

	public String getID() {
		return ID;
	}

	public String getfID() {
		return fID;
	}

	public String getName() {
		return name;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSearchtype() {
		return searchtype;
	}

	public String getType() {
		return type;
	}
}
