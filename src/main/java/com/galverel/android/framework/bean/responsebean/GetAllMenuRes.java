/*
 * Stands outside BaseRes, so the menu answer has no error field; an absent data list stays null.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.ArrayList;

/**
 * 专家 / 商品 菜单: the whole tree as a flat list (child.fID = parent.ID, fID "0" = top level).
 */
public class GetAllMenuRes {

	private ArrayList<MenuData> data;

	public ArrayList<MenuData> getData() {
		return data;
	}
}
