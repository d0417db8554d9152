package com.galverel.android.framework.bean.responsebean;

/**
 * One row of a question list (category, keyword search, my answers, a user's history). The rows
 * carry the same fields as the home page's need-read questions, so it is that bean.
 */
public class QuestionListItem extends NeedReadQRes {
}
